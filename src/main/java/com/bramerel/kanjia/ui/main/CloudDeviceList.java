/*
 * Screen that lists the cloud devices handed over by startAct. startAct packs the list as a
 * Serializable extra under "homeListData", and onCreate reads it back. initView then fills the
 * ListView through CloudDeviceAdapter, drops entries whose capability string contains "4g", and
 * switches between the list and the empty placeholder. Tapping a row opens CloudServiceActivity
 * for that device.
 */
package com.bramerel.kanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.ui.adapter.CloudDeviceAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.setting.CloudServiceActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudDeviceList extends BaseActivity {

    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.lv_device)
    ListView lvDevice;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private CloudDeviceAdapter adapter;
    private List<KanJiaDeviceInfoBean> deviceInfoBeanList = new ArrayList<>();

    /**
     * The cast only succeeds when the given List object is itself Serializable, as ArrayList is.
     */
    public static void startAct(Activity activity, List<KanJiaDeviceInfoBean> deviceInfoBeanList) {
        Intent intent = new Intent();
        //封装对象,list
        intent.putExtra("homeListData", (Serializable) deviceInfoBeanList);
        //设置跳转Activity
        intent.setClass(activity, CloudDeviceList.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_device_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Replaces the empty list the field started with; the key must match the one startAct
        // writes.
        deviceInfoBeanList = (List<KanJiaDeviceInfoBean>) intent.getSerializableExtra("homeListData");
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.cloud_device_list);
        adapter = new CloudDeviceAdapter(mBaseActivity, deviceInfoBeanList);
        lvDevice.setAdapter(adapter);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the device at the tapped position from deviceInfoBeanList and passes its
                // iotId, productKey, deviceName and deviceCaps on.
                CloudServiceActivity.startAct(mBaseActivity, deviceInfoBeanList.get(position).getIotId(),
                        deviceInfoBeanList.get(position).getProductKey(), deviceInfoBeanList.get(position).getDeviceName(), deviceInfoBeanList.get(position).getDeviceCaps());
            }
        });
        // Removing inside an index loop shifts later items left, so i-- checks the same index
        // again. For [A(4g), B], A is removed, i goes to -1 and then to 0, and B is tested next.
        for (int i = 0; i < deviceInfoBeanList.size(); i++) {
            if (deviceInfoBeanList.get(i).getDeviceCaps().contains("4g")) {
                deviceInfoBeanList.remove(i);
                i--;
            }
        }
        // Visibility is decided after filtering, so a list that holds only "4g" devices shows the
        // no-data view.
        if (deviceInfoBeanList == null || deviceInfoBeanList.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
            lvDevice.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.GONE);
            lvDevice.setVisibility(View.VISIBLE);
        }
    }
}
