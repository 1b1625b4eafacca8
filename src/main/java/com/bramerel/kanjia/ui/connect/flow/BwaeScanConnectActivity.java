/*
 * Runs the binding step after a camera has been provisioned, driven by a 120 s CountDownTimer that
 * ticks every 3 s. Each tick either resolves productKey and deviceName from the provisioning token
 * or retries the time-window bind. A successful bind stops the timer and stores the iotId. In
 * short region "0" the flow then polls device properties through the shared settings listener
 * until an ICCID arrives and checks the SIM binding on the server; in other regions it sets push
 * config and time zone directly. On success both routes reach setPushTime and then
 * showConnectThree, which opens the naming screen, while failures end in errView.
 */
package com.bramerel.kanjia.ui.connect.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.setting.AddSetDeviceName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

public class BwaeScanConnectActivity extends BaseActivity {

    /**
     * Path of the account–device unbind API sent by requestUnbind.
     */
    public static final String UN_BIND = "/uc/unbindAccountAndDev";
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;//右面按钮
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;//右边按钮外层
    @BindView(R.id.img_connect_type)
    ImageView imgConnectType;//动画
    @BindView(R.id.img_flag)
    ImageView imgFlag;
    @BindView(R.id.tv_type)
    TextView tvType;

    private String netType = "";
    /**
     * Set from the intent; while empty, each tick calls checkToken to learn it from the token
     * instead of binding.
     */
    private String productKey = "";
    private String deviceName = "";
    /**
     * Filled from the successful bind reply and used by every later request and by the listener's
     * device filter.
     */
    private String mIotId = "";
    /**
     * Filled by the settings listener; while empty, property polling goes on.
     */
    private String iccid = "";
    /**
     * Provisioning token, read only by checkToken to look up the device.
     */
    private String token;
    /**
     * Cancelled by errView, by showConnectThree, on bind success and in onDestroy, so ticks never
     * outlive the screen.
     */
    private CountDownTimer countDownTimer;
    private Animation rotate;
    /**
     * Rough count of seconds elapsed: each 3 s tick adds 3 and each 2 s ICCID retry adds 2, so 120
     * lines up with the 120000 ms timer. Both the ICCID retry loop and the 6221 bind reply stop
     * waiting once it reaches 120.
     */
    private int iccidRequestTime;

