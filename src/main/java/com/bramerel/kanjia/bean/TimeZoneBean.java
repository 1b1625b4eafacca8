package com.bramerel.kanjia.bean;

/**
 * One entry of the time-zone list (assets timezones_*.xml): id, city name, the GMT text
 * shown (time) and the raw offset stored on the camera.
 */
public class TimeZoneBean {
    private String id;
    private String name;
    private String rawOffset;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRawOffset() {
        return rawOffset;
    }

    public void setRawOffset(String rawOffset) {
        this.rawOffset = rawOffset;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
