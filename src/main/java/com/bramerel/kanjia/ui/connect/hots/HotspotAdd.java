/*
 * Adds a camera to the user's account through the camera's own Wi-Fi hotspot. The screen reads the
 * hotspot and the home network from its launch intent, runs SoftAP provisioning, fetches a device
 * token, binds the device, then applies push and time-zone settings before opening the naming
 * screen. Control passes through SDK callbacks in this order: add, onProvisionedResult, the token
 * listener, bindDevice, then a delayed step that runs setPushNum and setPushTime, whose callbacks
 * end in showConnectThree. Each failure path ends in errView, which shares the timer, the spinner
 * and the isConnect flag with the success path. A 120-second timer shows a timeout if neither is
 * reached.
 */
package com.bramerel.kanjia.ui.connect.hots;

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
import com.bramerel.kanjia.bean.ScanWifiBean;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.WiFiAdmin;
import com.bramerel.kanjia.tool.wifimanager.IWifi;
import com.bramerel.kanjia.tool.wifimanager.IWifiManager;
import com.bramerel.kanjia.tool.wifimanager.Wifi;
import com.bramerel.kanjia.tool.wifimanager.WifiManager;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.setting.AddSetDeviceName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * WI-FI热点连接设备
 */
public class HotspotAdd extends BaseActivity {

    /**
     * Spinner image: add starts the rotation on it, and errView stops and hides it.
     */
    @BindView(R.id.img_connect_type)
    ImageView imgConnectType;
    @BindView(R.id.img_flag)
    ImageView imgFlag;
    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * Loaded in initView, which must run before add starts it.
     */
    private Animation rotate;
    private ScanWifiBean wifiBean;
    /**
     * Two-minute limit on the whole add flow, built in initCountTimer. It is cancelled in errView,
     * in showConnectThree and by the cancel dialog's confirm button.
     */
    private CountDownTimer countDownTimer;
    private IWifiManager manager;
    private WiFiAdmin wiFiAdmin;
    private IWifi wifi;
    private String wifiName;
    private String wifiPassword;
    private int wifiNetworkId;
    /**
     * True from add until errView or showConnectThree. back uses it to choose between closing at
     * once and asking for confirmation.
     */
    private boolean isConnect = false;
    /**
     * productKey and deviceName are first taken from the hotspot name in initData. They are
     * replaced by the provisioned device's values once a matching result arrives, and deviceName
     * also filters provisioning results.
     */
    private String productKey;
    private String deviceName;
    /**
     * Stays empty until bindDevice gets a 200 response. The push settings, the naming screen and
     * the home-page notice all use the iotId stored here.
     */
    private String mIotId = "";

