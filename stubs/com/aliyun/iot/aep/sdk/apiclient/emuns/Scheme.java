// Stand-in for the vendor IoT app SDK's request scheme, for this project.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTPS
}
