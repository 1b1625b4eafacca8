/*
 * Carries one device's four text fields from the SIM-card history reply. Fastjson fills them
 * through the setters by matching each property name to a key, so a key the reply lacks leaves
 * that field null, and a renamed property stops being filled.
 */
package com.bramerel.kanjia.bean;

/**
 * One device from the SIM-card history list ("device/queryDevice"), parsed with fastjson.
 */
public class CardDeviceBean {
    private String deviceName;
    private String deviceNick;
    private String iccid;
    private String productKey;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNick() {
        return deviceNick;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
