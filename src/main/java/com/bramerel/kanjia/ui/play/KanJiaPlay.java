/*
 * Shows the live video of one camera, chosen by the "iotId" extra, and drives its controls: an
 * LVLivePlayer renders the stream, an LVLiveIntercom carries two-way audio, and device SDK calls
 * handle pan-tilt, presets, clock sync and heartbeats. onCreate reads the extras and the cached
 * KanJiaDeviceProperties row, then builds the timers, views, player and intercom in that order.
 * onResume registers a property listener, asks for fresh properties, starts playback and starts a
 * paged cloud-storage order query; onPause stops playback and the bit-rate poll. Device state
 * reaches the screen by two routes, KanJiaDeviceSettings callbacks and ChannelManager push
 * messages; both are posted to mHandler and both overwrite the shared mProperties and the same
 * views. Portrait and landscape each have their own control views, swapped by
 * changeUIByOrientation and hidden after a delay by hideStateTimer.
 */
package com.bramerel.kanjia.ui.play;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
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
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.bean.KanJiaCloudServerBean;
import com.bramerel.kanjia.bean.KanJiaCloudServerListBean;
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
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.base.BaseWebViewActivity;
import com.bramerel.kanjia.ui.setting.CloudServiceActivity;
import com.bramerel.kanjia.ui.setting.DeviceSetActivity;
import com.bramerel.kanjia.ui.setting.FlowCardActivity;
import com.bramerel.kanjia.ui.share.ShareMainActivity;
import com.bramerel.kanjia.widget.RockerView;
import com.bramerel.kanjia.widget.ScreenshotNotifyView;

import java.io.File;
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

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The EasyPermissions callbacks let a denied microphone or storage request, raised from the talk
 * and record buttons, end in onPermissionsDenied, which shows a settings prompt.
 */
