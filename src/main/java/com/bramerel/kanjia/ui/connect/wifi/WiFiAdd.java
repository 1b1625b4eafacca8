/*
 * Runs the Wi-Fi pairing screen for a camera. It reads the product key, device name, Wi-Fi
 * credentials and token from the launching intent, then starts provisioning and a two-minute
 * countdown that ticks every three seconds. With a product key, the device token comes from local
 * discovery. Without one, each tick asks the cloud to turn the passed token into a product key and
 * device name. Both paths end in bindDevice, which binds the device and, after a delay, sets event
 * push, time zone and message time zone before opening the naming screen. Errors and the
 * countdown's end go to errView.
 */
package com.bramerel.kanjia.ui.connect.wifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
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
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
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
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.setting.AddSetDeviceName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * Pairing state is kept in fields shared across asynchronous callbacks. Callbacks from the IoT API
 * client post their view work through mHandler before touching views.
 */
public class WiFiAdd extends BaseActivity {

    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;

    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;

    @BindView(R.id.img_connect_type)
    ImageView imgConnectType;
    @BindView(R.id.img_flag)
    ImageView imgFlag;
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * True while pairing runs. back() asks for confirmation only while it is true. add() sets it,
     * and errView and showConnectThree clear it.
     */
    private boolean isConnect=false;

    /**
     * Created in initCountTimer and started in add(), so initCountTimer must run first or add()
     * would hit a null field.
     */
    private CountDownTimer countDownTimer;
    /**
     * Filled from the intent in initData. An empty productKey selects token mode, where checkToken
     * polls the cloud and passes its own names to bindDevice without changing these fields.
     */
    private String deviceName,productKey,wifiName,wifiPassword,token;
    /**
     * Set from the bind reply. setPushNum, setPushTime, the time-zone update and showConnectThree
     * all read it, so they must run after a successful bind.
     */
    private String mIotId;

    /**
     * The extra keys must match those read in initData. The name and password arguments are stored
     * as wifi_name and wifi_password.
     */
    public static void startAct(Activity activity,String deviceName,String productKey,String name,String password,String token){
        Intent intent=new Intent();
        intent.putExtra("product_key",productKey);
        intent.putExtra("device_name",deviceName);
        intent.putExtra("wifi_name",name);
        intent.putExtra("wifi_password",password);
        intent.putExtra("token", token);
        intent.setClass(activity,WiFiAdd.class);
        activity.startActivity(intent);
    }

    /**
     * Loaded in initView and started on imgConnectType by add().
     */
    private Animation rotate;

