// Stand-in for the vendor video SDK's live player, for this project: plays a stand-in camera's live
// stream (standin.cloud.StandInCloud) when the camera streams: bound to the signed-in account,
// online and awake (in privacy mode the session stays up). Decodes nothing; see StandInPlayer.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;

import standin.cloud.StandInCloud;

public class LVLivePlayer extends StandInPlayer {
    private LVStreamType mStreamType;

    public LVLivePlayer(Context context) {
        super(LVPlayerState.STATE_ENDED);
    }

    public void setLiveDataSource(String iotId, LVStreamType streamType) {
        mIotId = iotId;
        mStreamType = streamType;
    }

    /** The last argument (a start option) changes nothing in the stand-in. */
    public void setLiveDataSource(String iotId, LVStreamType streamType, int option) {
        setLiveDataSource(iotId, streamType);
    }

    /** How many more times an offline camera is tried, a second apart, before the error is reported. */
    public void setReconnectCount(int count) {
        mReconnectCount = count;
    }

    /** The stand-in decodes nothing, so the strategy is only taken. */
    public void setDecoderStrategy(LVDecoderStrategy strategy) {
    }

    /** The stand-in draws no picture, so the mode is only taken. */
    public void setVideoScalingMode(LVVideoScalingMode mode) {
    }

    public void setTextureView(TextureView textureView, LVVideoRotationMode rotationMode) {
        setTextureView(textureView);
    }

    /** Stops and forgets the data source. */
    public void reset() {
        stop();
        mIotId = null;
    }

    /** The bit rate of the stream: main stream 2 Mbit/s at quality 2 (full HD), else 1 Mbit/s; sub stream 512 kbit/s. */
    public LVPlayInfo getCurrentPlayInfo() {
        LVPlayInfo info = new LVPlayInfo();
        StandInCloud.Camera camera = mIotId == null ? null : StandInCloud.get().camera(mIotId);
        if (mState == LVPlayerState.STATE_READY && camera != null) {
            info.bitRate = mStreamType == LVStreamType.LV_STREAM_TYPE_MINOR ? 512 * 1024
                    : intProp(camera, "StreamVideoQuality") == 2 ? 2048 * 1024 : 1024 * 1024;
        }
        return info;
    }

    @Override
    LVPlayerError connect(StandInCloud.Camera camera) {
        return broken(camera);
    }

    @Override
    LVPlayerError broken(StandInCloud.Camera camera) {
        if (camera.status != 1) {
            return new LVPlayerError(LVPlayerError.DEVICE_OFFLINE, 1009, "device offline");
        }
        if (intProp(camera, "SleepState") != 0) {
            return new LVPlayerError(LVPlayerError.DEVICE_NOT_STREAMING, 1100, "device asleep");
        }
        return null;
    }

    @Override
    void playing() {
    }

    @Override
    long frameTime() {
        return IPCManager.getInstance().getDevice(mIotId).now();
    }
}
