/*
 * Lets the user name a newly added device and saves that name. The intent extras read in initData
 * fill the fields, and when an iccid is present and the card/isReceive check succeeds, the
 * continue button is relabelled save_and_receive. Tapping continue closes the keyboard, posts the
 * device record to device/setDevice, sends the nickname to /uc/setDeviceNickName and calls reBind
 * on the IPCManager device, in that order. When the nickname call returns code 200, the button
 * label picks the next screen: FlowRechargeActivity if it reads save_and_receive, otherwise the
 * device tab of KanJiaMain. The name field is capped at 20 characters and emoji-filtered.
 */
package com.bramerel.kanjia.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.widget.EmojiFilter;

import java.util.HashMap;
import java.util.Map;

public class AddSetDeviceName extends BaseActivity {

    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.gv_name)
    GridView gvName;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    private MyAdapter adapter;
    private String mDeviceId;
    /**
     * Preset names from R.array.titles; they fill the grid and are copied into the field when
     * tapped.
     */
    private String[] names;
    private static String NAME = "name";
    /**
     * These defaults are replaced in initData by whatever getStringExtra returns, which is null
     * for a missing extra.
     */
    private String deviceName = "";
    private String iccid = "";
    private String productKey = "";
    private String productDeviceName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_name);
        ButterKnife.bind(this);
        // names must be loaded before initView hands it to the adapter, and initData runs first so
        // deviceName is set when initView writes it into the field.
        names = getResources().getStringArray(R.array.titles);
        initData();
        initView();
    }

    /**
     * These extra keys must match the ones read in initData; DeviceId becomes the iotId used for
     * the nickname request and for reBind.
     */
    public static void startAct(Activity activity, String DeviceId, String name, String iccid, String productKey, String productDeviceName) {
        Intent intent = new Intent();
        intent.putExtra("iotId", DeviceId);
        intent.putExtra("device_name", name);
        intent.putExtra("iccid", iccid);
        intent.putExtra("product_key", productKey);
        intent.putExtra("product_devicename", productDeviceName);
        intent.setClass(activity, AddSetDeviceName.class);
        activity.startActivity(intent);
    }


    @OnClick(R.id.tv_continue)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue:
                Util.closedSoftInput(mBaseActivity);
                // An empty name makes only setName return early; setDeviceHistory and
                // showConnectThree are still called.
                setDeviceHistory();
                setName();
                showConnectThree();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the device tab of KanJiaMain; the method returns false for every key, so no
        // key event is marked handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KanJiaMain.startAct(mBaseActivity, "device");
        }
        return false;
    }

    private void isReceive() {
        // The check is dropped when Util.isFastClick() reports true, and when there is no iccid
        // there is no card to ask about.
        if (Util.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(iccid)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("iccid", iccid);
        KanJiaAPIGet_Post_Factory.getInstance().post("card/isReceive", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onFailure(int error_no) {

            }

            @Override
            public void onSuccess(String s) {
                // This label is the flag setName reads later to choose FlowRechargeActivity, so it
                // must stay in step with R.string.save_and_receive.
                tvContinue.setText(R.string.save_and_receive);
            }
        });
    }

    private void setDeviceHistory() {

        if (Util.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(iccid)) {
            return;
        }
        String userId;
        // The user id is the first non-empty value among phone, email and openId; for example, a
        // user with no phone but an email is sent as that email.
        if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userPhone)) {
            userId = LoginBusiness.getUserInfo().userPhone;
        } else if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userEmail)) {
            userId = LoginBusiness.getUserInfo().userEmail;
        } else {
            userId = LoginBusiness.getUserInfo().openId;

        }


        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // productDeviceName is the device name passed in the intent, separate from the nickname
        // typed in the field.
        map.put("deviceName", productDeviceName);
        map.put("deviceNick", etDeviceName.getText().toString().trim());
        map.put("productKey", productKey);
        map.put("iccid", iccid);
        KanJiaAPIGet_Post_Factory.getInstance().post("device/setDevice", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onFailure(int error_no) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    private void showConnectThree() {
        // Calls reBind on the IPCManager device for mDeviceId; the callback ignores the outcome.
        IPCManager.getInstance().getDevice(mDeviceId).reBind(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
            }
        });
    }


    private void setName() {
        //获取设备名称
        String name = etDeviceName.getText().toString().trim();
        // The name is trimmed first, so a field of only spaces counts as empty and shows
        // name_not_null without sending a request.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.ToastDefult(mBaseActivity, getString(R.string.name_not_null));
            return;
        }
        showLoadingView();
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", mDeviceId);
        params.put("nickName", name);

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/setDeviceNickName")
                .setApiVersion("1.0.2")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Both callbacks post their UI work to mHandler with a 600 ms delay before hiding
                // the loading view.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        ToastUtil.ToastDefult(mBaseActivity, getString(R.string.set_error));
                    }
                }, 600);

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-null response hides the loading view; code 200 means success,
                        // and any other code shows set_error.
                        if (ioTResponse != null) {
                            hideLoadingView();
                            if (ioTResponse.getCode() == 200) {
                                // On success, the trimmed name is pushed on the
                                // /_thing/event/notify channel before the next screen opens.
                                ChannelManager.getInstance().notify("/_thing/event/notify", etDeviceName.getText().toString().trim());
                                if (tvContinue.getText().toString().equals(getString(R.string.save_and_receive))) {
                                    // The literals 0, "USING" and 1 are passed to
                                    // FlowRechargeActivity as they stand, and the name is read
                                    // from the field again at this point.
                                    FlowRechargeActivity.startAct(mBaseActivity, mDeviceId, etDeviceName.getText().toString().trim(), iccid, 0, productKey, productDeviceName, "USING", 1);
                                } else {
                                    KanJiaMain.startAct(mBaseActivity, "device");
                                }
                            } else {
                                ToastUtil.ToastDefult(mBaseActivity, getString(R.string.set_error));
                            }
                        }
                    }
                }, 600);
            }
        });

    }

    private void initView() {
        etDeviceName.setText(deviceName);
        etDeviceName.requestFocus();
        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the text to 20 characters. For example, a 21-character text with the cursor
                // at 21 becomes its first 20 characters, the cursor is clamped to 20, and tvMax is
                // shown.
                Editable editable = etDeviceName.getText();
                int len = editable.length();
                int selEndIndex = Selection.getSelectionEnd(editable);
                if (len > 20) {
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 20);
                    // setText re-enters this watcher: with 20 characters, the nested call hides
                    // tvMax, and this call shows it again once it resumes below.
                    etDeviceName.setText(newStr);
                    editable = etDeviceName.getText();

                    int newLen = editable.length();
                    // The old cursor position can lie past the shortened text, so it is clamped to
                    // the new length.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                    tvMax.setVisibility(View.VISIBLE);
                } else {
                    tvMax.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        adapter = new MyAdapter(this, names);
        gvName.setAdapter(adapter);
        gvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tapped preset replaces the whole field and the cursor moves to its end; a
                // preset longer than 20 characters is then cut by the watcher.
                etDeviceName.setText(names[position]);
                etDeviceName.setSelection(names[position].length());
            }
        });
        // setFilters replaces the field's filter list with EmojiFilter alone and is applied after
        // the initial text is set.
        InputFilter[] filters = {new EmojiFilter()};
        etDeviceName.setFilters(filters);
    }

    private void initData() {
        productDeviceName = getIntent().getStringExtra("product_devicename");
        productKey = getIntent().getStringExtra("product_key");
        mDeviceId = getIntent().getStringExtra("iotId");
        deviceName = getIntent().getStringExtra("device_name");
        iccid = getIntent().getStringExtra("iccid");
        // isReceive depends on iccid, so it runs only after the extras are read.
        isReceive();
    }

    /**
     * Grid adapter over the preset names; each item id equals its position.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        private Activity mContext;

        private String[] mNames;

        public MyAdapter(Activity c, String[] n) {
            mContext = c;
            mNames = n;
        }

        @Override
        public int getCount() {
            return mNames.length;
        }

        @Override
        public Object getItem(int position) {
            return mNames[position];
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Each call inflates a new device_name_item row and writes the name at position into
            // its device_name text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_name_item, null);
            TextView tv = convertView.findViewById(R.id.device_name);
            tv.setText(mNames[position]);
            return convertView;
        }
    }
}
