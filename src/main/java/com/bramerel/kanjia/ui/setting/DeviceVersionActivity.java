/*
 * Shows the firmware version for one device, identified by iotId, and runs an over-the-air upgrade
 * for it. The version comes from the launching intent or, if the intent has none, from a query
 * request. The start action asks for confirmation, re-binds the device and sends an upgrade
 * request. A successful request sets otaStatus to 1 and starts a once-per-second timer. After
 * that, progress arrives as push messages through ChannelManager, and otaStatus decides what the
 * back, yes and no actions do.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceVersionBean;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by DeviceVersionActivity_ViewBinding through ButterKnife.bind in onCreate, so
 * none of these fields may be used before that call.
 */
public class DeviceVersionActivity extends BaseActivity {

    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.rl_click_version)
    RelativeLayout rlClickVersion;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_jishi)
    TextView tvJishi;
    @BindView(R.id.tv_jindu)
    TextView tvJindu;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.btn_no)
    TextView btnNo;
    @BindView(R.id.ll_shengjizhong)
    LinearLayout llShengjizhong;
    @BindView(R.id.tv_begin)
    TextView tvBegin;
    /**
     * Read from the "iotId" extra in initData and used as the only device in every request and in
     * the IPCManager lookup.
     */
    private String iotid;
    /**
     * Stays null until the intent or the query response fills it. tv_begin does nothing while it
     * is null, and cancelUpgrade reads its version.
     */
    private KanJiaDeviceVersionBean versionBean;
    /**
     * Set to 1 locally when the upgrade request succeeds, then overwritten by upgradeStatus from
     * each push message. cancel branches on 1 and 4.
     */
    private int otaStatus=0;    //0 初始状态 1升级中 2升级失败 3 升级失败 4升级成功
    /**
     * Filled from the push message's "step" value. On failure, a value of -2 selects the
     * download-failed text over the generic failure text.
     */
    private int otaProgress=0;//0-100 进度 -2设备下载文件时失败
    /**
     * Seconds counted by runnable. It is reset to 0 only when a cancel request succeeds.
     */
    private int time=0;

    /**
     * The extras are read back in initData under the same two keys, so the key strings here and
     * there must stay in step.
     */
    public static void startAct(Context mContext, String iotId, KanJiaDeviceVersionBean versionBean) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("device_version", versionBean);
        intent.setClass(mContext, DeviceVersionActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_version);
        // Binding must come before initData and initView, because initView writes to tvNewVersion.
        ButterKnife.bind(this);
        initData();
        initView();
    }


    /**
     * The flag stays on the window while the activity lives. Calling this on every resume adds the
     * same flag again with no further effect.
     */
    private void keepScreenLight() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on each resume but removed only in onDestroy, so pushes keep
        // reaching it while the screen is paused.
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        keepScreenLight();//屏幕常亮
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops runnable from re-posting itself after the activity is
        // gone.
        mHandler.removeCallbacks(runnable);
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    private void initView() {
        tvTitle.setText(R.string.device_shengji);
        // Null while the version query is still pending. initView runs again from that query's
        // response.
        if(versionBean!=null){
            tvNewVersion.setText(versionBean.getVersion() );
        }

    }

    private void initData() {
        iotid = getIntent().getStringExtra("iotId");
        versionBean = (KanJiaDeviceVersionBean) getIntent().getSerializableExtra("device_version");
        // The server is queried only when the caller passed no bean.
        if(versionBean==null){
            getDeviceVersion();
        }
    }

    /**
     * Sends the device id to the OTA info query. On code 200 with a JSONObject payload, the
     * org.json object is turned into text, parsed by fastjson into the bean, and shown through
     * initView. Any other outcome only hides the loading view.
     */
    private void getDeviceVersion() {
        showLoadingView();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("iotId", iotid);
        final IoTRequest request = new IoTRequestBuilder()
                .setPath("/thing/ota/info/queryByUser")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(map)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("onFailure");
                hideLoadingView();
                // Only a host-resolution failure produces a toast. Every other failure just hides
                // the loading view.
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    });

                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // View work is posted to mHandler rather than done directly inside the IoT
                // callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        int code = ioTResponse.getCode();
                        ioTResponse.getLocalizedMsg();
                        if (code == 200) {
                            Object data = ioTResponse.getData();
                            // The instanceof check already rejects null. Data of any other type
                            // leaves versionBean unchanged.
                            if (data != null && data instanceof JSONObject) {
                                try {
                                    JSONObject jsonObj = (JSONObject) data;
                                    versionBean = JSON.parseObject(jsonObj.toString(), KanJiaDeviceVersionBean.class);
                                    initView();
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
     * btn_yes and ll_left fall through to the same cancel(true, ...) call. The dialogs' own
     * btn_yes and btn_no buttons are handled by the holder listeners, not by this method.
     */
    @OnClick({R.id.btn_yes, R.id.btn_no, R.id.ll_left,R.id.tv_begin})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes://升级中不可取消
            case R.id.ll_left:
                cancel(true,R.string.upgrading_wait_back);
            break;
            case R.id.btn_no://升级中不可取消
                cancel(false,R.string.confirm_cancel_upgrade);
                break;
            case R.id.tv_begin://开始升级
                // Starting does nothing until a version is known, which also keeps versionBean
                // non-null for any later cancelUpgrade.
                if (versionBean!=null) {
                    NiceDialog.init()
                            .setLayoutId(R.layout.general_dialog)
                            .setConvertListener(new ViewConvertListener() {
                                @Override
                                public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                    TextView tvtitle = holder.getView(R.id.title);
                                    tvtitle.setText(mBaseActivity.getResources().getString(R.string.prompt));
                                    TextView tvNo = holder.getView(R.id.message);
                                    tvNo.setVisibility(View.VISIBLE);
                                    tvNo.setText(mBaseActivity.getResources().getString(R.string.upgrade_prompt));
                                    holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The reBind result is only logged. deviceUpgrade is
                                            // sent straight away without waiting for onComplete.
                                            IPCManager.getInstance().getDevice(iotid).reBind(new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean b, Object o) {
                                                    LogUtil.e("是否rebind"+b);
                                                }
                                            });
                                            deviceUpgrade();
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
                            .setDimAmount(0.3f).setGravity(Gravity.CENTER)
                            .show(getSupportFragmentManager());

                }

            break;
        }
    }

    /**
     * Sends the single device id as a one-element "iotIds" list, passed as fastjson's inner map.
     * Success marks the upgrade as running, starts the timer after one second, and swaps the start
     * button for the progress panel.
     */
    private void deviceUpgrade() {
        showLoadingView();
        com.alibaba.fastjson.JSONObject para = new com.alibaba.fastjson.JSONObject();
        List<String> iotIdList = new ArrayList<>();
        iotIdList.add(iotid);
        para.put("iotIds", iotIdList);
        final IoTRequest request = new IoTRequestBuilder()
                .setPath("/thing/ota/batchUpgradeByUser")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(para.getInnerMap())
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                hideLoadingView();
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    });

                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        int code = ioTResponse.getCode();
                        String msg = ioTResponse.getLocalizedMsg();
                        if (code == 200) {
                            otaStatus=1;
                            // otaStatus is set to 1 here so that back and btn_no show the confirm
                            // dialog before any push message has arrived.
                            mHandler.postDelayed(runnable,1000);
                            llShengjizhong.setVisibility(View.VISIBLE);
                            tvBegin.setVisibility(View.GONE);
                        } else {
                            // Code 401 returns silently. Any other failing code shows the server's
                            // localized message.
                            if (code ==401){
                                return;
                            }
                            ToastUtil.ToastDefult(mBaseActivity,msg);
                        }
                    }
                });

            }
        });

    }


    /**
     * Sends the version and the device id. Only a 200 response with non-null data counts as
     * cancelled: it stops the timer, resets the counter and the progress bar, and restores the
     * start button. The one call in this class passes false, so the screen stays open.
     */
    private void cancelUpgrade(final boolean isback) {
        showLoadingView();
        Map<String, Object> map = new HashMap<String, Object>();
        // versionBean is non-null here, because otaStatus can only reach 1 after tv_begin passed
        // its null check.
        map.put("version", versionBean.getVersion());
        map.put("iotid", iotid);
        final IoTRequest request = new IoTRequestBuilder()
                .setPath("/thing/ota/unupgradeByUser")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(map)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                hideLoadingView();
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    });

                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        int code = ioTResponse.getCode();
                        String msg = ioTResponse.getLocalizedMsg();
                        if (code == 200) {
                            Object data=ioTResponse.getData();
                            if(data !=null){
                                ToastUtil.ToastDefult(mBaseActivity,R.string.cancel_success);
                                mHandler.removeCallbacks(runnable);
                                time=0;
                                progressBar.setProgress(0);
                                llShengjizhong.setVisibility(View.GONE);
                                tvBegin.setVisibility(View.VISIBLE);
                                if(isback)
                                finish();
                            }
                        }else{
                            if (code ==401){
                                return;
                            }
                            ToastUtil.ToastDefult(mBaseActivity,msg);
                        }
                    }
                });

            }
        });

    }



    /**
     * Increments time and re-posts itself every 1000 ms, so after three ticks tvJishi shows "3S".
     * It runs until removeCallbacks is called in onDestroy, on status 4, on status 2 or 3, or
     * after a successful cancel.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
                time++;
                tvJishi.setText(time+"S");
                mHandler.postDelayed(this, 1000);
        }
    };


    /**
     * Handles push messages for the topic "/ota/device/forward" and ignores every other topic. For
     * example, the payload msg:{"step":40,"upgradeStatus":1} has its "msg:" prefix stripped,
     * becomes step 40 with status 1, and gives a 40% bar with both buttons hidden.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener =new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String payload) {
            mHandler.post(new Runnable() {
                              @Override public void run() {
                                  if (topic.equals("/ota/device/forward")) {
                                      try {
                                          String msg = payload.replace("msg:","");
                                          JSONObject jobj = new JSONObject(msg);
                                          // optInt returns 0 for a missing key, so a message
                                          // without upgradeStatus puts otaStatus back to 0.
                                          otaProgress = jobj.optInt("step");
                                          otaStatus=jobj.optInt("upgradeStatus");
                                          // This second post runs one handler message after the
                                          // fields above were set.
                                          mHandler.post(new Runnable() {
                                              @Override
                                              public void run() {
                                                  // Status 1 hides both buttons. Any other status
                                                  // shows btnYes and keeps btnNo hidden.
                                                  if(otaStatus==1){
                                                      progressBar.setProgress(otaProgress);
                                                      tvJindu.setText(R.string.upgrading_wait);
                                                      btnYes.setVisibility(View.GONE);//升级中不可取消
                                                      btnNo.setVisibility(View.GONE);//升级中不可取消
                                                  }else{
                                                      btnYes.setVisibility(View.VISIBLE);
                                                      btnNo.setVisibility(View.GONE);//升级中不可取消

                                                  }
                                                  // Status 4 stops the timer and fills the bar to 100.
                                                  if(otaStatus==4){
                                                      mHandler.removeCallbacks(runnable);
                                                      progressBar.setProgress(100);
                                                      tvJishi.setText(R.string.upgrade_success);
                                                      tvJindu.setText(R.string.upgraded_new);
                                                  }else if(otaStatus==2||otaStatus==3){
                                                      mHandler.removeCallbacks(runnable);
                                                      tvJishi.setText(R.string.upgrade_failed);
                                                      progressBar.setProgress(0);
                                                      if(otaProgress==-2){
                                                          tvJindu.setText(R.string.device_file_download_failed);
                                                      }else{
                                                          tvJindu.setText(R.string.upgrade_caozuo_failed);
                                                      }

                                                  }

                                              }
                                          });
                                      } catch (JSONException e) {
                                          // The JSONObject constructor throws before any field is
                                          // assigned, so a malformed message leaves otaStatus and
                                          // otaProgress untouched.
                                          e.printStackTrace();
                                      }
                                  }
                              }
                          });
        }
    };

    /**
     * The dialog's confirm button closes the screen when isBack is true, as the upgrade goes on;
     * otherwise it sends a cancel request. Status 4 opens the main screen instead of finishing.
     */
    private void cancel(final boolean isBack,final int messageId) {
        // While upgrading, the dialog shows the text for messageId and waits for a choice. Every
        // other status acts at once.
        if (otaStatus==1){
            NiceDialog.init()
                    .setLayoutId(R.layout.general_dialog)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                            TextView tvtitle = holder.getView(R.id.title);
                            tvtitle.setText(mBaseActivity.getResources().getString(R.string.prompt));
                            TextView tvNo = holder.getView(R.id.message);
                            tvNo.setVisibility(View.VISIBLE);
                            tvNo.setText(mBaseActivity.getResources().getString(messageId));
                            holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (isBack)
                                        finish();
                                    else
                                        cancelUpgrade(false);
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
                    .setDimAmount(0.3f).setGravity(Gravity.CENTER)
                    .show(getSupportFragmentManager());
        }else if(otaStatus==4){
            KanJiaMain.start(mBaseActivity);
        }else{
            // Statuses 0, 2 and 3, and any other value, close the screen directly.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press takes the same path as ll_left. Other keys get no handling here, and false
        // is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           cancel(true,R.string.upgrading_wait_back);
        }
        return false;
    }
}
