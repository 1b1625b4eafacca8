/*
 * Holds one recorded segment as plain fields filled through setters and read through getters.
 * Nothing is checked or derived here, so an endTime before beginTime, or a segment outside its
 * dayTime, is kept exactly as given.
 */
package com.bramerel.kanjia.bean;

/**
 * One recording segment on the playback time line. beginTime and endTime are in seconds;
 * dayTime is the start of the segment's day.
 */
public class RecordVideoBean {
    private String iotId;
    private String fileName;
    private int fileSize;
    private int recordType;
    private int streamType;
    /**
     * A segment's length is endTime minus beginTime; for example, 3600 to 3660 gives 60 seconds.
     */
    private long beginTime;
    private long endTime;
    /**
     * The unit of dayTime is not fixed here, so compare it only with values from the same source.
     */
    private long dayTime;

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }
}
