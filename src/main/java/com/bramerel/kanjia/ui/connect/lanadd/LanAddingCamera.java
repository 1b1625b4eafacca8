/*
 * Binds one LAN camera to the user's account and moves the screen through the result. startAct
 * passes a product key and device name. onCreate reads them, builds the 120-second countdown and
 * the spin animation, then add() asks LocalDeviceMgr for a bind token. A token goes to bindDevice,
 * whose 200 reply supplies the iotId that setPushNum, the TimeZone setting and setPushTime use,
 * and setPushTime's callback ends in showConnectThree. The failure paths shown and the countdown
 * end in errView instead. The isConnect flag is set in add and cleared by both endings, and it
 * decides whether leaving needs a confirmation dialog.
 */
package com.bramerel.kanjia.ui.connect.lanadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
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
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.setting.AddSetDeviceName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

public class LanAddingCamera extends BaseActivity {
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
     * Loaded in initView and run on imgConnectType while binding; errView and showConnectThree
     * clear it.
     */
    private Animation rotate;
    /**
     * Built once by initCountTimer before add() starts it. Both endings and onDestroy cancel it so
     * onFinish cannot report a timeout afterwards.
     */
    private CountDownTimer countDownTimer;

    /**
     * Empty until bindDevice gets a 200 reply. setPushNum, setPushTime and showConnectThree all
     * read it, so they must run after that point.
     */
    private String mIotId;

    private String deviceName;
    private String productKey;

    /**
     * True from add() until errView or showConnectThree. While it is true, back() asks before
     * closing instead of finishing at once.
     */
    private boolean isConnect = false;

    /**
     * The two extras are read back by initData under the same keys, so renaming a key on one side
     * breaks the other.
     */
    public static void startAct(Activity activity, String deviceName, String productKey) {
        Intent intent = new Intent();
        intent.putExtra("product_key", productKey);
        intent.putExtra("device_name", deviceName);
        intent.setClass(activity, LanAddingCamera.class);
        activity.startActivity(intent);
    }

