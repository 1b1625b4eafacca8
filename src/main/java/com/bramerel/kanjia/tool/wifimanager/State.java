package com.bramerel.kanjia.tool.wifimanager;

/**
 * Connection state of the phone's Wi-Fi, or of one scanned network.
 */
public enum State {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
