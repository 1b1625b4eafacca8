// Stand-in for the vendor video SDK's player option, for this project: what the view shows after a stop.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerStoppedDrawingMode {
    LV_ALWAYS_KEEP_LAST_FRAME
}
