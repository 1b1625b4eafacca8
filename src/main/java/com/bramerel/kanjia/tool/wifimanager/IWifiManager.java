package com.bramerel.kanjia.tool.wifimanager;

/**
 * Scans for Wi-Fi networks and joins open ones, reporting to its listeners; destroy() when done.
 */
public interface IWifiManager {
    void scanWifi();

    void connectOpenWifi(IWifi wifi);

    void setOnWifiChangeListener(OnWifiChangeListener listener);

    void setOnWifiConnectListener(OnWifiConnectListener listener);

    void setOnWifiStateChangeListener(OnWifiStateChangeListener listener);

    void destroy();
}
