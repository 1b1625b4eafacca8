// Stand-in for the vendor provisioning SDK's cloud region of a device, for this project.
package com.aliyun.alink.business.devicecenter.api.add;

import java.io.Serializable;

public class RegionInfo implements Serializable {
    public int shortRegionId;
}
