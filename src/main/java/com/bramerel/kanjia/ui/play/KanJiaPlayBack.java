/*
 * Plays back one day of a camera device's stored recordings, with a draggable timeline, a
 * seven-day date strip, a paged list of the day's events, and recording, snapshot, mute and
 * orientation controls. onCreate turns the intent extras into a day window (beginTime, endTime,
 * currentTime in milliseconds). It then either wakes a sleeping device with heartbeats or calls
 * initData, which loads read-event ids, the first event page, the segment list and the month's
 * record flags. processCardVideoListResponse pages through the segments into videoList, hands them
 * to the timeline and starts playback through queryAndPlayVideo. The player listener then drives
 * the covers, spinner and timers while a one-second runnable keeps the timeline at the play
 * position. Property messages from ChannelManager update the stored sleep and playback-ready state
 * and can restart playback or the whole load.
 */
package com.bramerel.kanjia.ui.play;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.demo.ipcview.utils.StringUtil;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.devmodel.IPCDevice;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.KanJiaEvent;
import com.bramerel.kanjia.bean.ReadEvent;
import com.bramerel.kanjia.bean.RecordVideoBean;
import com.bramerel.kanjia.bean.Week;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.StatusBarUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.adapter.KanJiaMessageListAdapter;
import com.bramerel.kanjia.ui.adapter.WeekAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.widget.ScreenshotNotifyView;
import com.bramerel.kanjia.widget.ZFTimeLine;
import com.bramerel.kanjia.widget.ZoomableTextureView;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The EasyPermissions callbacks serve only the storage request made by the record and snapshot
 * buttons, which pass request code 1.
 */
