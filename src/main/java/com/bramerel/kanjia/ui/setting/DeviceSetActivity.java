/*
 * Shows and edits the settings of one camera device and sends the user's changes back to it. The
 * caller passes the device identity as intent extras. onCreate loads the cached
 * KanJiaDeviceProperties row from LitePal, parses a timezone asset for the current language, then
 * binds listeners and draws the cached values. On each resume the activity registers
 * mOnCallListener and iMobileMsgListener, asks KanJiaDeviceSettings for fresh properties, and
 * queries firmware info and the upgrade list. Every property result flows through mOnCallListener
 * into mProperties and then refreshUI, which turns numeric codes into labels and shows rows
 * according to substrings of deviceCaps. Unbind, reboot, setting mode and the battery heartbeat go
 * straight through the IoT API client and IPCManager.
 */
package com.bramerel.kanjia.ui.setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.KanJiaDeviceVersionBean;
import com.bramerel.kanjia.bean.TimeZoneBean;
import com.bramerel.kanjia.bean.bwae.KanJiaKanJiaBwaeDetailBean;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.base.BaseWebViewActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.ui.share.ShareMainActivity;
import com.bramerel.kanjia.widget.SwitchButton;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.xmlpull.v1.XmlPullParser;

public class DeviceSetActivity extends BaseActivity {
    /**
     * Service path for the unbind call made by requestUnbind. It is sent with API version 1.0.2
     * and iotAuth, like the other IoT requests here.
     */
    public static final String UN_BIND = "/uc/unbindAccountAndDev";
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_night_light)
    TextView tvNightLight;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_card_flow)
    TextView tvCardFlow;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_card_status)
    TextView tvCardStatus;
    @BindView(R.id.switch_image)
    SwitchButton switchImage;
    @BindView(R.id.img8)
    ImageView img8;
    @BindView(R.id.switch_led)
    SwitchButton switchLed;
    @BindView(R.id.tv_timezone)
    TextView tvTimezone;
    @BindView(R.id.tv_sdcard)
    TextView tvSdcard;
    @BindView(R.id.tv_alarm)
    TextView tvAlarm;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.tv_flicker)
    TextView tvFlicker;
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.tv_sleep)
    TextView tvSleep;
    @BindView(R.id.rl_click_sleep)
    RelativeLayout rlClickSleep;
    @BindView(R.id.tv_turn)
    TextView tv_turn;
    @BindView(R.id.btn_reboot)
    TextView btnReboot;
    @BindView(R.id.rl_click_name)
    RelativeLayout rlClickName;
    @BindView(R.id.rl_click_flow)
    RelativeLayout rlClickFlow;
    @BindView(R.id.rl_click_sdcard)
    RelativeLayout rlClickSdcard;
    @BindView(R.id.rl_click_record)
    RelativeLayout rlClickRecord;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.rl_click_ir)
    RelativeLayout rlClickIr;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.rl_click_flicker)
    RelativeLayout rlClickFlicker;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.rl_click_cloud)
    RelativeLayout rlClickCloud;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.rl_click_alarm)
    RelativeLayout rlClickAlarm;
    @BindView(R.id.img10)
    ImageView img10;
    @BindView(R.id.rl_click_voice)
    RelativeLayout rlClickVoice;
    @BindView(R.id.img12)
    ImageView img12;
    @BindView(R.id.rl_click_version)
    RelativeLayout rlClickVersion;
    @BindView(R.id.ll_anquan)
    LinearLayout llAnquan;
    @BindView(R.id.rl_led)
    RelativeLayout rlLed;
    @BindView(R.id.img17)
    ImageView img17;
    @BindView(R.id.ll_jichu)
    LinearLayout llJichu;
    @BindView(R.id.img_new_version)
    ImageView imgNewVersion;
    @BindView(R.id.img16)
    ImageView img16;
    @BindView(R.id.img18)
    ImageView img18;
    @BindView(R.id.rl_click_timezone)
    RelativeLayout rlClickTimezone;
    @BindView(R.id.video_sleep_layout)
    RelativeLayout video_sleep_layout;
    @BindView(R.id.switch_video)
    SwitchButton switch_video;
    @BindView(R.id.img15)
    ImageView img15;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.rl_click_share)
    RelativeLayout rlClickShare;
    @BindView(R.id.ll_zengzhi)
    LinearLayout llZengzhi;
    @BindView(R.id.ll_click_copy)
    LinearLayout copy;
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.overturn)
    RelativeLayout overturn;
    @BindView(R.id.ll_click_copy1)
    LinearLayout llClickCopy1;
    @BindView(R.id.tv1)
    TextView tv1;
    private KanJiaKanJiaBwaeDetailBean bwaeDetailBean;
    private KanJiaDeviceProperties mProperties;
    /**
     * Card capacities copied from mProperties in refreshUI. They feed the remaining-percentage
     * label and are passed on to TFCardActivity.
     */
    private float totalSize;
    private float remainSize = 0;
    /**
     * Card shop code. A value of 0 gets the "not supported" toast on the flow row, 1 to 100 opens
     * FlowCardActivity, and anything above 100 opens the web page at the jump URL.
     */
    private int cardshop = 0;

    /**
     * Set from the "owned" extra, which defaults to 1. Only the value 0 hides the owner-only rows
     * in initView, and only 1 lets setDeviceHistory upload.
     */
    private int mOwned;
    private String deviceName;
    private String iotId;
    private String product_device_name;
    private String product_key;
    private String iccid;
    /**
     * Set from the "status" extra, which defaults to 1. Any other value hides the settings
     * sections and the reboot and version rows.
     */
    private int status;
    private int alarmType = 0;
    /**
     * Starts at 2 and is overwritten by refreshUI once properties exist. It is passed to
     * IrModeActivity as the current mode.
     */
    private int dayNightMode = 2;
    private int recordType = 2;
    private int mVolume = 0;
    private int sdStatus;
    /**
     * Becomes true once the upgrade list contains this iotId and is never reset within the
     * activity. The version row does nothing while it is false.
     */
    private boolean isCanUpgrade = false;
    private int recordVStream = 1;
    private boolean isBatteryDevice = false;
    /**
     * Raw battery property, stored only for battery devices. The upgrade check uses it as battery
     * % 1000.
     */
    private int battery = 0;
    /**
     * Login identity: phone if present, else email, else openId. refreshUI compares it with a
     * hard-coded account.
     */
    private String user;
    /**
     * Capability string from the properties. Every feature check is a substring test on it, such
     * as "4g", "wifi", "sdcard", "battery" or "wakeinstt".
     */
    private String deviceCaps;

    /**
     * Stores each argument under the extra key that initData reads back. Renaming a key on one
     * side alone makes initData fall back to null or to its defaults.
     */
    public static void startAct(Activity mActivity, String iotId, String device_name, int Owned, int Status, String product_key, String product_device_name) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("device_name", device_name);
        intent.putExtra("owned", Owned);
        intent.putExtra("status", Status);
        intent.putExtra("product_key", product_key);
        intent.putExtra("product_device_name", product_device_name);
        intent.setClass(mActivity, DeviceSetActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_device_set);
        // Views must be bound before initData and initView, because initView and refreshUI use the
        // bound fields right away.
        ButterKnife.bind(this);
        UserInfo userInfo = LoginBusiness.getUserInfo();
        // If there is no user info, user stays null.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.userPhone))
                user = userInfo.userPhone;
            else if (!TextUtils.isEmpty(userInfo.userEmail))
                user = userInfo.userEmail;
            else user = userInfo.openId;
        }
        // initData must run first. initView reads the identity extras, and refreshUI needs both
        // mProperties and timeZoneBeanList, which initData fills.
        initData();
        initView();
    }

    private void initView() {
        // Puts the device name (the ID shown as "ID: ...") on the clipboard as plain text, then
        // shows a success toast.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", product_device_name);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);

                if (cm.hasPrimaryClip()) { // 如果有数据复制，则由以下代码获取
                    ClipData cd = cm.getPrimaryClip();
                    ClipData.Item item = cd.getItemAt(0);
                    item.getText();
                }
                ToastUtil.ToastDefult(mBaseActivity, R.string.copy_succeeded);
            }
        });

        // Same copy action for the SIM ICCID. The row is hidden when mOnCallListener finds the
        // ICCID empty.
        llClickCopy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", iccid);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);

                if (cm.hasPrimaryClip()) { // 如果有数据复制，则由以下代码获取
                    ClipData cd = cm.getPrimaryClip();
                    ClipData.Item item = cd.getItemAt(0);
                    item.getText();
                }
                ToastUtil.ToastDefult(mBaseActivity, R.string.copy_succeeded);
            }
        });
        tvTitle.setText(R.string.set);
        tvId.setText("ID: " + product_device_name);
        tvName.setText(deviceName);
        // A non-owner (owned == 0) loses the security and basic sections, the anti-flicker and
        // share rows, and reboot. The version row stays visible but is disabled.
        if (mOwned == 0) {
            llAnquan.setVisibility(View.GONE);
            llJichu.setVisibility(View.GONE);
            rlClickFlicker.setVisibility(View.GONE);
            rlClickShare.setVisibility(View.GONE);
            rlClickVersion.setEnabled(false);
            btnReboot.setVisibility(View.GONE);
        }
        // Applied independently of the owner check, so an offline non-owned device gets the union
        // of both sets of hidden views.
        if (status != 1) {
            llAnquan.setVisibility(View.GONE);
            llJichu.setVisibility(View.GONE);
            llOther.setVisibility(View.GONE);
            btnReboot.setVisibility(View.GONE);
            rlClickVersion.setVisibility(View.GONE);
        }
        switchImage.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only changes made while the switch is pressed send an update. refreshUI's
                // setChecked calls happen with the view not pressed, so they are ignored here if
                // they reach this listener.
                if (!view.isPressed()) return;
                int value = isChecked ? 1 : 0;
                // A checked switch sends 1 and an unchecked one sends 0, through the delayed
                // updateSet path.
                updateSet("ImageFlipState", value);
            }
        });
        switchLed.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!view.isPressed()) return;
                int value = isChecked ? 1 : 0;
                updateSet("LedSwitch", value);
            }
        });
        switch_video.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!view.isPressed()) return;
                int value = isChecked ? 1 : 0;
                updateSet("PrivacyMode", value);
            }
        });
        // First draw uses the cached LitePal row. If no row exists it returns at once and the
        // screen waits for the first property callback.
        refreshUI();
    }

    /**
     * Shows the loading view, then sends the setting one second later on mHandler. The loading
     * view is hidden in mOnCallListener when KanJiaDeviceSettings reports back, so a change that
     * never gets a callback leaves it showing.
     */
    private void updateSet(String key, int value) {
        showLoadingView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(iotId, key, value);
            }
        }, 1000);

    }

    @Override
    protected boolean isUseFullScreenMode() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register before requesting, so the property result produced by getProperties has a
        // listener to reach.
        KanJiaDeviceSettings.getInstance().registerOnCallSetListener(mOnCallListener);
        KanJiaDeviceSettings.getInstance().getProperties(iotId, false);
        // The listener is removed again in onPause, except for wakeinstt devices, for which onStop
        // or onDestroy remove it.
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        getDeviceVersion();
        getDeviceUpgrade();
    }

    /**
     * Asks for every device of the user that has an OTA upgrade, with no parameters. If any
     * entry's iotId equals this device's, the new-version badge is shown and the version row
     * becomes usable.
     */
    private void getDeviceUpgrade() {
        HashMap<String, Object> hashMap = new HashMap<>();
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/thing/ota/listByUser")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(hashMap)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("onFailure");
                // Only a host-lookup failure produces a user toast. Every other failure is only
                // logged.
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    DeviceSetActivity.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity, DeviceSetActivity.this.getResources().getString(R.string.network_error));
                        }
                    });
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {
                // The callback may arrive off the main thread, so the response is handled in a
                // Runnable posted to mHandler before any view is touched.
                DeviceSetActivity.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = response.getCode();
                        String localizedMsg = response.getLocalizedMsg();
                        if (code == 200) {
                            Object data = response.getData();
                            if (data != null) {
                                try {
                                    // If the data is not a JSONArray, the cast throws and the
                                    // catch below swallows it, leaving isCanUpgrade unchanged.
                                    JSONArray jsonArray = (JSONArray) data;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String iotId1 = jsonArray.getJSONObject(i).optString("iotId");
                                        // optString returns an empty string rather than null for a
                                        // missing key, so this comparison cannot throw. Entries
                                        // without an iotId simply do not match.
                                        if (iotId1.equals(iotId)) {
                                            isCanUpgrade = true;
                                            imgNewVersion.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the OTA info for this device and keeps it in versionBean for DeviceVersionActivity.
     * It changes no view; the version label comes from the properties instead.
     */
    private void getDeviceVersion() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("iotId", iotId);
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/thing/ota/info/queryByUser")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(hashMap)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("onFailure");
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    DeviceSetActivity.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity, DeviceSetActivity.this.getResources().getString(R.string.network_error));
                        }
                    });
                }
            }


            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {

                DeviceSetActivity.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = response.getCode();
                        String localizedMsg = response.getLocalizedMsg();
                        if (code == 200) {
                            Object data = response.getData();
                            // Only a JSONObject payload is accepted. Anything else leaves
                            // versionBean as it was, possibly still null.
                            if (data != null && data instanceof JSONObject) {
                                try {
                                    JSONObject object = (JSONObject) data;
                                    // Round-trips through a string because the payload is an
                                    // org.json object while the bean is filled by fastjson.
                                    versionBean = JSON.parseObject(object.toString(), KanJiaDeviceVersionBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops property callbacks while the activity is not in front, so results for this screen
        // are only drawn when it is visible.
        KanJiaDeviceSettings.getInstance().unRegisterOnCallSetListener(mOnCallListener);
        // wakeinstt devices keep the channel listener across a pause. onStop or onDestroy remove
        // it when isRelease() reports true.
        if (!TextUtils.isEmpty(deviceCaps) && deviceCaps.contains("wakeinstt"))
            return;
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Teardown runs only when isRelease() is true. It removes the channel listener, leaves
        // setting mode on wakeinstt devices, and stops the heartbeat chain.
        if (isRelease()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
            if (mProperties != null && !TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("wakeinstt"))
                exitSetting();
            if (timeRunnable != null && mHandler != null)
                mHandler.removeCallbacks(timeRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        // Same teardown as onStop, done before super.onDestroy while the handler and properties
        // are still available.
        if (isRelease()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
            if (mProperties != null && !TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("wakeinstt"))
                exitSetting();
            if (timeRunnable != null && mHandler != null)
                mHandler.removeCallbacks(timeRunnable);
        }
        super.onDestroy();
    }

    /**
     * Puts the device into setting mode and ignores the result. It is called once from refreshUI
     * via isFirstSet, and again whenever a SleepState 0 push arrives for this device.
     */
    private void enterSetting() {
        IPCManager.getInstance().getDevice(iotId).enterSetting(new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object object) {

            }
        });
    }

    private void exitSetting() {
        IPCManager.getInstance().getDevice(iotId).exitSetting(new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object object) {

            }
        });
    }
    /**
     * Sends one heartbeat and reposts itself every 30000 ms. Only removeCallbacks in onStop or
     * onDestroy ends the repetition. It is posted from refreshUI for battery devices without
     * wakeinstt, and from the delete click for a sleeping bound device.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("30S一次");
            miniKeepHeartBeat();
            mHandler.postDelayed(this, 30000);
        }
    };
    /**
     * Sends one keep-alive to the device through IPCManager and only logs the result.
     */
    public void miniKeepHeartBeat() {
        IPCManager.getInstance().getDevice(iotId).keepHeartBeat(new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object object) {
                LogUtil.e("30S一次",String.valueOf(object));
            }
        });
    }

    /**
     * Returns at once when Util.isFastClick() reports true, so a second ICCID change arriving
     * quickly does not send another request.
     */
    private void getSIMCardRequest() {
        if (Util.isFastClick())
            return;
        HashMap map = new HashMap<String, String>();
        map.put("iccid", iccid);
        KanJiaAPIGet_Post_Factory.getInstance().post("card/detail"
                , map, new KanJiaAbstractObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        bwaeDetailBean = JSON.parseObject(data, KanJiaKanJiaBwaeDetailBean.class);
                        cardshop = bwaeDetailBean.getCardshop();
                        List<KanJiaKanJiaBwaeDetailBean.Product> serviceInfos = bwaeDetailBean.getServiceInfos();
                        // Worked cases: an empty or null list gives -1. Any TOBE_ACTIVE entry
                        // gives 100 and stops the scan. A later ACTIVE entry overwrites an earlier
                        // one. An ACTIVE entry with total > 0 and nothing left is skipped, keeping
                        // the previous value.
                        int flowPrompt;//0： 未激活 正数：激活天数 负数：激活过期天数
                        if (serviceInfos != null && serviceInfos.size() > 0) {
                            flowPrompt = 0;
                            for (int i = 0; i < serviceInfos.size(); i++) {
                                if (serviceInfos.get(i).getServiceStatus().equals("TOBE_ACTIVE")) {
                                    flowPrompt = 100;
                                    break;
                                } else if (serviceInfos.get(i).getServiceStatus().equals("ACTIVE")) {
                                    if (serviceInfos.get(i).getTotal() <= 0 || (serviceInfos.get(i).getTotal() - serviceInfos.get(i).getUsed()) > 0) {
                                        // Days left, with long division truncating toward zero,
                                        // plus one. An end date 3.5 days ahead gives 3 + 1 = 4.
                                        // One 2.5 days past gives -2 + 1 = -1. One half a day past
                                        // gives 0 + 1 = 1.
                                        long stamp = (DateUtil.dateToStamp(serviceInfos.get(i).getServiceEndTime(), "yyyyMMdd") - System.currentTimeMillis()) / (24 * 60 * 60 * 1000) + 1;
                                        flowPrompt = (int) stamp;
                                    }
                                }
                            }
                        } else {
                            flowPrompt = -1;//无套餐
                        }
                        // Stores the computed prompt, shop code and jump URL on the cached row, so
                        // the next refreshUI and the flow-row click use them.
                        if (mProperties != null) {
                            mProperties.setFlowPrompt(flowPrompt);
                            mProperties.setCardShop(bwaeDetailBean.getCardshop());
                            mProperties.setJumpUrl(bwaeDetailBean.getJumpUrl());
                            mProperties.save();
                        }
                        // A cardshop of 100 or less gets the native status badge. This matches the
                        // split in onClick's rl_click_flow case between FlowCardActivity and the web page.
                        if (cardshop <= 100) {
                            tvCardStatus.setVisibility(View.VISIBLE);
                            // USING shows the green "normal" badge. STOP and EXHAUSTED show
                            // "deactivate", DESTROYED shows "canceled", and any other status shows
                            // "wait activated", all on red.
                            if (bwaeDetailBean.getCardStatus().equals("USING")) {
                                tvCardStatus.setBackgroundResource(R.drawable.green_00e_12dp);
                                tvCardStatus.setText(R.string.normal);
                            } else if (bwaeDetailBean.getCardStatus().equals("STOP") || bwaeDetailBean.getCardStatus().equals("EXHAUSTED")) {
                                tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
                                tvCardStatus.setText(R.string.deactivate);
                            } else if (bwaeDetailBean.getCardStatus().equals("DESTROYED")) {
                                tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
                                tvCardStatus.setText(R.string.canceled);
                            } else {
                                tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
                                tvCardStatus.setText(R.string.wait_activated);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // Error code 1 leaves everything unchanged, including the loading view.
                        // Any other code resets the shop code to 0 and clears the jump URL, so the
                        // flow row then shows the "not supported" toast.
                        if (errorCode != 1) {
                            cardshop = 0;
                            if(mProperties!=null) {
                                mProperties.setCardShop(0);
                                mProperties.setJumpUrl("");
                                mProperties.save();
                            }
                            hideLoadingView();
                        }
                    }
                });
    }

    /**
     * Receives every properties result from KanJiaDeviceSettings and handles it on the main
     * thread. The loading view is hidden even when the result belongs to another device; only then
     * are results for other iotIds dropped.
     */
    private KanJiaDeviceSettings.OnCallSetListener mOnCallListener = new KanJiaDeviceSettings.OnCallSetListener() {
        @Override
        public void onCallSet(KanJiaDeviceProperties properties, boolean isSet) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                    if (!properties.getIotId().equals(iotId)) return;
                    mProperties = properties;
                    // 4G devices only. On the first result, or when the SIM's ICCID differs from
                    // the stored one, the new ICCID is stored, the card details are fetched and
                    // the binding history is uploaded. After that the number label is refreshed
                    // every time.
                    if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("4g")) {
                        if (TextUtils.isEmpty(iccid) || !iccid.equals(Util.getICCID(mProperties.getSimCardCCID()))) {
                            iccid = Util.getICCID(mProperties.getSimCardCCID());
                            getSIMCardRequest();
                            setDeviceHistory();
                        }
                        iccid = Util.getICCID(mProperties.getSimCardCCID());
                        tvCardNumber.setText(iccid);
                        // An empty ICCID hides the copy row, so the clipboard action cannot copy
                        // an empty value.
                        if(TextUtils.isEmpty(iccid))
                            llClickCopy1.setVisibility(View.GONE);
                    }
                    // Redraws from the new properties every time, including results with isSet
                    // true after a setting change.
                    refreshUI();
                }
            });
        }
    };

    /**
     * 设置设备绑定的历史记录
     */
    private void setDeviceHistory() {
        // Only owners upload history.
        if (mOwned!=1)
            return;
        // userId is chosen the same way as user in onCreate: phone, then email, then openId.
        String userId = "";
        if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userPhone))
            userId = LoginBusiness.getUserInfo().userPhone;
        else if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userEmail))
            userId = LoginBusiness.getUserInfo().userEmail;
        else userId = LoginBusiness.getUserInfo().openId;
        HashMap map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("deviceName", product_device_name);
        map.put("deviceNick", deviceName);
        map.put("productKey", product_key);
        map.put("iccid", iccid);

        // Fire-and-forget upload of the binding record; both success and failure are ignored.
        KanJiaAPIGet_Post_Factory.getInstance().post("device/setDevice", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    /**
     * Missing extras give null strings and the default of 1 for owned and status. Of the LitePal
     * rows matching iotId, only the first is used.
     */
    private void initData() {
        product_device_name = getIntent().getStringExtra("product_device_name");
        product_key = getIntent().getStringExtra("product_key");
        iotId = getIntent().getStringExtra("iotId");
        deviceName = getIntent().getStringExtra("device_name");
        mOwned = getIntent().getIntExtra("owned", 1);
        status = getIntent().getIntExtra("status", 1);
        List<KanJiaDeviceProperties> list = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
        if (list != null && list.size() > 0) {
            mProperties = list.get(0);
        }
        // The loading view stays up until the first property callback arrives or the SIM request
        // fails with a code other than 1.
        showLoadingView();
        xmlParser();
    }

    /**
     * Returns at once without cached or received properties, so every later step may assume
     * mProperties is non-null.
     */
    private void refreshUI() {
        if (mProperties == null) return;
        // 0, 1 and 2 pick the three night-light labels. Any other value keeps the previous text.
        switch (mProperties.getDayNightMode()) {
            case 0:
                tvNightLight.setText(R.string.ir_qc);
                break;
            case 1:
                tvNightLight.setText(R.string.ir_hb);
                break;
            case 2:
                tvNightLight.setText(R.string.ir_zn);
                break;
            default:
        }
        // A value of 0 leaves both the row and the label as they were. Nonzero values show the row
        // only for an online owner; 1 shows 50Hz and 2 shows 60Hz.
        if (mProperties.getAntiFlicker() != 0) {
            if (mOwned == 1 && status == 1)
                rlClickFlicker.setVisibility(View.VISIBLE);
            switch (mProperties.getAntiFlicker()) {
                case 0:
                    break;
                case 1:
                    tvFlicker.setText("50Hz");
                    break;
                case 2:
                    tvFlicker.setText("60Hz");
                    break;
            }
        }
        // A sleep state above 1 hides the settings sections, anti-flicker, reboot and version
        // rows.
        if (mProperties.getSleepState() > 1) {
            llAnquan.setVisibility(View.GONE);
            llJichu.setVisibility(View.GONE);
            rlClickFlicker.setVisibility(View.GONE);
            btnReboot.setVisibility(View.GONE);
            rlClickVersion.setVisibility(View.GONE);
        }
        // The fields below are copies used by OnClick, which passes them on to the sub-setting
        // activities.
        cardshop = mProperties.getCardShop();
        recordType = mProperties.getStorageRecordMode();
        recordVStream = mProperties.getRecordVStream();
        alarmType = mProperties.getDetectType();
        dayNightMode = mProperties.getDayNightMode();
        switchLed.setChecked(mProperties.getLedSwitch() == 0 ? false : true);
        // Any nonzero value counts as on, for both the LED and the flip switch.
        switchImage.setChecked(mProperties.getImageFlipState() == 0 ? false : true);
        sdStatus = mProperties.getStorageStatus();
        totalSize = (float) mProperties.getStorageTotalCapacity();
        remainSize = (float) mProperties.getStorageRemainCapacity();
        mVolume = mProperties.getVolumeSize();
        tvDeviceVersion.setText(mProperties.getIpcVersion());
        deviceCaps = mProperties.getDeviceCaps();
        // Shows speaker volume and mic volume on two lines, each as label:value.
        tvVoice.setText(getString(R.string.horn_volume) + ":" + mProperties.getVolumeSize() + "\n" + getString(R.string.mic_volume) + ":" + mProperties.getMicVolumeSize());
        switch_video.setChecked(mProperties.getPrivacyMode() == 0 ? false : true);
        // In privacy mode the flip and LED switches are disabled. OnClick blocks most rows in the
        // same state.
        if (mProperties.getPrivacyMode() == 1) {
            switchImage.setEnabled(false);
            switchLed.setEnabled(false);
        } else {
            switchImage.setEnabled(true);
            switchLed.setEnabled(true);
        }
        // Alarm codes 0, 1, 2 and 10 map to off, motion, human detection and human tracing. Other
        // values keep the previous text.
        switch (alarmType) {
            case 0:
                tvAlarm.setText(R.string.alarm_off);
                break;
            case 1:
                tvAlarm.setText(R.string.motion_detect);
                break;
            case 2:
                tvAlarm.setText(R.string.human_detect);
                break;
            case 10:
                tvAlarm.setText(R.string.human_trace);
                break;
            default:
        }
        // Preset 0 to 3 maps to none, left-right, upside-down and both. Other values keep the
        // previous text.
        switch (mProperties.getLocalPTZPreset()) {
            case 0:
                tv_turn.setText(R.string.no_flip);
                break;
            case 1:
                tv_turn.setText(R.string.flip_left_and_right);
                break;
            case 2:
                tv_turn.setText(R.string.upside_down);
                break;
            case 3:
                tv_turn.setText(R.string.flip_left_and_right_up_and_down);
                break;
            default:
        }
        // The time zone is stored as comma-separated text whose first piece is the id. For "X,Y"
        // the code looks for the entry with id "X" and shows its name and time. If no entry
        // matches, or the asset failed to parse, the label is unchanged.
        if (!TextUtils.isEmpty(mProperties.getTimeZone())) {
            String[] arr = mProperties.getTimeZone().split(",");
            for (int i = 0; i < timeZoneBeanList.size(); i++) {
                if (timeZoneBeanList.get(i).getId().equals(arr[0])) {
                    tvTimezone.setText(timeZoneBeanList.get(i).getName() + "," + timeZoneBeanList.get(i).getTime());
                    break;
                }
            }
        }
        // Everything below depends on capability substrings, so a device without a capability
        // string only gets the fields set above.
        if (TextUtils.isEmpty(deviceCaps))
            return;

        // 4G devices in region "0", or when the app is set to China, get the flow row and lose the
        // cloud row.
        if (deviceCaps.contains("4g") && (IoTSmart.getShortRegionId().equals("0") || KanJiaALiApplication.isChina)) {
            // The listed account never gets the flow row made visible here, and in the wifi block
            // below never gets the cloud row.
            if (!user.equals("demo.user@example.com")) {
                rlClickFlow.setVisibility(View.VISIBLE);
            }
            rlClickCloud.setVisibility(View.GONE);
        }

        if (deviceCaps.contains("sleep")) {
            rlClickSleep.setVisibility(View.VISIBLE);
        }

        // Runs after the 4G block, so a device that reports both "4g" and "wifi" ends with the
        // cloud row shown and the flow row hidden.
        if (deviceCaps.contains("wifi")) {
            if (!user.equals("demo.user@example.com")) {
                rlClickCloud.setVisibility(View.VISIBLE);
            }
            rlClickFlow.setVisibility(View.GONE);
        }
        if (deviceCaps.contains("sdcard")) {
            rlClickSdcard.setVisibility(View.VISIBLE);
            rlClickRecord.setVisibility(View.VISIBLE);
            if (sdStatus == 0) {
                tvSdcard.setText(R.string.not_found_card);
            } else {
                // Remaining percentage, truncated: 12.5 of 32 gives 1250 / 32 = 39.06, shown as
                // 39%. With a total of 0 the float quotient is infinite or NaN, which the int cast
                // turns into Integer.MAX_VALUE or 0.
                tvSdcard.setText(getString(R.string.card_remain) + (int) ((remainSize * 100) / totalSize) + "%");
            }
            // 0, 1 and 2 are no recording, event recording and continuous recording. Other values
            // keep the previous text.
            switch (recordType) {
                case 0:
                    tvRecord.setText(R.string.no_video);
                    break;
                case 1:
                    tvRecord.setText(R.string.event_video);
                    break;
                case 2:
                    tvRecord.setText(R.string.throughout_the_video);
                    break;
            }
        }
        if (deviceCaps.contains("battery")) {

            // isFirst makes sure the heartbeat chain is started by refreshUI at most once per
            // activity, and only for battery devices without wakeinstt.
            if (isFirst) {
                isFirst = false;
                if(!deviceCaps.contains("wakeinstt"))
                    mHandler.post(timeRunnable);
            }
            isBatteryDevice = true;
            battery = mProperties.getBattery();
        }
        // The LED row appears for devices reporting "ledswitch" or for one specific product key. A
        // null product_key throws here.
        if (deviceCaps.contains("ledswitch") || product_key.equals("a1X2sdvFKhz")) {
            rlLed.setVisibility(View.VISIBLE);

        }
        // Enters setting mode once per activity for wakeinstt devices. onStop or onDestroy leave
        // it again when the activity is released.
        if (deviceCaps.contains("wakeinstt") && isFirstSet) {
            isFirstSet = false;
            enterSetting();
        }
        if (deviceCaps.contains("privacy")) {
            video_sleep_layout.setVisibility(View.VISIBLE);
        }
        // Power-save modes 0 to 3 map to labels, with 3 reusing the "smart" label from the
        // night-light modes. Other values keep the previous text.
        if (mProperties.getPowerSaveMode() == 0) {
            tvSleep.setText(R.string.normal_mode);
        } else if (mProperties.getPowerSaveMode() == 1) {
            tvSleep.setText(R.string.open_save);
        } else if (mProperties.getPowerSaveMode() == 2) {
            tvSleep.setText(R.string.deep_sleep);
        } else if (mProperties.getPowerSaveMode() == 3) {
            tvSleep.setText(R.string.ir_zn);
        }
    }

    /**
     * Filled once by xmlParser during initData and read by refreshUI to label the time zone.
     */
    private List<TimeZoneBean> timeZoneBeanList = new ArrayList<>();
    private boolean isFirst = true;
    /**
     * Guards the single enterSetting call made from refreshUI.
     */
    private boolean isFirstSet=true;

    /**
     * 解析xml
     */
    private void xmlParser() {
        TimeZoneBean bean = null;
        try {
            InputStream is = null;
            LogUtil.e(getResources().getConfiguration().locale.getLanguage());
            String language = getResources().getConfiguration().locale.getLanguage();
            // Chinese, Indonesian, Arabic, French, Spanish and Thai each have their own asset.
            // Every other language falls back to the English file.
            if (language.equals("zh")) {
                is = getAssets().open("timezones_cn.xml");
            } else if (language.equals("in")) {
                is = getAssets().open("timezones_in.xml");
            } else if (language.equals("ar")) {
                is = getAssets().open("timezones_ar.xml");
            } else if (language.equals("fr")) {
                is = getAssets().open("timezones_fr.xml");
            } else if (language.equals("es")) {
                is = getAssets().open("timezones_es.xml");
            } else if (language.equals("th")) {
                is = getAssets().open("timezones_th.xml");
            } else {
                is = getAssets().open("timezones_en.xml");
            }

            // Pull-parses the whole file. A timezone start tag creates a bean, its child tags fill
            // it, and its end tag appends it to the list. timezone_name is stored as the raw
            // offset and timezone_city as the name.
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(is, "utf-8");

            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("timezone")) {
                            bean = new TimeZoneBean();
                        } else if (xmlPullParser.getName().equals("timezone_id")) {
                            // next() moves from the child's start tag to its text event, so
                            // getText returns the element's content. The loop's own next() then
                            // reaches the end tag.
                            xmlPullParser.next();
                            bean.setId(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("timezone_time")) {
                            xmlPullParser.next();
                            bean.setTime(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("timezone_name")) {
                            xmlPullParser.next();
                            bean.setRawOffset(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("timezone_city")) {
                            xmlPullParser.next();
                            bean.setName(xmlPullParser.getText());
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // A child tag that appears outside a timezone element has a null bean. The
                        // resulting exception ends the parse, keeping the entries added so far.
                        if (xmlPullParser.getName().equals("timezone")) {
                            timeZoneBeanList.add(bean);
                            bean = null;
                        }
                        break;

                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All these clicks are ignored, the back button included, until properties exist.
     */
    @OnClick({R.id.btn_delete, R.id.rl_click_cloud, R.id.rl_click_alarm, R.id.rl_click_sdcard, R.id.rl_click_flicker, R.id.rl_click_flow, R.id.rl_click_sleep
            , R.id.rl_click_ir, R.id.rl_click_version, R.id.rl_click_record, R.id.btn_reboot, R.id.rl_click_voice, R.id.rl_click_timezone, R.id.rl_click_name, R.id.overturn,
            R.id.rl_click_share, R.id.rl_click_network, R.id.ll_left})
    public void OnClick(View view) {
        if (mProperties != null) {
            // In privacy mode only back, rename, flow, cloud and delete go through. Every other
            // row shows a toast asking the user to leave sleep first.
            if (mProperties.getPrivacyMode() == 1) {
                if (view.getId() != R.id.ll_left && view.getId() != R.id.rl_click_name && view.getId() != R.id.rl_click_flow) {
                    if(view.getId() != R.id.rl_click_cloud&&view.getId() != R.id.btn_delete){
                        Toast.makeText(mBaseActivity, "请先取消休眠再进行操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            switch (view.getId()) {
                case R.id.ll_left:
                    finish();
                    break;
                case R.id.rl_click_name:
                    SetDeviceNameActivity.startAct(mBaseActivity, iotId, deviceName, 101);
                    break;
                case R.id.rl_click_share:
                    ShareMainActivity.startAct(mBaseActivity, iotId);
                    break;
                case R.id.btn_delete:

                    // A bound device that is asleep gets no dialog yet. The heartbeat starts, and
                    // sleepStatus makes the SleepState 0 push in iMobileMsgListener open the delete
                    // dialog and hide the loading view.
                    if (mProperties.getBindStatus() == 1) {
                        // A sleeping bound device gets the heartbeat posted here too, in addition
                        // to any chain already started by refreshUI.
                        if (mProperties.getSleepState() == 1) {
                            sleepStatus = true;
                            showLoadingView();

                            mHandler.post(timeRunnable);
                        } else
                            deleteDialog();
                    } else {

                        deleteDialog();
                    }
                    break;
                case R.id.btn_reboot:
                    rebootDialog();
                    break;
                case R.id.rl_click_flicker:
                    showFlickerDialog();
                    break;
                case R.id.rl_click_cloud:
                    CloudServiceActivity.startAct(mBaseActivity, iotId, product_key, product_device_name, deviceCaps);
                    break;
                case R.id.rl_click_flow:
                    // With no card number yet, a toast is shown and properties are requested
                    // again, so the 4G path in mOnCallListener can fill the ICCID.
                    if (TextUtils.isEmpty(tvCardNumber.getText().toString())) {
                        ToastUtil.ToastDefult(mBaseActivity, R.string.no_card_info);
                        KanJiaDeviceSettings.getInstance().getProperties(iotId, false);  //请求刷新信息
                    } else {
                        if (mProperties.getCardShop() == 0) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
                            return;
                        }
                        if (mProperties.getCardShop() <= 100) {
                            // The shop check reads the cached row, but FlowCardActivity gets the
                            // cardshop field and the bwaeDetailBean from the last successful SIM
                            // request, which may still be null.
                            FlowCardActivity.startAct(mBaseActivity, bwaeDetailBean, iotId, deviceName, iccid, cardshop, product_key, product_device_name);
                        } else {
                            BaseWebViewActivity.startAct(mBaseActivity, mProperties.getJumpUrl(), getString(R.string.flow_service));
                        }
                    }
                    break;
                case R.id.rl_click_sleep:
                    PowerSaveActivity.startAct(mBaseActivity, iotId, mProperties.getPowerSaveMode(), mProperties.getDeviceCaps());
                    break;
                case R.id.rl_click_record:
                    RecordSetActivity.startAct(mBaseActivity, iotId, recordType, recordVStream, deviceCaps, mProperties.getAlarmRecTime());
                    break;
                case R.id.rl_click_ir:
                    IrModeActivity.startAct(mBaseActivity, iotId, dayNightMode, deviceCaps, mProperties.getLightType());
                    break;
                case R.id.overturn:
                    GimbalFlipActivity.startAct(mBaseActivity, iotId, mProperties.getPTZInvert());
                    break;
                case R.id.rl_click_timezone:
                    TimeZoneActivity.startAct(mBaseActivity, iotId, mProperties.getTimeZone());
                    break;
                case R.id.rl_click_network:
                    WifiSetActivity.startAct(mBaseActivity, iotId);
                    break;
                case R.id.rl_click_alarm:
                    AlarmSetActivity.startAct(mBaseActivity, iotId, alarmType, deviceCaps, mProperties.getAlarmSoundType(), mProperties.getMotionDetectSensitivity()
                            , mProperties.getHumanDetectSensitivity(), mProperties.getAlarmInterval());
                    break;
                case R.id.rl_click_sdcard:
                    // With no card present only a toast is shown. Otherwise the card activity gets
                    // the capacities copied in refreshUI.
                    if (sdStatus == 0) {
                        ToastUtil.ToastDefult(mBaseActivity, getString(R.string.not_found_card));
                    } else {
                        TFCardActivity.startAct(mBaseActivity, iotId, totalSize, remainSize, sdStatus);
                    }
                    break;
                case R.id.rl_click_voice:
                    if (mProperties != null)
                        VolumeSetActivity.startAct(mBaseActivity, iotId, mProperties.getMicVolumeSize(), mProperties.getVolumeSize());
                    break;
                case R.id.rl_click_version:
                    // Nothing happens unless the upgrade list matched this device. For battery
                    // devices, battery % 1000 below 50 shows a prompt instead: 1045 gives 45 and
                    // blocks, 80 gives 80 and proceeds.
                    if (isCanUpgrade) {
                        if (isBatteryDevice) {
                            if (battery % 1000 < 50) {
                                showDialog(getString(R.string.battery_upgrade_prompt));
                                return;
                            }
                        }
                        DeviceVersionActivity.startAct(mBaseActivity, iotId, versionBean);
                    }
                    break;
            }
        }

    }

    /**
     * Filled by getDeviceVersion. It can still be null when the version row is clicked before that
     * response arrives.
     */
    private KanJiaDeviceVersionBean versionBean;

    /**
     * Ticks the current anti-flicker value, then sends the chosen one (1 for 50Hz, 2 for 60Hz)
     * immediately rather than through updateSet's delay. The property callback hides the loading
     * view.
     */
    private void showFlickerDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.flicker_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog baseNiceDialog) {
                        ImageView img50Check = holder.getView(R.id.img_50_check);
                        ImageView img60Check = holder.getView(R.id.img_60_check);
                        if (mProperties.getAntiFlicker() == 1) {
                            img50Check.setVisibility(View.VISIBLE);
                            img60Check.setVisibility(View.GONE);
                        } else if (mProperties.getAntiFlicker() == 2) {
                            img50Check.setVisibility(View.GONE);
                            img60Check.setVisibility(View.VISIBLE);
                        }
                        holder.setOnClickListener(R.id.ll_cancel, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                baseNiceDialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.rl_50, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                showLoadingView();
                                KanJiaDeviceSettings.getInstance().updateSettings(iotId, "anti_flicker", 1);
                                baseNiceDialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.rl_60, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                showLoadingView();
                                KanJiaDeviceSettings.getInstance().updateSettings(iotId, "anti_flicker", 2);
                                baseNiceDialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * Set when delete waits for a sleeping device to wake. The next SleepState 0 push for this
     * device opens the delete dialog and clears it.
     */
    private boolean sleepStatus;

    /**
     * Message dialog with only a confirm button, because the cancel button is hidden.
     */
    private void showDialog(final String mMessage) {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog baseNiceDialog) {
                        ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.prompt));
                        ((TextView) holder.getView(R.id.message)).setText(mMessage);
                        ((TextView) holder.getView(R.id.btn_yes)).setText(getResources().getString(R.string.confirm));
                        ((TextView) holder.getView(R.id.btn_no)).setVisibility(View.GONE);
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                baseNiceDialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                baseNiceDialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * The label follows the slider live. Confirm sends VolumeSize through updateSet only when the
     * value differs from mVolume, and both buttons close the dialog.
     */
    private void showVolumeDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.volume)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog baseNiceDialog) {
                        ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.voice_shezhi));

                        final TextView volumeSize = holder.getView(R.id.volume_size);
                        volumeSize.setText(getString(R.string.voice_size) + ": " + mVolume);
                        final SeekBar seekBar = holder.getView(R.id.indicator_seek_bar);
                        seekBar.setProgress(mVolume);
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                volumeSize.setText(getString(R.string.voice_size) + ": " + i);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                        ((TextView) holder.getView(R.id.btn_yes)).setText(getResources().getString(R.string.confirm));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (seekBar.getProgress() != mVolume) {
                                    updateSet("VolumeSize", seekBar.getProgress());
                                }
                                baseNiceDialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                baseNiceDialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * Handles channel pushes on the main thread. A device reconnect triggers a property refetch. A
     * property push may wake the device's setting mode, complete a pending delete, and schedule a
     * refetch.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (topic.equals("dev/state")) {
                        if (msg.equals("CONNECTED")) {
                            // Posted again rather than called directly, so the request runs after
                            // the current message, with no delay.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    KanJiaDeviceSettings.getInstance().getProperties(iotId, false);
                                }
                            });
                        }
                    }
                    if (topic.equals("/thing/properties")) {
                        // The "msg:" prefix is removed before the rest is parsed as JSON.
                        String cmd = msg.replace("msg:", "");
                        String mIotId = null;
                        try {
                            JSONObject j = new JSONObject(cmd);
                            mIotId = j.optString("iotId");
                            // mIotId is assigned before this line. A push without "items"
                            // therefore throws here but still reaches the refetch below.
                            JSONObject items = j.getJSONObject("items").optJSONObject("SleepState");
                            if (items != null) {
                                int sleepState = items.optInt("value");
                                if (mIotId.equals(iotId)) {
                                    // Every SleepState 0 push for this device re-enters setting
                                    // mode once properties are known.
                                    if(mProperties!=null&&sleepState == 0)
                                        enterSetting();
                                }
                                if (sleepState == 0 && sleepStatus && iotId.equals(mIotId)) {
                                    deleteDialog();
                                    sleepStatus = false;
                                    hideLoadingView();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (TextUtils.isEmpty(mIotId) || !mIotId.equals(iotId))
                            return;
                        // The refetch happens one second after a push for this device and is
                        // skipped when Util.isFastClick() reports true.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Util.isFastClick())
                                    return;
                                KanJiaDeviceSettings.getInstance().getProperties(iotId, false);
                            }
                        }, 1000);
                    }
                }
            });
        }
    };


    /**
     * Sends the unbind request for one device. All results reach the caller's callback; nothing is
     * posted to a handler here.
     */
    public static void requestUnbind(String iotId, IoTCallback ioTCallback) {
        Log.d("EqSettingHelp", "_______________" + iotId);
        IoTRequest ioTRequest = new IoTRequestBuilder().setAuthType("iotAuth").setScheme(Scheme.HTTPS).setPath(UN_BIND).
                setApiVersion("1.0.2")
                .addParam("iotId", iotId).build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, ioTCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code passed to SetDeviceNameActivity in the rl_click_name case.
        if (requestCode == 101) {
            // The new name is shown, and for 4G devices the binding history is uploaded again with
            // the new nickname.
            if (Activity.RESULT_OK == resultCode && data != null) {
                deviceName = data.getStringExtra("name");
                tvName.setText(deviceName);
                if (!TextUtils.isEmpty(mProperties.getDeviceCaps()) && mProperties.getDeviceCaps().contains("4g")) {
                    setDeviceHistory();
                }
            }
        }
    }

    /**
     * Shows the reboot dialog as a cancelable sheet pinned to the bottom and as wide as the
     * default display.
     */
    private void rebootDialog() {
        RebootDialog dialog = new RebootDialog(mBaseActivity);
        dialog.showDialog(0, 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Display d = mBaseActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.width = d.getWidth();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(layout);
    }

    /**
     * Same bottom, full-width sheet for the delete confirmation.
     */
    private void deleteDialog() {
        RemoveDialog dialog = new RemoveDialog(mBaseActivity);
        dialog.showDialog(0, 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Display d = mBaseActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.width = d.getWidth();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(layout);
    }

    /**
     * 重启设备
     */
    public void rebootDevice() {
        IPCManager.getInstance().getDevice(iotId).reboot(new IPanelCallback() {
            @Override
            public void onComplete(final boolean success, Object result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.device_reboot);
                            finish();
                        } else {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除设备
     */
    public void deleteDevice() {
        showLoadingView();
        requestUnbind(iotId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.setting_unbind_err));
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse != null) {
                            hideLoadingView();
                            if (ioTResponse.getCode() == 200) {
                                if (mProperties != null && mProperties.getIotId().equals(iotId)) {
                                    LitePal.delete(KanJiaDeviceProperties.class, mProperties.getId());
                                }
                                ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.setting_unbind_success));
                                KanJiaMain.start(mBaseActivity);
                            } else {
                                ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.setting_unbind_err));
                            }
                        }
                    }
                });
            }
        });
    }

}
