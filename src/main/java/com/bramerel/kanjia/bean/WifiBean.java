/*
 * A plain holder filled through setters; ssid is the only field that has a getter.
 */
package com.bramerel.kanjia.bean;

/**
 * One network of the camera's own Wi-Fi scan.
 */
public class WifiBean {
    private String ssid;
    private String encrypt;
    private int strength;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}