public class KanJiaPlayBack extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.btn_no)
    TextView btnNo;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.classic_footer)
    ClassicsFooter classicFooter;
    @BindView(R.id.classic_header)
    ClassicsHeader classicHeader;
    @BindView(R.id.click_date)
    ImageView clickDate;
    @BindView(R.id.display_screenshot_snv)
    ScreenshotNotifyView displayScreenshotSnv;
    @BindView(R.id.gv_date)
    GridView gvDate;
    @BindView(R.id.imageView12)
    ImageView imageView12;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_date)
    LinearLayout imgDate;
    @BindView(R.id.img_full_voice)
    ImageView imgFullVoice;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_horizontal_control)
    ImageView ivHorizontalControl;
    @BindView(R.id.iv_horizontal_record)
    ImageView ivHorizontalRecord;
    @BindView(R.id.iv_horizontal_snapshot)
    ImageView ivHorizontalSnapshot;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_vertical_control)
    ImageView ivVerticalControl;
    @BindView(R.id.iv_vertical_full)
    ImageView ivVerticalFull;
    @BindView(R.id.iv_vertical_record)
    ImageView ivVerticalRecord;
    @BindView(R.id.iv_vertical_snap)
    ImageView ivVerticalSnap;
    @BindView(R.id.iv_vertical_voice)
    ImageView ivVerticalVoice;
    @BindView(R.id.ll_date)
    RelativeLayout llDate;
    @BindView(R.id.ll_dialog)
    LinearLayout llDialog;
    @BindView(R.id.ll_five)
    LinearLayout llFive;
    @BindView(R.id.ll_horizontal_menu1)
    LinearLayout llHorizontalMenu1;
    @BindView(R.id.ll_no_video)
    LinearLayout llNoVideo;
    @BindView(R.id.ll_record_time)
    LinearLayout llRecordTime;
    @BindView(R.id.ll_sleep)
    LinearLayout llSleep;
    @BindView(R.id.ll_vert_menu)
    LinearLayout llVertMenu;
    @BindView(R.id.ll_vertical_control)
    LinearLayout llVerticalControl;
    @BindView(R.id.ll_vertical_full)
    LinearLayout llVerticalFull;
    @BindView(R.id.ll_vertical_record)
    LinearLayout llVerticalRecord;
    @BindView(R.id.ll_vertical_snap)
    LinearLayout llVerticalSnap;
    @BindView(R.id.ll_vertical_voice)
    LinearLayout llVerticalVoice;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.message_listview)
    ListView messageListview;
    @BindView(R.id.none_message_tv)
    TextView noneMessageTv;
    @BindView(R.id.noneMessageView)
    ConstraintLayout noneMessageView;
    @BindView(R.id.player_textureview)
    ZoomableTextureView playerTextureview;
    @BindView(R.id.prompt_icon)
    ImageView promptIcon;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_1)
    LinearLayout rl1;
    @BindView(R.id.rl_hor_title)
    RelativeLayout rlHorTitle;
    @BindView(R.id.rl_message_content)
    RelativeLayout rlMessageContent;
    @BindView(R.id.rl_vertical_menu)
    RelativeLayout rlVerticalMenu;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.scalePanel)
    ZFTimeLine scalePanel;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_click_wake)
    TextView tvClickWake;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_no_video)
    TextView tvNoVideo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_vertical_time)
    Chronometer tvVerticalTime;

    /**
     * Both are read from intent extras in onCreate. iotId keys the IPCManager device, the LitePal
     * property lookup, the event query and the preference keys.
     */
    private String iotId = "", deviceName = "";

    /**
     * The extra keys here must match the ones read in onCreate. A flag of 0 makes the first
     * segment load play the day's last segment. Any other value plays from the time derived from
     * selectDay.
     */
    public static void startAct(Activity mActivity, String iotId, String name, String selectDay, int flag) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("device_name", name);
        intent.putExtra("select_day", selectDay);
        intent.putExtra("flag", flag);
        intent.setClass(mActivity, KanJiaPlayBack.class);
        mActivity.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    public static void startAct(Context context, String iotId, String name, String selectDay, int flag) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("iotId", iotId);
        intent.putExtra("device_name", name);
        intent.putExtra("select_day", selectDay);
        intent.putExtra("flag", flag);
        intent.setClass(context, KanJiaPlayBack.class);
        context.startActivity(intent);
    }

    /**
     * Holds the events shown in the list. A page-0 response replaces the reference, and later
     * pages are appended to it, so the adapter is handed the list again after each response.
     */
    private List<KanJiaEvent.Message> eventList = new ArrayList<>();
    /**
     * Number of events asked for per request.
     */
    private final int PAGE_SIZE = 50;
    /**
     * Zero-based event page index. Load-more increments it, a failed request steps it back, and
     * refresh and switchToDate reset it to 0.
     */
    private int mRequestPage = 0;
    /**
     * Segments of the selected day, with begin and end times in seconds. The list is kept sorted
     * by beginTime ascending after each page is added, and switchToDate clears it, so its last
     * element is the latest segment.
     */
    private List<RecordVideoBean> videoList = new ArrayList<>();
    /**
     * True while the player is writing a recording. The record buttons read it to choose between
     * starting and stopping.
     */
    private boolean isRecord = false;
    /**
     * beginTime, endTime and currentTime are epoch milliseconds. They hold the selected day's
     * 00:00:00, its 23:59:59 and the playback position, which is always measured from beginTime.
     */
    private long beginTime;
    private long endTime;
    private long currentTime;
    /**
     * Selected day in yyyy-MM-dd form, used to build the event query bounds and the month lookup.
     */
    private String selectDay;
    /**
     * Video area height for a 16:9 picture at full screen width, set in onCreate before any layout
     * params use it.
     */
    private int height;
    /**
     * Stays true until the first STATE_READY. While it is true, resumeVideo does nothing, so
     * onResume on first launch cannot start playback before the segment list has loaded.
     */
    private boolean isFirst = true;
    /**
     * Sound state. The player starts muted, matching the initial false.
     */
    private boolean isVoice = false;
    /**
     * Play/pause toggle state shared by both control buttons and the error cover.
     */
    private boolean isplay = false;
    private List<String> dates = new ArrayList<>();
    /**
     * Current orientation as last reported to onConfigurationChanged. It starts as portrait in
     * initView.
     */
    private int screenOrientation;
    /**
     * params sizes the video area in portrait and fullParams in landscape. date0params and
     * date95params set the top margin of the date bar in portrait and landscape respectively.
     */
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams date0params;
    private LinearLayout.LayoutParams date95params;
    private LinearLayout.LayoutParams fullParams;
    /**
     * Chooses the start point after a segment load: 0 plays the day's last segment and 1 plays
     * from currentTime. switchToDate always sets it to 1.
     */
    private int flag = 0;
    private WeekAdapter weekAdapter;
    private KanJiaDeviceProperties mProperties;
    /**
     * fiveTimer caps continuous playback: it is started on each STATE_READY, and when it finishes
     * it stops the player and shows the tap-to-resume overlay. hideStateTimer hides the landscape
     * controls after 5 seconds.
     */
    private CountDownTimer fiveTimer;
    private CountDownTimer hideStateTimer;
    /**
     * File the current recording is written to. It is handed to the save dialog when recording
     * stops.
     */
    private File videoFile;
    /**
     * Last parsed event response. Load-more reads its isNextValid to decide whether another page
     * exists.
     */
    private KanJiaEvent mEvent;
    private LVVodPlayer mVodPlayer;
    private KanJiaMessageListAdapter messageListAdapter;
    private Animation rotate;
    /**
     * Set when a tapped event falls inside a known segment, and reset before playback, so each tap
     * starts from false.
     */
    private boolean isHaveRecord = false;

    /**
     * The result is ignored. It is called when the device reports PlaybackReady as 1.
     */
    private void enterSetting() {
        IPCManager.getInstance().getDevice(iotId).enterSetting(new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object result) {
            }
        });
    }

    /**
     * Called from onPause only for devices whose capability string contains "wakeinstt".
     */
    private void exitSetting() {
        IPCManager.getInstance().getDevice(iotId).exitSetting(new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object result) {
            }
        });
    }

    // 加载权限
    private String[] permsStorage = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Android 13 media permissions. Record and snapshot accept either this set or the older
     * storage set.
     */
    private String[] permsStorage2 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_back);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division happens before the multiply. For example, a width of 1080 gives 1080 /
        // 16 = 67, and 67 * 9 = 603 pixels.
        height = dm.widthPixels / 16 * 9;

        // Must run before any bound view is used, which starts with scalePanel below.
        ButterKnife.bind(this);
        iotId = getIntent().getStringExtra("iotId");
        deviceName = getIntent().getStringExtra("device_name");
        selectDay = getIntent().getStringExtra("select_day");
        flag = getIntent().getIntExtra("flag", 0);

        // Takes the first stored property row for this device. If none exists, mProperties stays
        // null, and every later use checks for that.
        List<KanJiaDeviceProperties> pro = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
        if (pro != null && pro.size() > 0) {
            mProperties = pro.get(0);
        }

        // With no day given, the window is today. Playback starts at midnight here, but with flag
        // 0 the first load replaces that start point with the latest segment.
        if (TextUtils.isEmpty(selectDay)) {
            selectDay = DateUtil.date2String("yyyy-MM-dd", new Date());
            beginTime = DateUtil.getTimesmorning();
            endTime = DateUtil.getTimesnight();
            currentTime = beginTime;
        } else {
            // currentTime is parsed from the extra as passed. Only after that is selectDay reduced
            // to yyyy-MM-dd and used to build the 00:00:00 and 23:59:59 bounds.
            currentTime = DateUtil.dateToStamp(selectDay);
            selectDay = DateUtil.converToStandardTime(selectDay, "yyyy-MM-dd");
            beginTime = DateUtil.dateToStamp(selectDay + " 00:00:00");
            endTime = DateUtil.dateToStamp(selectDay + " 23:59:59");
        }

        scalePanel.switchTodate(beginTime, endTime, currentTime);

        // The timers are built before initView so the player listener, the timeline listener and
        // onPause always find them non-null.
        initTimer();

        initView();

        // A sleeping device is only woken here. The data load then waits for a PlaybackReady
        // message, which calls initData because videoList is still empty.
        if (mProperties != null && mProperties.getSleepState() == 1) {
            mHandler.post(KeepHeartRunnable);
        } else {
            initData();
        }
    }

    private void initTimer() {
        // 15 * 60 * 1000 = 900,000 ms. The ticks are ignored, and only onFinish acts.
        fiveTimer = new CountDownTimer(15 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                llFive.setVisibility(View.VISIBLE);
                ivLoading.clearAnimation();
                ivLoading.setVisibility(View.GONE);
                fiveTimer.cancel();
                mVodPlayer.stop();
            }
        };
        // 5,000 ms of inactivity before HideController runs. Any orientation check is done inside
        // HideController.
        hideStateTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                HideController();
                hideStateTimer.cancel();
            }
        };
    }

    private void initView() {
        screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        // weeks holds the strip entries that getMonthRecord marks and that the grid and
        // switchToDate read.
        weeks = DateUtil.get7Days();
        weekAdapter = new WeekAdapter(KanJiaPlayBack.this.mBaseActivity, weeks);
        gvDate.setAdapter(weekAdapter);
        gvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                weekAdapter.setClickPosition(position);
                // A tapped day reloads everything for that date with playback positioned at its
                // midnight.
                selectDay = weeks.get(position).getDate();
                String begin = selectDay + " 00:00:00";
                String end = selectDay + " 23:59:59";
                switchToDate(DateUtil.dateToStamp(begin), DateUtil.dateToStamp(end), DateUtil.dateToStamp(begin), selectDay);
            }
        });

        // Highlights the last entry. switchToDate moves the highlight when another listed day is
        // chosen.
        weekAdapter.setClickPosition(weeks.size() - 1);


        // 拦截点击，避免穿透到对话框下方的视图
        llDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        date0params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        date0params.topMargin = 0;
        date95params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative 70 dp margin pulls the date bar up over the full-screen video in landscape.
        date95params.topMargin = DisplayUtil.dip2px(mBaseActivity, -70);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        fullParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rlVideo.setLayoutParams(params);
        tvTitle.setText(deviceName);
        tvName.setText(deviceName);

        rotate = AnimationUtils.loadAnimation(this, R.anim.live_loading);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        ivLoading.startAnimation(rotate);

        // This local RelativeLayout params shadows the field of the same name only within
        // initView.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        params.bottomMargin = 0;
        refreshLayout.setLayoutParams(params);
        // With auto load-more off, the next page is fetched only on an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 0 makes the response replace eventList rather than append to it.
                mRequestPage = 0;
                refreshEvent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Another page is asked for only when the last response reported one. Otherwise
                // the footer is closed and a "no more" toast appears.
                if (mEvent != null && mEvent.isNextValid()) {
                    mRequestPage++;
                    refreshEvent();
                } else {
                    refreshlayout.finishLoadMore();
                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.no_more));
                }
            }
        });
        classicHeader.setEnableLastTime(false);

        // The adapter gets the same readList object that getReadMessage later clears and refills.
        messageListAdapter = new KanJiaMessageListAdapter(mBaseActivity, eventList, readList);
        messageListview.setAdapter(messageListAdapter);
        messageListview.setOnItemClickListener(new MessageItemClickListener());

        // Requires height to be set already, because the texture view's start scale and center
        // come from it.
        initPlayer();

        scalePanel.setListener(new ZFTimeLine.OnZFTimeLineListener() {
            @Override
            public void didMoveToDate(long date, String dateString, int move) {
                // Dragging cancels the auto-hide and stops the one-second ticker, which would
                // otherwise move the timeline back to the player position.
                hideStateTimer.cancel();
                mHandler.removeCallbacks(myRunnable);
                // An empty dateString is treated as a spot with no video: playback stops and the
                // swipe-to-segment cover shows.
                if (TextUtils.isEmpty(dateString)) {
                    showCoverSwipToPlay();
                    mVodPlayer.stop();
                } else {
                    queryAndPlayVideo(date);
                }
            }

            @Override
            public void didMoveCurrent(long beginTime, long endTime, long currentTime) {
                hideStateTimer.cancel();
                mHandler.removeCallbacks(myRunnable);
                switchToDate(beginTime, endTime, currentTime, DateUtil.stampToDate1(beginTime));
            }
        });
    }

    /**
     * For a sleeping device, only the target time is stored and heartbeats are sent. The
     * PlaybackReady message later calls this again with currentTime. Otherwise the day bounds are
     * converted to seconds, and the seek is the offset from midnight in milliseconds; for example,
     * 01:30 gives 5,400,000.
     */
    private void queryAndPlayVideo(long currentTime) {
        if (mProperties != null && mProperties.getSleepState() == 1) {
            this.currentTime = currentTime;
            hideCoverStateView();
            showBuffering();
            mHandler.post(KeepHeartRunnable);
        } else {
            mVodPlayer.stop();
            this.queryAndPlayVideoByTime((int) (beginTime / 1000), (int) (endTime / 1000), currentTime - beginTime);
        }
    }

    /**
     * The source must be set before start. start and end are epoch seconds, and seekTime is
     * milliseconds from startTime.
     */
    protected void queryAndPlayVideoByTime(int startTime, int endTime, long seekTime) {
        mVodPlayer.setDataSourceByLocalRecordTime(iotId, startTime, endTime, seekTime, 99);
        mVodPlayer.start();
    }


    protected void initPlayer() {
        playerTextureview.setMaxScale(4f);
        // The first argument is height over DisplayUtil.screenWidthPx / 16 * 9. With both widths
        // at 1080 that is 603 / 603 = 1.0. The center is half the screen width and half the video
        // height.
        playerTextureview.start(height * 1.0f / (DisplayUtil.screenWidthPx / 16 * 9 * 1.0f),
                DisplayUtil.screenWidthPx / 2, height / 2);

        playerTextureview.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                // A single tap toggles the controls for the current orientation.
                showOrHideController();
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView view, MotionEvent e) {

            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView view, MotionEvent e) {
                return false;
            }

            @Override
            public void onScaleChanged(ZoomableTextureView view, float scaleFactor) {

            }
        });
        mVodPlayer = new LVVodPlayer(getApplicationContext());
        mVodPlayer.setTextureView(playerTextureview);
        // Starts muted so the sound state matches isVoice being false.
        mVodPlayer.mute(true);
        // Keeps the last frame on screen after stop, so the picture stays under the covers.
        mVodPlayer.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        mVodPlayer.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                switch (lvPlayerState) {
                    case STATE_BUFFERING:
                        //Buffering...
                        fiveTimer.cancel();
                        hideCoverStateView();
                        showBuffering();
                        keepScreenLight();
                        break;
                    case STATE_READY:
                        //Playing...providing normal playing
                        fiveTimer.start();
                        llFive.setVisibility(View.GONE);
                        // In landscape the controls hide after 5 seconds; in portrait the vertical
                        // menu is shown instead.
                        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                            hideStateTimer.start();
                        } else {
                            llVertMenu.setVisibility(View.VISIBLE);
                        }
                        isplay = true;
                        ivVerticalControl.setBackgroundResource(R.drawable.pause);
                        ivHorizontalControl.setBackgroundResource(R.drawable.pause);
                        // Clearing isFirst lets onResume and the overlay tap resume at currentTime
                        // from now on.
                        isFirst = false;
                        hideCoverStateView();
                        dismissBuffering();
                        // Removing the ticker before posting it keeps only one ticker loop
                        // running.
                        mHandler.removeCallbacks(myRunnable);
                        mHandler.postDelayed(myRunnable, 1000);
                        break;
                    case STATE_ENDED:
                        //Player stopped...
                        fiveTimer.cancel();
                        dismissBuffering();
                        //播放结束允许锁屏
                        stopScreenLight();
                        ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                        ivVerticalRecord.setBackgroundResource(R.drawable.full_off_record);
                        llRecordTime.setVisibility(View.GONE);
                        tvVerticalTime.stop();
                        isRecord = false;
                        // Segment end times are in seconds and currentTime is in milliseconds,
                        // hence the * 1000L. The play-done cover with its play icon appears only
                        // at or past the last segment's end.
                        if (videoList != null && videoList.size() > 0 && currentTime >= videoList.get(videoList.size() - 1).getEndTime() * 1000L) {
                            showEndTime();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                // The view is reset first. The end-of-day case then wins over the code-specific
                // covers.
                fiveTimer.cancel();
                //Video Stopped...
                resetVideoView(false);
                int errCode = lvPlayerError.getCode();
                if (errCode == 1000) {
                    PreferenceUtils.getInstance().setBooleanValue("is_yingjie", false);
                }
                if (videoList != null && videoList.size() > 0 && currentTime >= videoList.get(videoList.size() - 1).getEndTime() * 1000L) {
                    showEndTime();
                    return;
                }
                // Code 6 shows the offline cover. Codes 7 and 8 show the not-connected cover with
                // a play button. Any other code leaves only the reset view.
                switch (errCode) {
                    case 6:
                        showCoverOffline();
                        break;
                    case 7:
                        showCoverNotConnect();
                        break;
                    case 8:
                        showCoverNotConnect();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
                //New VideoSize
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
                //SEI Information
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onRenderedFirstFrame(int i) {
                //First frame is coming...
            }

            @Override
            public void onVideoJitterBufferEmpty() {
            }
        });

        mVodPlayer.setVodCompletionListener(new ILVVodPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                //Player stopped...
                dismissBuffering();
                hideCoverStateView();
            }
        });


    }

    /**
     * Called by hideStateTimer. It slides the title up, the side menu left and the date bar down,
     * each by its own size. It acts only in landscape while the title is showing.
     */
    private void HideController() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rlHorTitle.getVisibility() == View.VISIBLE) {
                rlHorTitle.setVisibility(View.GONE);
                rlHorTitle.startAnimation(moveToViewAnim(0, 0, 0, -1));

                llHorizontalMenu1.setVisibility(View.GONE);
                llHorizontalMenu1.startAnimation(moveToViewAnim(0, -1, 0, 0));

                llDate.setVisibility(View.GONE);
                llDate.startAnimation(moveToViewAnim(0, 0, 0, 1));
            }
        }
    }

    /**
     * In landscape the title's visibility decides the direction for all three controls. Showing
     * them starts the 5-second auto-hide, and hiding them cancels it. In portrait only the
     * vertical menu slides down or up.
     */
    private void showOrHideController() {
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rlHorTitle.getVisibility() == View.VISIBLE) {
                rlHorTitle.setVisibility(View.GONE);
                rlHorTitle.startAnimation(moveToViewAnim(0, 0, 0, -1));

                llHorizontalMenu1.setVisibility(View.GONE);
                llHorizontalMenu1.startAnimation(moveToViewAnim(0, -1, 0, 0));

                llDate.setVisibility(View.GONE);
                llDate.startAnimation(moveToViewAnim(0, 0, 0, 1));

                hideStateTimer.cancel();
            } else {
                hideStateTimer.start();

                rlHorTitle.setVisibility(View.VISIBLE);
                rlHorTitle.startAnimation(moveToViewAnim(0, 0, -1, 0));

                llHorizontalMenu1.setVisibility(View.VISIBLE);
                llHorizontalMenu1.startAnimation(moveToViewAnim(-1, 0, 0, 0));

                llDate.setVisibility(View.VISIBLE);
                llDate.startAnimation(moveToViewAnim(0, 0, 1, 0));
            }
        } else {
            if (llVertMenu.getVisibility() == View.VISIBLE) {
                llVertMenu.setVisibility(View.GONE);
                llVertMenu.startAnimation(moveToViewAnim(0, 0, 0, 1));
            } else {
                llVertMenu.setVisibility(View.VISIBLE);
                llVertMenu.startAnimation(moveToViewAnim(0, 0, 1, 0));
            }
        }
    }

    /**
     * Keep screen lit
     */
    public void keepScreenLight() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Allow screen off
     */
    public void stopScreenLight() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showCoverOffline() {
        showErrorCoverStateView(getString(R.string.video_device_offline), false);
    }

    private void showEndTime() {
        showErrorCoverStateView(getString(R.string.play_done), true);
    }

    /**
     * Calls from other threads are reposted to the main looper, so views are touched only there.
     * An empty message keeps the previous text. A visible play icon also switches both controls to
     * the paused state.
     */
    private void showErrorCoverStateView(final String errMsg, final boolean showPlayIcon) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorCoverStateView(errMsg, showPlayIcon);
                }
            });
            return;
        }
        if (!TextUtils.isEmpty(errMsg)) {
            tvNoVideo.setText(errMsg);
        }
        if (showPlayIcon) {
            ivPlay.setVisibility(View.VISIBLE);
            isplay = false;
            ivVerticalControl.setBackgroundResource(R.drawable.resume);
            ivHorizontalControl.setBackgroundResource(R.drawable.resume);
        } else {
            ivPlay.setVisibility(View.GONE);
        }
        llNoVideo.setVisibility(View.VISIBLE);
    }

    private void showCoverNoneVideo() {
        showErrorCoverStateView(getString(R.string.video_no_video), false);
    }

    private void showCoverDataError() {
        showErrorCoverStateView(getString(R.string.video_data_err), false);
    }

    /**
     * Hides both the text cover and the event picture that a tapped event without video shows.
     */
    private void hideCoverStateView() {
        llNoVideo.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
    }

    /**
     * Shows the play button so the user can retry through iv_play.
     */
    private void showCoverNotConnect() {
        showErrorCoverStateView(getString(R.string.video_not_connect), true);
    }

    private void showCoverSwipToPlay() {
        showErrorCoverStateView(getString(R.string.video_swip_to_section), false);
    }

    private boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Runs on the UI thread and starts the rotation only when the spinner is hidden, so repeated
     * calls do not restart the animation. Calls are ignored once the activity is finishing or
     * destroyed.
     */
    private void showBuffering() {
        if (isActivityFinished()) {
            return;
        }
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

    /**
     * The spinner is hidden only if it is showing. Like showBuffering, it does nothing after the
     * activity is finishing.
     */
    private void dismissBuffering() {
        if (isActivityFinished()) {
            return;
        }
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

    /**
     * With true, the spinner stays and the cover is cleared. With false, the player and the ticker
     * are stopped and the spinner is hidden.
     */
    private void resetVideoView(boolean isQualityChange) {
        stopVideo();
        if (isQualityChange) {
            showBuffering();
            hideCoverStateView();
        } else {
            mVodPlayer.stop();
            mHandler.removeCallbacks(myRunnable);
            dismissBuffering();
        }
    }

    /**
     * Created by initData, so it is null until the first data load.
     */
    private Runnable myRunnable;

    /**
     * Read ids are loaded before the event query so the list can mark read rows. The segment query
     * gets the day bounds in seconds, with at most 100 records per page and event type 0.
     */
    private void initData() {
        getReadMessage();
        refreshEvent();
        getCardVideoList(beginTime / 1000, beginTime / 1000, endTime / 1000, 100, 0);
        // The player position is relative to beginTime because the seek was. For example, a
        // position of 3,600,000 ms puts currentTime at 01:00. At endTime, both bounds move forward
        // by 86,400,000 ms into the next day. This runnable then stops reposting itself because
        // initData creates a new one.
        myRunnable = new Runnable() {
            @Override
            public void run() {
                if (mVodPlayer.getCurrentPositionMs() > 0) {
                    currentTime = beginTime + mVodPlayer.getCurrentPositionMs();
                    scalePanel.moveTodate(currentTime);
                }
                if (currentTime >= endTime) {
                    //自动跳转
                    switchToDate(beginTime + 24L * 60L * 60L * 1000L, endTime + 24L * 60L * 60L * 1000L,
                            beginTime + 24L * 60L * 60L * 1000L,
                            DateUtil.stampToDate1(beginTime + 24L * 60L * 60L * 1000L));
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            }
        };

        // Marks the strip days of the selected month that have recordings.
        getMonthRecord(selectDay);
    }

    /**
     * The month is sent as yyyyMM. In RecordFlags, each '1' at index i marks the date
     * DateUtil.timeStr builds from that month and i. Any strip entry with that date is flagged,
     * and the raw flags are cached under "iotId|yyyyMM".
     */
    private void getMonthRecord(String date) {
        IPCManager.getInstance().getDevice(iotId).QueryMonthRecord(DateUtil.converToStandardTime2(date, "yyyyMM")
                , new IPanelCallback() {
                    @Override
                    public void onComplete(boolean isSuccess, Object result) {
                        if (isSuccess && result != null) {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(result.toString());
                            int code = object.getInteger("code");
                            if (code == 200) {
                                com.alibaba.fastjson.JSONObject dataObj = object.getJSONObject("data");
                                String flags = dataObj.getString("RecordFlags");
                                if (!TextUtils.isEmpty(flags)) {
                                    char[] tmpChar = flags.toCharArray();
                                    for (int i = 0; i < tmpChar.length; i++) {
                                        if (tmpChar[i] == '1') {
                                            String time = DateUtil.timeStr(DateUtil.converToStandardTime2(date, "yyyyMM"), i);
                                            for (int j = 0; j < weeks.size(); j++) {
                                                if (weeks.get(j).getDate().equals(time)) {
                                                    weeks.get(j).setCheck(true);
                                                }
                                            }
                                        }
                                    }
                                    // Today's day of the month, read as a number.
                                    int day = Integer.parseInt(DateUtil.date2String("dd", new Date()));
                                    // The seven-day strip ends today. Before the 7th of
                                    // the month it reaches back into the previous month;
                                    // on the 3rd, for example, it shows the last four days
                                    // of the previous month. Those days are marked from
                                    // that month's flags, queried once from the selectDay query.
                                    if (day < 7 && date.equals(selectDay)) {
                                        getMonthRecord(DateUtil.lastMonthStr(date));
                                    }
                                }
                                // The grid is refreshed even when no flags came back.
                                weekAdapter.notifyList(weeks);
                                PreferenceUtils.getInstance().setStirngValue(iotId + "|" + DateUtil.converToStandardTime2(date, "yyyyMM"), flags);
                            }
                        }
                    }
                });
    }

    /**
     * LitePal rows of events already opened. Index 0 is the row deleted when the 500-row cap is
     * reached.
     */
    private List<ReadEvent> readEventList = new ArrayList<>();
    /**
     * Event ids of readEventList. The same list object is shared with the adapter.
     */
    private List<String> readList = new ArrayList<>();
    private List<Week> weeks = new ArrayList<>();

    /**
     * Clears and refills the shared list in place, so the adapter's reference stays valid, and
     * hands it over again.
     */
    private void getReadMessage() {
        readList.clear();
        readEventList = LitePal.findAll(ReadEvent.class);
        for (ReadEvent event : readEventList) {
            readList.add(event.getEventId());
        }
        messageListAdapter.setReadList(readList);
    }

    /**
     * Used in landscape. The dialog is offset to half the screen height minus 150 dp, pinned to
     * the bottom and 280 dp wide.
     */
    private void showFullCalendarDialog() {
        FullCalendarDialog fullCalendarDialog = new FullCalendarDialog(mBaseActivity, selectDay, iotId);
        fullCalendarDialog.showDialog(DisplayUtil.screenhightPx / 2 - DisplayUtil.dip2px(mBaseActivity, 150), 0);
        fullCalendarDialog.setCanceledOnTouchOutside(true);
        fullCalendarDialog.setCancelable(true);
        Window dialogWindow = fullCalendarDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = DisplayUtil.dip2px(mBaseActivity, 280);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Used in portrait. The dialog is pinned to the bottom and takes the full display width.
     */
    private void showCalendarDialog() {
        CalendarDialog calendarDialog = new CalendarDialog(mBaseActivity, selectDay, iotId);
        calendarDialog.showDialog(0, 0);
        calendarDialog.setCanceledOnTouchOutside(true);
        calendarDialog.setCancelable(true);
        Display display = mBaseActivity.getWindowManager().getDefaultDisplay();
        Window dialogWindow = calendarDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = display.getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timers, clears the record flag and stops the player whenever the screen leaves
        // the foreground.
        if (mProperties != null && mProperties.getDeviceCaps().contains("wakeinstt")) {
            exitSetting();
        }
        hideStateTimer.cancel();
        fiveTimer.cancel();
        isRecord = false;
        stopVideo();
    }

    @Override
    protected void onStop() {
        // Cleanup runs only when BaseActivity's isRelease() returns true. The message listener and
        // both handler runnables are removed so nothing acts on a stopped screen.
        super.onStop();
        if (isRelease()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
            mHandler.removeCallbacks(myRunnable);
            if (KeepHeartRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(KeepHeartRunnable);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay is cleared and the message listener is registered on every resume.
        // resumeVideo then replays at currentTime once the first play has happened.
        llFive.setVisibility(View.GONE);
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        resumeVideo();
    }

    @Override
    protected void onDestroy() {
        // The player is released only under the same isRelease() condition as onStop.
        if (isRelease()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
            mHandler.removeCallbacks(myRunnable);
            if (KeepHeartRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(KeepHeartRunnable);
            }
            if (mVodPlayer != null) {
                mVodPlayer.release();//Release VodPlayer
            }
        }
        super.onDestroy();
    }

    private void resumeVideo() {
        if (mVodPlayer != null && !isFirst) {
            queryAndPlayVideo(currentTime);
        }
    }

    protected void stopVideo() {
        if (null != mVodPlayer) {
            mVodPlayer.stop();
        }
    }

    /**
     * Builds the day bounds in milliseconds from selectDay and asks for page mRequestPage of
     * PAGE_SIZE events. The reply is handled on the handler thread: a failure steps the page back,
     * page 0 replaces the list and scrolls to the top, and later pages append.
     */
    private void refreshEvent() {
        Map<String, Object> data = new HashMap<>();
        data.put("beginTime", DateUtil.dateToStamp(selectDay + " 00:00:00"));
        data.put("endTime", DateUtil.dateToStamp(selectDay + " 23:59:59"));
        data.put("eventType", Integer.valueOf(0));
        data.put("pictureType", Integer.valueOf(0));
        data.put("pageStart", mRequestPage);
        data.put("pageSize", PAGE_SIZE);
        data.put("iotId", iotId);

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/vision/customer/event/query")
                .setApiVersion("2.1.2")
                .setAuthType("iotAuth")
                .setParams(data)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("error:" + e.getMessage());
                        refreshLayout.finishRefresh(1000);
                        refreshLayout.finishLoadMore(1000);
                        // Stepping back keeps the page index on the last page that loaded, so the
                        // next load-more asks for the failed page again.
                        if (mRequestPage > 0) {
                            mRequestPage--;
                        }
                        // Only a failed host lookup shows the network toast.
                        if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.finishRefresh(1000);
                                    refreshLayout.finishLoadMore(1000);
                                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh(1000);
                        refreshLayout.finishLoadMore(1000);
                        // Any code other than 200 gives a network toast and leaves the list
                        // unchanged.
                        if (HttpURLConnection.HTTP_OK != response.getCode()) {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                            return;
                        }
                        Object respData = response.getData();
                        if (null != respData && respData instanceof JSONObject) {
                            JSONObject jsonData;
                            try {
                                jsonData = (JSONObject) respData;
                                mEvent = JSON.parseObject(jsonData.toString(), KanJiaEvent.class);
                                if (mRequestPage > 0) {
                                    if (mEvent.getEventList() != null && mEvent.getEventList().size() > 0) {
                                        eventList.addAll(mEvent.getEventList());
                                    }
                                } else {
                                    // The reference is replaced, so the click listener reads the
                                    // new list through the field.
                                    eventList = mEvent.getEventList() != null ? mEvent.getEventList() : new ArrayList<KanJiaEvent.Message>();
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (eventList != null && eventList.size() > 0) {
                                            noneMessageView.setVisibility(View.GONE);
                                            messageListview.setVisibility(View.VISIBLE);
                                            messageListAdapter.setEventList(eventList, iotId);
                                            if (mRequestPage == 0) {
                                                messageListview.setSelection(0);
                                            }
                                        } else {
                                            showNoneMessageView();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Marks the tapped event as read, converts its time, finds a segment that holds it and plays
     * from there. Without a matching segment, it shows the event picture under the no-video cover.
     */
    class MessageItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (eventList == null || eventList.size() == 0) {
                return;
            }
            if (!readList.contains(eventList.get(position).getEventId())) {
                // Caps the read table at 500 rows by deleting the first loaded row before saving a
                // new one.
                if (readEventList.size() >= 500) {
                    readEventList.get(0).delete();
                }
                ReadEvent event = new ReadEvent();
                event.setDeviceId(iotId);
                event.setEventId(eventList.get(position).getEventId());
                event.save();
                getReadMessage();
                messageListAdapter.notifyDataSetChanged();
            }

            PreferenceUtils.getInstance().setBooleanValue(iotId, false);
            String eventTime = "";
            if (mProperties != null) {
                // The time zone string is split on commas, and its second part gives the offset
                // used to convert the event's UTC time.
                if (!TextUtils.isEmpty(mProperties.getTimeZone())) {
                    String[] timezones = mProperties.getTimeZone().split(",");
                    eventTime = DateUtil.string2TimezoneUTC(eventList.get(position).getEventTimeUTC(), DateUtil.getTimeZoneRawOffset(timezones[1]), "yyyy-MM-dd HH:mm:ss");
                } else {
                    eventTime = eventList.get(position).getEventTime();
                }
            } else {
                eventTime = eventList.get(position).getEventTime();
            }
            long stamp = 0;
            // An event counts as inside a segment from 12 s before its begin through its end. For
            // example, an event at 10:00:05 matches a segment starting at 10:00:15, because
            // 10:00:05 + 12 s = 10:00:17. A type-1 segment plays from its begin and ends the
            // search; any other match plays from the event time and keeps searching.
            for (int j = 0; j < videoList.size(); j++) {
                RecordVideoBean video = videoList.get(j);
                if (DateUtil.dateToStamp(eventTime) / 1000 + 12 >= video.getBeginTime()
                        && DateUtil.dateToStamp(eventTime) / 1000 <= video.getEndTime()) {
                    isHaveRecord = true;
                    if (video.getRecordType() == 1) {
                        stamp = video.getBeginTime() * 1000L;
                        break;
                    } else {
                        stamp = DateUtil.dateToStamp(eventTime);
                    }
                }
            }
            // A stamp of 0 means no segment matched, so the timeline moves to the raw event time.
            if (stamp == 0) {
                scalePanel.moveTodate(DateUtil.dateToStamp(eventTime));
            } else {
                scalePanel.moveTodate(stamp);
            }
            // The ticker is stopped so it does not drag the timeline back before the new playback
            // starts.
            mHandler.removeCallbacks(myRunnable);
            if (isHaveRecord) {
                isHaveRecord = false;
                queryAndPlayVideo(stamp);
            } else {//没有当前录像文件的时候，显示封面图，不显示播放按钮
                Glide.with(mBaseActivity)
                        .load(eventList.get(position).getEventPicUrl())
                        .centerCrop()
                        .into(ivBack);
                ivBack.setVisibility(View.VISIBLE);
                stopVideo();
                showCoverNoneVideo();
            }
        }
    }

    private void showNoneMessageView() {
        noneMessageView.setVisibility(View.VISIBLE);
        messageListview.setVisibility(View.GONE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The message is chosen from the first denied permission. Media permissions fall back to
        // the generic text. The settings dialog appears only when some permission is permanently
        // denied.
        String tmpstr = getString(R.string.get_some_permissions);
        if (perms != null && perms.size() > 0) {
            if (perms.get(0).equals(Manifest.permission.RECORD_AUDIO)) {
                tmpstr = getString(R.string.microphone_permission);
            }
            if (perms.get(0).equals(Manifest.permission.READ_EXTERNAL_STORAGE) || perms.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                tmpstr = getString(R.string.sd_card_permission);
            }
        }

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setRationale(tmpstr)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call the granted and denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.img_date, R.id.img_back, R.id.img_full_voice, R.id.ll_five, R.id.iv_play,
            R.id.iv_horizontal_record, R.id.iv_horizontal_snapshot, R.id.iv_horizontal_control,
            R.id.click_date, R.id.ll_vertical_full, R.id.ll_vertical_voice, R.id.ll_vertical_record,
            R.id.ll_vertical_snap, R.id.ll_vertical_control, R.id.tv_click_wake})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_wake:
                // Sends a single heartbeat and shows the spinner.
                miniKeepHeartBeat();
                showBuffering();
                break;
            case R.id.img_back:
                //点击返回
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //切换竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    // Portrait is requested first, then the orientation request is released, so
                    // later turns follow the system again.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    finish();
                }
                break;
            case R.id.click_date:
            case R.id.img_date:

                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showFullCalendarDialog();
                } else {
                    showCalendarDialog();
                }
                break;
            case R.id.img_full_voice:
            case R.id.ll_vertical_voice:
                // Both voice icons are kept in step, and the mute state is always the inverse of
                // isVoice.
                isVoice = !isVoice;
                if (isVoice) {
                    imgFullVoice.setBackgroundResource(R.drawable.full_on_voice);
                    ivVerticalVoice.setBackgroundResource(R.drawable.full_on_voice);
                    mVodPlayer.mute(false);
                } else {
                    imgFullVoice.setBackgroundResource(R.drawable.full_off_voice);
                    ivVerticalVoice.setBackgroundResource(R.drawable.full_off_voice);
                    mVodPlayer.mute(true);
                }
                break;
            case R.id.ll_five:
                // Resumes from currentTime after the 15-minute limit stopped playback.
                ivLoading.startAnimation(rotate);
                ivLoading.setVisibility(View.VISIBLE);
                llFive.setVisibility(View.GONE);
                resumeVideo();
                break;
            case R.id.ll_vertical_full:
                // Only the orientation is requested here. The layout change happens in
                // onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case R.id.iv_play:
                if (videoList != null && videoList.size() > 0) {
                    // Past the last segment's end, playback restarts at that segment's begin. For
                    // example, with a last segment from 23:00 to 23:10 and currentTime 23:30,
                    // playback starts at 23:00. Otherwise it continues from currentTime.
                    if (currentTime >= videoList.get(videoList.size() - 1).getEndTime() * 1000L) {
                        queryAndPlayVideo(videoList.get(videoList.size() - 1).getBeginTime() * 1000L);
                    } else {
                        queryAndPlayVideo(currentTime);
                    }
                } else {
                    queryAndPlayVideo(currentTime);
                }
                break;
            case R.id.iv_horizontal_control:
            case R.id.ll_vertical_control:
                // Resuming calls both resume and start on the player.
                isplay = !isplay;
                if (!isplay) {
                    ivVerticalControl.setBackgroundResource(R.drawable.resume);
                    ivHorizontalControl.setBackgroundResource(R.drawable.resume);
                    mVodPlayer.pause();
                } else {
                    ivVerticalControl.setBackgroundResource(R.drawable.pause);
                    ivHorizontalControl.setBackgroundResource(R.drawable.pause);
                    mVodPlayer.resume();
                    mVodPlayer.start();
                }
                break;
            case R.id.iv_horizontal_record:
            case R.id.ll_vertical_record:
                // Recording and snapshots write to external storage, so both require permsStorage
                // or (Android 13+) permsStorage2.
                // Without it, the request runs and the tap does nothing else.
                if (EasyPermissions.hasPermissions(mBaseActivity, permsStorage) || EasyPermissions.hasPermissions(mBaseActivity, permsStorage2)) {
                    // The directory is created if needed and the file is named by the current
                    // milliseconds. A result value of 0 means recording started; any other value
                    // or an exception restores the idle icons with a toast.
                    if (!isRecord) {
                        ivHorizontalRecord.setBackgroundResource(R.drawable.vert_on_record);
                        ivVerticalRecord.setBackgroundResource(R.drawable.vert_on_record);
                        if (!Constants.RECORD.exists()) {
                            Constants.RECORD.mkdirs();
                        }
                        videoFile = new File(Constants.RECORD.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4");
                        try {
                            if (0 == mVodPlayer.startRecordingContent(String.valueOf(videoFile)).getValue()) {
                                tvVerticalTime.setBase(SystemClock.elapsedRealtime());
                                tvVerticalTime.start();
                                llRecordTime.setVisibility(View.VISIBLE);
                                isRecord = true;
                            } else {
                                ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                                ivVerticalRecord.setBackgroundResource(R.drawable.full_off_record);
                                llRecordTime.setVisibility(View.GONE);
                                tvVerticalTime.stop();
                                isRecord = false;
                                ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_fail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                            ivVerticalRecord.setBackgroundResource(R.drawable.full_off_record);
                            llRecordTime.setVisibility(View.GONE);
                            tvVerticalTime.stop();
                            isRecord = false;
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_err_io));
                        }
                    } else {
                        // Stopping resets the record UI whether or not saving succeeded. Only a 0
                        // result opens the save dialog.
                        if (0 == mVodPlayer.stopRecordingContent().getValue()) {
                            showSaveRecordDialog(videoFile);
                        } else {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_save_fail));
                        }
                        ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                        ivVerticalRecord.setBackgroundResource(R.drawable.full_off_record);
                        llRecordTime.setVisibility(View.GONE);
                        tvVerticalTime.stop();
                        isRecord = false;
                    }
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permsStorage2 : permsStorage)
                            .setRationale(R.string.sd_card_permission)
                            .setTheme(R.style.UpdateDialogStyle)
                            .build());
                }
                break;
            case R.id.iv_horizontal_snapshot:
            case R.id.ll_vertical_snap:
                // Needs the same permissions as recording. The file is named by the current
                // milliseconds. On success, the preview is sized to the video area's measured
                // size.
                if (EasyPermissions.hasPermissions(mBaseActivity, permsStorage) || EasyPermissions.hasPermissions(mBaseActivity, permsStorage2)) {
                    if (!Constants.SNAPSHOT.exists()) {
                        Constants.SNAPSHOT.mkdirs();
                    }

                    String file_name = System.currentTimeMillis() + ".jpg";
                    File fileFinal = new File(Constants.SNAPSHOT, file_name);
                    if (0 != mVodPlayer.snapShotToFile(String.valueOf(fileFinal)).getValue()) {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_snapshot_fail));
                    } else {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.snapshot_saved));
                        displayScreenshotSnv.setVisibility(View.GONE);
                        displayScreenshotSnv.setPath(fileFinal.getAbsolutePath(), rlVideo.getMeasuredWidth(), rlVideo.getMeasuredHeight(), true);
                        displayScreenshotSnv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permsStorage2 : permsStorage)
                            .setRationale(R.string.sd_card_permission)
                            .setTheme(R.style.UpdateDialogStyle)
                            .build());
                }

                break;
        }
    }

    private void hideOtherView() {
        // Enters full screen: the window is allowed past the system bars, portrait parts are
        // hidden, the date bar gets its negative margin and the horizontal controls show.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        imgDate.setVisibility(View.VISIBLE);
        rl1.setVisibility(View.GONE);
        llDate.setLayoutParams(date95params);
        llVertMenu.setVisibility(View.GONE);
        rlVerticalMenu.setVisibility(View.GONE);
        getNavigationView().setVisibility(View.GONE);
        rlHorTitle.setVisibility(View.VISIBLE);
        llHorizontalMenu1.setVisibility(View.VISIBLE);
        StatusBarUtil.transparencyBar(this);
    }

    private void showOtherView() {
        // Undoes hideOtherView: the full-screen flags are cleared and the portrait menus, status
        // bar color and navigation view come back.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        imgDate.setVisibility(View.GONE);
        rl1.setVisibility(View.VISIBLE);
        llDate.setVisibility(View.VISIBLE);
        llDate.setLayoutParams(date0params);
        llVertMenu.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
        StatusBarUtil.setLightStatusBar(this, true, false);
        getNavigationView().setVisibility(View.VISIBLE);
        rlVerticalMenu.setVisibility(View.VISIBLE);
        rlHorTitle.setVisibility(View.GONE);
        llHorizontalMenu1.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The field is updated before the layout change because the tap toggle, the READY handler,
        // the date buttons and the back key all read it.
        screenOrientation = newConfig.orientation;
        changeUIByOrientation();
    }

    private void changeUIByOrientation() {
        // Orientations other than landscape and portrait leave the layout as it is.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            rlVideo.setLayoutParams(fullParams);
            hideStateTimer.start();
            hideOtherView();
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            rlVideo.setLayoutParams(params);
            showOtherView();
        }
    }

    private void showSaveRecordDialog(final File fileFinal) {
        // Reuses the in-layout dialog, and its listeners are replaced on each call. Play opens the
        // file only if it still exists. It uses a FileProvider URI with a read grant from Android
        // N on, and a plain file URI before that.
        llDialog.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.main_record_success));
        promptIcon.setBackgroundResource(R.drawable.icon_help);
        message.setText(getString(R.string.record_saved));
        btnYes.setText(getResources().getString(R.string.main_record_play));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llDialog.setVisibility(View.GONE);
                if (fileFinal != null && fileFinal.exists()) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(KanJiaPlayBack.this, "com.bramerel.kanjia.fileprovider", fileFinal);
                        intent.setDataAndType(contentUri, "video/*");
                    } else {
                        Uri uri = Uri.fromFile(fileFinal);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/*");
                    }
                    startActivity(intent);
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the spinner, clears any cover and starts a query that may be retried once.
     */
    private void getCardVideoList(final long dayTime, final long startTime, final long endTime, final int count, final int eventtype) {
        showBuffering();
        hideCoverStateView();
        getCardVideoListInter(dayTime, startTime, endTime, count, eventtype, true);
    }

    private void getCardVideoListInter(final long dayTime, final long startTime, final long endTime, final int count, final int eventtype, final boolean getAgain) {
        IPCDevice device = IPCManager.getInstance().getDevice(iotId);
        IPanelCallback callback;
        callback = new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object response) {
                processCardVideoListResponse(isSuccess, response, dayTime, startTime, endTime, count, eventtype, getAgain);
            }
        };
        // The callback hands the result to processCardVideoListResponse with the same arguments,
        // so a retry or the next page repeats the same window.
        device.queryCardRecordList(startTime, endTime, count, eventtype, callback);
    }

    /**
     * Runs on the handler thread and does nothing once the activity is finishing. An empty
     * response, a missing code, a non-200 code or missing data is retried once with getAgain
     * false. After that, or for a null data object, it shows the data-error cover.
     */
    private void processCardVideoListResponse(
            final boolean isSucceed, final Object response, final long dayTime, final long startTime, final long endTime, final int count, final int eventtype, final boolean getAgain) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityFinished()) {
                    return;
                }
                if (isSucceed) {
                    if (null == response || StringUtil.isNullOrEmpty(String.valueOf(response))) {
                        if (getAgain) {
                            getCardVideoListInter(dayTime, startTime, endTime, count, eventtype, false);
                            return;
                        }
                        showCoverDataError();
                        dismissBuffering();
                        return;
                    }

                    String resp = response.toString();
                    if (null == resp || "".equals(resp)) {
                        if (getAgain) {
                            getCardVideoListInter(dayTime, startTime, endTime, count, eventtype, false);
                            return;
                        }
                        showCoverDataError();
                        dismissBuffering();
                        return;
                    }

                    try {
                        com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(resp);
                        if (!resultObject.containsKey("code")) {
                            if (getAgain) {
                                getCardVideoListInter(dayTime, startTime, endTime, count, eventtype, false);
                                return;
                            }
                            showCoverDataError();
                            dismissBuffering();
                            return;
                        }
                        int code = resultObject.getInteger("code");
                        if (code != 200) {
                            if (getAgain) {
                                getCardVideoListInter(dayTime, startTime, endTime, count, eventtype, false);
                                return;
                            }
                            showCoverDataError();
                            dismissBuffering();
                            return;
                        }
                        if (!resultObject.containsKey("data")) {
                            if (getAgain) {
                                getCardVideoListInter(dayTime, startTime, endTime, count, eventtype, false);
                                return;
                            }
                            showCoverDataError();
                            dismissBuffering();
                            return;
                        }
                        com.alibaba.fastjson.JSONObject dataObj = resultObject.getJSONObject("data");
                        if (dataObj == null) {
                            showCoverDataError();
                            dismissBuffering();
                            return;
                        }

                        // Records come from RecordList, or from TimeList when RecordList is
                        // absent.
                        JSONArray resultArray = dataObj.getJSONArray("RecordList");
                        if (resultArray == null) {
                            resultArray = dataObj.getJSONArray("TimeList");
                        }

                        if (resultArray != null) {
                            List<RecordVideoBean> records = new LinkedList<>();
                            int resultCount = resultArray.size();
                            for (int i = 0; i < resultCount; i++) {
                                com.alibaba.fastjson.JSONObject arrayItem = resultArray.getJSONObject(i);
                                RecordVideoBean time = new RecordVideoBean();
                                time.setIotId(iotId);
                                if (arrayItem.containsKey("FileName")) {
                                    time.setFileName(arrayItem.getString("FileName"));
                                }
                                if (arrayItem.containsKey("Size")) {
                                    time.setFileSize(arrayItem.getInteger("Size"));
                                }
                                // Type, BeginTime and EndTime are read without presence checks. If
                                // one is missing, unboxing throws and the catch below shows the
                                // data-error cover.
                                time.setRecordType(arrayItem.getInteger("Type"));
                                time.setBeginTime(arrayItem.getLong("BeginTime"));
                                time.setEndTime(arrayItem.getLong("EndTime"));
                                time.setDayTime(dayTime);

                                long timeBegin = time.getBeginTime();
                                long timeEnd = time.getEndTime();
                                // A segment is kept when it overlaps the window. With a window of
                                // 1000 to 2000, a segment from 900 to 1100 is kept and one from
                                // 2000 to 2100 is not.
                                if (timeBegin < endTime && timeEnd > startTime) {
                                    records.add(time);
                                }
                            }

                            if (records.size() > 0) {
                                videoList.addAll(records);
                                Util.sortList(videoList, "beginTime", "ASC");
                            }

                            // With count 100, a reply of 40 records with none in the window and an
                            // empty videoList shows the no-video cover.
                            if (videoList.size() == 0 && resultCount < count) {
                                showCoverNoneVideo();
                                dismissBuffering();
                                return;
                            } else if (resultCount > 0 && resultCount == count) {
                                // A full page in which no segment overlaps the window cannot
                                // advance the paging cursor, and one whose last segment reaches
                                // endTime leaves nothing to query, so playback starts with what is
                                // already in videoList instead of querying again.
                                if (records.size() == 0 || records.get(records.size() - 1).getEndTime() >= endTime) {
                                    scalePanel.setCalstuff(videoList);
                                    if (flag == 0) {
                                        queryAndPlayVideo(videoList.get(videoList.size() - 1).getBeginTime() * 1000L);
                                    } else {
                                        queryAndPlayVideo(currentTime);
                                    }
                                    return;
                                }
                                // 一页已满，从本页最后一段的结束时间继续查询
                                getCardVideoList(dayTime, records.get(records.size() - 1).getEndTime(), endTime, count, eventtype);
                            } else {
                                // A short page with segments in hand is the last one. The timeline
                                // gets the full list, and playback starts at the latest segment or
                                // at currentTime depending on flag.
                                scalePanel.setCalstuff(videoList);
                                if (flag == 0) {
                                    queryAndPlayVideo(videoList.get(videoList.size() - 1).getBeginTime() * 1000L);
                                } else {
                                    queryAndPlayVideo(currentTime);
                                }
                            }
                        } else {
                            showCoverDataError();
                            dismissBuffering();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("processCardVideoListResponse json process error " + e.toString());
                        showCoverDataError();
                        dismissBuffering();
                    }
                } else {
                    showCoverDataError();
                    dismissBuffering();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the save dialog, then leaves landscape, and only in portrait finishes
        // the activity. The method always returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (llDialog.getVisibility() == View.VISIBLE) {
                llDialog.setVisibility(View.GONE);
            } else {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //切换竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    finish();
                }
            }
        }
        return false;
    }

    /**
     * Stops playback and clears both lists and the paging state before loading the new day. It
     * sets flag to 1 so the load plays from the given currentTime rather than the latest segment.
     */
    public void switchToDate(long beginTime, long endTime, long currentTime, String selectDay) {
        stopVideo();
        flag = 1;
        mRequestPage = 0;
        eventList.clear();
        videoList.clear();
        this.selectDay = selectDay;
        this.beginTime = beginTime;
        this.currentTime = currentTime;
        this.endTime = endTime;
        scalePanel.switchTodate(beginTime, endTime, currentTime);
        if (!weeks.get(weekAdapter.getClickPosition()).equals(selectDay)) {
            // Moves the highlight to the strip entry whose date matches. If none matches, the
            // highlight stays where it was.
            for (int i = 0; i < weeks.size(); i++) {
                if (weeks.get(i).getDate().equals(this.selectDay)) {
                    weekAdapter.setClickPosition(i);
                }
            }
        }
        initData();
    }

    private TranslateAnimation moveToViewAnim(float fromX, float toX, float fromY, float toY) {   // 从自身位置移动
        // Offsets are fractions of the view's own size. For example, (0, 0, 0, -1) slides the view
        // up by its full height over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY
        );
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * Counts KeepHeartRunnable runs within one burst, and is reset to 0 when the burst ends.
     */
    private int num = 0;
    Runnable KeepHeartRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 0, runs one through nine each send a heartbeat and repost after 200
            // ms, so nine heartbeats go out over about 1.6 s. The tenth run resets the count and
            // stops.
            num++;
            if (num < 10) {
                miniKeepHeartBeat();
                mHandler.postDelayed(this, 200);
            } else {
                num = 0;
            }
        }
    };

    public void miniKeepHeartBeat() {
        IPCManager.getInstance().getDevice(iotId).keepHeartBeat(new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object response) {
                // Only the response is logged; the result does not change any state.
                LogUtil.e("30S一次", String.valueOf(response));
            }
        });
    }

    /**
     * Messages are handled on the handler thread, and only the "/thing/properties" topic is read.
     * The "msg:" prefix is stripped before parsing. Values for other devices are ignored, and
     * nothing is saved when mProperties is null.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String content) {
            KanJiaPlayBack.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (topic.equals("/thing/properties")) {
                        try {
                            String json = content.replace("msg:", "");
                            JSONObject jsonObject = new JSONObject(json);
                            // A message without "items" throws JSONException and is only logged.
                            JSONObject object = jsonObject.getJSONObject("items");
                            JSONObject object1 = object.optJSONObject("SleepState");
                            if (object1 != null) {
                                int sleepState = object1.optInt("value");
                                if (jsonObject.optString("iotId").equals(iotId)) {
                                    if (mProperties != null) {
                                        mProperties.setSleepState(sleepState);
                                        mProperties.save();
                                    }
                                }
                            }

                            JSONObject object2 = object.optJSONObject("PlaybackReady");
                            if (object2 != null) {
                                int playbackReady = object2.optInt("value");
                                if (jsonObject.optString("iotId").equals(iotId)) {
                                    if (mProperties != null) {
                                        mProperties.setPlaybackReady(playbackReady);
                                        mProperties.save();
                                        // Ready plays at currentTime if segments are already
                                        // loaded, or reloads the whole day if not. Any other value
                                        // stops the player and cancels the 15-minute limit.
                                        if (mProperties.getPlaybackReady() == 1) {
                                            enterSetting();
                                            if (videoList != null && videoList.size() != 0) {
                                                KanJiaPlayBack.this.queryAndPlayVideo(currentTime);
                                            } else {
                                                initData();
                                            }
                                        } else {
                                            fiveTimer.cancel();
                                            KanJiaPlayBack.this.stopVideo();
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


}
