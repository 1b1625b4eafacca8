// Stand-in for the vendor video SDK's player core, for this project: a renderer that decodes nothing.
// It connects to the stand-in camera of standin.cloud.StandInCloud, reports its states to the
// listener on the main thread, and writes snapshots and recordings as small real files.
package com.aliyun.iotx.linkvisual.media.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVResult;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.cloud.StandInCloud;

abstract class StandInPlayer {
    /** how long connecting to a stream takes */
    static final long CONNECT_MS = 500;
    /** frame size of snapshots */
    private static final int FRAME_W = 640, FRAME_H = 360;

    /** runs the player's own work (connecting, the end of a stream); listener calls go through mMain */
    final Handler mTimer = new Handler(Looper.getMainLooper());
    final Handler mMain = new Handler(Looper.getMainLooper());
    String mIotId;
    LVPlayerState mState = LVPlayerState.STATE_IDLE;
    /** connection attempts left after a failed one (live streams retry an offline camera) */
    int mReconnectCount;
    private final LVPlayerState mStoppedState;
    private ILVPlayerListener mListener;
    private boolean mMute;
    private String mRecordingPath;
    private long mRecordingStart;

    StandInPlayer(LVPlayerState stoppedState) {
        mStoppedState = stoppedState;
    }

    /** Why the source cannot play now, or null when it can (then the source is ready to play). */
    abstract LVPlayerError connect(StandInCloud.Camera camera);

    /** Called when the stream starts to play. */
    abstract void playing();

    /** The camera time (ms) of the frame on show. */
    abstract long frameTime();

    public void setPlayerListener(ILVPlayerListener listener) {
        mListener = listener;
    }

    /** The stand-in draws no picture, so the view is only taken. */
    public void setTextureView(TextureView textureView) {
    }

    /** The stand-in draws no picture, so a stopped view shows what it showed. */
    public void setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
    }

    public void mute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    /** Connects to the source and plays it: BUFFERING, then READY or an error. */
    public void start() {
        if (mState == LVPlayerState.STATE_BUFFERING || mState == LVPlayerState.STATE_READY || mIotId == null) {
            return;
        }
        report(LVPlayerState.STATE_BUFFERING);
        int attempts = mReconnectCount;
        mTimer.postDelayed(new Runnable() {
            int mLeft = attempts;

            @Override
            public void run() {
                StandInCloud.Camera camera = StandInCloud.get().camera(mIotId);
                LVPlayerError error = camera == null || !camera.boundTo(StandInCloud.get().account())
                        ? new LVPlayerError(LVPlayerError.NOT_AUTHORIZED, 403, "not authorized for this device")
                        : connect(camera);
                if (error == null) {
                    report(LVPlayerState.STATE_READY);
                    playing();
                    mTimer.postDelayed(mWatch, 1000);
                } else if (error.getCode() == LVPlayerError.DEVICE_OFFLINE && mLeft-- > 0) {
                    mTimer.postDelayed(this, 1000);
                } else {
                    fail(error);
                }
            }
        }, CONNECT_MS);
    }

    /** While it plays, the stream breaks when the camera stops sending it (checked every second). */
    private final Runnable mWatch = new Runnable() {
        @Override
        public void run() {
            if (mState != LVPlayerState.STATE_READY && mState != LVPlayerState.STATE_BUFFERING) {
                return;
            }
            StandInCloud.Camera camera = StandInCloud.get().camera(mIotId);
            LVPlayerError error = camera == null ? null : broken(camera);
            if (error == null) {
                mTimer.postDelayed(this, 1000);
            } else {
                finishRecording();
                mTimer.removeCallbacksAndMessages(null);
                fail(error);
            }
        }
    };

    /** Why the camera no longer sends the playing stream, or null while it does. */
    abstract LVPlayerError broken(StandInCloud.Camera camera);

    private void fail(LVPlayerError error) {
        mState = LVPlayerState.STATE_IDLE;
        mMain.post(() -> {
            ILVPlayerListener listener = mListener;
            if (listener != null) {
                listener.onError(error);
            }
        });
    }

    /** Stops playing; a running recording is finished. */
    public void stop() {
        finishRecording();
        mTimer.removeCallbacksAndMessages(null);
        if (mState == LVPlayerState.STATE_BUFFERING || mState == LVPlayerState.STATE_READY) {
            report(mStoppedState);
        }
    }

    public void release() {
        finishRecording();
        mTimer.removeCallbacksAndMessages(null);
        mState = LVPlayerState.STATE_IDLE;
        mListener = null;
    }

    /** Writes the frame on show as a JPEG (or PNG for a .png path). */
    public LVResult snapShotToFile(String path) {
        if (mState != LVPlayerState.STATE_READY) {
            return LVResult.WRONG_STATE;
        }
        Bitmap frame = Bitmap.createBitmap(FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        canvas.drawText(caption(), 24, FRAME_H - 24, paint);
        try (OutputStream out = new FileOutputStream(path)) {
            boolean png = path.toLowerCase(Locale.US).endsWith(".png");
            return frame.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out)
                    ? LVResult.SUCCESS : LVResult.IO_ERROR;
        } catch (IOException e) {
            return LVResult.IO_ERROR;
        } finally {
            frame.recycle();
        }
    }

    public LVResult startRecordingContent(String path) {
        if (mState != LVPlayerState.STATE_READY || mRecordingPath != null) {
            return LVResult.WRONG_STATE;
        }
        mRecordingPath = path;
        mRecordingStart = frameTime();
        return LVResult.SUCCESS;
    }

    /** Ends the recording and writes it to the path it was started with. */
    public LVResult stopRecordingContent() {
        return mRecordingPath == null ? LVResult.WRONG_STATE : finishRecording();
    }

    void report(LVPlayerState state) {
        mState = state;
        mMain.post(() -> {
            ILVPlayerListener listener = mListener;
            if (listener != null) {
                listener.onPlayerStateChange(state);
            }
        });
    }

    static int intProp(StandInCloud.Camera camera, String name) {
        Object value = camera.props.get(name);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    /**
     * Writes the recording as a small MP4 file: a file-type box and a box naming what was recorded
     * (the stand-in has no video to put in it).
     */
    private LVResult finishRecording() {
        if (mRecordingPath == null) {
            return LVResult.WRONG_STATE;
        }
        String path = mRecordingPath;
        mRecordingPath = null;
        byte[] text = (caption() + ", " + (frameTime() - mRecordingStart) / 1000 + " s").getBytes(StandardCharsets.UTF_8);
        ByteBuffer box = ByteBuffer.allocate(24 + 8 + text.length);
        box.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        box.putInt(8 + text.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(text);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(box.array());
            return LVResult.SUCCESS;
        } catch (IOException e) {
            return LVResult.IO_ERROR;
        }
    }

    private String caption() {
        StandInCloud.Camera camera = StandInCloud.get().camera(mIotId);
        return (camera == null ? mIotId : camera.nickName) + "  "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(frameTime()));
    }
}
