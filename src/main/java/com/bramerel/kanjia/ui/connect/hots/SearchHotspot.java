/*
 * Searches for nearby Wi-Fi hotspots whose name contains "adh_" and passes them on to
 * ChooseHotspot, or shows an error toast when none are found; either way the screen then closes.
 * startAct puts the network name, password and id into intent extras, and initData reads them back
 * and starts a scan through an IWifiManager. The manager reports the scan result to onWifiChanged,
 * which filters the networks, copies each match into a ScanWifiBean and forwards the list together
 * with the unchanged credentials. A rotating image plays while the scan runs, and onDestroy
 * releases the manager.
 */
package com.bramerel.kanjia.ui.connect.hots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.ScanWifiBean;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.wifimanager.IWifi;
import com.bramerel.kanjia.tool.wifimanager.IWifiManager;
import com.bramerel.kanjia.tool.wifimanager.OnWifiChangeListener;
import com.bramerel.kanjia.tool.wifimanager.OnWifiConnectListener;
import com.bramerel.kanjia.tool.wifimanager.OnWifiStateChangeListener;
import com.bramerel.kanjia.tool.wifimanager.State;
import com.bramerel.kanjia.tool.wifimanager.WifiManager;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchHotspot extends BaseActivity implements OnWifiChangeListener, OnWifiConnectListener, OnWifiStateChangeListener {

    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.img_connect_type)
    ImageView imgConnectType;

    /**
     * Not used on this screen; they are only carried through to ChooseHotspot.
     */
    private String wifiName, wifiPassword;
    /**
     * Falls back to 0 when the extra is missing.
     */
    private int wifiNetworkId;
    private Animation rotate;

    /**
     * Created in initData and destroyed in onDestroy, so it exists for this activity's whole
     * visible lifetime.
     */
    private IWifiManager manager;
    /**
     * mWifis holds the filtered IWifi results, and list holds the beans built from them for
     * ChooseHotspot.
     */
    private List<IWifi> mWifis = new ArrayList<>();
    private List<ScanWifiBean> list = new ArrayList<>();

    /**
     * The extra keys here must match the ones initData reads, or the values come back as null and
     * 0.
     */
    public static void startAct(Activity context, String wifiName, String wifiPassword, int wifiNetworkId) {
        Intent intent = new Intent();
        intent.putExtra("wifi_name", wifiName);
        intent.putExtra("wifi_password", wifiPassword);
        intent.putExtra("wifiNetworkId", wifiNetworkId);
        intent.setClass(context, SearchHotspot.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_search_device);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        wifiName = getIntent().getStringExtra("wifi_name");
        wifiPassword = getIntent().getStringExtra("wifi_password");
        wifiNetworkId = getIntent().getIntExtra("wifiNetworkId", 0);
        manager = WifiManager.create(mBaseActivity);
        // All three listeners are registered before scanWifi() so that the scan result reaches
        // this activity's callbacks.
        manager.setOnWifiStateChangeListener(this);
        manager.setOnWifiConnectListener(this);
        manager.setOnWifiChangeListener(this);
        manager.scanWifi();
    }

    private void initView() {
        tvTitle.setText(R.string.search_camera);
        rotate = AnimationUtils.loadAnimation(this, R.anim.add_connecting);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the spinner turning at a constant speed instead of easing in
        // and out on each cycle.
        rotate.setInterpolator(lin);
        imgConnectType.startAnimation(rotate);
    }

    @OnClick({R.id.ll_left})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                back();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed, so the default back handling also runs
        // after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    private void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The manager is released before the superclass teardown so that it stops delivering
        // callbacks to a finishing activity.
        manager.destroy();
        super.onDestroy();
    }

    @Override
    public void onWifiChanged(List<IWifi> wifiList) {
        if (wifiList != null && wifiList.size() != 0) {
            mWifis.clear();
            for (int i = 0; i < wifiList.size(); i++) {
                // The check is a case-sensitive substring match, so "cam_adh_7" also passes, while
                // "ADH_1" does not.
                if (wifiList.get(i).name().contains("adh_")) {
                    mWifis.add(wifiList.get(i));
                }
            }
            for (int i = 0; i < mWifis.size(); i++) {
                // Every IWifi property is copied onto a bean so that the list can be handed to
                // ChooseHotspot in the intent.
                ScanWifiBean scanWifiBean = new ScanWifiBean();
                scanWifiBean.setConnected(mWifis.get(i).isConnected());
                scanWifiBean.setCapabilities(mWifis.get(i).capabilities());
                scanWifiBean.setDescription(mWifis.get(i).description());
                scanWifiBean.setEncrypt(mWifis.get(i).isEncrypt());
                scanWifiBean.setEncryption(mWifis.get(i).encryption());
                scanWifiBean.setIp(mWifis.get(i).ip());
                scanWifiBean.setLevel(mWifis.get(i).level());
                scanWifiBean.setSaved(mWifis.get(i).isSaved());
                scanWifiBean.setName(mWifis.get(i).name());
                scanWifiBean.setSSID(mWifis.get(i).SSID());
                scanWifiBean.setState(mWifis.get(i).state());
                list.add(scanWifiBean);
            }
            if (mWifis != null && mWifis.size() > 0) {
                ChooseHotspot.startAct(mBaseActivity, wifiName, wifiPassword, wifiNetworkId, list);
                back();
            } else {
                ToastUtil.ToastDefult(mBaseActivity, R.string.hots_find_error);
                back();
            }
        } else {
            mWifis.clear();
            ToastUtil.ToastDefult(mBaseActivity, R.string.hots_find_error);
            back();
        }
    }

    /**
     * No-op. Only the scan result drives this screen.
     */
    @Override
    public void onConnectChanged(boolean connected) {

    }

    /**
     * No-op. Wi-Fi state changes are ignored here.
     */
    @Override
    public void onStateChanged(State state) {

    }
}
