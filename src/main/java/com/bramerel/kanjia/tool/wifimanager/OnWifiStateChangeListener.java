package com.bramerel.kanjia.tool.wifimanager;

/**
 * Told, on the main thread, each step of the phone's Wi-Fi connection.
 */
public interface OnWifiStateChangeListener {
    void onStateChanged(State state);
}
