package com.bramerel.kanjia.tool.wifimanager;

/**
 * One network found by a Wi-Fi scan.
 */
public interface IWifi {
    /** The network's name. */
    String name();

    /** The name in quotes, as a saved network configuration holds it. */
    String SSID();

    /** The access point's BSSID. */
    String description();

    /** The security the access point announces, e.g. "[WPA2-PSK-CCMP][ESS]". */
    String capabilities();

    /** The strongest security of capabilities ("WPA3", "WPA2", "WPA", "WEP"), empty for an open network. */
    String encryption();

    boolean isEncrypt();

    /** Signal strength in dBm. */
    int level();

    /** Whether the phone has a saved configuration for this network. */
    boolean isSaved();

    /** Whether the phone is connected to this network. */
    boolean isConnected();

    /** The phone's address in this network while connected to it, else empty. */
    String ip();

    State state();
}