    /**
     * 设置推送时区
     */
    private void setPushTime() {
        // The request body is a fastjson object whose inner map becomes the params. iotIdList
        // holds only this device, and timeZone is the default zone's raw offset, which excludes
        // daylight saving, formatted by DateUtil with the true flag.
        JSONObject object = new JSONObject();
        List<String> list = new ArrayList<>();
        list.add(mIotId);
        object.put("iotIdList", list);
        object.put("timeZone", DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(), true));

        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/message/center/timezone/add")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(object.getInnerMap())
                .build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        // Both callbacks post to mHandler before touching the UI. The failure path and every
        // response code both lead to showConnectThree, so this call's result never stops the add
        // from finishing.
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                LogUtil.d("onFailure");
                // Any failure still moves on to the success screen, because the device is already
                // bound.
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
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        int code = response.getCode();
                        LogUtil.e("设置推送时区进入");
                        // A non-200 code only adds a toast; both branches go on to
                        // showConnectThree.
                        if (code != 200) {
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
     * 设置推送条数
     */
    private void setPushNum() {
        Map<String, Object> request = new HashMap<>();
        request.put("iotId", mIotId);
        request.put("eventType", 1);
        request.put("eventInterval", 30);

        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/vision/customer/bizevent/config/set")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(request)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        // This call runs next to setPushTime but never changes the flow: a failure or a non-200
        // code only shows a network error toast.
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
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
     * The extra keys set here must match the ones read in initData. wifiBean describes the device
     * hotspot, and wifiNetworkId is the home network the phone reconnects to once the device
     * reports DEVICE_SUPPORT_SERVICE.
     */
    public static void startAct(Activity from, String wifiname, String password, int wifiNetworkId, ScanWifiBean wifiBean) {
        Intent it = new Intent();
        it.putExtra("wifi_name", wifiname);
        it.putExtra("wifi_password", password);
        it.putExtra("wifiNetworkId", wifiNetworkId);
        it.putExtra("wifis", wifiBean);
        it.setClass(from, HotspotAdd.class);
        from.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_search_device);
        ButterKnife.bind(this);
        // Order matters here: add reads productKey and the Wi-Fi credentials set by initData, and
        // it starts countDownTimer and rotate, which initCountTimer and initView create.
        initData();
        initCountTimer();
        initView();
        add();
    }

    /**
     * 添加即配网
     */
    private void add() {
        // Marking the flow active first means a back press shows the confirm dialog while
        // provisioning runs.
        isConnect = true;
        countDownTimer.start();
        imgConnectType.startAnimation(rotate);
        ProvisionConfigParams provisionConfigParams = new ProvisionConfigParams();
        provisionConfigParams.enableGlobalCloudToken = true;
        // The configuration is installed on the shared ProvisionConfigCenter before setDevice and
        // startAddDevice, so it is in place for this run.
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(provisionConfigParams);
        final DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = productKey;
        // Forces the SoftAP link type, which matches the device hotspot that onProvisioning joins.
        deviceInfo.linkType = "ForceAliLinkTypeSoftAP";
        RegionInfo regionInfo = new RegionInfo();
        // The stored short region id must be a decimal integer string, because Integer.parseInt
        // throws NumberFormatException for anything else.
        regionInfo.shortRegionId = Integer.parseInt(RegionManager.getStoredShortRegionId());
        deviceInfo.regionInfo = regionInfo;
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        AddDeviceBiz.getInstance().startAddDevice(mBaseActivity, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean isOk, DCErrorCode error) {
                LogUtil.e("参数检测回调" + error);
            }

            @Override
            public void onProvisionPrepare(int type) {
                LogUtil.e("配网准备阶段" + type);
                // Only prepare type 1 hands the home network name and password to the SDK; other
                // types are only logged.
                if (type == 1) {
                    AddDeviceBiz.getInstance().toggleProvision(wifiName, wifiPassword, 63);
                    isConnect = true;
                }
            }

            @Override
            public void onProvisioning() {
                LogUtil.e("配网中");
                // The device's open hotspot is joined 2 seconds after provisioning starts. Because
                // the join is posted on mHandler, the cancel dialog's confirm button drops it if
                // it is still pending.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manager.connectOpenWifi(wifi);
                    }
                }, 2000);
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                LogUtil.e("状态" + provisionStatus);
                // The SAP_NEED_USER_TO_CONNECT_DEVICE_AP branch is empty, since onProvisioning
                // already schedules the hotspot join. DEVICE_SUPPORT_SERVICE switches the phone
                // back to the home network by its saved network id.
                if (provisionStatus == ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP) {

                } else if (provisionStatus == ProvisionStatus.DEVICE_SUPPORT_SERVICE) {
                    wiFiAdmin.connectWifi(wifiNetworkId);
                }
            }

            @Override
            public void onProvisionedResult(boolean isSuccess, final DeviceInfo deviceInfo, DCErrorCode error) {
                LogUtil.e("配网结果" + deviceInfo);
                // A failed result or a null device ends the flow with the generic connect failed
                // message.
                if (!isSuccess || deviceInfo == null) {
                    errView(getString(R.string.connect_failed));
                    return;
                }
                // When the hotspot name gave a device name, a result whose deviceName does not
                // contain it is dropped silently: the screen does not change and the timer keeps
                // running. For example, with deviceName "cam01", a result named "xcam01y" passes
                // and "cam02" is ignored. An empty device name accepts any result.
                if (TextUtils.isEmpty(HotspotAdd.this.deviceName)) {
                } else {
                    if (!deviceInfo.deviceName.contains(HotspotAdd.this.deviceName)) {
                        return;
                    }
                }
                productKey = deviceInfo.productKey;
                deviceName = deviceInfo.deviceName;
                // The home network credentials are saved only after a matching device has been
                // provisioned.
                PreferenceUtils.getInstance().setStirngValue("wifi_name", wifiName);
                PreferenceUtils.getInstance().setStirngValue("wifi_password", wifiPassword);
                //重新获取的token
                LocalDeviceMgr.getInstance().getDeviceToken(mBaseActivity, deviceInfo.productKey, deviceInfo.deviceName,
                        120 * 1000, 5 * 1000, new IOnDeviceTokenGetListener() {
                            // A token feeds bindDevice with the provisioned productKey and
                            // deviceName. onFail only logs, so a failed lookup ends the flow only
                            // when countDownTimer finishes.
                            @Override
                            public void onSuccess(String token) {
                                LogUtil.e("token" + token);
                                bindDevice(deviceInfo.productKey, deviceInfo.deviceName, token);
                            }

                            @Override
                            public void onFail(String reason) {
                                LogUtil.e("reason" + reason);
                            }
                        }
                );
            }
        });
    }

    /**
     * 绑定
     */
    private void bindDevice(final String productKey, final String deviceName, String token) {
        Map<String, Object> request = new HashMap<>();
        request.put("productKey", productKey);
        request.put("deviceName", deviceName);
        request.put("token", token);

        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(request)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        // Unlike the other two requests, no scheme is set here. Both callbacks post to mHandler
        // before touching views.
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("error:" + e.getMessage());
                        // A host-lookup failure adds a network error toast before the common
                        // connect failed screen. Any other exception, or a null message, shows
                        // only the failure screen.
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
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A response code of 200 reads the iotId and continues. 6221 shows the
                        // device offline message; 2064 or 6618 asks the server who holds the
                        // device through request; any other code shows connect failed.
                        if (200 != ioTResponse.getCode()) {
                            if (ioTResponse.getCode() == 6221) {
                                errView(getString(R.string.connect_device_offline));
                            } else {
                                if (ioTResponse.getCode() ==  2064 || ioTResponse.getCode() == 6618) {
                                    request(productKey, deviceName);
                                } else {
                                    errView(getString(R.string.connect_failed));
                                }
                            }
                        } else {
                            // The data is cast to org.json.JSONObject, and optString yields an
                            // empty string when iotId is absent.
                            org.json.JSONObject object = (org.json.JSONObject) ioTResponse.getData();
                            mIotId = object.optString("iotId");
                            // The result of reBind is only logged, and the flow goes on without
                            // waiting for it.
                            IPCManager.getInstance().getDevice(mIotId).reBind(new IPanelCallback() {
                                @Override
                                public void onComplete(boolean isOk, Object device) {
                                    LogUtil.e("是否rebind" + isOk);
                                }
                            });
                            // The push and settings calls start 2.5 seconds after binding. This
                            // delayed step is the only route to showConnectThree, so confirming
                            // the cancel dialog inside that window, which clears mHandler, leaves
                            // the device bound without opening the naming screen.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setPushNum();
                                    // The TimeZone setting is the default zone's ID, a comma, then
                                    // the raw offset formatted by DateUtil with the false flag.
                                    // For example, it is "Europe/Berlin," followed by that
                                    // formatted text.
                                    KanJiaDeviceSettings.getInstance().updateSettings(mIotId, "TimeZone", TimeZone.getDefault().getID() + "," + DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(), false), false);
                                    setPushTime();
                                }
                            }, 2500);
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断是否绑定
     *
     * @param productKey
     * @param deviceName
     */
    private void request(String productKey, String deviceName) {
        // Reached only for bind codes 2064 and 6618. Every outcome ends in errView with the
        // connect_device_bind_err text: its argument is the server's message on success and empty
        // on failure.
        HashMap<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("bydevice/queryuser", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onFailure(int errorCode) {
                errView(String.format(getString(R.string.connect_device_bind_err), ""));
            }

            @Override
            public void onSuccess(String response) {
                // The server's message text fills the bind error. A parse failure fills it with an
                // empty text.
                try {
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    String me = object.optString("message");
                    errView(String.format(getString(R.string.connect_device_bind_err), me));
                } catch (JSONException e) {
                    e.printStackTrace();
                    errView(String.format(getString(R.string.connect_device_bind_err), ""));
                }
            }
        });
    }

    private void initData() {

        wifiBean = (ScanWifiBean) getIntent().getSerializableExtra("wifis");
        wifiName = getIntent().getStringExtra("wifi_name");
        wifiPassword = getIntent().getStringExtra("wifi_password");
        // A missing network id defaults to 0.
        wifiNetworkId = getIntent().getIntExtra("wifiNetworkId", 0);
        wifi = Wifi.create(wifiBean);
        // The hotspot name, split on underscores, must have at least three parts, or the indexing
        // throws ArrayIndexOutOfBoundsException. For example, "cam_pk1_dev9" gives productKey
        // "pk1" and deviceName "dev9", and any parts after the third are ignored.
        String name[] = wifi.name().split("_");
        productKey = name[1];
        deviceName = name[2];
        manager = WifiManager.create(mBaseActivity);
        wiFiAdmin = WiFiAdmin.getInstance(mBaseActivity);
    }

    private void initView() {
        tvTitle.setText(R.string.adding_camera);
        rotate = AnimationUtils.loadAnimation(this, R.anim.add_connecting);
        // A linear interpolator makes the spinner turn at a steady speed, with no easing at each
        // loop.
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        imgFlag.setBackgroundResource(R.drawable.wifi_add);
    }

    private void initCountTimer() {

        // Runs for 120000 ms with 1000 ms ticks. onTick does nothing, and onFinish shows the
        // timeout screen unless errView or showConnectThree has cancelled the timer first.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                errView(getString(R.string.connect_timeout));
            }
        };
    }

    /**
     * 添加错误显示
     *
     * @param msg
     */
    private void errView(String msg) {
        // Leaves the screen open in the failed state. Clearing isConnect lets back close it at
        // once, cancelling the timer keeps a later timeout from overwriting the message, and the
        // spinner is stopped and hidden. A repeated call only re-applies this state with the
        // newest message.
        isConnect = false;
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        imgConnectType.setVisibility(View.INVISIBLE);
        imgFlag.setBackgroundResource(R.drawable.add_failed);
        tvType.setText(msg);
    }

    /**
     * 连接成功，进入联网状态
     */
    private void showConnectThree() {
        // Opens the naming screen with mIotId, an empty string, and the provisioned productKey and
        // deviceName, then finishes this screen before broadcasting the add.
        isConnect = false;
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        tvType.setText(R.string.connect_done);
        AddSetDeviceName.startAct(mBaseActivity, mIotId, getString(R.string.ilook_netword_camera), "", productKey, deviceName);
        finish();
        /**
         * 设备添加成功，通知首页刷新
         */
        ChannelManager.getInstance().notify("/thing/add", mIotId);
    }

    @OnClick({R.id.ll_left})
    public void OnClick(View v) {
        // Only the ll_left back area is bound to this handler; any other id falls through to the
        // default case.
        switch (v.getId()) {
            case R.id.ll_left:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back, and the method returns false for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    private void back() {
        // While provisioning is active, back asks for confirmation; after an error or a timeout,
        // it closes straight away.
        if (!isConnect) {
            finish();
        } else {
            showCancelDialog();
        }
    }

    /**
     * 显示退出添加弹窗
     */
    private void showCancelDialog() {
        // Built on the general_dialog layout, with the title and message filled in convertView.
        // Choosing no only dismisses the dialog and leaves provisioning running.
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        ((TextView) holder.getView(R.id.title))
                                .setText(getResources().getString(R.string.prompt));
                        ((TextView) holder.getView(R.id.message))
                                .setText(getResources().getString(R.string.confirm_to_exit));

                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Confirming stops provisioning, the timer and pending posts,
                                // then closes the screen.
                                countDownTimer.cancel();
                                AddDeviceBiz.getInstance().stopAddDevice();
                                LocalDeviceMgr.getInstance().stopGetDeviceToken();
                                mHandler.removeCallbacksAndMessages(null);
                                HotspotAdd.this.finish();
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
                .setDimAmount(0.3f) //调节灰色背景透明度[0-1]
                .setGravity(Gravity.CENTER) //居中弹出
                .show(getSupportFragmentManager());
    }
}
