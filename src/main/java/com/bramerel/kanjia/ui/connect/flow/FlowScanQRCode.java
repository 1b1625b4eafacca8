/*
 * Shows a square QR code for scanning. Once the user ticks a confirmation box, it hands the
 * product key, device name and a derived token to BwaeScanConnectActivity. onCreate measures the
 * screen first, because initView sizes the image from that height; initView then draws the code,
 * and initData reads the intent extras. The QR payload carries the region id and a random
 * six-digit number, and the token comes from that same number, so both must come from one draw
 * inside a single initView call.
 */
package com.bramerel.kanjia.ui.connect.flow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.Sha256;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowScanQRCode extends BaseActivity {
  @BindView(R.id.iv_qrcode) ImageView ivQrcode;
  @BindView(R.id.ll_scan) LinearLayout llScan;
  @BindView(R.id.checkbox) CheckBox checkbox;
  @BindView(R.id.btn_next) TextView btnNext;

  private LinearLayout.LayoutParams params;
  private int height;
  private String productKey = "";
  private String deviceName = "";
  private int random ;
  /**
   * Built in initView from the same number put in the QR payload, and read only when Next is
   * tapped.
   */
  private String  token;

  public static void startAct(Activity activity,String productKey,String deviceName){
    Intent intent = new Intent();
    intent.putExtra("product_key",productKey);
    intent.putExtra("device_name",deviceName);
    intent.setClass(activity,FlowScanQRCode.class);
    activity.startActivity(intent);
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.scan_qr_code);
    ButterKnife.bind(this);

    DisplayMetrics dm = new DisplayMetrics();
    FlowScanQRCode.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    int widthPixels = dm.widthPixels;
    // Side of the square QR image in pixels: the screen width minus 120dp. For example, a
    // 1080-px-wide screen where 120dp converts to 360 px gives a 720x720 image.
    height = widthPixels - DisplayUtil.dip2px(mBaseActivity, 120);

    initView();
    initData();
  }

  private void initData() {
    if(getIntent() != null){
      productKey = getIntent().getStringExtra("product_key");
      deviceName = getIntent().getStringExtra("device_name");
    }
  }

  private void initView() {
    tvTitle.setText(R.string.please_qrcode_camera);

    params = new LinearLayout.LayoutParams(height, height);
    params.bottomMargin = DisplayUtil.dip2px(mBaseActivity, 15);
    params.topMargin = DisplayUtil.dip2px(mBaseActivity, 15);
    ivQrcode.setLayoutParams(params);

     // nextInt(900000) yields 0 to 899999, so random is always six digits, from 100000 to 999999.
     random = 100000 + new SecureRandom().nextInt(900000);
    JSONObject jsonObject = new JSONObject();
    // If a put throws, the trace is printed and the QR is built from whichever keys were already
    // added.
    try {
      jsonObject.put("r",IoTSmart.getShortRegionId());
      jsonObject.put("t",random+"");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Keeps only the first 32 characters of the hash string, upper-cased with Locale.ROOT so the
    // token does not vary with the device language. The string hashed is the same decimal text
    // stored under "t".
    token = Sha256.getSHA256(random + "").substring(0,32).toUpperCase(Locale.ROOT);
    String qrCode = jsonObject.toString();
    Bitmap bitmap = Util.generateQRCode(qrCode,height,height);
    // When generation returns null, the image view shows no QR and the rest of the screen still
    // works.
    if(bitmap != null){
      ivQrcode.setImageBitmap(bitmap);
    }

    // The listener only recolors the button; OnClick checks the box state again on its own.
    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          btnNext.setBackgroundResource(R.drawable.red80_fill_10dp);
        }else {
          btnNext.setBackgroundResource(R.drawable.gray_c5c_45dp);
        }
      }
    });
  }

  @OnClick({R.id.btn_next}) public void OnClick(View view) {
    if (view.getId() == R.id.btn_next) {
      // Tapping Next while the box is unchecked does nothing and shows no message.
      if(!checkbox.isChecked())
        return;
      BwaeScanConnectActivity.startAct(mBaseActivity, productKey, deviceName, "",token);
    }
  }
}
