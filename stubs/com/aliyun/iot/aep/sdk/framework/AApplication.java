// Stand-in for the vendor IoT app SDK's Application base class, for this project.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

import standin.backend.VendorServer;

public class AApplication extends Application {

    private static AApplication sInstance;

    public AApplication() {
        // The app's vendor services are the loopback stand-in (stubs/standin/backend) unless set otherwise.
        if (System.getProperty("kanjia.server") == null) {
            System.setProperty("kanjia.server", VendorServer.baseUrl());
        }
    }

    public static AApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
