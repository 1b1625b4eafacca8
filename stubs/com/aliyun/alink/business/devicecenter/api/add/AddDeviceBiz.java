// Stand-in for the vendor provisioning SDK's Wi-Fi provisioning, for this project: an unbound,
// powered Wi-Fi camera of standin.cloud.StandInCloud with the product key asked for (and device name,
// when given) takes the network name and password, by its hotspot (SoftAP), by reading a code or,
// while the phone advertises over Bluetooth LE, by hearing it (only a camera with ble); it joins the
// network (CurWifi) when the network is in its range and the password is right (IPCDevice.joins) and
// from then on answers on the local network (LocalDeviceMgr). Steps come on the main thread.
package com.aliyun.alink.business.devicecenter.api.add;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iotx.linkvisual.devmodel.IPCDevice;

import standin.cloud.StandInCloud;

public class AddDeviceBiz {
    /** how long a camera takes to take the network over and join it */
    private static final long JOIN_MS = 3000;
    private static final AddDeviceBiz sInstance = new AddDeviceBiz();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private DeviceInfo mDevice;
    private IAddDeviceListener mListener;

    public static AddDeviceBiz getInstance() {
        return sInstance;
    }

    public void setDevice(DeviceInfo device) {
        mDevice = device;
    }

    /** Checks the device to provision and asks for the network (onProvisionPrepare(1)). */
    public void startAddDevice(Context context, IAddDeviceListener listener) {
        mMain.removeCallbacksAndMessages(null);
        mListener = listener;
        boolean passed = mDevice != null && !TextUtils.isEmpty(mDevice.productKey);
        mMain.post(() -> {
            listener.onPreCheck(passed, passed ? null : new DCErrorCode("PARAM_ERROR", "no product key to provision"));
            if (passed) {
                listener.onProvisionPrepare(1);
            }
        });
    }

    /** Hands the network to the device; it has timeoutSeconds to join. */
    public void toggleProvision(String ssid, String password, int timeoutSeconds) {
        IAddDeviceListener listener = mListener;
        DeviceInfo wanted = mDevice;
        if (listener == null || wanted == null) {
            return;
        }
        boolean softAp = "ForceAliLinkTypeSoftAP".equals(wanted.linkType);
        long deadline = SystemClock.uptimeMillis() + timeoutSeconds * 1000L;
        mMain.post(() -> {
            listener.onProvisioning();
            listener.onProvisionStatus(softAp ? ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP : ProvisionStatus.QR_PROVISION_READY);
        });
        mMain.postDelayed(new Runnable() {
            /** whether the network comes to the camera over Bluetooth LE, found at the first try */
            Boolean bluetooth;

            @Override
            public void run() {
                if (bluetooth == null) {
                    bluetooth = !softAp && advertising();
                }
                StandInCloud.Camera camera = IPCDevice.joins(ssid, password) ? waiting(wanted, bluetooth) : null;
                if (camera != null) {
                    camera.props.put("CurWifi", ssid);
                    LocalDeviceMgr.getInstance().joined(camera);
                    if (softAp) {
                        listener.onProvisionStatus(ProvisionStatus.DEVICE_SUPPORT_SERVICE);
                    }
                    DeviceInfo info = new DeviceInfo();
                    info.productKey = camera.productKey;
                    info.deviceName = camera.deviceName;
                    listener.onProvisionedResult(true, info, null);
                } else if (SystemClock.uptimeMillis() + 1000 <= deadline) {
                    mMain.postDelayed(this, 1000);
                } else {
                    listener.onProvisionedResult(false, null, new DCErrorCode("TIMEOUT", "no device joined the network"));
                }
            }
        }, JOIN_MS);
    }

    /** Stops the provisioning under way; its listener hears no more. */
    public void stopAddDevice() {
        mMain.removeCallbacksAndMessages(null);
        mListener = null;
    }

    /** An unbound, powered Wi-Fi camera matching the device asked for (one with Bluetooth LE if by it). */
    private static StandInCloud.Camera waiting(DeviceInfo wanted, boolean bluetooth) {
        for (StandInCloud.Camera c : StandInCloud.get().cameras()) {
            if ("wifi".equals(c.type) && c.owner == null && c.status == 1 && c.productKey.equals(wanted.productKey)
                    && (c.ble || !bluetooth)
                    && (TextUtils.isEmpty(wanted.deviceName) || c.deviceName.equals(wanted.deviceName))) {
                return c;
            }
        }
        return null;
    }

    /**
     * Whether the phone advertises its maker's data (company 61166) over Bluetooth LE, as the app's
     * Bluetooth adding does with the network from a thread of its own: with Bluetooth on, a camera
     * listens up to a second for it. The phone here is Robolectric's, whose advertiser keeps the last
     * data it was given.
     */
    private static boolean advertising() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeAdvertiser() == null) {
            return false;
        }
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class)
                    .invoke(null, adapter.getBluetoothLeAdvertiser());
            for (int i = 0; i < 50; i++) {
                AdvertiseData data = (AdvertiseData) shadow.getClass().getMethod("getLastAdvertisingData").invoke(shadow);
                if (data != null && data.getManufacturerSpecificData().get(61166) != null) {
                    return true;
                }
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            return false;
        }
        return false;
    }
}
