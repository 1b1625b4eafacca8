// Stand-in for the vendor provisioning SDK's device description, for this project: what the app asks
// to provision, and what provisioning and LAN discovery report (a stand-in camera of
// standin.cloud.StandInCloud).
package com.aliyun.alink.business.devicecenter.api.add;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    public String productKey;
    public String deviceName;
    public String protocolVersion;
    /** "ForceAliLinkTypeSoftAP" (the device's hotspot) or "ForceAliLinkTypeQR" (a code the device reads) */
    public String linkType;
    public RegionInfo regionInfo;
}
