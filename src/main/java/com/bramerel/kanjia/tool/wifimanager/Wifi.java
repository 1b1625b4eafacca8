/*
 * Holds one scanned network's fields. They come either from a platform ScanResult, plus the saved
 * flag and connected address that WifiManager.deliverScan works out, or are copied back from a
 * ScanWifiBean. The accessors return the stored values; SSID(), isEncrypt() and state() are
 * derived from them.
 */
package com.bramerel.kanjia.tool.wifimanager;

import android.net.wifi.ScanResult;

import com.bramerel.kanjia.bean.ScanWifiBean;

import java.util.Locale;

/**
 * An IWifi built from a scan result, or back from its ScanWifiBean copy.
 */
public class Wifi implements IWifi {
    private String name;
    private String description;
    private String capabilities;
    private String encryption;
    private int level;
    private boolean saved;
    private boolean connected;
    private String ip;

    public static IWifi create(ScanWifiBean bean) {
        Wifi wifi = new Wifi();
        wifi.name = bean.getName();
        wifi.description = bean.getDescription();
        wifi.capabilities = bean.getCapabilities();
        wifi.encryption = bean.getEncryption();
        wifi.level = bean.getLevel();
        wifi.saved = bean.isSaved();
        wifi.connected = bean.isConnected();
        wifi.ip = bean.getIp();
        return wifi;
    }

    /**
     * A non-null connectedIp marks the network as connected and becomes its ip. A null one gives
     * connected false and an empty ip.
     */
    static Wifi create(ScanResult result, boolean saved, String connectedIp) {
        Wifi wifi = new Wifi();
        wifi.name = result.SSID;
        wifi.description = result.BSSID;
        wifi.capabilities = result.capabilities;
        String caps = result.capabilities == null ? "" : result.capabilities.toUpperCase(Locale.ROOT);
        // The first match wins, tried in the order SAE, WPA2 or RSN, WPA, WEP on the upper-cased
        // capabilities. For example, "[RSN-PSK+SAE-CCMP]" gives "WPA3" because SAE is checked
        // first, "[WPA2-PSK-CCMP][ESS]" gives "WPA2", and "[ESS]" alone gives "", which
        // isEncrypt() reads as open. Null capabilities are treated as "".
        wifi.encryption = caps.contains("SAE") ? "WPA3" : caps.contains("WPA2") || caps.contains("RSN") ? "WPA2"
                : caps.contains("WPA") ? "WPA" : caps.contains("WEP") ? "WEP" : "";
        wifi.level = result.level;
        wifi.saved = saved;
        wifi.connected = connectedIp != null;
        wifi.ip = connectedIp == null ? "" : connectedIp;
        return wifi;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String SSID() {
        // Wrapping the name in double quotes matches the form of WifiConfiguration.SSID, which
        // connectOpenWifi and deliverScan compare against.
        return "\"" + name + "\"";
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public String capabilities() {
        return capabilities;
    }

    @Override
    public String encryption() {
        return encryption;
    }

    @Override
    public boolean isEncrypt() {
        // A null encryption, possible for an instance copied from a bean, counts as open just like
        // an empty one.
        return encryption != null && !encryption.isEmpty();
    }

    @Override
    public int level() {
        return level;
    }

    @Override
    public boolean isSaved() {
        return saved;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public String ip() {
        return ip;
    }

    @Override
    public State state() {
        // Only the connected flag is stored, so this returns CONNECTED or DISCONNECTED, never
        // CONNECTING.
        return connected ? State.CONNECTED : State.DISCONNECTED;
    }

    @Override
    public String toString() {
        return name;
    }
}
