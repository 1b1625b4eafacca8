/*
 * Walks the user through adding a device in three on-screen steps: enter Wi-Fi credentials, get
 * them onto the device, then bind the device to the account. Three delivery paths are offered: a
 * QR code the device scans, a soft-AP path that joins the device's own hotspot, and local network
 * discovery. After the QR code is scanned, checkToken polls the cloud for the device. The other
 * two paths get a device token through LocalDeviceMgr. All three end in bindDevice, whose success
 * leads through setPushTime to showConnectThree and the main screen. countDownTimer drives the
 * visible two-minute countdown and the timeout screen, and onDestroy stops every timer and SDK
 * search this screen starts.
 */
package com.bramerel.kanjia.ui.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.add.RegionInfo;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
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
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.FloatWindowManager;
import com.bramerel.kanjia.tool.GPSUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.Sha256;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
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
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * 配网界面
 */
public class WiFiConnectActivity extends BaseActivity implements OnWifiChangeListener, OnWifiConnectListener, OnWifiStateChangeListener {
    /**
     * Image view that receives the generated QR bitmap in showConnectTwoTwo.
     */
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    /**
     * Square container around the QR image; initView sizes it to height x height.
     */
    @BindView(R.id.ll_qrcode)
    LinearLayout llQrcode;
    /**
     * Filled from the "net_type" extra in initData.
     */
    private String netType = "";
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
    @BindView(R.id.img_buzhou3)
    ImageView imgBuzhou3;
    @BindView(R.id.tv_buzhou3)
    TextView tvBuzhou3;
    @BindView(R.id.tv_number3)
    TextView tvNumber3;
    @BindView(R.id.tv_wifi_name)
    EditText tvWifiName;
    @BindView(R.id.et_wifi_psd)
    EditText etWifiPsd;
    @BindView(R.id.ll_connect_one)
    LinearLayout llConnectOne;
    @BindView(R.id.ll_connect_two_two)
    LinearLayout llConnectTwoTwo;
    @BindView(R.id.img_connect_type)
    ImageView imgConnectType;
    @BindView(R.id.tv_countdown_type)
    TextView tvCountdownType;
    @BindView(R.id.ll_connect_type)
    LinearLayout llConnectType;
    @BindView(R.id.tv_connect_prompt)
    TextView tvConnectPrompt;
    @BindView(R.id.btn_sao_next)
    TextView btnSaoNext;
    @BindView(R.id.tv_switch_wifi)
    TextView tvSwitchWifi;
    @BindView(R.id.btn_qrcode_next)
    TextView btnQrcodeNext;
    /**
     * Product key from the launching intent; it is matched against hotspot names in onWifiChanged
     * and discovered devices in findEth, and used for the soft-AP DeviceInfo.
     */
    private String productKey="";
    /**
     * Device name from the launching intent; soft-AP results for any other device name are
     * ignored, and local discovery matches on it as a substring.
     */
    private String deviceName="";
    /**
     * Layout params built in initView for the square QR container.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Spinner animation started on imgConnectType while a connection is in progress and cleared by
     * errView or showConnectThree.
     */
    private Animation rotate;
    /**
     * Two-minute countdown shown to the user; its onFinish turns the screen into the timeout
     * failure.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seven-second limit for local discovery started by findEth.
     */
    private CountDownTimer ethFindDownTimer;
    /**
     * True while provisioning is under way; back() then asks for confirmation instead of closing
     * at once.
     */
    private boolean isConnect = false;
    /**
     * Created during activity construction, so it runs on the main thread. Message 2 is sent after
     * the user returns from system Wi-Fi settings, to show the new network.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                LogUtil.e("Choose onWifiConnected", wiFiAdmin.getGateway());
                tvWifiName.setText(wiFiAdmin.getWiFiName());
                // The saved password is restored only when the current SSID equals the SSID saved
                // after the last successful provisioning.
                if (PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())) {
                    etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
                    // Moves the cursor to the end of the restored password.
                    etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
                }
            }
        }
    };
    /**
     * Source of the current SSID and network id, and used to rejoin the earlier network after
     * soft-AP provisioning.
     */
    private WiFiAdmin wiFiAdmin;
    /**
     * Request code for the location settings screen; onActivityResult re-checks location and
     * prompts again until it is on.
     */
    private static int GPSREQUEST = 1001;
    /**
     * Request code for the user changing Wi-Fi from the step-one link; the result refreshes the
     * SSID field.
     */
    private static int SETTING_WIFI_ID = 1002;
    /**
     * Request code for settings opened so the user can join the device hotspot; on return the
     * screen moves on only if binding has already finished.
     */
    private static int SETTING_WIFI_ID_SUCCESS = 1003;
    @BindView(R.id.btn_find_next)
    TextView btnFindNext;
    @BindView(R.id.btn_hotspot_next)
    TextView btnHotspotNext;

