// Stand-in for the vendor provisioning SDK's kinds of discovery, for this project.
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    /** unbound devices online in the phone's local network */
    LOCAL_ONLINE_DEVICE(0);

    private final int mType;

    DiscoveryType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
