// Stand-in for the vendor IoT app SDK's API request builder, for this project.
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.HashMap;
import java.util.Map;

public class IoTRequestBuilder {

    private String path;
    private Scheme scheme = Scheme.HTTPS;
    private final Map<String, Object> params = new HashMap<>();

    public IoTRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public IoTRequestBuilder setScheme(Scheme scheme) {
        this.scheme = scheme;
        return this;
    }

    /** The stand-in cloud answers every API version alike. */
    public IoTRequestBuilder setApiVersion(String apiVersion) {
        return this;
    }

    /** The stand-in cloud does not tell auth types apart. */
    public IoTRequestBuilder setAuthType(String authType) {
        return this;
    }

    public IoTRequestBuilder setParams(Map<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    public IoTRequestBuilder addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public IoTRequest build() {
        return new IoTRequest(path, scheme, new HashMap<>(params));
    }
}
