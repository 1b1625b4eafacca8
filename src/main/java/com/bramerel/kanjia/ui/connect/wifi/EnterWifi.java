/*
 * Collects the Wi-Fi network name and password for a device to join, then passes them on to
 * ScanQRCode with the device name and product key. On creation it reads the two extras and gets
 * the WiFiAdmin instance. If GPSUtil reports location as off, it asks the user to turn it on. It
 * then fills in the current network name, and the password saved in PreferenceUtils when the saved
 * "wifi_name" matches. Returns from the location and Wi-Fi settings screens arrive in
 * onActivityResult, which either asks for location again or refreshes the fields through the
 * handler.
 */
package com.bramerel.kanjia.ui.connect.wifi;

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

public class EnterWifi extends BaseActivity {

    @BindView(R.id.tv_wifi_name)
    EditText tvWifiName;
    @BindView(R.id.tv_switch_wifi)
    TextView tvSwitchWifi;
    @BindView(R.id.et_wifi_psd)
    EditText etWifiPsd;
    @BindView(R.id.btn_next)
    TextView btnNext;
    private String deviceName;
    private String productKey;
    /**
     * Starts true, so the field opens masked; each tap on the eye icon flips it, and the icon and
     * transformation method are then set to match the new value.
     */
    private boolean isHideFirst = true;//是否隐藏密码
    /**
     * Request codes that let onActivityResult tell a return from location settings apart from a
     * return from Wi-Fi settings.
     */
    private static int GPSREQUEST = 1001;
    private static int SETTING_WIFI_ID = 1002;
    private WiFiAdmin wiFiAdmin;