    @Override
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * Registers the device's timezone with the message centre. Any HTTP response, 200 or not,
     * moves on to showConnectThree; a failure shows a toast and moves on as well.
     */
    private void setPushTime() {
        // The device list holds only this device, and the zone is built from the raw offset, which
        // by TimeZone's definition excludes daylight saving.
        JSONObject jsonObject = new JSONObject();
        List<String> iotIdList = new ArrayList();
        iotIdList.add(mIotId);
        jsonObject.put("iotIdList", iotIdList);
        jsonObject.put("timeZone", DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(), true));
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/message/center/timezone/add")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(jsonObject.getInnerMap())
                .build();
        // Both callbacks post to mHandler so the toast and the move to the next screen run on the
        // handler's thread rather than the client's callback thread.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("onFailure");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, BwaeScanConnectActivity.this.getResources().getString(R.string.add_time_err));
                        showConnectThree();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the response path hides the loading view; the failure path goes
                        // straight to the toast.
                        hideLoadingView();
                        int code = response.getCode();
                        LogUtil.e("设置推送时区进入");
                        if (code == 200) {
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
     * Sets the device's event push config with type 1 and interval 30; the flow never waits on it,
     * and only a non-200 or failed call shows a network toast.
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
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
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
     * The settings listener is a shared singleton, so replies for other devices are dropped by the
     * iotId check. It is registered in onResume and removed on requestIsSimBind success, in
     * showConnectThree or in onDestroy.
     */
    private KanJiaDeviceSettings.OnCallSetListener mOnCallListener = new KanJiaDeviceSettings.OnCallSetListener() {
        @Override
        public void onCallSet(KanJiaDeviceProperties deviceProperties, boolean code) {
            mHandler.post(new Runnable() {
                public void run() {
                    if (!deviceProperties.getIotId().equals(mIotId))  return;
                    iccid = deviceProperties.getSimCardCCID();
                    // Example: bind succeeds at tick 10, leaving the counter at 30 and the timer
                    // cancelled, so only retries add to it. After 45 empty replies it reaches 120,
                    // and the next reply falls through to requestIsSimBind even with an empty
                    // ICCID.
                    if (TextUtils.isEmpty(iccid) && iccidRequestTime < 120) {
                        iccidRequestTime = iccidRequestTime + 2;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Retries happen only in region "0", the same condition under
                                // which bindDevice chose this polling route.
                                if (IoTSmart.getShortRegionId().equals("0")) {
                                    KanJiaDeviceSettings.getInstance().getProperties(mIotId, false);
                                }
                            }
                        }, 2000);
                        return;
                    }
                    // Passes the device's simbind flag together with the name learned during
                    // binding.
                    requestIsSimBind(deviceProperties.getSimbind(), deviceName);
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume so property replies requested after binding reach this screen.
        KanJiaDeviceSettings.getInstance().registerOnCallSetListener(mOnCallListener);
    }

    /**
     * The extra keys must match the ones initData reads back.
     */
    public static void startAct(Activity mBaseActivity, String productKey, String deviceName, String netType, String token) {
        Intent intent = new Intent();
        intent.putExtra("net_type", netType);
        intent.putExtra("product_key", productKey);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("token", token);
        intent.setClass(mBaseActivity, BwaeScanConnectActivity.class);
        mBaseActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_search_device);
        ButterKnife.bind(this);
        // initData has to run first, because initView starts the timer and CountDownTimer calls
        // onTick right away, which reads productKey.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling keep the shared listener and pending ticks from calling
        // into a destroyed activity.
        KanJiaDeviceSettings.getInstance().unRegisterOnCallSetListener(mOnCallListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initCountTimer() {
        // 120000 ms with a 3000 ms interval gives about 40 ticks, each of which makes one bind or
        // token-check request and adds 3 to the counter.
        countDownTimer = new CountDownTimer(120000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!TextUtils.isEmpty(productKey)) {
                    bindDevice();
                } else {
                    checkToken();
                }
                iccidRequestTime = iccidRequestTime + 3;
            }

            @Override
            public void onFinish() {
                // Reaching the end without a bound device shows the timeout, and the counter is
                // reset.
                errView(getString(R.string.connect_timeout));
                iccidRequestTime = 0;
            }
        };
        countDownTimer.start();
    }

    private void checkToken() {
        // Guards against a call made after a token check has already filled productKey.
        if (!TextUtils.isEmpty(productKey)) return;

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        IoTRequest ioTRequest = new IoTRequestBuilder().setPath("/awss/token/check").setScheme(Scheme.HTTPS).setApiVersion("1.0.9").setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() == 200) {
                            // Polling goes on: once productKey is set, later ticks retry the
                            // bind after the first attempt below.
                            org.json.JSONObject data = (org.json.JSONObject) ioTResponse.getData();
                            if (data != null && data instanceof org.json.JSONObject) {
                                productKey = data.optString("productKey");
                                deviceName = data.optString("deviceName");
                                // Binds at once instead of waiting for the next tick.
                                bindDevice();
                            }
                        }
                    }
                });
            }
        });
    }

    private void errView(String errMessage) {
        // Stopping the timer here ends all polling, so any error view is final for this screen.
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        imgConnectType.setVisibility(View.INVISIBLE);
        imgFlag.setBackgroundResource(R.drawable.add_failed);
        tvType.setText(errMessage);
    }

    private void initView() {
        tvTitle.setText(R.string.add_device);
        // The linear interpolator keeps the connecting spinner turning at a constant speed.
        rotate = AnimationUtils.loadAnimation(this, R.anim.add_connecting);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        imgConnectType.startAnimation(rotate);
        // The timer starts last, after the views and animation are ready.
        initCountTimer();
    }

    private void bindDevice() {
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        IoTRequest ioTRequest = new IoTRequestBuilder().setPath("/awss/time/window/user/bind").setApiVersion("1.0.8").setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        errView(getString(R.string.connect_failed));
                        LogUtil.e("error:" + e.getMessage());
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
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as bound. 6221 leaves the timer running so later ticks
                        // retry, until the counter reaches 120 and the offline message shows.
                        // 2064, 6618 and 28612 look up the account holding the device, and any
                        // other code fails at once.
                        if (200 != ioTResponse.getCode()) {
                            if (ioTResponse.getCode() == 6221) {
                                if (iccidRequestTime >= 120) {
                                    errView(getString(R.string.connect_device_offline));
                                }
                            } else if (ioTResponse.getCode() == 2064 || ioTResponse.getCode() == 6618 || ioTResponse.getCode() == 28612) {
                                request(productKey, deviceName);
                            } else {
                                errView(getString(R.string.connect_failed));
                            }
                            return;
                        }
                        // Polling stops before the follow-up calls so a later tick cannot send a
                        // second bind.
                        countDownTimer.cancel();
                        org.json.JSONObject jsonObject = (org.json.JSONObject) ioTResponse.getData();
                        mIotId = jsonObject.optString("iotId");
                        // Region "0" goes the property route, and the listener carries the flow on
                        // from there. Other regions wait 1 s, then set push config and the device
                        // time zone as "ID,offset" and move on through setPushTime.
                        if (IoTSmart.getShortRegionId().equals("0")) {
                            KanJiaDeviceSettings.getInstance().getProperties(mIotId, false);
                            return;
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setPushNum();
                                KanJiaDeviceSettings.getInstance().updateSettings(mIotId, "TimeZone", TimeZone.getDefault().getID() + "," + DateUtil.getCurrentTimeZone(
                                        TimeZone.getDefault().getRawOffset(), false
                                ), false);
                                setPushTime();
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    /**
     * Asks which account holds this device; the reply's "message" field is shown as the user name.
     * A body that is not JSON shows the message with an empty name.
     */
    private void request(String productKey, String deviceName) {
        // The region id is sent along with the device identity.
        HashMap<String, Object> param = new HashMap<>();
        param.put("productKey", productKey);
        param.put("deviceName", deviceName);
        param.put("regionId", IoTSmart.getShortRegionId());
        // Each outcome ends in the bind error view; only the user name shown differs.
        KanJiaAPIGet_Post_Factory.getInstance().post("bydevice/queryuser", param, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String body) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(body);
                    String userName = jsonObject.optString("message");
                    errView(String.format(getString(R.string.connect_device_bind_err), userName));
                } catch (JSONException e) {
                    e.printStackTrace();
                    errView(String.format(getString(R.string.connect_device_bind_err), ""));
                }
            }

            @Override
            public void onFailure(int code) {
                errView(String.format(getString(R.string.connect_device_bind_err), ""));
            }
        });
    }

    private void requestIsSimBind(int simBind, String devName) {
        HashMap<String, Object> param = new HashMap<>();
        // The ICCID passes through Util.getICCID, just as it does when it is handed to the naming
        // screen.
        param.put("iccid", Util.getICCID(iccid));
        param.put("simbind", simBind);
        param.put("deviceName", devName);
        param.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("card/isbind", param, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String body) {
                // Stops property polling before moving on, so no late reply can start a second SIM
                // check.
                KanJiaDeviceSettings.getInstance().unRegisterOnCallSetListener(mOnCallListener);
                KanJiaDeviceSettings.getInstance().updateSettings(mIotId, "TimeZone", TimeZone.getDefault().getID() + "," + DateUtil.getCurrentTimeZone(
                        TimeZone.getDefault().getRawOffset(), false
                ), false);
                setPushTime();
            }

            @Override
            public void onFailure(int code) {
                // Code -10000 is returned from without unbinding and without an error view.
                if (code == -10000) return;
                // Any other failure unbinds the device from the account.
                deleteDevice();
            }
        });
    }

    public void deleteDevice() {
        // Both outcomes of the unbind show the same SIM-not-supported error.
        requestUnbind(mIotId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        errView(getString(R.string.sim_card_not_support));
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        errView(getString(R.string.sim_card_not_support));
                    }
                });
            }
        });
    }

    /**
     * Sends the unbind with the caller's callback as is; any thread switch is left to the caller.
     */
    public static void requestUnbind(String iotId, IoTCallback ioTCallback) {
        final IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(UN_BIND)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    private void showConnectThree() {
        // The result of reBind is not used, and the flow goes on without waiting for it.
        IPCManager.getInstance().getDevice(mIotId).reBind(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

            }
        });
        // Cancel, unregister and finish end this screen before the naming screen takes over.
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        tvType.setText(R.string.connect_done);
        KanJiaDeviceSettings.getInstance().unRegisterOnCallSetListener(mOnCallListener);
        AddSetDeviceName.startAct(mBaseActivity, mIotId, getString(R.string.ilook_netword_camera), Util.getICCID(iccid), productKey, deviceName);
        finish();
        // Tells other parts of the app, via the "/thing/add" channel, that this iotId was added.
        ChannelManager.getInstance().notify("/thing/add", mIotId);
    }

    /**
     * A missing extra comes back as null and replaces the "" default; TextUtils.isEmpty treats
     * null as empty, so the tick logic still works.
     */
    private void initData() {
        if (getIntent() != null) {
            productKey = getIntent().getStringExtra("product_key");
            deviceName = getIntent().getStringExtra("device_name");
            netType = getIntent().getStringExtra("net_type");
            token = getIntent().getStringExtra("token");
        }
    }

}
