// Stand-in for the vendor provisioning SDK's device-token listener, for this project: called on the main thread.
package com.aliyun.alink.business.devicecenter.api.discovery;

public interface IOnDeviceTokenGetListener {
    /** the token that binds the device to the signed-in account (/awss/token/user/bind) */
    void onSuccess(String token);

    void onFail(String reason);
}
