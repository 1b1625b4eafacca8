// Stand-in for the vendor IoT app SDK's mobile-channel listener, for this project.
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileDownstreamListener {

    /** A message the cloud pushed on the topic. */
    void onCommand(String topic, String data);

    /** Whether the listener takes the topic's messages. */
    boolean shouldHandle(String topic);
}
