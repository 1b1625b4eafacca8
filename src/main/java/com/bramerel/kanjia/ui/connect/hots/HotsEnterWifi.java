/*
 * Collects the Wi-Fi name and password and passes them, with the current network id, to
 * SearchHotspot. On start it fills the name from the connected network and prefills a saved
 * password when the saved name matches. If location is off it asks the user to turn it on, and
 * finishes the screen if they refuse. Returns from location or Wi-Fi settings arrive in
 * onActivityResult, which rechecks location or refreshes the name through the handler. The
 * password field has a tap zone over its right icon that toggles masking.
 */
package com.bramerel.kanjia.ui.connect.hots;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.GPSUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.WiFiAdmin;
import com.bramerel.kanjia.ui.base.BaseActivity;

public class HotsEnterWifi extends BaseActivity {
  @BindView(R.id.tv_wifi_name) EditText tvWifiName;
  @BindView(R.id.tv_switch_wifi) TextView tvSwitchWifi;
  @BindView(R.id.et_wifi_psd) EditText etWifiPsd;
  @BindView(R.id.btn_next) TextView btnNext;

  /**
   * Request codes that let onActivityResult tell a return from location settings apart from a
   * return from Wi-Fi settings.
   */
  private static int GPSREQUEST = 1001;
  private static int SETTING_WIFI_ID = 1002;
  private WiFiAdmin wiFiAdmin;
  private String deviceName;// 摄像头别名
  private String productKey;// 产品id

  /**
   * True while the password is masked; each tap on the eye icon flips it.
   */
  private boolean isHideFirst = true;