    /**
     * The order matters: initData fills the fields, initCountTimer builds the timer, and initView
     * loads the animation, all before add() uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_search_device);
        ButterKnife.bind(this);
        initData();
        initCountTimer();
        initView();
        add();
    }

    /**
     * Wired to ll_left by WiFiAdd_ViewBinding through a debouncing listener.
     */
    @OnClick({R.id.ll_left})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                back();
                break;
        }
    }

    /**
     * The back key goes through back(). The method returns false for every key, so it does not
     * report the key as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            back();
        return false;
    }

    /**
     * When no pairing is running, the screen closes at once; otherwise the user is asked first.
     */
    private void back() {
        if (!isConnect) {
            finish();
            return;
        }
        showCancelDialog();
    }

    @Override
    protected void onDestroy() {

        // Network callbacks already sent can still arrive after this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Stops the provisioning and local token lookup that add() starts. This also runs in token
        // mode, where neither was started.
        AddDeviceBiz.getInstance().stopAddDevice();
        LocalDeviceMgr.getInstance().stopGetDeviceToken();
        super.onDestroy();
    }

    /**
     * Yes dismisses the dialog and finishes, leaving onDestroy to stop the timer and the SDK work.
     * No only dismisses, and pairing keeps running.
     */
    private void showCancelDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.prompt));
                        ((TextView) holder.getView(R.id.message)).setText(getResources().getString(R.string.confirm_to_exit));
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
     * 通过productKey配网
     */
    private void add() {
        // isConnect is set first so back() asks for confirmation from here on. The timer and
        // animation start even without a product key; in that case the timer ticks alone drive
        // pairing through checkToken.
        isConnect = true;
        countDownTimer.start();
        imgConnectType.startAnimation(rotate);
        // Without a product key nothing is provisioned here, and binding depends on checkToken
        // finding the device.
        if (!TextUtils.isEmpty(productKey)){
            ProvisionConfigParams provisionConfigParams = new ProvisionConfigParams();
            provisionConfigParams.enableGlobalCloudToken = true;
            ProvisionConfigCenter.getInstance().setProvisionConfiguration(provisionConfigParams);

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.productKey = productKey;
            deviceInfo.protocolVersion = "2.0";
            deviceInfo.linkType = "ForceAliLinkTypeQR";
            //设置云区域id
            RegionInfo regionInfo = new RegionInfo();
            // Integer.parseInt throws NumberFormatException when the stored short region id is
            // null or not numeric, and that exception would propagate out of onCreate.
            regionInfo.shortRegionId = Integer.parseInt(RegionManager.getStoredShortRegionId());
            deviceInfo.regionInfo = regionInfo;
            AddDeviceBiz.getInstance().setDevice(deviceInfo);

            AddDeviceBiz.getInstance().startAddDevice(mBaseActivity, new IAddDeviceListener() {
                @Override
                public void onPreCheck(boolean success, DCErrorCode errorCode) {
                    LogUtil.e("参数检测回调" +errorCode);
                }

                @Override
                public void onProvisionPrepare(int stage) {
                    LogUtil.e("配网准备阶段" +stage);
                    // Only stage 1 acts: toggleProvision gets the intent's Wi-Fi name and password
                    // with 120 as its last argument. Other stages are only logged.
                    if (1 == stage) {
                        //监听到了设备的配网Wi-Fi热点，并且进行了密码输入，开始下一步的配网Provision
                        AddDeviceBiz.getInstance().toggleProvision(wifiName,wifiPassword,120);
                        isConnect=true;
                    }

                }

                @Override
                public void onProvisioning() {
                    LogUtil.e("配网中");
                }

                @Override
                public void onProvisionStatus(ProvisionStatus status) {
                    LogUtil.e("状态" +status);
                    if (ProvisionStatus.QR_PROVISION_READY == status) {
                        //配网已经准备好，可以开始给设备配网了
                        LogUtil.e("状态" +ProvisionStatus.QR_PROVISION_READY.message());
                    }
                }

                // The provisioning result is not read here. Success is picked up by the token
                // listener below, which calls bindDevice.
                @Override
                public void onProvisionedResult(boolean success, DeviceInfo deviceInfo, DCErrorCode errorCode) {
                }
            });
            // 60 * 2 * 1000 gives 120000, and 3000 follows it; these match the countdown's length
            // and tick in numbers. A token found here binds with the intent's product key and
            // device name.
            LocalDeviceMgr.getInstance().getDeviceToken(mBaseActivity, productKey, deviceName, 60 * 2 * 1000, 3000, new IOnDeviceTokenGetListener() {
                @Override
                public void onSuccess(String token) {
                    LogUtil.e("token" +token);
                    bindDevice(productKey,deviceName,token);
                }

                @Override
                public void onFail(String s) {
                    // A failure is only logged, so the screen keeps waiting until the countdown's
                    // onFinish shows the timeout message.
                    LogUtil.e("reason" +s);
                }
            });

        }

    }

    /**
     * 没有productKey时通过token查询设备
     */
    private void checkToken() {
        // Called on every countdown tick, but it returns at once when a product key exists. So
        // polling happens only in token mode, up to about forty requests over 120000 ms at 3000 ms
        // per tick.
        if (!TextUtils.isEmpty(productKey)){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        IoTRequest request = new IoTRequestBuilder().setPath("/awss/token/check")
                .setScheme(Scheme.HTTPS).setApiVersion("1.0.9").setAuthType("iotAuth").setParams(params).build(); // 创建IoRequest
        // 使用IoTAPIClient 发送请求， 并使用指定的Callback接收请求的应答
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() { // 开始接受服务器的反馈
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // 请求失败，e包含了失败的原因
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                // The reply is handled on mHandler before the timer or views are touched.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() == 200) {
                                // The first 200 reply stops the timer, which ends further polling
                                // and the timeout, before binding with the names from the reply.
                                countDownTimer.cancel();
                                org.json.JSONObject jsonObject = (org.json.JSONObject) response.getData();
                                if (jsonObject != null && jsonObject instanceof org.json.JSONObject) {
                                    // These locals shadow the fields, so the fields stay empty and
                                    // showConnectThree later passes the intent values.
                                    String productKey = jsonObject.optString("productKey");
                                    String deviceName = jsonObject.optString("deviceName");
                                    bindDevice(productKey,deviceName,token);
                                }

                        }
                    }
                });

            }
        });

    }

    /**
     * 绑定设备
     */
    private void bindDevice(String productKey,String deviceName,String token) {
        // The credentials are saved before the bind request, so they are stored whether or not
        // binding succeeds.
        PreferenceUtils.getInstance().setStirngValue("wifi_name", wifiName);
        PreferenceUtils.getInstance().setStirngValue("wifi_password", wifiPassword);
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("token", token);
        IoTRequest request = new IoTRequestBuilder().setPath("/awss/token/user/bind").setApiVersion("1.0.8").setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() { // 开始接受服务器的反馈
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                // 请求失败，e包含了失败的原因
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("error:" + e.getMessage());

                        // Only this DNS failure text gets a toast. Any failure shows the failure
                        // view.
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
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every non-200 code ends pairing. 6221 shows the offline message, and
                        // 2064 or 6618 call request() to build the bind error from a user name.
                        // Any other code shows the generic failure.
                        if (200 != ioTResponse.getCode()) {
                            if(ioTResponse.getCode()==6221)
                                errView(getString(R.string.connect_device_offline));
                            else if(ioTResponse.getCode()==2064 || ioTResponse.getCode()==6618)
                                request(productKey,deviceName);
                            else
                                errView(getString(R.string.connect_failed));

                            return;
                        }
                        // On 200 the data is read as an org.json object, and its iotId is kept for
                        // every later step.
                        final org.json.JSONObject jsonObject = (org.json.JSONObject) ioTResponse.getData();
                        mIotId = jsonObject.optString("iotId");
                        // The rebind outcome is only logged, and the flow goes on regardless.
                        IPCManager.getInstance().getDevice(mIotId).reBind(new IPanelCallback() {
                            @Override
                            public void onComplete(final boolean b, Object arg) {
                                LogUtil.e("是否rebind" +b);
                            }
                        });
                        // The follow-up setup runs 2500 ms after the bind reply. setPushNum and
                        // the time-zone update do not gate anything; setPushTime's callback is
                        // what moves on to the naming screen.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setPushNum();
                                KanJiaDeviceSettings.getInstance().updateSettings(mIotId,
                                        "TimeZone",
                                        TimeZone.getDefault().getID() + "," +DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(), false),false);
                                setPushTime();
                            }
                        },2500);
                    }
                });
            }
        });
    }

    /**
     * Reached only for bind codes 2064 and 6618, and every outcome ends in errView. A parsed reply
     * fills connect_device_bind_err with its message field. A parse error or a request failure
     * fills it with an empty string.
     */
    private void request(String productKey, String deviceName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("bydevice/queryuser", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    String username = jsonObject.optString("message");
                    errView(String.format(getString(R.string.connect_device_bind_err),username));
                } catch (JSONException e) {
                    e.printStackTrace();
                    errView(String.format(getString(R.string.connect_device_bind_err), ""));
                }
            }

            @Override
            public void onFailure(int i) {
                errView(String.format(getString(R.string.connect_device_bind_err),""));
            }
        });
    }

    /**
     * Ends pairing in the failure state. Clearing isConnect lets back() exit without asking.
     * Cancelling the timer keeps onFinish from replacing this message with the timeout text.
     */
    private void errView(String err) {
        isConnect=false;
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        imgConnectType.setVisibility(View.INVISIBLE);
        imgFlag.setBackgroundResource(R.drawable.add_failed);
        tvType.setText(err);
    }

    /**
     * Sends event settings for mIotId with eventType 1 and eventInterval 30. A failure or a
     * non-200 reply only shows a network toast and does not stop the flow.
     */
    private void setPushNum() {
        Map<String,Object> params = new HashMap<>();
        params.put("iotId",mIotId);
        params.put("eventType",1);
        params.put("eventInterval",30);
        IoTRequest request = new IoTRequestBuilder().setPath("/vision/customer/bizevent/config/set").setScheme(Scheme.HTTPS).setApiVersion("1.0.2").setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback(){

            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.e("main" + e.getMessage());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                LogUtil.e("main" + response.getCode());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() != 200){
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    }
                });
            }

        });
    }

    /**
     * Completion leads to showConnectThree() after any response and after any failure.
     */
    private void setPushTime() {
        // fastjson's JSONObject is used so that getInnerMap() can supply the parameter map. The
        // list holds only the newly bound mIotId.
        JSONObject jsonObject = new JSONObject();
        List<String> iotIds = new ArrayList<>();
        iotIds.add(mIotId);
        jsonObject.put("iotIdList", iotIds);
        jsonObject.put("timeZone",DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(),true));
        IoTRequest request = new IoTRequestBuilder().setPath("/message/center/timezone/add").setScheme(Scheme.HTTPS).setApiVersion("1.0.0").setAuthType("iotAuth").setParams(jsonObject.getInnerMap()).build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.add_time_err));
                        showConnectThree();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        if (response.getCode() == 200) {
                            showConnectThree();
                        } else {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.add_time_err);
                            showConnectThree();
                        }
                    }
                });

            }
        });
    }

    /**
     * Success path. Clearing isConnect and cancelling the timer stop the confirmation and the
     * timeout. The naming screen gets mIotId plus the productKey and deviceName fields, which are
     * empty in token mode. finish() only schedules the close, so the notify call after it still
     * runs.
     */
    private void showConnectThree() {
        isConnect = false;
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        tvType.setText(R.string.connect_done);
        AddSetDeviceName.startAct(mBaseActivity,mIotId,getString(R.string.ilook_netword_camera),"",productKey,deviceName);
        finish();
        ChannelManager.getInstance().notify("/thing/add",mIotId);
    }

    private void initCountTimer() {
        // 1000 * 60 * 2 gives 120000 ms total, with a tick every 1000 * 3 = 3000 ms. Each tick
        // calls checkToken, and the end shows the timeout through errView.
        countDownTimer = new CountDownTimer(1000 * 60 * 2, 1000 * 3) {//连接设备时间(连接两分钟后没有连接成功,会出现提示)
            @Override
            public void onTick(long l) {
                  checkToken();
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                errView(getString(R.string.connect_timeout));
            }
        };
    }

    private void initView() {
        tvTitle.setText(R.string.adding_camera);
        // The linear interpolator keeps the connecting spin at a steady speed. add() starts it.
        rotate = AnimationUtils.loadAnimation(this, R.anim.add_connecting);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        imgFlag.setBackgroundResource(R.drawable.wifi_add);
    }

    /**
     * A missing extra becomes null. TextUtils.isEmpty treats a null productKey as empty, which
     * selects token mode.
     */
    private void initData() {
        deviceName=getIntent().getStringExtra("device_name");
        productKey=getIntent().getStringExtra("product_key");
        wifiName=getIntent().getStringExtra("wifi_name");
        wifiPassword=getIntent().getStringExtra("wifi_password");
        token=getIntent().getStringExtra("token");
    }
}