    /**
     * Launches this screen with the extras "net_type", "product_key" and "device_name", which
     * initData reads back under the same keys.
     */
    public static void startAct(Activity activity, String pk, String dn, String nt) {
        Intent intent = new Intent();
        intent.putExtra("net_type", nt);
        intent.putExtra("product_key", pk);
        intent.putExtra("device_name", dn);
        intent.setClass(activity, WiFiConnectActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Views must be bound before initData and initView, because both read or write bound views.
     * height must also be set before initView, which uses it for the QR size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_connect);
        ButterKnife.bind(this);
        DisplayMetrics display = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(display);
        // Screen width minus 30dp of margins. If the width is 1080 px and dip2px(30) gives 90, the
        // QR container is 990 px square.
        height = display.widthPixels - DisplayUtil.dip2px(mBaseActivity, 30);
        initData();
        initView();
    }

    /**
     * Side length in pixels of the square QR container, derived from the screen width in onCreate.
     */
    private int height;
    /**
     * Wi-Fi scanner whose results arrive in onWifiChanged; destroyed in onDestroy.
     */
    private IWifiManager manager;
    /**
     * Cloud id of the device, set from a successful bind response and used by setPushNum,
     * setPushTime and the "/thing/add" notification.
     */
    private String mIotId="";
    /**
     * Polling timer for the QR path; each tick calls checkToken.
     */
    private CountDownTimer checkTimer;

