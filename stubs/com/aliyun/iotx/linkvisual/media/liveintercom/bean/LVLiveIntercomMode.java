// Stand-in for the vendor video SDK's talk-back mode, for this project.
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomMode {
    /** both sides talk at once, next to the live stream */
    DoubleTalkWithLive
}
