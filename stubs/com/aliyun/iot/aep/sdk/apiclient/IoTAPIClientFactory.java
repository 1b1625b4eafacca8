// Stand-in for the vendor IoT app SDK's API client factory, for this project.
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {

    private static final IoTAPIClient sClient = new IoTAPIClient();

    public IoTAPIClient getClient() {
        return sClient;
    }
}
