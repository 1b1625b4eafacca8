package com.bramerel.kanjia.bean;

import org.litepal.crud.LitePalSupport;

/**
 * An event the user has opened (LitePal model), so the event lists can mark it as read.
 */
public class ReadEvent extends LitePalSupport {
    private String deviceId;
    private String eventId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