    /**
     * 推送时区
     */
    private void setPushTime() {
        // The body carries a one-element iotIdList for the bound device and a zone string that
        // DateUtil builds from the default zone's raw offset, which excludes daylight saving.
        JSONObject params = new JSONObject();
        List<String> list = new ArrayList<>();
        list.add(mIotId);
        params.put("iotIdList", list);
        params.put("timeZone", DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(), true));
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/message/center/timezone/add")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params.getInnerMap())
                .build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("onFailure");
                // A failed host lookup adds a toast. Any failure still ends the flow, since the
                // device is already bound.
                final String msg = e.getMessage();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg != null && msg.contains("No address associated with hostname")) {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.add_time_err));
                        }
                        showConnectThree();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        hideLoadingView();
                        int code = ioTResponse.getCode();
                        LogUtil.e("设置推送时区进入");
                        // Success and non-200 both end the flow through showConnectThree; only
                        // non-200 adds the error toast.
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
     * 设置告警事件上报间隔
     */
    private void setPushNum() {
        // Sets eventType 1 to an eventInterval of 30 for this device. Either outcome at most shows
        // a toast, so the flow goes on whatever this returns.
        Map<String, Object> params = new HashMap();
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
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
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
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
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
     * Only the left title-bar area is bound here, and it shares back() with the hardware back key.
     */
    @OnClick({R.id.ll_left})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                back();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
        }

        return false;
    }

    /**
     * Finishes at once when nothing is in progress. During binding, the dialog lets the user
     * confirm or stay.
     */
    private void back() {
        if (!isConnect) {
            finish();
        } else {
            showCancelDialog();
        }
    }

    /**
     * Yes dismisses and finishes the activity. No only dismisses, so binding and the timer keep
     * running.
     */
    private void showCancelDialog() {
        NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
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
        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_search_device);
        ButterKnife.bind(this);

        // The order matters. initData fills the keys add() uses, and initCountTimer and initView
        // create the timer and animation that add() starts, so add must come last.
        initData();
        initCountTimer();
        initView();
        add();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a pending onFinish from touching views after destroy.
        // stopGetDeviceToken ends any token request still waiting.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LocalDeviceMgr.getInstance().stopGetDeviceToken();
        super.onDestroy();
    }

    /**
     * 配网
     */
    private void add() {
        isConnect = true;
        countDownTimer.start();
        imgConnectType.startAnimation(rotate);
        // Waits up to 120 * 1000 ms, the same span as the countdown. A failure is only logged, so
        // the screen keeps spinning until the countdown calls errView with the timeout text.
        LocalDeviceMgr.getInstance().getDeviceToken(mBaseActivity, productKey, deviceName, 120 * 1000, 5000, new IOnDeviceTokenGetListener() {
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

    /**
     * Sends the token to the cloud bind call. A 200 reply leads to setup and then
     * showConnectThree, and code 6221 shows the offline text. Codes 2064 and 6618 go to request()
     * to fill in the bind error message. Any other code, or a transport failure, shows the generic
     * failure text.
     */
    private void bindDevice(String productKey, String deviceName, String bindToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("token", bindToken);

        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();

        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("error:" + e.getMessage());
                        // Only a failed host lookup raises a toast. Any failure shows the failure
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
            public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (200 == ioTResponse.getCode()) {
                            // The iotId from the reply's data object is kept in mIotId for every
                            // later call.
                            org.json.JSONObject jsonObject = (org.json.JSONObject) ioTResponse.getData();
                            mIotId = jsonObject.optString("iotId");
                            // The reBind result is only logged and does not gate the steps below.
                            IPCManager.getInstance().getDevice(mIotId).reBind(new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object result) {
                                    LogUtil.e("是否rebind" + success);
                                }
                            });
                            // The follow-up calls start 2500 ms after the bind reply. The
                            // countdown keeps running until showConnectThree or errView cancels
                            // it.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setPushNum();
                                    // The stored value joins the zone ID and DateUtil's offset
                                    // string with a comma, for example "Asia/Shanghai," followed
                                    // by whatever DateUtil returns for that raw offset with its
                                    // flag false.
                                    KanJiaDeviceSettings.getInstance().updateSettings(mIotId, "TimeZone",
                                            TimeZone.getDefault().getID() + "," + DateUtil.getCurrentTimeZone(TimeZone.getDefault().getRawOffset(), false), false);
                                    // 设置推送时区
                                    setPushTime();
                                }
                            }, 2500);
                        } else {
                            if (ioTResponse.getCode() == 6221) {
                                errView(getString(R.string.connect_device_offline));
                            } else if (ioTResponse.getCode() == 2064 || ioTResponse.getCode() == 6618) {
                                request(productKey, deviceName);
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
     * Queries bydevice/queryuser with the device keys and region, and the reply's message text
     * fills the placeholder in connect_device_bind_err. A failed call fills it with an empty
     * string.
     */
    private void request(String productKey, String deviceName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("productKey", productKey);
        hashMap.put("deviceName", deviceName);
        hashMap.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("bydevice/queryuser", hashMap, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // A body that does not parse shows the bind error with an empty name.
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    String msg = jsonObject.optString("message");
                    errView(String.format(getString(R.string.connect_device_bind_err), msg));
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


    /**
     * Shared failure ending. Clearing isConnect lets back() finish without asking. The method then
     * stops the timer and spin, hides the spinner and shows the failed image with the given text.
     */
    private void errView(String tips) {
        isConnect = false;
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        imgConnectType.setVisibility(View.INVISIBLE);
        imgFlag.setBackgroundResource(R.drawable.add_failed);
        tvType.setText(tips);
    }

    /**
     * 告诉app配网结束
     */
    private void showConnectThree() {
        // Success ending. The device-name screen opens with the new iotId and this activity
        // finishes. The "/thing/add" notice then goes out with the same id, because code after
        // finish() still runs in this call.
        isConnect = false;
        countDownTimer.cancel();
        imgConnectType.clearAnimation();
        tvType.setText(R.string.connect_done);

        AddSetDeviceName.startAct(mBaseActivity, mIotId, getString(R.string.ilook_netword_camera), "",productKey,deviceName);
        finish();
        ChannelManager.getInstance().notify("/thing/add", mIotId);
    }

    /**
     * tvTitle comes from the base class. The linear interpolator keeps the spin at a constant
     * speed.
     */
    private void initView() {
        tvTitle.setText(R.string.adding_camera);
        rotate = AnimationUtils.loadAnimation(this, R.anim.add_connecting);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        imgFlag.setBackgroundResource(R.drawable.add_eth);
    }

    private void initCountTimer() {
        // A 120-second window with one-second ticks. The ticks do nothing; only onFinish acts, by
        // showing the timeout text.
        countDownTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                errView(getString(R.string.connect_timeout));
            }
        };
    }

    private void initData() {
        // These keys match the ones startAct writes. Either value is null if the activity starts
        // without them.
        deviceName = getIntent().getStringExtra("device_name");
        productKey = getIntent().getStringExtra("product_key");

    }
}
