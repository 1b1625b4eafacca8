/*
 * Carries the firmware version as one String; because the class is Serializable, it can be passed
 * whole in an Intent extra.
 */
package com.bramerel.kanjia.bean;

import java.io.Serializable;

/**
 * Firmware (OTA) information of a device.
 */
public class KanJiaDeviceVersionBean implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
