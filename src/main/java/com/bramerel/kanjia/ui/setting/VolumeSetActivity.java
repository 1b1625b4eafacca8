/*
 * Lets the user set a device's speaker and microphone volume with two seek bars, and confirms each
 * change from the device's own property reports. The caller passes the device id and both current
 * levels through startAct. onCreate reads them into fields, shows them, and attaches seek bar
 * listeners that keep hornVolume and micVolume in step with the thumbs. Releasing a thumb calls
 * updateSet, which raises a pending flag and sends the value through KanJiaDeviceSettings on
 * mHandler. The channel listener, active from onResume to onStop, compares reported values with
 * those fields and clears the flags. When the device reports SleepState 0, it re-sends any values
 * still pending.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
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

public class VolumeSetActivity extends BaseActivity {

    @BindView(R.id.horn_seekbar)
    SeekBar hornSeekbar;
    @BindView(R.id.horn_volume_size)
    TextView hornVolumeSize;
    @BindView(R.id.mic_seekbar)
    SeekBar micSeekbar;
    @BindView(R.id.mic_volume_size)
    TextView micVolumeSize;


    private int micVolume;
    private String iotId;
    /**
     * Pending flags: updateSet sets them for VolumeSize and MicVolumeSize, and only a property
     * report for that key clears them. While a flag is set, a SleepState 0 report triggers a
     * resend.
     */
    private boolean isVolumeSize = false;
    private boolean isMicVolumeSize = false;

    private int hornVolume;

    /**
     * initData reads these extras back under the same keys; a missing level reads as 0.
     */
    public static void startAct(Context context, String iotId, int micVolume, int hornVolume) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("micVolume", micVolume);
        intent.putExtra("hornVolume", hornVolume);
        intent.setClass(context, VolumeSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume_set);
        ButterKnife.bind(this);
        // initData must run first, because initView shows the levels it reads. ButterKnife.bind
        // must come before both so the bound views are non-null.
        initData();
        initView();
    }

    private void initData() {
        micVolume = getIntent().getIntExtra("micVolume", 0);
        iotId = getIntent().getStringExtra("iotId");
        hornVolume = getIntent().getIntExtra("hornVolume", 0);
    }

    private void initView() {
        tvTitle.setText(R.string.voice_shezhi);
        // Progress is set before any listener is attached, so these initial values neither trigger
        // onProgressChanged nor send a request.
        hornSeekbar.setProgress(hornVolume);
        micSeekbar.setProgress(micVolume);
        hornVolumeSize.setText(hornVolume + "");
        micVolumeSize.setText(micVolume + "");
        hornSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 拖动条停止拖动的时候调用
            public void onStopTrackingTouch(SeekBar arg0) {
                // Sends once per release, using the last value onProgressChanged stored. Dragging
                // from 30 to 55 updates the label at each step but sends only 55.
                updateSet("VolumeSize", hornVolume);
            }

            // 拖动条开始拖动的时候调用
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            // 拖动条进度改变的时候调用
            public void onProgressChanged(SeekBar arg0, int arg1,
                                          boolean arg2) {
                // 在拖动的时候的进度value
                hornVolume = arg1;
                hornVolumeSize.setText(arg1 + "");

            }
        });

        micSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 拖动条停止拖动的时候调用
            public void onStopTrackingTouch(SeekBar arg0) {
                // As with the horn bar, one MicVolumeSize request is sent per release, using the
                // last tracked value.
                updateSet("MicVolumeSize", micVolume);
            }

            // 拖动条开始拖动的时候调用
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            // 拖动条进度改变的时候调用
            public void onProgressChanged(SeekBar arg0, int arg1,
                                          boolean arg2) {
                // 在拖动的时候的进度value
                micVolume = arg1;
                micVolumeSize.setText(arg1 + "");

            }
        });
    }

    /**
     * The loading view stays up until a matching property report or a /thing/error message
     * arrives. The request itself runs later on mHandler, not inside the seek bar callback.
     */
    private void updateSet(String key, int value) {
        showLoadingView();
        if (key.equals("VolumeSize")) {
            isVolumeSize = true;
        }
        if (key.equals("MicVolumeSize")) {
            isMicVolumeSize = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(iotId, key, value);
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The listener is registered only between onResume and onStop, so reports that arrive
        // while the screen is not visible are not handled here.
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
    }

    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {

        @Override
        public void onCommand(final String topic, final String msg) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (topic.equals("/thing/properties")) {

                        try {
                            // replace strips every occurrence of the msg: prefix text before
                            // parsing. A body without an items object throws and is only logged.
                            String body = msg.replace("msg:", "");
                            JSONObject msgJson = new JSONObject(body);
                            JSONObject items = msgJson.getJSONObject("items");
                            JSONObject hornVolumeJSONObject = items.optJSONObject("VolumeSize");
                            if (hornVolumeJSONObject != null) {
                                isVolumeSize = false;
                                // optInt yields 0 when value is missing, so such a report matches
                                // only a local level of 0. Example: sent 55 and the device reports
                                // 55, success; the device reports 40, error toast, and hornVolume
                                // keeps 55.
                                if (hornVolumeJSONObject.optInt("value") == hornVolume) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success);
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }

                            }
                            JSONObject micVolumeJSONObject = items.optJSONObject("MicVolumeSize");
                            if (micVolumeJSONObject != null) {
                                // The flag is cleared whether or not the reported value matches,
                                // so a mismatch is not retried on the next SleepState 0.
                                isMicVolumeSize = false;
                                if (micVolumeJSONObject.optInt("value") == micVolume) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success);
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }
                            }
                            JSONObject sleepState = items.optJSONObject("SleepState");
                            if (sleepState != null) {
                                // A SleepState report with value 0 (or no value, via optInt)
                                // re-sends every setting still pending. Both flags can be set,
                                // which gives two requests.
                                if (sleepState.optInt("value") == 0) {

                                    if (isMicVolumeSize) {
                                        updateSet("MicVolumeSize", micVolume);
                                    }
                                    if (isVolumeSize) {
                                        updateSet("VolumeSize", hornVolume);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Error reports end the wait and show a failure, but leave the pending flags
                    // set.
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


    @OnClick(R.id.ll_left)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }
    }
}
