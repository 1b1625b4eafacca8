/*
 * Plays the video recorded for one camera event, opened from the event list with the device id,
 * device name, event and owner flag in the intent. onCreate loads the device's saved properties
 * from LitePal. initData then looks for a cloud clip within ten minutes of the event and falls
 * back to the device's SD-card record list. A match fills totalTime, playTime and videoBean and
 * shows the play button. Each source has its own lazily built LVVodPlayer, whose READY state
 * starts timeRunable to move the seek bar once a second. When the device is asleep,
 * KeepHeartRunnable sends heartbeats, and a pushed PlaybackReady property handled by
 * iMobileMsgListener resumes the search or playback.
 */
package com.bramerel.kanjia.ui.play;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;
import com.bumptech.glide.Glide;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.KanJiaEvent;
import com.bramerel.kanjia.bean.RecordVideoBean;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.StatusBarUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaEventFragment;
import com.bramerel.kanjia.widget.ZoomableTextureView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

//事件播放界面
public class KanJiaEventPlay extends BaseActivity {

    //播放窗口
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    //设备id和名称
    private String mDeviceId = "";
    /**
     * Shown as the page title; when it is empty the title falls back to mDeviceId.
     */
    private String cameraName = "";
    //布局
    @BindView(R.id.rl_menu)
    RelativeLayout rlMenu;
    /**
     * Container that receives the ZoomableTextureView created by initCloudPlayer or initSdPlayer.
     */
    @BindView(R.id.fl_video)
    FrameLayout flVideo;
    /**
     * Reassigned each time a player is initialised, so it points at the view of the player built
     * most recently.
     */
    private ZoomableTextureView playerTextureview;

    //竖屏
    private LinearLayout.LayoutParams params;
    //全屏
    private LinearLayout.LayoutParams fullParams;
    //屏幕宽度
    private DisplayMetrics metrics;
    /**
     * Screen width in pixels, read once in onCreate.
     */
    private int width;
    /**
     * Portrait video height, kept at 16:9 of the width: a 1080 px wide screen gives 1080 / 16 * 9
     * = 607.5, which initView truncates to 607 px.
     */
    private double height;
    /**
     * Opens the separate full playback screen at playTime; see the ll_full_video case in OnClick.
     */
    @BindView(R.id.ll_full_video)
    LinearLayout llFullVideo;
    @BindView(R.id.expand)
    ImageView expand;
    @BindView(R.id.shrink)
    ImageView shrink;
    /**
     * Toggles between portrait and landscape playback.
     */
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    /**
     * Shows the clip length as "Ns", taken from currentSecond once a recording is found.
     */
    @BindView(R.id.tv_time_duration)
    TextView tvTimeDuration;
    /**
     * Shows "position/total" text built by getPlayTime.
     */
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Pause/resume toggle; the pause image's background tracks isPauseOrResume.
     */
    @BindView(R.id.ll_pause)
    LinearLayout llPause;
    @BindView(R.id.pause)
    ImageView pause;

    /**
     * Spinner shown while loading or buffering; it uses the rotate animation.
     */
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    //加载动画
    private Animation rotate;

    //当前播放进度
    private long currentSecond = 30;
    //总视频时长
    private long totalTime = 30;
    /**
     * True from a player's STATE_READY until it ends or timeRunable reaches totalTime. The push
     * handler only acts while this is false, and showOrHideController only acts while it is true.
     */
    private boolean isPlay = false;
    /**
     * Set once a record list yields a clip covering the event time; it decides whether the play
     * button or the not-found text is shown.
     */
    private boolean isHaveRecord = false;

