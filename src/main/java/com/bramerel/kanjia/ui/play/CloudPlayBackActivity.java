/*
 * Plays back one device's cloud recordings for one day, and lists that day's events beside them.
 * onCreate reads the intent extras, works out the day window in epoch milliseconds and loads the
 * device's stored time zone. initData then fetches the recording list page by page into videoList,
 * sorted by start time, and draws it on the scalePanel timeline. It picks a segment with
 * getFileName and hands its file name to LVVodPlayer. A once-a-second runnable maps the player
 * position back onto the timeline and rolls over to the next day at the window's end.
 * nowQueryFileName, nowPlayFileName and seekToVal pass a pending file and seek from
 * queryAndPlayVideo to the player's READY callback. Event messages load by page, and tapping one
 * marks it read and seeks to its time.
 */
package com.bramerel.kanjia.ui.play;

import android.Manifest;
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
import android.view.ViewGroup;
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
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.demo.ipcview.utils.StringUtil;
import com.aliyun.iot.demo.ipcview.utils.TimeUtil;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

/**
 * Implements the EasyPermissions callbacks so that a denied storage request for a snapshot or a
 * recording can lead to the app settings dialog.
 */
public class CloudPlayBackActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {


    //标题
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.imageView12)
    ImageView imageView12;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.click_date)
    ImageView clickDate;

    @BindView(R.id.img_date)
    LinearLayout imgDate;
    //弹出框
    @BindView(R.id.prompt_icon)
    ImageView promptIcon;
    @BindView(R.id.btn_no)
    TextView btnNo;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.rl_message_content)
    RelativeLayout rlMessageContent;
    @BindView(R.id.ll_dialog)
    LinearLayout llDialog;

    //消息列表
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.classic_header)
    ClassicsHeader classicHeader;
    @BindView(R.id.message_listview)
    ListView messageListview;
    @BindView(R.id.classic_footer)
    ClassicsFooter classicFooter;
    @BindView(R.id.none_message_tv)
    TextView noneMessageTv;
    @BindView(R.id.noneMessageView)
    ConstraintLayout noneMessageView;
    @BindView(R.id.ll_five)
    LinearLayout llFive;
    //播放器控件
    private String iotId = "";
    private String deviceName = "";
    /**
     * Epoch milliseconds of the playback point on the timeline. The ticker keeps it current,
     * resumeVideo replays from it, and it reaching endTime triggers the next-day switch.
     */
    private long currentTime;
    private List<String> dates = new ArrayList<>();
    /**
     * Target file of the recording in progress, created when recording starts and handed to the
     * save dialog when it stops.
     */
    private File videoFile;
    /**
     * First LitePal row stored for this iotId, or null. A non-empty time zone on it makes
     * recording and event times convert from their UTC fields.
     */
    KanJiaDeviceProperties mProperties;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.player_textureview)
    ZoomableTextureView playerTextureview;
    @BindView(R.id.ll_vert_menu)
    LinearLayout llVertMenu;
    /**
     * Height in pixels for the portrait video box: screen width scaled to 16:9 with integer
     * division, so a width of 1080 gives 1080 / 16 * 9 = 67 * 9 = 603.
     */
    private int height;
    @BindView(R.id.rl_1)
    LinearLayout rl1;
    @BindView(R.id.display_screenshot_snv)
    ScreenshotNotifyView displayScreenshotSnv;
    @BindView(R.id.gv_date)
    GridView gvDate;
    @BindView(R.id.ll_date)
    RelativeLayout llDate;
    @BindView(R.id.scalePanel)
    ZFTimeLine scalePanel;
    /**
     * Epoch milliseconds of 00:00:00 on the selected day. Every seconds-from-day-start offset in
     * this class is measured from it.
     */
    private long beginTime;

    /**
     * Portrait (fixed 16:9 height) and landscape (match parent) layout params for rlVideo, swapped
     * by changeUIByOrientation.
     */
    LinearLayout.LayoutParams params, fullParams;

    /**
     * Once-a-second ticker built in initData. It is removed whenever the timeline is dragged, a
     * new file loads, or the activity stops.
     */
    private Runnable myRunnable;
    // 上下左右的布局----------start--------------
    @BindView(R.id.ll_horizontal_menu1)
    LinearLayout llHorizontalMenu1;
    @BindView(R.id.tv_no_video)
    TextView tvNoVideo;
    @BindView(R.id.ll_no_video)
    LinearLayout llNoVideo;
    @BindView(R.id.ll_sleep)
    LinearLayout llSleep;
    @BindView(R.id.tv_click_wake)
    TextView tvClickWake;
    /**
     * Epoch milliseconds of 23:59:59 on the selected day. When currentTime reaches it, the ticker
     * switches to the next day.
     */
    private long endTime;
    @BindView(R.id.ll_record_time)
    LinearLayout llRecordTime;
    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.rl_hor_title)
    RelativeLayout rlHorTitle;

    /**
     * Page size sent with each event query. It is separate from the 500 used for recording pages.
     */
    private final int PAGE_SIZE = 50;
    private WeekAdapter weekAdapter;
    private List<Week> weeks = new ArrayList<>();
    //刷新消息配置
    private int mRequestPage = 0;
    /**
     * Last parsed event response. Its isNextValid flag decides whether load-more sends another
     * request.
     */
    private KanJiaEvent mEvent;
    private List<KanJiaEvent.Message> eventList = new ArrayList<>();
    private KanJiaMessageListAdapter messageListAdapter;
    private boolean isRecord = false;
    /**
     * Five-second countdown that hides the landscape controls when it finishes.
     */
    private CountDownTimer hideStateTimer;    //定义一个倒计时

    /**
     * isFirst stays true until the first READY that has no pending seek, and resumeVideo does
     * nothing while it is true. isVoice mirrors the unmuted state. isplay mirrors the pause/resume
     * icon.
     */
    private boolean isFirst = true, isVoice = false, isplay = false;

    /**
     * Selected day as yyyy-MM-dd. It builds the event query window and the month key for the
     * calendar flags.
     */
    private String selectDay;//选择的日期
    private Animation rotate;

    /**
     * Recording segments of the selected day, merged across pages and sorted by ascending
     * beginTime. switchToDate clears it.
     */
    private List<RecordVideoBean> videoList = new ArrayList<>();
    /**
     * Last file that reached READY. It is cleared together with the other two file-name fields.
     */
    protected String prePlayFileName = "";


    /**
     * File handed to the player that has not yet reached READY. A second request for the same file
     * only updates seekToVal and does not reload.
     */
    private String nowQueryFileName = "";

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_horizontal_control)
    ImageView ivHorizontalControl;
    @BindView(R.id.rl_vertical_menu)
    RelativeLayout rlVerticalMenu;
    @BindView(R.id.iv_vertical_control)
    ImageView ivVerticalControl;
    @BindView(R.id.iv_vertical_voice)
    ImageView ivVerticalVoice;
    /**
     * Passed unchanged to the recording list query, defaulting to 1 when the intent has no extra.
     */
    private int cloudType = 1;
    /**
     * Index in videoList of the segment getFileName last matched. The completion listener plays
     * position + 1 next.
     */
    private int position = 0;
    /**
     * Either permission set, the legacy storage pair or the media pair, counts as granted for
     * snapshots and recordings.
     */
    private String[] permsStorage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] permsStorage2 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.ll_vertical_voice)
    LinearLayout llVerticalVoice;
    @BindView(R.id.ll_vertical_control)
    LinearLayout llVerticalControl;
    @BindView(R.id.ll_vertical_full)
    LinearLayout llVerticalFull;
    @BindView(R.id.ll_vertical_snap)
    LinearLayout llVerticalSnap;
    @BindView(R.id.ll_vertical_record)
    LinearLayout llVerticalRecord;
    @BindView(R.id.iv_vertical_full)
    ImageView ivVerticalFull;
    @BindView(R.id.iv_vertical_snap)
    ImageView ivVerticalSnap;
    @BindView(R.id.iv_vertical_record)
    ImageView ivVerticalRecord;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_vertical_time)
    Chronometer tvVerticalTime;
    @BindView(R.id.iv_horizontal_snapshot)
    ImageView ivHorizontalSnapshot;
    @BindView(R.id.img_full_voice)
    ImageView imgFullVoice;
    @BindView(R.id.iv_horizontal_record)
    ImageView ivHorizontalRecord;

    /**
     * Date bar layout params: zero top margin in portrait, -70dp in landscape so the bar overlaps
     * the video.
     */
    private LinearLayout.LayoutParams date0params, date95params;
    /**
     * Chooses where playback starts once the recording list is complete. 0 starts at the last
     * segment's start, 2 (set by switchToDate) at the first segment, and any other value at
     * currentTime.
     */
    private int flag = 0;//是否是切换日期
    /**
     * Start of the playing segment in epoch milliseconds.
     */
    private long curTimeSpanStart;
    /**
     * Offset in seconds from day start to the playing segment's start. The ticker adds the
     * in-segment progress to it.
     */
    private int curTimeSpanSpan;    // 如果是一天录像 那这个就是一天86400
    private int curTimeSpanTodayStart;
    /**
     * Pending seek as a fraction of the file's duration, applied on the next READY and then reset
     * to 0.
     */
    private double seekToVal;

    /**
     * All ReadEvent rows from LitePal, with readList holding their event ids for the adapter's
     * read marks.
     */
    List<ReadEvent> readEventList = new ArrayList<>();
    List<String> readList = new ArrayList<>();

    /**
     * start Activity
     *
     * @param context
     * @param iotId
     * @param selectDay
     */

    public static void startAct(Context context, String iotId, String duviceName, String selectDay, int cloudType, int flag) {
        Intent intent = new Intent();
        intent.putExtra("cloud_type", cloudType);
        intent.putExtra("iotId", iotId);
        intent.putExtra("device_name", duviceName);
        intent.putExtra("select_day", selectDay);
        intent.putExtra("flag", flag);
        intent.setClass(context, CloudPlayBackActivity.class);
        context.startActivity(intent);
    }

    LVVodPlayer mVodPlayer;

    /**
     * Last state reported by the player. The ticker only moves the timeline while this is READY or
     * ENDED.
     */
    LVPlayerState mPlayerState = LVPlayerState.STATE_IDLE;
    private boolean isHaveRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_back);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.widthPixels / 16 * 9;
        ButterKnife.bind(this);
        iotId = getIntent().getStringExtra("iotId");
        cloudType = getIntent().getIntExtra("cloud_type", 1);
        deviceName = getIntent().getStringExtra("device_name");
        selectDay = getIntent().getStringExtra("select_day");

        flag = getIntent().getIntExtra("flag", 0);
        // With no day given, the window is today from morning to night and playback starts at the
        // day's start.
        if (TextUtils.isEmpty(selectDay)) {
            selectDay = DateUtil.date2String("yyyy-MM-dd", new Date());
            beginTime = DateUtil.getTimesmorning();
            endTime = DateUtil.getTimesnight();
            currentTime = beginTime;
        } else {
            // currentTime is taken from the raw extra before selectDay is normalised to
            // yyyy-MM-dd. The window is then that day's 00:00:00 to 23:59:59.
            currentTime = DateUtil.dateToStamp(selectDay);
            selectDay = DateUtil.converToStandardTime(selectDay, "yyyy-MM-dd");
            beginTime = DateUtil.dateToStamp(selectDay + " 00:00:00");
            endTime = DateUtil.dateToStamp(selectDay + " 23:59:59");
        }
        scalePanel.switchTodate(beginTime, endTime, currentTime);

        //读取本地时区
        List<KanJiaDeviceProperties> list = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
        if (list != null && list.size() > 0) {
            mProperties = list.get(0);
            if (!TextUtils.isEmpty(mProperties.getTimeZone())) {
                timeZoneParts = mProperties.getTimeZone().split(",");
            }
        }
        // Order matters. initView's listeners and the player's READY handler use hideStateTimer,
        // and initData needs the adapter that initView creates.
        initTimer();
        initView();
        initData();
    }

    private void initTimer() {
        // The 1-second tick does nothing. Only onFinish, five seconds after start(), matters, and
        // calling start() again restarts the full five seconds.
        hideStateTimer = new CountDownTimer(1000 * 5, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                HideController();
                hideStateTimer.cancel();
            }
        };
    }

    private void initView() {
        screenOrientation = ORIENTATION_PORTRAIT;
        // Date strip of days from DateUtil. The last entry starts highlighted.
        weeks = DateUtil.get7Days();
        weekAdapter = new WeekAdapter(mBaseActivity, weeks);
        gvDate.setAdapter(weekAdapter);
        gvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                weekAdapter.setClickPosition(i);
                selectDay = weeks.get(i).getDate();
                String beginTime = selectDay + " 00:00:00";
                String endTime = selectDay + " 23:59:59";
                switchToDate(DateUtil.dateToStamp(beginTime), DateUtil.dateToStamp(endTime)
                        , DateUtil.dateToStamp(beginTime), selectDay);

            }
        });

        weekAdapter.setClickPosition(weeks.size() - 1);

        // An empty click listener makes the inline dialog consume taps, so they do not reach the
        // list and buttons under it.
        llDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        date0params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        date0params.topMargin = 0;
        date95params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative top margin of 70dp pulls the date bar up over the video in landscape.
        date95params.topMargin = DisplayUtil.dip2px(mBaseActivity, -70);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        fullParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rlVideo.setLayoutParams(params);
        tvTitle.setText(deviceName);
        tvName.setText(deviceName);
        // Spinner animation. A linear interpolator is set in code so the rotation runs at a
        // constant speed.
        rotate = AnimationUtils.loadAnimation(this, R.anim.live_loading);//加载动画资源文件
        LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转，在xml文件中设置会出现卡顿
        rotate.setInterpolator(interpolator);
        ivLoading.startAnimation(rotate);  //开始动画

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        lp.bottomMargin = 0;
        refreshLayout.setLayoutParams(lp);
        // Load-more runs only on an explicit pull, never automatically when the list end is
        // reached.
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mRequestPage = 0;
                refreshEvent();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page only when the last response says one exists. Otherwise it
                // closes the footer and shows the no-more toast.
                if (mEvent != null && mEvent.isNextValid()) {
                    mRequestPage += 1;
                    refreshEvent();
                } else {
                    refreshLayout.finishLoadMore();
                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.no_more));
                }
            }
        });

        classicHeader.setEnableLastTime(false);
        messageListAdapter = new KanJiaMessageListAdapter(mBaseActivity, eventList, readList);
        messageListview.setAdapter(messageListAdapter);
        messageListview.setOnItemClickListener(new MessageItemClickListener());

        initPlayer();

        // Both timeline callbacks stop the hide timer and the ticker first, so the ticker cannot
        // move the timeline away from where the user dragged it.
        scalePanel.setListener(new ZFTimeLine.OnZFTimeLineListener() {
            @Override
            public void didMoveToDate(long date, String dateStr, int focus) {
                hideStateTimer.cancel();
                mHandler.removeCallbacks(myRunnable);
                // Converts the absolute time to seconds from day start. For example, beginTime +
                // 3,600,000 ms becomes 3600.
                queryAndPlayVideo((int) ((date - beginTime) / 1000));

            }

            @Override
            public void didMoveCurrent(long beginTime, long endTime, long currentTime) {
                hideStateTimer.cancel();
                mHandler.removeCallbacks(myRunnable);
                // A drag across a day boundary reloads everything for the new day through
                // switchToDate.
                switchToDate(beginTime, endTime, currentTime, DateUtil.stampToDate1(beginTime));
            }
        });

    }

    /**
     * Plays the segment that contains the given offset in seconds from day start. If that file is
     * already playing it seeks. If it is already loading it only updates the pending seek.
     * Otherwise it loads the file with the seek pending. With no matching segment it stops and
     * shows a cover.
     */
    private void queryAndPlayVideo(int secondsFromToday) {
        LogUtil.e("secondsFromToday" + secondsFromToday);
        RecordVideoBean playRecord = getFileName(secondsFromToday);
        if (playRecord != null) {
            // getFileName accepts offsets up to 5 s before a segment starts, so the offset is
            // clamped up to the segment's own start.
            int begin = (int) (playRecord.getBeginTime() - playRecord.getDayTime());
            if (secondsFromToday < begin) {
                secondsFromToday = begin;
            }
            hideCoverStateView();
            // Records the segment's start and length in seconds for the ticker. For a segment from
            // day start + 3600 to + 3900, curTimeSpanTodayStart is 3600 and curTimeSpanSpan is
            // 300.
            curTimeSpanStart = playRecord.getBeginTime() * 1000;
            curTimeSpanTodayStart = (int) (curTimeSpanStart / 1000 - playRecord.getDayTime());
            curTimeSpanSpan = (int) playRecord.getEndTime() - ((int) playRecord.getBeginTime());

            // Same file already playing: seek to duration × (offset − segment start) / segment
            // length in milliseconds. An offset of 3700 on the segment above with a 300,000 ms
            // duration seeks to 100,000.
            if (TextUtils.equals(nowPlayFileName, playRecord.getFileName())) {
                LogUtil.e("seekto" + (secondsFromToday == 0 ? 0 :
                        (mVodPlayer.getDurationMs() * (secondsFromToday - playRecord.getBeginTime() + playRecord.getDayTime()) / (playRecord.getEndTime() - playRecord.getBeginTime()))));
                mVodPlayer.seekTo(secondsFromToday == 0 ? 0 :
                        (mVodPlayer.getDurationMs() * (secondsFromToday - playRecord.getBeginTime() + playRecord.getDayTime()) / (playRecord.getEndTime() - playRecord.getBeginTime())));
            } else if (TextUtils.equals(nowQueryFileName, playRecord.getFileName())) {
                // The same file is still loading, so only the fraction is stored, 100 / 300 =
                // 0.333 in the example, for READY to apply.
                seekToVal = secondsFromToday == 0 ? 0.0 : (1.0 * (secondsFromToday - playRecord.getBeginTime() + playRecord.getDayTime()) / (playRecord.getEndTime() - playRecord.getBeginTime()));
            } else {
                seekToVal = secondsFromToday == 0 ? 0.0 : (1.0 * (secondsFromToday - playRecord.getBeginTime() + playRecord.getDayTime()) / (playRecord.getEndTime() - playRecord.getBeginTime()));
                setFilenameToPlayer(playRecord.getFileName());
            }
        } else {
            // No segment at this offset: clears all file-name state so the next request loads a
            // fresh file. It shows the swipe hint if the day has recordings elsewhere, and the
            // no-video cover otherwise.
            position = 0;
            nowPlayFileName = null;
            nowQueryFileName = null;
            prePlayFileName = null;
            stopVideo();
            if (videoList.size() > 0) {
                showCoverSwipToPlay();
            } else {
                showCoverNoneVideo();
            }
        }

    }

    /**
     * Stops the current file, marks fileName as pending and starts loading it by cloud file name.
     * The READY handler later promotes it to nowPlayFileName.
     */
    protected void setFilenameToPlayer(String fileName) {
        stopVideo();
        nowQueryFileName = fileName;
        nowPlayFileName = null;
        prePlayFileName = null;
        mVodPlayer.setDataSourceByCloudRecordFileName(iotId, nowQueryFileName);
        mVodPlayer.start();
    }

    /**
     * Linear scan for the first segment where begin − 5 ≤ offset < end, in seconds from day start,
     * and stores its index in position. For a segment 3600 to 3900, 3595 matches and 3900 does
     * not. It returns null for an empty list or a gap.
     */
    private RecordVideoBean getFileName(int secondsFromToday) {
        int begin, end;
        int size = videoList.size();
        RecordVideoBean tmpRecord;
        for (int i = 0; i < size; i++) {
            tmpRecord = videoList.get(i);
            begin = (int) (tmpRecord.getBeginTime() - tmpRecord.getDayTime());
            end = (int) (tmpRecord.getEndTime() - tmpRecord.getDayTime());
            if (begin - 5 <= secondsFromToday && end > secondsFromToday) {
                position = i;
                return tmpRecord;
            }
        }

        return null;
    }

    /**
     * 初始化播放器
     */
    protected void initPlayer() {

        // Allows zooming up to 4×, starting from the ratio of the box height to a 16:9 height
        // computed from DisplayUtil's screen width, with the pivot at the box centre.
        playerTextureview.setMaxScale(4);
        playerTextureview.start((1.0f * height / ((DisplayUtil.screenWidthPx / 16 * 9) * 1.0f)), DisplayUtil.screenWidthPx / 2, height / 2);
        playerTextureview.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public void onScaleChanged(ZoomableTextureView view, float scale) {

            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView view, MotionEvent event) {
                return false;
            }


            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event) {
                // A single tap toggles the controls. Returning false leaves the tap unconsumed by
                // this listener.
                showOrHideController();
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView view, MotionEvent event) {

            }
        });
        mVodPlayer = new LVVodPlayer(getApplicationContext());
        mVodPlayer.setTextureView(playerTextureview);
        // Starts muted, which matches isVoice starting false.
        mVodPlayer.mute(true);
        mVodPlayer.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                switch (state) {
                    // 播放准备就绪
                    case STATE_READY: {
                        // Each READY restarts the five-second hide timer. The vertical menu is
                        // shown only in portrait.
                        hideStateTimer.start();
                        if (screenOrientation != ORIENTATION_LANDSCAPE) {
                            llVertMenu.setVisibility(View.VISIBLE);
                        }
                        // The pending file is now the playing one, so a later request for it seeks
                        // instead of reloading.
                        if (nowQueryFileName != null) {
                            nowPlayFileName = nowQueryFileName;
                            prePlayFileName = nowPlayFileName;
                            nowQueryFileName = null;
                        }
                        // A pending seek above 0.0001 of the duration is applied and cleared. The
                        // UI update and ticker start are in the else branch, so they only run on a
                        // READY with no pending seek.
                        if (seekToVal > 0.0001) {
                            mVodPlayer.seekTo((long) (mVodPlayer.getDurationMs() * seekToVal));
                            seekToVal = 0.0;
                        } else {
                            isplay = true;
                            ivVerticalControl.setBackgroundResource(R.drawable.pause);
                            ivHorizontalControl.setBackgroundResource(R.drawable.pause);
                            isFirst = false;
                            hideCoverStateView();
                            dismissBuffering();
                            mHandler.removeCallbacks(myRunnable);
                            mHandler.postDelayed(myRunnable, 1000);
                        }
                        mVodPlayer.start();
                        break;
                    }
                    // 播放结束
                    case STATE_ENDED: {
                        // On end, stops the player, the ticker and the keep-awake flag, and resets
                        // the recording controls and the chronometer.
                        stopVideo();
                        mHandler.removeCallbacks(myRunnable);
                        dismissBuffering();
                        stopScreenLight();
                        ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                        ivVerticalRecord.setBackgroundResource(R.drawable.full_off_record);
                        llRecordTime.setVisibility(View.GONE);
                        tvVerticalTime.stop();
                        isRecord = false;
                        // Shows the finished cover only when the timeline is within 2 s of the
                        // last segment's end, with seconds scaled to milliseconds. A last end of
                        // 86,000 s gives 86,000,000 ms.
                        if (videoList != null && videoList.size() > 0 && currentTime + 2 * 1000 >= videoList.get(videoList.size() - 1).getEndTime() * 1000L) {
                            showEndTime();
                        }
                        break;
                    }
                    // 播放加载中
                    case STATE_BUFFERING:
                        // While buffering, the ticker is removed so the timeline does not move,
                        // and the screen is kept on.
                        mHandler.removeCallbacks(myRunnable);
                        hideCoverStateView();
                        showBuffering();
                        keepScreenLight();
                        break;
                    // 闲置状态
                    case STATE_IDLE:
                        break;
                }
                // Stored after the switch so the ticker sees the newest state.
                mPlayerState = state;
            }

            // 视频尺寸变化
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            // SEI数据更新
            @Override
            public void onSeiInfoUpdate(byte[] sei, int type, long streamID) {
            }

            // 事件错误
            @Override
            public void onError(LVPlayerError errCode) {
                // Any error first stops playback and shows the not-connected cover. Sub-code 1009
                // then replaces that cover with the offline one.
                resetVideoView(false);
                switch (errCode.getSubCode()) {

                    case 1009:
                        showCoverOffline();
                        break;
                    case 1100:
                        showCoverNotConnect();
                        return;
                    default:
                        showCoverNotConnect();
                        break;
                }

            }

            // 当视频流第一帧输出
            @Override
            public void onRenderedFirstFrame(int timeMs) {
            }

            // 视频缓冲区超时。如果接收到的视频数据包不连续，会导至串流，这是发生缓冲区超时
            @Override
            public void onVideoJitterBufferEmpty() {

            }

            // 标准SEI数据更新
            @Override
            public void onStandardSeiInfoUpdate(byte[] sei, int type, long streamID) {
            }

        });

        // 播放完成回调事件接口
        mVodPlayer.setVodCompletionListener(new ILVVodPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                // On completion, continues with the next segment in videoList from its own start
                // offset. After the last segment, position goes back to 0.
                mHandler.removeCallbacks(myRunnable);
                if (videoList != null && videoList.size() > 0) {
                    if ((videoList.size() - 1) > position) {
                        queryAndPlayVideo(
                                (int) (videoList.get(position + 1).getBeginTime() - videoList.get(position + 1).getDayTime()));
                    } else {
                        position = 0;
                    }
                }
                // Clearing the playing name makes a later request for the same file reload instead
                // of seek.
                nowPlayFileName = "";
                dismissBuffering();
                hideCoverStateView();
            }
        });

    }

    /**
     * Called when the hide timer finishes. Only in landscape, and only while the title is visible,
     * it slides the title up, the side menu left and the date bar down.
     */
    private void HideController() {
        if (screenOrientation == ORIENTATION_LANDSCAPE) {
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
     * In landscape it toggles the three control bars together, restarting the hide timer on show
     * and cancelling it on hide. In portrait it toggles only the vertical menu and leaves the
     * timer alone.
     */
    private void showOrHideController() {
        if (screenOrientation == ORIENTATION_LANDSCAPE) {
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
     * 长亮保持
     */
    public void keepScreenLight() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 取消屏幕常亮
     */
    public void stopScreenLight() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 显示设备不在线
     */
    private void showCoverOffline() {
        showErrorCoverStateView(getString(R.string.video_device_offline), false);
    }

    /**
     * 显示回放结束全屏覆盖view
     */
    private void showEndTime() {
        showErrorCoverStateView(getString(R.string.play_done), true);
    }


    /**
     * 显示非正常原因停止播放全屏覆盖view
     *
     * @param errMsg
     */
    private void showErrorCoverStateView(final String errMsg, final boolean isShowPlayBtn) {
        // Off the main looper's thread, this re-posts the same call through mHandler and returns,
        // so the views change in the posted run.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorCoverStateView(errMsg, isShowPlayBtn);
                }
            });
            return;
        }
        // 显示失败view
        if (!TextUtils.isEmpty(errMsg)) {
            tvNoVideo.setText(errMsg);
        }

        // The variant with a play button also sets the control icons to resume and clears isplay,
        // so the next control tap resumes.
        if (isShowPlayBtn) {
            ivPlay.setVisibility(View.VISIBLE);
            isplay = false;
            ivVerticalControl.setBackgroundResource(R.drawable.resume);
            ivHorizontalControl.setBackgroundResource(R.drawable.resume);
        } else {
            ivPlay.setVisibility(View.GONE);
        }
        llNoVideo.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无录像
     */
    private void showCoverNoneVideo() {
        showErrorCoverStateView(getString(R.string.video_no_video), false);
    }

    /**
     * 显示数据解析失败
     */
    private void showCoverDataError() {
        showErrorCoverStateView(getString(R.string.video_data_err), false);
    }

    /**
     * 隐藏全屏覆盖view
     */
    private void hideCoverStateView() {
        // Also hides ivBack, the event picture that an event tap with no matching recording shows.
        llNoVideo.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
    }

    /**
     * 显示无法连接播放
     */
    private void showCoverNotConnect() {
        showErrorCoverStateView(getString(R.string.video_not_connect), true);
    }

    /**
     * 显示滑动播放
     */
    private void showCoverSwipToPlay() {
        showErrorCoverStateView(getString(R.string.video_swip_to_section), false);
    }

    private boolean isActivityFinished() {
        return (isFinishing() || isDestroyed());
    }

    private void showBuffering() {
        // Does nothing once the activity is finishing or destroyed. Otherwise it runs on the UI
        // thread so callers on any thread may use it.
        if (isActivityFinished()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The visibility check stops a repeated call from restarting the spinner
                // animation.
                if (ivLoading.getVisibility() == View.GONE) {
                    ivLoading.startAnimation(rotate);  //开始动画
                    ivLoading.setVisibility(View.VISIBLE);
                }
            }
        });
    }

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
     * 重置播放
     *
     * @param isTapRefresh
     */
    private void resetVideoView(final boolean isTapRefresh) {
        // true shows the spinner for a retry. false stops the player and the ticker and leaves the
        // not-connected cover up, which is the path onError takes.
        stopVideo();
        if (isTapRefresh) {
            showBuffering();
            hideCoverStateView();
        } else {
            mVodPlayer.stop();
            mHandler.removeCallbacks(myRunnable);
            dismissBuffering();
            showCoverNotConnect();
        }
    }

    /**
     * Loads the read marks, the first event page and recording page 0 (500 per page, in seconds),
     * then rebuilds the ticker and asks for the month's recording flags. switchToDate calls it
     * again for each day change.
     */
    private void initData() {
        getReadMessage();
        refreshEvent();
        getEventVideoList(beginTime / 1000, (int) (beginTime / 1000), (int) (endTime / 1000), 0, 500, 0);
        // Removes the old ticker instance before the field is replaced, so a ticker from the
        // previous day cannot keep running.
        mHandler.removeCallbacks(myRunnable);
        myRunnable = new Runnable() {
            @Override
            public void run() {
                // Maps player progress onto the segment. With a 300 s span, 60,000 ms played of
                // 120,000 ms gives 150, capped at 300. With a segment start of 3600 that is 3750
                // s, so currentTime = beginTime + 3,750,000.
                if (mVodPlayer.getCurrentPositionMs() > 0) {
                    long cur = mVodPlayer.getCurrentPositionMs() / 1000;
                    if (mPlayerState == LVPlayerState.STATE_READY || mPlayerState == LVPlayerState.STATE_ENDED) {
                        int span = (int) (curTimeSpanSpan * (mVodPlayer.getCurrentPositionMs() * 1.0 / mVodPlayer.getDurationMs()));
                        span = curTimeSpanTodayStart + (span > curTimeSpanSpan ? curTimeSpanSpan : span);
                        currentTime = beginTime + span * 1000;
                        scalePanel.moveTodate(currentTime);
                    }
                }

                // At or past endTime, the ticker moves to the next day (24 h added to every bound)
                // without re-posting. Before that it re-posts itself every second.
                if (currentTime >= endTime) {
                    switchToDate(beginTime + 24 * 60 * 60 * 1000, endTime + 24 * 60 * 60 * 1000, beginTime + 24 * 60 * 60 * 1000, DateUtil.stampToDate1(beginTime + 24 * 60 * 60 * 1000));
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            }
        };

        // Requests the month's recording flags with a yyyyMM key taken from selectDay.
        queryMonthVideo(DateUtil.converToStandardTime2(selectDay, "yyyyMM"));
    }

    /**
     * Rebuilds readList from every stored ReadEvent row, across all devices, and gives it to the
     * adapter.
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
     * Fetches per-day recording flags for a month. On code 200 with data, it reads recordFlags
     * from either an org.json object or a fastjson parse of the text, and stores it under
     * cloud|iotId|yyyyMM. Failures are ignored.
     */
    private void queryMonthVideo(String year) {
        IPCManager.getInstance().getDevice(iotId).queryMonthVideos(year, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    if (response.getData() != null && !StringUtil.isNullOrEmpty(response.getData().toString())) {
                        Object resultObj = response.getData();
                        String flags;
                        if (resultObj instanceof JSONObject) {
                            flags = ((JSONObject) resultObj).optString("recordFlags");
                        } else {
                            flags = JSON.parseObject(String.valueOf(resultObj)).getString("recordFlags");
                        }
                        PreferenceUtils.getInstance().setStirngValue("cloud|" + iotId + "|" +
                                DateUtil.converToStandardTime2(selectDay, "yyyyMM"), flags);
                    }
                }
            }

        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the activity stops the ticker and the player and clears isRecord.
        mHandler.removeCallbacks(myRunnable);
        isRecord = false;
        stopVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideStateTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays from currentTime after the first play. Before that, resumeVideo does nothing.
        resumeVideo();
    }

    @Override
    protected void onDestroy() {
        hideStateTimer.cancel();
        if (mVodPlayer != null) {
            // Releases the player after the hide timer is cancelled. The null check covers a
            // failure before initPlayer ran.
            mVodPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Converts currentTime to seconds from day start and requests that point again, which reloads
     * the file because stopVideo cleared nowPlayFileName.
     */
    private void resumeVideo() {
        if (mVodPlayer != null) {
            if (!isFirst) {
                queryAndPlayVideo((int) ((currentTime - beginTime) / 1000));
            }
        }
    }

    /**
     * Clearing nowPlayFileName makes any later request for the same file reload instead of seek.
     */
    protected void stopVideo() {
        if (mVodPlayer != null) {
            mVodPlayer.stop();
            nowPlayFileName = "";
        }
    }

    /**
     * Requests one page of events for the whole selected day, PAGE_SIZE per page starting at
     * mRequestPage, with eventType and pictureType sent as 0.
     */
    private void refreshEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("beginTime", DateUtil.dateToStamp(selectDay + " 00:00:00"));
        params.put("endTime", DateUtil.dateToStamp(selectDay + " 23:59:59"));
        params.put("eventType", 0);
        params.put("pictureType", 0);
        params.put("pageStart", mRequestPage);
        params.put("pageSize", PAGE_SIZE);
        params.put("iotId", iotId);
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/vision/customer/event/query")
                .setApiVersion("2.1.2")
                .setAuthType("iotAuth")
                .setParams(params).build();

        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("error:" + e.getMessage());
                        // Takes the page back down so that the next load-more asks for the same
                        // page again.
                        if (mRequestPage > 0) {
                            mRequestPage--;
                        }
                        // Every failure finishes the refresh and shows the network toast.
                        if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.finishRefresh(1000);
                                    refreshLayout.finishLoadMore(1000);
                                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));

                                }
                            });
                        } else {
                            refreshLayout.finishRefresh(1000);
                            refreshLayout.finishLoadMore(1000);
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }

                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both refresh indicators close with a 1000 ms delay, whatever the
                        // response.
                        refreshLayout.finishRefresh(1000);
                        refreshLayout.finishLoadMore(1000);
                        if (200 == ioTResponse.getCode()) {
                            Object mobj = ioTResponse.getData();
                            if (mobj == null)
                                return;
                            if (mobj instanceof JSONObject) {
                                try {
                                    JSONObject obj = (JSONObject) mobj;
                                    // Parses the org.json object again with fastjson into
                                    // KanJiaEvent.
                                    mEvent = JSON.parseObject(obj.toString(), KanJiaEvent.class);
                                    // Later pages append to the list. Page 0 replaces it, which
                                    // can leave eventList null when the response has no list, and
                                    // the checks below allow for that.
                                    if (mRequestPage > 0) {
                                        if (mEvent.getEventList() != null && mEvent.getEventList().size() > 0) {
                                            eventList.addAll(mEvent.getEventList());
                                        }
                                    } else {
                                        eventList = mEvent.getEventList();
                                    }
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (eventList != null && eventList.size() > 0) {
                                                noneMessageView.setVisibility(View.GONE);
                                                messageListview.setVisibility(View.VISIBLE);
                                                messageListAdapter.setEventList(eventList, CloudPlayBackActivity.this.iotId);
                                                // Only a first-page load scrolls back to the top, so
                                                // load-more keeps the user's place.
                                                if (mRequestPage == 0) {
                                                    messageListview.setSelection(0);
                                                }
                                            } else {
                                                showNoneMessageView();
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    // A parse error is only printed, leaving the list as it was.
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    }
                });
            }
        });
    }


    /**
     * Landscape calendar: 280dp wide, anchored to the bottom, with a vertical offset of half the
     * screen height minus 150dp.
     */
    private void showFullCalendarDialog() {
        FullCloudCalendarDialog calendarDialog = new FullCloudCalendarDialog(mBaseActivity, selectDay, iotId);
        calendarDialog.showDialog(DisplayUtil.screenhightPx / 2 - DisplayUtil.dip2px(mBaseActivity, 150), 0);
        calendarDialog.setCanceledOnTouchOutside(true);
        calendarDialog.setCancelable(true);
        android.view.WindowManager.LayoutParams p = calendarDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = DisplayUtil.dip2px(mBaseActivity, 280);
        calendarDialog.getWindow().setGravity(Gravity.BOTTOM);
        calendarDialog.getWindow().setAttributes(p);
    }

    /**
     * Portrait calendar: as wide as the display and anchored to the bottom.
     */
    private void showCalendarDialog() {
        CloudCalendarDialog calendarDialog = new CloudCalendarDialog(mBaseActivity, selectDay, iotId);
        calendarDialog.showDialog(0, 0);
        calendarDialog.setCanceledOnTouchOutside(true);
        calendarDialog.setCancelable(true);
        WindowManager m = mBaseActivity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = calendarDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        calendarDialog.getWindow().setGravity(Gravity.BOTTOM);
        calendarDialog.getWindow().setAttributes(p);
    }

    /**
     * Set to portrait in initView and afterwards only by onConfigurationChanged. Back handling,
     * the controls and the calendar choice all branch on it.
     */
    private int screenOrientation;//屏幕方向
    /**
     * Being static, it is shared by every instance of this activity in the process.
     */
    private static String nowPlayFileName = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOrientation = newConfig.orientation;
        changeUIByOrientation();
    }

    /**
     * Landscape puts the video box at full size, starts the hide timer and hides the portrait
     * parts. Portrait restores the 16:9 box and the portrait parts.
     */
    private void changeUIByOrientation() {
        if (screenOrientation == ORIENTATION_LANDSCAPE) {
            rlVideo.setLayoutParams(fullParams);
            hideStateTimer.start();
            hideOtherView();
        } else if (screenOrientation == ORIENTATION_PORTRAIT) {
            rlVideo.setLayoutParams(params);
            showOtherView();
        }
    }

    private void showNoneMessageView() {
        noneMessageView.setVisibility(View.VISIBLE);
        messageListview.setVisibility(View.GONE);
    }

    @OnClick({R.id.img_back, R.id.click_date, R.id.img_full_voice, R.id.iv_horizontal_control, R.id.iv_play
            , R.id.ll_vertical_control, R.id.ll_vertical_full, R.id.ll_vertical_record, R.id.ll_vertical_snap
            , R.id.iv_horizontal_snapshot, R.id.iv_horizontal_record, R.id.img_date, R.id.ll_five
            , R.id.ll_vertical_voice, R.id.tv_click_wake})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Requesting sensor portrait rotates the screen back. Resetting to unspecified
                // right away lets the sensor choose again afterwards.
                if (screenOrientation == ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    finish();
                }
                break;
            case R.id.img_full_voice:
            case R.id.ll_vertical_voice:
                // The landscape and portrait voice buttons share isVoice, so both icons and the
                // player's mute state change together.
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
            case R.id.iv_play:
                // At the end of the day (within 2 s of the last segment's end), this restarts the
                // player on the last segment. Otherwise it replays from currentTime.
                if (videoList != null && videoList.size() > 0 && currentTime + 2 * 1000L >= (videoList.get(videoList.size() - 1).getEndTime() * 1000L)) {
                    position = videoList.size() - 1;
                    mVodPlayer.start();//重新拖动至结尾播放
                } else {
                    resumeVideo();
                }
                break;
            case R.id.iv_horizontal_control:
            case R.id.ll_vertical_control:
                // The landscape and portrait controls share isplay, so pause and resume keep both
                // icons in step.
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
            case R.id.ll_vertical_full:
                // Only asks for landscape. The layout change follows in onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case R.id.iv_horizontal_snapshot:   //抓拍
            case R.id.ll_vertical_snap:

                // The snapshot is saved as <millis>.jpg in Constants.SNAPSHOT, creating the folder
                // if needed. A result value of 0 counts as success.
                if (EasyPermissions.hasPermissions(mBaseActivity, permsStorage) || EasyPermissions.hasPermissions(mBaseActivity, permsStorage2)) {
                    if (!Constants.SNAPSHOT.exists()) {
                        Constants.SNAPSHOT.mkdirs();
                    }
                    String filename = System.currentTimeMillis() + ".jpg";
                    File file = new File(Constants.SNAPSHOT, filename);
                    if (mVodPlayer.snapShotToFile(String.valueOf(file)).getValue() != 0) {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_snapshot_fail));
                    } else {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.snapshot_saved));
                        // Hiding the notify view before setting the new path and showing it again
                        // makes it redisplay for each snapshot.
                        displayScreenshotSnv.setVisibility(View.GONE);
                        displayScreenshotSnv.setPath(file.getAbsolutePath(), rlVideo.getMeasuredWidth(), rlVideo.getMeasuredHeight(), true);
                        displayScreenshotSnv.setVisibility(View.VISIBLE);

                    }

                } else {
                    // On SDK 33 and above the media permissions are requested, and below that the
                    // legacy storage pair.
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permsStorage2 : permsStorage)
                            .setRationale(R.string.sd_card_permission)
                            .setTheme(R.style.UpdateDialogStyle)
                            .build());
                }
                break;
            case R.id.iv_horizontal_record:
            case R.id.ll_vertical_record:
                // Record toggle. Stopping shows the save dialog for videoFile when the result is
                // 0. Either way, the buttons, the chronometer and isRecord reset.
                if (EasyPermissions.hasPermissions(mBaseActivity, permsStorage) || EasyPermissions.hasPermissions(mBaseActivity, permsStorage2)) {
                    if (isRecord) {
                        if (mVodPlayer.stopRecordingContent().getValue() != 0) {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_save_fail));
                        } else {
                            showSaveRecordDialog(videoFile);
                        }
                        ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                        ivVerticalRecord.setBackgroundResource(R.drawable.full_off_record);
                        llRecordTime.setVisibility(View.GONE);
                        tvVerticalTime.stop();
                        isRecord = false;
                    } else {
                        ivHorizontalRecord.setBackgroundResource(R.drawable.vert_on_record);
                        ivVerticalRecord.setBackgroundResource(R.drawable.vert_on_record);
                        if (!Constants.RECORD.exists()) {
                            Constants.RECORD.mkdirs();
                        }
                        // The recording goes to <millis>.mp4 in Constants.RECORD.
                        videoFile =
                                new File(Constants.RECORD.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4");
                        try {
                            if (mVodPlayer.startRecordingContent(String.valueOf(videoFile)).getValue() != 0) {
                                ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                                ivVerticalRecord.setBackgroundResource(R.drawable.full_off_record);
                                llRecordTime.setVisibility(View.GONE);
                                tvVerticalTime.stop();
                                isRecord = false;
                                ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_fail));
                            } else {
                                // The chronometer counts from now, so it shows the length of this
                                // recording.
                                tvVerticalTime.setBase(SystemClock.elapsedRealtime());
                                tvVerticalTime.start();
                                llRecordTime.setVisibility(View.VISIBLE);
                                isRecord = true;
                            }
                        } catch (Exception e) {
                            // An exception undoes the UI just like a non-zero result, but shows
                            // the IO error text.
                            e.printStackTrace();
                            ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                            ivVerticalRecord.setBackgroundResource(R.drawable.full_off_record);
                            llRecordTime.setVisibility(View.GONE);
                            tvVerticalTime.stop();
                            isRecord = false;
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_err_io));
                        }
                    }
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permsStorage2 : permsStorage)
                            .setRationale(R.string.sd_card_permission)
                            .setTheme(R.style.UpdateDialogStyle)
                            .build());
                }
                break;
            case R.id.img_date:
            case R.id.click_date:
                // The calendar's size and position depend on orientation.
                if (screenOrientation == ORIENTATION_LANDSCAPE) {
                    showFullCalendarDialog();
                } else {
                    showCalendarDialog();
                }
                break;
            case R.id.ll_five:
                // Shows the spinner, hides the ll_five view and replays from currentTime.
                ivLoading.startAnimation(rotate);
                ivLoading.setVisibility(View.VISIBLE);
                llFive.setVisibility(View.GONE);
                resumeVideo();
                break;
            case R.id.tv_click_wake:
                // Only shows the spinner. Nothing else is requested here.
                showBuffering();
                break;
        }
    }

    /**
     * Landscape: sets the fullscreen and no-limits window flags, shows the small date button,
     * tucks the date bar up, hides the portrait menus and the navigation view, and makes the
     * status bar transparent.
     */
    private void hideOtherView() {
        final android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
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

    /**
     * Reverses hideOtherView: clears both window flags, restores the date bar margin, the portrait
     * menus, the navigation view and the status bar colour, and hides the landscape bars.
     */
    private void showOtherView() {
        final WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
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


    /**
     * 显示录像保存对话框
     */

    private void showSaveRecordDialog(final File fileFinal) {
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
                    Intent intent = new Intent();
                    // From Android N, the file is shared as a FileProvider content URI with a read
                    // grant. Below that, a plain file URI is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(CloudPlayBackActivity.this,
                                "com.bramerel.kanjia.fileprovider",
                                fileFinal);
                        intent.setDataAndType(contentUri, "video/*");
                    } else {
                        Uri uri = Uri.fromFile(fileFinal);
                        intent.setAction(Intent.ACTION_VIEW);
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
     * Comma-separated parts of the stored time zone. Index 1 gives the raw offset used to turn UTC
     * strings into device-local times.
     */
    private String[] timeZoneParts;

    /**
     * The entry point always allows one retry of the same page.
     */
    private void getEventVideoList(long dayTime, int beginTime, int endTime, int pageStart, int pageSize,
                                   int streamType) {
        getEventVideoListInter(dayTime, beginTime, endTime, pageStart, pageSize, streamType, true);
    }

    /**
     * Queries one page of recordings, with bounds in seconds. The first failure repeats the
     * identical request with justOneTime false, and a second failure shows the not-connected
     * cover.
     */
    private void getEventVideoListInter(final long dayTime, final int beginTime, final int endTime, final int pageStart, final int pageSize,
                                        final int streamType, final boolean justOneTime) {
        //v2 拉取事件，参数： 开始、结束时间，通道 +（生成参数时用）设备Id
        //历史回放
        IPCManager.getInstance().getDevice(iotId).queryVideoLst(streamType, beginTime, endTime, cloudType, pageStart, pageSize, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (isActivityFinished()) {
                    return;
                }
                if (justOneTime) {
                    getEventVideoListInter(dayTime, beginTime, endTime, pageStart, pageSize, streamType, false);
                } else {
                    showCoverNotConnect();
                    dismissBuffering();
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                processGetEventAndRecordVideoResponse(ioTResponse, dayTime, beginTime, endTime, pageStart, pageSize, streamType, justOneTime);


            }
        });
    }

    /**
     * Handles one recording page on mHandler. A bad code or bad data retries once through
     * justOneTime. A page is parsed into segments, merged into videoList, and then either ends
     * paging and starts playback or asks for the next page.
     */
    private void processGetEventAndRecordVideoResponse(final IoTResponse ioTResponse, final long dayTime, final int beginTimeInt, final int endTimeInt, final int pageStart, final int pageSize,
                                                       final int streamType, final boolean justOneTime) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drops the response when the activity is finishing or destroyed.
                if (isActivityFinished()) {
                    return;
                }
                if (ioTResponse.getCode() != 200) {
                    if (justOneTime) {
                        getEventVideoListInter(dayTime, beginTimeInt, endTimeInt, pageStart, pageSize, streamType, false);
                    } else {
                        showCoverNotConnect();
                    }
                    return;
                }
                Object data = ioTResponse.getData();
                if (data == null) {
                    if (justOneTime) {
                        getEventVideoListInter(dayTime, beginTimeInt, endTimeInt, pageStart, pageSize, streamType, false);
                    } else {
                        showCoverDataError();
                    }
                    return;
                }
                if (!(data instanceof JSONObject)) {
                    if (justOneTime) {
                        getEventVideoListInter(dayTime, beginTimeInt, endTimeInt, pageStart, pageSize, streamType, false);
                    } else {
                        showCoverDataError();
                    }
                    return;
                }
                // 解析数据并处理
                try {
                    JSONObject jsonObject = (JSONObject) data;
                    // org.json's getJSONArray throws when the key is missing, and that case ends
                    // in the catch below.
                    JSONArray array = jsonObject.getJSONArray("recordFileList");
                    if (array == null) {
                        showCoverDataError();
                        dismissBuffering();
                        return;
                    }
                    List<RecordVideoBean> list = new LinkedList<>();
                    RecordVideoBean bean;
                    String beginT = "";
                    String endT = "";
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject recordSection = array.getJSONObject(i);
                        // With a device time zone, the UTC fields are converted into that zone.
                        // Otherwise the device-local beginTime and endTime strings are used.
                        if (mProperties != null && !TextUtils.isEmpty(mProperties.getTimeZone())) {
                            beginT = DateUtil.string2TimezoneUTC(recordSection.optString("beginTimeUTC"), DateUtil.getTimeZoneRawOffset(timeZoneParts[1]), "yyyy-MM-dd HH:mm:ss");
                            endT = DateUtil.string2TimezoneUTC(recordSection.optString("endTimeUTC"), DateUtil.getTimeZoneRawOffset(timeZoneParts[1]), "yyyy-MM-dd HH:mm:ss");
                        } else {
                            beginT = recordSection.optString("beginTime");
                            endT = recordSection.optString("endTime");
                        }
                        bean = new RecordVideoBean();
                        bean.setIotId(iotId);
                        bean.setFileName(recordSection.optString("fileName"));
                        bean.setFileSize(recordSection.optInt("fileSize"));
                        bean.setStreamType(recordSection.optInt("streamType"));
                        bean.setRecordType(recordSection.optInt("recordType"));
                        // The parsed times are compared below with beginTimeInt and endTimeInt,
                        // which are seconds, and multiplied by 1000 elsewhere for milliseconds.
                        bean.setBeginTime(TimeUtil.Date2TimeStampLong(beginT, "yyyy-MM-dd HH:mm:ss"));
                        bean.setEndTime(TimeUtil.Date2TimeStampLong(endT, "yyyy-MM-dd HH:mm:ss"));
                        // Each segment carries the day start in seconds, so begin − dayTime gives
                        // its offset into the day.
                        bean.setDayTime(dayTime);
                        long bTime = bean.getBeginTime();
                        long eTime = bean.getEndTime();
                        // Keeps a segment if it overlaps the window at all. A segment from 23:58
                        // to 00:03 the next day is kept, and its end offset then goes past 86400.
                        if (bTime < endTimeInt && eTime > beginTimeInt) {
                            //圈定在当日所查时间内
                            list.add(bean);
                        }
                    }
                    if (list.size() > 0) {
                        // Pages add to the list, and re-sorting by beginTime keeps getFileName's
                        // first match in time order.
                        videoList.addAll(list);
                        Util.sortList(videoList, "beginTime", "ASC");
                    }
                    int size = videoList.size();
                    // A page shorter than pageSize is the last one. With nothing collected at all,
                    // the day shows the no-video cover.
                    if (size == 0 && len < pageSize) {
                        // 当前日期没有录像，提示用户
                        showCoverNoneVideo();
                        dismissBuffering();
                        return;
                    } else if (len <= 0 || len != pageSize) {
                        // Last page: draws all segments on the timeline, then chooses the start
                        // point from flag.
                        scalePanel.setCalstuff(videoList);
                        if (videoList == null || videoList.size() <= 0) {
                            showCoverNoneVideo();
                            dismissBuffering();
                            return;
                        }
                        if (flag == 0) {
                            // flag 0 starts at the last segment, flag 2 at the first, and any
                            // other value at currentTime's offset into the day.
                            queryAndPlayVideo((int) (videoList.get(videoList.size() - 1).getBeginTime() - videoList.get(videoList.size() - 1).getDayTime()));
                        } else if (flag == 2) {
                            queryAndPlayVideo((int) (videoList.get(0).getBeginTime() - videoList.get(0).getDayTime()));
                        } else {
                            queryAndPlayVideo((int) (currentTime / 1000 - dayTime));
                        }
                        return;
                    } else {
                        // len == pageSize ，有可能还没有请求完
                        if (list.size() == 0) {
                            // A full page with no segment inside the window ends paging, as if it
                            // were the last page.
                            scalePanel.setCalstuff(videoList);
                            if (videoList == null || videoList.size() <= 0) {
                                showCoverNoneVideo();
                                dismissBuffering();
                                return;
                            }
                            if (flag == 0) {
                                queryAndPlayVideo((int) (videoList.get(videoList.size() - 1).getBeginTime() - videoList.get(videoList.size() - 1).getDayTime()));
                            } else if (flag == 2) {
                                queryAndPlayVideo((int) (videoList.get(0).getBeginTime() - videoList.get(0).getDayTime()));
                            } else {
                                queryAndPlayVideo((int) (currentTime / 1000 - dayTime));
                            }
                            return;
                        }
                        // A full page with segments in range may have more after it, so the next
                        // page is requested.
                        getEventVideoList(dayTime, beginTimeInt, endTimeInt, pageStart + 1, pageSize, streamType);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("processCardVideoListResponse json process error " + e.toString());
                    showCoverDataError();
                    dismissBuffering();
                    return;
                }
            }
        });
    }


    /**
     * Back closes the inline dialog first, then leaves landscape, and only then finishes. super is
     * never called and false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (llDialog.getVisibility() == View.VISIBLE) {
                llDialog.setVisibility(View.GONE);
            } else {
                if (screenOrientation == ORIENTATION_LANDSCAPE) {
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
     * Resets everything for a new day. It stops playback, sets flag to 2 so playback starts at the
     * first segment, clears events and segments, stores the new bounds, moves the timeline and
     * highlights the matching day in the strip. initData then reloads all of it.
     */
    public void switchToDate(long beginTime, long endTime, long currentTime, String selectDay) {
        stopVideo();
        flag = 2;// change date flag
        mRequestPage = 0;
        if (eventList != null) {
            eventList.clear();
        }
        videoList.clear();
        this.selectDay = selectDay;
        this.beginTime = beginTime;
        this.currentTime = currentTime;
        this.endTime = endTime;
        scalePanel.switchTodate(beginTime, endTime, currentTime);
        if (!weeks.get(weekAdapter.getClickPosition()).equals(selectDay)) {
            for (int i = 0; i < weeks.size(); i++) {
                if (weeks.get(i).getDate().equals(this.selectDay)) {
                    weekAdapter.setClickPosition(i);
                }
            }
        }
        initData();
    }

    /**
     * Offsets are fractions of the view's own size, so (0, 0, 0, -1) slides it up by its full
     * height over 500 ms.
     */
    private TranslateAnimation moveToViewAnim(float fromX, float toX, float fromY, float toY) {

        TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);

        animation2.setDuration(500);

        return animation2;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * The text depends on the first denied permission: microphone, legacy storage, or otherwise
     * the generic text (the media permissions get the generic text). The settings dialog appears
     * only when a permission is permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String permission = getString(R.string.get_some_permissions);
        if (perms != null && perms.size() > 0) {
            if (perms.get(0).equals(Manifest.permission.RECORD_AUDIO)) {
                permission = getString(R.string.microphone_permission);
            }
            if (perms.get(0).equals(Manifest.permission.READ_EXTERNAL_STORAGE) || perms.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permission = getString(R.string.sd_card_permission);
            }
        }

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setRationale(permission)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which calls the granted and denied callbacks
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    /**
     * Tapping an event marks it read, works out its time in the device's zone and moves the
     * timeline there. If a segment covers that time it plays from there. Otherwise it shows the
     * event's picture and the no-video cover.
     */
    class MessageItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (eventList == null || eventList.size() == 0) {
                return;
            }
            if (!readList.contains(eventList.get(position).getEventId())) {
                // 已读记录最多保留500条
                if (readEventList.size() >= 500) {
                    readEventList.get(0).delete();
                }
                ReadEvent readEvent = new ReadEvent();
                readEvent.setDeviceId(iotId);
                readEvent.setEventId(eventList.get(position).getEventId());
                readEvent.save();

                getReadMessage();

                messageListAdapter.notifyDataSetChanged();
            }
            String setTime = "";

            // Stores false under the bare iotId key in preferences on every tap.
            PreferenceUtils.getInstance().setBooleanValue(iotId, false);
            if (mProperties != null) {
                if (!TextUtils.isEmpty(mProperties.getTimeZone())) {
                    timeZoneParts = mProperties.getTimeZone().split(",");
                    setTime = DateUtil.string2TimezoneUTC(eventList.get(position).getEventTimeUTC(), DateUtil.getTimeZoneRawOffset(timeZoneParts[1]), "yyyy-MM-dd HH:mm:ss");
                } else {
                    setTime = eventList.get(position).getEventTime();
                }
            } else {
                setTime = eventList.get(position).getEventTime();
            }

            for (int i = 0; i < videoList.size(); i++) {
                RecordVideoBean bean = videoList.get(i);
                // Seconds-based containment test with 5 s of lead, matching getFileName. An event
                // 3 s before a segment starts still counts as covered.
                if ((DateUtil.dateToStamp(setTime) / 1000 + 5) >= bean.getBeginTime() && (DateUtil.dateToStamp(setTime) / 1000) <= bean.getEndTime()) {
                    isHaveRecord = true;
                    break;
                }
            }
            scalePanel.moveTodate(DateUtil.dateToStamp(setTime));
            mHandler.removeCallbacks(myRunnable);
            if (isHaveRecord) {
                isHaveRecord = false;
                // The offset passed is the event time in seconds minus the day start in seconds.
                queryAndPlayVideo((int) (TimeUtil.Date2TimeStampLong(setTime, "yyyy-MM-dd HH:mm:ss") - beginTime / 1000));
            } else {
                // With no recording, the event picture is loaded with Glide, centre-cropped, over
                // the video area, and playback stops.
                Glide.with((mBaseActivity)).load(eventList.get(position).getEventPicUrl()).centerCrop().into(ivBack);
                ivBack.setVisibility(View.VISIBLE);
                stopVideo();
                showCoverNoneVideo();

            }
        }
    }
}
