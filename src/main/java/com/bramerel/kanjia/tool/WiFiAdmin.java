package com.bramerel.kanjia.tool;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * The phone's current Wi-Fi connection: its name, network id and gateway, and switching back to a
 * saved network.
 */
public class WiFiAdmin {
    private static WiFiAdmin instance;
    private final WifiManager wifiManager;

    private WiFiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WiFiAdmin getInstance(Context context) {
        if (instance == null) {
            instance = new WiFiAdmin(context);
        }
        return instance;
    }

    /** The SSID of the current network without its quotes; empty when not known. */
    public String getWiFiName() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The id of the current network's saved configuration, -1 when none. */
    public int getNetworkId() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }

    /** The gateway address of the current network in dotted form, all zeros when there is none. */
    public String getGateway() {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        int ip = dhcp == null ? 0 : dhcp.gateway;
        return String.format(Locale.ROOT, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /** Connects to the saved network networkId. */
    public void connectWifi(int networkId) {
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }
}
