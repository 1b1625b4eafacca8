// Stand-in for the vendor video SDK's play statistics, for this project.
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayInfo {
    /** bits per second of the stream now playing, 0 when nothing plays */
    public long bitRate;
}