    /**
     * Opens this screen with the device name and product key as extras, which initData reads back
     * under the same keys.
     */
    public static void startAct(Activity activity, String name, String productKey) {
        Intent intent = new Intent();
        intent.putExtra("product_key", productKey);
        intent.putExtra("device_name", name);
        intent.setClass(activity, EnterWifi.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_wifi);
        ButterKnife.bind(this);
        // initData must run first, because initView reads the network name from the wiFiAdmin that
        // initData sets.
        initData();
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.connect_wifi);
        tvWifiName.setText(wiFiAdmin.getWiFiName());
        // The saved password is reused only when the stored network name equals the current one,
        // and the cursor is placed after its last character.
        if (PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())) {
            etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
            etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
        }
        pwdOnTouch();
    }

    private void initData() {
        deviceName = getIntent().getStringExtra("device_name");
        productKey = getIntent().getStringExtra("product_key");
        wiFiAdmin = WiFiAdmin.getInstance(mBaseActivity);
        // When location is off a dialog asks for it, but setup still goes on; the shown network
        // name is read again once location comes on in onActivityResult.
        if (!GPSUtil.isOPen(this)) {
            showGPSDialog();
        }

    }

    private void pwdOnTouch() {
        final Drawable[] drawables = etWifiPsd.getCompoundDrawables();//获得输入框中的图片，右侧为眼睛图标
        final int eyeWidth = drawables[2].getBounds().width();//获得眼睛图标的宽度
        // Open-eye icon shown while the password is visible. It is given the closed icon's bounds
        // because setCompoundDrawables draws with the bounds already set, so swapping icons keeps
        // the same size.
        final Drawable drawableOpen = getResources().getDrawable(R.drawable.zhengyan);
        drawableOpen.setBounds(drawables[2].getBounds());

        // Toggles masking when a finger lifts over the right-hand icon. The hit area runs from the
        // width minus the icon width minus the right padding up to the full width. For example,
        // with a 600px field, a 48px icon and 24px padding, x must fall between 528 and 600, and y
        // must fall within the field's height.
        etWifiPsd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断事件是抬起的时候
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //起始位置
                    float start = v.getWidth() - eyeWidth - etWifiPsd.getPaddingRight();
                    //控件最右端位置
                    float end = v.getWidth();

                    //高度
                    float height = v.getHeight();

                    float x = event.getX();
                    float yy = event.getY();

                    if (x < end && x > start && yy > 0 && yy < height) {
                        isHideFirst = !isHideFirst;
                        if (isHideFirst) {//隐藏密码
                            etWifiPsd.setCompoundDrawables(null, null, drawables[2], null);
                            etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置文本转换方式
                        } else {//显示密码
                            etWifiPsd.setCompoundDrawables(null, null, drawableOpen, null);
                            etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false lets the EditText handle the touch too, so focus, cursor
                // placement and the keyboard still work after a tap on the icon.
                return false;
            }
        });
    }

    /**
     * Both clickable views share this handler and are told apart by id.
     */
    @OnClick({R.id.tv_switch_wifi, R.id.btn_next})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_switch_wifi:
                // The return arrives in onActivityResult under SETTING_WIFI_ID, which refreshes
                // the fields after the user may have changed network.
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), SETTING_WIFI_ID);
                break;
            case R.id.btn_next:
                // The name is checked after trimming, so a name of only spaces counts as empty;
                // the password is passed on untrimmed, spaces included.
                if (TextUtils.isEmpty(tvWifiName.getText().toString().trim())) {
                    Toast.makeText(mBaseActivity, R.string.name_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty password goes forward only after the user confirms it in
                // showNoPasswordDialog.
                if (!TextUtils.isEmpty(etWifiPsd.getText().toString())) {
                    ScanQRCode.startAct(mBaseActivity, deviceName, productKey, tvWifiName.getText().toString().trim(), etWifiPsd.getText().toString());
                } else {
                    showNoPasswordDialog();
                }
                break;
        }
    }

    /**
     * Tapping outside cannot dismiss this dialog. Yes opens location settings under GPSREQUEST and
     * No closes this screen, so the user has to choose one.
     */
    private void showGPSDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.prompt));
                        ((TextView) holder.getView(R.id.message)).setText(R.string.please_open_gps);
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPSREQUEST);
                            }
                        });

                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                    }
                })
                .setOutCancel(false)
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While location stays off the dialog appears again, so the screen keeps asking until
        // location is turned on or the user declines and the screen finishes. Once location is on,
        // the network name is read again.
        if (requestCode == GPSREQUEST) {
            if (!GPSUtil.isOPen(mBaseActivity)) {
                showGPSDialog();
            } else {
                tvWifiName.setText(wiFiAdmin.getWiFiName());
            }
        } else if (requestCode == SETTING_WIFI_ID) {
            // The refresh is posted to the handler rather than done here; code 2 is the only
            // message handleMessage acts on.
            handler.sendEmptyMessage(2);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                LogUtil.e("Choose onWifiConnected", wiFiAdmin.getGateway());
                tvWifiName.setText(wiFiAdmin.getWiFiName());
                // Uses the same restore as initView, so a network picked in settings gets its
                // saved password back when the names match.
                if (PreferenceUtils.getInstance().getStringValue("wifi_name").equals(wiFiAdmin.getWiFiName())) {
                    etWifiPsd.setText(PreferenceUtils.getInstance().getStringValue("wifi_password"));
                    etWifiPsd.setSelection(PreferenceUtils.getInstance().getStringValue("wifi_password").length());
                }
            }
        }
    };


    /**
     * Asks the user to confirm that the chosen network has no password. Confirm continues to
     * ScanQRCode with the fields as they are, and the other button only closes the dialog, leaving
     * the form unchanged.
     */
    private void showNoPasswordDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.prompt));
                        ((TextView) holder.getView(R.id.message)).setText(R.string.wifi_network_prompt);
                        ((TextView) holder.getView(R.id.btn_yes)).setText(getResources().getString(R.string.confirm));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Continues with the password field as it is, which here is empty.
                                ScanQRCode.startAct(mBaseActivity, deviceName, productKey, tvWifiName.getText().toString().trim(), etWifiPsd.getText().toString());
                                dialog.dismiss();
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


}
