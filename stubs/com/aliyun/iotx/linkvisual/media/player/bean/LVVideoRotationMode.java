// Stand-in for the vendor video SDK's player option, for this project: rotation of the picture.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoRotationMode {
    LV_VIDEO_ROTATE_0_CLOCKWISE
}