  /**
   * Built without a Looper argument, so it handles messages on the thread that creates the
   * activity. Only what == 2 is acted on, and it is sent after Wi-Fi settings close.
   */
  private Handler handler = new Handler(){
    @Override public void handleMessage(Message msg) {
      if(msg.what == 2){
        LogUtil.e("Choose onWifiConnected",wiFiAdmin.getGateway());
        tvWifiName.setText(wiFiAdmin.getWiFiName());
        // The saved password is filled, with the cursor at its end, only when the stored name
        // equals the connected name (stored "Home", current "Home"). Otherwise the field keeps
        // whatever was typed.
        if(PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())){
          etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
          etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
        }
      }
    }
  };



  public static void startAct(Activity activity) {
    Intent intent = new Intent();
    intent.setClass(activity, HotsEnterWifi.class);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.enter_wifi);
    ButterKnife.bind(this);

    // initData must come first, because it sets wiFiAdmin, which initView reads.
    initData();
    initView();
  }

  private void initView() {
    tvTitle.setText(R.string.connect_wifi);
    tvWifiName.setText(wiFiAdmin.getWiFiName());
    if(PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())){
      etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
      etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
    }

    pwdOnTouch();
  }

  private void initData() {
    deviceName = getIntent().getStringExtra("device_name");
    productKey = getIntent().getStringExtra("product_key");
    wiFiAdmin = WiFiAdmin.getInstance(mBaseActivity);

    // With location off the dialog opens over the screen, and the rest of setup still runs.
    if (!GPSUtil.isOPen(HotsEnterWifi.this)) {
      showGPSDialog();
    }
  }

  private void pwdOnTouch() {
    // The layout must give the field a right-hand drawable; without one, drawables[2] is null when
    // its bounds are read.
    Drawable[] drawables = etWifiPsd.getCompoundDrawables();
    //获取DRAWABLE_RIGHT的宽度
    final int eyeWidth = drawables[2].getBounds().width();
    final Drawable drawableOpen = getResources().getDrawable(R.drawable.zhengyan);
    // setCompoundDrawables draws each drawable at its own bounds, so the open-eye image copies the
    // closed one's bounds to appear at the same place and size.
    drawableOpen.setBounds(drawables[2].getBounds());
    etWifiPsd.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // The hit zone is the icon width plus the right padding at the right edge. With width
          // 900, icon 60 and padding 30, taps where 810 < x < 900 toggle.
          float rightStart = v.getWidth() - eyeWidth - etWifiPsd.getPaddingRight();
          float rightEnd = v.getWidth();
          float bottom = v.getHeight();
          float x = event.getX();
          float y = event.getY();
          if (x < rightEnd && x > rightStart && y > 0 && y < bottom) {
            // True means masked with the closed-eye icon; false means plain text with the open-eye
            // icon.
            isHideFirst = isHideFirst ? false : true;
            if (isHideFirst) {
              //显示选择图片，即默认是隐藏密码的，这样就保证了密码显示两次的原因
              etWifiPsd.setCompoundDrawables(null, null, drawables[2], null);

              etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
              etWifiPsd.setCompoundDrawables(null, null, drawableOpen, null);

              etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
          }
        }
        // Returning false leaves the touch to the EditText, so focus and cursor placement still
        // happen on taps in the icon zone.
        return false;
      }
    });
  }

  private void showGPSDialog() {
    // setOutCancel(false) below stops an outside tap from closing the dialog, so the user must
    // choose. Yes opens location settings for a result; No finishes this screen.
    NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
      @Override public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        TextView tv_title = holder.getView(R.id.title);
        tv_title.setText(getResources().getString(R.string.prompt));
        TextView tv_message = holder.getView(R.id.message);
        tv_message.setText(R.string.please_open_gps);

        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
          @Override public void onClick(View v) {
            dialog.dismiss();

            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            HotsEnterWifi.this.startActivityForResult(intent, GPSREQUEST);
          }
        });

        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
          @Override public void onClick(View v) {
            dialog.dismiss();

            HotsEnterWifi.this.finish();
          }
        });
      }
    }).setOutCancel(false).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // If location is still off on return, the dialog reopens, so this repeats until location is on
    // or the user declines.
    if (requestCode == GPSREQUEST) {
      if (!GPSUtil.isOPen(mBaseActivity)) {
        showGPSDialog();
      } else {
        // Only the name is refreshed here; the saved password is not reapplied.
        tvWifiName.setText(wiFiAdmin.getWiFiName());
      }
    } else if (requestCode == SETTING_WIFI_ID) {
      // A return from Wi-Fi settings goes through the handler's what 2 branch, which refreshes the
      // name and may prefill the saved password.
      handler.sendEmptyMessage(2);
    }

  }

  @OnClick({R.id.tv_switch_wifi, R.id.btn_next}) public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.tv_switch_wifi:
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(intent, SETTING_WIFI_ID);
        break;
      case R.id.btn_next: {
        // The name is trimmed before the empty check, so a name made only of spaces counts as
        // empty.
        if (TextUtils.isEmpty(tvWifiName.getText().toString().trim())) {
          Toast.makeText(mBaseActivity, R.string.name_not_null, Toast.LENGTH_SHORT).show();
        } else {
          // The name is trimmed; the password is passed on exactly as typed. An empty password
          // needs confirming first.
          if(!TextUtils.isEmpty(etWifiPsd.getText().toString())){
            SearchHotspot.startAct(mBaseActivity, tvWifiName.getText().toString().trim(),
                etWifiPsd.getText().toString(), wiFiAdmin.getNetworkId());
          }else {
            showNoPasswordDialog();
          }
        }
      }
      break;
    }
  }

  /**
   * Asks for confirmation before continuing with no password. It is reached only when the password
   * text is empty, so the trim in the Yes handler passes an empty string.
   */
  private void showNoPasswordDialog() {
    NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
      @Override public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        TextView tv_title = holder.getView(R.id.title);
        tv_title.setText(getResources().getString(R.string.prompt));
        TextView tv_message = holder.getView(R.id.message);
        tv_message.setText(R.string.wifi_network_prompt);

        TextView btn_yes = holder.getView(R.id.btn_yes);
        btn_yes.setText(getResources().getString(R.string.confirm));

        // Starts SearchHotspot before dismissing; the name is trimmed the same way as in OnClick.
        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
          @Override public void onClick(View v) {
            SearchHotspot.startAct(mBaseActivity, tvWifiName.getText().toString().trim(),
                etWifiPsd.getText().toString().trim(), wiFiAdmin.getNetworkId());

            dialog.dismiss();
          }
        });

        // No only closes the dialog, leaving the user on this screen to type a password.
        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
          @Override public void onClick(View v) {
            dialog.dismiss();
          }
        });
      }
    }).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
  }
}
