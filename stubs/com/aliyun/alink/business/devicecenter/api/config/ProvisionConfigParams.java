// Stand-in for the vendor provisioning SDK's settings, for this project.
package com.aliyun.alink.business.devicecenter.api.config;

public class ProvisionConfigParams {
    /** device tokens come from the cloud of any region (the stand-in has one cloud) */
    public boolean enableGlobalCloudToken;
}
