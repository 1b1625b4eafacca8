// Stand-in for the vendor video SDK's talk-back error, for this project: why a talk could not start.
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomError {
    /** the camera is not bound to the signed-in account */
    NOT_AUTHORIZED,
    /** the camera is offline */
    DEVICE_OFFLINE,
    /** the camera sleeps */
    DEVICE_NOT_STREAMING,
    /** the app may not record audio */
    MIC_PERMISSION_DENIED
}
