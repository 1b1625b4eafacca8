/*
 * Lists the DeviceInfo entries passed in the "device_list" extra and lets the user pick one. The
 * adapter keeps the selected row, which starts at the first entry. Tapping Next starts
 * LanAddingCamera with the chosen device's deviceName and productKey. initData must run before
 * initView because the adapter is built around the list that initData reads.
 */
package com.bramerel.kanjia.ui.connect.lanadd;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.adapter.ChooseCameraeAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseCamera extends BaseActivity {

    @BindView(R.id.lv_camera)
    ListView lvCamera;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.ll)
    LinearLayout ll;

    private ChooseCameraeAdapter adapter;

    /**
     * This empty list is only a placeholder; initData replaces it with the list from the intent.
     */
    private List<DeviceInfo> deviceInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_camera);
        ButterKnife.bind(this);
        // If these two calls were swapped, the adapter would hold the empty placeholder instead of
        // the devices from the intent.
        initData();
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.choose_camera);
        adapter = new ChooseCameraeAdapter(mBaseActivity, deviceInfoList);
        // Row 0 is preselected so that Next already has a valid position before any row is tapped.
        adapter.setClickPosition(0);
        lvCamera.setAdapter(adapter);
        lvCamera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only moves the highlighted selection; it does not advance the flow.
                adapter.setClickPosition(position);
            }
        });
    }

    private void initData() {
        // The cast is unchecked, so the caller must put a serializable List<DeviceInfo> under
        // "device_list".
        deviceInfoList = (List<DeviceInfo>) getIntent().getSerializableExtra("device_list");
    }


    @OnClick({R.id.btn_next})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The position comes from the adapter. For example, after the third row is tapped,
                // getClickPosition() returns 2 and deviceInfoList.get(2) supplies both arguments.
                LanAddingCamera.startAct(mBaseActivity, deviceInfoList.get(adapter.getClickPosition()).deviceName, deviceInfoList.get(adapter.getClickPosition()).productKey);
                break;
        }
    }

}
