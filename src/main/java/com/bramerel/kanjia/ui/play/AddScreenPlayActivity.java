/*
 * Shows live video from up to four cameras at once in a landscape grid, and lets one of them be
 * expanded to a fullscreen view with controls for recording, snapshots, two-way talk, pan-tilt,
 * night mode, white light and stream quality. The device list arrives in the launching intent;
 * onCreate fills the free slots from it, and tapping list rows adds more. dataPlayer (device per
 * slot), player (LVLivePlayer per slot) and indexData (list position per slot) are kept in the
 * same order, so slot k means index k in all three. kanjiaiotId, mProperties and itemFull always
 * describe the device most recently set up or chosen, and most controls act on that device.
 * Property pushes from ChannelManager and KanJiaDeviceSettings update mProperties and the
 * on-screen state on the main thread. onCreate must build the timers and the intercom before
 * initPlayerData starts any player, because player callbacks use them.
 */
package com.bramerel.kanjia.ui.play;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.demo.ipcview.widget.ZoomableTextureView;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.bean.KanJiaCloudServerBean;
import com.bramerel.kanjia.bean.KanJiaCloudServerListBean;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.KanJiaFreeCloudStorage;
import com.bramerel.kanjia.bean.bwae.KanJiaKanJiaBwaeDetailBean;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.StatusBarUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.adapter.AddScreenListViewAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.base.BaseWebViewActivity;
import com.bramerel.kanjia.ui.setting.DeviceSetActivity;
import com.bramerel.kanjia.ui.setting.FlowCardActivity;
import com.bramerel.kanjia.ui.share.ShareMainActivity;
import com.bramerel.kanjia.widget.RockerView;
import com.bramerel.kanjia.widget.ScreenshotNotifyView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements the EasyPermissions callbacks so that permission results forwarded from
 * onRequestPermissionsResult have a receiver; every callback body is empty, so after a grant the
 * user has to tap the control again.
 */
