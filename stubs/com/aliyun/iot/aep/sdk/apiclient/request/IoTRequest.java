// Stand-in for the vendor IoT app SDK's API request, for this project.
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Map;

public class IoTRequest {

    private final String path;
    private final Scheme scheme;
    private final Map<String, Object> params;

    IoTRequest(String path, Scheme scheme, Map<String, Object> params) {
        this.path = path;
        this.scheme = scheme;
        this.params = params;
    }

    public String getPath() {
        return path;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
