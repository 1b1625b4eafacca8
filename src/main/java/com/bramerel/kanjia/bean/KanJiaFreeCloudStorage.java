package com.bramerel.kanjia.bean;

/**
 * The free cloud-storage trial of a camera: its type, days (lifecycle), period
 * ("yyyy-MM-dd HH:mm:ss") and whether it was taken (consumed).
 */
public class KanJiaFreeCloudStorage {
    private int consumed;
    private String endTime;
    private String lifecycle;
    private String startTime;
    private int type;

    public int getConsumed() {
        return consumed;
    }

    public void setConsumed(int consumed) {
        this.consumed = consumed;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(String lifecycle) {
        this.lifecycle = lifecycle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
