/*
 * Shows how full a device's SD card is and lets the user format it. startAct packs the device id,
 * total size, remaining size and storage status into the Intent, and onCreate reads them back,
 * registers a channel listener, fills the views and builds a 30-second timer. Confirming the
 * format dialog sets isFormat, sends the format request and starts the timer. The listener then
 * watches property pushes for this device and closes the screen with a success toast once
 * StorageStatus reports 1. If the timer runs out first, it shows a timeout toast and closes the
 * screen instead.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TFCardActivity extends BaseActivity {
    @BindView(R.id.tv_click_format)
    TextView tvClickFormat;
    @BindView(R.id.tv_remain)
    TextView tvRemain;
    /**
     * Compared with the iotId of each pushed message so reports from other devices are ignored;
     * empty until initData reads the extra.
     */
    private String mDeviceId = "";
    /**
     * Only the ratio remainSize / totalSize is used, so the unit does not matter as long as both
     * extras use the same one.
     */
    private float totalSize;
    private float remainSize = 0;
    /**
     * Built in onCreate before any click can reach format(), which calls start() on it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only when the user confirms formatting; the listener drops every push while it is false,
     * and a success report clears it.
     */
    private boolean isFormat = false;
    /**
     * A value of 2 opens the card-error dialog in initView; initData falls back to 1 when the
     * extra is absent.
     */
    private int storageStatus = 0;


    /**
     * The extra keys written here must match the ones initData reads, or the screen gets the
     * defaults (0 sizes, status 1).
     */
    public static void startAct(Context context, String deviceId, float totalSize, float remainSize, int storageStatus) {
        Intent intent = new Intent();
        intent.putExtra("iotId", deviceId);
        intent.putExtra("total", totalSize);
        intent.putExtra("remain", remainSize);
        intent.putExtra("storageStatus", storageStatus);
        intent.setClass(context, TFCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tf_card);
        ButterKnife.bind(this);
        // initData must run before initView, because initView reads the sizes and storageStatus
        // that initData fills in.
        initData();
        initView();
        initCountTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the channel from calling back into this destroyed activity; the timer is cancelled
        // as well so a late onFinish cannot show a toast or call finish().
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initCountTimer() {
        // 30 seconds in total, ticking every 5 seconds; onTick does nothing, so only the end of
        // the 30 seconds has an effect.
        countDownTimer = new CountDownTimer(30 * 1000, 5 * 1000) {//参数依次为总时长,和计时的时间间隔

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                // Reached only when no StorageStatus 1 report cancelled the timer within 30
                // seconds.
                ToastUtil.ToastDefult(mBaseActivity, getString(R.string.request_timeout));
                finish();
            }
        };
    }

    @OnClick({R.id.tv_click_format, R.id.ll_left})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_format:
                NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        ((TextView) holder.getView(R.id.title)).setText(mBaseActivity.getResources().getString(R.string.prompt));
                        TextView message = holder.getView(R.id.message);
                        message.setVisibility(View.VISIBLE);
                        message.setText(mBaseActivity.getResources().getString(R.string.message_format_sdcard));
                        ((TextView) holder.getView(R.id.btn_yes)).setText(mBaseActivity.getResources().getString(R.string.format));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The flag must be set before format() so that the device's
                                // property pushes are no longer dropped by the listener.
                                isFormat = true;
                                format();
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

                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }

    private void format() {
        showLoadingView(getString(R.string.formatting_wait));
        // The callback result is ignored; success is judged only from the StorageStatus value in a
        // later property push.
        IPCManager.getInstance().getDevice(mDeviceId).formatStorageMedium(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

            }
        });
        // Starts the timeout once the request is sent; the success path and onDestroy cancel it.
        countDownTimer.start();

    }


    private void initView() {
        tvTitle.setText(R.string.sd_card);
        // A zero remaining size shows "0%" without dividing.
        if (remainSize == 0) {
            tvRemain.setText("0%");
        } else {
            // The percentage is truncated, not rounded: for example, remain 12.9 and total 50 give
            // 1290 / 50 = 25.8, which becomes "25%".
            int m = (int) (remainSize * 100 / totalSize);
            tvRemain.setText(m + "%");
        }

        // Status 2 is treated as a card error: the prompt shows a single confirm button that only
        // closes the dialog.
        if (storageStatus == 2) {
            NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
                @Override
                public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                    ((TextView) holder.getView(R.id.title)).setText(mBaseActivity.getResources().getString(R.string.prompt));
                    TextView message = holder.getView(R.id.message);
                    message.setVisibility(View.VISIBLE);
                    message.setText(mBaseActivity.getResources().getString(R.string.sd_err_prompt));
                    ((TextView) holder.getView(R.id.btn_no)).setVisibility(View.GONE);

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
            }).setDimAmount(0.8f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
        }


    }

    private void initData() {
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        mDeviceId = getIntent().getStringExtra("iotId");
        totalSize = getIntent().getFloatExtra("total", 0);
        remainSize = getIntent().getFloatExtra("remain", 0);
        storageStatus = getIntent().getIntExtra("storageStatus", 1);

    }

    /**
     * Pushes are handed to mHandler so the flag checks, toasts and finish() run on that handler's
     * thread, not on the caller's.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFormat) {
                        if (topic.equals("/thing/properties")) {
                            try {
                                // Strips the "msg:" prefix so the rest of the payload parses as
                                // JSON.
                                String msg1 = msg.replace("msg:", "");
                                JSONObject jsonObject = new JSONObject(msg1);
                                String iotId = jsonObject.optString("iotId");
                                if (!TextUtils.isEmpty(iotId) && iotId.equals(mDeviceId)) {
                                    // getJSONObject throws if "items" is missing; the catch below
                                    // only logs it, and the timer keeps running.
                                    JSONObject dataJSONObject = jsonObject.getJSONObject("items");
                                    JSONObject esJO = dataJSONObject.optJSONObject("StorageStatus");
                                    if (esJO != null) {
                                        // StorageStatus 1 is taken as the end of formatting: clear
                                        // the flag, cancel the timeout and close the screen.
                                        if (esJO.optInt("value") == 1) {
                                            isFormat = false;
                                            ToastUtil.ToastDefult(mBaseActivity, getString(R.string.format_success));
                                            countDownTimer.cancel();
                                            finish();
                                        }

                                    }

                                    // A SleepState of 0 while formatting is still pending makes
                                    // the activity send the format request again, which also shows
                                    // the loading view and calls start() on the timer again.
                                    JSONObject sleepJO = dataJSONObject.optJSONObject("SleepState");
                                    if (sleepJO != null) {
                                        if (sleepJO.optInt("value") == 0) {
                                            if (isFormat) {
                                                format();
                                            }
                                        }

                                    }

                                }
                            } catch (JSONException e) {
                                // A malformed payload is only logged; the flag and the timer are
                                // left as they were.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    };
}
