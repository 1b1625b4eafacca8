// Stand-in for the vendor IoT app SDK's region store, for this project: the region of the stored country.
package com.aliyun.iot.aep.sdk.framework.region;

import com.aliyun.iot.aep.sdk.IoTSmart;

public class RegionManager {

    public static String getStoredShortRegionId() {
        return IoTSmart.getShortRegionId();
    }
}
