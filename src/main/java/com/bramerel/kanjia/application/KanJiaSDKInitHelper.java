package com.bramerel.kanjia.application;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;

/**
 * Initialises the IoT SDK for the app. Run once the user may use it (after the privacy consent
 * where one is asked), and again when setting the country did not move the app to another region.
 */
public class KanJiaSDKInitHelper {

    public static void init(AApplication application) {
        IoTSmart.init(application);
    }
}
