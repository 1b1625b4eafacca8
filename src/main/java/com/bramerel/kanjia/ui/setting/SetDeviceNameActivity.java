/*
 * Lets the user rename a device. It shows the current name in an edit box capped at 20 characters
 * and offers preset names from a string array in a grid. On continue it sends the trimmed name to
 * the IoT API's set-nickname path. On success it returns the name to the caller as an activity
 * result and finishes; on failure it shows an error toast and stays open. startAct is the entry
 * point and passes iotId and the current name as extras, which initData reads. onCreate loads the
 * names and reads the extras before initView uses both.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.widget.EmojiFilter;

import java.util.HashMap;
import java.util.Map;

public class SetDeviceNameActivity extends BaseActivity {

    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.gv_name)
    GridView gvName;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.tv_max)
    TextView tvMax;

    /**
     * Preset names from R.array.titles, loaded in onCreate before initView; the grid adapter and
     * the item-click handler share this array, so a grid position indexes the same entry in both.
     */
    private String[] names;
    private String mDeviceId;
    /**
     * Starts empty, but initData overwrites it with the "device_name" extra, which is null if the
     * caller did not supply one.
     */
    private String deviceName = "";
    /**
     * Key of the result extra that carries the new name back to the caller on success.
     */
    private final static String NAME = "name";
    private MyAdapter adapter;

    /**
     * Starts the screen for a result; the "iotId" and "device_name" keys must match those read in
     * initData, and the caller later receives RESULT_OK with the NAME extra under the same
     * requestCode.
     */
    public static void startAct(Activity act, String deviceId, String deviceName, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("iotId", deviceId);
        intent.putExtra("device_name", deviceName);
        intent.setClass(act, SetDeviceNameActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_name);
        ButterKnife.bind(this);

        // 将资源文件中的字符串转化成字符串数组
        names = getResources().getStringArray(R.array.titles);

        // initData must come first, because initView writes deviceName into the edit box.
        initData();
        initView();
    }

    /**
     * The only bound click is tv_continue, which the binding class forwards here.
     */
    @OnClick({R.id.tv_continue})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                Util.closedSoftInput(mBaseActivity);
                setName();
                break;
        }
    }

    private void setName() {
        // Whitespace-only input trims to "" and is rejected with a toast before any request is
        // built.
        final String name = etDeviceName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.ToastDefult(mBaseActivity, getString(R.string.name_not_null));
            return;
        }
        // The loading view stays up until one of the delayed runnables below hides it.
        showLoadingView();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("iotId", mDeviceId);
        paramMap.put("nickName", name);
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/setDeviceNickName")
                .setApiVersion("1.0.2")
                .setParams(paramMap).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Both callbacks defer their UI work by 600 ms through mHandler; a failure only
                // toasts and leaves the screen open so the user can try again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        ToastUtil.ToastDefult(mBaseActivity, getString(R.string.set_error));
                    }
                }, 600L);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != ioTResponse) {
                            hideLoadingView();
                            // Only code 200 counts as success; any other code shows the same error
                            // toast as a failed request.
                            if (ioTResponse.getCode() == 200) {
                                // Broadcasts the trimmed edit-box text through ChannelManager on
                                // the notify topic before handing the name back to the caller.
                                ChannelManager.getInstance().notify("/_thing/event/notify", etDeviceName.getText().toString().trim());
                                Intent intent = new Intent();
                                intent.putExtra(NAME, name);
                                // The result carries the trimmed name under NAME, and finish
                                // returns control to the caller's onActivityResult.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.ToastDefult(mBaseActivity, getString(R.string.set_error));
                            }
                        }
                    }
                }, 600L);
            }
        });
    }

    private void initView() {
        tvTitle.setText(R.string.device_name);
        etDeviceName.setText(deviceName);
        etDeviceName.requestFocus();

        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable editable = etDeviceName.getText();
                int len = editable.length();

                // Enforces the 20-character cap; for example, pasting text that makes the box 25
                // characters long keeps the first 20, clamps the cursor to 20 and shows tvMax.
                if (len > 20) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 20);
                    // setText re-enters this watcher with a length of 20, and that inner call
                    // hides tvMax; the outer call then shows it again, so the warning stays
                    // visible after truncation.
                    etDeviceName.setText(newStr);
                    editable = etDeviceName.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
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

        // 创建适配器，然后添加到 gridview 中
        adapter = new MyAdapter(this, names);
        gvName.setAdapter(adapter);

        // grid 中的item 被选中时，将被选中的item 显示在编辑框中
        gvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replacing the text also runs the watcher, and setSelection then puts the cursor
                // after the chosen name.
                etDeviceName.setText(names[position]);

                etDeviceName.setSelection(names[position].length());
            }
        });
        // The filters are set after the initial setText, so they apply to later typing and grid
        // picks.
        etDeviceName.setFilters(new InputFilter[]{new EmojiFilter()});
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        deviceName = getIntent().getStringExtra("device_name");
    }


    /**
     * Serves the preset names as grid cells; the item id equals the position, so getItem and
     * names[position] in the click handler give the same string.
     */
    class MyAdapter extends BaseAdapter {

        LayoutInflater mInflater;
        private String[] mNames;
        private Activity mContext;

        public MyAdapter(Activity context, String[] names) {
            this.mContext = context;
            this.mNames = names;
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates device_name_item and sets its device_name text to the entry at
            // this position.
            View view = LayoutInflater.from(mContext).inflate(R.layout.device_name_item, null);
            ((TextView) view.findViewById(R.id.device_name)).setText(mNames[position]);
            return view;
        }
    }
}
