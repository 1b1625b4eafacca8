// Stand-in for the vendor IoT app SDK's mobile channel (the cloud's push connection to the app), for
// this project: the stand-in cloud (standin.cloud.StandInCloud) pushes its messages down it.
package com.aliyun.alink.linksdk.channel.mobile.api;

import java.util.concurrent.CopyOnWriteArrayList;

public class MobileChannel {

    private static final MobileChannel sInstance = new MobileChannel();

    private final CopyOnWriteArrayList<IMobileDownstreamListener> mListeners = new CopyOnWriteArrayList<>();

    public static MobileChannel getInstance() {
        return sInstance;
    }

    /** A new app process: no listener is registered yet. */
    public static void newProcess() {
        sInstance.mListeners.clear();
    }

    /** Adds the listener unless it is there already; it stays for the process (sticky or not). */
    public void registerDownstreamListener(boolean sticky, IMobileDownstreamListener listener) {
        mListeners.addIfAbsent(listener);
    }

    /** The cloud's message on the topic, to each listener that takes the topic. */
    public void downstream(String topic, String data) {
        for (IMobileDownstreamListener l : mListeners) {
            if (l.shouldHandle(topic)) {
                l.onCommand(topic, data);
            }
        }
    }
}
