/*
 * Shows and edits a device's recording settings: storage record mode, video stream choice and
 * alarm record time. startAct puts the current values into the Intent. onCreate reads them back in
 * initData, then initView draws the screen from them, with the rows shown depending on the
 * capability string. Each user choice goes through updateSet, which marks the key pending and
 * sends it. Property reports arrive through the ChannelManager listener, registered only between
 * onResume and onStop; they confirm or reject each value by comparing it with the local field, and
 * a wake-up report resends any key still pending.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.adapter.RecordTimeAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.widget.FixedListView;
import com.bramerel.kanjia.widget.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordSetActivity extends BaseActivity {

    /**
     * Device id read from the "iotId" extra; used both for the time-list query and for every
     * settings update.
     */
    private String deviceId;
    @BindView(R.id.video_layout)
    RelativeLayout video_layout;
    @BindView(R.id.img_qt_check)
    ImageView imgQtCheck;
    @BindView(R.id.rl_click_qt)
    RelativeLayout rlClickQt;
    @BindView(R.id.img_sj_check)
    ImageView imgSjCheck;
    @BindView(R.id.rl_click_sj)
    RelativeLayout rlClickSj;
    @BindView(R.id.img_no_check)
    ImageView imgNoCheck;
    @BindView(R.id.rl_click_no)
    RelativeLayout rlClickNo;
    @BindView(R.id.img_hd_check)
    ImageView imgHdCheck;
    @BindView(R.id.rl_click_hd)
    RelativeLayout rlClickHd;
    @BindView(R.id.img_fhd_check)
    ImageView imgFhdCheck;
    @BindView(R.id.rl_click_fhd)
    RelativeLayout rlClickFhd;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.lv_time)
    FixedListView lvTime;
    private RecordTimeAdapter adapter;
    /**
     * Record mode as 0, 1 or 2. Mode 0 hides the record options, 1 is chosen by the rl_click_sj
     * row, and 2 by the rl_click_qt row or by turning the switch on. Property reports are checked
     * against this value.
     */
    private int storageRecordMode;
    /**
     * A value of 1 marks the HD row and any other value the FHD row; the FHD click stores 0.
     */
    private int recordVStream = 1;
    /**
     * Choices for the alarm record time, in list order. A device reply with a comma-separated list
     * replaces them. A tap at position i sends Integer.parseInt of entry i, so position 1 of the
     * default sends 10.
     */
    private String[] recordTimeArr = new String[]{"6", "10", "15"};
    @BindView(R.id.switch_video)
    SwitchButton switch_video;
    @BindView(R.id.ll_alarm_rectime)
    LinearLayout llAlarmRectime;
    /**
     * Pending flags, one per setting key together with isRecordVStream and isAlarmRecTime:
     * updateSet sets a flag when its key is sent, and a property report for that key clears it. A
     * report with SleepState 0 resends each key whose flag is still set.
     */
    private boolean isStorageRecordMode = false;
    /**
     * Capability string from the caller, searched by substring. "alarmrectime" enables the time
     * list, and "lp_record" replaces the three mode rows with the on/off switch. A null or empty
     * string enables neither.
     */
    private String mDeviceCaps;
    /**
     * Current alarm record time, in the same units as the recordTimeArr entries; defaults to 15
     * when the extra is absent.
     */
    private int mAlarmRecTime;
    private boolean isRecordVStream = false;
    private boolean isAlarmRecTime = false;


    /**
     * Opens this screen for one device. The extra keys must match those read in initData, and
     * "iotId" carries deviceId.
     */
    public static void startAct(Context context, String deviceId, int storageRecordMode, int recordVStream, String deviceCaps, int alarmRecTime) {
        Intent intent = new Intent();
        intent.putExtra("iotId", deviceId);
        intent.putExtra("storageRecordMode", storageRecordMode);
        intent.putExtra("recordVStream", recordVStream);
        intent.putExtra("deviceCaps", deviceCaps);
        intent.putExtra("alarmRecTime", alarmRecTime);
        intent.setClass(context, RecordSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_set);
        ButterKnife.bind(this);

        // initData must run first, because initView reads the mode, stream and capability fields
        // that it fills.
        initData();
        initView();

    }

    /**
     * Sets each checkmark and row from the loaded fields. The mode block runs first. When the
     * capability string contains "lp_record", the later block overrides row visibility: it hides
     * the three mode rows and drives the record options from the switch. A mode other than 0, 1 or
     * 2 leaves the mode checkmarks as the layout set them.
     */
    private void initView() {
        tvTitle.setText(R.string.record_set);

        // The time list and its adapter are created only when the capabilities contain
        // "alarmrectime". Code that later uses adapter depends on this, which is why the report
        // handler checks it for null.
        if (!TextUtils.isEmpty(mDeviceCaps) && mDeviceCaps.contains("alarmrectime")) {
            adapter = new RecordTimeAdapter(mBaseActivity);
            lvTime.setAdapter(adapter);
            lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the current recordTimeArr, which the device's list may
                    // have replaced; with "5,10,20", a tap on position 2 sends 20.
                    mAlarmRecTime = Integer.parseInt(recordTimeArr[position]);
                    updateSet("AlarmRecTime", mAlarmRecTime);
                }
            });
            // The loading view stays up until the time-list callback hides it.
            showLoadingView();
            getAlarmRecTimeList();
        }

        if (storageRecordMode == 0) {
            imgNoCheck.setVisibility(View.VISIBLE);
            imgSjCheck.setVisibility(View.GONE);
            imgQtCheck.setVisibility(View.GONE);
            llRecord.setVisibility(View.GONE);
        } else if (storageRecordMode == 1) {
            imgNoCheck.setVisibility(View.GONE);
            imgSjCheck.setVisibility(View.VISIBLE);
            imgQtCheck.setVisibility(View.GONE);
            llRecord.setVisibility(View.VISIBLE);
            // The stream choice matters only when the record rows are shown, so it is set only for
            // modes 1 and 2.
            if (recordVStream == 1) {
                imgHdCheck.setVisibility(View.VISIBLE);
                imgFhdCheck.setVisibility(View.GONE);
            } else {
                imgHdCheck.setVisibility(View.GONE);
                imgFhdCheck.setVisibility(View.VISIBLE);
            }
        } else if (storageRecordMode == 2) {
            imgNoCheck.setVisibility(View.GONE);
            imgSjCheck.setVisibility(View.GONE);
            imgQtCheck.setVisibility(View.VISIBLE);
            llRecord.setVisibility(View.VISIBLE);
            if (recordVStream == 1) {
                imgHdCheck.setVisibility(View.VISIBLE);
                imgFhdCheck.setVisibility(View.GONE);
            } else {
                imgHdCheck.setVisibility(View.GONE);
                imgFhdCheck.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(mDeviceCaps) && mDeviceCaps.contains("lp_record")) {
            video_layout.setVisibility(View.VISIBLE);
            rlClickQt.setVisibility(View.GONE);
            rlClickSj.setVisibility(View.GONE);
            rlClickNo.setVisibility(View.GONE);
            llRecord.setVisibility(View.VISIBLE);

            // The switch listener is attached after this call and also ignores changes not made by
            // a press, so restoring the state here sends nothing.
            switch_video.setChecked(storageRecordMode != 0);
            if (storageRecordMode == 0) {
                llRecord.setVisibility(View.GONE);
            } else {
                llRecord.setVisibility(View.VISIBLE);
                if (recordVStream == 1) {
                    imgHdCheck.setVisibility(View.VISIBLE);
                    imgFhdCheck.setVisibility(View.GONE);
                } else {
                    imgHdCheck.setVisibility(View.GONE);
                    imgFhdCheck.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mDeviceCaps) && mDeviceCaps.contains("alarmrectime")) {
                    llAlarmRectime.setVisibility(View.VISIBLE);
                }
            }
            switch_video.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Only presses count; setChecked calls made in code pass through here without
                    // sending a setting.
                    if (!view.isPressed()) {
                        return;
                    }
                    if (!isChecked) {
                        storageRecordMode = 0;
                        llRecord.setVisibility(View.GONE);
                        llAlarmRectime.setVisibility(View.GONE);
                    } else {
                        // Turning the switch on always selects mode 2, never 1.
                        storageRecordMode = 2;
                        llRecord.setVisibility(View.VISIBLE);
                        if (recordVStream == 1) {
                            imgHdCheck.setVisibility(View.VISIBLE);
                            imgFhdCheck.setVisibility(View.GONE);
                        } else {
                            imgHdCheck.setVisibility(View.GONE);
                            imgFhdCheck.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(mDeviceCaps) && mDeviceCaps.contains("alarmrectime")) {
                            llAlarmRectime.setVisibility(View.VISIBLE);
                        }
                    }
                    updateSet("StorageRecordMode", storageRecordMode);
                }
            });


        }
    }

    /**
     * Asks the device for its supported alarm record times and fills the adapter; it is called
     * only after initView has created adapter. On success the reply must hold a "data" object. Its
     * "AlarmRecTimeList" string replaces recordTimeArr only when it contains a comma, so a single
     * value or an empty string keeps the defaults. On failure the defaults are shown with the
     * current time.
     */
    private void getAlarmRecTimeList() {
        IPCManager.getInstance().getDevice(deviceId).GetAlarmRecTimeList(
                new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object data) {
                        // The time row is shown here only for mode 1, once the list is ready.
                        if (storageRecordMode == 1) {
                            llAlarmRectime.setVisibility(View.VISIBLE);
                        }
                        hideLoadingView();
                        if (success) {
                            try {
                                JSONObject jsonObject = new JSONObject(data.toString());
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                String alarmRecTimeList = dataObject.optString("AlarmRecTimeList");
                                if (!TextUtils.isEmpty(alarmRecTimeList) && alarmRecTimeList.contains(",")) {
                                    recordTimeArr = alarmRecTimeList.split(",");
                                }
                                // If parsing throws before this line, the list stays unfilled,
                                // although the loading view has already been hidden.
                                adapter.notifyList(recordTimeArr, mAlarmRecTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            adapter.notifyList(recordTimeArr, mAlarmRecTime);
                        }
                    }
                });
    }

    private void initData() {
        deviceId = getIntent().getStringExtra("iotId");
        storageRecordMode = getIntent().getIntExtra("storageRecordMode", 2);
        recordVStream = getIntent().getIntExtra("recordVStream", 1);
        mDeviceCaps = getIntent().getStringExtra("deviceCaps");
        mAlarmRecTime = getIntent().getIntExtra("alarmRecTime", 15);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
    }

    /**
     * Handles device messages by posting the work to mHandler. For "/thing/properties", each of
     * the three setting keys in "items" clears its pending flag. It then shows a success toast
     * when the reported value equals the local field and an error toast otherwise; after choosing
     * mode 1, a report with value 2 shows the error toast. A message carrying several keys
     * produces one toast per key.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //判断属性变化
                    if (topic.equals("/thing/properties")) {
                        try {
                            // The "msg:" prefix is removed before parsing. Any JSONException, such
                            // as a missing "items" object, is printed and the whole message is
                            // dropped.
                            String json = msg.replace("msg:", "");
                            JSONObject object = new JSONObject(json);
                            JSONObject dataObject = object.getJSONObject("items");

                            //录制方式
                            JSONObject StorageRecordMode = dataObject.optJSONObject("StorageRecordMode");
                            if (StorageRecordMode != null) {
                                isStorageRecordMode = false;
                                int StorageRecordModeValue = StorageRecordMode.optInt("value");
                                if (StorageRecordModeValue == storageRecordMode) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success);
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }
                            }
                            //录像清晰度
                            JSONObject RecordVStream = dataObject.optJSONObject("RecordVStream");
                            if (RecordVStream != null) {
                                isRecordVStream = false;
                                int RecordVStreamValue = RecordVStream.optInt("value");
                                if (RecordVStreamValue == recordVStream) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success);
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }
                            }
                            //报警录像时长
                            JSONObject AlarmRecTime = dataObject.optJSONObject("AlarmRecTime");
                            if (AlarmRecTime != null) {
                                isAlarmRecTime = false;
                                int AlarmRecTimeValue = AlarmRecTime.optInt("value");
                                // On a match the adapter, if the time list is wired, moves
                                // its mark to the new time.
                                if (AlarmRecTimeValue == mAlarmRecTime) {
                                    if (adapter != null)
                                        adapter.notifyCurrent(mAlarmRecTime);
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success);
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }
                            }
                            // Device woke up: resend any settings still pending
                            JSONObject obj = dataObject.optJSONObject("SleepState");
                            if (obj != null) {
                                int value = obj.optInt("value");
                                // Only the value 0 triggers the resend. Keys are resent in the
                                // order time, stream, mode, and each resend sets its flag again
                                // through updateSet.
                                if (value == 0) {
                                    if (isAlarmRecTime) {
                                        updateSet("AlarmRecTime", mAlarmRecTime);
                                    }
                                    if (isRecordVStream) {
                                        updateSet("RecordVStream", recordVStream);
                                    }
                                    if (isStorageRecordMode) {
                                        updateSet("StorageRecordMode", storageRecordMode);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Error messages are posted to mHandler a second time before they are shown. A
                    // message of exactly "StorageRecordMode" gets the mode error text; any other
                    // message gets the resolution error text.
                    if (topic.equals("/thing/error")) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingView();
                                if (msg.equals("StorageRecordMode")) {
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_record_mode_error);

                                } else {
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_record_resolution_error);
                                }
                            }
                        });
                    }
                }

            });
        }
    };

    /**
     * Handles the back row and the five setting rows. Each setting row updates its field, sends it
     * through updateSet and then sets the checkmarks, so the screen shows the new choice before
     * the device confirms it.
     */
    @OnClick({R.id.ll_left, R.id.rl_click_qt, R.id.rl_click_sj, R.id.rl_click_no, R.id.rl_click_hd, R.id.rl_click_fhd})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.rl_click_qt:
                storageRecordMode = 2;
                updateSet("StorageRecordMode", storageRecordMode);
                // Mode 2 hides the alarm time row, while mode 1 below shows it when the
                // capabilities allow.
                llAlarmRectime.setVisibility(View.GONE);
                imgNoCheck.setVisibility(View.GONE);
                imgSjCheck.setVisibility(View.GONE);
                imgQtCheck.setVisibility(View.VISIBLE);
                llRecord.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_click_sj:
                storageRecordMode = 1;
                if (!TextUtils.isEmpty(mDeviceCaps) && mDeviceCaps.contains("alarmrectime")) {
                    llAlarmRectime.setVisibility(View.VISIBLE);
                }
                updateSet("StorageRecordMode", storageRecordMode);
                imgNoCheck.setVisibility(View.GONE);
                imgSjCheck.setVisibility(View.VISIBLE);
                imgQtCheck.setVisibility(View.GONE);
                llRecord.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_click_no:
                storageRecordMode = 0;
                updateSet("StorageRecordMode", storageRecordMode);
                llAlarmRectime.setVisibility(View.GONE);
                imgNoCheck.setVisibility(View.VISIBLE);
                imgSjCheck.setVisibility(View.GONE);
                imgQtCheck.setVisibility(View.GONE);
                llRecord.setVisibility(View.GONE);
                break;
            case R.id.rl_click_hd:
                recordVStream = 1;
                updateSet("RecordVStream", recordVStream);
                imgHdCheck.setVisibility(View.VISIBLE);
                imgFhdCheck.setVisibility(View.GONE);
                break;
            case R.id.rl_click_fhd:
                // FHD is stored as 0, and initView treats any value other than 1 as FHD.
                recordVStream = 0;
                updateSet("RecordVStream", recordVStream);
                imgHdCheck.setVisibility(View.GONE);
                imgFhdCheck.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * Shows the loading view, marks the key pending and posts the actual send to mHandler, so this
     * method returns before the settings request is made. Only the three known key strings set a
     * flag; any other key is still sent but never resent on wake-up. The matching property report
     * or an error message hides the loading view.
     */
    private void updateSet(final String key, final int value) {
        showLoadingView();
        if (key.equals("StorageRecordMode")) {
            isStorageRecordMode = true;
        }
        if (key.equals("RecordVStream")) {
            isRecordVStream = true;
        }
        if (key.equals("AlarmRecTime")) {
            isAlarmRecTime = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(deviceId, key, value);
            }
        });

    }
}
