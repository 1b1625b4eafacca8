// Stand-in for the vendor video SDK's player error, for this project.
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayerError {
    /** the signed-in account may not watch this camera */
    public static final int NOT_AUTHORIZED = 2;
    /** the camera is offline */
    public static final int DEVICE_OFFLINE = 6;
    /** the camera does not stream: it is asleep */
    public static final int DEVICE_NOT_STREAMING = 7;
    /** there is no recording to play */
    public static final int NO_RECORDING = 8;

    private final int mCode;
    private final int mSubCode;
    private final String mMessage;

    public LVPlayerError(int code, int subCode, String message) {
        mCode = code;
        mSubCode = subCode;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public int getSubCode() {
        return mSubCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
