// Stand-in for the vendor video SDK's player option, for this project: how the picture fits the view.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoScalingMode {
    LV_VIDEO_SCALING_MODE_FIT
}
