/*
 * Carries one scanned hotspot's fields as a Serializable value so it can be passed whole between
 * screens. Setters fill it, and the getters give the fields back unchanged; nothing here computes
 * or checks them. Some fields, such as SSID, encrypt and state, have only a setter in this class.
 */
package com.bramerel.kanjia.bean;

import com.bramerel.kanjia.tool.wifimanager.State;
import java.io.Serializable;

/**
 * A copy of one scanned hotspot (IWifi), to hand between screens; Wifi.create turns it back into an IWifi.
 */
public class ScanWifiBean implements Serializable {
    private String name;
    private String SSID;
    private int level;
    private String capabilities;
    private String description;
    private boolean encrypt;
    private String encryption;
    private String ip;
    private boolean connected;
    private boolean saved;
    /**
     * The field is not transient, so serializing this bean works only if the State value is itself
     * serializable.
     */
    private State state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setState(State state) {
        this.state = state;
    }
}
