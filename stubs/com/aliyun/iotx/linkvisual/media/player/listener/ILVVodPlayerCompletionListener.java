// Stand-in for the vendor video SDK's playback-end listener, for this project.
package com.aliyun.iotx.linkvisual.media.player.listener;

public interface ILVVodPlayerCompletionListener {
    void onCompletion();
}
