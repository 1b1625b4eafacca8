/*
 * Guides the user through adding a device that opens its own Wi-Fi hotspot, in three on-screen
 * steps: enter the home Wi-Fi, provision the device, and finish. On Next, the activity records the
 * home network id and scans. It keeps only networks whose names contain "adh_", and productKey and
 * deviceName are parsed from the chosen or manually joined hotspot name. showConnectHotsTwoThree
 * then starts a 120-second countdown and the SDK's soft-AP provisioning, whose listener sends the
 * credentials and moves the phone between the hotspot and the home network. After that it fetches
 * a device token and binds it through a cloud API. A successful bind sets push and time-zone
 * options and then opens the main screen. The flags isConnect, isBind and isClick and the fields
 * mWifis, currentNetworkId, hotsNetworkId and connectStatus carry this state between callbacks.
 */
package com.bramerel.kanjia.ui.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.add.RegionInfo;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.region.RegionManager;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.GPSUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.WiFiAdmin;
import com.bramerel.kanjia.tool.wifimanager.IWifi;
import com.bramerel.kanjia.tool.wifimanager.IWifiManager;
import com.bramerel.kanjia.tool.wifimanager.OnWifiChangeListener;
import com.bramerel.kanjia.tool.wifimanager.OnWifiConnectListener;
import com.bramerel.kanjia.tool.wifimanager.OnWifiStateChangeListener;
import com.bramerel.kanjia.tool.wifimanager.State;
import com.bramerel.kanjia.tool.wifimanager.WifiManager;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 热点方式添加
 */
public class HotsAddActivity extends BaseActivity implements OnWifiChangeListener, OnWifiConnectListener, OnWifiStateChangeListener {

    /**
     * Request code for the location settings screen; on return onActivityResult checks GPS again
     * and shows the dialog once more while it is still off.
     */
    private static int GPSREQUEST = 1001;
    /**
     * Request code for a plain trip to Wi-Fi settings; on return handler message 2 refreshes the
     * SSID field and, when it matches, the saved password.
     */
    private static int SETTING_WIFI_ID = 1002;//打开WIFI
    /**
     * Request code for Wi-Fi settings opened during provisioning; on return the main screen is
     * opened only if binding has already finished.
     */
    private static int SETTING_WIFI_ID_SUCCESS = 1003;//打开WIFI
    /**
     * Request code for Wi-Fi settings opened after a scan found nothing; on return the code checks
     * whether the phone has joined a device hotspot by hand.
     */
    private static int SCAN_SETTING_WIFI_ID = 1004;//打开wifi
    /**
     * The views below are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.et_wifi_psd)
    EditText etWifiPsd;
    @BindView(R.id.tv_switch_wifi)
    TextView tvSwitchWifi;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.img_buzhou1)
    ImageView imgBuzhou1;
    @BindView(R.id.tv_buzhou1)
    TextView tvBuzhou1;
    @BindView(R.id.tv_number1)
    TextView tvNumber1;
    @BindView(R.id.img_buzhou2)
    ImageView imgBuzhou2;
    @BindView(R.id.tv_buzhou2)
    TextView tvBuzhou2;
    @BindView(R.id.tv_number2)
    TextView tvNumber2;
    @BindView(R.id.tv_buzhou3)
    TextView tvBuzhou3;
    @BindView(R.id.img_buzhou3)
    ImageView imgBuzhou3;
    @BindView(R.id.tv_number3)
    TextView tvNumber3;
    /**
     * Although named like a label, this is an editable field; its trimmed text is the SSID sent to
     * the device and saved after success.
     */
    @BindView(R.id.tv_wifi_name)
    EditText tvWifiName;
    /**
     * llConnectOne holds the step-one form and llConnectType holds the progress panel;
     * showConnectOne and showConnectHotsTwoThree switch which one is visible.
     */
    @BindView(R.id.ll_connect_one)
    LinearLayout llConnectOne;
    @BindView(R.id.tv_connect_prompt)
    TextView tvConnectPrompt;
    @BindView(R.id.img_connect_type)
    ImageView imgConnectType;
    @BindView(R.id.tv_countdown_type)
    TextView tvCountdownType;
    @BindView(R.id.ll_connect_type)
    LinearLayout llConnectType;

