// Stand-in for the vendor video SDK's recording player, for this project: plays a stand-in camera's
// recordings, from its card (the camera must be online and awake) or from the cloud, as listed by
// com.aliyun.iotx.linkvisual.devmodel.IPCDevice. The position runs with the clock; at the end of the
// recordings it reports STATE_ENDED and completion. Decodes nothing; see StandInPlayer.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.os.SystemClock;

import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.devmodel.IPCDevice;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;

import standin.cloud.StandInCloud;

public class LVVodPlayer extends StandInPlayer {
    /** how long a seek takes to play again */
    private static final long SEEK_MS = 300;
    /** record type 99 stands for recordings of every type */
    private static final int ALL_TYPES = 99;

    private ILVVodPlayerCompletionListener mCompletionListener;
    /** card source: the window of the day in seconds, the seek in ms from its start, the record type */
    private long mWindowBegin, mWindowEnd, mSeekMs;
    private int mRecordType;
    /** cloud source: the file, the start offset in seconds */
    private String mFileName;
    /** camera time (ms) at position 0 and the position (ms) where the source ends */
    private long mOrigin, mEndMs;
    /** position (ms) at uptime mClockBase while playing, or the frozen position */
    private long mPosition, mClockBase;
    private boolean mPaused;

    private final Runnable mEnd = () -> {
        mPosition = mEndMs;
        mPaused = true;
        report(LVPlayerState.STATE_ENDED);
        mMain.post(() -> {
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion();
            }
        });
    };

    public LVVodPlayer(Context context) {
        super(LVPlayerState.STATE_IDLE);
    }

    public void setVodCompletionListener(ILVVodPlayerCompletionListener listener) {
        mCompletionListener = listener;
    }

    /** The card's recordings of the day window [beginTime, endTime] (seconds), from seekMs after its start. */
    public void setDataSourceByLocalRecordTime(String iotId, int beginTime, int endTime, long seekMs, int recordType) {
        mIotId = iotId;
        mFileName = null;
        mWindowBegin = beginTime;
        mWindowEnd = endTime;
        mSeekMs = seekMs;
        mRecordType = recordType;
    }

    public void setDataSourceByCloudRecordFileName(String iotId, String fileName) {
        setDataSourceByCloudRecordFileName(iotId, fileName, 0);
    }

    /** A cloud recording, from startSeconds into it. */
    public void setDataSourceByCloudRecordFileName(String iotId, String fileName, long startSeconds) {
        mIotId = iotId;
        mFileName = fileName;
        mSeekMs = startSeconds * 1000;
    }

    public void pause() {
        if (mState == LVPlayerState.STATE_READY && !mPaused) {
            mPosition = getCurrentPositionMs();
            mPaused = true;
            mTimer.removeCallbacks(mEnd);
        }
    }

    public void resume() {
        if (mState == LVPlayerState.STATE_READY && mPaused) {
            playing();
        }
    }

    /** Plays on from the position: buffering, then ready again. */
    public void seekTo(long positionMs) {
        if (mState != LVPlayerState.STATE_READY) {
            return;
        }
        mTimer.removeCallbacks(mEnd);
        mPosition = Math.max(0, Math.min(positionMs, mEndMs));
        mPaused = true;
        report(LVPlayerState.STATE_BUFFERING);
        mTimer.postDelayed(() -> {
            report(LVPlayerState.STATE_READY);
            playing();
        }, SEEK_MS);
    }

    public long getCurrentPositionMs() {
        if (mState != LVPlayerState.STATE_READY) {
            return mState == LVPlayerState.STATE_ENDED || mState == LVPlayerState.STATE_BUFFERING ? mPosition : 0;
        }
        return mPaused ? mPosition : Math.min(mEndMs, mPosition + SystemClock.uptimeMillis() - mClockBase);
    }

    public long getDurationMs() {
        return mEndMs;
    }

    @Override
    public void start() {
        if (mState == LVPlayerState.STATE_READY && mPaused) {
            playing();
        } else if (mState != LVPlayerState.STATE_READY && mState != LVPlayerState.STATE_BUFFERING) {
            mPosition = 0;
            super.start();
        }
    }

    @Override
    LVPlayerError connect(StandInCloud.Camera camera) {
        IPCDevice device = IPCManager.getInstance().getDevice(mIotId);
        long start = -1;
        if (mFileName != null) {
            long[] record;
            try {
                record = IPCDevice.record(mFileName);
            } catch (RuntimeException e) {
                return new LVPlayerError(LVPlayerError.NO_RECORDING, 1100, "no such recording " + mFileName);
            }
            mOrigin = record[0] * 1000;
            mEndMs = (record[1] - record[0]) * 1000;
            start = Math.min(mSeekMs, mEndMs);
        } else {
            LVPlayerError error = broken(camera);
            if (error != null) {
                return error;
            }
            // plays from the seek (or the next recording after it) to the end of the window's last recording
            mOrigin = mWindowBegin * 1000;
            for (long[] r : device.cardRecords(camera)) {
                boolean type = mRecordType == ALL_TYPES || mRecordType == r[2];
                if (type && r[0] < mWindowEnd && r[1] * 1000 > mOrigin + mSeekMs) {
                    if (start < 0) {
                        start = Math.max(mSeekMs, r[0] * 1000 - mOrigin);
                    }
                    mEndMs = Math.min(r[1], mWindowEnd) * 1000 - mOrigin;
                }
            }
            if (start < 0) {
                return new LVPlayerError(LVPlayerError.NO_RECORDING, 1100, "no recording after this time");
            }
        }
        mPosition = start;
        return null;
    }

    /** A card stream needs the camera online and awake; the cloud's does not. */
    @Override
    LVPlayerError broken(StandInCloud.Camera camera) {
        if (mFileName == null && camera.status != 1) {
            return new LVPlayerError(LVPlayerError.DEVICE_OFFLINE, 1009, "device offline");
        }
        if (mFileName == null && intProp(camera, "SleepState") != 0) {
            return new LVPlayerError(LVPlayerError.DEVICE_NOT_STREAMING, 1100, "device asleep");
        }
        return null;
    }

    @Override
    void playing() {
        mPaused = false;
        mClockBase = SystemClock.uptimeMillis();
        mTimer.removeCallbacks(mEnd);
        mTimer.postDelayed(mEnd, mEndMs - mPosition);
    }

    @Override
    long frameTime() {
        return mOrigin + getCurrentPositionMs();
    }
}