    /**
     * Millisecond timestamp where playback of the matched clip starts. For a type 1 record it is
     * the clip's begin second times 1000; otherwise it is the event time itself. SD seeks and the
     * SD progress formula are offsets from it.
     */
    private long playTime = 0;
    /**
     * Shows why nothing can play: no card, no record, data error or device not connected.
     */
    @BindView(R.id.tv_not_found)
    TextView tvNotFound;
    /**
     * Seek bar measured in whole seconds, with its max set to totalTime when a clip is found.
     */
    @BindView(R.id.media_controller_progress)
    SeekBar mediaControllerProgress;
    /**
     * Replay button inside llMenu, which timeRunable shows when the clip reaches its end.
     */
    @BindView(R.id.ll_replay)
    LinearLayout llReplay;
    /**
     * Playback controls, shown on READY and toggled by a single tap on the video.
     */
    @BindView(R.id.ll_controller)
    LinearLayout llController;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.click_layout)
    RelativeLayout clickLayout;
    /**
     * Event picture loaded by Glide and hidden once a player reports READY.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    /**
     * Delete icon, shown only to the device owner.
     */
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    /**
     * Event time string used for every record query and for the day bounds. It is converted into
     * the device's time zone when the saved properties carry one, and otherwise taken from the
     * event unchanged.
     */
    private String time;


    private LVVodPlayer mHlsPlayer;//云端存储视频播放器
    private LVVodPlayer mVodPlayer;//SD卡存储视频播放器
    //设备属性
    private KanJiaDeviceProperties properties;
    /**
     * Selects which player, seek formula and replay path are used; set by whichever record list
     * last matched a clip.
     */
    private boolean isCloudPlay = false;
    //开始时间
    private long beginTime = 0;
    //结束时间
    private long endTime = 0;
    //message消息
    private KanJiaEvent.Message message;
    /**
     * Clip found for the event. It is non-null once a list has matched, and the push handler uses
     * that to skip a second SD query.
     */
    private RecordVideoBean videoBean;
    //是否为设备拥有者
    private int mOwned = 0;

    //监听手机推送的消息
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        // Receives pushed device messages while the activity is resumed.
        @Override
        public void onCommand(String cmd, final String msg) {
            // Runs the handling through mHandler, the same handler that runs the timers and
            // heartbeats, so field and view updates share that thread with them.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only property-change pushes are handled. The "msg:" prefix is removed before
                    // parsing, and a body without an "items" object throws and is only logged.
                    if (cmd.equals("/thing/properties")) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.replace("msg:", ""));
                            JSONObject items = jsonObject.getJSONObject("items");
                            JSONObject sleepState = items.optJSONObject("SleepState");
                            // A SleepState change is only stored; the next queryAndPlayVideo or
                            // initData check reads it from properties.
                            if (sleepState != null) {
                                int value = sleepState.optInt("value");
                                //判断是不是当前设备
                                if (jsonObject.optString("iotId").equals(mDeviceId)) {
                                    if (properties != null) {
                                        properties.setSleepState(value);
                                        // Persists the new value to LitePal so other screens
                                        // reading the saved properties see it.
                                        properties.save();
                                    }
                                }
                            }
                            // PlaybackReady tells whether the device can now serve SD playback.
                            JSONObject playbackReady = items.optJSONObject("PlaybackReady");
                            if (playbackReady != null) {
                                int value = playbackReady.optInt("value");
                                if (jsonObject.optString("iotId").equals(mDeviceId)) {
                                    if (properties != null) {
                                        properties.setPlaybackReady(value);
                                        properties.save();
                                        // Acts only when no cloud clip is in use and nothing is
                                        // playing, so a running playback is never interrupted by
                                        // this push.
                                        if (!isCloudPlay && !isPlay) {
                                            // Ready (1): enter the device setting state, then
                                            // either start the playback the user asked for or, if
                                            // they have not pressed play yet, look up the SD
                                            // records.
                                            if (properties.getPlaybackReady() == 1) {
                                                enterSetting();
                                                // isClickPlay is set by the play or replay button
                                                // and cleared on the first timeRunable tick, so true
                                                // here means a press was waiting for the device to
                                                // wake.
                                                if (isClickPlay) {
                                                    queryAndPlayVideo(playTime);
                                                } else {
                                                    ivLoading.setVisibility(View.GONE);
                                                    if (properties.getStorageStatus() == 1) {
                                                        // The record list is queried only if no clip has
                                                        // been found yet, which prevents a repeat query
                                                        // after an earlier success.
                                                        if (videoBean == null) {
                                                            getRecordList(true);
                                                        }
                                                    } else {
                                                        hideLoadingView();
                                                        tvNotFound.setText(R.string.not_found_card);
                                                        tvNotFound.setVisibility(View.VISIBLE);
                                                        tvTimeDuration.setVisibility(View.GONE);
                                                        ivPlay.setVisibility(View.GONE);
                                                    }
                                                }
                                            } else {
                                                // Not ready: the "not connected" text appears only
                                                // when no clip is known, so an already found clip
                                                // keeps its play button.
                                                if (videoBean == null) {
                                                    tvNotFound.setText(R.string.video_not_connect);
                                                    tvNotFound.setVisibility(View.VISIBLE);
                                                }
                                                hideLoadingView();
                                                stopVideo();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    //从事件列表进入
    public static void startAct(KanJiaEventFragment kanJiaEventFragment, String iotId, String devicename, KanJiaEvent.Message message, int owned) {
        // The extra keys must match those read in onCreate. The result arrives in the fragment
        // under request code 102, and a successful deletion returns RESULT_OK with the event id
        // under "eId".
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("device_name", devicename);
        intent.putExtra("event_bean", message);
        intent.putExtra("owned", owned);
        intent.setClass(kanJiaEventFragment.getActivity(), KanJiaEventPlay.class);
        kanJiaEventFragment.startActivityForResult(intent, 102);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind below can find the annotated views.
        setContentView(R.layout.event_play);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        // Double arithmetic keeps the fraction until initView casts it to int.
        height = (metrics.widthPixels / 16d) * 9d;
        mDeviceId = getIntent().getStringExtra("iotId");
        cameraName = getIntent().getStringExtra("device_name");
        message = (KanJiaEvent.Message) getIntent().getSerializableExtra("event_bean");
        mOwned = getIntent().getIntExtra("owned", 0);
        // Takes the first saved property row for this device. When there is none, properties stays
        // null, and initView and initData then take their fallback branches.
        List<KanJiaDeviceProperties> propertiesslist = LitePal.where("iotId = ?", mDeviceId).find(KanJiaDeviceProperties.class);
        if (propertiesslist != null && propertiesslist.size() > 0) {
            properties = propertiesslist.get(0);
        }
        // Binding has to come before initView and initData, which both touch the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs only when the BaseActivity hook isRelease() returns true. The timers are
        // removed first, so no queued tick reads a player after it is stopped and released.
        if (isRelease()) {
            mHandler.removeCallbacks(timeRunable);
            mHandler.removeCallbacks(KeepHeartRunnable);
            stopVideo();
            if (mHlsPlayer != null) {
                mHlsPlayer.release();
            }
            if (mVodPlayer != null) {
                mVodPlayer.release();
            }
        }
        super.onDestroy();
    }

    /**
     * Repeats the onDestroy cleanup, so with isRelease() true the players are stopped and released
     * as soon as the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isRelease()) {
            mHandler.removeCallbacks(timeRunable);
            mHandler.removeCallbacks(KeepHeartRunnable);
            stopVideo();
            if (mHlsPlayer != null) {
                mHlsPlayer.release();
            }
            if (mVodPlayer != null) {
                mVodPlayer.release();
            }
        }
    }

    /**
     * Registering here and unregistering in onPause means pushes are only handled while the screen
     * is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册监听
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //注销监听
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        // Devices whose capability string contains "wakeinstt" get exitSetting on pause, the
        // counterpart of the enterSetting call made when PlaybackReady turns 1.
        if (properties != null) {
            if (properties.getDeviceCaps().contains("wakeinstt")) {
                exitSetting();
            }
        }
        // Backgrounding pauses the active player and both timers and marks the state as paused.
        // The user resumes with the pause button, which restarts timeRunable.
        if (isPlay) {
            mHandler.removeCallbacks(KeepHeartRunnable);
            mHandler.removeCallbacks(timeRunable);
            isPauseOrResume = true;
            pause.setBackgroundResource(R.drawable.resume);
            if (isCloudPlay) {
                if (mHlsPlayer != null) {
                    mHlsPlayer.pause();
                }
            } else {
                if (mVodPlayer != null) {
                    mVodPlayer.pause();
                }
            }
        }
    }

    //每秒更新播放进度，播放到末尾时结束播放
    private Runnable timeRunable = new Runnable() {
        // One tick per second, started 1 s after STATE_READY and rescheduled by itself until the
        // position reaches totalTime.
        @Override
        public void run() {
            // The first tick means a playback has really started, so a later PlaybackReady push no
            // longer counts as a pending press.
            isClickPlay = false;
            LogUtil.e("进入时间");

            if (isCloudPlay) {
                // For cloud playback the position is counted from the start of the clip file, so
                // milliseconds divided by 1000 give the seek bar value directly; 12,500 ms shows
                // as 12.
                LogUtil.e("mHlsPlayer.getCurrentPosition()" + mHlsPlayer.getCurrentPositionMs());
                if (mHlsPlayer.getCurrentPositionMs() > 0) {
                    mediaControllerProgress.setProgress((int) mHlsPlayer.getCurrentPositionMs() / 1000);
                    tvTime.setText(getPlayTime((int) mHlsPlayer.getCurrentPositionMs() / 1000, (int) totalTime));
                }

                // Below totalTime the tick reschedules. Otherwise it stops the player, shows the
                // replay menu and rewinds the bar and text to 0 without posting again.
                if (mHlsPlayer.getCurrentPositionMs() / 1000 < totalTime) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    isPlay = false;
                    isPauseOrResume = true;
                    pause.setBackgroundResource(R.drawable.resume);
                    llController.setVisibility(View.GONE);
                    stopVideo();
                    llMenu.setVisibility(View.VISIBLE);
                    tvTime.setText(getPlayTime(0, (int) totalTime));
                    mediaControllerProgress.setProgress(0);
                }
            } else {
                // A zero position is skipped when drawing so the bar does not jump back to 0 while
                // the stream starts.
                LogUtil.e("mVodPlayer.getCurrentPosition(()" + mVodPlayer.getCurrentPositionMs());
                if (mVodPlayer.getCurrentPositionMs() > 0) {
                    // The formula reads the SD player's position as milliseconds from beginTime
                    // (midnight) and subtracts the clip start. With playTime 10:00:00, that offset
                    // is 36,000,000 ms, so a position of 36,005,000 ms shows as 5 s.
                    mediaControllerProgress.setProgress((int) (mVodPlayer.getCurrentPositionMs() + beginTime - playTime) / 1000);
                    tvTime.setText(getPlayTime((int) (mVodPlayer.getCurrentPositionMs() + beginTime - playTime) / 1000, (int) totalTime));
                }
                // The end test uses the same offset, so SD playback stops once it is totalTime
                // seconds past playTime.
                if ((mVodPlayer.getCurrentPositionMs() + beginTime - playTime) / 1000 < totalTime) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    isPlay = false;
                    isPauseOrResume = true;
                    pause.setBackgroundResource(R.drawable.resume);
                    llController.setVisibility(View.GONE);
                    stopVideo();
                    llMenu.setVisibility(View.VISIBLE);
                    tvTime.setText(getPlayTime(0, (int) totalTime));
                    mediaControllerProgress.setProgress(0);
                }
            }
        }
    };

    /**
     * Formats both values with DateUtil.timeLength and joins them as "current/total".
     */
    private String getPlayTime(int currentTime, int turnToTime) {
        return DateUtil.timeLength(currentTime) + "/" + DateUtil.timeLength(turnToTime);
    }

    //初始化布局
    private void initView() {
        // Owners get the delete icon; everyone else never sees it, and deleteRequest also checks
        // mOwned.
        if (mOwned == 1) {
            llRightImg.setVisibility(View.VISIBLE);
            ivRightOther.setBackgroundResource(R.drawable.me_clear);
        }
        if (properties != null) {
            if (!TextUtils.isEmpty(properties.getTimeZone())) {
                // The saved time zone is a comma-separated string whose second field is the zone
                // passed to getTimeZoneRawOffset, so it must hold at least two fields.
                String[] split = properties.getTimeZone().split(",");
                time = DateUtil.string2TimezoneUTC(message.getEventTimeUTC(), DateUtil.getTimeZoneRawOffset(split[1]), "yyyy-MM-dd HH:mm:ss");
            } else {
                time = message.getEventTime();
            }
            // Storage status 1 means a card is present. Any other value hides the play button and
            // shows the no-card text before any query runs.
            if (properties.getStorageStatus() == 1) {
                tvNotFound.setVisibility(View.GONE);
                tvTimeDuration.setVisibility(View.VISIBLE);
            } else {
                tvNotFound.setText(R.string.not_found_card);
                tvNotFound.setVisibility(View.VISIBLE);
                tvTimeDuration.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            }
        } else {
            time = message.getEventTime();
        }
        // 视频窗口高度和宽度
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
        //全屏
        fullParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //设置布局
        rlVideo.setLayoutParams(params);
        //设置头部
        tvTitle.setText(R.string.event);
        //设备名称
        if (TextUtils.isEmpty(cameraName)) {
            // This replaces the generic event title set just above with the device name or id.
            tvTitle.setText(mDeviceId);
        } else {
            tvTitle.setText(cameraName);
        }
        // The spinner rotation uses a linear interpolator so its speed stays even.
        rotate = AnimationUtils.loadAnimation(this, R.anim.live_loading);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        // Without a message the time and picture are left empty, and initData returns at once.
        if (message != null) {
            //设置时间
            tvCreateTime.setText(time);
            //显示图片
            Glide.with(mBaseActivity).load(message.getEventPicUrl())
                    .centerCrop()
                    .placeholder(R.drawable.message_defalut)
                    .error(R.drawable.message_defalut).into(ivBack);
        }
        // Seeking acts only when the user releases the thumb.
        mediaControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The cloud player seeks inside its file (progress 7 gives 7000). SD playback adds
                // playTime so queryAndPlayVideo receives an absolute timestamp in milliseconds.
                if (isCloudPlay) {
                    queryAndPlayCloudVideo(seekBar.getProgress() * 1000);
                } else {
                    queryAndPlayVideo(seekBar.getProgress() * 1000 + playTime);
                }
            }
        });

    }

    //初始化数据
    private void initData() {
        // Every query below needs the event time, so nothing is searched without a message.
        if (message == null) {
            return;
        }
        // beginTime and endTime bound the event's calendar day in milliseconds, from 00:00:00 to
        // 23:59:59; SD playback is always opened over this whole day.
        String date = DateUtil.converToStandardTime(time, "yyyy-MM-dd");
        beginTime = DateUtil.dateToStamp(date + " 00:00:00");
        endTime = DateUtil.dateToStamp(date + " 23:59:59");
        if (properties != null) {
            // A cloud storage value below 2 tries the cloud list first, which falls back to the SD
            // list itself. Larger values go straight to the SD path.
            if (properties.getCloudStroage() < 2) {
                tvNotFound.setVisibility(View.GONE);
                tvTimeDuration.setVisibility(View.VISIBLE);
                getCloudRecordList(true);
            } else {
                if (properties.getStorageStatus() == 1) {
                    tvNotFound.setVisibility(View.GONE);
                    tvTimeDuration.setVisibility(View.VISIBLE);
                    // A sleeping device is only woken here. The SD query starts later, when the
                    // push handler sees PlaybackReady become 1.
                    if (properties.getSleepState() == 1) {
                        showLoadingView();
                        mHandler.post(KeepHeartRunnable);
                    } else {
                        if (videoBean != null) {
                            queryAndPlayVideo(playTime);
                        } else {
                            getRecordList(true);
                        }
                    }
                } else {
                    tvNotFound.setText(R.string.not_found_card);
                    tvNotFound.setVisibility(View.VISIBLE);
                    tvTimeDuration.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                }
            }
        } else {
            // Without saved properties the SD list is queried directly, with no storage or sleep
            // checks.
            getRecordList(true);
            return;
        }
    }

    //获取云端视频列表
    private void getCloudRecordList(boolean isShow) {
        // The query window is the event second ±600 s, so an event at 10:00:00 searches 09:50:00
        // to 10:10:00. properties must be non-null here; initData only calls this inside its
        // properties check.
        if (isShow) {
            showLoadingView();
        }
        IPCManager.getInstance().getDevice(mDeviceId).queryVideoLst(0, (int) (DateUtil.dateToStamp(time) / 1000 - 10 * 60), (int) (DateUtil.dateToStamp(time) / 1000 + 10 * 60), properties.getCloudStroage(), 0, 60, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback can arrive after the user has left, so finished screens are
                        // ignored.
                        if (isActivityFinished()) {
                            return;
                        }
                        //获取SD卡视频
                        if (properties.getSleepState() == 1) {
                            mHandler.post(KeepHeartRunnable);
                        } else {
                            getRecordList(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        // Any non-200 code, missing data, parse error or empty list ends in the
                        // same SD fallback.
                        if (response.getCode() == 200) {
                            Object data = response.getData();
                            if (data != null) {
                                try {
                                    // The response data is read as an org.json object; a different
                                    // type throws and lands in the catch below.
                                    JSONArray recordFileList = ((JSONObject) data).getJSONArray("recordFileList");
                                    if (recordFileList != null && recordFileList.length() > 0) {
                                        LinkedList<Object> list = new LinkedList<>();
                                        for (int i = 0, len = recordFileList.length(); i < len; i++) {
                                            JSONObject object = recordFileList.getJSONObject(i);
                                            //判断当前时间是否大于视频的开始时间但是小于结束时间
                                            if (((DateUtil.dateToStamp(time) / 1000) + 10) >= object.getLong("beginTimestamp") && (DateUtil.dateToStamp(time) / 1000) <= object.getLong("endTimestamp")) {
                                                //播放云端视频
                                                hideLoadingView();
                                                // The cloud player is created only on the first
                                                // match.
                                                if (mHlsPlayer == null) {
                                                    initCloudPlayer();
                                                }
                                                isHaveRecord = true;
                                                isCloudPlay = true;
                                                // Type 1 records play whole and end the search. For
                                                // other types, 30 s starting at the event are
                                                // played, and the loop keeps going, so a later match
                                                // replaces this one. For example, begin 1000 and end
                                                // 1045 give totalTime 45 and playTime 1,000,000 ms.
                                                if (object.optInt("recordType") == 1) {
                                                    totalTime = object.getLong("endTimestamp") - object.getLong("beginTimestamp");
                                                    playTime = object.getLong("beginTimestamp") * 1000;
                                                    currentSecond = totalTime;
                                                    tvTimeDuration.setText(currentSecond + "s");
                                                    videoBean = new RecordVideoBean();
                                                    videoBean.setBeginTime(object.getLong("beginTimestamp"));
                                                    videoBean.setEndTime(object.getLong("endTimestamp"));
                                                    videoBean.setFileName(object.optString("fileName"));
                                                    break;
                                                } else {
                                                    totalTime = 30;
                                                    videoBean = new RecordVideoBean();
                                                    videoBean.setBeginTime(object.getLong("beginTimestamp"));
                                                    videoBean.setEndTime(object.getLong("endTimestamp"));
                                                    videoBean.setFileName(object.optString("fileName"));
                                                    currentSecond = totalTime;
                                                    tvTimeDuration.setText(currentSecond + "s");
                                                    // For non-type-1 records playback starts at the
                                                    // event time itself, in milliseconds.
                                                    playTime = DateUtil.dateToStamp(time);
                                                }
                                            }
                                        }
                                        // Only after the loop is it known whether any clip
                                        // matched; if none did, the SD path is tried.
                                        if (isHaveRecord) {
                                            tvTime.setText(getPlayTime(0, (int) totalTime));
                                            mediaControllerProgress.setMax((int) totalTime);
                                            tvNotFound.setVisibility(View.GONE);
                                            ivPlay.setVisibility(View.VISIBLE);
                                            tvTimeDuration.setVisibility(View.VISIBLE);
                                        } else {
                                            if (properties.getSleepState() == 1) {
                                                mHandler.post(KeepHeartRunnable);
                                            } else {
                                                getRecordList(false);
                                            }
                                        }
                                    } else {
                                        //获取SD卡视频
                                        if (properties.getSleepState() == 1) {
                                            mHandler.post(KeepHeartRunnable);
                                        } else {
                                            getRecordList(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //获取SD卡视频
                                    if (properties.getSleepState() == 1) {
                                        mHandler.post(KeepHeartRunnable);
                                    } else {
                                        getRecordList(false);
                                    }
                                }
                            } else {
                                //获取SD卡视频
                                if (properties.getSleepState() == 1) {
                                    mHandler.post(KeepHeartRunnable);
                                } else {
                                    getRecordList(false);
                                }
                            }
                        } else {
                            if (properties.getSleepState() == 1) {
                                mHandler.post(KeepHeartRunnable);
                            } else {
                                getRecordList(false);
                            }
                        }
                    }
                });
            }
        });
    }

    //获取本地视频列表
    private void getRecordList(boolean isShow) {
        // isShow is false on the cloud fallback paths, because those paths already show the
        // spinner.
        if (isShow) {
            showLoadingView();
        }
        // The SD list uses the same ±600 s window around the event, in seconds.
        IPCManager.getInstance().getDevice(mDeviceId).queryCardRecordList((DateUtil.dateToStamp(time) / 1000 - 10 * 60), (DateUtil.dateToStamp(time) / 1000 + 10 * 60), 40, 0, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, final Object result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results that arrive after the screen is finishing are dropped.
                        if (isActivityFinished()) {
                            return;
                        }
                        hideLoadingView();
                        if (success) {
                            hideLoadingView();
                            // An empty result string counts as "no record".
                            if (!TextUtils.isEmpty(result.toString())) {
                                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result.toString());
                                // Any code other than 200 is shown as "device not connected".
                                if (object.getInteger("code") == 200) {
                                    com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                                    if (data == null) {
                                        isHaveRecord = false;
                                        tvNotFound.setText(R.string.video_data_err);
                                        tvNotFound.setVisibility(View.VISIBLE);
                                        tvTimeDuration.setVisibility(View.GONE);
                                        ivPlay.setVisibility(View.GONE);
                                        return;
                                    }
                                    com.alibaba.fastjson.JSONArray recordList = data.getJSONArray("RecordList");
                                    // Responses can carry the list under either "RecordList" or
                                    // "TimeList"; the second key is tried when the first is
                                    // absent.
                                    if (recordList == null) {
                                        recordList = data.getJSONArray("TimeList");
                                    }
                                    if (recordList != null && recordList.size() != 0) {
                                        for (int i = 0; i < recordList.size(); i++) {
                                            com.alibaba.fastjson.JSONObject jsonObject = recordList.getJSONObject(i);
                                            // The same match rule as the cloud list, but with 12 s
                                            // of tolerance before the event instead of 10.
                                            if ((DateUtil.dateToStamp(time) / 1000) + 12 >= jsonObject.getLong("BeginTime") && (DateUtil.dateToStamp(time) / 1000) <= jsonObject.getLong("EndTime")) {
                                                if (mVodPlayer == null) {
                                                    initSdPlayer();
                                                }
                                                isHaveRecord = true;
                                                isCloudPlay = false;
                                                // Type 1 plays the whole record and stops the
                                                // search. Other types play 30 s from the event, and
                                                // a later match can replace them.
                                                if (jsonObject.getInteger("Type") == 1) {
                                                    totalTime = jsonObject.getLong("EndTime") - jsonObject.getLong("BeginTime");
                                                    playTime = jsonObject.getLong("BeginTime") * 1000;
                                                    currentSecond = totalTime;
                                                    videoBean = new RecordVideoBean();
                                                    videoBean.setBeginTime(jsonObject.getLong("BeginTime"));
                                                    videoBean.setEndTime(jsonObject.getLong("EndTime"));
                                                    videoBean.setFileName(jsonObject.getString("FileName"));
                                                    tvTimeDuration.setText(currentSecond + "s");
                                                    break;
                                                } else {
                                                    totalTime = 30;
                                                    videoBean = new RecordVideoBean();
                                                    videoBean.setBeginTime(jsonObject.getLong("BeginTime"));
                                                    videoBean.setEndTime(jsonObject.getLong("EndTime"));
                                                    videoBean.setFileName(jsonObject.getString("FileName"));
                                                    currentSecond = totalTime;
                                                    tvTimeDuration.setText(currentSecond + "s");
                                                    playTime = DateUtil.dateToStamp(time);
                                                }
                                            }
                                        }
                                    } else {
                                        isHaveRecord = false;
                                        tvNotFound.setText(R.string.not_found_record);
                                        tvNotFound.setVisibility(View.VISIBLE);
                                        tvTimeDuration.setVisibility(View.GONE);
                                        ivPlay.setVisibility(View.GONE);
                                    }
                                    // The final visibility follows isHaveRecord, so a list that
                                    // has entries but no match still ends with the not-found text.
                                    if (isHaveRecord) {
                                        tvTime.setText(getPlayTime(0, (int) totalTime));
                                        mediaControllerProgress.setMax((int) totalTime);
                                        tvNotFound.setVisibility(View.GONE);
                                        ivPlay.setVisibility(View.VISIBLE);
                                        tvTimeDuration.setVisibility(View.VISIBLE);
                                    } else {
                                        tvNotFound.setText(R.string.not_found_record);
                                        tvNotFound.setVisibility(View.VISIBLE);
                                        ivPlay.setVisibility(View.GONE);
                                        tvTimeDuration.setVisibility(View.GONE);
                                    }
                                } else {
                                    isHaveRecord = false;
                                    tvNotFound.setText(R.string.video_not_connect);
                                    tvNotFound.setVisibility(View.VISIBLE);
                                    tvTimeDuration.setVisibility(View.GONE);
                                    ivPlay.setVisibility(View.GONE);
                                }
                            } else {
                                isHaveRecord = false;
                                tvNotFound.setText(R.string.not_found_record);
                                tvNotFound.setVisibility(View.VISIBLE);
                                tvTimeDuration.setVisibility(View.GONE);
                                ivPlay.setVisibility(View.GONE);
                            }
                        } else {
                            isHaveRecord = false;
                            tvNotFound.setText(R.string.video_not_connect);
                            tvNotFound.setVisibility(View.VISIBLE);
                            ivPlay.setVisibility(View.GONE);
                            tvTimeDuration.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
    }

    /**
     * True means playback is paused or not started, and the pause image shows "resume". It is
     * flipped by the pause button, the player callbacks, the timer's end and onPause.
     */
    private boolean isPauseOrResume = true;
    //是否由用户点击播放
    private boolean isClickPlay = false;

    @OnClick({R.id.ll_pause, R.id.iv_play, R.id.ll_right_img, R.id.ll_replay, R.id.rl_switch, R.id.ll_full_video})
    public void OnClick(View v) {
        switch (v.getId()) {
            // Both players are released before the full playback screen opens at playTime, then
            // this screen finishes. The cloud path reads properties, so it assumes the saved
            // properties exist.
            case R.id.ll_full_video://进入单页面播放
                if (mHlsPlayer != null) {
                    mHlsPlayer.release();
                }
                if (mVodPlayer != null) {
                    mVodPlayer.release();
                }
                if (isCloudPlay) {
                    CloudPlayBackActivity.startAct(mBaseActivity, mDeviceId, cameraName, DateUtil.stampToDate(playTime), properties.getCloudStroage(), 1);
                } else {
                    KanJiaPlayBack.startAct(mBaseActivity, mDeviceId, cameraName, DateUtil.stampToDate(playTime), 1);
                }
                finish();
                break;
            case R.id.rl_switch://横竖屏切换
                //竖屏
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    rlVideo.setLayoutParams(fullParams);
                    //设置横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    hideOtherView();
                    shrink.setVisibility(View.VISIBLE);
                    expand.setVisibility(View.GONE);
                } else {
                    rlVideo.setLayoutParams(params);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    showOtherView();
                    shrink.setVisibility(View.GONE);
                    expand.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_replay://重新播放
                // Replay starts the cloud file again from 0, or the SD stream again from the clip
                // start.
                isClickPlay = true;
                currentSecond = totalTime;
                llMenu.setVisibility(View.GONE);
                ivLoading.setVisibility(View.VISIBLE);
                ivLoading.startAnimation(rotate);
                if (isCloudPlay) {
                    queryAndPlayCloudVideo(0);
                } else {
                    queryAndPlayVideo(playTime);
                }
                break;
            case R.id.iv_play://开始播放
                // A first press switches the pause button to "pause", so it matches the playback
                // about to start.
                if (isPauseOrResume) {
                    isPauseOrResume = false;
                    pause.setBackgroundResource(R.drawable.pause);
                }
                isClickPlay = true;
                ivPlay.setVisibility(View.GONE);
                ivLoading.setVisibility(View.VISIBLE);
                ivLoading.startAnimation(rotate);
                // Playback itself starts asynchronously; READY hides the spinner and starts the
                // timer.
                if (isCloudPlay) {
                    queryAndPlayCloudVideo(0);
                } else {
                    queryAndPlayVideo(playTime);
                }
                break;
            case R.id.ll_right_img:
                //删除事件消息
                deleteRequest();
                break;
            case R.id.ll_pause:
                // Resuming restarts the player and reschedules timeRunable 1 s later; pausing
                // cancels it so the bar freezes.
                if (isPauseOrResume) {
                    isPauseOrResume = false;
                    pause.setBackgroundResource(R.drawable.pause);
                    if (isCloudPlay) {
                        if (mHlsPlayer != null) {
                            mHlsPlayer.start();
                        }
                    } else {
                        if (mVodPlayer != null) {
                            mVodPlayer.start();
                        }
                    }
                    mHandler.postDelayed(timeRunable, 1000);
                } else {
                    isPauseOrResume = true;
                    pause.setBackgroundResource(R.drawable.resume);
                    if (isCloudPlay) {
                        if (mHlsPlayer != null) {
                            mHlsPlayer.pause();
                        }
                    } else {
                        if (mVodPlayer != null) {
                            mVodPlayer.pause();
                        }
                    }
                    mHandler.removeCallbacks(timeRunable);
                }
                break;
            default:
                break;
        }
    }

    private void deleteRequest() {
        if (isActivityFinished()) {
            return;
        }
        //只有设备拥有者可以删除
        if (mOwned == 1) {
            showLoadingView();
            com.alibaba.fastjson.JSONObject paramsObj = new com.alibaba.fastjson.JSONObject();
            List<String> eventIds = new ArrayList<>();
            eventIds.add(message.getEventId());
            paramsObj.put("iotId", mDeviceId);
            paramsObj.put("eventIds", eventIds);
            IoTRequest ioTRequest = new IoTRequestBuilder()
                    .setPath("/vision/customer/event/delete/byeventids").setApiVersion("1.0.0").setAuthType("iotAuth").setParams(paramsObj.getInnerMap())
                    .build();

            new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest request, final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure is logged with the exception message before the
                            // network-error toast.
                            LogUtil.e("error:" + e.getMessage());
                            // A failure whose message mentions the hostname lookup hides the
                            // loading view and shows the network toast on a later post. Other
                            // failures do the same at once.
                            if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoadingView();
                                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                                    }
                                });
                            } else {
                                hideLoadingView();
                                ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                            }
                        }
                    });
                }

                @Override
                public void onResponse(IoTRequest request, final IoTResponse response) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingView();
                            // Only a 200 response sets the result and finishes; any other code
                            // only shows the network-error toast.
                            if (200 == response.getCode()) {
                                Intent intent = new Intent();
                                intent.putExtra("eId", message.getEventId());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                            }
                        }
                    });
                }
            });
        } else {
            // Users who do not own the device get a toast, and no request is sent.
            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.cannot_delete_events));
        }
    }

    //播放SD卡存储的视频
    protected void queryAndPlayVideoByTime(int beginTime, int endTime, long startSeconds) {
        // The range is the whole event day in seconds, with startSeconds passed through as the
        // caller computed it. The last argument is a fixed value given to the player.
        mVodPlayer.setDataSourceByLocalRecordTime(mDeviceId, beginTime, endTime, startSeconds, 99);
        mVodPlayer.start();
    }

    //隐藏其他信息
    private void hideOtherView() {
        // Landscape mode: fullscreen and no-limits window flags, then the navigation bar and menu
        // are hidden and the status bar made transparent.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getNavigationView().setVisibility(View.GONE);
        rlMenu.setVisibility(View.GONE);
        StatusBarUtil.transparencyBar(this);
    }

    //显示其他信息
    private void showOtherView() {
        // Reverses hideOtherView: clears both flags, restores the status bar colour and light
        // style, and shows the navigation bar and menu again.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
        StatusBarUtil.setLightStatusBar(this, true, false);
        getNavigationView().setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.VISIBLE);
    }

    //停止播放
    protected void stopVideo() {
        // Both players are stopped whichever one is active, so switching sources never leaves two
        // streams running.
        if (mHlsPlayer != null) {
            mHlsPlayer.stop();
        }
        if (mVodPlayer != null) {
            mVodPlayer.stop();
        }
    }

    //初始化云端存储的播放器
    protected void initCloudPlayer() {
        // 创建显示画面的View， 并设置最大缩放系数
        playerTextureview = new ZoomableTextureView(this);
        // Pinch zoom is limited to 4×.
        playerTextureview.setMaxScale(4.0f);
        playerTextureview.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                // A single tap toggles the controls; returning false leaves the event unconsumed.
                showOrHideController();
                return false;
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView view, MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView view, MotionEvent e) {

            }

            @Override
            public void onScaleChanged(ZoomableTextureView view, float scale) {

            }
        });
        // Each call adds a new texture view to flVideo.
        flVideo.addView(playerTextureview);

        // The player holds the application context instead of the activity.
        mHlsPlayer = new LVVodPlayer(getApplicationContext());

        mHlsPlayer.setTextureView(playerTextureview);
        // 回调监听
        mHlsPlayer.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                switch (state) {
                    // READY marks playback as running. timeRunable is removed before being posted
                    // so only one tick is ever queued.
                    case STATE_READY:
                        isPlay = true;
                        isPauseOrResume = false;
                        pause.setBackgroundResource(R.drawable.pause);
                        ivBack.setVisibility(View.GONE);
                        mHandler.removeCallbacks(timeRunable);
                        mHandler.postDelayed(timeRunable, 1000);
                        llController.setVisibility(View.VISIBLE);
                        dismissBuffering();
                        break;
                    case STATE_BUFFERING:
                        // The timer stops while buffering and restarts on the next READY.
                        mHandler.removeCallbacks(timeRunable);
                        showBuffering();
                        break;
                    case STATE_ENDED:
                        mHandler.removeCallbacks(timeRunable);
                        isPlay = false;
                        llController.setVisibility(View.GONE);
                        isPauseOrResume = true;
                        pause.setBackgroundResource(R.drawable.resume);
                        dismissBuffering();
                        // Only an end within the last 2 s resets to the replay menu. With
                        // totalTime 30, progress must be above 28; an earlier end just leaves the
                        // state paused.
                        if (mediaControllerProgress.getProgress() > totalTime - 2) {
                            stopVideo();
                            llMenu.setVisibility(View.VISIBLE);
                            tvTime.setText(getPlayTime(0, (int) totalTime));
                            mediaControllerProgress.setProgress(0);
                        }
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError error) {
                LogUtil.e("event", error.getMessage());
                // Any error stops both players and hides the spinner. Codes 6, 7 and 8 then show a
                // dialog whose confirm button closes the screen.
                resetVideoView(false);
                switch (error.getCode()) {
                    case 6:
                        showDisableDialog(getString(R.string.play_net_dev_err));
                        break;
                    case 7:
                    case 8:
                        showDisableDialog(getString(R.string.video_not_connect));
                        break;
                    // Code 1000 only clears the stored "is_yingjie" preference.
                    case 1000:
                        PreferenceUtils.getInstance().setBooleanValue("is_yingjie", false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onRenderedFirstFrame(int type) {

            }

            @Override
            public void onSeiInfoUpdate(byte[] data, int type, long stamp) {

            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] data, int type, long stamp) {

            }

        });
        // Completion only hides the spinner; the state changes are handled in the listener above.
        mHlsPlayer.setVodCompletionListener(new ILVVodPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                dismissBuffering();
            }
        });
    }

    //初始化SD存储的播放器
    protected void initSdPlayer() {
        // 创建显示画面的View, 并设置最大缩放系数
        playerTextureview = new ZoomableTextureView(this);
        playerTextureview.setMaxScale(4.0f);
        playerTextureview.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                showOrHideController();
                return false;
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView view, MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView view, MotionEvent e) {

            }

            @Override
            public void onScaleChanged(ZoomableTextureView view, float scale) {

            }
        });
        flVideo.addView(playerTextureview);

        // 点播播放器实例
        mVodPlayer = new LVVodPlayer(getApplicationContext());
        // 设置显示画面的View
        mVodPlayer.setTextureView(playerTextureview);
        // 回调监听
        mVodPlayer.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                switch (state) {
                    case STATE_READY://准备播放
                        isPlay = true;
                        isPauseOrResume = false;
                        pause.setBackgroundResource(R.drawable.pause);
                        ivBack.setVisibility(View.GONE);
                        llController.setVisibility(View.VISIBLE);
                        LogUtil.e("调用时间");
                        mHandler.removeCallbacks(timeRunable);
                        mHandler.postDelayed(timeRunable, 1000);
                        dismissBuffering();
                        break;
                    case STATE_BUFFERING:// 缓冲中
                        mHandler.removeCallbacks(timeRunable);
                        showBuffering();
                        break;
                    // Unlike the cloud listener, this does not cancel timeRunable or show the
                    // replay menu; that reset comes from timeRunable's totalTime check.
                    case STATE_ENDED:// 播放结束
                        isPlay = false;
                        llController.setVisibility(View.GONE);
                        isPauseOrResume = true;
                        pause.setBackgroundResource(R.drawable.resume);
                        dismissBuffering();
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError error) {
                // Same error mapping as the cloud player: stop, hide the spinner, and show a
                // closing dialog for codes 6 to 8.
                resetVideoView(false);
                switch (error.getCode()) {
                    case 6:
                        showDisableDialog(getString(R.string.play_net_dev_err));
                        break;
                    case 7:
                    case 8:
                        showDisableDialog(getString(R.string.video_not_connect));
                        break;
                    case 1000:
                        PreferenceUtils.getInstance().setBooleanValue("is_yingjie", false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onRenderedFirstFrame(int type) {

            }

            @Override
            public void onSeiInfoUpdate(byte[] data, int type, long stamp) {

            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] data, int type, long stamp) {

            }
        });
        //播放完成隐藏loading
        mVodPlayer.setVodCompletionListener(new ILVVodPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                dismissBuffering();
            }
        });
    }

    //播放SD卡视频
    private void queryAndPlayVideo(long nextTime) {

        //判断是不是休眠状态
        if (properties != null) {
            // A sleeping device is woken instead of played. The push handler restarts this call
            // with playTime once PlaybackReady is 1 and isClickPlay is still set.
            if (properties.getSleepState() == 1) {
                showBuffering();
                mHandler.post(KeepHeartRunnable);
                return;
            }
        }
        // Nothing happens until initSdPlayer has run, which only getRecordList does on a match.
        if (mVodPlayer != null) {
            mVodPlayer.stop();
            // nextTime is absolute in milliseconds, so the offset is taken from midnight of the
            // event day; playTime at 10:00:00 gives 36,000,000.
            long second = nextTime - beginTime;
            queryAndPlayVideoByTime((int) (beginTime / 1000), (int) (endTime / 1000), second);
        }
    }

    /**
     * Heartbeat counter shared by every run of KeepHeartRunnable.
     */
    private int num = 0;
    //唤醒设备定时任务
    Runnable KeepHeartRunnable = new Runnable() {
        @Override
        public void run() {
            num++;
            //每隔200毫秒发送一次心跳唤醒设备，共发送9次
            if (num < 10) {
                miniKeepHeartBeat();
                mHandler.postDelayed(this, 200);
            } else {
                num = 0;
            }
        }
    };

    /**
     * 设备保持心跳
     */
    public void miniKeepHeartBeat() {
        // The heartbeat result is only logged; waking is detected through the pushed properties.
        IPCManager.getInstance().getDevice(mDeviceId).keepHeartBeat(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                LogUtil.e("30S一次", String.valueOf(result));
            }
        });
    }

    //播放云端视频
    private void queryAndPlayCloudVideo(final long beginSecond) {

        // Nothing plays until initCloudPlayer has run. videoBean is set in the same cloud match
        // that creates the player, so it is non-null here.
        if (mHlsPlayer != null) {
            setFilenameToPlayer(videoBean.getFileName(), beginSecond);
        }
    }

    /**
     * Stops both players first, then loads the cloud file at the caller's start value and starts
     * it.
     */
    protected void setFilenameToPlayer(String fileName, long startSeconds) {
        //  先停止播放
        stopVideo();
        // 设置文件名给播放器， 开始播放
        mHlsPlayer.setDataSourceByCloudRecordFileName(mDeviceId, fileName, startSeconds);
        mHlsPlayer.start();
    }

    //显示隐藏状态
    private void showOrHideController() {
        // Taps before playback starts do nothing, so the controls cannot appear over the event
        // picture.
        if (isPlay) {
            if (llController.getVisibility() == View.VISIBLE) {
                llController.setVisibility(View.GONE);
            } else {
                llController.setVisibility(View.VISIBLE);
            }
        }
    }

    //显示状态
    private void showBuffering() {
        if (isActivityFinished()) {
            return;
        }
        // Posting to the UI thread lets player callbacks call this from any thread. The visibility
        // check keeps a running spinner from restarting its animation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ivLoading.getVisibility() == View.GONE) {
                    ivLoading.startAnimation(rotate);
                    ivLoading.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private boolean isActivityFinished() {
        // Used to drop callbacks that arrive after the user has left.
        return isFinishing() || isDestroyed();
    }

    //隐藏loading
    private void dismissBuffering() {
        if (isActivityFinished()) {
            return;
        }
        // The animation is cleared before the view is hidden; a view that is still animating can
        // keep drawing even while GONE.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ivLoading.getVisibility() == View.VISIBLE) {
                    ivLoading.clearAnimation();
                    ivLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    //播放出错提示dialog
    private void showDisableDialog(final String message) {
        // Error dialog with one visible button. Confirm dismisses it and closes the screen; the
        // cancel button is hidden.
        NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.prompt));
                ((TextView) holder.getView(R.id.message)).setText(message);
                ((TextView) holder.getView(R.id.btn_yes)).setText(getResources().getString(R.string.confirm));
                ((TextView) holder.getView(R.id.btn_no)).setVisibility(View.GONE);
                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    //退出
    private void exitSetting() {
        // The result of leaving the setting state is ignored.
        IPCManager.getInstance().getDevice(mDeviceId).exitSetting(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
            }
        });
    }

    //进入
    private void enterSetting() {
        // The result of entering the setting state is ignored; it is called when the push reports
        // PlaybackReady 1.
        IPCManager.getInstance().getDevice(mDeviceId).enterSetting(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
            }
        });
    }

    //恢复初始化
    private void resetVideoView(boolean isRotate) {
        // Stops playback, then shows the spinner when isRotate is true and hides it otherwise; the
        // error handlers pass false.
        stopVideo();
        if (isRotate) {
            showBuffering();
        } else {
            dismissBuffering();
        }
    }
}
