/*
 * Presents a full-screen incoming-call screen for a device event. It rings and/or vibrates
 * according to the phone's ringer mode, shows the device nickname fetched from the cloud API, and
 * closes itself after 20 seconds. A registered receiver restarts the alert whenever the ringer
 * mode changes. Cancel or answer stops the alert and reports the call state to the device through
 * IPCManager; answer also opens KanJiaPlay with the fetched name, product key and device name. The
 * timer, the alerts and the receiver are all released in onDestroy.
 */
package com.bramerel.kanjia.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.tool.SoundPoolUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.play.KanJiaPlay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneActivity extends BaseActivity {

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;

    private String mIotId =  "";
    private String mEventType = "";

    private String                  nickName    = "";
    private String                  productKey  = "";
    private String                  deviceName  = "";

    private MediaPlayer             mMediaPlayer;
    private Vibrator                vibrator;
    private CountDownTimer          countDownTimer;
    private int ringerMode;

    public static void startAct(Context cl, String iotId,String type){
        // Skipped while this screen is already in the foreground, so repeated events do not stack
        // call screens. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and initData
        // reads the extras back.
        if (!KanJiaALiApplication.getInstance().isForeground(PhoneActivity.class.getName())) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("iotId", iotId);
            intent.putExtra("eventType", type);
            intent.setClass(cl, PhoneActivity.class);
            cl.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the call is ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        ringerModeListening();
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // This starting ringer mode decides which alert initView plays.
        ringerMode = audioManager.getRingerMode();
        // Initialized before initView, because startAlarm may fall back to the sound pool.
        SoundPoolUtils.init(mBaseActivity);
        setContentView(R.layout.phone);
        // Binding must follow setContentView so the fields exist before the device-info reply sets
        // the name.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        mIotId = getIntent().getStringExtra("iotId");
        mEventType = getIntent().getStringExtra("eventType");
        getDeviceInfo();
    }

    private void initView() {
        // Normal mode rings and vibrates; any other mode, silent included, only vibrates.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            startAlarm();
            startVibrate();
        } else {
            startVibrate();
        }
        // 20 seconds in total with unused 1-second ticks; onFinish closes the screen without
        // calling callStat.
        countDownTimer = new CountDownTimer( 20 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                stopVibrate();
                stopAlarm();
                finish();
            }
        }.start();
    }

    private void getDeviceInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", mIotId);

        IoTRequest subAccountRequest = new IoTRequestBuilder()
                .setPath("/uc/getByAccountAndDev").setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.6")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        // Both callbacks post their work through mHandler before touching views or showing toasts.
        new IoTAPIClientFactory().getClient().send(subAccountRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 200 code with a JSONObject body updates the fields, other data
                        // types are ignored, and parse errors are only logged. Answering before
                        // this arrives passes empty strings to KanJiaPlay.
                        if (response.getCode() == 200) {
                            Object data = response.getData();
                            try {
                                if (data != null && data instanceof JSONObject) {
                                    KanJiaDeviceInfoBean deviceInfoBean = JSON.parseObject(((JSONObject) data).toString(), KanJiaDeviceInfoBean.class);
                                    if (deviceInfoBean != null) {
                                        nickName = deviceInfoBean.getNickName();
                                        deviceName = deviceInfoBean.getDeviceName();
                                        productKey = deviceInfoBean.getProductKey();
                                        // Falls back to a generic camera name when the device has
                                        // no nickname.
                                        if (TextUtils.isEmpty(nickName)) {
                                            nickName = getString(R.string.ilook_netword_camera);
                                        }
                                        tvDeviceName.setText(nickName);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.ll_cancel, R.id.ll_answer})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                stopVibrate();
                stopAlarm();
                // Reports call state 0 for a declined call; the completion result is ignored.
                IPCManager.getInstance().getDevice(mIotId).callStat(0, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                    }
                });
                finish();
                break;
            case R.id.ll_answer:
                // Reports call state 1 before opening the player; the completion result is
                // ignored.
                IPCManager.getInstance().getDevice(mIotId).callStat(1, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                    }
                });
                stopVibrate();
                stopAlarm();
                KanJiaPlay.startAct(mBaseActivity, mIotId, nickName, productKey, deviceName, true);
                finish();
                break;
            default:
                break;
        }
    }

    private Uri getSystemDefaultRingtoneUri() {//获取默认的系统来电铃声地址
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }

    private void startAlarm() {
        // MediaPlayer.create returns null when the ringtone cannot be opened, for example when no
        // default ringtone is set; the sound pool tone is played instead.
        mMediaPlayer = MediaPlayer.create(this, getSystemDefaultRingtoneUri());
        if (null == mMediaPlayer){
            SoundPoolUtils.playCallWaitingAudio();
        }else {
            // Loops until stopAlarm releases the player.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
    }

    private void stopAlarm() {
        // The player is stopped if playing and always released. The sound pool tone is always stopped,
        // which covers the fallback path.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        SoundPoolUtils.stopCallWaitingAudio();
    }

    private void startVibrate() {
        // The vibrator service is looked up once and then reused.
        if(vibrator==null){
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        long[] pattern = { 1000, 1400 }; // 停止1000ms，震动1400ms
        vibrator.vibrate(pattern, 0); // 从下标0开始循环
    }
    private void stopVibrate(){
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                // The current mode is re-read from AudioManager rather than taken from the intent.
                AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
                int ringerMode = am.getRingerMode();
                handleRingMode(ringerMode);
            }
        }
    };

    private void handleRingMode(int ringerMode) {
        // Both alerts are stopped first, so a mode switch never leaves a second player or pattern
        // running; silent mode leaves both off.
        stopAlarm();
        stopVibrate();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                // 震动
                startVibrate();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // 正常
                startAlarm();
                startVibrate();
                break;
        }
    }

    private void ringerModeListening() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // Android O and later use the registerReceiver overload that takes receiver flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from running after the activity is destroyed.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        stopVibrate();
        stopAlarm();
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected boolean isUseFullScreenMode(){
        return true;
    }
}
