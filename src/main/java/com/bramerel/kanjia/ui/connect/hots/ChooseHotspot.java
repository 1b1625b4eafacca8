/*
 * Lists the Wi-Fi networks passed in by the previous screen and lets the user pick one. It
 * forwards the choice to HotspotAdd, together with the network name, password and network id it
 * was started with. initData must run before initView, because the adapter is built over the list
 * read from the intent. The adapter holds the current selection, which starts at the first row and
 * moves with each row tap.
 */
package com.bramerel.kanjia.ui.connect.hots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.ScanWifiBean;
import com.bramerel.kanjia.tool.WiFiAdmin;
import com.bramerel.kanjia.tool.wifimanager.IWifiManager;
import com.bramerel.kanjia.ui.adapter.ChooseHotspotAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseHotspot extends BaseActivity {
  @BindView(R.id.lv_camera) ListView lvCamera;
  @BindView(R.id.btn_next) TextView btnNext;

  /**
   * Replaced in initData by the list from the intent, so this empty list is never shown.
   */
  private List<ScanWifiBean> mWifis = new ArrayList<>();
  private ChooseHotspotAdapter adapter;
  private IWifiManager manager;
  private String wifiName;// WiFi名称,摄像头连接的WiFi
  private String wifiPassword;// WiFi密码
  private int wifiNetworkId;
  private String mIotId = "";
  @BindView(R.id.ll) LinearLayout ll;
  private WiFiAdmin wiFiAdmin;
  private String productKey;
  private String deviceName;

  public static void startAct(Activity activity, String wifiName, String wifiPassword,
      int wifiNetworkId, List<ScanWifiBean> wifis){
    Intent intent = new Intent();
    intent.putExtra("wifi_name",wifiName);
    intent.putExtra("wifi_password",wifiPassword);
    intent.putExtra("wifiNetworkId",wifiNetworkId);
    // The cast requires a Serializable List such as ArrayList; any other List type throws
    // ClassCastException here.
    intent.putExtra("wifis", (Serializable) wifis);

    intent.setClass(activity,ChooseHotspot.class);
    activity.startActivity(intent);
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.choose_camera);
    ButterKnife.bind(this);

    initData();
    initView();
  }

  private void initView() {
    tvTitle.setText(R.string.choose_camera);

    adapter = new ChooseHotspotAdapter(mBaseActivity, mWifis);
    // Selection starts at row 0, so tapping Next without choosing a row forwards the first
    // network.
    adapter.setClickPosition(0);
    lvCamera.setAdapter(adapter);

    lvCamera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setClickPosition(position);
      }
    });
  }

  private void initData(){
    // Unchecked cast back to the list stored by startAct; with no "wifis" extra this yields null.
    mWifis = (List<ScanWifiBean>) getIntent().getSerializableExtra("wifis");
    wifiName = getIntent().getStringExtra("wifi_name");
    wifiPassword = getIntent().getStringExtra("wifi_password");
    // 0 is used when the extra is absent.
    wifiNetworkId = getIntent().getIntExtra("wifiNetworkId",0);
  }

  @OnClick({R.id.btn_next}) public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.btn_next:
        // Reads the chosen row from the adapter; the list must hold an entry at that position.
        HotspotAdd.startAct(mBaseActivity,wifiName,wifiPassword,wifiNetworkId,mWifis.get(adapter.getClickPosition()));

        break;
    }
  }
}
