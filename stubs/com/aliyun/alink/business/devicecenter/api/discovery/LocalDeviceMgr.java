// Stand-in for the vendor provisioning SDK's local-network device manager, for this project: the
// phone's local network holds the stand-in cameras of standin.cloud.StandInCloud that are online and
// wired, or Wi-Fi cameras that joined it through provisioning (AddDeviceBiz). Unbound ones answer
// discovery and give their token. Results come on the main thread.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.cloud.StandInCloud;

public class LocalDeviceMgr {
    /** how often devices answer a discovery */
    private static final long ANNOUNCE_MS = 1000;
    private static final LocalDeviceMgr sInstance = new LocalDeviceMgr();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** the Wi-Fi cameras (of the current app process's cloud) that joined the local network through provisioning */
    private final Set<StandInCloud.Camera> mJoined = new HashSet<>();
    private Runnable mDiscovery;
    private Runnable mTokenAsk;

    public static LocalDeviceMgr getInstance() {
        return sInstance;
    }

    /** Called by the provisioning stand-in when a Wi-Fi camera joined the network. */
    public void joined(StandInCloud.Camera camera) {
        mJoined.add(camera);
    }

    /** Reports each unbound device of the local network once, as it shows up, until stopDiscovery. */
    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Object options, IDeviceDiscoveryListener listener) {
        stopDiscovery();
        if (!types.contains(DiscoveryType.LOCAL_ONLINE_DEVICE)) {
            return;
        }
        Set<String> reported = new HashSet<>();
        mDiscovery = new Runnable() {
            @Override
            public void run() {
                List<DeviceInfo> found = new ArrayList<>();
                for (StandInCloud.Camera c : unboundOnNetwork()) {
                    if (reported.add(c.iotId)) {
                        DeviceInfo info = new DeviceInfo();
                        info.productKey = c.productKey;
                        info.deviceName = c.deviceName;
                        found.add(info);
                    }
                }
                if (!found.isEmpty()) {
                    listener.onDeviceFound(DiscoveryType.LOCAL_ONLINE_DEVICE, found);
                }
                mMain.postDelayed(this, ANNOUNCE_MS);
            }
        };
        mMain.postDelayed(mDiscovery, ANNOUNCE_MS);
    }

    public void stopDiscovery() {
        if (mDiscovery != null) {
            mMain.removeCallbacks(mDiscovery);
            mDiscovery = null;
        }
    }

    /**
     * Asks the device (productKey, and deviceName when given) for its binding token, every interval
     * ms until it answers or timeout ms have passed.
     */
    public void getDeviceToken(Context context, String productKey, String deviceName, int timeout, int interval,
                               IOnDeviceTokenGetListener listener) {
        long deadline = SystemClock.uptimeMillis() + timeout;
        stopGetDeviceToken();
        mTokenAsk = new Runnable() {
            @Override
            public void run() {
                for (StandInCloud.Camera c : unboundOnNetwork()) {
                    if (c.productKey.equals(productKey) && (TextUtils.isEmpty(deviceName) || c.deviceName.equals(deviceName))) {
                        listener.onSuccess(c.token);
                        return;
                    }
                }
                if (SystemClock.uptimeMillis() + interval <= deadline) {
                    mMain.postDelayed(this, interval);
                } else {
                    listener.onFail("no answer from device " + productKey + "/" + deviceName);
                }
            }
        };
        mMain.post(mTokenAsk);
    }

    public void stopGetDeviceToken() {
        if (mTokenAsk != null) {
            mMain.removeCallbacks(mTokenAsk);
            mTokenAsk = null;
        }
    }

    private List<StandInCloud.Camera> unboundOnNetwork() {
        List<StandInCloud.Camera> list = new ArrayList<>();
        for (StandInCloud.Camera c : StandInCloud.get().cameras()) {
            if (c.owner == null && c.status == 1 && ("eth".equals(c.type) || mJoined.contains(c))) {
                list.add(c);
            }
        }
        return list;
    }
}
