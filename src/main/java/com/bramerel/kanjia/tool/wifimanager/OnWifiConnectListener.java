package com.bramerel.kanjia.tool.wifimanager;

/**
 * Told, on the main thread, when the phone's Wi-Fi connects or disconnects.
 */
public interface OnWifiConnectListener {
    void onConnectChanged(boolean connected);
}
