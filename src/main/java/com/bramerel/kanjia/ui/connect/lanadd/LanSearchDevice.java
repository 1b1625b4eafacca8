/*
 * Searches the local network for cameras for seven seconds and hands what it found to
 * ChooseCamera. onCreate prepares the spin and the timer. findEth then clears the list, starts
 * both and begins discovery of every type, and its listener keeps only reports whose type number
 * is 0. When the timer ends, a non-empty list is sent as a Serializable extra under "device_list"
 * and an empty one gives a toast; either way back() stops discovery and closes. The
 * discoveryStopped flag keeps onDestroy from stopping discovery a second time.
 */
package com.bramerel.kanjia.ui.connect.lanadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class LanSearchDevice extends BaseActivity {
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.img_connect_type)
    ImageView imgConnectType;

    private Animation rotate;
    private CountDownTimer ethFindDownTimer;
    /**
     * Filled by the discovery listener, read when the timer ends, and cleared at each findEth
     * start.
     */
    private List<DeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Set wherever discovery is stopped, so onDestroy skips a second stop.
     */
    private boolean discoveryStopped;


    @OnClick({R.id.ll_left})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                back();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
        }

        return false;
    }

    private void back() {
        LocalDeviceMgr.getInstance().stopDiscovery();
        discoveryStopped = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_search_device);
        ButterKnife.bind(this);

        initView();
        initCountTimer();

        findEth();
    }

    private void initView() {
        tvTitle.setText(R.string.search_camera);
        rotate = AnimationUtils.loadAnimation(this, R.anim.add_connecting);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
    }

    private void initCountTimer() {
        // A seven-second search window. The results are read only in onFinish, so the chooser is
        // not offered devices reported after it.
        ethFindDownTimer = new CountDownTimer(7 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ethFindDownTimer.cancel();
                imgConnectType.clearAnimation();
                if (deviceInfoList != null && deviceInfoList.size() > 0) {
                    Intent intent = new Intent();
                    // The cast works because the field holds an ArrayList, which is Serializable.
                    // ChooseCamera is opened with the list under this key.
                    intent.putExtra("device_list", (Serializable) deviceInfoList);
                    intent.setClass(mBaseActivity, ChooseCamera.class);
                    startActivity(intent);
                    // Starting ChooseCamera and then calling back() replaces this screen with the
                    // chooser.
                    back();
                } else {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.hots_find_error);
                    back();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from opening the chooser or showing a toast after this
        // activity is gone.
        if (ethFindDownTimer != null) {
            ethFindDownTimer.cancel();
        }
        if (!discoveryStopped) {
            LocalDeviceMgr.getInstance().stopDiscovery();
            discoveryStopped = true;
        }
        super.onDestroy();
    }

    /**
     * 本地 lan搜索设备
     */
    private void findEth() {
        imgConnectType.startAnimation(rotate);
        deviceInfoList.clear();
        ethFindDownTimer.start();
        ProvisionConfigParams provisionConfigParams = new ProvisionConfigParams();
        // Global cloud token mode is switched on in the shared configuration before discovery
        // starts.
        provisionConfigParams.enableGlobalCloudToken = true;
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(provisionConfigParams);
        EnumSet<DiscoveryType> discoveryTypeSet = EnumSet.allOf(DiscoveryType.class);
        LocalDeviceMgr.getInstance().startDiscovery(mBaseActivity, discoveryTypeSet, null, new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> list) {
                LogUtil.e("DeviceAddBusiness", "--发现设备--" + JSON.toJSONString(list));
                // Only reports of type 0 are kept; reports of other discovery types are logged
                // above but dropped.
                if (discoveryType.getType() == 0) {
                    deviceInfoList.addAll(list);
                }
            }
        });
    }

}
