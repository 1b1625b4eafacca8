// Stand-in for the vendor video SDK's result of a snapshot or recording call, for this project.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVResult {
    SUCCESS(0),
    /** nothing plays, or no recording runs */
    WRONG_STATE(1),
    /** the file could not be written */
    IO_ERROR(2);

    private final int mValue;

    LVResult(int value) {
        mValue = value;
    }

    /** 0 means success */
    public int getValue() {
        return mValue;
    }
}
