// Stand-in for the vendor provisioning SDK's settings holder, for this project.
package com.aliyun.alink.business.devicecenter.api.config;

public class ProvisionConfigCenter {
    private static final ProvisionConfigCenter sInstance = new ProvisionConfigCenter();

    public static ProvisionConfigCenter getInstance() {
        return sInstance;
    }

    /** The stand-in has one cloud for every region, so the settings change nothing. */
    public void setProvisionConfiguration(ProvisionConfigParams params) {
    }
}