public class AddScreenPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.display_screenshot_snv)
    ScreenshotNotifyView displayScreenshotSnv;
    @BindView(R.id.display_screenshot_snv1)
    ScreenshotNotifyView displayScreenshotSnv1;
    @BindView(R.id.display_screenshot_snv2)
    ScreenshotNotifyView displayScreenshotSnv2;
    @BindView(R.id.display_screenshot_snv3)
    ScreenshotNotifyView displayScreenshotSnv3;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.image_full1)
    ImageView image_full1;
    @BindView(R.id.image_full)
    ImageView image_full;
    @BindView(R.id.image_full2)
    ImageView image_full2;
    @BindView(R.id.image_full3)
    ImageView image_full3;
    @BindView(R.id.bottom_itemLayout)
    LinearLayout bottom_itemLayout;
    /**
     * The field named close_item_screen2 is bound to the view with id close_item_screen1, and the
     * fields at 154 and 156 are crossed the same way; onBindClick switches on view ids, so the
     * close buttons behave by id, while code that uses these fields directly reaches the view
     * named by the id.
     */
    @BindView(R.id.close_item_screen1)
    ImageView close_item_screen2;
    @BindView(R.id.close_item_screen)
    ImageView close_item_screen;
    @BindView(R.id.item_name2)
    TextView item_name2;
    @BindView(R.id.item_name1)
    TextView item_name1;
    @BindView(R.id.item_name)
    TextView item_name;
    @BindView(R.id.top_itemLayout)
    LinearLayout top_itemLayout;
    @BindView(R.id.item_name3)
    TextView item_name3;
    @BindView(R.id.bottom_linear)
    LinearLayout bottom_linear;
    @BindView(R.id.bottom_linear1)
    LinearLayout bottom_linear1;
    @BindView(R.id.bottom_linear2)
    LinearLayout bottom_linear2;
    @BindView(R.id.bottom_linear3)
    LinearLayout bottom_linear3;
    @BindView(R.id.top_placeholder_layout)
    LinearLayout top_placeholder_layout;
    /**
     * Bound to id close_item_screen3 even though the field is named close_item_screen1.
     */
    @BindView(R.id.close_item_screen3)
    ImageView close_item_screen1;
    /**
     * Bound to id close_item_screen2 even though the field is named close_item_screen3.
     */
    @BindView(R.id.close_item_screen2)
    ImageView close_item_screen3;
    @BindView(R.id.item_player)
    RelativeLayout item_player;
    @BindView(R.id.item_player1)
    RelativeLayout item_player1;
    @BindView(R.id.item_player2)
    RelativeLayout item_player2;
    @BindView(R.id.item_player3)
    RelativeLayout item_player3;
    @BindView(R.id.add_screen)
    ImageView add_screen;
    @BindView(R.id.add_screen1)
    ImageView add_screen1;
    @BindView(R.id.add_screen2)
    ImageView add_screen2;
    @BindView(R.id.add_screen3)
    ImageView add_screen3;
    @BindView(R.id.video_sleep_layout1)
    LinearLayout video_sleep_layout1;
    @BindView(R.id.video_sleep_layout2)
    LinearLayout video_sleep_layout2;
    @BindView(R.id.video_sleep_layout3)
    LinearLayout video_sleep_layout3;
    @BindView(R.id.video_sleep_layout)
    LinearLayout video_sleep_layout;
    @BindView(R.id.off_sleep)
    TextView off_sleep;
    @BindView(R.id.off_sleep1)
    TextView off_sleep1;
    @BindView(R.id.off_sleep2)
    TextView off_sleep2;
    @BindView(R.id.off_sleep3)
    TextView off_sleep3;
    @BindView(R.id.tv_disconnect_prompt)
    TextView tvDisconnectPrompt;
    @BindView(R.id.tv_disconnect_prompt1)
    TextView tvDisconnectPrompt1;
    @BindView(R.id.tv_disconnect_prompt2)
    TextView tvDisconnectPrompt2;
    @BindView(R.id.tv_disconnect_prompt3)
    TextView tvDisconnectPrompt3;
    /**
     * The close_image views are shown by definitionChangeListener when a device in the matching
     * slot enters privacy mode; tapping any of them returns to the grid in the same way as
     * img_back.
     */
    @BindView(R.id.close_image)
    ImageView close_image;
    @BindView(R.id.close_image1)
    ImageView close_image1;
    @BindView(R.id.close_image2)
    ImageView close_image2;
    @BindView(R.id.close_image3)
    ImageView close_image3;
    /**
     * Lists every device passed in the intent; the adapter gets indexData through refreshUI so it
     * can mark the rows that are already playing.
     */
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.bottom_tv)
    TextView bottom_tv;
    @BindView(R.id.title)
    TextView title;
    /**
     * One zoomable texture per slot; initPlayer through initPlayer3 attach player[0] through
     * player[3] to these views, in that order.
     */
    @BindView(R.id.player_textureview)
    ZoomableTextureView playerTextureview;
    @BindView(R.id.player_textureview1)
    ZoomableTextureView playerTextureview1;
    @BindView(R.id.player_textureview2)
    ZoomableTextureView playerTextureview2;
    @BindView(R.id.player_textureview3)
    ZoomableTextureView playerTextureview3;
    /**
     * The four loading spinners share the single rotate animation; each slot's player callbacks
     * start and clear its own spinner.
     */
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.iv_loading1)
    ImageView ivLoading1;
    @BindView(R.id.iv_loading2)
    ImageView ivLoading2;
    @BindView(R.id.iv_loading3)
    ImageView ivLoading3;
    @BindView(R.id.prompt_icon)
    ImageView promptIcon;
    @BindView(R.id.btn_no)
    TextView btnNo;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    /**
     * Created in onCreate with deviceInfoBeanList, the same list the item click handler indexes by
     * position, so the adapter rows and the list stay in step.
     */
    AddScreenListViewAdapter addScreenListViewAdapter;
    @BindView(R.id.rl_hor_title)
    RelativeLayout rlHorTitle;
    @BindView(R.id.ll_horizontal_menu)
    LinearLayout llHorizontalMenu;
    @BindView(R.id.hor_rockerView)
    RockerView horRockerView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_set)
    ImageView imgSet;
    @BindView(R.id.iv_horizontal_record)
    ImageView ivHorizontalRecord;
    @BindView(R.id.iv_horizontal_snapshot)
    ImageView ivHorizontalSnapshot;
    @BindView(R.id.iv_horizontal_talk)
    ImageView ivHorizontalTalk;
    @BindView(R.id.iv_hor_share)
    ImageView ivHorShare;
    @BindView(R.id.ll_hor_ptz)
    LinearLayout llHorPtz;
    @BindView(R.id.iv_full_ir)
    ImageView ivFullIr;
    @BindView(R.id.img_hor_whitelight)
    ImageView imgHorWhitelight;
    @BindView(R.id.ll_hor_whitelight)
    LinearLayout llHorWhitelight;
    @BindView(R.id.tv_full_network)
    TextView tvFullNetwork;
    @BindView(R.id.tv_full_sharpness)
    TextView tvFullSharpness;
    @BindView(R.id.img_full_voice)
    ImageView imgFullVoice;
    @BindView(R.id.gv_layout)
    LinearLayout gv_layout;
    @BindView(R.id.battery_iv)
    ImageView batteryIv;
    @BindView(R.id.battery_level)
    TextView batteryLevel;
    @BindView(R.id.battery_light)
    ImageView batteryLight;
    @BindView(R.id.battery_main)
    RelativeLayout batteryMain;
    @BindView(R.id.top_title_bar)
    RelativeLayout top_title_bar;
    /**
     * Counts recording time; it is reset to the current elapsedRealtime when recording starts and
     * stopped when recording ends, fails or stopLive runs.
     */
    @BindView(R.id.tv_vertical_time)
    Chronometer tvVerticalTime;
    @BindView(R.id.ll_record_time)
    LinearLayout llRecordTime;
    @BindView(R.id.tv_right_title)
    TextView tv_right_title;
    /**
     * An inline panel used as a dialog by showSaveRecordDialog, rather than a separate window.
     */
    @BindView(R.id.ll_dialog)
    LinearLayout llDialog;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_click_flow)
    TextView tvClickFlow;
    @BindView(R.id.ll_click_close_flow)
    LinearLayout llClickCloseFlow;
    /**
     * Flow prompt banner, slid in and out by sevenTimer and closed by ll_click_close_flow.
     */
    @BindView(R.id.rl_flow_prompt)
    RelativeLayout rlFlowPrompt;
    @BindView(R.id.video_panel_rl)
    RelativeLayout videoPanelRl;
    /**
     * Overlay for each slot, made visible by showDisableDialog after repeated errors or the
     * 15-minute limit; tapping it hides it and starts that slot's player again.
     */
    @BindView(R.id.ll_five)
    LinearLayout llFive;
    @BindView(R.id.ll_five1)
    LinearLayout llFive1;
    @BindView(R.id.ll_five2)
    LinearLayout llFive2;
    @BindView(R.id.ll_five3)
    LinearLayout llFive3;
    /**
     * Pulses the talk button once onTalkReady reports that the intercom can be used.
     */
    private Animation alphaAnimation;
    /**
     * One Animation instance is started on all four spinners; clearing it on one view does not
     * stop the others, because each view keeps its own running reference.
     */
    private Animation rotate;

    /**
     * Filled from the "homeListData" extra in onCreate; positions in this list are what indexData
     * records.
     */
    private List<KanJiaDeviceInfoBean> deviceInfoBeanList = new ArrayList<>();//设备信息集合
    /**
     * Raw list of KanJiaDeviceInfoBean, one per occupied slot, never more than four; every read
     * casts back to KanJiaDeviceInfoBean. Closing a slot removes its entry and moves the later
     * entries down.
     */
    ArrayList dataPlayer = new ArrayList();//正在播放的设备集合
    /**
     * Holds the list position of each playing device, in slot order. removeIndex passes an int, so
     * ArrayList.remove(int) drops the entry at slot index sub and not the element equal to sub;
     * this works only while indexData stays aligned with dataPlayer.
     */
    ArrayList indexData = new ArrayList();//记录点击位置
    /**
     * Starts at 0, the list-and-close-buttons mode, because fields default to zero.
     */
    int numberType;

    /**
     * player[k] plays dataPlayer.get(k); a slot with no device holds null, and initPlayerData
     * fills only the null slots.
     */
    LVLivePlayer[] player = new LVLivePlayer[4];
    /**
     * Built once in initLiveIntercom and started against whatever kanjiaiotId is when the talk
     * button is tapped.
     */
    private LVLiveIntercom liveIntercomV2;
    /**
     * Overwritten by every initPlayerX call, by each close handler as it moves devices down, by
     * the image_full cases and by the off_sleep cases; PTZ, settings, talk, share and property
     * filtering all go to the value it holds at that moment.
     */
    private String kanjiaiotId;
    /**
     * Loaded from LitePal by iotId in each initPlayerX and replaced by definitionChangeListener;
     * if no row is stored for a device, it keeps the previous device's properties.
     */
    private KanJiaDeviceProperties mProperties;
    private int mOwned;
    /**
     * Slot whose player receives recording, snapshot, mute, play-info and intercom muting; set by
     * initPlayerX to its own slot and by the image_full cases to the chosen slot.
     */
    private int itemFull;//全屏的位置
    /**
     * Storage permissions used on API levels below 33.
     */
    private String[] permsStorage = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Media permissions requested instead on API 33 (TIRAMISU) and above; the record and snapshot
     * handlers accept either set as already granted.
     */
    private String[] permsStorage2 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    private String[] permsRecord = {Manifest.permission.RECORD_AUDIO};
    private boolean isRecord = false;
    /**
     * Set by onRecorderStart and cleared by onRecorderEnd and onError, so it follows what the
     * intercom reports and not the button taps.
     */
    private boolean isLiveIntercoming = false;
    /**
     * Set once any loaded properties list "fullduplex"; when set, starting talk leaves the
     * fullscreen player's sound on.
     */
    private boolean isFullduplex = false;
    /**
     * Error retry counters, one per slot, each reset to 0 when its player becomes ready or after
     * its fourth consecutive error.
     */
    private int reconn = 0, reconn1 = 0, reconn2 = 0, reconn3 = 0;
    /**
     * Single background thread that drives updatePlayInfoTimerTask once a second while play info
     * is shown.
     */
    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    ScheduledFuture<?> updatePlayInfoHandle;
    /**
     * Target of the recording in progress, kept so the stop path and stopLive can offer it in
     * showSaveRecordDialog.
     */
    private File videoFile;

    /**
     * Derived from the SIM card CCID by Util.getICCID when the capabilities contain "4g", and sent
     * by getSIMCardRequest.
     */
    private String iccid;
    /**
     * Mirrors StreamVideoQuality; tv_full_sharpness reads it to choose the next quality, and the
     * property push and definitionChangeListener keep it current.
     */
    private int sharpness = 0;
    /**
     * Set from notify-event messages and passed to FlowCardActivity.
     */
    private String deviceName = "";
    /**
     * Device shown fullscreen; assigned only in the image_full cases, so settings and the
     * flow-card screen read it only after a slot has been expanded.
     */
    private KanJiaDeviceInfoBean overallBean;
    Boolean topViewHide;
    private LocationDialog locationDialog;
    /**
     * sevenTimer runs the flow prompt for seven seconds; hideStateTimer hides the fullscreen
     * controls five seconds after they appear or a stream becomes ready.
     */
    private CountDownTimer sevenTimer;
    private CountDownTimer hideStateTimer;

    /**
     * The list goes through the intent as a Serializable extra, so the List passed in must be a
     * Serializable type such as ArrayList or the cast throws ClassCastException.
     */
    public static void startAct(Activity context, List<KanJiaDeviceInfoBean> list) {
        Intent intent = new Intent();
        intent.putExtra("homeListData", (Serializable) list);
        intent.setClass(context, AddScreenPlayActivity.class);
        context.startActivity(intent);
    }


    /**
     * 显示电量
     */
    private void getBattery() {
        // Draws the battery badge only when the capabilities contain "battery". A raw value of
        // 1000 or more means charging and carries the level plus 1000; for example 1085 gives 85
        // with the charging light, 150 is clamped to 100 and -5 to 0.
        if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("battery")) {
            batteryMain.setVisibility(View.VISIBLE);
            int battery;
            if (mProperties.getBattery() >= 1000)
                battery = mProperties.getBattery() - 1000;
            else
                battery = mProperties.getBattery();
            if (battery > 100) {
                battery = 100;
            } else if (battery < 0) {
                battery = 0;
            }
            // At 20 or less the low icon is used unless the device is charging; for example raw 15
            // shows battery_low while raw 1015 shows battery_full.
            if (battery <= 20) {
                if (mProperties.getBattery() >= 1000)  //-----------以1000+的数值标示充电
                    batteryIv.setBackgroundResource(R.drawable.battery_full);
                else
                    batteryIv.setBackgroundResource(R.drawable.battery_low);
            } else {
                batteryIv.setBackgroundResource(R.drawable.battery_full);
            }
            if (mProperties.getBattery() >= 1000) {
                batteryLevel.setVisibility(View.GONE);
                batteryLight.setVisibility(View.VISIBLE);
            } else {
                batteryLight.setVisibility(View.GONE);
                batteryLevel.setVisibility(View.VISIBLE);
                batteryLevel.setText(battery + "%");
            }

            // The fill width scales a 30 dp bar by the level with integer math; at 3x density 30
            // dp is 90 px, so level 85 gives 90 * 85 / 100 = 76 px.
            int batterywidth = DisplayUtil.dip2px(mBaseActivity, 30) * battery / 100;
            ViewGroup.LayoutParams params = batteryIv.getLayoutParams();
            params.width = batterywidth;
            batteryIv.setLayoutParams(params);
        } else {
            batteryMain.setVisibility(View.GONE);
        }
    }

    /**
     * Any quality other than 2, including 0, 1 and 3, shows the HD label; only 2 shows FHD.
     */
    private void getSharpness() {
        tvFullSharpness.setVisibility(View.VISIBLE);
        if (mProperties.getStreamVideoQuality() != 2) {
            tvFullSharpness.setText(" " + getString(R.string.hd) + "》");
        } else {
            tvFullSharpness.setText(" " + getString(R.string.fhd) + "》");
        }
    }

    private void playLive() {
        playLive(true);
    }

    /**
     * showConnTime true keeps the screen on while streaming. A device in sleep state 1 is sent
     * heartbeats through timeRunnable instead of being started; otherwise every player from slot 0
     * up to dataPlayer.size() - 1 is started, not only the one that called.
     */
    private void playLive(boolean showConnTime) {
        if (showConnTime) {
            keepScreenLight();
        }
        if (mProperties != null && mProperties.getSleepState() == 1) {//开启了 防打扰
            mHandler.post(timeRunnable);
        } else {
            // Relies on slot k having a player for every k below dataPlayer.size(); the null check
            // covers slots that were released for fullscreen.
            for (int i = 0; i < dataPlayer.size(); i++) {
                if (player[i] != null)
                    player[i].start();
            }
        }
    }

    /**
     * 初始化布局内容
     */
    private void initWidget() {
        // Copies the current mProperties into the fullscreen controls; called by each initPlayerX,
        // so the controls reflect the last device set up until definitionChangeListener or a
        // property push replaces them.
        if (mProperties != null) {
            // DayNightMode 0 may show the white-light toggle, but only when the capabilities list
            // "whitelight_switch" and whitelight_on is not -1; any mode other than 0, 1 or 2
            // leaves the icons as they were.
            if (mProperties.getDayNightMode() == 0) {//全彩
                if (!TextUtils.isEmpty(mProperties.getDeviceCaps())
                        && mProperties.getDeviceCaps().contains("whitelight_switch")
                        && mProperties.getWhitelight_on() != -1) {//支持白光灯
                    llHorWhitelight.setVisibility(View.VISIBLE);
                    if (mProperties.getWhitelight_on() == 0)
                        imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                    else
                        imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                }
                ivFullIr.setBackgroundResource(R.drawable.full_full_color);
            } else if (mProperties.getDayNightMode() == 1) {//黑白
                llHorWhitelight.setVisibility(View.GONE);
                ivFullIr.setBackgroundResource(R.drawable.full_black_white);
            } else if (mProperties.getDayNightMode() == 2) {//自动红外
                llHorWhitelight.setVisibility(View.GONE);
                ivFullIr.setBackgroundResource(R.drawable.full_auto);
            }
            // Seeds the quality toggle state; the label itself is drawn later by getSharpness.
            sharpness = mProperties.getStreamVideoQuality();

            // Capability checks are substring matches on the caps string, so each feature name has
            // to appear literally in it.
            if (!TextUtils.isEmpty(mProperties.getDeviceCaps())) {
                if (mProperties.getDeviceCaps().contains("fullduplex")) {
                    isFullduplex = true;
                }
                if (mProperties.getDeviceCaps().contains("4g")) {
                    if (!IoTSmart.getShortRegionId().equals("0")) {
                        boolean isChina = KanJiaALiApplication.isChina;
                    }
                    // Computed only for 4g-capable devices; for other devices iccid keeps whatever
                    // an earlier device set, or null.
                    iccid = Util.getICCID(mProperties.getSimCardCCID());
                }
                mProperties.getDeviceCaps().contains("wifi");
                // The PTZ menu entry is shown only for devices whose capabilities contain "ptz";
                // ll_hor_ptz checks the same string again before showing the rocker.
                if (mProperties.getDeviceCaps().contains("ptz")) {//支持云台控制
                    llHorPtz.setVisibility(View.VISIBLE);
                } else {
                    llHorPtz.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 初始化方向控制
     */
    private void initRockerView() {
        // In move mode the rocker reports a direction repeatedly while it is held, which is why
        // onShakeDirection throttles its calls.
        horRockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        horRockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
            @Override
            public void onShakeStart() {
            }

            @Override
            public void onShakeFinish() {
                // Releasing the rocker sends a stop, so the camera halts as soon as the finger
                // lifts.
                PTZStop();
            }

            @Override
            public void onShakeDirection(RockerView.Direction direction) {
                LogUtil.e(TAG + direction.getDesc());
                // Util.isFastClick500 drops events that come too close together, so a held rocker
                // does not flood the device; direction code 8 sends no command.
                if (!Util.isFastClick500() && direction.getCode() != 8) {
                    PTZActionControl(direction.getCode(), DEFAULT_STEP);
                }
            }
        });
    }

    /**
     * Step value passed with every rocker command.
     */
    private static final int DEFAULT_STEP = 0;

    /**
     * Translates a rocker direction through the device's PTZInvert setting and sends it to the
     * current device. Mode 1 swaps 0 with 1, 4 with 5 and 6 with 7; mode 2 swaps 2 with 3; mode 3
     * applies both. For example, with mode 3 direction 4 is sent as 5 and direction 2 as 3, while
     * mode 0 or any other value passes every code through unchanged.
     */
    public void PTZActionControl(int direction, int step) {
        LogUtil.e("PTZ:Control" + direction);
        int PTZInvert = mProperties.getPTZInvert();
        //按云台翻转设置换算方向
        switch (PTZInvert) {
            case 1:
                if (direction == 0) {
                    direction = 1;
                } else if (direction == 1) {
                    direction = 0;
                } else if (direction == 4) {
                    direction = 5;
                } else if (direction == 5) {
                    direction = 4;
                } else if (direction == 6) {
                    direction = 7;
                } else if (direction == 7) {
                    direction = 6;
                }
                break;
            case 2:
                if (direction == 2) {
                    direction = 3;
                } else if (direction == 3) {
                    direction = 2;
                }
                break;
            case 3:
                if (direction == 0) {
                    direction = 1;
                } else if (direction == 1) {
                    direction = 0;
                } else if (direction == 2) {
                    direction = 3;
                } else if (direction == 3) {
                    direction = 2;
                } else if (direction == 4) {
                    direction = 5;
                } else if (direction == 5) {
                    direction = 4;
                } else if (direction == 6) {
                    direction = 7;
                } else if (direction == 7) {
                    direction = 6;
                }
                break;
        }
        // The command targets kanjiaiotId, which the image_full cases point at the fullscreen
        // device; the callback only logs the result and, on success, reads the "code" field from
        // the returned JSON.
        IPCManager.getInstance().getDevice(kanjiaiotId).PTZActionControl(direction, step, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                Log.e(TAG, "PTZActionControl:" + success + "       o:" + (o != null ? o : "null"));
                if (success && o != null) {
                    JSON.parseObject(o.toString()).getInteger("code").intValue();
                }
            }
        });
    }

    /**
     * Stops any pan-tilt motion on the current device; the callback only logs.
     */
    public void PTZStop() {
        LogUtil.e("PTZ:stop");
        IPCManager.getInstance().getDevice(kanjiaiotId).stopPTZ(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                Log.e(TAG, "PTZStop:" + success + "       o:" + (o != null ? o : "null"));
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before any field such as top_title_bar is touched; the screen is locked
        // to sensor landscape and laid out fullscreen without system-bar limits.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_screen_play_layout);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//全屏
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // mutate gives this view its own copy of the background drawable, so setting alpha 100 of
        // 255 does not change other views that share the same resource.
        top_title_bar.getBackground().mutate().setAlpha(100);
        // Reads the list put in by startAct; the adapter and the click handler below both index
        // this same list.
        deviceInfoBeanList = (List<KanJiaDeviceInfoBean>) getIntent().getSerializableExtra("homeListData");
        addScreenListViewAdapter = new AddScreenListViewAdapter(AddScreenPlayActivity.this, deviceInfoBeanList);
        listView.setAdapter(addScreenListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                KanJiaDeviceInfoBean infoBean = deviceInfoBeanList.get(position);
                // A tapped device is added only when online (status 1), bound (bindStatus 0 or
                // more), not already shown and while a slot is free. indexData stores its list
                // position so the adapter can mark it.
                if (infoBean.getStatus() == 1 && infoBean.getBindStatus() >= 0 && !indexData.contains(position) && dataPlayer.size() < 4) {
                    // The position is added before the device, so indexData and dataPlayer grow in
                    // step and slot k matches entry k in both.
                    indexData.add(position);
                    addScreenListViewAdapter.refreshUI(indexData);
                    dataPlayer.add(infoBean);
                    // Only the new slot, whose player is still null, gets a player; existing slots
                    // keep streaming.
                    initPlayerData();
                }
            }
        });
        // A linear interpolator gives the spinner constant speed instead of the default ease in
        // and out.
        rotate = AnimationUtils.loadAnimation(this, R.anim.live_loading);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        ivLoading.startAnimation(rotate);
        ivLoading1.startAnimation(rotate);
        ivLoading2.startAnimation(rotate);
        ivLoading3.startAnimation(rotate);
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_loop);
        // Must run before any player reaches STATE_READY, because the ready callbacks call
        // hideStateTimer.start and would throw on a null timer.
        initTimer();
        /* 初始化对讲 */
        initLiveIntercom();

        // Fills the slots with the first four online, bound devices in list order; for example,
        // statuses [1, 0, 1, 1, 1, 1] put positions 0, 2, 3 and 4 in slots 0 to 3 and leave 5 in
        // the list only.
        for (int i = 0; i < deviceInfoBeanList.size(); i++) {
            KanJiaDeviceInfoBean infoBean = deviceInfoBeanList.get(i);
            if (infoBean.getStatus() == 1 && infoBean.getBindStatus() >= 0) {
                if (dataPlayer.size() < 4) {
                    dataPlayer.add(infoBean);
                    indexData.add(i);
                    addScreenListViewAdapter.refreshUI(indexData);
                }
            }
        }
        // Starts players for the slots filled above; with an empty or all-offline list it does
        // nothing and every slot keeps its add_screen placeholder.
        initPlayerData();
    }

    /**
     * Creates a player only where player[k] is null, so it can be called again after a close or a
     * fullscreen exit without disturbing running slots. Each initPlayerX it calls overwrites
     * itemFull, kanjiaiotId and mProperties, so after a run with three new devices they all refer
     * to slot 2.
     */
    private void initPlayerData() {
        for (int i = 0; i < dataPlayer.size(); i++) {
            if (i == 0) {
                if (player[0] == null) {
                    add_screen.setVisibility(View.GONE);
                    initPlayer((KanJiaDeviceInfoBean) dataPlayer.get(i));
                }
            } else if (i == 1) {
                if (player[1] == null) {
                    add_screen1.setVisibility(View.GONE);
                    initPlayer1((KanJiaDeviceInfoBean) dataPlayer.get(i));
                }
            } else if (i == 2) {
                if (player[2] == null) {
                    add_screen2.setVisibility(View.GONE);
                    initPlayer2((KanJiaDeviceInfoBean) dataPlayer.get(i));
                }
            } else if (i == 3) {
                if (player[3] == null) {
                    add_screen3.setVisibility(View.GONE);
                    initPlayer3((KanJiaDeviceInfoBean) dataPlayer.get(i));
                }
            }
        }
    }

    /**
     * Removes slot sub's list position (by index, since sub is an int) and redraws the list marks;
     * callers first remove the same slot from dataPlayer.
     */
    void removeIndex(int sub) {
        indexData.remove(sub);
        addScreenListViewAdapter.refreshUI(indexData);
    }

    /**
     * 释放播放器
     */
    void removeItem() {
        for (int i = 0; i < player.length; i++) {
            if (player[i] != null) {
                // Reads the device of each slot being released, so it relies on dataPlayer still
                // holding an entry for every non-null player.
                kanjiaiotId = ((KanJiaDeviceInfoBean) dataPlayer.get(i)).getIotId();
                ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
                player[i].release();
                player[i] = null;
            }
        }
    }

    /**
     * 释放全屏外的播放器
     */
    void removeFullItem(int index) {
        for (int i = 0; i < player.length; i++) {
            if (player[i] != null) {
                if (index != i) {
                    player[i].release();
                    player[i] = null;
                }
            }
        }
    }

    /**
     * The first call schedules this task every second, and later calls reuse the same handle.
     * bitRate is divided by 1024 and then by 8 with integer math; for example 2,097,152 becomes
     * 2048 and then 256, shown as "256KBps".
     */
    private void showPlayInfo() {

        if (updatePlayInfoHandle == null) {
            updatePlayInfoHandle = scheduledExecutorService.scheduleAtFixedRate(updatePlayInfoTimerTask, 1, 1, TimeUnit.SECONDS);
        }
        LVPlayInfo info = player[itemFull].getCurrentPlayInfo();
        tvFullNetwork.setText(info.bitRate / 1024 / 8 + "KBps");
    }

    /**
     * Cancels the once-a-second refresh and clears the handle so a later showPlayInfo can schedule
     * it again.
     */
    private void dismissPlayInfo() {
        if (updatePlayInfoHandle != null) {
            updatePlayInfoHandle.cancel(true);
            updatePlayInfoHandle = null;
        }
    }

    /**
     * Runs on the scheduler thread, so it moves the actual update onto the UI thread before
     * touching views.
     */
    final Runnable updatePlayInfoTimerTask = new Runnable() {

        @Override
        public void run() {
            AddScreenPlayActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPlayInfo();
                }
            });
        }
    };

    /**
     * FLAG_KEEP_SCREEN_ON stops the display from sleeping while video plays; stopLive clears it
     * through stopScreenLight.
     */
    private void keepScreenLight() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopScreenLight() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 记录顶部视图是否隐藏
     */
    void hideTopView(Boolean topHide) {
        this.topViewHide = topHide;
    }

    /**
     * 用指定设备初始化第一个播放器
     */
    void fullScreenActivity(KanJiaDeviceInfoBean itemKanJiaDeviceInfo) {
        initPlayer(itemKanJiaDeviceInfo);
    }

    /**
     * 低功耗设备保活心跳
     */
    private void miniKeepHeartBeat() {
        IPCManager.getInstance().getDevice(kanjiaiotId).keepHeartBeat(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                LogUtil.e(TAG, "心跳成功");
            }
        });
    }

    /**
     * Counter for timeRunnable's heartbeat burst.
     */
    private int num = 0;
    /**
     * Each run raises num and, while it is below 10, sends a heartbeat and runs again after 200
     * ms; runs 1 to 9 send heartbeats, so a burst sends nine over about 1.8 s, then run 10 resets
     * num to 0 and stops.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            num++;
            if (num < 10) {
                miniKeepHeartBeat();
                mHandler.postDelayed(this, 200);
            } else {
                num = 0;
            }
        }
    };

    /**
     * Cleared when a talk start is sent and set again by onTalkReady or onError, so taps during
     * the handshake are ignored.
     */
    private boolean isCanTalk = true;//是否可以对讲
    /**
     * Toggled by ll_hor_ptz and reset when fullscreen is left; showOrHideController reads it to
     * decide whether the rocker comes back with the controls.
     */
    private boolean canOpen = false;//是否显示云台方向控制
    /**
     * Set when the flow prompt slides in.
     */
    private boolean isPopup = false;

    /**
     * 显示提示信息
     *
     * @param string
     */
    private void showDisableDialog(String string, int number) {
        if (number == 0) {
            ivLoading.setVisibility(android.view.View.GONE);
            ivLoading.clearAnimation();
            llFive.setVisibility(android.view.View.VISIBLE);
            tvDisconnectPrompt.setText(string);
        } else if (number == 1) {
            ivLoading1.setVisibility(android.view.View.GONE);
            ivLoading1.clearAnimation();
            llFive1.setVisibility(android.view.View.VISIBLE);
            tvDisconnectPrompt1.setText(string);
        } else if (number == 2) {
            ivLoading2.setVisibility(android.view.View.GONE);
            ivLoading2.clearAnimation();
            llFive2.setVisibility(android.view.View.VISIBLE);
            tvDisconnectPrompt2.setText(string);
        } else if (number == 3) {
            ivLoading3.setVisibility(android.view.View.GONE);
            ivLoading3.clearAnimation();
            llFive3.setVisibility(android.view.View.VISIBLE);
            tvDisconnectPrompt3.setText(string);
        }
    }

    /**
     * Sets up slot 0 in this order: record the slot and device, load stored properties by iotId,
     * refresh the fullscreen controls and rocker, register for property pushes, show the privacy
     * overlay if needed, then build, configure and start the player.
     */
    private void initPlayer(KanJiaDeviceInfoBean infoBean) {
        itemFull = 0;
        kanjiaiotId = infoBean.getIotId();
        item_name.setText(infoBean.getNickName());
        // LitePal returns the stored properties row for this device; if none exists, mProperties
        // stays as it was and the privacy check below reads the previous device's value.
        List<KanJiaDeviceProperties> userList = LitePal.where("iotId = ?", kanjiaiotId).find(KanJiaDeviceProperties.class);
        if (userList != null && userList.size() > 0) {

            mProperties = userList.get(0);
        }
        initWidget();
        initRockerView();
        // Registered on every initPlayerX call with the same listener instance; removeItem
        // unregisters it.
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        if (mProperties.getPrivacyMode() == 1) {
            video_sleep_layout.setVisibility(android.view.View.VISIBLE);
            // Only the owner (owned 1) gets the button that turns privacy mode off.
            if (infoBean.getOwned() == 1) {
                off_sleep.setVisibility(android.view.View.VISIBLE);
            } else {
                off_sleep.setVisibility(android.view.View.GONE);
            }
        } else {
            video_sleep_layout.setVisibility(android.view.View.GONE);
        }
        // Built with the application context so the player does not hold a reference to this
        // activity.
        player[0] = new LVLivePlayer(getApplicationContext());
        // Grid players start muted; img_full_voice is the only control that turns sound on.
        player[0].mute(true);
        player[0].setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onRenderedFirstFrame(int i) {
            }

            @Override
            public void onVideoJitterBufferEmpty() {
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtil.e("errorex" + lvPlayerError.getCode() + "subex" + lvPlayerError.getSubCode());
                // Any error stops the 15-minute play counter, since no stream is running.
                if (TimeTask != null && mHandler != null) {
                    mHandler.removeCallbacks(TimeTask);
                }
                ivLoading.setVisibility(android.view.View.GONE);
                ivLoading.clearAnimation();
                // Sub-code 1000 clears the "is_yingjie" preference before the retry decision.
                if (lvPlayerError.getSubCode() == 1000) {
                    PreferenceUtils.getInstance().setBooleanValue("is_yingjie", false);
                }
                // When the error message equals this fixed text, no retry and no overlay follow;
                // only the spinner is hidden.
                if ("请求认证错误".equals(lvPlayerError.getMessage())) {
                    return;
                }

                // Counts consecutive errors for slot 0: errors 1 to 3 call playLive, which starts
                // every slot's player again, and error 4 resets the counter and shows the play_err
                // overlay.
                reconn++;
                if (reconn <= 3) {
                    playLive();
                } else {
                    reconn = 0;
                    showDisableDialog(getResources().getString(R.string.play_err), 0);
                }
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                if (lvPlayerState == LVPlayerState.STATE_BUFFERING) {//获取视频流的状态
                    // Buffering pauses the play counter without resetting time, so buffered
                    // stretches do not count toward the 15-minute limit.
                    if (TimeTask != null && mHandler != null) {
                        mHandler.removeCallbacks(TimeTask);
                    }
                    ivLoading.setVisibility(android.view.View.VISIBLE);
                    ivLoading.startAnimation(rotate);
                    LogUtil.e(TAG, "STATE_BUFFERING");
                } else if (lvPlayerState == LVPlayerState.STATE_READY) {//视频流就绪时的状态（准备好/开始播放）
                    // Devices with "timeset" in their capabilities get their clock checked once
                    // their stream is ready.
                    if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("timeset")) {
                        queryDevTime(kanjiaiotId);
                    }
                    // Removing before posting keeps a single TimeTask chain even when several
                    // slots become ready, since all slots share it.
                    mHandler.removeCallbacks(TimeTask);
                    mHandler.post(TimeTask);
                    ivLoading.clearAnimation();
                    ivLoading.setVisibility(android.view.View.GONE);
                    llFive.setVisibility(android.view.View.GONE);
                    reconn = 0;
                    // Starts the five-second countdown that hides the fullscreen controls.
                    hideStateTimer.start();
                    // A ready stream means the device is not in privacy mode, so its overlay is
                    // hidden.
                    video_sleep_layout.setVisibility(android.view.View.GONE);
                    LogUtil.e(TAG, "STATE_READY");
                } else if (lvPlayerState == LVPlayerState.STATE_ENDED) {
                    ivLoading.clearAnimation();
                    ivLoading.setVisibility(android.view.View.GONE);
                    // Stops the once-a-second bitrate refresh when the stream ends.
                    dismissPlayInfo();
                    LogUtil.e(TAG, "STATE_ENDED");
                }
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

            }
        });
        // Plays the main stream of this device; setReconnectCount(3) lets the player retry
        // internally before onError reaches the counting above.
        player[0].setLiveDataSource(infoBean.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
        player[0].setReconnectCount(3);
        player[0].setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        player[0].setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        // Keeps the last frame on screen when playback stops instead of clearing the view.
        player[0].setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        player[0].setTextureView(playerTextureview);
        playerTextureview.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {

            // Zoom changes are only logged; scaling itself is handled inside ZoomableTextureView.
            @Override
            public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {
                LogUtil.e("滑动onScaleChanged" + v);
            }

            @Override
            public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                LogUtil.e("滑动onDoubleTap" + motionEvent);
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                // Single taps toggle the controls only in fullscreen (numberType 2); returning
                // false leaves the event to the view.
                if (numberType == 2) {
                    showOrHideController();
                }
                return false;
            }
        });
        // Starts all grid players, including the one just built.
        playLive();
    }

    /**
     * Same setup as initPlayer, for slot 1 with its own views, spinner, overlay and reconn1
     * counter.
     */
    private void initPlayer1(KanJiaDeviceInfoBean infoBean) {
        itemFull = 1;
        kanjiaiotId = infoBean.getIotId();
        item_name1.setText(infoBean.getNickName());
        List<KanJiaDeviceProperties> userList = LitePal.where("iotId = ?", kanjiaiotId).find(KanJiaDeviceProperties.class);
        if (userList != null && userList.size() > 0) {

            mProperties = userList.get(0);
        }
        initWidget();
        initRockerView();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        if (mProperties.getPrivacyMode() == 1) {
            video_sleep_layout1.setVisibility(android.view.View.VISIBLE);
            if (infoBean.getOwned() == 1) {
                off_sleep1.setVisibility(android.view.View.VISIBLE);
            } else {
                off_sleep1.setVisibility(android.view.View.GONE);
            }
        } else {
            video_sleep_layout1.setVisibility(android.view.View.GONE);
        }
        player[1] = new LVLivePlayer(getApplicationContext());
        player[1].mute(true);
        player[1].setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onRenderedFirstFrame(int i) {
            }

            @Override
            public void onVideoJitterBufferEmpty() {
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtil.e("errorex" + lvPlayerError.getCode() + "subex" + lvPlayerError.getSubCode());
                if (TimeTask != null && mHandler != null) {
                    mHandler.removeCallbacks(TimeTask);
                }
                ivLoading1.setVisibility(android.view.View.GONE);
                ivLoading1.clearAnimation();
                if (lvPlayerError.getSubCode() == 1000) {
                    PreferenceUtils.getInstance().setBooleanValue("is_yingjie", false);
                }
                if ("请求认证错误".equals(lvPlayerError.getMessage())) {
                    return;
                }

                // Slot 1's own retry budget: three playLive attempts, then the play_err overlay on
                // slot 1.
                reconn1++;
                if (reconn1 <= 3) {
                    playLive();
                } else {
                    reconn1 = 0;
                    showDisableDialog(getResources().getString(R.string.play_err), 1);
                }
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                if (lvPlayerState == LVPlayerState.STATE_BUFFERING) {//获取视频流的状态
                    if (TimeTask != null && mHandler != null) {
                        mHandler.removeCallbacks(TimeTask);
                    }
                    ivLoading1.setVisibility(android.view.View.VISIBLE);
                    ivLoading1.startAnimation(rotate);
                    LogUtil.e(TAG, "STATE_BUFFERING");
                } else if (lvPlayerState == LVPlayerState.STATE_READY) {//视频流就绪时的状态（准备好/开始播放）
                    if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("timeset")) {
                        queryDevTime(kanjiaiotId);
                    }
                    mHandler.removeCallbacks(TimeTask);
                    mHandler.post(TimeTask);
                    ivLoading1.clearAnimation();
                    ivLoading1.setVisibility(android.view.View.GONE);
                    reconn1 = 0;
                    hideStateTimer.start();
                    llFive1.setVisibility(android.view.View.GONE);

                    video_sleep_layout1.setVisibility(android.view.View.GONE);
                    LogUtil.e(TAG, "STATE_READY");
                } else if (lvPlayerState == LVPlayerState.STATE_ENDED) {
                    ivLoading1.clearAnimation();
                    ivLoading1.setVisibility(android.view.View.GONE);
                    dismissPlayInfo();
                    LogUtil.e(TAG, "STATE_ENDED");
                }
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

            }
        });
        // Slot 1 is configured like slot 0 but without a call to setPlayerStoppedDrawingMode, so
        // the player's own default applies.
        player[1].setLiveDataSource(infoBean.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
        player[1].setReconnectCount(3);
        player[1].setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        player[1].setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        player[1].setTextureView(playerTextureview1);
        playerTextureview1.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {

            @Override
            public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {
                LogUtil.e("滑动onScaleChanged" + v);
            }

            @Override
            public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                LogUtil.e("滑动onDoubleTap" + motionEvent);
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                if (numberType == 2) {
                    showOrHideController();
                }
                return false;
            }
        });
        playLive();
    }

    /**
     * Same setup as initPlayer, for slot 2 with its own views and reconn2 counter.
     */
    private void initPlayer2(KanJiaDeviceInfoBean infoBean) {
        itemFull = 2;
        kanjiaiotId = infoBean.getIotId();
        item_name2.setText(infoBean.getNickName());
        List<KanJiaDeviceProperties> userList = LitePal.where("iotId = ?", kanjiaiotId).find(KanJiaDeviceProperties.class);
        if (userList != null && userList.size() > 0) {

            mProperties = userList.get(0);
        }
        initWidget();
        initRockerView();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        if (mProperties.getPrivacyMode() == 1) {
            video_sleep_layout2.setVisibility(android.view.View.VISIBLE);
            if (infoBean.getOwned() == 1) {
                off_sleep2.setVisibility(android.view.View.VISIBLE);
            } else {
                off_sleep2.setVisibility(android.view.View.GONE);
            }
        } else {
            video_sleep_layout2.setVisibility(android.view.View.GONE);
        }
        player[2] = new LVLivePlayer(getApplicationContext());
        player[2].mute(true);
        player[2].setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onRenderedFirstFrame(int i) {
            }

            @Override
            public void onVideoJitterBufferEmpty() {
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtil.e("errorex" + lvPlayerError.getCode() + "subex" + lvPlayerError.getSubCode());
                if (TimeTask != null && mHandler != null) {
                    mHandler.removeCallbacks(TimeTask);
                }
                ivLoading2.setVisibility(android.view.View.GONE);
                ivLoading2.clearAnimation();
                if (lvPlayerError.getSubCode() == 1000) {
                    PreferenceUtils.getInstance().setBooleanValue("is_yingjie", false);
                }
                if ("请求认证错误".equals(lvPlayerError.getMessage())) {
                    return;
                }

                // Slot 2's retry budget: three playLive attempts, then the play_err overlay on
                // slot 2.
                reconn2++;
                if (reconn2 <= 3) {
                    playLive();
                } else {
                    reconn2 = 0;
                    showDisableDialog(getResources().getString(R.string.play_err), 2);
                }
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                if (lvPlayerState == LVPlayerState.STATE_BUFFERING) {//获取视频流的状态
                    if (TimeTask != null && mHandler != null) {
                        mHandler.removeCallbacks(TimeTask);
                    }
                    ivLoading2.setVisibility(android.view.View.VISIBLE);
                    ivLoading2.startAnimation(rotate);
                } else if (lvPlayerState == LVPlayerState.STATE_READY) {//视频流就绪时的状态（准备好/开始播放）
                    if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("timeset")) {
                        queryDevTime(kanjiaiotId);
                    }
                    mHandler.removeCallbacks(TimeTask);
                    mHandler.post(TimeTask);
                    ivLoading2.clearAnimation();
                    ivLoading2.setVisibility(android.view.View.GONE);
                    reconn2 = 0;
                    hideStateTimer.start();
                    llFive2.setVisibility(android.view.View.GONE);
                    video_sleep_layout2.setVisibility(android.view.View.GONE);
                } else if (lvPlayerState == LVPlayerState.STATE_ENDED) {
                    ivLoading2.setVisibility(android.view.View.GONE);
                    ivLoading2.clearAnimation();
                    dismissPlayInfo();
                }
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

            }
        });
        player[2].setLiveDataSource(infoBean.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
        player[2].setReconnectCount(3);
        player[2].setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        player[2].setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        player[2].setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        player[2].setTextureView(playerTextureview2);
        playerTextureview2.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {

            @Override
            public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {
                LogUtil.e("滑动onScaleChanged" + v);
            }

            @Override
            public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                LogUtil.e("滑动onDoubleTap" + motionEvent);
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                if (numberType == 2) {
                    showOrHideController();
                }
                return false;
            }
        });
        playLive();
    }

    /**
     * Same setup as initPlayer, for slot 3 with its own views and reconn3 counter.
     */
    private void initPlayer3(KanJiaDeviceInfoBean infoBean) {
        itemFull = 3;
        kanjiaiotId = infoBean.getIotId();
        item_name3.setText(infoBean.getNickName());
        List<KanJiaDeviceProperties> userList = LitePal.where("iotId = ?", kanjiaiotId).find(KanJiaDeviceProperties.class);
        if (userList != null && userList.size() > 0) {

            mProperties = userList.get(0);
        }
        initWidget();
        initRockerView();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        if (mProperties.getPrivacyMode() == 1) {
            video_sleep_layout3.setVisibility(android.view.View.VISIBLE);
            if (infoBean.getOwned() == 1) {
                off_sleep3.setVisibility(android.view.View.VISIBLE);
            } else {
                off_sleep3.setVisibility(android.view.View.GONE);
            }
        } else {
            video_sleep_layout3.setVisibility(android.view.View.GONE);
        }
        player[3] = new LVLivePlayer(getApplicationContext());
        player[3].mute(true);
        player[3].setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onRenderedFirstFrame(int i) {
            }

            @Override
            public void onVideoJitterBufferEmpty() {
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtil.e("errorex" + lvPlayerError.getCode() + "subex" + lvPlayerError.getSubCode());
                if (TimeTask != null && mHandler != null) {
                    mHandler.removeCallbacks(TimeTask);
                }
                ivLoading3.setVisibility(android.view.View.GONE);
                ivLoading3.clearAnimation();
                if (lvPlayerError.getSubCode() == 1000) {
                    PreferenceUtils.getInstance().setBooleanValue("is_yingjie", false);
                }
                if ("请求认证错误".equals(lvPlayerError.getMessage())) {
                    return;
                }

                // Slot 3's retry budget: three playLive attempts, then the play_err overlay on
                // slot 3.
                reconn3++;
                if (reconn3 <= 3) {
                    playLive();
                } else {
                    reconn3 = 0;
                    showDisableDialog(getResources().getString(R.string.play_err), 3);
                }
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                if (lvPlayerState == LVPlayerState.STATE_BUFFERING) {//获取视频流的状态
                    if (TimeTask != null && mHandler != null) {
                        mHandler.removeCallbacks(TimeTask);
                    }
                    ivLoading3.setVisibility(android.view.View.VISIBLE);
                    ivLoading3.startAnimation(rotate);
                } else if (lvPlayerState == LVPlayerState.STATE_READY) {//视频流就绪时的状态（准备好/开始播放）
                    if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("timeset")) {
                        queryDevTime(kanjiaiotId);
                    }
                    mHandler.removeCallbacks(TimeTask);
                    mHandler.post(TimeTask);
                    ivLoading3.clearAnimation();
                    ivLoading3.setVisibility(android.view.View.GONE);
                    reconn3 = 0;
                    hideStateTimer.start();
                    llFive3.setVisibility(android.view.View.GONE);
                    video_sleep_layout3.setVisibility(android.view.View.GONE);
                } else if (lvPlayerState == LVPlayerState.STATE_ENDED) {
                    ivLoading3.setVisibility(android.view.View.GONE);
                    ivLoading3.clearAnimation();
                    dismissPlayInfo();
                }
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

            }
        });
        player[3].setLiveDataSource(infoBean.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
        player[3].setReconnectCount(3);
        player[3].setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        player[3].setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        player[3].setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        player[3].setTextureView(playerTextureview3);
        playerTextureview3.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {

            @Override
            public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {
                LogUtil.e("滑动onScaleChanged" + v);
            }

            @Override
            public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                LogUtil.e("滑动onDoubleTap" + motionEvent);
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                if (numberType == 2) {
                    showOrHideController();
                }
                return false;
            }
        });
        playLive();
    }

    /**
     * One handler for every bound click, dispatched on view id; most cases read or change the
     * shared slot state (dataPlayer, player, itemFull, kanjiaiotId, numberType).
     */
    @OnClick({R.id.ll_left, R.id.tv_right_title, 2131296683, R.id.close_item_screen, R.id.close_item_screen1,
            R.id.close_item_screen2, R.id.close_item_screen3, R.id.image_full, R.id.image_full1, R.id.image_full2,
            R.id.image_full3, R.id.img_back, R.id.img_full_voice, R.id.iv_horizontal_snapshot,
            R.id.iv_horizontal_record, R.id.iv_horizontal_talk, R.id.iv_full_ir, R.id.iv_hor_share, R.id.img_set,
            R.id.ll_hor_ptz, R.id.tv_full_sharpness, R.id.ll_five, R.id.ll_five1, R.id.ll_five2, R.id.ll_five3,
            R.id.ll_hor_whitelight, R.id.close_image, R.id.off_sleep, R.id.off_sleep1, R.id.off_sleep2,
            R.id.off_sleep3})
    void onBindClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.close_item_screen://1主画面关闭
                if (dataPlayer.size() <= 0) break;   // the slot holds no camera
                // Closing slot 0 moves each later device down one slot by pointing the existing
                // players at new sources, then releases the player of the slot that is now empty;
                // for example, with three devices, player 0 takes the old slot-1 device, player 1
                // the old slot-2 device, and player 2 is released.
                dataPlayer.remove(0);
                if (dataPlayer.size() == 0) {
                    add_screen.setVisibility(android.view.View.VISIBLE);
                    player[0].release();
                    player[0] = null;
                } else if (dataPlayer.size() == 1) {
                    // stop and reset must come before setLiveDataSource, so the reused player
                    // drops the old stream before loading the next one.
                    player[0].stop();
                    player[0].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo = (KanJiaDeviceInfoBean) dataPlayer.get(0);
                    player[0].setLiveDataSource(itemKanJiaDeviceInfo.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[0].start();
                    // Moves kanjiaiotId to each device as it is shifted, so after the shift it
                    // refers to the last device moved.
                    kanjiaiotId = itemKanJiaDeviceInfo.getIotId();
                    item_name.setText(itemKanJiaDeviceInfo.getNickName());
                    add_screen1.setVisibility(android.view.View.VISIBLE);
                    player[1].release();
                    player[1] = null;
                } else if (dataPlayer.size() == 2) {
                    player[0].stop();
                    player[0].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo = (KanJiaDeviceInfoBean) dataPlayer.get(0);
                    player[0].setLiveDataSource(itemKanJiaDeviceInfo.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[0].start();
                    kanjiaiotId = itemKanJiaDeviceInfo.getIotId();
                    item_name.setText(itemKanJiaDeviceInfo.getNickName());
                    player[1].stop();
                    player[1].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo1 = (KanJiaDeviceInfoBean) dataPlayer.get(1);
                    player[1].setLiveDataSource(itemKanJiaDeviceInfo1.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[1].start();
                    kanjiaiotId = itemKanJiaDeviceInfo1.getIotId();
                    item_name1.setText(itemKanJiaDeviceInfo1.getNickName());
                    add_screen2.setVisibility(android.view.View.VISIBLE);
                    player[2].release();
                    player[2] = null;
                } else if (dataPlayer.size() == 3) {
                    player[0].stop();
                    player[0].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo = (KanJiaDeviceInfoBean) dataPlayer.get(0);
                    player[0].setLiveDataSource(itemKanJiaDeviceInfo.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[0].start();
                    kanjiaiotId = itemKanJiaDeviceInfo.getIotId();
                    item_name.setText(itemKanJiaDeviceInfo.getNickName());
                    player[1].stop();
                    player[1].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo1 = (KanJiaDeviceInfoBean) dataPlayer.get(1);
                    player[1].setLiveDataSource(itemKanJiaDeviceInfo1.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[1].start();
                    kanjiaiotId = itemKanJiaDeviceInfo1.getIotId();
                    item_name1.setText(itemKanJiaDeviceInfo1.getNickName());
                    player[2].stop();
                    player[2].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo2 = (KanJiaDeviceInfoBean) dataPlayer.get(2);
                    player[2].setLiveDataSource(itemKanJiaDeviceInfo2.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[2].start();
                    kanjiaiotId = itemKanJiaDeviceInfo2.getIotId();
                    item_name2.setText(itemKanJiaDeviceInfo2.getNickName());
                    add_screen3.setVisibility(android.view.View.VISIBLE);
                    player[3].release();
                    player[3] = null;
                }
                // No slot is null below the new size, so this creates nothing; removeIndex(0) then
                // drops the first list position to keep indexData aligned with dataPlayer.
                initPlayerData();
                removeIndex(0);
                break;
            case R.id.close_item_screen1://2主画面关闭
                if (dataPlayer.size() <= 1) break;   // the slot holds no camera
                // Closing slot 1 shifts slots 2 and 3 down in the same way; for example, with four
                // devices player 1 takes the old slot-2 device, player 2 the old slot-3 device,
                // and player 3 is released.
                dataPlayer.remove(1);
                if (dataPlayer.size() == 1) {
                    add_screen1.setVisibility(android.view.View.VISIBLE);
                    player[1].release();
                    player[1] = null;
                } else if (dataPlayer.size() == 2) {
                    player[1].stop();
                    player[1].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo1 = (KanJiaDeviceInfoBean) dataPlayer.get(1);
                    player[1].setLiveDataSource(itemKanJiaDeviceInfo1.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[1].start();
                    kanjiaiotId = itemKanJiaDeviceInfo1.getIotId();
                    item_name1.setText(itemKanJiaDeviceInfo1.getNickName());
                    add_screen2.setVisibility(android.view.View.VISIBLE);
                    player[2].release();
                    player[2] = null;
                } else if (dataPlayer.size() == 3) {
                    player[1].stop();
                    player[1].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo1 = (KanJiaDeviceInfoBean) dataPlayer.get(1);
                    player[1].setLiveDataSource(itemKanJiaDeviceInfo1.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[1].start();
                    kanjiaiotId = itemKanJiaDeviceInfo1.getIotId();
                    item_name1.setText(itemKanJiaDeviceInfo1.getNickName());
                    player[2].stop();
                    player[2].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo2 = (KanJiaDeviceInfoBean) dataPlayer.get(2);
                    player[2].setLiveDataSource(itemKanJiaDeviceInfo2.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[2].start();
                    kanjiaiotId = itemKanJiaDeviceInfo2.getIotId();
                    item_name2.setText(itemKanJiaDeviceInfo2.getNickName());
                    add_screen3.setVisibility(android.view.View.VISIBLE);
                    player[3].release();
                    player[3] = null;
                }
                removeIndex(1);
                break;
            case R.id.close_item_screen2://3主画面关闭
                if (dataPlayer.size() <= 2) break;   // the slot holds no camera
                // Closing slot 2 with four devices moves the slot-3 device into player 2 and
                // releases player 3; with three devices player 2 is simply released.
                dataPlayer.remove(2);
                if (dataPlayer.size() == 2) {
                    add_screen2.setVisibility(android.view.View.VISIBLE);
                    player[2].release();
                    player[2] = null;
                } else if (dataPlayer.size() == 3) {
                    add_screen3.setVisibility(android.view.View.VISIBLE);
                    player[3].release();
                    player[3] = null;
                    player[2].stop();
                    player[2].reset();
                    KanJiaDeviceInfoBean itemKanJiaDeviceInfo2 = (KanJiaDeviceInfoBean) dataPlayer.get(2);
                    player[2].setLiveDataSource(itemKanJiaDeviceInfo2.getIotId(), LVStreamType.LV_STREAM_TYPE_MAJOR);
                    player[2].start();
                    kanjiaiotId = itemKanJiaDeviceInfo2.getIotId();
                    item_name2.setText(itemKanJiaDeviceInfo2.getNickName());
                }
                removeIndex(2);
                break;
            case R.id.close_item_screen3://4主画面关闭
                if (dataPlayer.size() <= 3) break;   // the slot holds no camera
                // The last slot has nothing after it, so it is released without shifting.
                dataPlayer.remove(3);
                add_screen3.setVisibility(android.view.View.VISIBLE);
                player[3].release();
                player[3] = null;
                removeIndex(3);
                break;
            case R.id.image_full:
                // Expanding slot 0 releases the other players, makes its device the target of
                // every fullscreen control, and starts listening for setting changes.
                itemFull = 0;
                removeFullItem(0);
                overallBean = (KanJiaDeviceInfoBean) dataPlayer.get(0);
                kanjiaiotId = overallBean.getIotId();
                // numberType modes: 0 shows the device list and close buttons, 1 shows the
                // fullscreen buttons, 2 is fullscreen. ll_left steps back from 2 to 1 and from 1
                // to 0, and finishes the screen in any other mode.
                numberType = 2;
                KanJiaDeviceSettings.getInstance().registerOnCallSetListener(definitionChangeListener);
                top_title_bar.setVisibility(android.view.View.GONE);
                bottom_linear.setVisibility(android.view.View.GONE);
                bottom_itemLayout.setVisibility(android.view.View.GONE);
                top_placeholder_layout.setVisibility(android.view.View.GONE);
                item_player1.setVisibility(android.view.View.GONE);
                item_player2.setVisibility(android.view.View.GONE);
                item_player3.setVisibility(android.view.View.GONE);
                // The controller is hidden at this point, so this shows it and starts the
                // five-second auto-hide.
                showOrHideController();
                break;
            case R.id.image_full1:
                // Same as the slot-0 case, for slot 1.
                itemFull = 1;
                removeFullItem(1);
                overallBean = (KanJiaDeviceInfoBean) dataPlayer.get(1);
                kanjiaiotId = overallBean.getIotId();
                numberType = 2;
                KanJiaDeviceSettings.getInstance().registerOnCallSetListener(definitionChangeListener);
                top_title_bar.setVisibility(android.view.View.GONE);
                bottom_linear1.setVisibility(android.view.View.GONE);
                bottom_itemLayout.setVisibility(android.view.View.GONE);
                top_placeholder_layout.setVisibility(android.view.View.GONE);
                item_player.setVisibility(android.view.View.GONE);
                item_player2.setVisibility(android.view.View.GONE);
                item_player3.setVisibility(android.view.View.GONE);
                showOrHideController();
                break;
            case R.id.image_full2:
                // Same as the slot-0 case, for slot 2; here top_itemLayout is hidden instead of
                // bottom_itemLayout.
                itemFull = 2;
                removeFullItem(2);
                overallBean = (KanJiaDeviceInfoBean) dataPlayer.get(2);
                kanjiaiotId = overallBean.getIotId();
                numberType = 2;
                KanJiaDeviceSettings.getInstance().registerOnCallSetListener(definitionChangeListener);
                top_title_bar.setVisibility(android.view.View.GONE);
                bottom_linear2.setVisibility(android.view.View.GONE);
                top_itemLayout.setVisibility(android.view.View.GONE);
                top_placeholder_layout.setVisibility(android.view.View.GONE);
                item_player.setVisibility(android.view.View.GONE);
                item_player1.setVisibility(android.view.View.GONE);
                item_player3.setVisibility(android.view.View.GONE);
                showOrHideController();
                break;
            case R.id.image_full3:
                // Same as the slot-0 case, for slot 3; top_itemLayout is hidden as for slot 2.
                itemFull = 3;
                removeFullItem(3);
                overallBean = (KanJiaDeviceInfoBean) dataPlayer.get(3);
                kanjiaiotId = overallBean.getIotId();
                numberType = 2;
                KanJiaDeviceSettings.getInstance().registerOnCallSetListener(definitionChangeListener);
                top_title_bar.setVisibility(android.view.View.GONE);
                bottom_linear3.setVisibility(android.view.View.GONE);
                top_itemLayout.setVisibility(android.view.View.GONE);
                top_placeholder_layout.setVisibility(android.view.View.GONE);
                item_player.setVisibility(android.view.View.GONE);
                item_player1.setVisibility(android.view.View.GONE);
                item_player2.setVisibility(android.view.View.GONE);
                showOrHideController();
                break;
            case R.id.img_set:
                // Reads overallBean, which only the image_full cases assign, so this button is
                // expected to be reached from fullscreen.
                DeviceSetActivity.startAct(mBaseActivity, kanjiaiotId, overallBean.getNickName(), overallBean.getOwned(), overallBean.getStatus(), overallBean.getProductKey(), overallBean.getDeviceName());
                break;
            case R.id.ll_left://返回
                if (numberType == 1) {
                    tv_right_title.setText(getResources().getString(R.string.account_complete));
                    numberType = 0;
                    listView.setVisibility(android.view.View.VISIBLE);
                    bottom_tv.setVisibility(android.view.View.VISIBLE);
                    top_placeholder_layout.setVisibility(android.view.View.VISIBLE);
                    image_full.setVisibility(android.view.View.GONE);
                    image_full1.setVisibility(android.view.View.GONE);
                    image_full2.setVisibility(android.view.View.GONE);
                    image_full3.setVisibility(android.view.View.GONE);
                    close_item_screen.setVisibility(android.view.View.VISIBLE);
                    close_item_screen1.setVisibility(android.view.View.VISIBLE);
                    close_item_screen2.setVisibility(android.view.View.VISIBLE);
                    close_item_screen3.setVisibility(android.view.View.VISIBLE);
                } else if (numberType == 2) {
                    numberType = 1;
                    listView.setVisibility(android.view.View.GONE);
                    bottom_tv.setVisibility(android.view.View.GONE);
                    top_placeholder_layout.setVisibility(android.view.View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_right_title://画面选择
                // Switches from list mode 0 to mode 1, replacing the close buttons with the
                // fullscreen buttons; tapping again switches back, and in mode 2 the tap does
                // nothing.
                if (numberType == 0) {
                    tv_right_title.setText(getResources().getString(R.string.AddScreen_machineSelection));
                    numberType = 1;
                    listView.setVisibility(android.view.View.GONE);
                    bottom_tv.setVisibility(android.view.View.GONE);
                    top_placeholder_layout.setVisibility(android.view.View.GONE);
                    image_full.setVisibility(android.view.View.VISIBLE);
                    image_full1.setVisibility(android.view.View.VISIBLE);
                    image_full2.setVisibility(android.view.View.VISIBLE);
                    image_full3.setVisibility(android.view.View.VISIBLE);
                    close_item_screen.setVisibility(android.view.View.GONE);
                    close_item_screen1.setVisibility(android.view.View.GONE);
                    close_item_screen2.setVisibility(android.view.View.GONE);
                    close_item_screen3.setVisibility(android.view.View.GONE);
                } else if (numberType == 1) {
                    tv_right_title.setText(getResources().getString(R.string.account_complete));
                    numberType = 0;
                    listView.setVisibility(android.view.View.VISIBLE);
                    bottom_tv.setVisibility(android.view.View.VISIBLE);
                    top_placeholder_layout.setVisibility(android.view.View.VISIBLE);
                    image_full.setVisibility(android.view.View.GONE);
                    image_full1.setVisibility(android.view.View.GONE);
                    image_full2.setVisibility(android.view.View.GONE);
                    image_full3.setVisibility(android.view.View.GONE);
                    close_item_screen.setVisibility(android.view.View.VISIBLE);
                    close_item_screen1.setVisibility(android.view.View.VISIBLE);
                    close_item_screen2.setVisibility(android.view.View.VISIBLE);
                    close_item_screen3.setVisibility(android.view.View.VISIBLE);
                }
                break;
            case R.id.ll_five:
                // Hides the slot's error or time-limit overlay and starts its player again; the
                // STATE_READY callback then resets the spinner and counters.
                llFive.setVisibility(android.view.View.GONE);
                player[0].start();
                break;
            case R.id.img_back:
            case R.id.close_image:
            case R.id.close_image1:
            case R.id.close_image2:
            case R.id.close_image3://退出全屏，还原多画面布局
                // Rebuilds every slot released for fullscreen; each rebuilt slot runs its
                // initPlayerX, which reassigns itemFull, kanjiaiotId and mProperties to the last
                // rebuilt slot.
                initPlayerData();
                numberType = 1;
                rlHorTitle.setVisibility(android.view.View.GONE);
                llHorizontalMenu.setVisibility(android.view.View.GONE);
                top_title_bar.setVisibility(android.view.View.VISIBLE);
                bottom_linear.setVisibility(android.view.View.VISIBLE);
                bottom_linear1.setVisibility(android.view.View.VISIBLE);
                bottom_linear2.setVisibility(android.view.View.VISIBLE);
                bottom_linear3.setVisibility(android.view.View.VISIBLE);
                bottom_itemLayout.setVisibility(android.view.View.VISIBLE);
                top_itemLayout.setVisibility(android.view.View.VISIBLE);
                top_placeholder_layout.setVisibility(android.view.View.VISIBLE);
                item_player.setVisibility(android.view.View.VISIBLE);
                item_player1.setVisibility(android.view.View.VISIBLE);
                item_player2.setVisibility(android.view.View.VISIBLE);
                item_player3.setVisibility(android.view.View.VISIBLE);
                // The rocker is hidden and its toggle cleared, so it starts closed the next time
                // fullscreen opens.
                canOpen = false;
                horRockerView.setVisibility(android.view.View.GONE);
                close_image.setVisibility(android.view.View.GONE);
                close_image1.setVisibility(android.view.View.GONE);
                close_image2.setVisibility(android.view.View.GONE);
                close_image3.setVisibility(android.view.View.GONE);
                batteryMain.setVisibility(android.view.View.GONE);
                // Every existing player is started again and muted, since fullscreen may have
                // unmuted the expanded slot.
                if (player[0] != null) {
                    player[0].start();
                    player[0].mute(true);
                }
                if (player[1] != null) {
                    player[1].start();
                    player[1].mute(true);
                }
                if (player[2] != null) {
                    player[2].start();
                    player[2].mute(true);
                }
                if (player[3] != null) {
                    player[3].start();
                    player[3].mute(true);
                }
                break;
            case R.id.iv_horizontal_record://录像
                // Either the storage or the media permission set counts as granted; without both,
                // the request below asks for the set that matches the API level.
                if (EasyPermissions.hasPermissions(mBaseActivity, permsStorage) || EasyPermissions.hasPermissions(mBaseActivity, permsStorage2)) {
                    if (!isRecord) {
                        ivHorizontalRecord.setBackgroundResource(R.drawable.vert_on_record);
                        if (!Constants.RECORD.exists()) {
                            Constants.RECORD.mkdirs();
                        }
                        // Files are named by the current time in milliseconds, for example
                        // "<millis>.mp4", under Constants.RECORD, whose folder is created first if
                        // it is missing.
                        videoFile = new File(Constants.RECORD.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4");
                        int r = -1;
                        try {
                            // getValue 0 means recording started; any other value, or an
                            // exception, resets the record button and shows an error toast.
                            r = player[itemFull].startRecordingContent(String.valueOf(videoFile)).getValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                            llRecordTime.setVisibility(android.view.View.GONE);
                            tvVerticalTime.stop();
                            isRecord = false;

                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_err_io));
                            return;
                        }
                        if (r == 0) {
                            tvVerticalTime.setBase(SystemClock.elapsedRealtime());
                            tvVerticalTime.start();
                            llRecordTime.setVisibility(android.view.View.VISIBLE);
                            isRecord = true;
                        } else {
                            ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                            llRecordTime.setVisibility(android.view.View.GONE);
                            tvVerticalTime.stop();
                            isRecord = false;
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_fail));
                        }
                    } else {
                        // Stopping returns 0 when the file was finalised, and only then is the
                        // save dialog offered; the UI is reset in both outcomes.
                        int r = player[itemFull].stopRecordingContent().getValue();
                        if (r == 0) {
                            showSaveRecordDialog(videoFile);
                        } else {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_save_fail));
                        }
                        ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                        llRecordTime.setVisibility(android.view.View.GONE);
                        tvVerticalTime.stop();
                        isRecord = false;
                    }
                } else {
                    // Request code 1 with the sd_card_permission rationale; the grant callbacks
                    // are empty, so recording starts only on the next tap.
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permsStorage2 : permsStorage)
                            .setRationale(R.string.sd_card_permission)
                            .setTheme(R.style.UpdateDialogStyle)
                            .build());
                }
                break;
            case R.id.iv_horizontal_snapshot://截图
                if (EasyPermissions.hasPermissions(mBaseActivity, permsStorage) || EasyPermissions.hasPermissions(mBaseActivity, permsStorage2)) {
                    if (!Constants.SNAPSHOT.exists()) {
                        Constants.SNAPSHOT.mkdirs();
                    }
                    // The snapshot of the itemFull player is written to "<millis>.jpg" under
                    // Constants.SNAPSHOT.
                    String filename = System.currentTimeMillis() + ".jpg";
                    File commonFile = new File(Constants.SNAPSHOT, filename);
                    int r = player[itemFull].snapShotToFile(String.valueOf(commonFile)).getValue();
                    if (r == 0) {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.snapshot_saved));
                        if (itemFull == 0) {
                            // Hiding the preview before setPath and showing it afterwards makes
                            // the preview for the active slot appear again even if it was already
                            // visible; it is sized to the measured video panel.
                            displayScreenshotSnv.setVisibility(android.view.View.GONE);
                            displayScreenshotSnv.setPath(commonFile.getAbsolutePath(),
                                    videoPanelRl.getMeasuredWidth(),
                                    videoPanelRl.getMeasuredHeight(), true);
                            displayScreenshotSnv.setVisibility(android.view.View.VISIBLE);
                        } else if (itemFull == 1) {
                            displayScreenshotSnv1.setVisibility(android.view.View.GONE);
                            displayScreenshotSnv1.setPath(commonFile.getAbsolutePath(),
                                    videoPanelRl.getMeasuredWidth(),
                                    videoPanelRl.getMeasuredHeight(), true);
                            displayScreenshotSnv1.setVisibility(android.view.View.VISIBLE);

                        } else if (itemFull == 2) {
                            displayScreenshotSnv2.setVisibility(android.view.View.GONE);
                            displayScreenshotSnv2.setPath(commonFile.getAbsolutePath(),
                                    videoPanelRl.getMeasuredWidth(),
                                    videoPanelRl.getMeasuredHeight(), true);
                            displayScreenshotSnv2.setVisibility(android.view.View.VISIBLE);

                        } else if (itemFull == 3) {
                            displayScreenshotSnv3.setVisibility(android.view.View.GONE);
                            displayScreenshotSnv3.setPath(commonFile.getAbsolutePath(),
                                    videoPanelRl.getMeasuredWidth(),
                                    videoPanelRl.getMeasuredHeight(), true);
                            displayScreenshotSnv3.setVisibility(android.view.View.VISIBLE);

                        }
                    } else {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_snapshot_fail));
                    }
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permsStorage2 : permsStorage)
                            .setRationale(R.string.sd_card_permission)
                            .setTheme(R.style.UpdateDialogStyle)
                            .build());
                }
                break;
            case R.id.iv_horizontal_talk://对讲
                if (EasyPermissions.hasPermissions(mBaseActivity, permsRecord)) {
                    // Ignores double taps and taps made while a start is still waiting for
                    // onTalkReady.
                    if (Util.isFastClick() || !isCanTalk) {
                        return;
                    }
                    // Whether to start or stop follows isLiveIntercoming, which the intercom
                    // callbacks set, so the button acts on the reported state rather than on its
                    // own icon.
                    if (!isLiveIntercoming) {
                        isCanTalk = false;
                        ivHorizontalTalk.setBackgroundResource(R.drawable.vert_on_talk);
                        liveIntercomV2.start(kanjiaiotId);
                    } else {
                        ivHorizontalTalk.setBackgroundResource(R.drawable.full_off_talk);
                        ivHorizontalTalk.clearAnimation();
                        // Stopping leads to onRecorderEnd, which clears isLiveIntercoming.
                        liveIntercomV2.stop();
                    }

                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsRecord)
                            .setRationale(R.string.microphone_permission)
                            .setTheme(R.style.UpdateDialogStyle)
                            .build());
                }
                break;
            case R.id.ll_five1:
                llFive1.setVisibility(android.view.View.GONE);
                player[1].start();
                break;
            case R.id.ll_five2:
                llFive2.setVisibility(android.view.View.GONE);
                player[2].start();
                break;
            case R.id.ll_five3:
                llFive3.setVisibility(android.view.View.GONE);
                player[3].start();
                break;
            case R.id.tv_click_flow:
                getSIMCardRequest();
                break;
            case R.id.ll_click_close_flow:
                rlFlowPrompt.setVisibility(android.view.View.GONE);
                // Slides the prompt up by its own height and cancels the seven-second timer so
                // onFinish does not run the hide animation again.
                rlFlowPrompt.startAnimation(moveToViewAnim(0, 0, 0, -1));
                sevenTimer.cancel();
                break;
            case R.id.ll_hor_ptz:
                // Each tap flips the toggle, but the rocker appears only when the device's
                // capabilities contain "ptz".
                canOpen = !canOpen;
                if (canOpen && mProperties.getDeviceCaps().contains("ptz")) {
                    horRockerView.setVisibility(android.view.View.VISIBLE);
                } else {
                    horRockerView.setVisibility(android.view.View.GONE);
                }
                break;
            case R.id.ll_hor_whitelight:
                // Sends the opposite of the cached value; the icon changes only when the
                // whitelight_on property push comes back.
                if (mProperties.getWhitelight_on() == 0) {
                    KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "whitelight_on", 1);
                } else {
                    KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "whitelight_on", 0);
                }
                break;
            case R.id.iv_full_ir:
                showIrDialog();
                break;
            case R.id.iv_hor_share:
                ShareMainActivity.startAct(mBaseActivity, kanjiaiotId);
                break;
            case R.id.tv_full_sharpness:
                // Qualities 0 and 1 both go to 2 and 2 goes back to 0; any other value sends
                // nothing. The label changes when the StreamVideoQuality push arrives.
                if (sharpness == 0 ||  sharpness == 1) {
                    changeDefinition(2);
                } else if (sharpness == 2) {
                    changeDefinition(0);
                    return;
                }
                break;
            case R.id.off_sleep:
                // Points kanjiaiotId at the slot's device first, because updateSet reads
                // kanjiaiotId when its delayed task runs.
                kanjiaiotId = ((KanJiaDeviceInfoBean) dataPlayer.get(0)).getIotId();
                updateSet("PrivacyMode", 0);
                break;
            case R.id.off_sleep1:
                kanjiaiotId = ((KanJiaDeviceInfoBean) dataPlayer.get(1)).getIotId();
                updateSet("PrivacyMode", 0);
                break;
            case R.id.off_sleep2:
                kanjiaiotId = ((KanJiaDeviceInfoBean) dataPlayer.get(2)).getIotId();
                updateSet("PrivacyMode", 0);
                break;
            case R.id.off_sleep3:
                kanjiaiotId = ((KanJiaDeviceInfoBean) dataPlayer.get(3)).getIotId();
                updateSet("PrivacyMode", 0);
                break;
            case R.id.img_full_voice:
                // Toggles sound on the itemFull player only; the grid players stay muted.
                if (player[itemFull].isMute()) {
                    player[itemFull].mute(false);
                    imgFullVoice.setBackgroundResource(R.drawable.full_on_voice);
                } else {
                    player[itemFull].mute(true);
                    imgFullVoice.setBackgroundResource(R.drawable.full_off_voice);
                }
                break;
        }
    }

    /**
     * Shows the loading view and sends the setting one second later; kanjiaiotId is read when the
     * task runs, so another slot change within that second changes which device gets it. The
     * loading view is hidden when the PrivacyMode 0 push arrives.
     */
    private void updateSet(String name, int number) {
        showLoadingView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, name, number);
            }
        }, 1000);
    }

    /**
     * Only values 0 to 3 are sent, so an out-of-range request is dropped; the parameter hides the
     * sharpness field, which changes only when the device reports the new quality.
     */
    private void changeDefinition(int sharpness) {
        if (sharpness >= 0 && sharpness <= 3) {
            KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "StreamVideoQuality", sharpness);
        }
    }

    /**
     * dialog显示夜视图
     */
    private void showIrDialog() {
        // Marks the current DayNightMode, and each row sends its mode (0, 1 or 2) to the current
        // device and closes the dialog; the fullscreen icon updates when the property push
        // arrives.
        NiceDialog.init()
                .setLayoutId(R.layout.ir_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        ImageView img_zn_check = holder.getView(R.id.img_zn_check);
                        ImageView img_qc_check = holder.getView(R.id.img_qc_check);
                        ImageView img_hb_check = holder.getView(R.id.img_hb_check);
                        if (mProperties.getDayNightMode() == 0) {
                            img_qc_check.setVisibility(android.view.View.VISIBLE);
                            img_hb_check.setVisibility(android.view.View.GONE);
                            img_zn_check.setVisibility(android.view.View.GONE);
                        } else if (mProperties.getDayNightMode() == 1) {
                            img_qc_check.setVisibility(android.view.View.GONE);
                            img_hb_check.setVisibility(android.view.View.VISIBLE);
                            img_zn_check.setVisibility(android.view.View.GONE);
                        } else if (mProperties.getDayNightMode() == 2) {
                            img_qc_check.setVisibility(android.view.View.GONE);
                            img_hb_check.setVisibility(android.view.View.GONE);
                            img_zn_check.setVisibility(android.view.View.VISIBLE);
                        }
                        holder.setOnClickListener(R.id.rl_qc, new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "DayNightMode", 0);
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.rl_hb, new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "DayNightMode", 1);
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.rl_zn, new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "DayNightMode", 2);
                                dialog.dismiss();
                            }
                        });

                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * 设置界面变化监听事件
     */
    private KanJiaDeviceSettings.OnCallSetListener definitionChangeListener = new KanJiaDeviceSettings.OnCallSetListener() {
        @Override
        public void onCallSet(final KanJiaDeviceProperties properties, final boolean reReadIoTId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Results for any device other than the current kanjiaiotId are ignored.
                    if (properties.getIotId().equals(kanjiaiotId)) {
                        // Replaces the cached properties with the reported ones, then repeats the
                        // initWidget updates so the fullscreen controls match.
                        mProperties = properties;
                        if (mProperties != null) {
                            if (mProperties.getDayNightMode() == 0) {//全彩
                                if (!TextUtils.isEmpty(mProperties.getDeviceCaps())
                                        && mProperties.getDeviceCaps().contains("whitelight_switch")
                                        && mProperties.getWhitelight_on() != -1) {//支持白光灯
                                    llHorWhitelight.setVisibility(android.view.View.VISIBLE);
                                    if (mProperties.getWhitelight_on() == 0)
                                        imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                                    else
                                        imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                                }
                                ivFullIr.setBackgroundResource(R.drawable.full_full_color);
                            } else if (mProperties.getDayNightMode() == 1) {//黑白
                                llHorWhitelight.setVisibility(android.view.View.GONE);
                                ivFullIr.setBackgroundResource(R.drawable.full_black_white);
                            } else if (mProperties.getDayNightMode() == 2) {//自动红外
                                llHorWhitelight.setVisibility(android.view.View.GONE);
                                ivFullIr.setBackgroundResource(R.drawable.full_auto);
                            }

                            sharpness = mProperties.getStreamVideoQuality();

                            if (!TextUtils.isEmpty(mProperties.getDeviceCaps())) {
                                if (mProperties.getDeviceCaps().contains("fullduplex")) {
                                    isFullduplex = true;
                                }
                                if (mProperties.getDeviceCaps().contains("4g")) {
                                    if (!IoTSmart.getShortRegionId().equals("0")) {
                                        boolean isChina = KanJiaALiApplication.isChina;
                                    }
                                    iccid = Util.getICCID(mProperties.getSimCardCCID());
                                }
                                mProperties.getDeviceCaps().contains("wifi");
                                if (mProperties.getDeviceCaps().contains("ptz")) {
                                    llHorPtz.setVisibility(android.view.View.VISIBLE);
                                } else {
                                    llHorPtz.setVisibility(android.view.View.GONE);
                                }

                                // Privacy mode 1 hides the fullscreen bars and shows the close
                                // button of each slot playing this device, letting the user leave
                                // fullscreen.
                                if (mProperties.getPrivacyMode() == 1) {
                                    rlHorTitle.setVisibility(android.view.View.GONE);
                                    llHorizontalMenu.setVisibility(android.view.View.GONE);
                                    ivLoading.setVisibility(android.view.View.GONE);
                                    ivLoading.clearAnimation();
                                    for (int i = 0; i < dataPlayer.size(); i++) {
                                        KanJiaDeviceInfoBean overallBean = (KanJiaDeviceInfoBean) dataPlayer.get(i);
                                        if ((mProperties.getIotId()).equals(overallBean.getIotId())) {
                                            if (i == 0) {
                                                close_image.setVisibility(android.view.View.VISIBLE);
                                            } else if (i == 1) {
                                                close_image1.setVisibility(android.view.View.VISIBLE);
                                            } else if (i == 2) {
                                                close_image2.setVisibility(android.view.View.VISIBLE);
                                            } else if (i == 3) {
                                                close_image3.setVisibility(android.view.View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    };
    /**
     * Orders are fetched 20 at a time.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Zero-based page index; request() raises it while pages remain.
     */
    private int mRequestPage = 0;
    private KanJiaCloudServerListBean listBean;
    private List<KanJiaCloudServerBean> allList = new ArrayList<>();

    /**
     * Collects all cloud-storage orders page by page into allList, then sets cloud from the
     * earliest-starting unexpired, paid order. For example, pageCount 3 requests pages 0, 1 and 2,
     * and only the reply to page 2 reaches the evaluation.
     */
    private void request() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("iotId", kanjiaiotId);
        params.put("pageNo", mRequestPage);
        params.put("pageSize", PAGE_SIZE);
        params.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/orderlist", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                listBean = JSON.parseObject(response, KanJiaCloudServerListBean.class);
                if (listBean != null) {
                    if (listBean.getOrderList() != null && listBean.getOrderList().size() > 0) {
                        allList.addAll(listBean.getOrderList());
                    }
                    if (listBean.getPageCount() - 1 > mRequestPage) {
                        mRequestPage++;
                        request();
                    } else {
                        if (allList.size() == 0) {
                            // No orders at all falls back to the free-tier lookup; cloud is set to
                            // 2 now and may be overwritten when that lookup answers.
                            freeDetailRequest();
                            cloud = 2;//未买 未试用免费云服务
                            return;
                        }
                        /**
                         * 获取最近的一个商用套餐
                         */
                        List<KanJiaCloudServerBean> list = new ArrayList<>();//商用
                        for (int i = 0; i < allList.size(); i++) {
                            // Keeps orders with expired 0 and paymentStatus 1, converting each
                            // start time to a timestamp so the ascending sort below works on
                            // numbers.
                            if (allList.get(i).getExpired() == 0 && allList.get(i).getPaymentStatus() == 1) {//未过期&&已支付
                                allList.get(i).setStartLongTime(DateUtil.dateToStamp(allList.get(i).getStartTime()));
                                list.add(allList.get(i));
                            }
                        }
                        Util.sortList(list, "startLongTime", "ASC");
                        if (list.size() == 0) {
                            freeDetailRequest();
                            cloud = 2;//未买 未试用免费云服务
                            return;
                        }
                        // The earliest kept order decides the result: commodity type 1 gives cloud
                        // 0, any other type gives 1.
                        if (list.get(0).getCommodityType() == 1) {//商用
                            cloud = 0; //0:商用云服务订单;1:体验云服务订单；2:未买（试用）
                        } else {//体验
                            cloud = 1; //0:商用云服务订单;1:体验云服务订单；2:未买（试用）
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                cloud = 2;
            }
        });
    }

    /**
     * 免费
     */
    private void freeDetailRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("iotId", kanjiaiotId);
        params.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/free/detail", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("请求成功");
                KanJiaFreeCloudStorage freeCloudStorageBean = JSON.parseObject(response, KanJiaFreeCloudStorage.class);
                if (freeCloudStorageBean != null) {
                    if (freeCloudStorageBean.getConsumed() == 0) {
                        cloud = 2;//未试用免费云服务
                    } else {
                        if (System.currentTimeMillis() < DateUtil.dateToStamp(freeCloudStorageBean.getEndTime())) {//免费服务未过期
                            if (freeCloudStorageBean.getType() == 1) {//商用
                                cloud = 0;//0:商用云服务
                            } else {//体验
                                cloud = 1;//0:商用云服务订单;1:体验云服务订单
                            }
                        } else {
                            cloud = 2;//免费服务已过期
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                cloud = 2;
            }
        });
    }

    /**
     * 查询流量卡套餐
     */
    private void getSIMCardRequest() {
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("iccid", iccid);
        params.put("cardshop", mProperties.getCardShop());
        KanJiaAPIGet_Post_Factory.getInstance().post("card/detail", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                hideLoadingView();
                KanJiaKanJiaBwaeDetailBean detailBean = JSON.parseObject(response, KanJiaKanJiaBwaeDetailBean.class);
                List<KanJiaKanJiaBwaeDetailBean.Product> serviceInfos = detailBean.getServiceInfos();
                // flowPrompt is 100 when any service is waiting to be activated, -1 when there are
                // no services, otherwise the day count from the last usable ACTIVE service, or 0
                // if none qualifies.
                int flowPrompt;//套餐剩余天数，100:待激活，-1:无套餐
                if (serviceInfos != null && serviceInfos.size() > 0) {
                    flowPrompt = 0;
                    for (int i = 0; i < serviceInfos.size(); i++) {
                        if (serviceInfos.get(i).getServiceStatus().equals("TOBE_ACTIVE")) {
                            flowPrompt = 100;
                            break;
                        }
                        // An ACTIVE service counts when its total is 0 or less or data remains;
                        // days are whole days until the end date plus one. For example, an end
                        // date 36 hours away gives 129,600,000 / 86,400,000 = 1, plus 1 = 2.
                        if (serviceInfos.get(i).getServiceStatus().equals("ACTIVE") && (serviceInfos.get(i).getTotal() <= 0
                                || serviceInfos.get(i).getTotal() - serviceInfos.get(i).getUsed() > 0)) {
                            flowPrompt = (int) ((DateUtil.dateToStamp(serviceInfos.get(i).getServiceEndTime(), "yyyyMMdd")
                                    - System.currentTimeMillis()) / 86400000L + 1L);
                        }
                    }
                } else {
                    flowPrompt = -1;
                }
                // Saves the result with LitePal so the card status survives this screen.
                if (mProperties != null) {
                    mProperties.setLoadSuccess(true);
                    mProperties.setCardShop(detailBean.getCardshop());
                    mProperties.setJumpUrl(detailBean.getJumpUrl());
                    mProperties.setRecharging(false);
                    mProperties.setFlowPrompt(flowPrompt);
                    mProperties.save();
                }
                // A cardshop of 100 or less opens FlowCardActivity, which also reads overallBean;
                // larger values open the jump URL in a web view.
                if (detailBean.getCardshop() <= 100) {
                    FlowCardActivity.startAct(mBaseActivity, detailBean, kanjiaiotId, deviceName, iccid,
                            mProperties.getCardShop(), overallBean.getProductKey(), overallBean.getDeviceName());
                } else {
                    BaseWebViewActivity.startAct(mBaseActivity, detailBean.getJumpUrl(), getString(R.string.flow_service));
                }
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
            }
        });
    }

    /**
     * 3 is the value before any lookup has answered, and onResume puts it back.
     */
    private int cloud = 3;//0:商用云服务订单;1:体验云服务订单；2:未买（试用）
    /**
     * 设备消息监听事件
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String args) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (topic.equals("/_thing/event/notify")) {
                        // Notify events that do not contain "identityId" are taken as the device
                        // name and shown in the titles.
                        if (!args.contains("identityId")) {
                            deviceName = args;
                            tvName.setText(args);
                            tvTitle.setText(args);
                        }
                    }
                    if (topic.equals("/thing/properties")) {
                        try {
                            // The payload is prefixed with "msg:", which is stripped before
                            // parsing; getJSONObject throws when "items" is missing, and that ends
                            // in the catch below.
                            String temp = args.replace("msg:", "");
                            JSONObject jsonObject = new JSONObject(temp);
                            JSONObject items = jsonObject.getJSONObject("items");
                            if (items != null) {
                                JSONObject storageStatus = items.optJSONObject("StorageStatus");
                                if (storageStatus != null) {
                                    int status = storageStatus.optInt("value");
                                    // Most properties apply only when the pushed iotId is the
                                    // current kanjiaiotId; the other slots' devices are skipped.
                                    if (jsonObject.optString("iotId").equals(kanjiaiotId)) {
                                        if (mProperties != null) {
                                            mProperties.setStorageStatus(status);
                                            mProperties.save();
                                        }
                                    }
                                }
                                JSONObject batpt = items.optJSONObject("batpt");
                                if (batpt != null) {
                                    int b = batpt.optInt("value");
                                    if (jsonObject.optString("iotId").equals(kanjiaiotId)) {
                                        if (mProperties != null) {
                                            mProperties.setBattery(b);
                                            mProperties.save();
                                            // The battery badge is redrawn only in fullscreen
                                            // (numberType 2); in the grid it stays hidden.
                                            if (numberType == 2) {//全屏显示
                                                getBattery();
                                            } else {//取消全屏
                                                batteryMain.setVisibility(android.view.View.GONE);
                                            }
                                        }
                                    }
                                }
                                /**
                                 * DayNightMode  0 全彩 1 黑白 2 自动
                                 */
                                JSONObject dayNightMode = items.optJSONObject("DayNightMode");
                                if (dayNightMode != null) {
                                    int daynight = dayNightMode.optInt("value");
                                    if (jsonObject.optString("iotId").equals(kanjiaiotId)) {
                                        if (mProperties != null) {
                                            mProperties.setDayNightMode(daynight);
                                            mProperties.save();
                                            // Same icon rules as initWidget: mode 0 may show the
                                            // white-light toggle, while modes 1 and 2 hide it.
                                            if (mProperties.getDayNightMode() == 0) {//全彩
                                                if (!TextUtils.isEmpty(mProperties.getDeviceCaps())
                                                        && mProperties.getDeviceCaps().contains("whitelight_switch")
                                                        && mProperties.getWhitelight_on() != -1) {//支持白光灯
                                                    llHorWhitelight.setVisibility(android.view.View.VISIBLE);
                                                    if (mProperties.getWhitelight_on() == 0)
                                                        imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                                                    else
                                                        imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                                                }
                                                ivFullIr.setBackgroundResource(R.drawable.full_full_color);
                                            } else if (mProperties.getDayNightMode() == 1) {//黑白
                                                llHorWhitelight.setVisibility(android.view.View.GONE);
                                                ivFullIr.setBackgroundResource(R.drawable.full_black_white);
                                            } else if (mProperties.getDayNightMode() == 2) {//自动红外
                                                llHorWhitelight.setVisibility(android.view.View.GONE);
                                                ivFullIr.setBackgroundResource(R.drawable.full_auto);
                                            }
                                        }
                                    }
                                }
                                /**
                                 * 白光灯 0 关闭 1 开启
                                 */
                                JSONObject whitelight_switch = items.optJSONObject("whitelight_on");
                                if (whitelight_switch != null) {
                                    int whiteLight_switch = whitelight_switch.optInt("value");
                                    if (jsonObject.optString("iotId").equals(kanjiaiotId)) {
                                        if (mProperties != null) {
                                            mProperties.setWhitelight_on(whiteLight_switch);
                                            mProperties.save();
                                            if (mProperties.getWhitelight_on() == 0)
                                                imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                                            else
                                                imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                                        }
                                    }
                                }
                                /**
                                 * 保存设备的睡眠状态，唤醒后重新播放
                                 */
                                JSONObject sleep_obj = items.optJSONObject("SleepState");
                                if (sleep_obj != null) {
                                    int sleepState = sleep_obj.optInt("value");
                                    if (jsonObject.optString("iotId").equals(kanjiaiotId)) {
                                        if (mProperties != null) {
                                            mProperties.setSleepState(sleepState);
                                            mProperties.save();
                                            // Sleep state 0 ends any pending heartbeat burst and
                                            // restarts playback for every slot.
                                            if (sleepState == 0) {
                                                if (timeRunnable != null && mHandler != null) {
                                                    mHandler.removeCallbacks(timeRunnable);
                                                }
                                                playLive();
                                            }
                                        }
                                    }
                                }
                                /**
                                 * 清晰度
                                 */
                                JSONObject sharpness = items.optJSONObject("StreamVideoQuality");
                                if (sharpness != null) {
                                    int defin = sharpness.optInt("value");
                                    if (jsonObject.optString("iotId").equals(kanjiaiotId)) {
                                        if (mProperties != null) {
                                            mProperties.setStreamVideoQuality(defin);
                                            mProperties.save();
                                            // The class field is named explicitly because the
                                            // local JSONObject here is also called sharpness.
                                            AddScreenPlayActivity.this.sharpness = defin;
                                            getSharpness();
                                        }
                                    }
                                }
                                /**
                                 * 保存云台预置位信息
                                 */
                                JSONObject preset_obj = items.optJSONObject("PTZPreset");
                                if (preset_obj != null) {
                                    String presetJSON = preset_obj.optString("value");
                                    // PTZPreset is matched against mProperties' own iotId and
                                    // refreshes the preset dialog if one is open.
                                    if (mProperties != null && jsonObject.optString("iotId").equals(mProperties.getIotId())) {
                                        mProperties.setPTZPreset(presetJSON);
                                        mProperties.save();
                                        if (locationDialog != null)
                                            locationDialog.reRresh();
                                    }
                                }
                                /**
                                 * 隐私模式监听   0 正常模式 1 隐私模式
                                 */
                                JSONObject privarymode_obj = items.optJSONObject("PrivacyMode");
                                String iotId = jsonObject.optString("iotId");
                                if (privarymode_obj != null) {
                                    int  p = privarymode_obj.optInt("value");
                                    // Privacy mode is stored only when the pushed device matches
                                    // mProperties, but the overlays below are applied to every
                                    // slot playing the pushed iotId.
                                    if (mProperties != null && iotId.equals(mProperties.getIotId())) {
                                        mProperties.setPrivacyMode(p);
                                        mProperties.save();
                                    }
                                    if (p == 1) {
                                        ivLoading.setVisibility(android.view.View.GONE);
                                        ivLoading.clearAnimation();
                                        for (int i = 0; i < dataPlayer.size(); i++) {
                                            KanJiaDeviceInfoBean overallBean = (KanJiaDeviceInfoBean) dataPlayer.get(i);
                                            if (iotId.equals(overallBean.getIotId())) {
                                                if (i == 0) {
                                                    video_sleep_layout.setVisibility(android.view.View.VISIBLE);
                                                    // The overlay background is mutated before setting
                                                    // alpha 130 of 255, so the shared drawable resource
                                                    // is not changed.
                                                    video_sleep_layout.getBackground().mutate().setAlpha(130);
                                                    if (overallBean.getOwned() == 1) {
                                                        off_sleep.setVisibility(android.view.View.VISIBLE);
                                                    } else {
                                                        off_sleep.setVisibility(android.view.View.GONE);
                                                    }
                                                } else if (i == 1) {
                                                    video_sleep_layout1.setVisibility(android.view.View.VISIBLE);
                                                    video_sleep_layout1.getBackground().mutate().setAlpha(130);
                                                    if (overallBean.getOwned() == 1) {
                                                        off_sleep1.setVisibility(android.view.View.VISIBLE);
                                                    } else {
                                                        off_sleep1.setVisibility(android.view.View.GONE);
                                                    }
                                                } else if (i == 2) {
                                                    video_sleep_layout2.setVisibility(android.view.View.VISIBLE);
                                                    video_sleep_layout2.getBackground().mutate().setAlpha(130);
                                                    if (overallBean.getOwned() == 1) {
                                                        off_sleep2.setVisibility(android.view.View.VISIBLE);
                                                    } else {
                                                        off_sleep2.setVisibility(android.view.View.GONE);
                                                    }
                                                } else if (i == 3) {
                                                    video_sleep_layout3.setVisibility(android.view.View.VISIBLE);
                                                    video_sleep_layout3.getBackground().mutate().setAlpha(130);
                                                    if (overallBean.getOwned() == 1) {
                                                        off_sleep3.setVisibility(android.view.View.VISIBLE);
                                                    } else {
                                                        off_sleep3.setVisibility(android.view.View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    } else{
                                        // Privacy mode off hides the loading view that updateSet
                                        // showed and removes the overlay from each matching slot;
                                        // the stream itself is not restarted here.
                                        hideLoadingView();
                                        for (int i = 0; i < dataPlayer.size(); i++) {
                                            KanJiaDeviceInfoBean infoBean = (KanJiaDeviceInfoBean) dataPlayer.get(i);
                                            if (iotId.equals(infoBean.getIotId())) {
                                                if (i == 0) {
                                                    video_sleep_layout.setVisibility(android.view.View.GONE);
                                                } else if (i == 1) {
                                                    video_sleep_layout1.setVisibility(android.view.View.GONE);
                                                } else if (i == 2) {
                                                    video_sleep_layout2.setVisibility(android.view.View.GONE);
                                                } else if (i == 3) {
                                                    video_sleep_layout3.setVisibility(android.view.View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                                /**
                                 * 云台翻转属性
                                 */
                                JSONObject ptzinvert_obj = items.optJSONObject("PTZInvert");
                                if (ptzinvert_obj != null) {
                                    // Stored for PTZActionControl, which reads PTZInvert on every
                                    // rocker command.
                                    int  ptzInvert = ptzinvert_obj.optInt("value");
                                    if (mProperties != null && iotId.equals(mProperties.getIotId())) {
                                        mProperties.setPTZInvert(ptzInvert);
                                        mProperties.save();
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

    /**
     * Creates one intercom for the whole screen using mono 8 kHz G711A audio in DoubleTalkWithLive
     * mode; the talk button starts it against whatever kanjiaiotId is at that moment.
     */
    private void initLiveIntercom() {
        liveIntercomV2 = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercomV2.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
        liveIntercomV2.setLiveIntercomListener(new ILVLiveIntercomListener() {
            @Override
            public void onRecorderVolume(int i) {
            }

            @Override
            public void onRecorderStart() {
                // Devices without "fullduplex" cannot play and listen at once, so the fullscreen
                // player is muted while talking.
                if (!isFullduplex) {
                    imgFullVoice.setBackgroundResource(R.drawable.full_off_voice);
                    player[itemFull].mute(true);
                }
                isLiveIntercoming = true;
            }

            @Override
            public void onTalkReady() {
                // The animation is started on the UI thread because this callback may arrive on
                // another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivHorizontalTalk.startAnimation(alphaAnimation);
                    }
                });
                isCanTalk = true;
                ToastUtil.ToastDefult(mBaseActivity, getString(R.string.can_intercom));
            }

            @Override
            public void onRecorderEnd() {
                isLiveIntercoming = false;
            }

            @Override
            public void onError(LVLiveIntercomError lvLiveIntercomError) {
                // Any intercom error shows a toast, resets the button and stops the intercom, then
                // allows a new attempt.
                ToastUtil.ToastDefult(mBaseActivity, R.string.talk_open_error);
                handleLiveIntercomError();
                isCanTalk = true;
                isLiveIntercoming = false;
            }
        });
    }


    /**
     * Resets the talk button on the UI thread and stops the intercom from the calling thread.
     */
    private void handleLiveIntercomError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivHorizontalTalk.setBackgroundResource(R.drawable.full_off_talk);
                ivHorizontalTalk.clearAnimation();
            }
        });
        liveIntercomV2.stop();
    }

    /**
     * 显示保存录像成功dialog
     *
     * @param fileFinal
     */
    private void showSaveRecordDialog(final File fileFinal) {
        llDialog.setVisibility(android.view.View.VISIBLE);
        title.setText(getResources().getString(R.string.main_record_success));
        promptIcon.setBackgroundResource(R.drawable.icon_help);
        message.setText(getString(R.string.record_saved));
        btnYes.setText(getResources().getString(R.string.main_record_play));
        btnYes.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                llDialog.setVisibility(android.view.View.GONE);
                if (fileFinal != null && fileFinal.exists()) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(AddScreenPlayActivity.this, "com.bramerel.kanjia.fileprovider", fileFinal);
                        intent.setDataAndType(apkUri, "video/*");
                    } else {
                        Uri uri = Uri.fromFile(fileFinal);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/*");
                    }
                    startActivity(intent);
                }
            }
        });
        btnNo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                llDialog.setVisibility(android.view.View.GONE);
            }
        });
    }

    /**
     * Asks the device for its clock and resets it to the phone's time when the two differ by more
     * than 600,000 ms in either direction; for example, a device 700,000 ms behind is reset, while
     * one 500,000 ms ahead is left alone.
     */
    private void queryDevTime(final String iotId) {
        IPCManager.getInstance().getDevice(iotId).getDevTime(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                if (success) {
                    try {
                        JSONObject object = new JSONObject(o.toString());
                        JSONObject device_data = object.getJSONObject("data");
                        String time = device_data.optString("DevTime");
                        //判断设备时间和手机当前时间的差值，超过600秒就重置设备时间
                        long deviceTime = Long.valueOf(time);
                        if (deviceTime + 600000 < System.currentTimeMillis() || System.currentTimeMillis() + 600000 < deviceTime) {
                            setDevTime(System.currentTimeMillis() + "", iotId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the phone's time in milliseconds as a string; the result is not checked.
     */
    private void setDevTime(String currentTime, final String iotId) {
        IPCManager.getInstance().getDevice(iotId).setDevTime(currentTime, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
            }
        });
    }


    /**
     * 播放计时，满15分钟停止播放
     */
    private Runnable TimeTask = new Runnable() {
        @Override
        public void run() {
            time++;
            if (time < (60 * 15)) {
                // Buffering and errors remove this callback, which pauses the count, and
                // STATE_READY posts it again, so only ready time counts.
                mHandler.postDelayed(this, 1000);
            } else {
                time = 0;
                showDisableDialog(getString(R.string.click_continue), itemFull);
                ivLoading.clearAnimation();
                ivLoading.setVisibility(android.view.View.GONE);
                stopLive();
            }
        }
    };

    /**
     * Reset to 0 by onResume and when the limit is reached.
     */
    private int time = 0;

    /**
     * 定时7秒执行任务
     */

    private void initTimer() {
        // Seven seconds with a tick each second; only the first tick finds the prompt hidden and
        // slides it down, and onFinish slides it up again.
        sevenTimer = new CountDownTimer(7000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (rlFlowPrompt.getVisibility() == android.view.View.GONE) {
                    isPopup = true;
                    rlFlowPrompt.setVisibility(android.view.View.VISIBLE);
                    rlFlowPrompt.startAnimation(moveToViewAnim(0, 0, -1, 0));
                }
            }

            public void onFinish() {
                rlFlowPrompt.setVisibility(android.view.View.GONE);
                rlFlowPrompt.startAnimation(moveToViewAnim(0, 0, 0, -1));
                sevenTimer.cancel();
            }
        };

        // Five seconds, then HideController; showOrHideController cancels it when the user hides
        // the controls by hand.
        hideStateTimer = new CountDownTimer(5 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                HideController();
                hideStateTimer.cancel();
            }
        };
    }

    /**
     * Saves any recording in progress, stops every slot's player, lets the screen sleep, resets
     * the talk and record controls and stops the intercom; an intercom stop failure is only logged
     * so the rest of the teardown still completes.
     */
    private void stopLive() {
        if (isRecord) {
            int r = player[itemFull].stopRecordingContent().getValue();
            if (r == 0) {
                showSaveRecordDialog(videoFile);
            } else {
                ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_save_fail));
            }
            isRecord = false;
        }
        // Players are stopped, not released, so ll_fiveN or onResume can start them again.
        for (int i = 0; i < dataPlayer.size(); i++) {
            if (player[i] != null) {
                player[i].stop();
            }
        }
        stopScreenLight();
        ivHorizontalTalk.clearAnimation();
        ivHorizontalTalk.setBackgroundResource(R.drawable.full_off_talk);
        ivHorizontalTalk.clearAnimation();
        ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
        llRecordTime.setVisibility(android.view.View.GONE);
        tvVerticalTime.stop();
        isRecord = false;
        try {
            liveIntercomV2.stop();
        } catch (Exception e) {
            Log.e(TAG, "liveIntercom.stop() error", e);
        }
    }

    private void showOrHideController() {
        // Refreshes the quality label each time the controls are toggled.
        getSharpness();
        // Visibility of the title bar decides the direction; showing starts the auto-hide timer,
        // hiding cancels it.
        if (rlHorTitle.getVisibility() == View.VISIBLE) {
            rlHorTitle.setVisibility(View.GONE);
            rlHorTitle.startAnimation(moveToViewAnim(0, 0, 0, -1));
            llHorizontalMenu.setVisibility(View.GONE);
            llHorizontalMenu.startAnimation(moveToViewAnim(0, 0, 0, 1));
            horRockerView.setVisibility(android.view.View.GONE);
            hideStateTimer.cancel();
        } else {
            hideStateTimer.start();
            rlHorTitle.setVisibility(View.VISIBLE);
            rlHorTitle.startAnimation(moveToViewAnim(0, 0, -1, 0));
            llHorizontalMenu.setVisibility(View.VISIBLE);
            llHorizontalMenu.startAnimation(moveToViewAnim(0, 0, 1, 0));
            // The rocker comes back only when it was toggled open and the device supports "ptz".
            if (canOpen && mProperties.getDeviceCaps().contains("ptz")) {
                horRockerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called when hideStateTimer finishes; it only hides, so a finish while the controls are
     * already hidden changes nothing.
     */
    private void HideController() {
        if (rlHorTitle.getVisibility() == View.VISIBLE) {
            rlHorTitle.setVisibility(View.GONE);
            rlHorTitle.startAnimation(moveToViewAnim(0, 0, 0, -1));
            llHorizontalMenu.setVisibility(View.GONE);
            llHorizontalMenu.startAnimation(moveToViewAnim(0, 0, 0, 1));
        }
    }

    /**
     * 控制栏的translate动画
     *
     * @param fromXDelta x轴方向起始位置
     * @param toXDelta   x轴方向结束位置
     * @param fromYDelta y轴方向起始位置
     * @param toYDelta   y轴方向结束位置
     */
    private TranslateAnimation moveToViewAnim(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
                        Animation.RELATIVE_TO_SELF, toXDelta,
                        Animation.RELATIVE_TO_SELF, fromYDelta,
                        Animation.RELATIVE_TO_SELF, toYDelta);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * 还原布局
     */
    private void showOtherView() {
        // Reverses the fullscreen and no-limits flags set in onCreate and draws a black status
        // bar.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);//显示
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to EasyPermissions, which then calls the empty callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on each resume so setting changes reach this screen after other screens
        // such as the settings screen.
        KanJiaDeviceSettings.getInstance().registerOnCallSetListener(definitionChangeListener);
        // Starts every existing player, or the heartbeat burst when the cached device is asleep;
        // on first launch this follows the playLive calls already made in initPlayerX.
        playLive();
        // Resets the cloud status and the 15-minute counter, so each return to the screen gets a
        // fresh play allowance.
        cloud = 3;
        time = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players after the base class has torn down; removeItem also unregisters the
        // property listener.
        removeItem();
    }
}
