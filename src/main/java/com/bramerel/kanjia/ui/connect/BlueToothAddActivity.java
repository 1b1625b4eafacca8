/*
 * Walks the user through adding a device in three stages (Wi-Fi credentials, provisioning, binding
 * to the account), with the step indicators switched by showConnectOne, showConnectTwo and
 * showConnectThree. Tapping next starts a worker thread that keeps broadcasting the SSID, password
 * and device name as BLE manufacturer data split into one to three packets, while AddDeviceBiz
 * runs provisioning and a 120-second countdown bounds the attempt. A successful provisioning
 * result saves the Wi-Fi credentials for prefilling, fetches a device token, stops broadcasting
 * and binds the token through the IoT API client; a device already bound to someone else triggers
 * a lookup of its owner. The timeout, a failed provisioning result and bind errors other than a
 * hostname-lookup failure end in errView, while isConnect and isBind decide whether back asks for
 * confirmation and whether a returning result opens the main screen.
 */
package com.bramerel.kanjia.ui.connect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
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

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.GPSUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.WiFiAdmin;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueToothAddActivity extends BaseActivity {


    /**
     * Loaded in initView, started when provisioning begins, and cleared by errView or
     * showConnectThree.
     */
    private Animation rotate;
    /**
     * Set in initData and kept so the next button can fetch the LE advertiser again if it was
     * unavailable at creation.
     */
    private BluetoothAdapter mBluetoothAdapter;

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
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
    @BindView(R.id.ll_connect_one)
    LinearLayout llConnectOne;
    @BindView(R.id.img_connect_type)
    ImageView imgConnectType;
    @BindView(R.id.tv_countdown_type)
    TextView tvCountdownType;
    @BindView(R.id.ll_connect_type)
    LinearLayout llConnectType;
    @BindView(R.id.tv_connect_prompt)
    TextView tvConnectPrompt;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.et_wifi_psd)
    EditText etWifiPsd;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv_switch_wifi)
    TextView tvSwitchWifi;

    private String productKey;        //设备productkey
    private String deviceName;        //设备name
    private String netType;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult, so they must stay
     * distinct.
     */
    private static int GPSREQUEST = 1001;
    private static int SETTING_WIFI_ID = 1002;
    private static int SETTING_WIFI_ID_SUCCESS = 1003;
    /**
     * Source of the current SSID shown in tvWifiName and sent to the device; set in initData
     * before initView reads it.
     */
    private WiFiAdmin wiFiAdmin;
    /**
     * Created once in initView, started in showConnectHotsTwoThree and cancelled by errView,
     * showConnectThree and onDestroy.
     */
    private CountDownTimer countDownTimer;

    //是否正在配网
    private boolean isConnect = false;

    //是否绑定成功
    private boolean isBind = false;

    /**
     * The extra keys written here must match the ones initData reads, or the product key, device
     * name and net type arrive as null.
     */
    public static void startAct(Activity activity, String productKey, String deviceName, String netType) {
        Intent intent = new Intent();
        intent.putExtra("net_type", netType);
        intent.putExtra("product_key", productKey);
        intent.putExtra("device_name", deviceName);
        intent.setClass(activity, BlueToothAddActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Message 2 is sent after returning from the Wi-Fi settings screen, so the SSID label is
     * refreshed on the main thread and the saved password is filled in only when the new SSID
     * matches the saved one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                LogUtil.e("Choose onWifiConnected", wiFiAdmin.getGateway());
                tvWifiName.setText(wiFiAdmin.getWiFiName());
                if (PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())) {
                    etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
                    // Places the cursor after the filled password; the length is read again from
                    // preferences, so it matches the text just set.
                    etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
                }
            }
        }
    };

    /**
     * Null while Bluetooth is off at lookup time and after onDestroy; start and stop copy it to a
     * local first so a concurrent reset cannot null it between the check and the call.
     */
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    /**
     * Only logs; the same callback instance is passed to start and stop, which is how the platform
     * matches a stop request to the running advertisement.
     */
    private AdvertiseCallback mAdvertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            if (settingsInEffect != null) {
                LogUtil.e("onStartSuccess TxPowerLv=" + settingsInEffect.getTxPowerLevel() + " mode="
                        + settingsInEffect.getMode() + " timeout=" + settingsInEffect.getTimeout());
            } else {
                LogUtil.e("onStartSuccess, settingInEffect is null");
            }
            LogUtil.e("onStartSuccess settingsInEffect" + settingsInEffect);
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            LogUtil.e("onStartFailure errorCode" + errorCode);
            if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
                LogUtil.e("正在连接的，无法再次连接");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE) {
                // The message refers to the advertising payload limit; add() keeps each packet of
                // manufacturer data at 25 bytes or fewer.
                LogUtil.e("数据大于31个字节");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
                LogUtil.e("不支持此功能");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR) {
                LogUtil.e("由于内部错误操作失败");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
                LogUtil.e("未能开始广播，没有广播实例");
            }

        }
    };

    /**
     * Called from the UI thread and the worker thread alike; does nothing if the advertiser was
     * never obtained or has been cleared.
     */
    private void stopAdvertise() {
        BluetoothLeAdvertiser advertiser = mBluetoothLeAdvertiser;
        if (advertiser != null)
            advertiser.stopAdvertising(mAdvertiseCallback);
    }

    /**
     * Each call starts a non-connectable advertisement with timeout 0, which the platform treats
     * as no time limit, so it runs until stopAdvertise is called.
     */
    private void startAdvertise(byte[] assetbated) {
        BluetoothLeAdvertiser advertiser = mBluetoothLeAdvertiser;
        if (advertiser != null)
            advertiser.startAdvertising(createAdvSettings(false, 0), createAdvertiseData(assetbated), mAdvertiseCallback);
    }

    /**
     * 生成一个 Settings.
     * @param connectable 是否可连接
     * @param timeout     最大广播时长，单位毫秒，最大180000
     * @return Settings
     */
    public static AdvertiseSettings createAdvSettings(boolean connectable, int timeout) {
        // Balanced mode with high transmit power; connectable and timeout come from the caller,
        // and startAdvertise passes false and 0.
        AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED);       // 模式
        builder.setConnectable(connectable);            // 可连接
        builder.setTimeout(timeout);                    // 超时
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH); // 高发射功率
        return builder.build();
    }

    /**
     * 生成 AdvertiseData
     * @param value 厂商数据
     * @return AdvertiseData
     */
    public static AdvertiseData createAdvertiseData(byte[] value) {
        AdvertiseData.Builder builder = new AdvertiseData.Builder();
        // Puts the whole packet under manufacturer ID 61166; the receiver tells packets apart by
        // the two ASCII digits that add() prefixes to each one.
        builder.addManufacturerData(61166, value);
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initView, which writes to bound views, and initData must run
        // first because initView reads wiFiAdmin.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_add);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The timer, worker thread, advertising, provisioning and token polling are all stopped
        // here so none of them calls back into a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mThread != null) {
            isOverThread = false;
            mThread.interrupt();
            mThread = null;

        }
        // Must run before mBluetoothLeAdvertiser is cleared; otherwise stopAdvertise would find
        // null and leave the advertisement running.
        stopAdvertise();
        AddDeviceBiz.getInstance().stopAddDevice();
        LocalDeviceMgr.getInstance().stopGetDeviceToken();
        mBluetoothLeAdvertiser = null;
        super.onDestroy();
    }

    /**
     * Prepares the rotating progress animation, shows the current SSID, prefills the password
     * saved after the last successful provisioning to the same SSID, and then shows stage one.
     */
    private void initView() {
        tvTitle.setText(R.string.add_device);
        rotate = AnimationUtils.loadAnimation(this, R.anim.add_connecting);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        tvWifiName.setText(wiFiAdmin.getWiFiName());
        // A stored password is reused only when the stored name equals the current SSID exactly.
        if (PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())) {
            etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
            etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
        }
        showConnectOne();
        initCountTimer();
        pwdOnTouch();
    }

    /**
     * Reads the launch extras and looks up the LE advertiser; when location is off, the GPS dialog
     * opens first.
     */
    private void initData() {
        wiFiAdmin = WiFiAdmin.getInstance(mBaseActivity);
        if (!GPSUtil.isOPen(BlueToothAddActivity.this)) {
            showGPSDialog();
        }
        if (getIntent() != null) {
            productKey = getIntent().getStringExtra("product_key");
            deviceName = getIntent().getStringExtra("device_name");
            netType = getIntent().getStringExtra("net_type");
        }
        final BluetoothManager mBluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // The platform returns null here while Bluetooth is off; the next-button handler fetches
        // it again once Bluetooth is on.
        mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
    }

    /**
     * Turns the right-hand compound drawable of the password field into a show/hide toggle;
     * requires that drawable to exist with bounds set, since its width defines the tap area.
     */
    private void pwdOnTouch() {
        final Drawable[] drawables = etWifiPsd.getCompoundDrawables();
        final int eyeWidth = drawables[2].getBounds().width(); // eye drawable width
        final Drawable drawableOpen = getResources().getDrawable(R.drawable.biyan);
        // The alternate icon takes the same bounds so swapping drawables does not shift the text.
        drawableOpen.setBounds(drawables[2].getBounds());
        etWifiPsd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Hit area spans from the left edge of the icon (width minus icon width minus
                    // right padding) to the right edge; on a 600-px field with a 48-px icon and
                    // 20-px padding, x must lie between 532 and 600.
                    float start = view.getWidth() - eyeWidth - etWifiPsd.getPaddingRight();
                    float end = view.getWidth();
                    float y = view.getHeight();
                    float x = motionEvent.getX();
                    float y1 = motionEvent.getY();
                    if ((x < end) && (x > start) && y1 > 0 && y1 < y) {
                        // true shows plain text with the layout's original icon; false masks the
                        // text and shows the biyan icon.
                        isHideFirst = !isHideFirst;
                        if (isHideFirst) {
                            etWifiPsd.setCompoundDrawables(null, null, drawables[2], null);
                            etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            etWifiPsd.setCompoundDrawables(null, null, drawableOpen, null);
                            etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false lets the EditText keep handling the touch, so focus and cursor
                // placement still work.
                return false;
            }
        });
    }

    /**
     * 第一阶段 开始配网
     */
    private void showConnectOne() {
        // Highlights step 1, greys steps 2 and 3, and shows the credentials panel instead of the
        // progress panel.
        imgBuzhou1.setBackgroundResource(R.drawable.bt_yes);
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

    /**
     * 初始化倒计时
     */
    private void initCountTimer() {
        // 120000 ms in 1000 ms ticks, matching the 120 passed to toggleProvision.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left: 87400 ms shows 87 followed by the R.string.second text.
                tvCountdownType.setText(millisUntilFinished / 1000 + getString(R.string.second));
            }

            @Override
            public void onFinish() {
                // Reaching the end without showConnectThree having cancelled the timer counts as a
                // timeout.
                errView(getString(R.string.connect_timeout));
            }
        };
    }

    /**
     * 拷贝 byte数组
     * @param original 源数组
     * @param from     起始位置
     * @param len      拷贝长度
     * @return 拷贝出的新数组
     */
    public static byte[] subBytes(byte[] original, int from, int len) {
        // Copies original[from .. from + len - 1] into a new array; callers must keep from + len
        // within original.length, otherwise the copy throws ArrayIndexOutOfBoundsException, and a
        // negative len throws NegativeArraySizeException.
        byte[] bytes = new byte[len];
        for (int i = from; i < from + len; i++) {
            bytes[i - from] = original[i];
        }
        return bytes;
    }

    /**
     * An informational dialog whose two buttons both just dismiss it.
     */
    private void showEthErrorFindDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView tvMessage = holder.getView(R.id.message);
                        tvMessage.setText(R.string.hots_find_error);
                        TextView tvYes = holder.getView(R.id.btn_yes);
                        tvYes.setText(getResources().getString(R.string.confirm));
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
        // Still off means the dialog is shown again, so the flow cannot go on without location;
        // once on, the SSID label is refreshed.
        if (requestCode == GPSREQUEST) {
            if (!GPSUtil.isOPen(mBaseActivity)) {
                showGPSDialog();
            } else {
                tvWifiName.setText(wiFiAdmin.getWiFiName());
            }
        } else if (requestCode == SETTING_WIFI_ID) {
            // Routes the SSID refresh through the handler's message 2, which also fills the saved
            // password.
            handler.sendEmptyMessage(2);
        } else if (requestCode == SETTING_WIFI_ID_SUCCESS) {
            // Opens the main screen two seconds after this result only when binding has already
            // succeeded.
            if (isBind) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KanJiaMain.startAct(mBaseActivity, "device");
                        ChannelManager.getInstance().notify("/thing/add", "add");
                    }
                }, 2 * 1000);
            }
        }
    }

    /**
     * 定位开关弹出框
     */
    private void showGPSDialog() {
        // setOutCancel(false) keeps the dialog open on outside taps, so the user must either open
        // location settings or leave the activity.
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView tvMessage = holder.getView(R.id.message);
                        tvMessage.setText(R.string.please_open_gps);
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent viewIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                // The result comes back to onActivityResult under GPSREQUEST,
                                // which re-checks location.
                                startActivityForResult(viewIntent, GPSREQUEST);
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BlueToothAddActivity.this.finish();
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
     * 配网错误提示页面
     */
    private void errView(String msg) {
        // Shared failure path: stops the broadcast thread and advertising, clears isConnect so
        // back exits without a prompt, cancels the timer and shows the failed icon with the given
        // message.
        if (mThread != null) {
            isOverThread = false;
            mThread.interrupt();
            mThread = null;

        }
        stopAdvertise();
        isConnect = false;
        // Also reached from the timer's own onFinish; cancelling a finished timer is harmless.
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        imgConnectType.setBackgroundResource(R.drawable.connect_failed);
        tvCountdownType.setText(msg);
        tvConnectPrompt.setText(R.string.add_failed);
    }

    /**
     * 第二阶段 配网
     */
    private void showConnectTwo() {
        // Greys step 1, highlights step 2 and leaves step 3 grey.
        imgBuzhou1.setBackgroundResource(R.drawable.bt_no);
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
     * 第二阶段 连接状态，开始配网
     */
    private void showConnectHotsTwoThree() {
        // Switches to the progress panel, starts the spinner and the 120-second timer, and then
        // starts provisioning through AddDeviceBiz with the device described below.
        showConnectTwo();
        llConnectOne.setVisibility(View.GONE);
        llConnectType.setVisibility(View.VISIBLE);
        imgConnectType.startAnimation(rotate);
        countDownTimer.start();
        DeviceInfo info = new DeviceInfo();
        info.productKey = productKey;
        info.protocolVersion = "2.0";
        info.linkType = "ForceAliLinkTypeQR";
        // setDevice must come before startAddDevice so the provisioning run uses this product key
        // and link type.
        AddDeviceBiz.getInstance().setDevice(info);

        AddDeviceBiz.getInstance().startAddDevice(mBaseActivity, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean b, DCErrorCode dcErrorCode) {
                // 参数检测回调
                LogUtil.e("参数检测回调" + dcErrorCode);
            }

            @Override
            public void onProvisionPrepare(int i) {
                // 配网准备阶段
                LogUtil.e("配网准备阶段" + i);
                // Credentials are handed over only when the prepare stage reports 1; other values
                // are just logged.
                if (i == 1) {
                    AddDeviceBiz.getInstance().toggleProvision(tvWifiName.getText().toString().trim(), etWifiPsd.getText().toString(), 120);
                    // From here back asks for confirmation instead of closing at once.
                    isConnect = true;
                }
            }

            @Override
            public void onProvisioning() {
                // 配网中
                LogUtil.e("配网中");
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                // 配网中附加状态
                LogUtil.e("状态" + provisionStatus);
                if (provisionStatus == ProvisionStatus.QR_PROVISION_READY) {
                    LogUtil.e("状态" + ProvisionStatus.QR_PROVISION_READY.message());
                }
            }

            @Override
            public void onProvisionedResult(boolean isSuccess, final DeviceInfo deviceInfo, DCErrorCode dcErrorCode) {
                // 配网结果回调
                if (!isSuccess || deviceInfo == null) {
                    // A failed result or a missing DeviceInfo ends the attempt; the product key
                    // and name of a successful result come from deviceInfo rather than from the
                    // launch extras.
                    errView(getString(R.string.connect_failed));
                    return;
                }
                //配网成功 存储wifi 和密码
                PreferenceUtils.getInstance().setStirngValue("wifi_name", tvWifiName.getText().toString().trim());
                // Saved only on success, so initView and the handler prefill only a password that
                // has worked for this SSID.
                PreferenceUtils.getInstance().setStirngValue("wifi_password", etWifiPsd.getText().toString());

                // Polls for the device's bind token with the values 2 * 60 * 1000 and 5 * 1000;
                // the listener continues the flow only on success.
                LocalDeviceMgr.getInstance().getDeviceToken(mBaseActivity, deviceInfo.productKey, deviceInfo.deviceName, 2 * 60 * 1000, 5 * 1000, new IOnDeviceTokenGetListener() {
                    @Override
                    public void onSuccess(String s) {
                        // 获取token成功
                        LogUtil.e("token" + s);
                        // The device has joined the network, so the BLE broadcast loop is stopped
                        // before binding.
                        if (mThread != null) {
                            isOverThread = false;
                            mThread.interrupt();
                            mThread = null;
                        }
                        stopAdvertise();
                        bindDevice(deviceInfo.productKey, deviceInfo.deviceName, s);
                    }

                    // Only logs; the attempt then ends through the countdown's timeout unless
                    // something else finishes it.
                    @Override
                    public void onFail(String s) {
                        // 获取token失败
                        LogUtil.e("reason" + s);

                    }
                });
            }
        });
    }

    /**
     * 设备绑定
     */
    private void bindDevice(String productKey, String deviceName, String token) {

        // The three values the bind call sends; the token is the one received from getDeviceToken.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("token", token);
        // Bind request to /awss/token/user/bind with API version 1.0.8 and iotAuth, sent through
        // the IoT API client.
        IoTRequest executeRequest = new IoTRequestBuilder().setPath("/awss/token/user/bind").setApiVersion("1.0.8")
                .setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(executeRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                // Both callbacks post their work to mHandler so view updates and errView run on
                // the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.e("error:" + e.getMessage());
                        // A hostname-resolution failure shows only a network-error toast and
                        // leaves the progress screen running, so the countdown still bounds the
                        // attempt; other exceptions end it through errView.
                        if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                                }
                            });
                        } else {
                            errView(getString(R.string.connect_failed));
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {


                        // 200 finishes the flow, 6221 reports the device offline, 2064 and 6618
                        // mean the device is already bound and trigger an owner lookup, and any
                        // other code is a generic failure.
                        if (200 == ioTResponse.getCode()) {
                            // 绑定成功
                            showConnectThree();
                        } else if (ioTResponse.getCode() == 6221) {//离线

                            errView(getString(R.string.connect_device_offline));
                        } else if (ioTResponse.getCode() == 2064 || ioTResponse.getCode() == 6618) {  //已绑定
                            // 设备被他人绑定
                            request(productKey, deviceName);
                        } else {
                            errView(getString(R.string.connect_failed));
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询设备已绑定的用户
     */
    private void request(String productKey, String deviceName) {
        // Queries who the device is bound to, using the same product key and device name plus the
        // current short region ID.
        HashMap<String, Object> params = new HashMap<>();

        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("regionId", IoTSmart.getShortRegionId());

        // Every outcome of this lookup ends in errView with the bind-error message; only the
        // account text filled into it differs.
        KanJiaAPIGet_Post_Factory.getInstance().post("bydevice/queryuser", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject object = new JSONObject(msg);
                    // optString yields an empty string when the response has no message field, so
                    // the formatted text simply leaves that part blank.
                    String message = object.optString("message");
                    errView(String.format(getString(R.string.connect_device_bind_err), message));
                } catch (JSONException e) {
                    e.printStackTrace();
                    errView(String.format(getString(R.string.connect_device_bind_err), ""));
                }
            }

            @Override
            public void onFailure(int code) {
                // A failed lookup still reports the bind error, with an empty account.
                errView(String.format(getString(R.string.connect_device_bind_err), ""));
            }
        });
    }

    /**
     * 第三阶段 绑定成功，添加完成
     */
    private void showConnectThree() {
        // Marks the device bound and clears isConnect, stops the timer and spinner, and highlights
        // step 3 while greying steps 1 and 2.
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

        imgBuzhou1.setBackgroundResource(R.drawable.bt_no);
        tvBuzhou1.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber1.setTextColor(getResources().getColor(R.color.gray_8f9));
        tvNumber1.setBackgroundResource(R.drawable.kongxin_gray_radius);

        // Waits two seconds so the done state is visible, then notifies listeners of the addition
        // and opens the device tab of the main screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelManager.getInstance().notify("/_thing/event/notify", "add");
                KanJiaMain.startAct(mBaseActivity, "device");
            }
        }, 2 * 1000);
    }

    /**
     * Handles the next button, the back area in the title bar and the switch-Wi-Fi link.
     */
    @OnClick({R.id.btn_next, R.id.ll_left, R.id.tv_switch_wifi})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:

                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    // With Bluetooth off the tap only requests enabling it and shows a prompt; the
                    // user has to tap next again once it is on.
                    if (!adapter.isEnabled()) {
                        ToastUtil.ToastDefult(mBaseActivity, R.string.bluetooth_open_prompt);
                        adapter.enable();
                    } else {
                        // An empty password stops the flow before any broadcast starts.
                        if (TextUtils.isEmpty(etWifiPsd.getText().toString())) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.please_wifi_password);
                            return;
                        }
                        // Re-arms the loop flag, since errView or token success may have cleared
                        // it during an earlier attempt on this screen.
                        isOverThread = true;
                        hideInput();
                        if (mBluetoothLeAdvertiser == null) {
                            // Covers the case where Bluetooth was off in initData and the
                            // advertiser lookup returned null.
                            mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
                        }
                        add();
                    }
                }
                break;
            case R.id.ll_left:
                back();
                break;
            case R.id.tv_switch_wifi:
                // Returns under SETTING_WIFI_ID so the SSID and saved password are refreshed after
                // the user changes networks.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, SETTING_WIFI_ID);
                break;
        }
    }

    /**
     * The broadcast loop started by add(); it is interrupted and cleared by errView, by token
     * success and by onDestroy.
     */
    private Thread mThread;
    /**
     * Written on the main thread and read by the worker loop, hence volatile; false ends the loop
     * at its next check.
     */
    private volatile boolean isOverThread = true;

    /**
     * 将 WiFi 信息按 25 字节一包分成 1~3 个广播包，循环轮流广播
     */
    private void add() {
        // Payload is the text "s:<ssid>,p:<password>,d:<deviceName>" in the platform's default
        // charset; len adds the two-byte packet prefix.
        byte[] byte_ssid = ("s:" + tvWifiName.getText().toString().trim() + ",p:" + etWifiPsd.getText().toString() + ",d:" + deviceName).getBytes();
        //打包广播数据
        int len = 2 + byte_ssid.length;

        // One packet when prefix plus payload is at most 25 bytes; for SSID "Home", password
        // "abc12345" and device name "D1" the payload is 22 bytes, len is 24, and the single
        // packet is "11" followed by the payload.
        if (len <= 25) {
            final byte[] broadcast_body = ("11s:" + tvWifiName.getText().toString().trim() + ",p:" + etWifiPsd.getText().toString() + ",d:" + deviceName).getBytes();
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Re-sends the same packet every second, restarting advertising each time,
                    // until the flag is cleared or the thread is interrupted.
                    while (isOverThread) {
                        LogUtil.e("线程执行");
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        try {
                            stopAdvertise();
                            startAdvertise(broadcast_body);
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                            break;
                        }
                    }
                }
            });
            mThread.start();
        } else if (len + 2 <= 50) {

            // Two packets when len is at most 48: the first 25 bytes of "21"+payload, then "22"
            // plus the rest; a 36-byte payload gives len 38, so the second packet is 2 + 13 = 15
            // bytes.
            final byte[] broadcast_body = ("21s:" + tvWifiName.getText().toString().trim() + ",p:" + etWifiPsd.getText().toString() + ",d:" + deviceName).getBytes();
            byte[] symbol_02 = "22".getBytes();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(symbol_02, 0, symbol_02.length);
            // Skips the first 25 bytes, which already went into the first packet; with len at most
            // 48 the second packet is at most 25 bytes.
            byte[] tail = subBytes(broadcast_body, 25, broadcast_body.length - 25);
            stream.write(tail, 0, tail.length);
            final byte[] symbol_02_broadcast = stream.toByteArray();
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isOverThread) {
                        LogUtil.e("线程执行");
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        try {
                            stopAdvertise();
                            // The first packet is cut again from broadcast_body on every pass; the
                            // second was built once above.
                            startAdvertise(subBytes(broadcast_body, 0, 25));
                            Thread.sleep(1 * 1000);
                            stopAdvertise();
                            startAdvertise(symbol_02_broadcast);
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                            break;
                        }
                    }
                }
            });
            mThread.start();
        } else if (len + 4 <= 75) {

            // Three packets when len is at most 71: bytes 0-24 of "31"+payload, then "32" plus
            // bytes 25-47, then "33" plus bytes 48 to the end.
            final byte[] broadcast_body = ("31s:" + tvWifiName.getText().toString().trim() + ",p:" + etWifiPsd.getText().toString() + ",d:" + deviceName).getBytes();
            byte[] symbol_02 = "32".getBytes();
            byte[] symbol_03 = "33".getBytes();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(symbol_02, 0, symbol_02.length);
            // Always 23 bytes, so with its two-byte prefix the middle packet is exactly 25; since
            // this branch needs len above 48, bytes 25-47 exist.
            byte[] middle = subBytes(broadcast_body, 25, 23);
            stream.write(middle, 0, middle.length);
            final byte[] s_0 = stream.toByteArray();

            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            stream1.write(symbol_03, 0, symbol_03.length);
            // From byte 48 to the end; len between 49 and 71 gives a tail of 1 to 23 bytes, so the
            // last packet holds 3 to 25 bytes.
            byte[] tail = subBytes(broadcast_body, 48, broadcast_body.length - 48);
            stream1.write(tail, 0, tail.length);
            final byte[] s_1 = stream1.toByteArray();

            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isOverThread) {
                        LogUtil.e("线程执行");
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        try {
                            // Each packet is advertised for about one second before the next
                            // replaces it, so a full cycle of three takes about three seconds.
                            stopAdvertise();
                            startAdvertise(subBytes(broadcast_body, 0, 25));
                            Thread.sleep(1 * 1000);
                            stopAdvertise();
                            startAdvertise(s_0);
                            Thread.sleep(1 * 1000);
                            stopAdvertise();
                            startAdvertise(s_1);
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                            break;
                        }
                    }
                }
            });
            mThread.start();
        } else {
            // Credentials longer than three packets can carry are rejected here, and the return
            // skips the progress screen.
            ToastUtil.ToastDefult(mBaseActivity, R.string.connect_failed);
            return;
        }
        // Reached only after a broadcast thread has been started, so provisioning and the
        // countdown begin alongside the broadcast.
        showConnectHotsTwoThree();
    }


    /**
     * 隐藏输入法
     */
    private void hideInput() {
        // Uses peekDecorView so no decor view is created just to get a window token; nothing
        // happens if there is none yet.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same confirmation logic as the title-bar back
        // area.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听手机返回键
            back();
        }
        return false;
    }

    private void back() {
        // Leaves at once unless provisioning is underway, in which case the user must confirm.
        if (!isConnect) {
            finish();
        } else {
            showCancelDialog();
        }
    }

    /**
     * 取消添加
     */
    private void showCancelDialog() {
        // Confirming finishes the activity, and onDestroy then stops provisioning, broadcasting
        // and token polling; cancelling only closes the dialog.
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(R.string.prompt));
                        TextView tvMessage = holder.getView(R.id.message);
                        tvMessage.setText(getResources().getString(R.string.confirm_to_exit));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BlueToothAddActivity.this.finish();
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
     * Starts true, so the first tap on the icon masks the password and shows the biyan icon.
     */
    private boolean isHideFirst = true;

}