    /**
     * Registers the device under the phone's time zone. Success and failure both reach
     * showConnectThree, so a failure here shows a toast but does not stop completion.
     */
    private void setPushTime() {
        JSONObject payload = new JSONObject();
        List<String> params = new ArrayList<>();
        params.add(mIotId);
        payload.put("iotIdList", params);
        // DateUtil turns the raw zone offset in milliseconds into the string the service receives;
        // the true flag selects its format.
        payload.put("timeZone", DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(), true));
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/message/center/timezone/add")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(payload.getInnerMap())
                .build();
        // Callbacks post to mHandler before touching views or toasts.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.add_time_err));
                        showConnectThree();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        // Any code other than 200 gets the error toast, but the flow still moves
                        // on to the finished state.
                        if (ioTResponse.getCode() != 200) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.add_time_err);
                            showConnectThree();
                        } else {
                            showConnectThree();
                        }
                    }
                });

            }
        });

    }

    /**
     * Sets the device's event config to eventType 1 with eventInterval 30. Errors only show a
     * network-error toast, and completion does not wait for this call.
     */
    private void setPushNum() {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", mIotId);
        params.put("eventType", 1);
        params.put("eventInterval", 30);
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/vision/customer/bizevent/config/set")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.e("main" + e.getMessage());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                LogUtil.e("main" + ioTResponse.getCode());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() != 200) {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    }
                });


            }
        });
    }

    /**
     * Lays out the first step and prepares shared objects. initCountTimer must run here, before
     * any path calls start on the timers.
     */
    private void initView() {
        // Width and height are both height, so the QR container is square.
        params = new LinearLayout.LayoutParams(height, height);
        params.leftMargin = DisplayUtil.dip2px(mBaseActivity, 15);
        params.rightMargin = DisplayUtil.dip2px(mBaseActivity, 15);
        llQrcode.setLayoutParams(params);
        tvTitle.setText(R.string.add_device);
        // The linear interpolator keeps the spinner turning at constant speed, without easing at
        // each cycle.
        rotate = AnimationUtils.loadAnimation(this, R.anim.add_connecting);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        // Prefills the SSID of the network the phone is on. The user may still edit it, since the
        // field is an EditText.
        tvWifiName.setText(wiFiAdmin.getWiFiName());
        if (PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())) {
            etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
            etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
        }
        // Opens on step one, with only the credentials panel visible.
        showConnectOne();
        initCountTimer();
        pwdOnTouch();
    }

    /**
     * Reads the launch extras, checks location services and registers this activity for all three
     * Wi-Fi manager callbacks.
     */
    private void initData() {
        // If the intent has no such extras, getStringExtra returns null and the field values
        // become null.
        if (getIntent() != null) {
            productKey= getIntent().getStringExtra("product_key");
            deviceName= getIntent().getStringExtra("device_name");
            netType = getIntent().getStringExtra("net_type");
        }
        wiFiAdmin = WiFiAdmin.getInstance(mBaseActivity);
        // If location is off, the dialog either sends the user to location settings or closes the
        // screen.
        if (!GPSUtil.isOPen(this)) {
            showGPSDialog();
        }
        manager = WifiManager.create(mBaseActivity);
        manager.setOnWifiStateChangeListener(this);
        manager.setOnWifiConnectListener(this);
        manager.setOnWifiChangeListener(this);
    }

    /**
     * Location prompt that cannot be dismissed by tapping outside. Yes opens location settings
     * under GPSREQUEST, and no finishes the activity.
     */
    private void showGPSDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(R.string.please_open_gps);
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
     * The timers are cancelled first so no later onTick or onFinish touches views of a destroyed
     * activity. Discovery, soft-AP provisioning and token fetching are then stopped in the SDK.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (ethFindDownTimer != null) {
            ethFindDownTimer.cancel();
        }
        if (checkTimer != null) {
            checkTimer.cancel();
        }
        LocalDeviceMgr.getInstance().stopDiscovery();
        AddDeviceBiz.getInstance().stopAddDevice();
        LocalDeviceMgr.getInstance().stopGetDeviceToken();
        manager.destroy();
        super.onDestroy();
    }

    /**
     * Builds the three timers once, and later code starts and cancels them. Each CountDownTimer
     * calls onTick about every interval and onFinish when its total time runs out.
     */
    private void initCountTimer() {
        // 120000 ms in total with 1000 ms ticks.
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 1 * 1000) {
            // 每隔countDownInterval毫秒执行一次onTick()
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division, so any remaining time from 50999 to 50000 ms is shown as 50
                // seconds.
                tvCountdownType.setText(millisUntilFinished / 1000 + getString(R.string.second));
                // Only in the soft-AP state where the SDK waits for the phone to join the device
                // hotspot.
                if (connectStatus == ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP.code()) {
                    // At 50 seconds left, about 70 seconds after start, the user is pointed to
                    // Wi-Fi settings, but only if the activity is in the foreground.
                    if (millisUntilFinished / 1000 == 50) {
                        if (isForeground) {
                            // A hotspot was matched during the scan, so the message names it;
                            // otherwise it shows the pattern "adh_<productKey>_...".
                            if (wifi != null) {
                                ToastUtil.ToastLong(getApplicationContext(), String.format(getString
                                        (R.string.connect_nohots_prompt), wifi.name()
                                ));
                                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), SETTING_WIFI_ID_SUCCESS);
                            } else {
                                ToastUtil.ToastLong(getApplicationContext(), String.format(getString
                                        (R.string.connect_nohots_prompt), "adh_" + productKey+ "_..."
                                ));
                                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), SETTING_WIFI_ID_SUCCESS);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFinish() {// 计时完毕时触发
                // Timeout failure; errView cancels this timer and stops the spinner.
                errView(getString(R.string.connect_timeout));
            }
        };
        // 7000 ms with no tick work, used only as a deadline for local discovery.
        ethFindDownTimer = new CountDownTimer(7 * 1000, 1 * 1000) {
            // 每隔countDownInterval毫秒执行一次onTick()
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {// 计时完毕时触发
                // Gives up discovery: it hides the loading view, stops the SDK search and tells
                // the user nothing was found. The screen stays on step one.
                ethFindDownTimer.cancel();
                hideLoadingView();
                LocalDeviceMgr.getInstance().stopDiscovery();
                showEthErrorFindDialog();
            }
        };
        // Polls for 120000 ms every 3000 ms, about 40 checks. This matches the visible countdown,
        // which shows the timeout when both end.
        checkTimer = new CountDownTimer(2 * 60 * 1000, 3 * 1000) {
            // 每隔countDownInterval毫秒执行一次onTick()
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick sends a new check; responses are handled asynchronously in checkToken.
                checkToken();
            }

            @Override
            public void onFinish() {// 计时完毕时触发
            }
        };
    }

    /**
     * Moves the progress panel to failure with the given text. isConnect becomes false, so back
     * then closes without confirmation. Cancelling countDownTimer keeps its onFinish from
     * replacing this text.
     */
    private void errView(String err) {
        isConnect = false;
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        imgConnectType.setBackgroundResource(R.drawable.connect_failed);
        tvCountdownType.setText(err);
        tvConnectPrompt.setText(R.string.add_failed);

    }

    /**
     * Highlights step one and greys steps two and three, showing only the credentials panel.
     * back() uses this panel's visibility to close the screen.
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
        llConnectTwoTwo.setVisibility(View.GONE);
        llConnectType.setVisibility(View.GONE);
    }

    /**
     * Changes only the step indicator to step two and leaves panel visibility alone. Each caller
     * then picks the panel to show.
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
     * Six-digit number that goes into the QR payload and the token hash, set again each time the
     * QR is generated.
     */
    private int random;
    /**
     * Token built in showConnectTwoTwo for the QR path; checkToken and bindDevice both send it.
     */
    private String token;

    /**
     * Shows the QR panel and builds a new random, token and QR image on every call. Going back and
     * forward again replaces the previous token.
     */
    private void showConnectTwoTwo() {
        llConnectOne.setVisibility(View.GONE);
        llConnectTwoTwo.setVisibility(View.VISIBLE);
        llConnectType.setVisibility(View.GONE);
        // Math.random() is in [0,1), so the value is in [1,10) and then [100000,1000000); the cast
        // gives 100000 to 999999. For 0.5 it is 5.5 × 100000 = 550000.
        random = (int) ((Math.random() * 9 + 1) * 100000);
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // The QR payload holds the SSID, the password, the short region id and the random
            // number under the keys as written. The password is taken as typed here and at the
            // token line, so both use the same text.
            json.put("s", tvWifiName.getText().toString().trim());
            json.put("p", etWifiPsd.getText().toString());
            json.put("r", IoTSmart.getShortRegionId());//地区id
            json.put("t", random + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is the first 32 characters of Sha256.getSHA256 over the random number followed
        // by the password as typed, upper-cased with Locale.ROOT so the device locale cannot change
        // the letters. For random 550000 and password "abc", the hashed input is "550000abc".
        // checkToken and bindDevice send this same field, so it must be built from the same random
        // value that goes into the QR payload.
        token = Sha256.getSHA256(random + etWifiPsd.getText().toString()).
                substring(0, 32).toUpperCase(Locale.ROOT);
        LogUtil.e(token);
        // The bitmap is 12dp smaller than the container on each side length so it fits inside it.
        // If generation returns null, the image view keeps its previous content.
        Bitmap bitmap = Util.generateQRCode(json.toString(), height - DisplayUtil.dip2px(mBaseActivity, 12), height - DisplayUtil.dip2px(mBaseActivity, 12));
        if (bitmap != null) {
            ivQrcode.setImageBitmap(bitmap);
        }
    }

    /**
     * Binds the device to the user with the given product key, device name and token. It is the
     * common end point of the QR, soft-AP and discovery paths.
     */
    private void bindDevice(final String pk, final String dn, final String tk) {
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", pk);
        params.put("deviceName", dn);
        params.put("token", tk);
        // Built without an explicit scheme, unlike the other requests here, so the builder's
        // default applies.
        IoTRequest request = new IoTRequestBuilder().setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8").setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("error:" + e.getMessage());
                        // Any transport failure ends the attempt on the failure screen.
                        errView(getString(R.string.connect_failed));
                        // getMessage may be null, hence the null check. Only a host-resolution
                        // failure gets the extra network-error toast.
                        if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 200 is success. The other codes decide which failure text is
                        // shown.
                        if (200 == ioTResponse.getCode()) {
                            org.json.JSONObject resp = (org.json.JSONObject) ioTResponse.getData();
                            // optString gives an empty string if the response has no iotId.
                            mIotId = resp.optString("iotId");
                            // Asks the video SDK to bind its device object again. The result is
                            // only logged and does not affect the flow.
                            IPCManager.getInstance().getDevice(mIotId).reBind(new IPanelCallback() {
                                @Override
                                public void onComplete(boolean isOk, Object data) {
                                    LogUtil.e("是否rebind" + isOk);
                                }
                            });
                            // The three follow-up calls start 2.5 s after the bind result. Only
                            // setPushTime leads to the finished screen.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setPushNum();
                                    // Stores the TimeZone ID, a comma, then DateUtil's offset
                                    // string in its false-flag form, as the device's "TimeZone"
                                    // setting.
                                    KanJiaDeviceSettings.getInstance().updateSettings(mIotId, "TimeZone", TimeZone.getDefault().getID() + "," + DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(), false), false);
                                    setPushTime();
                                }
                            }, 2500);

                        } else {
                            // 6221 is shown with the connect_device_offline text.
                            if (ioTResponse.getCode() == 6221) {
                                errView(getString(R.string.connect_device_offline));
                            } else if (ioTResponse.getCode() == 2064 || ioTResponse.getCode() == 6618) {
                                // For 2064 or 6618 the failure text is filled in by request, which
                                // asks the app server about this device.
                                request(pk, dn);
                            } else {
                                errView(getString(R.string.connect_failed));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts productKey, deviceName and the short region id to "bydevice/queryuser". The response's
     * "message" field goes into the bind-error text.
     */
    private void request(String pk, String dn) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productKey", pk);
        params.put("deviceName", dn);
        params.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("bydevice/queryuser", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    // optString returns an empty string when "message" is absent, so the text then
                    // carries nothing in that slot.
                    String message = json.optString("message");
                    errView(String.format(getString(R.string.connect_device_bind_err), message));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable replies and failed requests use the same bind-error text with an
                    // empty slot.
                    errView(String.format(getString(R.string.connect_device_bind_err), ""));
                }
            }

            @Override
            public void onFailure(int code) {
                errView(String.format(getString(R.string.connect_device_bind_err), ""));
            }
        });
    }

    /**
     * Tracks whether the activity is between onResume and onPause. Delayed soft-AP work reads it
     * so it does not open settings or join hotspots while the screen is hidden.
     */
    private boolean isForeground = true;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        isForeground = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        isForeground = false;
    }

    /**
     * Runs after the user confirms the device has scanned the QR. The token must already exist
     * from showConnectTwoTwo, because checkTimer's first tick calls checkToken at once.
     */
    private void showConnectQRTwoThree() {
        llConnectOne.setVisibility(View.GONE);
        llConnectTwoTwo.setVisibility(View.GONE);
        llConnectType.setVisibility(View.VISIBLE);
        imgConnectType.startAnimation(rotate);
        countDownTimer.start();
        isConnect = true;
        checkTimer.start();
    }

    /**
     * Asks the cloud whether a device has reported the QR token. Failures and non-200 replies do
     * nothing, and the next checkTimer tick tries again.
     */
    private void checkToken() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        IoTRequest request = new IoTRequestBuilder().setPath("/awss/token/check")
                .setScheme(Scheme.HTTPS).setApiVersion("1.0.9")
                .setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() == 200) {
                            // Stops polling before binding, so a later tick cannot start a second
                            // bind for the same token.
                            checkTimer.cancel();
                            org.json.JSONObject resp = (org.json.JSONObject) ioTResponse.getData();
                            if (resp != null && resp instanceof org.json.JSONObject) {
                                String pk = resp.optString("productKey");
                                String dn = resp.optString("deviceName");
                                // The product key and device name come from the cloud's reply, not
                                // from the intent, while the token is the locally built one.
                                bindDevice(pk, dn, token);

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs once local discovery has found the device. It shows step two's progress panel, starts
     * the countdown, and after 1 s asks the SDK for the device's token.
     */
    private void showEthFindTwoThree() {
        showConnectTwo();
        llConnectOne.setVisibility(View.GONE);
        llConnectTwoTwo.setVisibility(View.GONE);
        llConnectType.setVisibility(View.VISIBLE);
        imgConnectType.startAnimation(rotate);
        countDownTimer.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the intent's product key and device name, 120000 ms and 5000 ms as the
                // SDK's timing arguments. Failure is only logged, so the countdown's timeout
                // screen ends a failed attempt.
                LocalDeviceMgr.getInstance().getDeviceToken(mBaseActivity, productKey, deviceName, 60 * 2 * 1000, 5000, new IOnDeviceTokenGetListener() {
                    @Override
                    public void onSuccess(String s) {
                        bindDevice(productKey, deviceName, s);
                    }

                    @Override
                    public void onFail(String s) {
                        LogUtil.e("reason" + s);
                    }
                });
            }
        }, 1000);

    }

    /**
     * Called after every processed hotspot scan. It switches the UI 2 s later and starts soft-AP
     * provisioning at once for the intent's product key.
     */
    private void showConnectHotsTwoThree() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                showConnectTwo();
                llConnectOne.setVisibility(View.GONE);
                llConnectTwoTwo.setVisibility(View.GONE);
                llConnectType.setVisibility(View.VISIBLE);
                // If errView already ran during the 2 s delay, the spinner and countdown are not
                // restarted, so the failure stays visible.
                if (!tvCountdownType.getText().toString().equals(getString(R.string.connect_failed))) {
                    imgConnectType.startAnimation(rotate);
                    countDownTimer.start();
                }
            }
        }, 2000);
        ProvisionConfigParams configParams = new ProvisionConfigParams();
        // Set on the shared provisioning configuration before the device is registered and
        // provisioning starts.
        configParams.enableGlobalCloudToken = true;
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(configParams);
        DeviceInfo device = new DeviceInfo();
        device.productKey = productKey;
        // Forces the soft-AP link type, so the SDK provisions through the device's hotspot.
        device.linkType = "ForceAliLinkTypeSoftAP";
        RegionInfo regionInfo = new RegionInfo();
        // Integer.parseInt throws NumberFormatException if the stored short region id is not a
        // decimal integer.
        regionInfo.shortRegionId = Integer.parseInt(RegionManager.getStoredShortRegionId());
        device.regionInfo = regionInfo;

        AddDeviceBiz.getInstance().setDevice(device);
        AddDeviceBiz.getInstance().startAddDevice(mBaseActivity, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean passed, DCErrorCode errorCode) {
                LogUtil.e("参数检测回调" + errorCode);
            }

            @Override
            public void onProvisionPrepare(int stage) {
                LogUtil.e("配网准备阶段" + stage);
                // At stage 1 the SDK gets the SSID and password as typed, with 63 as the third
                // argument. From then on back() asks before leaving.
                if (stage == 1) {

                    AddDeviceBiz.getInstance().toggleProvision(tvWifiName.getText().toString().trim()
                            , etWifiPsd.getText().toString(), 63);
                    isConnect = true;
                }
            }

            @Override
            public void onProvisioning() {
                LogUtil.e("配网中");
                // 2 s after provisioning starts, if the screen is visible, the phone joins the
                // scanned hotspot. With no match, the user is sent to Wi-Fi settings with a naming
                // hint.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isForeground) {
                            if (wifi != null) {
                                // Joins the matched device hotspot as an open network.
                                manager.connectOpenWifi(wifi);
                            } else {
                                ToastUtil.ToastLong(getApplicationContext(), String.format(getString
                                        (R.string.connect_nohots_prompt), "adh_" + productKey+ "_..."));
                                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), SETTING_WIFI_ID_SUCCESS);
                            }
                        }
                    }
                }, 2000);

            }

            @Override
            public void onProvisionStatus(ProvisionStatus status) {
                LogUtil.e("状态" + status);
                // Stored so the countdown's onTick can tell when the SDK is waiting for the user
                // to join the device hotspot.
                connectStatus = status.code();
                // No action here; the countdown tick handles this state with its prompt at 50
                // seconds left.
                if (status == ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP) {

                } else if (status == ProvisionStatus.DEVICE_SUPPORT_SERVICE) {
                    // 重新连接配网前的wifi
                    wiFiAdmin.connectWifi(currentNetworkId);
                }
            }

            // Final soft-AP result. A null result or failure ends on the failure screen, and a
            // result for another device name is ignored.
            @Override
            public void onProvisionedResult(boolean isSuccess, final DeviceInfo deviceInfo, DCErrorCode errorCode) {
                if (deviceInfo == null) {
                    errView(getString(R.string.connect_failed));
                    return;
                }

                // Results for other device names return without changing the screen, so the
                // countdown keeps running for the expected device.
                if (!deviceName.equals(deviceInfo.deviceName)) {
                    return;
                }
                if (!isSuccess) {
                    errView(getString(R.string.connect_failed));
                    return;
                }
                // Saved only after success, so initView and the settings-return handler can later
                // restore the password for this SSID.
                PreferenceUtils.getInstance().setStirngValue("wifi_name", tvWifiName.getText().toString().trim());
                PreferenceUtils.getInstance().setStirngValue("wifi_password", etWifiPsd.getText().toString());
                // The token for binding comes from the device found by provisioning, with its own
                // product key and device name. Failure is only logged.
                LocalDeviceMgr.getInstance().getDeviceToken(mBaseActivity, deviceInfo.productKey, deviceInfo.deviceName, 60 * 2 * 1000, 5000, new IOnDeviceTokenGetListener() {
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
     * Success state. isBind lets a return from Wi-Fi settings also navigate on, and isConnect
     * false lets back close without asking. After 1 s the "/thing/add" channel is notified with
     * the iotId and the main screen opens on "device".
     */
    private void showConnectThree() {
        isBind = true;
        isConnect = false;
        // Stops the countdown so its onFinish cannot replace the success screen with a timeout.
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
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelManager.getInstance().notify("/thing/add", mIotId);
                KanJiaMain.startAct(mBaseActivity, "device");
            }
        }, 1000);
    }

    /**
     * Set by showConnectThree; onActivityResult checks it before moving to the main screen.
     */
    private boolean isBind = false;
    /**
     * Last provisioning status code. findEth sets it to 100, and only the SAP-waiting code makes
     * the countdown prompt the user.
     */
    private int connectStatus = 202;

    /**
     * Moves back one level: from step one the screen closes, and from the QR panel it returns to
     * step one. From the progress panel it asks first while connecting, else closes.
     */
    private void back() {
        if (llConnectOne.getVisibility() == View.VISIBLE) {
            finish();
        } else if (llConnectTwoTwo.getVisibility() == View.VISIBLE) {
            showConnectOne();
        } else {
            if (isConnect) {
                showCancelDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Back is sent to back() and the method returns false for every key. Since super is not
     * called, the activity's own back handling is not started from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                back();
                break;
        }
        return false;
    }

    /**
     * Exit confirmation while provisioning is under way. Yes finishes the activity, so onDestroy
     * stops the timers and SDK work; no only closes the dialog.
     */
    private void showCancelDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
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
     * Routes the step buttons, the title bar's back area and the Wi-Fi switch link.
     */
    @OnClick({R.id.btn_find_next, R.id.ll_left, R.id.btn_sao_next, R.id.tv_switch_wifi, R.id.btn_hotspot_next, R.id.btn_qrcode_next})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_next:
                showEthFindDialog();
                break;
            case R.id.ll_left:
                back();
                break;
            case R.id.btn_qrcode_next:
                // An empty password, counted before trimming, needs confirmation first; then the
                // QR flow continues with flag 2.
                if (!TextUtils.isEmpty(etWifiPsd.getText().toString())) {
                    showConnectTwo();
                    showConnectTwoTwo();
                    hideInput();
                } else {
                    hideInput();
                    showNoPasswordDialog(2);
                }
                break;
            case R.id.btn_sao_next:
                // The user has let the device scan the QR, so polling starts.
                showConnectQRTwoThree();
                break;
            case R.id.btn_hotspot_next:
                // The hotspot path goes ahead only when FloatWindowManager reports the floating
                // window as allowed or shown; otherwise nothing happens here.
                if (FloatWindowManager.getInstance().applyOrShowFloatWindow(mBaseActivity)) {
                    if (!TextUtils.isEmpty(etWifiPsd.getText().toString())) {
                        showLoadingView();
                        // Remembers the current network so the phone can rejoin it when the SDK
                        // reports DEVICE_SUPPORT_SERVICE.
                        currentNetworkId = wiFiAdmin.getNetworkId();
                        manager.scanWifi();
                        // Marks the next scan result as the one onWifiChanged should process.
                        isClick = true;
                        hideInput();
                    } else {
                        hideInput();
                        showNoPasswordDialog(1);
                    }

                }
                break;
            case R.id.tv_switch_wifi:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // On return, message 2 refreshes the SSID and the saved password.
                startActivityForResult(intent, SETTING_WIFI_ID);
                break;
        }
    }

    /**
     * Confirmation before local discovery; only yes starts findEth.
     */
    private void showEthFindDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(R.string.eth_find_prompt);
                        TextView yes = holder.getView(R.id.btn_yes);
                        yes.setText(getResources().getString(R.string.confirm));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                findEth();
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
     * Shown when local discovery times out. Both buttons only dismiss, leaving the screen on step
     * one so the user can try another way.
     */
    private void showEthErrorFindDialog(){
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(R.string.eth_find_error);
                        TextView yes = holder.getView(R.id.btn_yes);
                        yes.setText(getResources().getString(R.string.confirm));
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
    /**
     * Lets the user go on with an empty password. flag 1 repeats the hotspot button's steps, and
     * any other value repeats the QR button's.
     */
    private void showNoPasswordDialog(final int flag) {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setText(R.string.wifi_network_prompt);
                        TextView yes = holder.getView(R.id.btn_yes);
                        yes.setText(getResources().getString(R.string.confirm));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (flag == 1) {
                                    showLoadingView();
                                    currentNetworkId = wiFiAdmin.getNetworkId();
                                    manager.scanWifi();
                                    isClick = true;
                                    dialog.dismiss();
                                } else {
                                    showConnectTwo();
                                    showConnectTwoTwo();
                                    dialog.dismiss();
                                }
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
     * Searches the local network with every DiscoveryType and ethFindDownTimer as a 7 s deadline.
     * If neither a match nor the deadline arrives, the loading view stays shown.
     */
    private void findEth(){
        showLoadingView();
        ethFindDownTimer.start();
        EnumSet<DiscoveryType> discoveryTypes = EnumSet.allOf(DiscoveryType.class);
        LocalDeviceMgr.getInstance().startDiscovery(mBaseActivity, discoveryTypes, null, new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> list) {
                LogUtil.e("DeviceAddBusiness", "--发现设备--" + JSON.toJSONString(list));
                boolean flag = false;
                for(int i =0;i<list.size();i++){
                    // Product key must match exactly, while the intent's device name only has to
                    // be part of the found name. Any match in the batch sets flag.
                    if (list.get(i).productKey.equals(productKey)&&list.get(i).deviceName.contains(deviceName)){
                        flag = true;
                    }
                }
                if(flag){
                    // Stops discovery and its deadline before moving to step two, so the timeout
                    // dialog cannot appear after a match.
                    connectStatus = 100;
                    ethFindDownTimer.cancel();
                    hideLoadingView();
                    LocalDeviceMgr.getInstance().stopDiscovery();
                    showEthFindTwoThree();
                }

            }
        });
    }
    /**
     * Hides the soft keyboard. peekDecorView returns null if the window has no decor view yet, and
     * then nothing is done.
     */
    private void hideInput(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if(null != v){
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * resultCode is not read; each branch re-checks the live state it depends on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPSREQUEST) {
            if (!GPSUtil.isOPen(mBaseActivity)) {
                showGPSDialog();
            } else {
                tvWifiName.setText(wiFiAdmin.getWiFiName());
            }
        } else if (requestCode == SETTING_WIFI_ID) {
            // The SSID and password are refreshed through the handler's message 2.
            handler.sendEmptyMessage(2);
        } else if (requestCode == SETTING_WIFI_ID_SUCCESS) {
            // If binding finished while the user was in settings, navigation to the main screen
            // happens 2 s after return; otherwise nothing is done.
            if (isBind) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChannelManager.getInstance().notify("/thing/add", mIotId);
                        KanJiaMain.startAct(mBaseActivity, "device");

                    }
                }, 2000);
            }
        }
    }

    /**
     * Toggle state for the password field's end icon; the first tap sets it to false.
     */
    private boolean isHideFirst = true;

    /**
     * The EditText must have a right compound drawable, index 2, or the width and bounds reads
     * fail. That drawable's bounds are reused for the biyan icon so both sit in the same place.
     */
    private void pwdOnTouch() {
        final Drawable[] compoundDrawables = etWifiPsd.getCompoundDrawables();
        final int eyeWidth = compoundDrawables[2].getBounds().width();
        final Drawable drawableOpen = getResources().getDrawable(R.drawable.biyan);
        drawableOpen.setBounds(compoundDrawables[2].getBounds());
        etWifiPsd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //眼睛图标的左边界
                    float leftEdge = v.getWidth() - eyeWidth - etWifiPsd.getPaddingRight();
                    float rightEdge = v.getWidth();
                    float bottomEdge = v.getHeight();
                    //获取点击的坐标
                    float x = event.getX();
                    float y = event.getY();

                    //判断触摸点是否在眼睛图标范围内
                    boolean isInnerWidth = (x < rightEdge) && (x > leftEdge);
                    boolean isInnerHeight = y > 0 && y < bottomEdge;
                    if (isInnerWidth && isInnerHeight) {
                        isHideFirst = !isHideFirst;
                        // When isHideFirst is true the original icon returns and
                        // HideReturnsTransformationMethod shows the text plainly. When false,
                        // biyan is shown and the text is masked.
                        if (isHideFirst) {
                            etWifiPsd.setCompoundDrawables(null, null, compoundDrawables[2], null);
                            etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            etWifiPsd.setCompoundDrawables(null, null, drawableOpen, null);
                            etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false lets the EditText keep handling the touch, so focus and the
                // cursor still work.
                return false;
            }
        });
    }

    /**
     * Connection changes need no action on this screen.
     */
    @Override
    public void onConnectChanged(boolean isWorked) {
    }

    /**
     * Gate for onWifiChanged. Set by the hotspot button or the no-password dialog, and cleared on
     * the first result, so only one scan per click is processed.
     */
    private boolean isClick = false;

    /**
     * Looks for the device hotspot in the scan. Names must contain "adh_" + productKey, split into
     * exactly three parts on "_", and have a third part within the device name with its
     * underscores removed. Provisioning starts even with no match.
     */
    @Override
    public void onWifiChanged(final List<IWifi> results) {
        if (!isClick) {
            return;
        }
        isClick = false;
        if (results != null && results.size() > 0) {
            LogUtil.e(results.toString());
            for (int i = 0; i < results.size(); i++) {
                if (results.get(i).name().contains("adh_" + productKey)) {
                    String[] str = results.get(i).name().split("_");
                    String device = deviceName.replaceAll("_", "");
                    // For product key "pk1" and device name "dev_01", the name "adh_pk1_dev01"
                    // splits into three parts and "dev01" is found in "dev01", so it matches. The
                    // last match in the list wins.
                    if (str.length == 3 && device.contains(str[2])) {
                        wifi = results.get(i);
                        LogUtil.e("scan---" + wifi.name());
                    }
                }
            }
        }
        showConnectHotsTwoThree();
    }

    /**
     * Hotspot picked from the last processed scan. While it is null, the soft-AP path asks the
     * user to join through Wi-Fi settings.
     */
    private IWifi wifi;
    /**
     * Network id saved before scanning, rejoined when provisioning reports DEVICE_SUPPORT_SERVICE.
     */
    private int currentNetworkId = 0;

    /**
     * Wi-Fi state changes need no action on this screen.
     */
    @Override
    public void onStateChanged(State state) {

    }
}
