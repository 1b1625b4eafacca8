/*
 * Lets the user set a camera device's alarm options: the detection type (off, motion, human, or
 * tracking), the alarm sound, the motion and human sensitivity, and the alarm interval. The
 * starting values arrive as Intent extras, and substring checks on the capability string decide
 * which rows are shown. Each user change goes through updateSet, which shows the loading view,
 * marks that property as pending and posts a write through KanJiaDeviceSettings. A ChannelManager
 * listener, registered in onResume and removed in onStop, receives property reports for this
 * device, compares them with the local values and shows a success or error toast. When a report
 * has SleepState 0, the listener resends any writes that are still pending.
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

/**
 * 报警设置界面
 */
public class AlarmSetActivity extends BaseActivity {

    @BindView(R.id.switch_trace)
    SwitchButton switchTrace;
    @BindView(R.id.switch_alarm_sound)
    SwitchButton switchAlarmSound;
    @BindView(R.id.switch_alarm)
    SwitchButton switchAlarm;
    @BindView(R.id.rl_human_trace)
    RelativeLayout rlHumanTrace;
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.img_human_check)
    ImageView imgHumanCheck;
    @BindView(R.id.img_motion_check)
    ImageView imgMotionCheck;
    @BindView(R.id.rl_click_human)
    RelativeLayout rlClickHuman;
    @BindView(R.id.rl_click_motion)
    RelativeLayout rlClickMotion;
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    @BindView(R.id.ll_alarm_sensitivity)
    LinearLayout llAlarmSensitivity;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.img_human_low_check)
    ImageView imgHumanLowCheck;
    @BindView(R.id.img_human_mid_check)
    ImageView imgHumanMidCheck;
    @BindView(R.id.img_human_high_check)
    ImageView imgHumanHighCheck;
    @BindView(R.id.img_motion_low_check)
    ImageView imgMotionLowCheck;
    @BindView(R.id.img_motion_mid_check)
    ImageView imgMotionMidCheck;
    @BindView(R.id.img_motion_high_check)
    ImageView imgMotionHighCheck;


    @BindView(R.id.rl_human_low)
    RelativeLayout rlHumanLow;
    @BindView(R.id.rl_human_mid)
    RelativeLayout rlHumanMid;
    @BindView(R.id.rl_human_high)
    RelativeLayout rlHumanHigh;


    @BindView(R.id.rl_motion_low)
    RelativeLayout rlMotionLow;
    @BindView(R.id.rl_motion_mid)
    RelativeLayout rlMotionMid;
    @BindView(R.id.rl_motion_high)
    RelativeLayout rlMotionHigh;

    @BindView(R.id.ll_motion_sens)
    LinearLayout llMotionSens;
    @BindView(R.id.ll_human_sens)
    LinearLayout llHumanSens;
    @BindView(R.id.ll_alarm_interval)
    LinearLayout llAlarmInterval;
    @BindView(R.id.lv_interval)
    FixedListView lvInterval;
    @BindView(R.id.rl_alarm_sound)
    RelativeLayout rlAlarmSound;
    /**
     * Holds the detection type being shown or sent. It can start at 10 and then drop to 2 in
     * initView when the device has no ptz capability, and every DetectType confirmation is
     * compared against this field.
     */
    private int alarmType = 0;//0 代表关闭 1 代表移动侦测 2 代表人形侦测，10跟踪检测
    /**
     * A value of 0 means the sound is off, and the sound switch sends 3 when turned on. The Intent
     * default of -1 counts as on, because initView checks only != 0.
     */
    private int mAlarmSound;
    private String deviceCaps;
    private String iotId;
    /**
     * Values from 0 to 5 are read from the Intent, but the sensitivity rows only ever write 1, 3
     * or 5.
     */
    private int mMotionDetectSensitivity;
    private int mHumanDetectSensitivity;
    private RecordTimeAdapter adapter;
    /**
     * These are the default interval choices, used until GetAlarmIntervalList returns a
     * comma-separated list that replaces them. A list click's position indexes this array.
     */
    private String[] recordTimeArr={"15","30","60"};//间隔时间数组
    private int mAlarmInterval;//间隔时间
    /**
     * These five flags are set by updateSet for their key and cleared when a report for that key
     * arrives, whether or not the value matches. A flag that is still true means the write is
     * unconfirmed, and it is resent when SleepState reports 0.
     */
    private boolean isDetectType=false;
    private boolean isAlarmSoundType=false;
    private boolean isAlarmInterval=false;
    private boolean isMotionDetectSensitivity=false;
    private boolean isHumanDetectSensitivity=false;

    /**
     * The extra keys written here must match the keys read in initData. deviceCaps must not be
     * null, because initView calls contains on it without a check.
     */
    public static void startAct(Context context,String iotId,int alarmType,String deviceCaps,int sound,int motionValue,int humanValue,int alarmInterval) {

        Intent intent = new Intent();
        intent.putExtra("iotId",iotId);
        intent.putExtra("alarmType",alarmType);
        intent.putExtra("deviceCaps",deviceCaps);
        intent.putExtra("sound",sound);
        intent.putExtra("motionDetectSensitivity",motionValue);
        intent.putExtra("humanDetectSensitivity",humanValue);
        intent.putExtra("alarmInterval",alarmInterval);
        intent.setClass(context, AlarmSetActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_set);
        // Views must be bound before initView uses them. initData must also run before initView,
        // because initView depends on deviceCaps and the starting values.
        ButterKnife.bind(AlarmSetActivity.this);
        initData();
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Between onStop and the next onResume, property reports are not handled, so the pending
        // flags and the loading view stay as they are.
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
    }

    private void initData() {
        // The defaults apply when an extra is missing: sound -1 shows as on, sensitivity 5 shows
        // as high, and the interval is 60.
        mAlarmSound = getIntent().getIntExtra("sound", -1);
        deviceCaps = getIntent().getStringExtra("deviceCaps");//设备的能力集
        iotId = getIntent().getStringExtra("iotId");
        alarmType = getIntent().getIntExtra("alarmType", 0);
        mMotionDetectSensitivity = getIntent().getIntExtra("motionDetectSensitivity", 5);
        mHumanDetectSensitivity = getIntent().getIntExtra("humanDetectSensitivity", 5);
        mAlarmInterval= getIntent().getIntExtra("alarmInterval", 60);
    }

    private void initView() {
        // All capability tests here and below are plain substring matches on deviceCaps.
        if (deviceCaps.contains("AlarmSound")) {
            //声音报警 处理
            rlAlarmSound.setVisibility(View.VISIBLE);
            switchAlarmSound.setChecked(mAlarmSound != 0);
        }
        switchAlarmSound.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only changes made while the user is pressing the switch send an update, so
                // setChecked calls made in code, such as the one above, do not write to the
                // device.
                if (!view.isPressed()) {
                    return;
                }
                if (!isChecked) {
                    mAlarmSound = 0;
                } else {
                    //开启时默认使用声音类型 3
                    mAlarmSound = 3;
                }
                updateSet("AlarmSoundType", mAlarmSound);
            }
        });
        tvTitle.setText(R.string.alarm_set);
        //初始化UI，根据当前的设备能力集，来进行显示，有的功能和选项，根据当前的设备版本而定
        if (!deviceCaps.contains("hd")) {
            //不支持人形检测
            // 检测类型，1 移动侦测,2 人形侦测  10 跟踪检测
            rlClickHuman.setVisibility(View.GONE);
        }
        // The hd and md checks must run before the alarmType branches below, which show the
        // sensitivity section only if the matching detection row is still visible.
        if (!deviceCaps.contains("md")) {
            //不支持移动检测
            rlClickMotion.setVisibility(View.GONE);
        }
        // Each branch sets the main switch, the tick on the chosen detection row, the trace row
        // and the sensitivity section. Type 0 hides the whole detection area.
        if (alarmType == 0) {//判断当前的检测类型，获取的数据
            switchAlarm.setChecked(false);
            //检测类型 为 关闭
            llSwitch.setVisibility(View.GONE);
        } else if (alarmType == 1) {
            //检测类型 为 移动侦测
            switchAlarm.setChecked(true);
            llSwitch.setVisibility(View.VISIBLE);
            //UI设置
            imgHumanCheck.setVisibility(View.GONE);
            rlHumanTrace.setVisibility(View.GONE);
            imgMotionCheck.setVisibility(View.VISIBLE);

            if(deviceCaps.contains("alarmsens")&&rlClickMotion.getVisibility()==View.VISIBLE){
                llAlarmSensitivity.setVisibility(View.VISIBLE);
                llMotionSens.setVisibility(View.VISIBLE);
                llHumanSens.setVisibility(View.GONE);
            }

        } else if (alarmType == 2) {
            //检测类型 为普通的人形侦测  若当前的设备版本能力集中含有 云台功能 ，显示跟踪开关
            switchAlarm.setChecked(true);
            if (deviceCaps.contains("ptz")) {
                rlHumanTrace.setVisibility(View.VISIBLE);
                switchTrace.setChecked(false);
            }
            // This check comes after the ptz check so that trace_off always wins: with both
            // capabilities present, the trace row stays hidden.
            if (deviceCaps.contains("trace_off")) {
                //能力集中 包含不支持跟踪  则隐藏 跟踪开关
                rlHumanTrace.setVisibility(View.GONE);
            }
            llSwitch.setVisibility(View.VISIBLE);
            //UI显示
            imgHumanCheck.setVisibility(View.VISIBLE);
            imgMotionCheck.setVisibility(View.GONE);

            if(deviceCaps.contains("alarmsens")&&rlClickHuman.getVisibility()==View.VISIBLE){
                llAlarmSensitivity.setVisibility(View.VISIBLE);
                llMotionSens.setVisibility(View.GONE);
                llHumanSens.setVisibility(View.VISIBLE);
            }
        } else if (alarmType == 10) {
            //检测类型 为跟踪检测，设备含有 云台功能 时打开跟踪开关，否则按人形侦测处理
            switchAlarm.setChecked(true);
            if (deviceCaps.contains("ptz")) {
                rlHumanTrace.setVisibility(View.VISIBLE);
                switchTrace.setChecked(true);
            } else {
                // A device without ptz cannot track, so the type is treated locally as human
                // detection. No update is sent; this only changes what later confirmations are
                // compared with.
                alarmType = 2;
            }
            if (deviceCaps.contains("trace_off")) {
                //能力集中 包含不支持跟踪  则隐藏 跟踪开关
                rlHumanTrace.setVisibility(View.GONE);
            }
            llSwitch.setVisibility(View.VISIBLE);
            //UI显示
            imgHumanCheck.setVisibility(View.VISIBLE);
            imgMotionCheck.setVisibility(View.GONE);


            if(deviceCaps.contains("alarmsens")&&rlClickHuman.getVisibility()==View.VISIBLE){
                llAlarmSensitivity.setVisibility(View.VISIBLE);
                llMotionSens.setVisibility(View.GONE);
                llHumanSens.setVisibility(View.VISIBLE);
            }
        }

        // The switches map 0–1 to low, 2–3 to mid and 4–5 to high. For example, the default 5
        // ticks high, and a value outside 0–5 ticks no row.
        if(deviceCaps.contains("alarmsens")){
            //设置灵敏度UI显示
            switch (mMotionDetectSensitivity){
                case 0:
                case 1:
                    imgMotionLowCheck.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:
                    imgMotionMidCheck.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    imgMotionHighCheck.setVisibility(View.VISIBLE);
                    break;
            }
            switch (mHumanDetectSensitivity){
                case 0:
                case 1:
                    imgHumanLowCheck.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:
                    imgHumanMidCheck.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    imgHumanHighCheck.setVisibility(View.VISIBLE);
                    break;
            }
        }

        //能力集支持报警间隔时显示间隔列表
        if(deviceCaps.contains("alarminv")){
            // The adapter exists only when the device has this capability, which is why the
            // confirmation code checks adapter for null.
            llAlarmInterval.setVisibility(View.VISIBLE);
            adapter=new RecordTimeAdapter(mBaseActivity);
            lvInterval.setAdapter(adapter);
            lvInterval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    //更改间隔时间   i值 代表 索引，取数组中对应的间隔时间
                    mAlarmInterval=Integer.parseInt(recordTimeArr[i]);
                    updateSet("AlarmInterval",mAlarmInterval);


                }
            });
            // The loading view stays up until the GetAlarmIntervalList callback hides it.
            showLoadingView();
            getAlarmIntervalList();
        }

        switchTrace.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                if(!view.isPressed()) return;
                // Turning the trace switch off sends human detection (2), and turning it on sends
                // tracking (10).
                if(!isChecked){
                    //更新检测类型 为 人形检测
                    alarmType=2;
                }else {
                    alarmType=10;
                }
                updateSet("DetectType",alarmType);

            }
        });

        switchAlarm.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(!view.isPressed()) return;
                // Turning the main switch off sends type 0. Turning it on picks a type from
                // whichever detection row is ticked.
                if(!isChecked){
                    //隐藏下面的 移动和人形侦测 类型
                    llSwitch.setVisibility(View.GONE);
                    //0 关闭报警类型
                    alarmType=0;
                }else {
                    llSwitch.setVisibility(View.VISIBLE);

                    // If neither row is ticked, motion detection is chosen and ticked.
                    if(imgHumanCheck.getVisibility()==View.GONE&&imgMotionCheck.getVisibility()==View.GONE){
                        //都未选中时默认为移动侦测
                        alarmType=1;
                        //让移动侦测 打上勾
                        imgMotionCheck.setVisibility(View.VISIBLE);
                    }else {
                        // A ticked human row always sends 2, even if tracking (10) was on before
                        // the switch was turned off.
                        if(imgHumanCheck.getVisibility()==View.VISIBLE){
                            alarmType=2;
                        }else {
                            alarmType=1;
                        }
                    }
                }
                updateSet("DetectType",alarmType);
            }
        });
    }

    /**
     * 获取报警时间间隔列表
     */
    private void getAlarmIntervalList() {

        //获取可选时间间隔列表
        IPCManager.getInstance().getDevice(iotId).GetAlarmIntervalList(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

                // The loading view is hidden on both success and failure, before the result is
                // processed.
                hideLoadingView();


                if(b){//获取成功
                    try {
                        JSONObject json=new JSONObject(o.toString());
                        String str=json.getJSONObject("data").optString("AlarmIntervalList");
                        // The device list replaces the defaults only when it is non-empty and
                        // contains a comma. A single-value list such as "30" keeps the defaults.
                        if(!TextUtils.isEmpty(str)&&str.contains(",")){
                            recordTimeArr=str.split(",");
                        }

                            // notifyList receives the current interval along with the options so
                            // it can mark the selected one.
                            adapter.notifyList(recordTimeArr,mAlarmInterval);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    // If the request fails, the default options are shown.
                    adapter.notifyList(recordTimeArr,mAlarmInterval);
                }
            }
        });
    }



    /**
     * Handles the detection type rows, the six sensitivity rows and the back area. Each row does
     * nothing if its value is already the current one, so tapping it again sends nothing.
     */
    @OnClick({R.id.rl_click_human, R.id.rl_click_motion,R.id.ll_left,
                R.id.rl_human_low,R.id.rl_human_mid,R.id.rl_human_high,
                R.id.rl_motion_low,R.id.rl_motion_mid,R.id.rl_motion_high})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click_human:
                // Tracking (10) counts as human detection here, so tapping the human row while
                // tracking keeps tracking on.
                if(alarmType==2||alarmType==10)   break;
                //侦测类型由移动侦测变为人形侦测 则默认关闭跟踪
                switchTrace.setChecked(false);
                alarmType = 2;
                imgHumanCheck.setVisibility(View.VISIBLE);
                imgMotionCheck.setVisibility(View.GONE);
                if(deviceCaps.contains("ptz")) {
                    rlHumanTrace.setVisibility(View.VISIBLE);
                }
                if (deviceCaps.contains("trace_off")) {
                    //能力集中 包含不支持跟踪  则隐藏 跟踪开关
                    rlHumanTrace.setVisibility(View.GONE);
                }
                if(deviceCaps.contains("alarmsens")&&rlClickHuman.getVisibility()==View.VISIBLE){
                    llAlarmSensitivity.setVisibility(View.VISIBLE);
                    llMotionSens.setVisibility(View.GONE);
                    llHumanSens.setVisibility(View.VISIBLE);
                }
                updateSet("DetectType",alarmType);
                break;
            case R.id.rl_click_motion:
                if(alarmType==1)   break;
                alarmType = 1;
                // The trace row is always hidden for motion detection, whatever the capabilities.
                rlHumanTrace.setVisibility(View.GONE);
                imgHumanCheck.setVisibility(View.GONE);
                imgMotionCheck.setVisibility(View.VISIBLE);

                if(deviceCaps.contains("alarmsens")&&rlClickMotion.getVisibility()==View.VISIBLE){
                    llAlarmSensitivity.setVisibility(View.VISIBLE);
                    llMotionSens.setVisibility(View.VISIBLE);
                    llHumanSens.setVisibility(View.GONE);
                }
                updateSet("DetectType",alarmType);

                break;
            case R.id.rl_human_low:
                // The guard compares exact values. If the device started at 0 (shown as low),
                // tapping low still sends 1; if it started at 4 (shown as high), tapping high
                // sends 5.
                if(mHumanDetectSensitivity==1)  break;
                imgHumanLowCheck.setVisibility(View.VISIBLE);
                imgHumanMidCheck.setVisibility(View.GONE);
                imgHumanHighCheck.setVisibility(View.GONE);
                mHumanDetectSensitivity=1;
                updateSet("HumanDetectSensitivity",mHumanDetectSensitivity);
                break;
            case R.id.rl_human_mid:
                if(mHumanDetectSensitivity==3)  break;
                imgHumanLowCheck.setVisibility(View.GONE);
                imgHumanMidCheck.setVisibility(View.VISIBLE);
                imgHumanHighCheck.setVisibility(View.GONE);
                mHumanDetectSensitivity=3;
                updateSet("HumanDetectSensitivity",mHumanDetectSensitivity);
                break;
            case R.id.rl_human_high:
                if(mHumanDetectSensitivity==5)  break;
                imgHumanLowCheck.setVisibility(View.GONE);
                imgHumanMidCheck.setVisibility(View.GONE);
                imgHumanHighCheck.setVisibility(View.VISIBLE);
                mHumanDetectSensitivity=5;
                updateSet("HumanDetectSensitivity",mHumanDetectSensitivity);
                break;
            case R.id.rl_motion_low:
                // Same pattern as the human rows: clear the other two ticks, store 1, 3 or 5, then
                // send.
                if(mMotionDetectSensitivity==1)  break;
                imgMotionLowCheck.setVisibility(View.VISIBLE);
                imgMotionMidCheck.setVisibility(View.GONE);
                imgMotionHighCheck.setVisibility(View.GONE);
                mMotionDetectSensitivity=1;
                updateSet("MotionDetectSensitivity",mMotionDetectSensitivity);
                break;
            case R.id.rl_motion_mid:
                if(mMotionDetectSensitivity==3)  break;
                imgMotionLowCheck.setVisibility(View.GONE);
                imgMotionMidCheck.setVisibility(View.VISIBLE);
                imgMotionHighCheck.setVisibility(View.GONE);
                mMotionDetectSensitivity=3;
                updateSet("MotionDetectSensitivity",mMotionDetectSensitivity);
                break;
            case R.id.rl_motion_high:
                if(mMotionDetectSensitivity==5)  break;
                imgMotionLowCheck.setVisibility(View.GONE);
                imgMotionMidCheck.setVisibility(View.GONE);
                imgMotionHighCheck.setVisibility(View.VISIBLE);
                mMotionDetectSensitivity=5;
                updateSet("MotionDetectSensitivity",mMotionDetectSensitivity);
                break;

            case R.id.ll_left:
                finish();
                break;
        }
    }

    /**
     * 更新属性
     */
    private void updateSet(String key,int value) {

        showLoadingView();
        if(key.equals("DetectType")){
            isDetectType=true;
        }
        if(key.equals("AlarmSoundType")){
            isAlarmSoundType=true;
        }
        if(key.equals("AlarmInterval")){
            isAlarmInterval=true;
        }
        if(key.equals("MotionDetectSensitivity")){
            isMotionDetectSensitivity=true;
        }
        if(key.equals("HumanDetectSensitivity")){
            isHumanDetectSensitivity=true;
        }
        // The write is deferred through mHandler rather than made inside the click handler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(iotId, key, value);
            }
        });
    }

    /**
     * Handles device messages pushed through ChannelManager. All work is posted to mHandler before
     * any field or view is touched.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener=new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String data) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Other topics are ignored, except /thing/error, which is handled below.
                    if (topic.equals("/thing/properties")) {
                        /*handler处理该回调事件*/
                        try {
                            // The payload may carry a "msg:" prefix, which must be removed before
                            // it can be parsed as JSON.
                            String json = data.replace("msg:", "");
                            JSONObject msgJson = new JSONObject(json);
                            String iotId = msgJson.optString("iotId");
                            // Reports from other devices are dropped, so only this screen's iotId
                            // affects the UI.
                            if(TextUtils.isEmpty(iotId)||!iotId.equals(AlarmSetActivity.this.iotId)) return;

                            // If the items object is missing, getJSONObject throws and the catch
                            // block below skips the whole report.
                            JSONObject itemsObject=msgJson.getJSONObject("items");
                            JSONObject DetectTypeJson=itemsObject.optJSONObject("DetectType");
                            if(DetectTypeJson!=null){

                                isDetectType=false;
                                int dataAlarmType = DetectTypeJson.optInt("value");
                                // Any DetectType report is checked against the local value. A
                                // report with a different value, even one the user did not cause,
                                // shows the error toast.
                                if (dataAlarmType == alarmType) {
                                    hideLoadingView();
                                    //设置成功
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success);
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }
                            }
                            //获取当前声音报警类型
                            JSONObject AlarmSountypeJson = itemsObject.optJSONObject("AlarmSoundType");
                            if (AlarmSountypeJson!=null) {

                                isAlarmSoundType=false;
                                int AlarmSountype = AlarmSountypeJson.optInt("value");
                                // For example, after the sound switch is turned on, mAlarmSound is
                                // 3. A report value of 3 shows success; any other value shows an
                                // error.
                                if (AlarmSountype == mAlarmSound) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success );
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }


                            }
                            //报警间隔
                            JSONObject AlarmIntervalJson = itemsObject.optJSONObject("AlarmInterval");
                            if (AlarmIntervalJson!=null) {
                                isAlarmInterval=false;
                                int AlarmInterval = AlarmIntervalJson.optInt("value");
                                if (AlarmInterval == mAlarmInterval) {
                                    // The interval row is highlighted only after the device
                                    // confirms the new value; without the interval capability
                                    // there is no list.
                                    if (adapter != null)
                                        adapter.notifyCurrent(mAlarmInterval);
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success );
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }

                            }
                            //获取移动侦测灵敏度
                            JSONObject MotionDetectSensitivityJson = itemsObject.optJSONObject("MotionDetectSensitivity");
                            if (MotionDetectSensitivityJson!=null) {
                                // The flag is cleared before comparing, so a mismatched report
                                // also stops the resend on wake.
                                isMotionDetectSensitivity=false;
                                int MotionDetectSensitivity = MotionDetectSensitivityJson.optInt("value");
                                if (MotionDetectSensitivity == mMotionDetectSensitivity) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success );
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }

                            }
                            //获取人形侦测灵敏度
                            JSONObject HumanDetectSensitivityJson = itemsObject.optJSONObject("HumanDetectSensitivity");
                            if (HumanDetectSensitivityJson!=null) {

                                isHumanDetectSensitivity=false;
                                int HumanDetectSensitivity = HumanDetectSensitivityJson.optInt("value");
                                if (HumanDetectSensitivity == mHumanDetectSensitivity) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_success );
                                } else {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                }
                            }

                            //休眠状态

                            JSONObject SleepStateJson= itemsObject.optJSONObject("SleepState");
                            if (SleepStateJson!=null) {
                                int SleepState=SleepStateJson.optInt("value");
                                // For example, if the user changes motion sensitivity while the
                                // device is asleep and no report for it arrives, its flag stays
                                // true. When SleepState 0 is reported, the write is sent again and
                                // updateSet shows the loading view again.
                                if(SleepState==0){
                                    //休眠状态为 0 时，重新下发尚未确认的设置
                                    if (isDetectType)
                                        updateSet("DetectType",alarmType);
                                    if (isAlarmSoundType)
                                        updateSet("AlarmSoundType",mAlarmSound);
                                    if (isAlarmInterval)
                                        updateSet("AlarmInterval",mAlarmInterval);
                                    if (isMotionDetectSensitivity)
                                        updateSet("MotionDetectSensitivity",mMotionDetectSensitivity);
                                    if (isHumanDetectSensitivity)
                                        updateSet("HumanDetectSensitivity",mHumanDetectSensitivity);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // An error hides the loading view and shows the error toast but clears no
                    // pending flags, so a later SleepState 0 report resends those writes.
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
