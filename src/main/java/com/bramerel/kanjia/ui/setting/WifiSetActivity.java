/*
 * Lists the Wi-Fi networks a device reports and moves the device to the one the user picks.
 * queryWifiList asks IPCManager for the list and fills wifiBeanList, which MyAdapter shows.
 * Tapping a row stores its SSID in wifiName and opens a password dialog, whose confirm button
 * sends the ssid and password through setWifi. The outcome arrives through the ChannelManager
 * listener as a CurWifi property report for deviceId, which is compared with wifiName; a 60-second
 * countdown reports a timeout if nothing cancels it first. The listener stays registered from
 * initData until onDestroy.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.WifiBean;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiSetActivity extends BaseActivity {

    @BindView(R.id.lv_wifi)
    ListView lvWifi;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.ll_no_wifi)
    LinearLayout llNoWifi;
    /**
     * Created in initData and started by setWifi. A failed request, any CurWifi report for this
     * device, or onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    private MyAdapter adapter;
    private List<WifiBean> wifiBeanList = new ArrayList<>();
    private String deviceId;
    /**
     * SSID of the last tapped row, which the listener compares with reported CurWifi values. It
     * starts empty and is set on tap even if the dialog is then cancelled.
     */
    private String wifiName;

    public static void startAct(Context context, String iotId) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.setClass(context, WifiSetActivity.class);
        context.startActivity(intent);
    }

    public WifiSetActivity() {
        wifiName = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_set);
        ButterKnife.bind(this);
        // initView must run before initData, because queryWifiList calls
        // adapter.notifyDataSetChanged and the adapter is created in initView.
        initView();
        initData();


    }


    private void initCountTimer() {
        // 60 000 ms in 1 000 ms steps: onTick logs the remaining time about 60 times, and then
        // onFinish shows the timeout message.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long l) {
                LogUtil.e("计时" + l);
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                ToastUtil.ToastDefult(mBaseActivity, getString(R.string.request_timeout));
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here keep reports and a pending timeout from reaching the
        // activity after it is destroyed.
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    private void initData() {
        deviceId = getIntent().getStringExtra("iotId");
        // Registered before the first query, so reports are handled for the whole life of the
        // screen, not only while it is in front.
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        queryWifiList();
        initCountTimer();
    }

    private void queryWifiList() {
        // Clearing and notifying first empties the list on screen during a refresh, so stale
        // networks are neither shown nor tapped.
        wifiBeanList.clear();
        adapter.notifyDataSetChanged();
        showLoadingView();
        IPCManager.getInstance().getDevice(deviceId).queryWifiList(new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object result) {
                hideLoadingView();
                if (isSuccess) {
                    JSONObject jsonObject = null;
                    try {
                        // An unparsable result shows the empty state and stops before touching the
                        // list.
                        jsonObject = new JSONObject(result.toString());
                    } catch (JSONException e) {
                        showNoData();
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // getJSONArray throws when data or WiFiInfo is missing, and the catch
                        // below turns that into the empty state.
                        JSONArray array = jsonObject.getJSONObject("data").getJSONArray("WiFiInfo");
                        if (array == null || array.length() == 0) {
                            showNoData();
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                WifiBean wifiBean = new WifiBean();
                                // Encrypt and ssid are required: getString throws if either is
                                // absent, which aborts the loop into the catch. strength defaults
                                // to 0 through optInt. Example: two valid entries add two beans
                                // and then show the list.
                                wifiBean.setEncrypt(object.getString("Encrypt"));
                                wifiBean.setSsid(object.getString("ssid"));
                                wifiBean.setStrength(object.optInt("strength"));
                                wifiBeanList.add(wifiBean);
                            }
                            showHaveData();
                        }
                    } catch (JSONException e) {
                        showNoData();
                        e.printStackTrace();
                    }
                } else {
                    showNoData();
                }
            }
        });
    }

    private void setWifi(JSONObject jsonObject) {
        // The timer starts before the request. A failed request or a CurWifi report cancels it,
        // whether that report matches or not.
        countDownTimer.start();
        // Only a failed call is handled here. A successful call does not mean the device joined;
        // the CurWifi report confirms that, or the timer ends the wait.
        IPCManager.getInstance().getDevice(deviceId).setWifi(jsonObject.toString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object result) {
                if (!isSuccess) {
                    countDownTimer.cancel();
                    ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                }
            }
        });
    }

    private void showNoData() {
        llNoWifi.setVisibility(View.VISIBLE);
        lvWifi.setVisibility(View.GONE);
    }

    private void showHaveData() {
        llNoWifi.setVisibility(View.GONE);
        lvWifi.setVisibility(View.VISIBLE);
        // Notifying after the loop makes the adapter redraw with the beans just added.
        adapter.notifyDataSetChanged();

    }

    private void initView() {
        tvTitle.setText(R.string.network_set);
        adapter = new MyAdapter();
        lvWifi.setAdapter(adapter);
        lvWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored before the dialog opens, so the listener can later compare the device's
                // reported network with this choice.
                wifiName = wifiBeanList.get(i).getSsid();
                showSetWifiDialog(wifiName);
            }
        });

    }

    private void showSetWifiDialog(final String name) {
        NiceDialog.init()
                .setLayoutId(R.layout.wifi_set_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView textView = holder.getView(R.id.title);
                        textView.setText(name);
                        final EditText editText = holder.getView(R.id.et_user_name);
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Whitespace is trimmed, so a password of only spaces counts as
                                // empty: the dialog stays open and a prompt is shown. Example: the
                                // input " abc " sends the password abc.
                                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                                    dialog.dismiss();
                                    // The payload sent to setWifi has two string fields: ssid, set
                                    // to the tapped network name, and password, set to the trimmed
                                    // input.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("ssid", name);
                                        jsonObject.put("password", editText.getText().toString().trim());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    setWifi(jsonObject);
                                }else {
                                    ToastUtil.ToastDefult(mBaseActivity, getString(R.string.pass_not_null));
                                }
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
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }


    @OnClick({R.id.ll_left, R.id.btn_next})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_next:
                // btn_next re-runs the query, clearing and refilling the list.
                queryWifiList();
                break;
            default:
                break;
        }
    }


    /**
     * Reads straight from wifiBeanList, so any change to that list needs notifyDataSetChanged
     * before the ListView shows it. Item ids are row positions.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wifiBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return wifiBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder vh = null;

            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (view == null) {
                vh = new ViewHolder();
                view = LayoutInflater.from(mBaseActivity).inflate(R.layout.wifi_item, null);
                vh.wifi_name = view.findViewById(R.id.wifi_name);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.wifi_name.setText(wifiBeanList.get(i).getSsid());
            return view;
        }

        class ViewHolder {
            TextView wifi_name;
        }
    }

    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {

        @Override
        public void onCommand(final String topic, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (topic.equals("/thing/properties")) {

                        try {
                            String text = msg.replace("msg:", "");
                            JSONObject msgJson = new JSONObject(text);
                            String iotId = msgJson.optString("iotId");
                            // Reports with a missing or empty iotId, or with one for another
                            // device, are ignored.
                            if (!TextUtils.isEmpty(iotId)) {
                                if (iotId.equals(deviceId)) {
                                    JSONObject items = msgJson.optJSONObject("items");
                                    JSONObject curWifi = items.optJSONObject("CurWifi");
                                    if (curWifi != null) {
                                        hideLoadingView();
                                        // getString throws if value is missing, which is only
                                        // logged. Example: the user chose Home. A report of Home
                                        // shows success, stops the timer and opens KanJiaMain; a
                                        // report of Office shows an error and stops the timer.
                                        if (curWifi.getString("value").equals(wifiName)) {
                                            ToastUtil.ToastDefult(mBaseActivity, getString(R.string.set_success));
                                            countDownTimer.cancel();
                                            KanJiaMain.start(mBaseActivity);
                                        } else {
                                            ToastUtil.ToastDefult(mBaseActivity, getString(R.string.set_error));
                                            countDownTimer.cancel();

                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Error reports are not filtered by iotId and do not cancel the countdown.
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
