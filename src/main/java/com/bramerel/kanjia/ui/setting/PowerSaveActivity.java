/*
 * Shows a device's power-save modes, lets the user pick one, and waits for the device to confirm
 * the change. The launching intent supplies the device id, the current mode and a comma-separated
 * capability string; that string decides which rows are shown and the mode decides which check
 * mark is shown. A click moves the check mark at once, stores the new mode and sends it through
 * KanJiaDeviceSettings. Replies arrive through a ChannelManager listener. A property report for
 * this device closes the screen on a match or shows an error on a mismatch, and a wake-up report
 * re-sends a change that is still pending.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerSaveActivity extends BaseActivity  {
    @BindView(R.id.rl_click_normal)
    RelativeLayout rl_click_normal;
    @BindView(R.id.img_normal_check)
    ImageView imgNormalCheck;
    @BindView(R.id.img_open_check)
    ImageView imgOpenCheck;
    @BindView(R.id.rl_click_open_save)
    RelativeLayout rlClickOpenSave;
    @BindView(R.id.img_deep_check)
    ImageView imgDeepCheck;
    @BindView(R.id.rl_click_deep_sleep)
    RelativeLayout rlClickDeepSleep;
    @BindView(R.id.deep_sleep_prompt)
    TextView deepSleepPrompt;
    @BindView(R.id.open_save_prompt)
    TextView openSavePrompt;
    @BindView(R.id.rl_click_smart)
    RelativeLayout rlClickSmart;
    @BindView(R.id.deep_smart_prompt)
    TextView deepSmartPrompt;
    @BindView(R.id.img_smart_check)
    ImageView imgSmartCheck;

    private int mPowerSaveMode;
    private String mDeviceCaps;
    private String mDeviceId;
    private boolean isPowerSaveMode = false;

    /**
     * The extra keys must match the ones initData reads; a missing PowerSaveMode extra is read
     * back as 0, which selects the normal row.
     */
    public static void startAct(Context context, String iotId, int PowerSaveMode, String deviceCaps) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("PowerSaveMode", PowerSaveMode);
        intent.putExtra("deviceCaps", deviceCaps);
        intent.setClass(context, PowerSaveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_save);
        ButterKnife.bind(this);
        // initData must run first because initView reads mDeviceCaps and mPowerSaveMode, and both
        // run after ButterKnife.bind so the view fields are already filled.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that initData registered, so no replies are delivered
        // to this activity after it is destroyed.
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }


    private void initView() {
        tvTitle.setText(R.string.power_save_mode);
        // Relies on the deviceCaps extra being present, and each entry must match exactly, leading
        // space included: "normal, sleep, dsleep" splits into "normal", " sleep" and " dsleep",
        // which shows the sleep and deep-sleep rows. Rows whose capability is absent keep the
        // visibility set by the layout.
        String[] split = mDeviceCaps.split(",");
        Log.e("LocateTask", "initView: "+mDeviceCaps);
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals(" sleep")) {
                rlClickOpenSave.setVisibility(View.VISIBLE);
                openSavePrompt.setVisibility(View.VISIBLE);
            }
            if (split[i].equals(" dsleep")) {
                rlClickDeepSleep.setVisibility(View.VISIBLE);
                deepSleepPrompt.setVisibility(View.VISIBLE);
            }
            if (split[i].equals(" ssleep")) {
                rlClickSmart.setVisibility(View.VISIBLE);
                deepSmartPrompt.setVisibility(View.VISIBLE);
            }
        }

        // Each value from 0 to 3 makes exactly one check mark visible; any other mode matches no
        // branch and leaves the check marks as the layout set them.
        if (mPowerSaveMode == 0) {
            imgNormalCheck.setVisibility(View.VISIBLE);
            imgOpenCheck.setVisibility(View.GONE);
            imgDeepCheck.setVisibility(View.GONE);
            imgSmartCheck.setVisibility(View.GONE);
        } else if (mPowerSaveMode == 1) {
            imgNormalCheck.setVisibility(View.GONE);
            imgOpenCheck.setVisibility(View.VISIBLE);
            imgDeepCheck.setVisibility(View.GONE);
            imgSmartCheck.setVisibility(View.GONE);
        } else if (mPowerSaveMode == 2) {
            imgNormalCheck.setVisibility(View.GONE);
            imgOpenCheck.setVisibility(View.GONE);
            imgDeepCheck.setVisibility(View.VISIBLE);
            imgSmartCheck.setVisibility(View.GONE);
        } else if (mPowerSaveMode == 3) {
            imgNormalCheck.setVisibility(View.GONE);
            imgOpenCheck.setVisibility(View.GONE);
            imgDeepCheck.setVisibility(View.GONE);
            imgSmartCheck.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // Registered before the intent extras are read, so a reply that arrives early is still
        // handled, but it is filtered against mDeviceId, which is only set two lines later.
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        mDeviceCaps = getIntent().getStringExtra("deviceCaps");
        mDeviceId = getIntent().getStringExtra("iotId");
        mPowerSaveMode = getIntent().getIntExtra("PowerSaveMode", 0);
    }

    /**
     * Kept in a field so that registerListener and unRegisterListener get the same object.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String path, final String payload) {
            // All handling is posted to mHandler, so field updates, the loading view and finish()
            // run on that handler's thread and not on the thread that delivered the command.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if(path.equals("/thing/properties")){
                        try {
                            // Strips every "msg:" marker so that what remains can be parsed as
                            // JSON; if the text is still not valid JSON, the exception below drops
                            // the report.
                            String msg = payload.replace("msg:", "");

                            JSONObject jsonObject = new JSONObject(msg);
                            String iotId = jsonObject.optString("iotId");
                            // optString returns an empty string when iotId is absent, so such
                            // reports fail here, as do reports for other devices.
                            if(!TextUtils.isEmpty(iotId) && iotId!=null && iotId.equals(mDeviceId)){
                                // getJSONObject throws when "items" is missing, which skips the
                                // rest of the report and only prints the stack trace.
                                JSONObject items =jsonObject.getJSONObject("items");
                                JSONObject PowerSaveMode =items.optJSONObject("PowerSaveMode");
                                if(null!=PowerSaveMode){
                                    // Any PowerSaveMode report ends the pending state, so later
                                    // wake-up reports no longer re-send.
                                    isPowerSaveMode = false;
                                    // mPowerSaveMode already holds the value the user picked. For
                                    // example, after choosing deep sleep (2), a report of 2 shows
                                    // success and closes the screen, while a report of 0 shows an
                                    // error and leaves the deep-sleep check mark selected.
                                    if(PowerSaveMode.optInt("value")== mPowerSaveMode){
                                        hideLoadingView();
                                        ToastUtil.ToastDefult(mBaseActivity,R.string.set_success);
                                        finish();
                                    }else{
                                        hideLoadingView();
                                        ToastUtil.ToastDefult(mBaseActivity,R.string.set_error);
                                    }
                                }

                                // Device woke up while a mode change is pending: send it again
                                JSONObject SleepState =items.optJSONObject("SleepState");
                                if(null!=SleepState){
                                    if(SleepState.optInt("value")==0){
                                        // isPowerSaveMode is true only between updateSet and the
                                        // next PowerSaveMode report, so only an unconfirmed change
                                        // is sent again.
                                        if(isPowerSaveMode){
                                            updateSet("PowerSaveMode",mPowerSaveMode);
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // This branch leaves isPowerSaveMode set, so a later SleepState report of 0
                    // still re-sends the selected mode after an error.
                    if(path.equals("/thing/error")){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingView();
                                ToastUtil.ToastDefult(mBaseActivity,R.string.set_error);
                            }
                        });
                    }
                }
            });
        }
    };


    @OnClick({R.id.ll_right, R.id.rl_click_normal, R.id.rl_click_open_save, R.id.rl_click_deep_sleep, R.id.rl_click_smart})
    public void OnClick(View view) {
        // Each row first stores the mode and moves the check mark, then sends the update, so the
        // screen shows the new choice before the device confirms it.
        switch (view.getId()) {
            case R.id.rl_click_normal:
                mPowerSaveMode = 0;
                imgNormalCheck.setVisibility(View.VISIBLE);
                imgOpenCheck.setVisibility(View.GONE);
                imgDeepCheck.setVisibility(View.GONE);
                imgSmartCheck.setVisibility(View.GONE);
                updateSet("PowerSaveMode", mPowerSaveMode);
                break;
            case R.id.rl_click_open_save:
                mPowerSaveMode = 1;
                imgNormalCheck.setVisibility(View.GONE);
                imgOpenCheck.setVisibility(View.VISIBLE);
                imgDeepCheck.setVisibility(View.GONE);
                imgSmartCheck.setVisibility(View.GONE);
                updateSet("PowerSaveMode", mPowerSaveMode);

                break;
            case R.id.rl_click_deep_sleep:
                mPowerSaveMode = 2;
                imgNormalCheck.setVisibility(View.GONE);
                imgOpenCheck.setVisibility(View.GONE);
                imgDeepCheck.setVisibility(View.VISIBLE);
                imgSmartCheck.setVisibility(View.GONE);
                updateSet("PowerSaveMode", mPowerSaveMode);
                break;

            case R.id.rl_click_smart:
                mPowerSaveMode = 3;
                imgNormalCheck.setVisibility(View.GONE);
                imgOpenCheck.setVisibility(View.GONE);
                imgDeepCheck.setVisibility(View.GONE);
                imgSmartCheck.setVisibility(View.VISIBLE);
                updateSet("PowerSaveMode", mPowerSaveMode);
                break;
        }
    }

    /**
     * The loading view shown here is hidden only by a PowerSaveMode report or an error from the
     * channel. The settings call itself is posted to mHandler, so it runs after the current click
     * handling returns.
     */
    private void updateSet(final String key, final int value) {
        showLoadingView();
        if (key.equals("PowerSaveMode")) {

            isPowerSaveMode = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(mDeviceId, key, value);
            }
        });


    }

}
