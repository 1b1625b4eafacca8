/*
 * Lets the user pick a time zone for one device and saves it in two stages. initData reads the
 * device id and current value, registers a channel listener and loads the zones from a
 * locale-specific XML asset. initView then preselects the entry whose id matches the part before
 * the first comma. Save builds "id,rawOffset" and writes it as the TimeZone property, with
 * isTimeZone marking the write as pending. When a pushed report for this device echoes exactly
 * that value, setPushTime sends the zone's time string to the message-centre timezone endpoint and
 * closes the screen on code 200; a SleepState 0 report while the write is pending sends it again.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.TimeZoneBean;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.adapter.TimeZoneAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class TimeZoneActivity extends BaseActivity {
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.tv_current_tz)
    TextView tvCurrentTz;
    @BindView(R.id.lv_tz)
    ListView lvTz;
    private TimeZoneAdapter adapter;
    private String iotId;
    /**
     * Holds the value passed in at first; OnClick replaces it with the value being saved, and the
     * listener compares the device's echo against it.
     */
    private String timeZone;
    /**
     * Filled in document order by xmlParser before initView runs; the adapter's click position
     * indexes into it.
     */
    private List<TimeZoneBean> timeZoneBeanList = new ArrayList<>();
    /**
     * True from updateSet until the first TimeZone report arrives, and it gates both the echo
     * check and the resend on wake.
     */
    private boolean isTimeZone = false;


    public static void startAct(Context context, String iotId, String timeZone) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("timeZone", timeZone);
        intent.setClass(context, TimeZoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_zone);
        ButterKnife.bind(this);
        // initData must come first, because initView searches the list that xmlParser fills.
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, pushes would keep reaching a destroyed activity through the channel.
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    /**
     * Runs only after the device has confirmed the new TimeZone value; it uses the currently
     * selected list entry.
     */
    private void setPushTime() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        List<String> iotIdList = new ArrayList<>();
        iotIdList.add(iotId);
        params.put("iotIdList", iotIdList);
        // The message-centre endpoint gets the entry's time string, not the "id,rawOffset" pair
        // sent to the device.
        params.put("timeZone", timeZoneBeanList.get(adapter.getClickPosition()).getTime());
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/message/center/timezone/add")
                .setScheme(Scheme.HTTPS)//协议类型
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params.getInnerMap())
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("onFailure");
                // Any failure hides the loading view and shows an error.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.set_error));
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        // Any code other than 200 keeps the screen open, so the user can press
                        // save again.
                        if (ioTResponse.getCode() != 200) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                            return;
                        }
                        // Only here does the whole two-stage save count as done.
                        ToastUtil.ToastDefult(mBaseActivity, R.string.set_success);
                        finish();
                    }
                });

            }
        });
    }

    private void initData() {
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        iotId = getIntent().getStringExtra("iotId");
        timeZone = getIntent().getStringExtra("timeZone");

        // Parsed here so the list is complete before initView builds the adapter over it.
        xmlParser();
    }

    private void initView() {
        tvTitle.setText(R.string.time_zone);
        setNavigationRightText(R.string.save);
        adapter = new TimeZoneAdapter(mBaseActivity, timeZoneBeanList);

        // With no current value, nothing is preselected and tvCurrentTz keeps its layout text.
        if (!TextUtils.isEmpty(timeZone)) {

            // Only the id before the first comma is matched; for a stored value "X,Y", ss[0] is
            // "X".
            String[] ss = timeZone.split(",");
            for (int i = 0; i < timeZoneBeanList.size(); i++) {
                if (timeZoneBeanList.get(i).getId().equals(ss[0])) {
                    adapter.setClickPosition(i);
                    tvCurrentTz.setText(timeZoneBeanList.get(i).getName()+","+timeZoneBeanList.get(i).getTime());
                    break;
                }
            }
        }

        lvTz.setAdapter(adapter);
        lvTz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the selection; nothing is sent until the save button is pressed.
                adapter.setClickPosition(position);
            }
        });
    }

    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (topic.equals("/thing/properties")) {
                        try {
                            String msg1 = msg.replace("msg:", "");
                            JSONObject jsonObject = new JSONObject(msg1);
                            String iotId = jsonObject.optString("iotId");
                            // TimeZoneActivity.this.iotId is needed because the local iotId from
                            // the payload hides the field.
                            if (!TextUtils.isEmpty(iotId) && iotId.equals(TimeZoneActivity.this.iotId)) {
                                JSONObject dataJSONObject = jsonObject.getJSONObject("items");
                                JSONObject TimeZoneJO = dataJSONObject.optJSONObject("TimeZone");
                                // The flag is cleared at once, so a second report carrying
                                // TimeZone does not post the message-centre request twice.
                                if (TimeZoneJO != null && isTimeZone) {
                                    isTimeZone = false;
                                    // An exact string match with what was sent means the device
                                    // accepted the value; any other value ends the attempt with an
                                    // error.
                                    if (TimeZoneJO.optString("value").equals(timeZone)) {
                                        setPushTime();
                                    } else {
                                        hideLoadingView();
                                        ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                                    }
                                }

                                // If the same report both confirmed the value and carried
                                // SleepState, the flag is already false by now, so nothing is
                                // resent.
                                JSONObject sleepJO = dataJSONObject.optJSONObject("SleepState");
                                if (sleepJO != null) {
                                    if (sleepJO.optInt("value") == 0) {
                                        if (isTimeZone) {
                                            updateSet("TimeZone", timeZone);
                                        }
                                    }

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // An error topic ends the attempt visibly, but isTimeZone stays set, so a
                    // later matching report can still finish the save.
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


    /**
     * Shows the loading view and marks a TimeZone write as pending before sending. The
     * updateSettings call itself is posted to mHandler, so it runs after the current message has
     * been handled.
     */
    private void updateSet(final String key, final String value) {
        showLoadingView();
        if (key.equals("TimeZone")) {
            isTimeZone = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(iotId, key, value, true);
            }
        });

    }


    @OnClick({R.id.ll_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right:
                // -1 means no list entry has been chosen yet.
                if (adapter.getClickPosition() == -1) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.please_time_zone);
                    return;
                }
                // For example, an entry with id "X" and rawOffset "Y" produces "X,Y"; initView
                // splits on the same comma to preselect it next time.
                timeZone = timeZoneBeanList.get(adapter.getClickPosition()).getId() + "," + timeZoneBeanList.get(adapter.getClickPosition()).getRawOffset();
                updateSet("TimeZone", timeZone);
                break;
        }
    }

    /**
     * Picks the asset by the locale's language code and falls back to the English file for any
     * other language. START_TAG "timezone" starts a bean, each child tag's text fills one field,
     * and END_TAG "timezone" appends the bean to the list.
     */
    private void xmlParser() {
        try {
            InputStream infile;
            LogUtil.e(getResources().getConfiguration().locale.getLanguage());
            String language = getResources().getConfiguration().locale.getLanguage();
            if (language.equals("zh")) {
                infile = getAssets().open("timezones_cn.xml");
            } else if (language.equals("in")) {
                infile = getAssets().open("timezones_in.xml");
            } else if (language.equals("ar")) {
                infile = getAssets().open("timezones_ar.xml");
            } else if (language.equals("fr")) {
                infile = getAssets().open("timezones_fr.xml");
            } else if (language.equals("es")) {
                infile = getAssets().open("timezones_es.xml");
            } else if (language.equals("th")) {
                infile = getAssets().open("timezones_th.xml");
            } else {
                infile = getAssets().open("timezones_en.xml");
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(infile, "utf-8");
            int eventType = parser.getEventType();
            TimeZoneBean stu = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // 如果是timezone标签
                        if (parser.getName().equals("timezone")) {
                            stu = new TimeZoneBean();
                        } else if (parser.getName().equals("timezone_id")) {
                            // next() moves from the child's start tag to its text event, so
                            // getText returns the content; the loop's own next() then reaches the
                            // end tag.
                            eventType = parser.next();
                            stu.setId(parser.getText());
                        } else if (parser.getName().equals("timezone_time")) {
                            eventType = parser.next();
                            stu.setTime(parser.getText());
                        } else if (parser.getName().equals("timezone_name")) {
                            eventType = parser.next();
                            // The text of timezone_name is stored as rawOffset, and timezone_city
                            // is stored as the name.
                            stu.setRawOffset(parser.getText());
                        } else if (parser.getName().equals("timezone_city")) {
                            eventType = parser.next();
                            stu.setName(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("timezone")) {

                            // A bean is only added when its closing tag is reached, so a zone left
                            // unclosed by a parse error is not listed.
                            timeZoneBeanList.add(stu);
                            stu = null;
                        }
                        break;
                }
                // 如果xml没有结束，则导航到下一个节点
                eventType = parser.next();
            }
            infile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
