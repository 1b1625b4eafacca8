// Stand-in for the vendor video SDK's talk-back, for this project: a talk to a stand-in camera
// (standin.cloud.StandInCloud) starts when the app may record audio and the camera is bound to the
// signed-in account, online and awake. No audio is sent.
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;

import standin.cloud.StandInCloud;

public class LVLiveIntercom {
    /** how long opening the talk channel takes */
    private static final long CONNECT_MS = 300;

    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private ILVLiveIntercomListener mListener;
    private boolean mTalking;

    public LVLiveIntercom(Context context, AudioParams params) {
        mContext = context;
    }

    /** The stand-in only talks both ways next to the live stream (the one mode there is). */
    public void setLiveIntercomMode(LVLiveIntercomMode mode) {
    }

    public void setLiveIntercomListener(ILVLiveIntercomListener listener) {
        mListener = listener;
    }

    public void start(String iotId) {
        mMain.postDelayed(() -> {
            StandInCloud.Camera c = StandInCloud.get().camera(iotId);
            LVLiveIntercomError error = null;
            if (mContext.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                error = LVLiveIntercomError.MIC_PERMISSION_DENIED;
            } else if (c == null || !c.boundTo(StandInCloud.get().account())) {
                error = LVLiveIntercomError.NOT_AUTHORIZED;
            } else if (c.status != 1) {
                error = LVLiveIntercomError.DEVICE_OFFLINE;
            } else if (!"0".equals(String.valueOf(c.props.get("SleepState")))) {
                error = LVLiveIntercomError.DEVICE_NOT_STREAMING;
            }
            ILVLiveIntercomListener listener = mListener;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onError(error);
            } else {
                mTalking = true;
                listener.onTalkReady();
                listener.onRecorderStart();
            }
        }, CONNECT_MS);
    }

    public void stop() {
        mMain.removeCallbacksAndMessages(null);
        if (mTalking) {
            mTalking = false;
            if (mListener != null) {
                mListener.onRecorderEnd();
            }
        }
    }

    public void release() {
        mMain.removeCallbacksAndMessages(null);
        mTalking = false;
        mListener = null;
    }
}