public class KanJiaPlay extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private final String TAG = getClass().getSimpleName();
    private Animation alphaAnimation;
    /**
     * SIM card id, derived by Util.getICCID from the stored CCID only when the device caps mention
     * 4g; it is the key of the card/detail request.
     */
    private String iccid;
    private String product_device_name;
    private String product_key;
    /**
     * Device id taken from the "iotId" extra; it keys every SDK call, the LitePal lookup, the
     * preferences file for presets and the iotId filter on pushed property messages.
     */
    private String kanjiaiotId = "";
    private String deviceName = "";
    private Animation rotate;
    //播放器
    private LVLivePlayer player;
    /**
     * Created once in initLiveIntercom; started by the talk button or by the auto-call path in
     * STATE_READY, stopped in stopLive and on error, released in onStop or onDestroy.
     */
    private LVLiveIntercom liveIntercomV2;
    /**
     * True between onRecorderStart and onRecorderEnd, and set back to false by onError; the talk
     * button reads it to choose between start and stop, and the sound button ignores taps while it
     * is true on a half-duplex device.
     */
    private boolean isLiveIntercoming = false;
    /**
     * Portrait size of the video panel: full width and the 16:9 height computed in onCreate.
     * fullParams below fills the screen in landscape.
     */
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams fullParams;
    /**
     * Target file of the recording in progress; it is handed to showSaveRecordDialog when
     * recording stops, either from the button or from stopLive.
     */
    private File videoFile;
    /**
     * True only after startRecordingContent returned 0; stopLive, the sharpness button and the
     * record button all check it before stopping the recording.
     */
    private boolean isRecord = false;
    /**
     * Read from the "owned" extra with default 0; only the value 1 shows the share buttons and the
     * button that turns privacy mode off.
     */
    private int mOwned;
    /**
     * Read from the "status" extra with default 1 and only forwarded to DeviceSetActivity.
     */
    private int status;
    /**
     * The sound state the user chose with the sound button; when talking stops, the player mute
     * and the sound icons are set back from this value.
     */
    private boolean isVoice = false;
    /**
     * Cached properties of this device; loaded from LitePal in onCreate, replaced by each
     * definitionChangeListener callback and updated field by field from pushed messages, each of
     * which also saves the row.
     */
    private KanJiaDeviceProperties mProperties;
    /**
     * StreamVideoQuality of the device; 0 and 1 show the HD label and 2 shows FHD, and the
     * sharpness button asks for 2 from 0 or 1 and for 0 from 2.
     */
    private int sharpness = 0;
    /**
     * Zero, used as the stream step in playLive and as the speed argument of every pan-tilt
     * command sent from the rockers.
     */
    private final int DEFAULT_STEP = 0;
    private View decorView;
    private LocationDialog locationDialog;
    private AddLocationDialog addLocationDialog;
    private int screenOrientation;//横竖屏  竖1  横2
    /**
     * A single worker thread that runs updatePlayInfoTimerTask once a second; onDestroy calls
     * shutdownNow so no tick runs after the screen is gone.
     */
    ScheduledExecutorService scheduledExecutorService
            = Executors.newScheduledThreadPool(1);
    /**
     * Non-null while the bit-rate poll is scheduled; showPlayInfo schedules only when it is null,
     * and dismissPlayInfo cancels and clears it.
     */
    ScheduledFuture<?> updatePlayInfoHandle;
    private RelativeLayout.LayoutParams rockerparams;
    /**
     * Portrait video height, width / 16 * 9 in integer arithmetic; a 1080-pixel-wide screen gives
     * 1080 / 16 = 67, then 67 * 9 = 603 pixels.
     */
    private int height;
    /**
     * Set true only when the caps string contains "fullduplex"; nothing in this class sets it back
     * to false. It decides whether talking mutes playback and whether the auto-call unmutes it.
     */
    private boolean isFullduplex = false;
    /**
     * Account name from LoginBusiness: the phone if set, else the email, else the openId; compared
     * with a fixed demo account string to hide the cloud and flow buttons.
     */
    private String user;
    /**
     * Storage permissions asked for below API 33; permsStorage2 holds the media permissions asked
     * for from API 33 on. verticalRecordClick accepts either set as granted.
     */
    private String[] permsStorage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] permsStorage2 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    private String[] permsRecord = {Manifest.permission.RECORD_AUDIO};
    /**
     * From the "isCall" extra; when true, reaching STATE_READY starts the intercom without a tap.
     */
    private boolean isCall = false;
    /**
     * Player errors seen since the last STATE_READY; the first three errors each replay the stream
     * and the fourth resets the count and shows the retry panel.
     */
    private int reconn = 0;
    /**
     * False from a talk start until onTalkReady or onError; while false, taps on the talk button
     * do nothing, so a second start cannot be sent while one is pending.
     */
    private boolean isCanTalk = true;

    /**
     * Reads the player's current bit rate and shows it in both network labels, and on its first
     * call schedules updatePlayInfoTimerTask one second later and every second after that. Each
     * tick calls this method again on the UI thread; the handle is then non-null, so no second
     * schedule is made.
     */
    private void showPlayInfo() {
        if (updatePlayInfoHandle == null) {
            updatePlayInfoHandle = scheduledExecutorService.scheduleAtFixedRate(
                    this.updatePlayInfoTimerTask, 1, 1, TimeUnit.SECONDS);
        }
        // Precondition: player exists, so this must run after initPlayer; it is reached only from
        // STATE_READY and from the poll.
        LVPlayInfo lVPlayInfo = player.getCurrentPlayInfo();
        // Integer division by 1024 and then by 8; a bitRate of 2,097,152 gives 2048 and then 256,
        // shown as "256KBps". The labels get new text even while they are hidden.
        tvFullNetwork.setText((lVPlayInfo.bitRate / 1024 / 8) + "KBps");
        tvVertNetwork.setText((lVPlayInfo.bitRate / 1024 / 8) + "KBps");
    }

    @BindView(R.id.display_screenshot_snv)
    ScreenshotNotifyView displayScreenshotSnv;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.prompt_icon)
    ImageView promptIcon;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.btn_no)
    TextView btnNo;
    @BindView(R.id.ll_dialog)
    LinearLayout llDialog;
    @BindView(R.id.battery_iv)
    ImageView batteryIv;
    @BindView(R.id.battery_level)
    TextView batteryLevel;
    @BindView(R.id.battery_main)
    RelativeLayout batteryMain;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.battery_light)
    ImageView batteryLight;
    @BindView(R.id.close_image)
    ImageView close_image;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_full_ptz)
    ImageView imgFullPtz;
    @BindView(R.id.img_full_voice)
    ImageView imgFullVoice;
    @BindView(R.id.img_hor_whitelight)
    ImageView imgHorWhitelight;
    @BindView(R.id.img_load_back)
    ImageView imgLoadBack;
    @BindView(R.id.img_set)
    ImageView imgSet;
    @BindView(R.id.img_vert_whitelight)
    ImageView imgVertWhitelight;
    @BindView(R.id.iv_full_ir)
    ImageView ivFullIr;
    @BindView(R.id.iv_hor_share)
    ImageView ivHorShare;
    @BindView(R.id.iv_horizontal_record)
    ImageView ivHorizontalRecord;
    @BindView(R.id.iv_horizontal_snapshot)
    ImageView ivHorizontalSnapshot;
    @BindView(R.id.iv_horizontal_talk)
    ImageView ivHorizontalTalk;
    @BindView(R.id.iv_ir)
    ImageView ivIr;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.iv_vertical_full)
    ImageView ivVerticalFull;
    @BindView(R.id.iv_vertical_record)
    ImageView ivVerticalRecord;
    @BindView(R.id.iv_vertical_snap)
    ImageView ivVerticalSnap;
    @BindView(R.id.iv_vertical_talk)
    ImageView ivVerticalTalk;
    @BindView(R.id.iv_vertical_voice)
    ImageView ivVerticalVoice;
    @BindView(R.id.ll_click_close_flow)
    LinearLayout llClickCloseFlow;
    @BindView(R.id.ll_hor_ptz)
    LinearLayout llHorPtz;
    @BindView(R.id.ll_hor_whitelight)
    LinearLayout llHorWhitelight;
    @BindView(R.id.ll_record_time)
    LinearLayout llRecordTime;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.ll_vert_cloud)
    LinearLayout llVertCloud;
    @BindView(R.id.ll_vert_flow)
    LinearLayout llVertFlow;
    @BindView(R.id.ll_vert_playback)
    LinearLayout llVertPlayback;
    @BindView(R.id.ll_vert_whitelight)
    LinearLayout llVertWhitelight;
    @BindView(R.id.ll_vertical_full)
    LinearLayout llVerticalFull;
    @BindView(R.id.ll_vertical_ir)
    LinearLayout llVerticalIr;
    @BindView(R.id.ll_vertical_record)
    LinearLayout llVerticalRecord;
    @BindView(R.id.ll_vertical_snap)
    LinearLayout llVerticalSnap;
    @BindView(R.id.ll_vertical_talk)
    LinearLayout llVerticalTalk;
    @BindView(R.id.ll_vertical_voice)
    LinearLayout llVerticalVoice;
    @BindView(R.id.ll_vert_location)
    LinearLayout ll_vert_location;
    @BindView(R.id.off_sleep)
    TextView off_sleep;
    @BindView(R.id.player_textureview)
    ZoomableTextureView playerTextureview;
    @BindView(R.id.rl_flow_prompt)
    RelativeLayout rlFlowPrompt;
    @BindView(R.id.rl_vertical_menu)
    RelativeLayout rlVerticalMenu;
    @BindView(R.id.tv_click_flow)
    TextView tvClickFlow;
    @BindView(R.id.tv_flow_value)
    TextView tvFlowValue;
    @BindView(R.id.tv_full_sharpness)
    TextView tvFullSharpness;
    @BindView(R.id.tv_ir)
    TextView tvIr;
    @BindView(R.id.tv_sound)
    TextView tvSound;
    @BindView(R.id.tv_vert_network)
    TextView tvVertNetwork;
    @BindView(R.id.tv_vert_sharpness)
    TextView tvVertSharpness;
    @BindView(R.id.tv_vertical_time)
    Chronometer tvVerticalTime;
    @BindView(R.id.video_panel_rl)
    RelativeLayout videoPanelRl;
    @BindView(R.id.video_sleep_layout)
    LinearLayout video_sleep_layout;

    /**
     * Remembers the preset slot in _type and opens the add dialog, which reads _type to prefill
     * the name.
     */
    void addItem(int id) {
        _type = id;
        AddLocationDialog();
    }

    /**
     * Sends operation 4 with the preset name and slot through requestlocation.
     */
    void gotoItem(int id, String location) {
        requestlocation(4, location, id);
    }

    /**
     * Stores the snapshot file name taken in AddLocationDialog under the slot number, in a
     * preferences file named after the device id, then sends operation 1 with the trimmed name
     * typed into the dialog. commit writes synchronously, so the entry exists before the request
     * is sent.
     */
    void addItemRefresh() {
        SharedPreferences.Editor edit = this.getSharedPreferences(mProperties.getIotId(), Context.MODE_PRIVATE).edit();
        edit.putString(String.valueOf(_type), fileName);
        edit.commit();
        requestlocation(1, addLocationDialog.editText.getText().toString().trim(), _type);
    }


    /**
     * Sends a preset operation to the device: this screen uses 1 from addItemRefresh, 2 from the
     * delete confirmation and 4 from gotoItem. The callback ignores the result, so a failure shows
     * nothing here.
     */
    private void requestlocation(int operion, String location, int _type) {
        IPCManager.getInstance().getDevice(kanjiaiotId).setLocation(operion, location, _type, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object mo) {

            }

        });
    }

    /**
     * Preset slot in use, shared by addItem, removeItem, addItemRefresh and the delete
     * confirmation; slots 0 to 2 have default names in AddLocationDialog.
     */
    private int _type;

    /**
     * Keeps the slot and name in fields because the confirmation dialog's yes handler reads them
     * later, not from arguments.
     */
    void removeItem(int id, String location) {
        _type = id;
        locationName = location;
        showNoticeDialog("删除该常看位置？");
    }

    /**
     * locationName is the preset being deleted; fileName is the snapshot name made in
     * AddLocationDialog and saved by addItemRefresh.
     */
    private String locationName, fileName;

    /**
     * Builds a new preset dialog on each call, gives it the current properties, and sizes it to
     * the full display width at the bottom of the screen. The instance is kept so a pushed
     * PTZPreset value can refresh it.
     */
    private void LocationDialog() {
        locationDialog = new LocationDialog(mBaseActivity);
        locationDialog.mProperties = mProperties;
        // The window attributes are changed after showDialog, when the dialog's window exists.
        locationDialog.showDialog(0, 0);
        locationDialog.setCanceledOnTouchOutside(true);
        locationDialog.setCancelable(true);
        Display defaultDisplay = mBaseActivity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams attributes = locationDialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        locationDialog.getWindow().setGravity(Gravity.BOTTOM);
        locationDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Opens the add-preset dialog at the top of the screen at full width, prefills the name for
     * slots 0 to 2, and saves a snapshot of the current frame as a timestamped JPEG that becomes
     * the preset's picture. Other slots keep whatever text the new dialog starts with.
     */
    private void AddLocationDialog() {
        addLocationDialog = new AddLocationDialog(mBaseActivity);
        addLocationDialog.mProperties = mProperties;
        addLocationDialog.showDialog(0, 0);
        addLocationDialog.setCanceledOnTouchOutside(true);
        addLocationDialog.setCancelable(true);
        Display defaultDisplay = mBaseActivity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams attributes = addLocationDialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        addLocationDialog.getWindow().setGravity(Gravity.TOP);
        addLocationDialog.getWindow().setAttributes(attributes);
        switch (_type) {
            case 0:
                addLocationDialog.editText.setText(R.string.location1);
                break;
            case 1:
                addLocationDialog.editText.setText(R.string.location2);
                break;
            case 2:
                addLocationDialog.editText.setText(R.string.location3);
                break;
        }
        // A millisecond timestamp gives each snapshot its own name, so a new preset does not
        // overwrite an older preset's picture.
        fileName = System.currentTimeMillis() + ".jpg";
        File fileFinal = new File(Constants.SNAPSHOT, fileName);
        // mkdirs runs before the snapshot so the folder exists for the write; it does nothing if
        // the folder is already there.
        Constants.SNAPSHOT.mkdirs();
        player.snapShotToFile(fileFinal.toString());
        // Memory and disk caches are skipped so Glide reads the file just written rather than an
        // older entry; the error drawable is shown when the file cannot be loaded.
        Glide.with(mBaseActivity).load(fileFinal).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.location_error).into(addLocationDialog.imageView);
    }

    /**
     * Shows a yes/no dialog with the given text; yes sends delete operation 2 for the stored slot
     * and name and removes that slot's saved snapshot name, and both buttons dismiss it.
     */
    private void showNoticeDialog(String message) {
        NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                TextView text = holder.getView(R.id.message);
                text.setText(message);
                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestlocation(2, locationName, _type);
                        SharedPreferences.Editor edit = getSharedPreferences(mProperties.getIotId(), Context.MODE_PRIVATE).edit();
                        edit.remove(String.valueOf(_type));
                        edit.commit();
                        dialog.dismiss();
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

    @BindView(R.id.hor_rockerView)
    RockerView horRockerView;
    @BindView(R.id.rockerView)
    RockerView rockerView;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.linear2)
    LinearLayout linear2;
    @BindView(R.id.img_no_ptz)
    ImageView imgNoPtz;
    @BindView(R.id.tv_full_network)
    TextView tvFullNetwork;
    @BindView(R.id.title)
    TextView title;

    /**
     * Each return to the screen registers the property listener, hides the retry panel, asks for
     * properties and starts playback, then restarts the cloud query from page 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KanJiaDeviceSettings.getInstance().registerOnCallSetListener(definitionChangeListener);
        llFive.setVisibility(View.GONE);
        getProperties();
        playLive();
        // cloud is reset to NO_CLOUD before the query, so the cloud button shows a waiting toast
        // until request or freeDetailRequest sets a result.
        cloud = NO_CLOUD;
        time = 0;
        mRequestPage = 0;
        // allList is cleared so orders from an earlier visit do not add to this visit's pages.
        allList.clear();
        request();
    }

    /**
     * Stores the new orientation first, because changeUIByOrientation and most show or hide
     * methods read screenOrientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOrientation = newConfig.orientation;
        changeUIByOrientation();
    }

    /**
     * Landscape fills the screen with the video and starts the five-second auto-hide; portrait
     * puts back the 16:9 size and the vertical controls. Any other orientation value leaves the
     * layout as it is.
     */
    private void changeUIByOrientation() {
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPanelRl.setLayoutParams(fullParams);
            hideStateTimer.start();
            hideOtherView();
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置竖屏
            videoPanelRl.setLayoutParams(params);
            showOtherView();
        }
    }

    /**
     * Cancels the play-time counter and resets it to 0, so a later resume gets a full 15 minutes;
     * then stops the auto-hide timer, playback and the bit-rate poll, and unregisters the property
     * listener that onResume registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (TimeTask != null && mHandler != null) {
            mHandler.removeCallbacks(TimeTask);
            time = 0;
        }
        hideStateTimer.cancel();
        stopLive();
        dismissPlayInfo();
        KanJiaDeviceSettings.getInstance().unRegisterOnCallSetListener(definitionChangeListener);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The release block runs only when isRelease() returns true; it stops both handler loops
        // and the flow-prompt timer, drops the push listener, and releases the intercom and the
        // player.
        if (isRelease()) {
            if (timeRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(timeRunnable);
            }
            if (TimeTask != null && mHandler != null) {
                mHandler.removeCallbacks(TimeTask);
            }
            sevenTimer.cancel();
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
            liveIntercomV2.release();
            player.release();
        }

    }

    /**
     * Repeats the release block under the same isRelease() check, then cancels the bit-rate poll
     * and stops its thread with shutdownNow before the base class runs.
     */
    @Override
    protected void onDestroy() {
        if (isRelease()) {
            if (timeRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(timeRunnable);
            }
            if (TimeTask != null && mHandler != null) {
                mHandler.removeCallbacks(TimeTask);
            }
            sevenTimer.cancel();
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
            liveIntercomV2.release();
            player.release();
        }
        dismissPlayInfo();
        scheduledExecutorService.shutdownNow();
        super.onDestroy();
    }

    /**
     * Opens the screen for a device, with isCall choosing whether the intercom starts on its own
     * once video is ready. It is started for a result with request code 1001.
     */
    public static void startAct(Activity activity, String id, String name, String productKey, String productDeviceName, boolean isCall) {
        Intent intent = new Intent();
        intent.putExtra("iotId", id);
        intent.putExtra("device_name", name);
        intent.putExtra("product_key", productKey);
        intent.putExtra("product_device_name", productDeviceName);
        intent.putExtra("isCall", isCall);
        intent.setClass(activity, KanJiaPlay.class);
        activity.startActivityForResult(intent,1001);
    }

    /**
     * Same as the overload above without the "isCall" extra, so onCreate reads false.
     */
    public static void startAct(Activity activity, String id, String name, String productKey, String productDeviceName) {
        Intent intent = new Intent();
        intent.putExtra("iotId", id);
        intent.putExtra("device_name", name);
        intent.putExtra("product_key", productKey);
        intent.putExtra("product_device_name", productDeviceName);
        intent.setClass(activity, KanJiaPlay.class);
        activity.startActivityForResult(intent,1001);
    }

    /**
     * Order matters: ButterKnife.bind must run before any bound view is touched, the LitePal
     * lookup must run before initView reads mProperties, and the player and intercom are built
     * after the views they draw into and the timers they start.
     */
    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);
        com.bramerel.kanjia.tool.StatusBarUtil.setStatusBarColor(this, R.color.black);
        StatusBarUtil.setLightStatusBar(this, false, false);
        // The push listener is registered here and removed in onStop or onDestroy; its handler
        // work is posted to mHandler.
        ChannelManager.getInstance().registerListener(iMobileMsgListener);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Portrait panel height: 16:9 of the screen width, with integer division before the
        // multiply.
        height = outMetrics.widthPixels / 16 * 9;
        ButterKnife.bind(this);

        product_device_name = getIntent().getStringExtra("product_device_name");
        product_key = getIntent().getStringExtra("product_key");
        kanjiaiotId = getIntent().getStringExtra("iotId");
        deviceName = getIntent().getStringExtra("device_name");
        mOwned = getIntent().getIntExtra("owned", 0);
        status = getIntent().getIntExtra("status", 1);
        isCall = getIntent().getBooleanExtra("isCall", false);

        // Takes the first cached row with this iotId; with no row, mProperties stays null and
        // initView skips all property-driven setup.
        List<KanJiaDeviceProperties> properties = LitePal.where("iotId = ?", kanjiaiotId).find(KanJiaDeviceProperties.class);
        if (properties != null && properties.size() > 0) {
            mProperties = properties.get(0);
        }
        UserInfo info = LoginBusiness.getUserInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.userPhone)) {
                user = info.userPhone;
            } else if (!TextUtils.isEmpty(info.userEmail)) {
                user = info.userEmail;
            } else {
                user = info.openId;
            }
        }
        // If the cached row says the microphone is off, asks the device to turn it on through
        // updateSet, which shows the loading view and sends the change a second later.
        if (mProperties != null && !mProperties.isMicSwitch()) {
            updateSet("MicSwitch",1);
        }
        // Asks the SDK to rebind the device; the result is only logged.
        IPCManager.getInstance().getDevice(kanjiaiotId).reBind(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object mo) {
                LogUtil.e("是否rebind"+b);
            }
        });
        initTimer();
        initView();
        initPlayer();
        initLiveIntercom();
    }


    private void initTimer() {
        /*-------弹窗自动隐藏--------*/
        sevenTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (rlFlowPrompt.getVisibility() == View.GONE) {
                    isPopup = true;
                    rlFlowPrompt.setVisibility(View.VISIBLE);
                    // Starts one own-height above its place (fromY -1) and ends in place (toY 0).
                    rlFlowPrompt.startAnimation(moveToViewAnim(0.0f, 0.0f, -1f, 0.0f));
                }
            }

            @Override
            public void onFinish() {
                rlFlowPrompt.setVisibility(View.GONE);
                rlFlowPrompt.startAnimation(moveToViewAnim(0.0f, 0.0f, 0.0f, -1f));
                sevenTimer.cancel();
            }
        };
        /*--------隐藏控制器-----*/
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

    /**
     * Shows the landscape sharpness label in landscape and the portrait one only while the
     * portrait controls are visible, then writes the label for the current sharpness. Values other
     * than 0, 1 and 2 leave the text as it was.
     */
    private void getSharpness() {

        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            tvVertSharpness.setVisibility(View.GONE);
            tvFullSharpness.setVisibility(View.VISIBLE);
        } else {
            if (llVerticalFull.getVisibility() == View.VISIBLE) {
                tvVertSharpness.setVisibility(View.VISIBLE);
            }
            tvFullSharpness.setVisibility(View.GONE);
        }
        switch (sharpness) {
            case 0:
            case 1:
                tvVertSharpness.setText(" " + getString(R.string.hd) + "》");
                tvFullSharpness.setText(" " + getString(R.string.hd) + "》");
                break;
            case 2:
                tvVertSharpness.setText(" " + getString(R.string.fhd) + "》");
                tvFullSharpness.setText(" " + getString(R.string.fhd) + "》");
                break;
            default:

                break;
        }
    }

    /**
     * 停止播放
     */
    private void stopLive() {
        // If a recording is running it is stopped before the player, and its file is offered in
        // the save dialog; then the player stops, the screen may sleep again, and the talk and
        // record controls go back to their off look. A failed save shows a toast instead.
        if (isRecord) {
            if (player.stopRecordingContent().getValue() == 0) {
                showSaveRecordDialog(videoFile);
            } else {
                ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_save_fail));
            }
            isRecord = false;
        }
        player.stop();
        stopScreenLight();
        /*----------关闭对讲动画------*/
        ivVerticalTalk.clearAnimation();
        ivHorizontalTalk.clearAnimation();

        ivHorizontalTalk.setBackgroundResource(R.drawable.full_off_talk);
        ivVerticalTalk.setBackgroundResource(R.drawable.vert_off_talk);

        ivHorizontalTalk.clearAnimation();
        ivVerticalTalk.clearAnimation();

        ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
        ivVerticalRecord.setBackgroundResource(R.drawable.vert_off_record);
        llRecordTime.setVisibility(View.GONE);
        tvVerticalTime.stop();
        isRecord = false;


        tvVertNetwork.setVisibility(View.GONE);
        tvFullNetwork.setVisibility(View.GONE);
        // The intercom may not be running; any exception from stop is logged so the rest of the
        // teardown is not skipped.
        try {
            liveIntercomV2.stop();
        } catch (Exception e) {
            Log.e(TAG, "liveIntercom.stop() error", e);
        }
    }

    /**
     * 播放
     */
    private void playLive() {
        // Starts playback with the screen kept awake.
        playLive(true);
    }

    /**
     * When the flag is true, keeps the screen on and hides both network labels; the two
     * orientation branches do the same thing. A device in sleep state 1 is not played here;
     * heartbeats are sent instead, and playback starts when a pushed SleepState of 0 calls
     * playLive again.
     */
    private void playLive(boolean flag) {
        // The data source is set again on every start, with the major stream and DEFAULT_STEP. The
        // major-stream source set in initPlayer is therefore replaced each time playback begins.
        player.setLiveDataSource(kanjiaiotId, LVStreamType.LV_STREAM_TYPE_MAJOR, DEFAULT_STEP);
        if (flag) {
            keepScreenLight();
            /*-------------------横竖屏---------------------*/
            if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
                tvFullNetwork.setVisibility(View.GONE);
                tvVertNetwork.setVisibility(View.GONE);
            } else {
                tvFullNetwork.setVisibility(View.GONE);
                tvVertNetwork.setVisibility(View.GONE);
            }
        }
        if (mProperties != null && mProperties.getSleepState() == 1) {
            mHandler.post(timeRunnable);
        } else {
            player.start();
        }
    }

    /**
     * 设备心跳
     */

    Runnable timeRunnable = new Runnable() {
        // Sends a heartbeat every 200 ms while num counts from 1 to 9, then resets num on the
        // tenth run; that is nine heartbeats over about 1.6 seconds, and the chain ends by itself.
        // Each new post from playLive starts another round.
        @Override
        public void run() {
            num++;
            if (num < 10) {
                miniKeepHeartBeat();
                mHandler.postDelayed(timeRunnable, 200);
            } else {
                num = 0;
            }
        }

    };

    /**
     * Sends one heartbeat to this device; the callback logs the same text whether or not the call
     * succeeded.
     */
    private void miniKeepHeartBeat() {
        IPCManager.getInstance().getDevice(kanjiaiotId).keepHeartBeat(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object mo) {
                LogUtil.e(TAG, "心跳成功");
            }
        });
    }


    /**
     * 获取属性列表
     */
    private void getProperties() {
        // Nothing is read back here; the screen changes when KanJiaDeviceSettings calls
        // definitionChangeListener, which onResume registers before calling this.
        KanJiaDeviceSettings.getInstance().getProperties(kanjiaiotId, false);
    }

    /**
     * Runs each property callback on mHandler, ignores other devices, replaces mProperties with
     * the new object and redraws everything that depends on it: day/night icons, white-light
     * buttons, cloud and flow entries, pan-tilt controls, the privacy cover and the preset button,
     * and finally battery and sharpness.
     */
    private KanJiaDeviceSettings.OnCallSetListener definitionChangeListener = new KanJiaDeviceSettings.OnCallSetListener() {
        @Override
        public void onCallSet(final KanJiaDeviceProperties properties, boolean updateSuccess) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Property callbacks can arrive for other devices, so this check keeps them
                    // from changing this screen.
                    if (!properties.getIotId().equals(kanjiaiotId)) {
                        return;
                    }
                    mProperties = properties;
                    if (mProperties != null) {
                        // Mode 0 is shown as full colour; the white-light buttons appear only when
                        // the caps name whitelight_switch and whitelight_on is not -1, and the
                        // portrait one only while the portrait controls are showing. Modes 1 and 2
                        // hide both white-light buttons. The same block appears in initView and in
                        // the push handler, so all three must be changed together.
                        if (mProperties.getDayNightMode() == 0) {
                            if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("whitelight_switch") && mProperties.getWhitelight_on() != -1) {
                                llHorWhitelight.setVisibility(View.VISIBLE);
                                if (llVerticalFull.getVisibility() == View.VISIBLE) {
                                    llVertWhitelight.setVisibility(View.VISIBLE);
                                }
                                if (mProperties.getWhitelight_on() == 0) {
                                    imgVertWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                                    imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                                } else {
                                    imgVertWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                                    imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                                }
                            }
                            ivIr.setBackgroundResource(R.drawable.full_color);
                            ivFullIr.setBackgroundResource(R.drawable.full_full_color);
                            tvIr.setText(R.string.full_color);
                        } else if (mProperties.getDayNightMode() == 1) {
                            llVertWhitelight.setVisibility(View.GONE);
                            llHorWhitelight.setVisibility(View.GONE);
                            ivIr.setBackgroundResource(R.drawable.black_white);
                            ivFullIr.setBackgroundResource(R.drawable.full_black_white);
                            tvIr.setText(R.string.night);
                        } else if (mProperties.getDayNightMode() == 2) {
                            llVertWhitelight.setVisibility(View.GONE);
                            llHorWhitelight.setVisibility(View.GONE);
                            ivIr.setBackgroundResource(R.drawable.auto);
                            ivFullIr.setBackgroundResource(R.drawable.full_auto);
                            tvIr.setText(R.string.zhineng);
                        }
                        // A new quality value takes effect in the labels through getSharpness at
                        // the end of this callback.
                        sharpness = mProperties.getStreamVideoQuality();
                        // Each caps test below is a substring match on one string, so a caps
                        // string containing "ptz_preset" also passes the "ptz" test.
                        if (!TextUtils.isEmpty(mProperties.getDeviceCaps())) {

                            if (mProperties.getDeviceCaps().contains("fullduplex")) {
                                isFullduplex = true;
                            }
                            // A 4g device hides the cloud entry and shows the flow entry only in
                            // region "0" or when the app is marked as China, and not for the demo
                            // account. The wifi test comes after, so a device listing both ends
                            // with flow hidden and, except for the demo account, cloud shown.
                            if (mProperties.getDeviceCaps().contains("4g")) {
                                llVertCloud.setVisibility(View.GONE);
                                if (IoTSmart.getShortRegionId().equals("0") || KanJiaALiApplication.isChina) {
                                    if (!user.equals("demo.user@mail.example")) {
                                        llVertFlow.setVisibility(View.VISIBLE);
                                    }
                                }
                                iccid = Util.getICCID(mProperties.getSimCardCCID());
                            }
                            if (mProperties.getDeviceCaps().contains("wifi")) {
                                if (!user.equals("demo.user@mail.example")) {
                                    llVertCloud.setVisibility(View.VISIBLE);
                                }
                                llVertFlow.setVisibility(View.GONE);
                            }

                            if (mProperties.getDeviceCaps().contains("ptz")) {
                                imgNoPtz.setVisibility(View.GONE);
                                rockerView.setVisibility(View.VISIBLE);
                                llHorPtz.setVisibility(View.VISIBLE);
                            } else {
                                imgNoPtz.setVisibility(View.VISIBLE);
                                rockerView.setVisibility(View.GONE);
                                llHorPtz.setVisibility(View.GONE);
                            }
                            // Privacy mode 1 puts a translucent cover over the video. In landscape
                            // the controls and spinner are hidden, a close button appears and the
                            // cover has no margin; in portrait the cover starts 50 dp down. Only
                            // owners (mOwned 1) get the button that turns privacy off.
                            if (mProperties.getPrivacyMode() == 1) {
                                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    rlHorTitle.setVisibility(View.GONE);
                                    llHorizontalMenu.setVisibility(View.GONE);
                                    ivLoading.setVisibility(View.GONE);
                                    ivLoading.clearAnimation();
                                    close_image.setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(video_sleep_layout.getLayoutParams());
                                    params.setMargins(0, 0, 0, 0);
                                    video_sleep_layout.setLayoutParams(params);

                                } else {
                                    close_image.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(video_sleep_layout.getLayoutParams());
                                    params.setMargins(0, DisplayUtil.dip2px(mBaseActivity, 50), 0, 0);
                                    video_sleep_layout.setLayoutParams(params);
                                }
                                video_sleep_layout.setVisibility(View.VISIBLE);
                                // mutate gives this view its own copy of the drawable state, so
                                // the alpha of 130 out of 255 does not change other views that
                                // share the drawable.
                                video_sleep_layout.getBackground().mutate().setAlpha(130);
                                if (mOwned == 1) {
                                    off_sleep.setVisibility(View.VISIBLE);
                                } else {
                                    off_sleep.setVisibility(View.GONE);
                                }
                            } else {
                                hideLoadingView();
                                video_sleep_layout.setVisibility(View.GONE);
                            }
                            // The preset button appears only when the caps mention ptz_preset.
                            if (mProperties.getDeviceCaps().contains("ptz_preset")) {
                                ll_vert_location.setVisibility(View.VISIBLE);
                            } else {
                                ll_vert_location.setVisibility(View.GONE);
                            }
                        }
                    }
                    getBattery();
                    getSharpness();
                }
            });
        }
    };


    /**
     * Handles pushed messages on mHandler. A notify topic without "identityId" is taken as the
     * device's new name. A properties topic is parsed as JSON after removing "msg:", and each
     * known item is applied only when its iotId matches this device.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any notify message without "identityId" replaces the name on screen and the
                    // deviceName later passed to settings and playback screens.
                    if (topic.equals("/_thing/event/notify") && !msg.contains("identityId")) {
                        deviceName = msg;
                        tvName.setText(msg);
                        tvTitle.setText(msg);
                    }
                    if (topic.equals("/thing/properties")) {
                        try {
                            // replace removes every "msg:" in the text; getJSONObject("items")
                            // throws when items is missing, and the catch below then skips the
                            // whole message.
                            String json = msg.replace("msg:", "");
                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject items = jsonObject.getJSONObject("items");
                            JSONObject storageStatus = items.optJSONObject("StorageStatus");
                            // StorageStatus is stored for the playback button, which requires the
                            // value 1 before opening local playback.
                            if (storageStatus != null) {
                                int value = storageStatus.optInt("value");
                                String iotId = jsonObject.optString("iotId");
                                if (iotId.equals(kanjiaiotId)) {
                                    if (mProperties != null) {
                                        mProperties.setStorageStatus(value);
                                        mProperties.save();
                                    }
                                }
                            }
                            // The battery value is saved and redrawn at once through getBattery.
                            JSONObject batpt = items.optJSONObject("batpt");
                            if (batpt != null) {
                                int value = batpt.optInt("value");
                                String iotId = jsonObject.optString("iotId");
                                if (iotId.equals(kanjiaiotId)) {
                                    if (mProperties != null) {
                                        mProperties.setBattery(value);
                                        mProperties.save();
                                        getBattery();
                                    }

                                }
                            }
                            // A pushed day/night mode redraws the same icons as
                            // definitionChangeListener, including the white-light rules.
                            JSONObject dayNightMode = items.optJSONObject("DayNightMode");
                            if (dayNightMode != null) {
                                int value = dayNightMode.optInt("value");
                                String iotId = jsonObject.optString("iotId");
                                if (iotId.equals(kanjiaiotId)) {
                                    if (mProperties != null) {
                                        mProperties.setDayNightMode(value);
                                        mProperties.save();
                                        if (mProperties.getDayNightMode() == 0) {
                                            if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("whitelight_switch") && mProperties.getWhitelight_on() != -1) {
                                                llHorWhitelight.setVisibility(View.VISIBLE);
                                                if (llVerticalFull.getVisibility() == View.VISIBLE) {
                                                    llVertWhitelight.setVisibility(View.VISIBLE);
                                                }
                                                if (mProperties.getWhitelight_on() == 0) {
                                                    imgVertWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                                                    imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                                                } else {
                                                    imgVertWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                                                    imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                                                }
                                            }
                                            ivIr.setBackgroundResource(R.drawable.full_color);
                                            ivFullIr.setBackgroundResource(R.drawable.full_full_color);
                                            tvIr.setText(R.string.full_color);
                                        } else if (mProperties.getDayNightMode() == 1) {
                                            llVertWhitelight.setVisibility(View.GONE);
                                            llHorWhitelight.setVisibility(View.GONE);
                                            ivIr.setBackgroundResource(R.drawable.black_white);
                                            ivFullIr.setBackgroundResource(R.drawable.full_black_white);
                                            tvIr.setText(R.string.night);
                                        } else if (mProperties.getDayNightMode() == 2) {
                                            llVertWhitelight.setVisibility(View.GONE);
                                            llHorWhitelight.setVisibility(View.GONE);
                                            ivIr.setBackgroundResource(R.drawable.auto);
                                            ivFullIr.setBackgroundResource(R.drawable.full_auto);
                                            tvIr.setText(R.string.zhineng);
                                        }
                                    }

                                }
                            }
                            // Only the icons change here; whether the white-light buttons are
                            // visible is left to the day/night rules.
                            JSONObject whitelight_on = items.optJSONObject("whitelight_on");
                            if (whitelight_on != null) {
                                int value = whitelight_on.optInt("value");
                                String iotId = jsonObject.optString("iotId");
                                if (iotId.equals(kanjiaiotId)) {
                                    if (mProperties != null) {
                                        mProperties.setWhitelight_on(value);
                                        mProperties.save();

                                        if (mProperties.getWhitelight_on() == 0) {
                                            imgVertWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                                            imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                                        } else {
                                            imgVertWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                                            imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                                        }

                                    }

                                }
                            }
                            // A sleep state of 0 stops the heartbeat loop and starts playback;
                            // other values are only stored, and playLive reads the stored value
                            // next time.
                            JSONObject sleepState = items.optJSONObject("SleepState");
                            if (sleepState != null) {
                                int value = sleepState.optInt("value");
                                String iotId = jsonObject.optString("iotId");
                                if (iotId.equals(kanjiaiotId)) {
                                    if (mProperties != null) {
                                        mProperties.setSleepState(value);
                                        mProperties.save();
                                        if (value == 0) {
                                            if (timeRunnable != null && mHandler != null) {
                                                mHandler.removeCallbacks(timeRunnable);
                                            }
                                            playLive();
                                        }
                                    }
                                }
                            }
                            // Updates both the stored quality and sharpness, then the label; this
                            // is where a sharpness button tap shows its result.
                            JSONObject streamVideoQuality = items.optJSONObject("StreamVideoQuality");
                            if (streamVideoQuality != null) {
                                int value = streamVideoQuality.optInt("value");
                                String iotId = jsonObject.optString("iotId");
                                if (iotId.equals(kanjiaiotId)) {
                                    if (mProperties != null) {
                                        mProperties.setStreamVideoQuality(value);
                                        mProperties.save();
                                        sharpness = value;
                                        getSharpness();
                                    }
                                }
                            }
                            // The stored preset list is saved and the preset dialog, if one has
                            // ever been opened, is asked to refresh.
                            JSONObject PTZPreset = items.optJSONObject("PTZPreset");
                            if (PTZPreset != null && jsonObject.optString("iotId").equals(kanjiaiotId)) {
                                String value = PTZPreset.optString("value");
                                if (mProperties != null) {
                                    mProperties.setPTZPreset(value);
                                    mProperties.save();
                                    if (locationDialog != null) {
                                        locationDialog.reRresh();
                                    }
                                }

                            }
                            // The cover is shown or hidden even when mProperties is null, since
                            // the value comes from the message itself. Unlike
                            // definitionChangeListener, this path does not change the cover's
                            // margins or the landscape controls.
                            JSONObject privacyMode = items.optJSONObject("PrivacyMode");
                            if (privacyMode != null && jsonObject.optString("iotId").equals(kanjiaiotId)) {
                                int PrivacyMode = privacyMode.optInt("value");
                                if (mProperties != null) {
                                    mProperties.setPrivacyMode(PrivacyMode);
                                    mProperties.save();
                                }
                                if (PrivacyMode == 1) {
                                    ivLoading.setVisibility(View.GONE);
                                    ivLoading.clearAnimation();
                                    video_sleep_layout.setVisibility(View.VISIBLE);
                                    video_sleep_layout.getBackground().mutate().setAlpha(130);
                                    if (mOwned == 1) {
                                        off_sleep.setVisibility(View.VISIBLE);
                                    } else {
                                        off_sleep.setVisibility(View.GONE);
                                    }
                                } else {
                                    hideLoadingView();
                                    video_sleep_layout.setVisibility(View.GONE);
                                }
                            }
                            // The invert value is only stored here.
                            JSONObject PTZInvert = items.optJSONObject("PTZInvert");
                            if (PTZInvert != null && jsonObject.optString("iotId").equals(kanjiaiotId)) {
                                int value = PTZInvert.optInt("value");
                                if (mProperties != null) {
                                    mProperties.setPTZInvert(value);
                                    mProperties.save();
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


    private void initView() {
        // An empty click listener makes the loading cover and the record dialog clickable, so taps
        // on them are consumed instead of reaching the views below.
        loadingViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Share buttons appear only for owners (mOwned 1).
        if (mOwned == 1) {
            ivHorShare.setVisibility(View.VISIBLE);
            llRightImg.setVisibility(View.VISIBLE);
        } else {
            ivHorShare.setVisibility(View.GONE);
            llRightImg.setVisibility(View.GONE);
        }
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_loop);
        // Both layout params are built once and swapped in changeUIByOrientation.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        fullParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //设置竖屏
        screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        // The screen starts in the portrait layout; onConfigurationChanged changes the orientation
        // field later.
        videoPanelRl.setLayoutParams(params);

        // Rocker margins follow the screen height in pixels: below 1280 use 25/15 dp, up to 2100
        // use 55/45 dp, above that 80/70 dp; a 1920-pixel screen gets 55 dp top and 45 dp bottom.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlRocker.getLayoutParams();
        if (DisplayUtil.screenhightPx < 1280) {
            layoutParams.topMargin = DisplayUtil.dip2px(mBaseActivity, 25);
            layoutParams.bottomMargin = DisplayUtil.dip2px(mBaseActivity, 15);
        } else if (DisplayUtil.screenhightPx <= 2100) {
            layoutParams.topMargin = DisplayUtil.dip2px(mBaseActivity, 55);
            layoutParams.bottomMargin = DisplayUtil.dip2px(mBaseActivity, 45);
        } else {
            layoutParams.topMargin = DisplayUtil.dip2px(mBaseActivity, 80);
            layoutParams.bottomMargin = DisplayUtil.dip2px(mBaseActivity, 70);
        }
        rlRocker.setLayoutParams(layoutParams);
        // Shows the last frame saved by back() for this device, named iotId plus pic_random plus
        // .jpg, under the spinner until video is ready. The signature is the stored last_live_back
        // value, so a new value makes Glide load the file again instead of reusing its cache.
        Glide.with(mBaseActivity).
                load(Constants.BACKGROUND.getAbsolutePath() + "/" + kanjiaiotId + PreferenceUtils.getInstance().getStringValue("pic_random") + ".jpg").
                signature(new ObjectKey(PreferenceUtils.getInstance().getLongValue("last_live_back"))).
                centerCrop().
                into(imgLoadBack);
        tvTitle.setText(deviceName);
        tvName.setText(deviceName);
        // The spinner turns at a steady speed because of the linear interpolator.
        rotate = AnimationUtils.loadAnimation(this, R.anim.live_loading);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        ivLoading.startAnimation(rotate);


        // Sets the first state of the controls from the cached row, with the same rules as
        // definitionChangeListener. Here the portrait white-light button is shown without checking
        // whether the portrait controls are visible, and getBattery runs only when the caps string
        // is not empty.
        if (mProperties != null) {
            if (mProperties.getDayNightMode() == 0) {
                if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("whitelight_switch") && mProperties.getWhitelight_on() != -1) {
                    llHorWhitelight.setVisibility(View.VISIBLE);
                    llVertWhitelight.setVisibility(View.VISIBLE);
                    if (mProperties.getWhitelight_on() == 0) {
                        imgVertWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                        imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_off);
                    } else {
                        imgVertWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                        imgHorWhitelight.setBackgroundResource(R.drawable.whitelight_on);
                    }
                }
                ivIr.setBackgroundResource(R.drawable.full_color);
                ivFullIr.setBackgroundResource(R.drawable.full_full_color);
                tvIr.setText(R.string.full_color);
            } else if (mProperties.getDayNightMode() == 1) {
                llVertWhitelight.setVisibility(View.GONE);
                llHorWhitelight.setVisibility(View.GONE);
                ivIr.setBackgroundResource(R.drawable.black_white);
                ivFullIr.setBackgroundResource(R.drawable.full_black_white);
                tvIr.setText(R.string.night);
            } else if (mProperties.getDayNightMode() == 2) {
                llVertWhitelight.setVisibility(View.GONE);
                llHorWhitelight.setVisibility(View.GONE);
                ivIr.setBackgroundResource(R.drawable.auto);
                ivFullIr.setBackgroundResource(R.drawable.full_auto);
                tvIr.setText(R.string.zhineng);
            }
            sharpness = mProperties.getStreamVideoQuality();
            if (!TextUtils.isEmpty(mProperties.getDeviceCaps())) {
                if (mProperties.getDeviceCaps().contains("fullduplex")) {
                    isFullduplex = true;
                }

                if (mProperties.getDeviceCaps().contains("4g")) {
                    llVertCloud.setVisibility(View.GONE);
                    if (IoTSmart.getShortRegionId().equals("0") || KanJiaALiApplication.isChina) {
                        if (!user.equals("demo.user@mail.example")) {
                            llVertFlow.setVisibility(View.VISIBLE);
                        }
                    }
                    iccid = Util.getICCID(mProperties.getSimCardCCID());
                }
                if (mProperties.getDeviceCaps().contains("wifi")) {
                    llVertFlow.setVisibility(View.GONE);
                    if (!user.equals("demo.user@mail.example")) {
                        llVertCloud.setVisibility(View.VISIBLE);
                    }
                }

                if (mProperties.getDeviceCaps().contains("ptz")) {
                    imgNoPtz.setVisibility(View.GONE);
                    rockerView.setVisibility(View.VISIBLE);
                    llHorPtz.setVisibility(View.VISIBLE);
                } else {
                    imgNoPtz.setVisibility(View.VISIBLE);
                    rockerView.setVisibility(View.GONE);
                    llHorPtz.setVisibility(View.GONE);
                }
                if (mProperties.getDeviceCaps().contains("ptz_preset")) {
                    ll_vert_location.setVisibility(View.VISIBLE);
                } else {
                    ll_vert_location.setVisibility(View.GONE);
                }
                getBattery();
            }
        }
        getSharpness();


        // Both rockers report one of eight directions while the finger moves. A direction with
        // code 8 is not sent, and moves are dropped while Util.isFastClick500 returns true.
        // Lifting the finger always sends a stop, so the camera halts even when the last move was
        // dropped.
        horRockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        horRockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
            @Override
            public void onShakeDirection(RockerView.Direction direction) {
                LogUtil.e(TAG + direction.getDesc());
                if (!Util.isFastClick500()) {
                    if (direction.getCode() != 8) {
                        PTZActionControl(direction.getCode(), DEFAULT_STEP);
                    }

                }

            }

            @Override
            public void onShakeStart() {

            }

            @Override
            public void onShakeFinish() {
                PTZStop();
            }
        });
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
            @Override
            public void onShakeDirection(RockerView.Direction direction) {

                if (!Util.isFastClick500()) {
                    if (direction.getCode() != 8) {
                        PTZActionControl(direction.getCode(), DEFAULT_STEP);
                    }
                }

            }

            @Override
            public void onShakeStart() {
            }

            @Override
            public void onShakeFinish() {
                PTZStop();
            }
        });

    }

    private void getBattery() {
        // Precondition: mProperties is not null. Values of 1000 or more lose 1000 and show the
        // light icon instead of a percentage; the result is clamped to 0 to 100. At 20 or below
        // the low icon is used unless the raw value was 1000 or more. The bar width is progress
        // percent of 30 dp.
        if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("battery")) {
            batteryMain.setVisibility(View.VISIBLE);
            int maxProgress = 100;
            int progress;
            // For example, a raw 1045 gives progress 45, the light icon and a full-style bar; a
            // raw 15 gives the low icon and "15%".
            if (mProperties.getBattery() >= 1000) {
                progress = mProperties.getBattery() - 1000;
            } else {
                progress = mProperties.getBattery();
            }
            if (progress > 100) {
                progress = maxProgress;
            } else if (progress < 0) {
                progress = 0;
            }
            if (progress <= 20) {
                if (mProperties.getBattery() >= 1000) {
                    batteryIv.setBackgroundResource(R.drawable.battery_full);
                } else {
                    batteryIv.setBackgroundResource(R.drawable.battery_low);
                }
            } else {
                batteryIv.setBackgroundResource(R.drawable.battery_full);
            }
            if (mProperties.getBattery() >= 1000) {
                batteryLevel.setVisibility(View.GONE);
                batteryLight.setVisibility(View.VISIBLE);
            } else {
                batteryLight.setVisibility(View.GONE);
                batteryLevel.setVisibility(View.VISIBLE);
                batteryLevel.setText(progress + "%");
            }
            // On a density of 3, 30 dp is 90 px, so progress 45 gives 90 * 45 / 100 = 40 px; the
            // multiply comes first so integer division does not drop the result to 0.
            int length = DisplayUtil.dip2px(mBaseActivity, 30) * progress / 100;
            ViewGroup.LayoutParams layoutParams = batteryIv.getLayoutParams();
            layoutParams.width = length;
            batteryIv.setLayoutParams(layoutParams);
        } else {
            batteryMain.setVisibility(View.GONE);
        }
    }


    /**
     * Maps the rocker direction by the device's local mirror setting before sending it with the
     * given speed. Setting 1 swaps 0 and 1, 4 and 5, 6 and 7; setting 2 swaps 2 and 3; setting 3
     * does both, so with setting 3 a direction of 4 is sent as 5. Other settings and other
     * directions pass through. Precondition: mProperties is not null.
     */
    public void PTZActionControl(int direction, int speed) {
        LogUtil.e("PTZ:Control" + direction);
        int ptzInvert = mProperties.getLocalPTZPreset();
        switch (ptzInvert) {
            case 1:
                switch (direction) {
                    case 0:
                        direction = 1;
                        break;
                    case 1:
                        direction = 0;
                        break;
                    case 4:
                        direction = 5;
                        break;
                    case 5:
                        direction = 4;
                        break;
                    case 6:
                        direction = 7;
                        break;
                    case 7:
                        direction = 6;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (direction) {
                    case 2:
                        direction = 3;
                        break;
                    case 3:
                        direction = 2;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (direction) {
                    case 2:
                        direction = 3;
                        break;
                    case 3:
                        direction = 2;
                        break;
                    case 0:
                        direction = 1;
                        break;
                    case 1:
                        direction = 0;
                        break;
                    case 4:
                        direction = 5;
                        break;
                    case 5:
                        direction = 4;
                        break;
                    case 6:
                        direction = 7;
                        break;
                    case 7:
                        direction = 6;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // The callback only logs the result; the command's outcome is not shown on screen.
        IPCManager.getInstance().getDevice(kanjiaiotId).PTZActionControl(direction, speed, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                Log.e(TAG,"PTZActionControl:"+b+"       o:"+((o != null)? o.toString():"null"));
                if (b && o != null) {
                    int code = JSON.parseObject(o.toString()).getInteger("code");
                }
            }
        });

    }

    public void PTZStop() {
        LogUtil.e("PTZ:stop");
        // Sent when a rocker is released; the callback only logs.
        IPCManager.getInstance().getDevice(kanjiaiotId).stopPTZ(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object mo) {
                Log.e(TAG,"PTZStop:"+b+"       o:"+((mo != null)? mo.toString():"null"));
            }
        });
    }

    /*----------------------播放-----------------------------*/
    private void initPlayer() {
        // The player uses the application context so it does not keep the activity alive. It
        // starts muted, which matches isVoice starting false, and it draws into the zoomable
        // texture view with no rotation.
        player = new LVLivePlayer(this.getApplicationContext());
        player.mute(true);
        player.setTextureView(playerTextureview, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
        // Player callbacks drive the loading cover, the 15-minute counter, retries, the bit-rate
        // poll and the auto-call intercom.
        player.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtil.e("errorex" + lvPlayerError.getCode() + "subex" + lvPlayerError.getSubCode());
                // An error stops the 15-minute counter and the spinner before any retry.
                if (TimeTask != null && mHandler != null) {
                    mHandler.removeCallbacks(TimeTask);
                }
                ivLoading.setVisibility(View.GONE);
                ivLoading.clearAnimation();
                // A sub-code of 1000 clears the is_yingjie flag in preferences.
                if (lvPlayerError.getSubCode() == 1000) {
                    PreferenceUtils.getInstance().setBooleanValue("is_yingjie", false);
                }
                // This exact message ends handling with no retry and no retry panel, so the screen
                // stays on its last state.
                if ("请求认证错误".equals(lvPlayerError.getMessage())) {
                    return;
                }
                // Errors 1 to 3 each replay the stream; the fourth resets the count to 0 and shows
                // the retry panel with the play error text. The player's own reconnect count of 3,
                // set below, is separate from this.
                reconn++;
                if (reconn <= 3) {
                    playLive();
                } else {
                    reconn = 0;
                    showDisableDialog(getResources().getString(R.string.play_err));
                }
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                Log.d(TAG, "play state= " + lvPlayerState.name());
                switch (lvPlayerState) {
                    case STATE_BUFFERING:

                        // Buffering pauses the 15-minute counter without resetting time, so the
                        // count carries on from the same value when STATE_READY posts it again.
                        if (TimeTask != null && mHandler != null) {
                            mHandler.removeCallbacks(TimeTask);
                        }
                        ivLoading.setVisibility(View.VISIBLE);
                        ivLoading.startAnimation(rotate);
                        loadingViewBack.setVisibility(View.VISIBLE);
                        LogUtil.e(TAG, LVPlayerState.STATE_BUFFERING.name());
                        break;
                    case STATE_READY:
                        // Precondition: mProperties is not null. Devices whose caps name timeset
                        // get their clock checked against the phone.
                        if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("timeset")) {
                            queryDevTime();
                        }

                        // Starts or resumes the 15-minute counter; its first run is immediate.
                        mHandler.post(TimeTask);
                        imgLoadBack.setVisibility(View.GONE);
                        loadingViewBack.setVisibility(View.GONE);
                        ivLoading.clearAnimation();
                        ivLoading.setVisibility(View.GONE);
                        llFive.setVisibility(View.GONE);
                        // A successful start clears the error count, so a later failure again gets
                        // three replays.
                        reconn = 0;
                        /*--------数据显示后开启定时器------*/

                        hideStateTimer.start();
                        // Re-applies the layout for the current orientation now that video is
                        // showing.
                        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
                            hideOtherView();
                        } else {
                            showOtherView();
                        }
                        // Auto-call: the talk icons turn on and the intercom starts without a tap;
                        // on full-duplex devices sound is turned on as well, because talking there
                        // does not mute playback.
                        if (isCall) {
                            ivHorizontalTalk.setBackgroundResource(R.drawable.vert_on_talk);
                            ivVerticalTalk.setBackgroundResource(R.drawable.vert_on_talk);
                            liveIntercomV2.start(kanjiaiotId);
                            if (isFullduplex) {
                                isVoice = true;
                                imgFullVoice.setBackgroundResource(R.drawable.full_on_voice);
                                ivVerticalVoice.setBackgroundResource(R.drawable.vert_on_voice);
                                tvSound.setText(R.string.sound);
                                player.mute(false);
                            }

                        }
                        // The bit-rate poll starts with each ready state and stops in STATE_ENDED
                        // or when the screen pauses.
                        showPlayInfo();
                        LogUtil.e(TAG, LVPlayerState.STATE_READY.name());
                        break;
                    case STATE_ENDED:

                        // At the end of the stream the network labels are hidden and the bit-rate
                        // poll is cancelled.
                        tvFullNetwork.setVisibility(View.GONE);
                        tvVertNetwork.setVisibility(View.GONE);
                        dismissPlayInfo();
                        LogUtil.e(TAG, LVPlayerState.STATE_ENDED.name());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onVideoJitterBufferEmpty() {
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
            }

            @Override
            public void onRenderedFirstFrame(int i) {
            }
        });

        // The major stream is the source until playLive sets it again with a step value.
        player.setLiveDataSource(kanjiaiotId, LVStreamType.LV_STREAM_TYPE_MAJOR);
        player.setReconnectCount(3);
        // Hardware decoding is tried first; fit scaling keeps the whole frame on screen, and the
        // last frame stays drawn after a stop.
        player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);


        // A single confirmed tap toggles the controls; the other gestures are only logged or
        // ignored, and returning false leaves the events to the view's own handling.
        playerTextureview.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {
                LogUtil.e("滑动onScaleChanged" + v);
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                LogUtil.e("滑动onDoubleTap" + motionEvent);
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                showOrHideController();
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

            }
        });


    }

    /**
     * Reads the device clock as a millisecond string; if it is more than 600,000 ms (10 minutes)
     * behind or ahead of the phone, the phone's time is sent with setDevTime. A device 12 minutes
     * behind is corrected; one 5 minutes off is left as it is.
     */
    private void queryDevTime() {
        IPCManager.getInstance().getDevice(kanjiaiotId).getDevTime(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object mo) {
                if (b) {
                    try {
                        JSONObject jsonObject = new JSONObject(mo.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        String devTime = data.optString("DevTime");
                        long l = Long.valueOf(devTime);
                        // The two comparisons test the gap in each direction, so no subtraction
                        // and no absolute value are needed.
                        if (l + 600000 < System.currentTimeMillis() || System.currentTimeMillis() + 600000 < l) {
                            setDevTime(System.currentTimeMillis() + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the given millisecond time as a string; the result is ignored.
     */
    private void setDevTime(String time) {
        IPCManager.getInstance().getDevice(kanjiaiotId).setDevTime(time, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object mo) {

            }
        });
    }

    /**
     * Uses the application context and mono 8 kHz G.711A audio, in a mode that talks alongside the
     * live stream.
     */
    private void initLiveIntercom() {
        liveIntercomV2 = new LVLiveIntercom(this.getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercomV2.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);

        liveIntercomV2.setLiveIntercomListener(new ILVLiveIntercomListener() {
            // onTalkReady comes on a non-UI thread, so the blinking talk animation is started
            // through runOnUiThread; it then allows the next talk tap and shows a toast.
            @Override
            public void onTalkReady() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivVerticalTalk.startAnimation(alphaAnimation);
                        ivHorizontalTalk.startAnimation(alphaAnimation);
                    }
                });
                isCanTalk = true;
                ToastUtil.ToastDefult(mBaseActivity, getString(R.string.can_intercom));
            }

            // On a half-duplex device, speaking mutes playback and shows the muted look. isVoice
            // is left as it was, so the talk button's stop path can restore the sound state the
            // user chose.
            @Override
            public void onRecorderStart() {
                if (!isFullduplex) {
                    imgFullVoice.setBackgroundResource(R.drawable.full_off_voice);
                    ivVerticalVoice.setBackgroundResource(R.drawable.vert_off_voice);
                    tvSound.setText(R.string.mute);
                    player.mute(true);
                }
                isLiveIntercoming = true;
            }

            // Clearing the flag lets the next talk tap start a new session instead of stopping
            // one.
            @Override
            public void onRecorderEnd() {
                isLiveIntercoming = false;
            }

            // On error the talk controls go back to off and the intercom is stopped, and both
            // flags are reset so the button works again.
            @Override
            public void onError(LVLiveIntercomError lvLiveIntercomError) {
                ToastUtil.ToastDefult(mBaseActivity, R.string.talk_open_error);
                handleLiveIntercomError();
                isCanTalk = true;
                isLiveIntercoming = false;
            }

            @Override
            public void onRecorderVolume(int i) {

            }
        });
    }

    /**
     * The view changes go through runOnUiThread because this is reached from the intercom
     * listener; the stop call runs on the calling thread.
     */
    private void handleLiveIntercomError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ivHorizontalTalk.setBackgroundResource(R.drawable.full_off_talk);
                ivVerticalTalk.setBackgroundResource(R.drawable.vert_off_talk);

                ivVerticalTalk.clearAnimation();
                ivHorizontalTalk.clearAnimation();
            }
        });
        liveIntercomV2.stop();
    }

    /**
     * cancel(true) also interrupts a tick that is running. Setting the handle to null lets the
     * next showPlayInfo schedule again and makes a tick already queued on the UI thread skip its
     * update.
     */
    private void dismissPlayInfo() {
        if (updatePlayInfoHandle != null) {
            updatePlayInfoHandle.cancel(true);
            updatePlayInfoHandle = null;
        }
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenLight() {
        // Keeps the display on while video plays; stopLive clears the flag.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 停止屏幕常亮
     */
    private void stopScreenLight() {
        // Lets the screen sleep again; called from stopLive.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Seconds of play counted by TimeTask; reset to 0 by onPause, the retry panel and when the
     * limit is reached.
     */
    private int time = 0;

    // Stops the live view after 15 minutes of playback
    private Runnable TimeTask = new Runnable() {
        // Run k sets time to k and reschedules itself a second later while k is below 900 (15 *
        // 60). The 900th run, about 899 seconds after the first, resets the count, shows the
        // continue panel and stops playback.
        @Override
        public void run() {
            time++;
            if (time < 15 * 60) {
                mHandler.postDelayed(this, 1000);
            } else {
                time = 0;
                showDisableDialog(getString(R.string.click_continue));
                ivLoading.clearAnimation();
                ivLoading.setVisibility(View.GONE);
                loadingViewBack.setVisibility(View.VISIBLE);
                stopLive();
            }
        }
    };


    /**
     * One handler for every button; buttons that exist in both the portrait and landscape layouts
     * share a case.
     */
    @OnClick({R.id.img_back, R.id.img_full_voice, R.id.ll_vertical_voice, R.id.img_set, R.id.ll_right, R.id.iv_full_ir,
            R.id.ll_vertical_ir, R.id.iv_hor_share, R.id.ll_right_img, R.id.iv_horizontal_record, R.id.ll_vertical_record, R.id.iv_horizontal_snapshot,
            R.id.ll_vertical_snap,
            R.id.iv_horizontal_talk, R.id.ll_vertical_talk,
            R.id.ll_hor_ptz, R.id.ll_hor_whitelight, R.id.ll_vert_whitelight, R.id.ll_vertical_full, R.id.ll_click_close_flow,
            R.id.ll_vert_playback, R.id.ll_vert_cloud, R.id.ll_vert_flow, R.id.ll_five, R.id.ll_left, R.id.off_sleep, R.id.ll_vert_location, R.id.tv_full_sharpness, R.id.tv_click_flow, R.id.tv_vert_sharpness, R.id.close_image})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                back();
                break;
            case R.id.img_back:
                // In landscape, the portrait request turns the screen, and the unspecified request
                // hands orientation back to the system; in portrait the button leaves the screen.
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    back();
                }
                break;
            case R.id.img_full_voice:
            case R.id.ll_vertical_voice:
                // Sound can be toggled on a full-duplex device at any time, or on any device when
                // no talk is running; on a half-duplex device taps during a talk are ignored.
                if (isFullduplex || !isLiveIntercoming) {
                    isVoice = !isVoice;
                    if (isVoice) {
                        imgFullVoice.setBackgroundResource(R.drawable.full_on_voice);
                        ivVerticalVoice.setBackgroundResource(R.drawable.vert_on_voice);
                        tvSound.setText(R.string.sound);
                        player.mute(false);
                    } else {
                        imgFullVoice.setBackgroundResource(R.drawable.full_off_voice);
                        ivVerticalVoice.setBackgroundResource(R.drawable.vert_off_voice);
                        tvSound.setText(R.string.mute);
                        player.mute(true);
                    }
                }
                break;
            // Turns the screen back to portrait and gives the privacy cover the 50 dp top margin
            // used in portrait.
            case R.id.close_image:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                close_image.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(video_sleep_layout.getLayoutParams());
                params.setMargins(0, DisplayUtil.dip2px(mBaseActivity, 50), 0, 0);
                video_sleep_layout.setLayoutParams(params);
                break;
            case R.id.img_set:
            case R.id.ll_right:
                DeviceSetActivity.startAct(mBaseActivity, kanjiaiotId, deviceName, mOwned, status, product_key, product_device_name);
                break;
            // Turning privacy off goes through updateSet, so the loading view appears and the
            // change is sent one second later; the cover hides when the pushed PrivacyMode
            // arrives.
            case R.id.off_sleep:
                updateSet("PrivacyMode", 0);
                break;
            case R.id.iv_full_ir:
            case R.id.ll_vertical_ir:
                showIrDialog();
                break;
            case R.id.iv_hor_share:
            case R.id.ll_right_img:
                ShareMainActivity.startAct(mBaseActivity, kanjiaiotId);
                break;
            case R.id.iv_horizontal_record:
            case R.id.ll_vertical_record:
                verticalRecordClick();
                break;
            // Saves the current frame as a timestamped JPEG. On success the thumbnail view gets
            // the file and the video panel's measured size and is shown; a non-zero result shows
            // the failure toast.
            case R.id.iv_horizontal_snapshot:
            case R.id.ll_vertical_snap:
                if (!Constants.SNAPSHOT.exists()) {
                    Constants.SNAPSHOT.mkdirs();
                }
                final String snapTemp = System.currentTimeMillis() + ".jpg";
                final File fileFinal = new File(Constants.SNAPSHOT, snapTemp);
                if (player.snapShotToFile(fileFinal.toString()).getValue() == 0) {
                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.snapshot_saved));
                    // The thumbnail is hidden before the new path is set and then shown again.
                    displayScreenshotSnv.setVisibility(View.GONE);
                    displayScreenshotSnv.setPath(fileFinal.getAbsolutePath(), videoPanelRl.getMeasuredWidth(), videoPanelRl.getMeasuredHeight(), true);
                    displayScreenshotSnv.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_snapshot_fail));
                }
                break;
            // Talking needs RECORD_AUDIO; without it the permission request is shown and nothing
            // starts.
            case R.id.iv_horizontal_talk:
            case R.id.ll_vertical_talk:
                if (EasyPermissions.hasPermissions(mBaseActivity, permsRecord)) {
                    // Taps are dropped while Util.isFastClick returns true or a start is still
                    // pending (isCanTalk false).
                    if (!Util.isFastClick() && isCanTalk) {
                        if (!isLiveIntercoming) {
                            // isCanTalk stays false until onTalkReady or onError, blocking a
                            // second start.
                            isCanTalk = false;
                            ivHorizontalTalk.setBackgroundResource(R.drawable.vert_on_talk);
                            ivVerticalTalk.setBackgroundResource(R.drawable.vert_on_talk);
                            liveIntercomV2.start(kanjiaiotId);
                        } else {

                            ivHorizontalTalk.setBackgroundResource(R.drawable.full_off_talk);
                            ivVerticalTalk.setBackgroundResource(R.drawable.vert_off_talk);

                            ivHorizontalTalk.clearAnimation();
                            ivVerticalTalk.clearAnimation();
                            // After stopping, player mute and the sound icons are set from
                            // isVoice, undoing the mute that onRecorderStart applies on
                            // half-duplex devices.
                            liveIntercomV2.stop();

                            if (isVoice) {
                                imgFullVoice.setBackgroundResource(R.drawable.full_on_voice);
                                ivVerticalVoice.setBackgroundResource(R.drawable.vert_on_voice);
                                tvSound.setText(R.string.sound);
                                player.mute(false);
                            } else {
                                imgFullVoice.setBackgroundResource(R.drawable.full_off_voice);
                                ivVerticalVoice.setBackgroundResource(R.drawable.vert_off_voice);
                                tvSound.setText(R.string.mute);
                                player.mute(true);
                            }
                        }
                    }
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsRecord).setRationale(R.string.microphone_permission).setTheme(R.style.UpdateDialogStyle).build());
                }
                break;
            // Only the orientation is requested here; the layout switch happens in
            // onConfigurationChanged.
            case R.id.ll_vertical_full:
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            // canOpen flips on every tap, but the landscape rocker is shown only when the caps
            // contain "ptz"; the flag is kept across orientation changes.
            case R.id.ll_hor_ptz:
                canOpen = !canOpen;
                if (canOpen && mProperties.getDeviceCaps().contains("ptz")) {
                    horRockerView.setVisibility(View.VISIBLE);
                } else {
                    horRockerView.setVisibility(View.GONE);
                }
                break;
            // Sends 1 when the light is off (0) and 0 for any other value, including -1; the icons
            // change when the pushed whitelight_on value arrives.
            case R.id.ll_hor_whitelight:
            case R.id.ll_vert_whitelight:
                if (mProperties.getWhitelight_on() == 0) {
                    KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "whitelight_on", 1);
                } else {
                    KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "whitelight_on", 0);
                }
                break;
            case R.id.ll_vert_playback:
                if (mProperties != null) {
                    // With properties loaded, local playback needs StorageStatus 1; without
                    // properties it opens anyway.
                    if (mProperties.getStorageStatus() != 1) {
                        ToastUtil.ToastDefult(mBaseActivity, R.string.not_found_card);
                        return;
                    }
                }
                // Local playback opens at the time five minutes (300,000 ms) before now.
                KanJiaPlayBack.startAct(mBaseActivity, kanjiaiotId, deviceName, DateUtil.stampToDate(System.currentTimeMillis() - 5 * 60 * 1000), 0);
                break;
            case R.id.ll_vert_cloud:
                // NO_CLOUD means the cloud query has not finished; CLOUD_NO_POWER opens the
                // purchase screen; 0 or 1 opens cloud playback at the current time with that
                // value.
                if (cloud == NO_CLOUD) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.get_cloud_waiting);
                } else {
                    if (cloud == CLOUD_NO_POWER) {
                        CloudServiceActivity.startAct(mBaseActivity, kanjiaiotId, product_key, product_device_name, mProperties.getDeviceCaps());
                    } else {
                        CloudPlayBackActivity.startAct(mBaseActivity, kanjiaiotId, deviceName, DateUtil.stampToDate(System.currentTimeMillis()), cloud, 0);
                    }
                }
                break;
            // Fetches SIM card details and then opens the flow screen or web page chosen by
            // getSIMCardRequest.
            case R.id.ll_vert_flow:
                getSIMCardRequest();
                break;
            // Retry from the continue panel: resets the 15-minute count, shows the spinner and
            // replays the stream.
            case R.id.ll_five:
                time = 0;
                ivLoading.startAnimation(rotate);
                ivLoading.setVisibility(View.VISIBLE);
                llFive.setVisibility(View.GONE);
                playLive();
                loadingViewBack.setVisibility(View.GONE);
                break;
            // Closes the flow prompt early and cancels its seven-second timer, so onFinish does
            // not slide it out a second time.
            case R.id.ll_click_close_flow:
                rlFlowPrompt.setVisibility(View.GONE);
                rlFlowPrompt.startAnimation(moveToViewAnim(0.0f, 0.0f, 0.0f, -1f));
                sevenTimer.cancel();

                break;
            case R.id.tv_click_flow:
                getSIMCardRequest();
                break;
            case R.id.ll_vert_location:
                LocationDialog();
                break;
            // An active recording is stopped first, through the same path as the record button.
            // Then 0 or 1 asks for quality 2 and 2 asks for 0; the label changes only when the
            // device reports the new StreamVideoQuality.
            case R.id.tv_full_sharpness:
            case R.id.tv_vert_sharpness:
                if (isRecord) {
                    verticalRecordClick();
                }
                switch (sharpness) {
                    case 0:
                    case 1:
                        changeDefinition(2);
                        break;
                    case 2:
                        changeDefinition(0);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

    }

    private void verticalRecordClick() {
        // Asks for permission only when neither the legacy storage set nor the media set is
        // granted: the media set from API 33 (TIRAMISU) on, the legacy set below it. The tap that
        // asks does not start a recording.
        if (!EasyPermissions.hasPermissions(mBaseActivity, permsStorage) && !EasyPermissions.hasPermissions(mBaseActivity, permsStorage2)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsStorage2).setRationale(R.string.get_some_permissions).setTheme(R.style.UpdateDialogStyle).build());
            } else {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsStorage).setRationale(R.string.sd_card_permission).setTheme(R.style.UpdateDialogStyle).build());
            }
        } else {
            // Start path: the icons turn on before the result is known and go back to off if the
            // start returns non-zero or throws.
            if (!isRecord) {
                ivHorizontalRecord.setBackgroundResource(R.drawable.vert_on_record);
                ivVerticalRecord.setBackgroundResource(R.drawable.vert_on_record);
                if (!Constants.RECORD.exists()) {
                    Constants.RECORD.mkdirs();
                }
                // Recordings are named by the millisecond timestamp under the RECORD folder,
                // created here if missing.
                videoFile = new File(Constants.RECORD.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4");
                try {
                    if (player.startRecordingContent(videoFile.toString()).getValue() == 0) {
                        llRecordTime.setVisibility(View.VISIBLE);
                        // The chronometer counts from now, so the time shown is the length of this
                        // recording.
                        tvVerticalTime.setBase(SystemClock.elapsedRealtime());
                        tvVerticalTime.start();
                        isRecord = true;
                    } else {
                        ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                        ivVerticalRecord.setBackgroundResource(R.drawable.vert_off_record);
                        llRecordTime.setVisibility(View.GONE);
                        tvVerticalTime.stop();
                        isRecord = false;
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                    ivVerticalRecord.setBackgroundResource(R.drawable.vert_off_record);
                    llRecordTime.setVisibility(View.GONE);
                    tvVerticalTime.stop();
                    isRecord = false;
                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_err_io));
                }
            } else {
                // Stop path: a zero result offers the file in the save dialog; in every case the
                // record controls go back to off.
                if (player.stopRecordingContent().getValue() == 0) {
                    showSaveRecordDialog(videoFile);
                } else {
                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.main_record_save_fail));
                }
                ivHorizontalRecord.setBackgroundResource(R.drawable.full_off_record);
                ivVerticalRecord.setBackgroundResource(R.drawable.vert_off_record);
                llRecordTime.setVisibility(View.GONE);
                tvVerticalTime.stop();
                isRecord = false;
            }
        }
    }

    /**
     * Shows the loading view and sends the setting after 1000 ms on mHandler; the loading view is
     * not hidden here.
     */
    private void updateSet(final String identifier, final int value) {
        showLoadingView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, identifier, value);
            }
        }, 1000);
    }

    @BindView(R.id.rl_hor_title)
    RelativeLayout rlHorTitle;
    @BindView(R.id.ll_horizontal_menu)
    LinearLayout llHorizontalMenu;

    /**
     * Called when hideStateTimer ends: in landscape slides the title up and the menu down, in
     * portrait hides the portrait controls, the sharpness label and the white-light button.
     * Nothing changes if they are already hidden.
     */
    private void HideController() {
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rlHorTitle.getVisibility() == View.VISIBLE) {
                rlHorTitle.setVisibility(View.GONE);
                rlHorTitle.startAnimation(moveToViewAnim(0.0f, 0.0f, 0.0f, -1f));
                llHorizontalMenu.setVisibility(View.GONE);
                llHorizontalMenu.startAnimation(moveToViewAnim(0.0f, 0.0f, 0.0f, 1f));
            }
        } else {
            if (llVerticalFull.getVisibility() == View.VISIBLE) {
                llVerticalFull.setVisibility(View.GONE);
                tvVertSharpness.setVisibility(View.GONE);
                llVertWhitelight.setVisibility(View.GONE);
            }
        }
    }

    @BindView(R.id.rl_rocker)
    RelativeLayout rlRocker;

    /**
     * Landscape rocker toggle, flipped by the landscape pan-tilt button and read whenever the
     * landscape controls are shown again.
     */
    private boolean canOpen = false;

    /**
     * Toggles the controls on a tap of the video. Hiding cancels the auto-hide timer; showing
     * restarts it, so the controls go away five seconds after they appear. In landscape the rocker
     * comes back only when canOpen is true and the caps contain "ptz".
     */
    private void showOrHideController() {
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rlHorTitle.getVisibility() == View.VISIBLE) {
                rlHorTitle.setVisibility(View.GONE);
                rlHorTitle.startAnimation(moveToViewAnim(0.0f, 0.0f, 0.0f, -1f));
                llHorizontalMenu.setVisibility(View.GONE);
                llHorizontalMenu.startAnimation(moveToViewAnim(0.0f, 0.0f, 0.0f, 1f));
                horRockerView.setVisibility(View.GONE);
                hideStateTimer.cancel();
            } else {
                hideStateTimer.start();
                rlHorTitle.setVisibility(View.VISIBLE);
                rlHorTitle.startAnimation(moveToViewAnim(0.0f, 0.0f, -1f, 0.0f));
                llHorizontalMenu.setVisibility(View.VISIBLE);
                llHorizontalMenu.startAnimation(moveToViewAnim(0.0f, 0.0f, 1f, 0.0f));
                // Precondition: mProperties is not null when the rocker toggle is on.
                if (canOpen && mProperties.getDeviceCaps().contains("ptz")) {
                    horRockerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (llVerticalFull.getVisibility() == View.VISIBLE) {
                llVerticalFull.setVisibility(View.GONE);
                tvVertSharpness.setVisibility(View.GONE);
                llVertWhitelight.setVisibility(View.GONE);
                hideStateTimer.cancel();
            } else {
                hideStateTimer.start();
                llVerticalFull.setVisibility(View.VISIBLE);
                tvVertSharpness.setVisibility(View.VISIBLE);
                if (mProperties.getDayNightMode() == 0 && !TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("whitelight_switch") && mProperties.getWhitelight_on() != -1) {
                    llHorWhitelight.setVisibility(View.VISIBLE);
                    llVertWhitelight.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * sevenTimer times the flow prompt and hideStateTimer the auto-hide; both are created in
     * initTimer, so they exist from onCreate on.
     */
    private CountDownTimer sevenTimer, hideStateTimer;


    /**
     * Deltas are fractions of the view's own size, since every type is RELATIVE_TO_SELF; (0, 0, 0,
     * -1) moves the view up by its full height over 500 ms.
     */
    private TranslateAnimation moveToViewAnim(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        //从指定位置移动到指定位置的动画。
        TranslateAnimation moveToViewAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
        //设置动画持续时间
        moveToViewAnim.setDuration(500);
        return moveToViewAnim;
    }

    /**
     * Opens the day/night picker with the tick on the current mode; each row sends DayNightMode 0
     * (full colour), 1 (night) or 2 (auto) and closes the dialog. The icons change when the device
     * reports the new mode.
     */
    private void showIrDialog() {
        NiceDialog.init().setLayoutId(R.layout.ir_dialog).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                ImageView znCheck = holder.getView(R.id.img_zn_check);
                ImageView qcCheck = holder.getView(R.id.img_qc_check);
                ImageView hbCheck = holder.getView(R.id.img_hb_check);
                // Precondition: mProperties is not null; a mode other than 0 to 2 leaves all three
                // ticks as the layout has them.
                if (mProperties.getDayNightMode() == 0) {
                    qcCheck.setVisibility(View.VISIBLE);
                    hbCheck.setVisibility(View.GONE);
                    znCheck.setVisibility(View.GONE);
                } else if (mProperties.getDayNightMode() == 1) {
                    qcCheck.setVisibility(View.GONE);
                    hbCheck.setVisibility(View.VISIBLE);
                    znCheck.setVisibility(View.GONE);
                } else if (mProperties.getDayNightMode() == 2) {
                    qcCheck.setVisibility(View.GONE);
                    hbCheck.setVisibility(View.GONE);
                    znCheck.setVisibility(View.VISIBLE);
                }
                holder.setOnClickListener(R.id.rl_qc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "DayNightMode", 0);
                        dialog.dismiss();
                    }
                });
                holder.setOnClickListener(R.id.rl_hb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "DayNightMode", 1);
                        dialog.dismiss();
                    }
                });
                holder.setOnClickListener(R.id.rl_zn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "DayNightMode", 2);
                        dialog.dismiss();
                    }
                });
            }
        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    /**
     * Shows the in-layout overlay llDialog, not a window, so the back key closes it through
     * onKeyDown. Play opens the saved file in a video player if the file still exists; the other
     * button only hides the overlay.
     */
    private void showSaveRecordDialog(final File fileFinal) {
        llDialog.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.main_record_success));
        promptIcon.setBackgroundResource(R.drawable.icon_help);
        message.setText(getString(R.string.record_saved));
        btnYes.setText(getResources().getString(R.string.main_record_play));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDialog.setVisibility(View.GONE);
                if (fileFinal != null && fileFinal.exists()) {
                    Intent intent;
                    // From API 24 (N) a file URI cannot be handed to another app, so a
                    // FileProvider content URI with a read grant is used; the authority string
                    // must match the provider declared for the app.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        //(关键就是在下面的第二个参数)
                        //参数1 的context
                        //参数2 即为provider的 authorities
                        //参数3 video的uri地址
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(KanJiaPlay.this, "com.bramerel.kanjia.fileprovider", fileFinal);
                        intent.setDataAndType(contentUri, "video/*");
                    } else {
                         /* 提供 Action ，响应此Intent的Activity将根据所提供的 URI 以及传递动作(视频播放，图片查看等动作)调出适当的Activity */
                        intent = new Intent(Intent.ACTION_VIEW);
                        // Below API 24 a plain file URI is used.
                        Uri uri = Uri.fromFile(fileFinal);
                        intent.setDataAndType(uri, "video/*");
                    }
                    startActivity(intent);
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDialog.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Only values 0 to 3 are sent; anything else is dropped without feedback.
     */
    private void changeDefinition(int quality) {
        if (quality >= 0 && quality <= 3) {
            KanJiaDeviceSettings.getInstance().updateSettings(kanjiaiotId, "StreamVideoQuality", quality);
        }

    }

    /**
     * Cloud states: NO_CLOUD (3) means the query has not finished, CLOUD_NO_POWER (2) means no
     * active service, and 0 or 1 come from the type of the service found.
     */
    private static final int NO_CLOUD = 3;
    private static final int CLOUD_NO_POWER = 2;
    /**
     * Written by request, freeDetailRequest and their failure paths, and read only by the cloud
     * button.
     */
    private int cloud = NO_CLOUD;
    /**
     * Orders asked for per page of the cloud query.
     */
    private final int PAGE_SIZE = 20;


    // 拦截返回键的
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the record overlay first, then leaves landscape, then leaves the screen. The
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (llDialog.getVisibility() == View.VISIBLE) {
                llDialog.setVisibility(View.GONE);
            } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                back();
            }
        }
        return false;
    }

    /**
     * Saves the current frame as this device's background picture, which initView shows under the
     * spinner next time, then closes the screen. The snapshot's result is not checked.
     */
    private void back() {
        if (!Constants.BACKGROUND.exists()) {
            Constants.BACKGROUND.mkdirs();
        }
        // The name must match the one initView loads: iotId plus pic_random plus .jpg.
        final String backTemp = kanjiaiotId + PreferenceUtils.getInstance().getStringValue("pic_random") + ".jpg";
        final File fileFinal = new File(Constants.BACKGROUND, backTemp);
        player.snapShotToFile(fileFinal.toString());
        finish();
    }

    /**
     * Landscape layout: hides the portrait controls and labels and the view returned by
     * getNavigationView, shows the landscape title, menu and sharpness label, and makes the window
     * full-screen with no layout limits.
     */
    private void hideOtherView() {
        llVerticalFull.setVisibility(View.GONE);
        llVertWhitelight.setVisibility(View.GONE);
        rlVerticalMenu.setVisibility(View.GONE);
        tvVertNetwork.setVisibility(View.GONE);
        tvVertSharpness.setVisibility(View.GONE);
        tvFullNetwork.setVisibility(View.GONE);
        getNavigationView().setVisibility(View.GONE);
        rlHorTitle.setVisibility(View.VISIBLE);
        llHorizontalMenu.setVisibility(View.VISIBLE);
        tvFullSharpness.setVisibility(View.VISIBLE);
        // Precondition: mProperties is not null; the rocker comes back only if the user left it
        // open and the device has pan-tilt.
        if (canOpen && mProperties.getDeviceCaps().contains("ptz")) {
            horRockerView.setVisibility(View.VISIBLE);
        } else {
            horRockerView.setVisibility(View.GONE);
        }
        android.view.WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Portrait layout: clears the full-screen and no-limits flags, puts back the black status bar,
     * shows the portrait controls and hides the landscape ones, then starts the five-second
     * auto-hide.
     */
    private void showOtherView() {

        llVerticalFull.setVisibility(View.VISIBLE);
        android.view.WindowManager.LayoutParams attr = this.getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setAttributes(attr);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        com.bramerel.kanjia.tool.StatusBarUtil.setStatusBarColor(this, R.color.black);
        StatusBarUtil.setLightStatusBar(this, false, false);
        getNavigationView().setVisibility(View.VISIBLE);
        rlVerticalMenu.setVisibility(View.VISIBLE);
        tvVertSharpness.setVisibility(View.VISIBLE);
        // The landscape rocker is always hidden in portrait, whatever canOpen says.
        horRockerView.setVisibility(View.GONE);
        if (mProperties.getDayNightMode() == 0 && !TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("whitelight_switch") && mProperties.getWhitelight_on() != -1) {
            llHorWhitelight.setVisibility(View.VISIBLE);
            llVertWhitelight.setVisibility(View.VISIBLE);
        }
        rlHorTitle.setVisibility(View.GONE);
        tvFullNetwork.setVisibility(View.GONE);
        tvFullSharpness.setVisibility(View.GONE);
        llHorizontalMenu.setVisibility(View.GONE);
        hideStateTimer.start();
    }
    @BindView(R.id.loading_view_back)
    View loadingViewBack;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    @BindView(R.id.ll_five)
    LinearLayout llFive;
    @BindView(R.id.tv_disconnect_prompt)
    TextView tvDisconnectPrompt;

    /**
     * Shows the retry panel with the given text over the video; both the 15-minute limit and
     * repeated player errors end here, and the panel's button replays the stream.
     */
    private void showDisableDialog(String message) {
        llFive.setVisibility(View.VISIBLE);
        loadingViewBack.setVisibility(View.VISIBLE);
        tvDisconnectPrompt.setText(message);
    }


    /**
     * Hides the status and navigation bars in immersive mode with a stable, full-screen layout.
     */
    private void hideSystemUI() {
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    /**
     * Resets the system UI visibility flags so the bars come back.
     */
    private void showSystemUI() {
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Picks the message from the first denied permission: microphone text, SD card text for the
     * legacy storage pair, and general text for anything else, such as the media permissions. The
     * settings dialog appears only when a permission was denied permanently.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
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
            new AppSettingsDialog.Builder(this).setTitle(R.string.prompt).setRationale(permission).build().show();
        }
    }

    /**
     * Passing the result to EasyPermissions is what calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    private int mRequestPage = 0;

    /**
     * Fetches cloud orders page by page, starting at mRequestPage 0. When all pages are in, keeps
     * orders that are not expired and are paid, sorts them by start time, and sets cloud from the
     * earliest one. With no usable order it checks the free service instead.
     */
    private void request() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("iotId", kanjiaiotId);
        map.put("pageNo", mRequestPage);
        map.put("pageSize", PAGE_SIZE);
        map.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/orderlist", map, new KanJiaAbstractObserver<String>() {

            @Override
            public void onSuccess(String data) {
                listBean = JSON.parseObject(data, KanJiaCloudServerListBean.class);
                if (listBean != null) {
                    // Each page's orders are added to allList; onResume clears it before the first
                    // page.
                    if (listBean.getOrderList() != null && listBean.getOrderList().size() > 0) {
                        allList.addAll(listBean.getOrderList());
                    }
                    // The next page is fetched while pageCount - 1 > mRequestPage; with pageCount
                    // 3, pages 0, 1 and 2 are fetched, and after page 2 the test 2 > 2 fails and
                    // the orders are evaluated. A null listBean leaves cloud at NO_CLOUD.
                    if (listBean.getPageCount() - 1 > mRequestPage) {
                        mRequestPage++;
                        request();
                    } else {
                        //付费云存
                        if (allList.size() == 0) {
                            // cloud is set to CLOUD_NO_POWER right after the free check starts;
                            // that request can replace it when it returns.
                            freeDetailRequest();
                            cloud = CLOUD_NO_POWER;
                            return;
                        }
                        List<KanJiaCloudServerBean> cloudServerBeanList = new ArrayList<>();
                        for (int i = 0; i < allList.size(); i++) {
                            // Only orders with expired 0 and paymentStatus 1 count; the start time
                            // string is turned into milliseconds so the list can be sorted by it.
                            if (allList.get(i).getExpired() == 0 && allList.get(i).getPaymentStatus() == 1) {
                                allList.get(i).setStartLongTime(DateUtil.dateToStamp(allList.get(i).getStartTime()));

                                cloudServerBeanList.add(allList.get(i));
                            }

                        }
                        Util.sortList(cloudServerBeanList, "startLongTime", "ASC");
                        if (cloudServerBeanList.size() == 0) {
                            freeDetailRequest();
                            cloud = CLOUD_NO_POWER;
                            return;
                        }
                        // The earliest valid order decides: commodity type 1 gives cloud 0 and any
                        // other type gives 1.
                        if (cloudServerBeanList.get(0).getCommodityType() == 1) {
                            cloud = 0;
                        } else {
                            cloud = 1;
                        }
                    }
                }

            }

            // A failed request counts as no service, so the cloud button then offers the purchase
            // screen.
            @Override
            public void onFailure(int e) {
                cloud = CLOUD_NO_POWER;
            }

        });
    }

    /**
     * Checks the free cloud service: consumed 0 means no service; otherwise the service counts
     * only while now is before its end time, with type 1 giving cloud 0 and any other type 1. A
     * failed request or an expired service gives CLOUD_NO_POWER.
     */
    private void freeDetailRequest() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("iotId", kanjiaiotId);
        map.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/free/detail", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("请求成功");
                KanJiaFreeCloudStorage freeCloudStorage = JSON.parseObject(data, KanJiaFreeCloudStorage.class);
                if (freeCloudStorage != null) {
                    if (freeCloudStorage.getConsumed() == 0) {
                        cloud = CLOUD_NO_POWER;
                    } else {
                        if (System.currentTimeMillis() < DateUtil.dateToStamp(freeCloudStorage.getEndTime())) {
                            if (freeCloudStorage.getType() == 1) {
                                cloud = 0;
                            } else {
                                cloud = 1;
                            }
                        } else {
                            cloud = CLOUD_NO_POWER;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int e) {
                cloud = CLOUD_NO_POWER;
            }

        });
    }

    /**
     * The last parsed page, kept between the recursive page requests.
     */
    private KanJiaCloudServerListBean listBean;
    /**
     * Orders from every page fetched so far; cleared in onResume.
     */
    private List<KanJiaCloudServerBean> allList = new ArrayList<>();

    /**
     * Set to true when the flow prompt is shown by sevenTimer's first tick.
     */
    private boolean isPopup = false;

    /**
     * Fetches SIM card details, stores the derived flow prompt and shop data on mProperties, and
     * opens the native flow screen when cardshop is 100 or less, or the returned web page
     * otherwise. A failure shows the not-supported toast.
     */
    private void getSIMCardRequest() {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        map.put("iccid", iccid);
        map.put("cardshop", mProperties.getCardShop());
        KanJiaAPIGet_Post_Factory.getInstance().post("card/detail", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoadingView();
                KanJiaKanJiaBwaeDetailBean kanJiaBwaeDetailBean = JSON.parseObject(data, KanJiaKanJiaBwaeDetailBean.class);
                List<KanJiaKanJiaBwaeDetailBean.Product> products = kanJiaBwaeDetailBean.getServiceInfos();
                // flowPrompt is -1 with no products, 0 when products exist but none apply, 100 as
                // soon as any product is TOBE_ACTIVE (the loop stops there), and for an ACTIVE
                // product with no limit (total 0 or less) or data left, the days until its end
                // date plus 1. A later ACTIVE product overwrites an earlier one.
                int flowPrompt = -1;
                if (products != null && products.size() > 0) {
                    flowPrompt = 0;
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).getServiceStatus().equals("TOBE_ACTIVE")) {
                            flowPrompt = 100;
                            break;
                        } else if (products.get(i).getServiceStatus().equals("ACTIVE")) {
                            if (products.get(i).getTotal() <= 0 || products.get(i).getTotal() - products.get(i).getUsed() > 0) {
                                // The millisecond gap is divided by 86,400,000 with truncation,
                                // then 1 is added; an end stamp 1.5 days away gives 129,600,000 /
                                // 86,400,000 = 1, plus 1 = 2.
                                flowPrompt = (int) ((DateUtil.dateToStamp(products.get(i).getServiceEndTime(), "yyyyMMdd") - System.currentTimeMillis()) / 86400000 + 1);
                            }
                        }
                    }
                }
                // The card details are saved on the cached row only when it exists; the screen
                // change below still happens without it.
                if (mProperties != null) {
                    mProperties.setLoadSuccess(true);
                    mProperties.setCardShop(kanJiaBwaeDetailBean.getCardshop());
                    mProperties.setJumpUrl(kanJiaBwaeDetailBean.getJumpUrl());
                    mProperties.setRecharging(false);
                    mProperties.setFlowPrompt(flowPrompt);
                    mProperties.save();

                }

                // Precondition for the native screen: mProperties is not null, since its card shop
                // value is passed on.
                if (kanJiaBwaeDetailBean.getCardshop() <= 100) {
                    FlowCardActivity.startAct(mBaseActivity, kanJiaBwaeDetailBean, kanjiaiotId, deviceName, iccid, mProperties.getCardShop(), product_key, product_device_name);
                } else {
                    BaseWebViewActivity.startAct(mBaseActivity, kanJiaBwaeDetailBean.getJumpUrl(), getString(R.string.flow_service));
                }
            }

            @Override
            public void onFailure(int e) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
            }

        });
    }

    /**
     * Heartbeat counter for timeRunnable; it goes from 1 to 10 and then back to 0.
     */
    private int num = 0;

    /**
     * Runs on the executor thread and moves to the UI thread, since views may only be changed
     * there.
     */
    private final Runnable updatePlayInfoTimerTask = new Runnable() {
        @Override
        public void run() {

            //注意：只能在主线程中更新UI
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*-----刷新网速----*/
                    if (updatePlayInfoHandle != null) {
                        // Re-checking the handle on the UI thread makes a tick that was queued
                        // before dismissPlayInfo do nothing.
                        showPlayInfo();
                    }
                }
            });
        }
    };
}
