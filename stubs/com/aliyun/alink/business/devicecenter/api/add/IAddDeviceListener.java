// Stand-in for the vendor provisioning SDK's listener, for this project: called on the main thread.
package com.aliyun.alink.business.devicecenter.api.add;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public interface IAddDeviceListener {
    void onPreCheck(boolean passed, DCErrorCode error);

    /** stage 1: the Wi-Fi name and password are wanted (AddDeviceBiz.toggleProvision) */
    void onProvisionPrepare(int stage);

    void onProvisioning();

    void onProvisionStatus(ProvisionStatus status);

    void onProvisionedResult(boolean success, DeviceInfo deviceInfo, DCErrorCode error);
}
