/*
 * Carries one album file's name, path and size. The size is a long, so files beyond
 * Integer.MAX_VALUE bytes (about 2.1 GB) fit without overflow.
 */
package com.bramerel.kanjia.bean;

/**
 * A picture or video file of the local album.
 */
public class KanJiaFileBean {
    private String fileName;
    private String filePath;
    private long fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
