package com.bramerel.kanjia.bean;

/**
 * One share notice of the signed-in account: the share record, who shares (initiatorAlias) which
 * camera, whether this account receives it, and its status (-1 not yet answered).
 */
public class KanJiaShare {
    private String recordId;
    private String initiatorAlias;
    private String deviceName;
    private int isReceiver;
    private int status;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getInitiatorAlias() {
        return initiatorAlias;
    }

    public void setInitiatorAlias(String initiatorAlias) {
        this.initiatorAlias = initiatorAlias;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getIsReceiver() {
        return isReceiver;
    }

    public void setIsReceiver(int isReceiver) {
        this.isReceiver = isReceiver;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
