package com.bramerel.kanjia.tool;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's message hub: device pushes (/thing/properties, /thing/status, /thing/events,
 * /ota/device/forward) and the app's own notices (/thing/add, /thing/error, ...) reach every
 * registered listener, on the main thread.
 */
public class ChannelManager {

    public interface IMobileMsgListener {
        void onCommand(String topic, String msg);
    }

    private static final ChannelManager INSTANCE = new ChannelManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IMobileMsgListener> listeners = new ArrayList<>();

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(IMobileMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterListener(IMobileMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts the message to the main thread and hands it there to the listeners registered at
     * that moment; a listener removed meanwhile is skipped.
     */
    public void notify(final String topic, final String msg) {
        mainHandler.post(() -> {
            List<IMobileMsgListener> copy;
            synchronized (ChannelManager.this) {
                copy = new ArrayList<>(listeners);
            }
            for (IMobileMsgListener listener : copy) {
                boolean registered;
                synchronized (ChannelManager.this) {
                    registered = listeners.contains(listener);
                }
                if (registered) {
                    listener.onCommand(topic, msg);
                }
            }
        });
    }
}
