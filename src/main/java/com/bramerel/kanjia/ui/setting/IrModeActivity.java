/*
 * Edits a device's day/night mode (0, 1 or 2) and light type (0 or 1), starting from the values
 * passed to startAct, and sends them with KanJiaDeviceSettings when the save view is tapped. Row
 * clicks and the switch change only local fields. Confirmation comes from ChannelManager pushes
 * that iMobileMsgListener receives between onResume and onStop: it compares each reported value
 * with the local one, then finishes on a match or shows an error. The isSetDayNightMode flag links
 * updateSet to the listener, so only a pending request turns a DayNightMode report into a result.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.widget.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

public class IrModeActivity extends BaseActivity {
    @BindView(R.id.img_zn_check)
    ImageView imgZnCheck;
    @BindView(R.id.rl_click_zn)
    RelativeLayout rlClickZn;
    @BindView(R.id.img_qc_check)
    ImageView imgQcCheck;
    @BindView(R.id.rl_click_qc)
    RelativeLayout rlClickQc;
    @BindView(R.id.img_hb_check)
    ImageView imgHbCheck;
    @BindView(R.id.rl_click_hb)
    RelativeLayout rlClickHb;

    @BindView(R.id.switch_light)
    SwitchButton switchLight;
    @BindView(R.id.ll_white_light)
    LinearLayout llWhiteLight;

    private String deviceId;

    /**
     * Each of the values 0, 1 and 2 is shown by exactly one of imgQcCheck, imgHbCheck and
     * imgZnCheck; it is 2 when the extra is missing.
     */
    private int dayNightMode;

    /**
     * Tested only for the substring "whitelight_switch". A null or empty value means only
     * DayNightMode is ever sent.
     */
    private String mDeviceCaps;
    /**
     * Any incoming value other than 0 shows the switch as on, while a touch on the switch sets
     * only 0 or 1.
     */
    private int mLightType;

    /**
     * Set by updateSet before sending, so a later pushed report counts as the answer.
     * isSetDayNightMode controls both the DayNightMode check and the SleepState resend.
     */
    private boolean isSetDayNightMode = false;
    private boolean isSetLightType = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ir_mode);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    public static void startAct(Context context, String iotId, int dayNightMode, String deviceCaps, int lightType) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("dayNightMode", dayNightMode);
        intent.putExtra("deviceCaps", deviceCaps);
        intent.putExtra("LightType", lightType);
        intent.setClass(context, IrModeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports that arrive while the activity is stopped are not received.
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
    }

    private void initView() {
        tvTitle.setText(R.string.ir_mode);
        setNavigationRightText(R.string.save);
        // A value outside 0–2 leaves all three check images as the layout sets them.
        if (dayNightMode == 0) {
            imgQcCheck.setVisibility(View.VISIBLE);
            imgHbCheck.setVisibility(View.GONE);
            imgZnCheck.setVisibility(View.GONE);
        } else if (dayNightMode == 1) {
            imgQcCheck.setVisibility(View.GONE);
            imgHbCheck.setVisibility(View.VISIBLE);
            imgZnCheck.setVisibility(View.GONE);
        } else if (dayNightMode == 2) {
            imgQcCheck.setVisibility(View.GONE);
            imgHbCheck.setVisibility(View.GONE);
            imgZnCheck.setVisibility(View.VISIBLE);
        }


        if (mLightType == 0) {
            switchLight.setChecked(false);
        } else {
            switchLight.setChecked(true);
        }
        switchLight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // isPressed filters out changes that did not come from a touch, such as a
                // setChecked call, so only the user's toggles change mLightType.
                if (!view.isPressed()) {
                    return;
                }
                if (!isChecked) {
                    mLightType = 0;
                } else {
                    mLightType = 1;
                }
            }
        });
    }

    private void initData() {
        deviceId = getIntent().getStringExtra("iotId");
        // The defaults 2 and 0 apply when the launcher did not put these extras.
        dayNightMode = getIntent().getIntExtra("dayNightMode", 2);
        mDeviceCaps = getIntent().getStringExtra("deviceCaps");
        mLightType = getIntent().getIntExtra("LightType", 0);
    }

    /**
     * The three rows change only dayNightMode and the visible check; nothing goes to the device
     * until ll_right is tapped.
     */
    @OnClick({R.id.rl_click_zn, R.id.rl_click_qc, R.id.rl_click_hb, R.id.ll_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            // zn and hb hide the white light section. qc shows it again.
            case R.id.rl_click_zn:
                llWhiteLight.setVisibility(View.GONE);
                dayNightMode = 2;
                imgQcCheck.setVisibility(View.GONE);
                imgHbCheck.setVisibility(View.GONE);
                imgZnCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_click_qc:
                llWhiteLight.setVisibility(View.VISIBLE);
                dayNightMode = 0;
                imgQcCheck.setVisibility(View.VISIBLE);
                imgHbCheck.setVisibility(View.GONE);
                imgZnCheck.setVisibility(View.GONE);
                break;
            case R.id.rl_click_hb:
                llWhiteLight.setVisibility(View.GONE);
                dayNightMode = 1;
                imgQcCheck.setVisibility(View.GONE);
                imgHbCheck.setVisibility(View.VISIBLE);
                imgZnCheck.setVisibility(View.GONE);
                break;
            // Save on a white-light device in mode 0 sends LightType first; its LightType report
            // then sends DayNightMode. Otherwise only DayNightMode is sent.
            case R.id.ll_right:
                if (!TextUtils.isEmpty(mDeviceCaps) && mDeviceCaps.contains("whitelight_switch") && dayNightMode == 0)
                    updateSet("LightType", mLightType);
                else
                    updateSet("DayNightMode", dayNightMode);
                break;
        }
    }

    /**
     * Unlike the delayed send elsewhere, this posts with no delay, and it sets the flag before
     * posting so that a quick report still finds it set.
     */
    private void updateSet(final String key, final int value) {
        showLoadingView();
        if (key.equals("DayNightMode")) {
            isSetDayNightMode = true;
        }
        if (key.equals("LightType")) {
            isSetLightType = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(deviceId, key, value);
            }
        });
    }

    /**
     * The handling runs on mHandler. The payload is parsed as JSON, and a push for any other
     * iotId, or with none, is ignored.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (topic.equals("/thing/properties")) {//属性推送
                        try {
                            // replace removes every "msg:" in the string, not only a leading one.
                            String payload = msg.replace("msg:", "");
                            JSONObject res = new JSONObject(payload);
                            String iotId = res.optString("iotId");
                            if (TextUtils.isEmpty(iotId) || !iotId.equals(deviceId)) {
                                return;
                            }
                            // getJSONObject throws when "items" is absent; the catch below then
                            // drops the whole push after printing the stack trace.
                            JSONObject items = res.getJSONObject("items");

                            JSONObject dayNightMode = items.optJSONObject("DayNightMode");
                            if (dayNightMode != null && isSetDayNightMode) {
                                isSetDayNightMode = false;
                                // Example: the user picks the hb row (1). A report of 1 shows
                                // success and closes the screen, while a report of 2 shows an
                                // error and leaves it open for another try.
                                if (dayNightMode.optInt("value") == IrModeActivity.this.dayNightMode) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success);
                                    finish();
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }
                            }

                            JSONObject lightType = items.optJSONObject("LightType");
                            if (lightType != null) {
                                isSetLightType = false;
                                // Example: mLightType 1, a whitelight_switch device and mode 0; a
                                // report of 1 calls updateSet("DayNightMode", 0), and the loading
                                // view stays up until that report arrives.
                                if (lightType.optInt("value") == mLightType) {
                                    if (!TextUtils.isEmpty(mDeviceCaps) && mDeviceCaps.contains("whitelight_switch") && IrModeActivity.this.dayNightMode == 0) {
                                        updateSet("DayNightMode", IrModeActivity.this.dayNightMode);
                                    } else {
                                        hideLoadingView();
                                        ToastUtil.ToastDefult(mBaseActivity, R.string.set_success);
                                        finish();
                                    }
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }
                            }

                            JSONObject sleepState = items.optJSONObject("SleepState");
                            if (sleepState != null) {
                                // A SleepState report of 0 while a DayNightMode request is pending
                                // sends the same mode again.
                                if (sleepState.optInt("value") == 0) {
                                    if (isSetDayNightMode) {
                                        updateSet("DayNightMode", IrModeActivity.this.dayNightMode);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Any error push hides the loading view and shows the error, without checking
                    // iotId, and is posted again to mHandler behind any runnables already queued.
                    if (topic.equals("/thing/error")) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingView();
                                ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                            }
                        });
                    }
                }
            });
        }
    };
}
