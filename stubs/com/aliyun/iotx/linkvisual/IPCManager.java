// Stand-in for the vendor video SDK's entry point, for this project: hands out one camera object per
// iotId; the camera objects answer from the in-process stand-in cloud (standin.cloud.StandInCloud).
package com.aliyun.iotx.linkvisual;

import com.aliyun.iotx.linkvisual.devmodel.IPCDevice;

import java.util.HashMap;
import java.util.Map;

public class IPCManager {
    private static final IPCManager sInstance = new IPCManager();

    private final Map<String, IPCDevice> mDevices = new HashMap<>();

    public static IPCManager getInstance() {
        return sInstance;
    }

    /** A new app process: the camera objects start anew, as the stand-in cloud's cameras do. */
    public static void newProcess() {
        synchronized (sInstance) {
            sInstance.mDevices.clear();
        }
    }

    public synchronized IPCDevice getDevice(String iotId) {
        IPCDevice device = mDevices.get(iotId);
        if (device == null) {
            device = new IPCDevice(iotId);
            mDevices.put(iotId, device);
        }
        return device;
    }
}
