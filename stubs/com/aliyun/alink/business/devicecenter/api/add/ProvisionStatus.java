// Stand-in for the vendor provisioning SDK's provisioning steps, for this project.
package com.aliyun.alink.business.devicecenter.api.add;

public enum ProvisionStatus {
    QR_PROVISION_READY(1, "the device can read the network code now"),
    SAP_NEED_USER_TO_CONNECT_DEVICE_AP(2, "connect the phone to the device's hotspot"),
    DEVICE_SUPPORT_SERVICE(3, "the device is on the network");

    private final int mCode;
    private final String mMessage;

    ProvisionStatus(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int code() {
        return mCode;
    }

    public String message() {
        return mMessage;
    }
}
