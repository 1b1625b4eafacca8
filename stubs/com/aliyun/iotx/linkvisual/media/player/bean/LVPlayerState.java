// Stand-in for the vendor video SDK's player state, for this project.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerState {
    /** no stream (stopped) */
    STATE_IDLE,
    /** connecting to the stream */
    STATE_BUFFERING,
    /** the stream plays */
    STATE_READY,
    /** the stream came to its end */
    STATE_ENDED
}