    private WiFiAdmin wiFiAdmin;
    private Animation rotate;
    /**
     * True from the moment credentials are handed to the device until errView or showConnectThree
     * runs; while true, back() asks before leaving.
     */
    private boolean isConnect = false;
    /**
     * Holds only scanned networks whose names contain "adh_". It stays empty when the user joined
     * the hotspot through settings instead, and several checks use that emptiness to choose
     * between the scanned path and the manual path.
     */
    private List<IWifi> mWifis = new ArrayList<>();

    private IWifiManager manager;

    private CountDownTimer countDownTimer;
    /**
     * Created each time the device list dialog builds its view; it is read only on paths where
     * mWifis is non-empty, which are reached after that dialog.
     */
    private MyAdapter adapter;
    /**
     * Set in showConnectThree so that a return from Wi-Fi settings after binding still opens the
     * main screen.
     */
    private boolean isBind = false;
    /**
     * A 7-second poll that runs once per second after the phone is sent back to the home network
     * from a manually joined hotspot.
     */
    private CountDownTimer sevenDownTimer;
    private String productKey;
    private String deviceName;
    /**
     * Network id of the home Wi-Fi, taken when the scan is started; the phone is reconnected to it
     * after talking to the hotspot.
     */
    private int currentNetworkId = 0;
    /**
     * Last provisioning status code reported by the SDK, starting at 202; the 120-second timer
     * compares it with the code for "user must join the device hotspot".
     */
    private int connectStatus = 202;
    /**
     * Empty until a successful bind response supplies it; the push, time-zone and main-screen
     * steps all send this id.
     */
    private String mIotId = "";//设备iotId
    /**
     * Id of a hotspot the user joined by hand; 0 means none is known, so onProvisioning falls back
     * to opening Wi-Fi settings.
     */
    private int hotsNetworkId = 0;//热点的networkId
    /**
     * Created on the main thread, so messages run there and may touch views; only message 2 is
     * handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    LogUtil.e("Choose onWifiConnected", wiFiAdmin.getGateway());
                    tvWifiName.setText(wiFiAdmin.getWiFiName());
                    // The saved password is filled in only when the saved SSID equals the current
                    // one, and the cursor is put after its last character.
                    if (PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())) {
                        etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
                        etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
                    }
                    break;
            }
        }
    };

    //推送时区
    private void setPushTime() {
        // Builds a body with a one-element iotIdList and a time-zone id derived from the raw
        // offset, which leaves daylight saving out.
        com.alibaba.fastjson.JSONObject req = new com.alibaba.fastjson.JSONObject();
        List<String> iotidList = new ArrayList<>();
        iotidList.add(mIotId);
        req.put("iotIdList", iotidList);
        int rawOffset = TimeZone.getDefault().getRawOffset();
        String timeZoneId = DateUtil.getCurrentTimeZone(rawOffset, true);
        req.put("timeZone", timeZoneId);
        // Sent over HTTPS with iotAuth to register the device's time zone with the message center.
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/message/center/timezone/add")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(req.getInnerMap()).build();
        // The SDK callbacks are not assumed to be on the main thread, so each one posts its UI
        // work to mHandler.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(final IoTRequest ioTRequest, final Exception e) {
                //以下更新UI代码,必须加到主线程中执行
                LogUtil.d("onFailure");
                // Any failure still moves on to step three, because the device is already bound.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.add_time_err));
                        showConnectThree();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {
                //以下更新UI代码,必须加到主线程中执行
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both outcomes end in showConnectThree; a non-200 code only adds a toast
                        // first.
                        hideLoadingView();
                        int code = response.getCode();
                        LogUtil.e("设置推送时区进入");
                        if (code != 200) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.add_time_err);
                            showConnectThree();
                            return;
                        }
                        showConnectThree();
                    }
                });
            }
        });
    }


    /**
     * Sends the event configuration for the bound device with eventType 1 and eventInterval 30;
     * its result never changes the flow and only shows a toast on failure.
     */
    private void setPushNum() {
        Map<String, Object> req = new HashMap<>();
        req.put("iotId", mIotId);
        req.put("eventType", 1);
        req.put("eventInterval", 30);
        // Uses API version 1.0.2 with iotAuth; the parameter map is sent as built above.
        IoTRequest request = new IoTRequestBuilder().setPath("/vision/customer/bizevent/config/set").setScheme(Scheme.HTTPS).setApiVersion("1.0.2").setAuthType("iotAuth").setParams(req).build();
        //发送请求
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                //以下更新UI代码,必须加到主线程中执行
                LogUtil.e("main" + e.getMessage());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));

                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {
                //以下更新UI代码,必须加到主线程中执行
                LogUtil.e("main" + response.getCode());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() != 200) {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    }
                });
            }
        });

    }

    /**
     * Views must be bound before initView writes to them, and initData must run before initView
     * because initView reads wiFiAdmin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hots_add);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Cancels both timers and ends the SDK provisioning and token lookup started here. manager is
     * set in initData, so it is non-null once onCreate has run.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (sevenDownTimer != null) {
            sevenDownTimer.cancel();
        }
        AddDeviceBiz.getInstance().stopAddDevice();
        LocalDeviceMgr.getInstance().stopGetDeviceToken();
        manager.destroy();
        super.onDestroy();
    }

    /**
     * Gives the connecting image a linear interpolator so the rotation runs at a steady speed. The
     * 120-second timer is only created here and is started later in showConnectHotsTwoThree.
     */
    private void initView() {
        tvTitle.setText(R.string.add_device);
        rotate = AnimationUtils.loadAnimation(this, R.anim.add_connecting);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotate.setInterpolator(linearInterpolator);
        tvWifiName.setText(wiFiAdmin.getWiFiName());
        if (PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())) {
            etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
            etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
        }
        showConnectOne();
        //120s倒计时
        initCountTimer();
        pwdOnTouch();
    }


    /**
     * If location services are off, a dialog lets the user open location settings or leave the
     * screen. Then one Wi-Fi manager is created and this activity is registered for state,
     * connection and scan-result callbacks.
     */
    private void initData() {
        wiFiAdmin = WiFiAdmin.getInstance(mBaseActivity);
        // 未开启位置服务时提示用户打开
        if (!GPSUtil.isOPen(this)) {
            showGPSDialog();
        }

        //实例化
        manager = WifiManager.create(mBaseActivity);
        //注册Wi-Fi状态监听器
        manager.setOnWifiStateChangeListener(this);
        //注册Wi-Fi连接监听器
        manager.setOnWifiConnectListener(this);
        //注册附近Wi-Fi信息变化监听器
        manager.setOnWifiChangeListener(this);
    }

    /**
     * isHideFirst is toggled by taps on the eye icon; isForeground is kept by onResume and onPause
     * and stops toasts and settings screens from being launched while the activity is in the
     * background.
     */
    private boolean isHideFirst = true;
    private boolean isForeground = true;

    private void pwdOnTouch() {
        // Needs the layout to give the password field a right-hand compound drawable (index 2),
        // because its bounds set the size of the tap area and of the second icon.
        Drawable[] drawables = etWifiPsd.getCompoundDrawables();
        final int eyeWidth = drawables[2].getBounds().width();
        Drawable openDrawable = getResources().getDrawable(R.drawable.biyan);
        openDrawable.setBounds(drawables[2].getBounds());
        etWifiPsd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //限定 小眼睛的范围
                    float eyeSt = v.getWidth() - eyeWidth - etWifiPsd.getPaddingRight();
                    float width = v.getWidth();

                    float height = v.getHeight();
                    float x = event.getX();
                    float y = event.getY();
                    //判断 当手指松开的时候  坐标落在 眼睛的意识范围
                    if (x < width && x > eyeSt && y > 0 && y < height) {
                        // Each tap flips the flag. When it is true the text is shown in plain form
                        // with the original icon; when it is false the text is masked with the
                        // closed-eye icon.
                        isHideFirst = !isHideFirst;
                        if (isHideFirst) {
                            etWifiPsd.setCompoundDrawables(null, null, drawables[2], null);
                            etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            etWifiPsd.setCompoundDrawables(null, null, openDrawable, null);
                            etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false lets the field still handle the touch, so cursor placement and
                // focus keep working.
                return false;
            }
        });
    }

    /**
     * Highlights step one and greys steps two and three, then shows the Wi-Fi form and hides the
     * progress panel.
     */
    private void showConnectOne() {
        imgBuzhou1.setBackgroundResource(R.drawable.connect_wifi_yes);
        tvBuzhou1.setTextColor(getResources().getColor(R.color.red_d80));
        tvNumber1.setTextColor(getResources().getColor(R.color.white));
        tvNumber1.setBackgroundResource(R.drawable.selected_radius);
        imgBuzhou2.setBackgroundResource(R.drawable.connect_device_no);
        tvBuzhou2.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber2.setTextColor(getResources().getColor(R.color.white));
        tvNumber2.setBackgroundResource(R.drawable.unselected_radius);
        imgBuzhou3.setBackgroundResource(R.drawable.add_finish_no);
        tvBuzhou3.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber3.setTextColor(getResources().getColor(R.color.white));
        tvNumber3.setBackgroundResource(R.drawable.unselected_radius);
        llConnectOne.setVisibility(View.VISIBLE);
        llConnectType.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;

    }


    private void initCountTimer() {
        // Counts down 120 seconds in one-second ticks, showing whole seconds left, for example 119
        // followed by the "second" string.
        countDownTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdownType.setText(millisUntilFinished / 1000 + getString(R.string.second));
                // The reminder fires only while the last status still asks the user to join the
                // device hotspot, and only on the tick where 50 seconds remain, which is 70
                // seconds after the start.
                if (connectStatus == ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP.code()) {
                    if (millisUntilFinished / 1000 == 50) {      //当120s倒计时剩余50s时，判断用户是否连接设备
                        //前台提示，后台不提示
                        if (isForeground) {
                            // Names the selected scanned hotspot when there is one; otherwise it
                            // builds a name pattern from productKey, since in the manual path no
                            // scan entry exists.
                            if (mWifis != null && mWifis.size() > 0) {
                                ToastUtil.ToastDefult(getApplicationContext(), String.format(getString(R.string.connect_nohots_prompt), mWifis.get(adapter.getClickPosition()).name()));
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivityForResult(intent, SETTING_WIFI_ID_SUCCESS);
                            } else {
                                ToastUtil.ToastDefult(getApplicationContext(), String.format(getString(R.string.connect_nohots_prompt), "adh_" + productKey + "_..."));
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivityForResult(intent, SETTING_WIFI_ID_SUCCESS);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reaching zero is treated as a failure and shows the timeout text through
                // errView.
                errView(getString(R.string.connect_timeout));
            }

        };


        // Each second compares the current network id with the home one. On the first match it
        // starts step two, clears the loading view and stops itself; onFinish does nothing.
        sevenDownTimer = new CountDownTimer(7 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.e("计时" + wiFiAdmin.getWiFiName());
                if (wiFiAdmin.getNetworkId() == currentNetworkId) {
                    showConnectHotsTwoThree();
                    hideLoadingView();
                    cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };
    }


    /**
     * 显示设备列表
     */
    private void showDeviceListDialog() {
        // Lists mWifis with a fresh MyAdapter each time the dialog builds its view.
        NiceDialog.init()
                .setLayoutId(R.layout.find_list_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        ListView lv_device = holder.getView(R.id.lv_device);
                        adapter = new MyAdapter();
                        lv_device.setAdapter(adapter);
                        TextView btn_yes = holder.getView(R.id.btn_yes);
                        btn_yes.setText(getResources().getString(R.string.confirm));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The chosen name is split on underscores: "adh_abc_xyz" gives
                                // productKey "abc" and deviceName "xyz". The name is expected to
                                // have at least three parts.
                                String[] names = mWifis.get(adapter.getClickPosition()).name().split("_");
                                productKey = names[1];
                                deviceName = names[2];
                                showConnectHotsTwoThree();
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
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * 显示查找设备失败dialog
     */
    private void showEthErrorFindDialog() {
        // Shown when the scan returned networks but none contained "adh_"; both buttons only close
        // the dialog.
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(R.string.hots_find_error);
                        TextView tvConfirm = holder.getView(R.id.btn_yes);
                        tvConfirm.setText(getResources().getString(R.string.confirm));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by request code. For GPS, the dialog is shown again while location
        // is still off; otherwise the SSID field is refreshed.
        if (requestCode == GPSREQUEST) {
            if (!GPSUtil.isOPen(mBaseActivity)) {
                showGPSDialog();
                return;
            }
            tvWifiName.setText(wiFiAdmin.getWiFiName());
        } else if (requestCode == SETTING_WIFI_ID) {
            handler.sendEmptyMessage(2);
        } else if (requestCode == SETTING_WIFI_ID_SUCCESS) {
            // Without a finished bind this return does nothing, because provisioning is still
            // waiting on its own callbacks.
            if (isBind) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KanJiaMain.startAct(mBaseActivity, "device");
                        ChannelManager.getInstance().notify("/thing/add", mIotId);
                    }
                }, 2000);
            }
        } else if (requestCode == SCAN_SETTING_WIFI_ID) {
            // After 1200 ms the SSID is read. If it contains "adh", the hotspot id is kept, the
            // keys are parsed from the name, the home network is rejoined and the 7-second poll
            // starts step two.
            showLoadingView();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //返回后已连上adh热点时，记录热点并切回原网络；否则提示未找到热点
                    if (!TextUtils.isEmpty(wiFiAdmin.getWiFiName()) && wiFiAdmin.getWiFiName().contains("adh")) {
                        LogUtil.e("返回后ssid" + wiFiAdmin.getWiFiName());
                        hotsNetworkId = wiFiAdmin.getNetworkId();
                        // The same underscore split as in the device list: the second part is
                        // productKey and the third is deviceName.
                        String[] names = wiFiAdmin.getWiFiName().split("_");
                        productKey = names[1];
                        deviceName = names[2];
                        wiFiAdmin.connectWifi(currentNetworkId);
                        sevenDownTimer.start();
                    } else {
                        hideLoadingView();
                        ToastUtil.ToastDefult(mBaseActivity,R.string.connect_nohots_prompt1);
                    }

                }
            }, 1200);
        }
    }

    /**
     * 显示GPS未开启
     */
    private void showGPSDialog() {
        // setOutCancel(false) keeps the dialog open until a button is pressed. Confirm opens
        // location settings; cancel closes the activity.
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(R.string.please_open_gps);
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPSREQUEST);
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                })
                .setOutCancel(false)
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * Stops the countdown and the spinner, shows the failure icon with msg, and clears isConnect
     * so that back leaves without asking.
     */
    private void errView(String msg) {
        isConnect = false;
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        imgConnectType.setBackgroundResource(R.drawable.connect_failed);
        tvCountdownType.setText(msg);
        tvConnectPrompt.setText(R.string.add_failed);
    }

    /**
     * Highlights step two and greys steps one and three; the step-one number gets the grey hollow
     * style.
     */
    private void showConnectTwo() {
        imgBuzhou1.setBackgroundResource(R.drawable.connect_wifi_no);
        tvBuzhou1.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber1.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber1.setBackgroundResource(R.drawable.kongxin_gray_radius);
        imgBuzhou2.setBackgroundResource(R.drawable.connect_device_yes);
        tvBuzhou2.setTextColor(getResources().getColor(R.color.red_d80));
        tvNumber2.setTextColor(getResources().getColor(R.color.white));
        tvNumber2.setBackgroundResource(R.drawable.selected_radius);
        imgBuzhou3.setBackgroundResource(R.drawable.add_finish_no);
        tvBuzhou3.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber3.setTextColor(getResources().getColor(R.color.white));
        tvNumber3.setBackgroundResource(R.drawable.unselected_radius);
    }

    /**
     * 第二步显示在连接热点
     */
    private void showConnectHotsTwoThree() {
        // productKey must already be set. The UI switches to progress and the 120-second countdown
        // starts. The provisioning configuration is set before the device is registered and
        // startAddDevice begins soft-AP provisioning.
        showConnectTwo();
        llConnectOne.setVisibility(View.GONE);
        llConnectType.setVisibility(View.VISIBLE);
        imgConnectType.startAnimation(rotate);
        countDownTimer.start();
        ProvisionConfigParams params = new ProvisionConfigParams();
        params.enableGlobalCloudToken = true;
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(params);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = productKey;
        deviceInfo.linkType = "ForceAliLinkTypeSoftAP";
        RegionInfo regionInfo = new RegionInfo();
        // The stored short region id must be numeric text; Integer.parseInt throws
        // NumberFormatException otherwise.
        regionInfo.shortRegionId = Integer.parseInt(RegionManager.getStoredShortRegionId());
        deviceInfo.regionInfo = regionInfo;
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        AddDeviceBiz.getInstance().startAddDevice(mBaseActivity, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean isOk, DCErrorCode error) {
                // Only logs the pre-check result; a failing check does not change the UI here.
                LogUtil.e("参数检测回调" + error);
            }

            //配网准备回调
            @Override
            public void onProvisionPrepare(int type) {
                LogUtil.e("配网准备阶段" + type);
                if (type == 1) {
                    // Sent only when the prepare type is 1, with the SSID trimmed and the
                    // password as typed. The mask 1<<5|1<<4|1<<3|1<<2|1<<1|1 sets the low six bits:
                    // 32+16+8+4+2+1 = 63 (0x3F). isConnect turns true only after this call, and
                    // from then on back() asks before leaving.
                    AddDeviceBiz.getInstance().toggleProvision(tvWifiName.getText().toString().trim(), etWifiPsd.getText().toString(), 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2 | 1 << 1 | 1);
                    isConnect = true;
                }

            }

            @Override
            public void onProvisioning() {
                LogUtil.e("配网中");
                //2秒后在前台连接设备热点，无法自动连接时打开WiFi设置
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Acts only in the foreground. It prefers the selected scanned hotspot,
                        // joined as an open network, then a hotspot the user joined by hand, and
                        // otherwise opens Wi-Fi settings so the user can join it.
                        if (isForeground) {
                            if (mWifis != null && mWifis.size() > 0) {
                                manager.connectOpenWifi(mWifis.get(adapter.getClickPosition()));
                            } else {
                                if (hotsNetworkId != 0) {
                                    wiFiAdmin.connectWifi(hotsNetworkId);
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivityForResult(intent, SETTING_WIFI_ID_SUCCESS);
                                }
                            }
                        }
                    }
                }, 2000);
            }

            @Override
            public void onProvisionStatus(final ProvisionStatus status) {
                LogUtil.e("状态" + status);
                // Keeps the code for the 120-second timer; once the device reports
                // DEVICE_SUPPORT_SERVICE, the phone is sent back to the home network.
                connectStatus = status.code();
                if (status == ProvisionStatus.DEVICE_SUPPORT_SERVICE) {//设备已有网络且，开始探测设备
                    //接入网络，开始扫描
                    wiFiAdmin.connectWifi(currentNetworkId);
                }
            }

            @Override
            public void onProvisionedResult(final boolean isSuccess, final DeviceInfo deviceInfo, final DCErrorCode failedReason) {
                LogUtil.e("配网结果" + deviceInfo);
                // A failed result or a missing device info ends the flow through errView.
                if(!isSuccess || deviceInfo == null){
                    errView(getString(R.string.connect_failed));
                    return;
                }
                // When a device name is known, a result whose name does not contain it is dropped
                // with no UI change, and the countdown keeps running.
                if (!TextUtils.isEmpty(deviceName)) {
                    if (!deviceInfo.deviceName.contains(deviceName)) {
                        return;
                    }
                }

                //配网成功或者失败的回调
                PreferenceUtils.getInstance().setStirngValue("wifi_name", tvWifiName.getText().toString().trim());
                PreferenceUtils.getInstance().setStirngValue("wifi_password", etWifiPsd.getText().toString());
                // Asks for the device token with the values 120 * 1000 and 5000; a token leads to
                // bindDevice, while onFail only logs.
                LocalDeviceMgr.getInstance().getDeviceToken(mBaseActivity, deviceInfo.productKey, deviceInfo.deviceName, 120 * 1000, 5000, new IOnDeviceTokenGetListener() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtil.e("token" + s);
                        bindDevice(deviceInfo.productKey, deviceInfo.deviceName, s);
                    }

                    @Override
                    public void onFail(String s) {
                        LogUtil.e("reason" + s);
                    }
                });
            }
        });
    }

    /**
     * 绑定设备
     */
    private void bindDevice(final String productKey, final String deviceName, String token) {
        // Sends productKey, deviceName and token to the bind API at version 1.0.8 with iotAuth; no
        // scheme is set on this request.
        Map<String, Object> request = new HashMap<>();
        request.put("productKey", productKey);
        request.put("deviceName", deviceName);
        request.put("token", token);
        IoTRequest request1 = new IoTRequestBuilder().setPath("/awss/token/user/bind").setApiVersion("1.0.8").setAuthType("iotAuth").setParams(request).build();
        //发送请求
        new IoTAPIClientFactory().getClient().send(request1, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //以下更新UI代码,必须加到主线程中执行
                        LogUtil.e("error:" + e.getMessage());
                        // A failure whose message mentions a hostname lookup also shows the
                        // network error toast; every failure ends in errView.
                        if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                                }
                            });
                        }
                        errView(getString(R.string.connect_failed));
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                //以下更新UI代码,必须加到主线程中执行
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Non-200 codes are handled one by one: 6221 shows the offline text, 2064
                        // or 6618 goes to request() to fetch the "already bound" message, and any
                        // other code shows the generic failure.
                        if (200 != ioTResponse.getCode()) {
                            if (ioTResponse.getCode() == 6221) {
                                //设备离线
                                errView(getString(R.string.connect_device_offline));
                                return;
                            }
                            if (ioTResponse.getCode() == 2064 || ioTResponse.getCode() == 6618) {
                                //设备已绑定
                                request(productKey, deviceName);
                                return;
                            }


                            errView(getString(R.string.connect_failed));
                            return;
                        }

                        // The response data is read as an org.json JSONObject, and its "iotId"
                        // becomes mIotId; optString yields "" when the key is absent.
                        JSONObject json = (JSONObject) ioTResponse.getData();
                        mIotId = json.optString("iotId");
                        //绑定成功后，设置推送通知
                        IPCManager.getInstance().getDevice(mIotId).reBind(new IPanelCallback() {
                            @Override
                            public void onComplete(boolean success, Object result) {
                                LogUtil.e("是否rebind" + success);
                            }
                        });
                        // After 2500 ms the event config is sent, the device's TimeZone setting is
                        // written as the zone id, a comma and DateUtil's offset text, and then
                        // setPushTime leads to step three.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setPushNum();
                                KanJiaDeviceSettings.getInstance().updateSettings(mIotId, "TimeZone",
                                        TimeZone.getDefault().getID() + "," + DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(), false), false);
                                setPushTime();
                            }
                        }, 2500);
                    }
                });
            }
        });
    }

    private void request(final String productKey, final String deviceName) {
        // Posts productKey, deviceName and the short region id to "bydevice/queryuser"; every
        // outcome ends in errView with the "already bound" text.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("productKey", productKey);
        hashMap.put("deviceName", deviceName);
        hashMap.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("bydevice/queryuser", hashMap, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                // The server message is placed into the "already bound" text. A response that is
                // not JSON shows that text with an empty message.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String message = jsonObject.optString("message");
                    errView(String.format(getString(R.string.connect_device_bind_err), message));
                } catch (JSONException e) {
                    e.printStackTrace();
                    errView(String.format(getString(R.string.connect_device_bind_err), ""));
                }
            }

            // A failed query still shows the "already bound" text, with an empty message.
            @Override
            public void onFailure(int e) {
                errView(String.format(getString(R.string.connect_device_bind_err), ""));
            }
        });
    }


    /**
     * Marks the device as bound and clears isConnect, stops the countdown and spinner, and shows
     * the done state with step three highlighted.
     */
    private void showConnectThree() {
        isBind = true;
        isConnect = false;
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        imgConnectType.setBackgroundResource(R.drawable.connect_done);
        tvCountdownType.setText(R.string.connect_done);
        tvConnectPrompt.setVisibility(View.INVISIBLE);
        imgBuzhou3.setBackgroundResource(R.drawable.add_finish_yes);
        tvBuzhou3.setTextColor(getResources().getColor(R.color.red_d80));
        tvNumber3.setTextColor(getResources().getColor(R.color.white));
        tvNumber3.setBackgroundResource(R.drawable.selected_radius);
        imgBuzhou2.setBackgroundResource(R.drawable.connect_device_no);
        tvBuzhou2.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber2.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber2.setBackgroundResource(R.drawable.kongxin_gray_radius);
        imgBuzhou1.setBackgroundResource(R.drawable.connect_wifi_no);
        tvBuzhou1.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber1.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber1.setBackgroundResource(R.drawable.kongxin_gray_radius);
        // After 1000 ms opens the main screen on its "device" tab argument and notifies
        // "/thing/add" with the new iotId.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KanJiaMain.startAct(mBaseActivity, "device");
                ChannelManager.getInstance().notify("/thing/add", mIotId);
            }
        }, 1000);

    }


    @OnClick({R.id.tv_switch_wifi, R.id.btn_next, R.id.ll_left})
    public void OnClick(View view) {
        // Switch Wi-Fi opens settings under SETTING_WIFI_ID. Next needs a non-empty password,
        // records the home network id, starts a scan and arms isClick. An empty password opens a
        // dialog that can run the same scan.
        switch (view.getId()) {
            case R.id.tv_switch_wifi:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, SETTING_WIFI_ID);
                break;
            case R.id.btn_next:
                if (!TextUtils.isEmpty(etWifiPsd.getText().toString())) {
                    showLoadingView(getString(R.string.search_waiting));
                    currentNetworkId = wiFiAdmin.getNetworkId();
                    manager.scanWifi();
                    isClick = true;
                    hideInput();
                } else {
                    hideInput();
                    showNoPasswordDialog();
                }
                break;
            case R.id.ll_left:
                back();
                break;
        }
    }

    /**
     * peekDecorView may return null before the window has a decor view, so the keyboard is hidden
     * only when one exists.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back(); the method returns false for every key and does not
        // call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**
     * Leaves at once unless provisioning is in progress, in which case the user must confirm
     * first.
     */
    private void back() {
        if (!isConnect) {
            finish();
            return;
        }
        showCancelDialog();

    }

    /**
     * Confirm closes the activity, and onDestroy then stops the provisioning and token lookup.
     */
    private void showCancelDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(getResources().getString(R.string.confirm_to_exit));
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
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * Tells the user the current Wi-Fi is not supported and, on confirm, opens Wi-Fi settings
     * under SETTING_WIFI_ID so the SSID is refreshed on return.
     */
    private void show5GDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(getResources().getString(R.string.wifi_not_support));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), SETTING_WIFI_ID);
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
     * Confirm runs the same steps as Next with a password: it records the home network id, scans
     * and arms isClick.
     */
    private void showNoPasswordDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(R.string.wifi_network_prompt);
                        TextView tvConfirm = holder.getView(R.id.btn_yes);
                        tvConfirm.setText(getResources().getString(R.string.confirm));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingView(getString(R.string.search_waiting));
                                currentNetworkId = wiFiAdmin.getNetworkId();
                                manager.scanWifi();
                                isClick = true;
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
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * 重新扫描失败时，弹框提示
     */
    private void showScanFailedDialog() {
        // Shown when an armed scan came back empty; confirm opens Wi-Fi settings under
        // SCAN_SETTING_WIFI_ID for the manual hotspot path.
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(getResources().getString(R.string.connect_nohots_prompt1));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), SCAN_SETTING_WIFI_ID);
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
     * Armed when the user asks for a scan and cleared on the first scan result after it, so scan
     * updates that arrive without a request are ignored.
     */
    private boolean isClick = false;

    @Override
    public void onWifiChanged(List<IWifi> wifis) {
        // An empty or null result only matters when a scan was requested; it then clears the list,
        // drops the loading view and offers the manual path.
        if (wifis == null || wifis.size() == 0) {
            if (isClick) {
                mWifis.clear();
                isClick = false;
                hideLoadingView();
                showScanFailedDialog();
            }
            return;
        }
        LogUtil.e(wifis.toString());
        if (isClick) {
            mWifis.clear();
            isClick = false;
            // Keeps names containing "adh_": from "Home", "adh_a1_b2" and "Guest" only "adh_a1_b2"
            // is kept, and the device list dialog opens; with none kept, the not-found dialog is
            // shown.
            for (int i = 0; i < wifis.size(); i++) {
                if (wifis.get(i).name().contains("adh_")) {
                    mWifis.add(wifis.get(i));
                }
            }
            hideLoadingView();
            if (mWifis != null && mWifis.size() > 0) {
                showDeviceListDialog();
            } else {
                showEthErrorFindDialog();
            }
        }
    }


    /**
     * Connection changes are not used here; progress is followed through the SDK callbacks and the
     * network-id poll.
     */
    @Override
    public void onConnectChanged(boolean isConnected) {

    }

    /**
     * Wi-Fi state changes are not used here.
     */
    @Override
    public void onStateChanged(State state) {

    }

    /**
     * Single-choice list over mWifis. The selected index starts at 0, so the first hotspot is
     * preselected and the confirm button always has an entry to read.
     */
    class MyAdapter extends BaseAdapter {
        private ViewHolder viewHolder;
        /**
         * Index into mWifis of the row last tapped; setting it redraws the list so that only that
         * row shows the check mark.
         */
        private int clickPosition = 0;

        public int getClickPosition() {
            return clickPosition;
        }

        public void setClickPosition(int clickPosition) {
            this.clickPosition = clickPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mWifis.size();
        }

        @Override
        public Object getItem(int position) {
            return mWifis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates the item layout and stores its views in a ViewHolder tag; a
            // recycled row reuses that tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.find_device_item, null);
                viewHolder.device_name_tv = (TextView) convertView.findViewById(R.id.device_name_tv);
                viewHolder.selected_iv = (ImageView) convertView.findViewById(R.id.selected_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.device_name_tv.setText(mWifis.get(position).name());
            // The check mark is shown only on the row whose position equals the selected index.
            if (position == getClickPosition()) {
                viewHolder.selected_iv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selected_iv.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so a recycled row selects its current
            // position rather than an old one.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setClickPosition(position);
                }
            });
            return convertView;
        }

        /**
         * Caches the name text and check-mark views of a row so findViewById runs once per
         * inflated row.
         */
        class ViewHolder {
            TextView device_name_tv;
            ImageView selected_iv;
        }
    }

}
