package com.bramerel.kanjia.tool.wifimanager;

import java.util.List;

/**
 * Receives the networks found by each Wi-Fi scan, on the main thread.
 */
public interface OnWifiChangeListener {
    void onWifiChanged(List<IWifi> wifis);
}
