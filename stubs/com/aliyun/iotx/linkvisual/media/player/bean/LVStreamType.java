// Stand-in for the vendor video SDK's stream choice, for this project: a camera's main or sub stream.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamType {
    LV_STREAM_TYPE_MAJOR(0),
    LV_STREAM_TYPE_MINOR(1);

    private final int mValue;

    LVStreamType(int value) {
        mValue = value;
    }

    public static LVStreamType parseInt(int value) {
        for (LVStreamType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("no stream type " + value);
    }
}
