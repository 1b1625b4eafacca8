// Stand-in for the vendor video SDK's player option, for this project: decoder choice (the stand-in renderer decodes nothing).
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVDecoderStrategy {
    LV_DECODER_STRATEGY_HARDWARE_FIRST
}
