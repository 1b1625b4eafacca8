// Stand-in for the vendor IoT app SDK's Application base class, for this project.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iotx.linkvisual.IPCManager;

import standin.backend.VendorServer;
import standin.cloud.StandInCloud;

public class AApplication extends Application {

    private static AApplication sInstance;

    public AApplication() {
        // A new Application is a new app process: the SDK's in-memory state (init, session) and the
        // in-process stand-ins of the cloud and the vendor's services start anew.
        IoTSmart.init(null);
        LoginBusiness.clearSession();
        StandInCloud.newProcess();
        MobileChannel.newProcess();
        VendorServer.newProcess();
        IPCManager.newProcess();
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
