/*
 * Shows a square QR code built from the Wi-Fi name, password and IoTSmart's short region id, and
 * moves on to WiFiAdd once the user has ticked the checkbox. onCreate sizes the image from the
 * screen width, initData reads the four extras, and initView builds the JSON payload, draws the
 * code and computes the token that goes to WiFiAdd. The random number serves two purposes: it
 * always feeds the token, but it enters the payload only when no product key was given.
 */
package com.bramerel.kanjia.ui.connect.wifi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ScanQRCode extends BaseActivity {

    private String deviceName;
    private String productKey;
    /**
     * Side length of the square QR image in pixels: the screen width minus 120dp, set in onCreate
     * before initView uses it.
     */
    private int height;
    private String wifiName;
    private String wifiPassword;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.btn_next)
    TextView btnNext;
    /**
     * Six-digit value made once in initView. It seeds the token and, when there is no product key,
     * also fills the payload's "t" entry.
     */
    private int random;
    /**
     * The first 32 characters of Sha256's output for random followed by the password, in upper
     * case; this is handed to WiFiAdd.
     */
    private String token;
    private LinearLayout.LayoutParams params;

    public static void startAct(Activity activity, String deviceName, String productKey, String wifiName, String wifiPassword) {
        Intent intent = new Intent();
        intent.putExtra("product_key", productKey);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("wifi_name", wifiName);
        intent.putExtra("wifi_password", wifiPassword);
        intent.setClass(activity, ScanQRCode.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr_code);
        ButterKnife.bind(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, on a 1080px-wide screen where 120dp comes to 360px, the image is 720 by
        // 720.
        height = dm.widthPixels - DisplayUtil.dip2px(mBaseActivity, 120);
        // initData must run before initView, which reads the Wi-Fi name, password and product key
        // that initData sets.
        initData();
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.please_qrcode_camera);
        params = new LinearLayout.LayoutParams(height, height);
        params.setMargins(0, DisplayUtil.dip2px(mBaseActivity, 15), 0, DisplayUtil.dip2px(mBaseActivity, 15));
        ivQrcode.setLayoutParams(params);
        // six-digit random number, 100000..999999
        random = 100000 + new SecureRandom().nextInt(900000);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s", wifiName);
            jsonObject.put("p", wifiPassword);
            jsonObject.put("r", IoTSmart.getShortRegionId());
            // The "t" entry is added only when no product key came in; a null key and an empty key
            // both count as absent.
            if (TextUtils.isEmpty(productKey)) {
                jsonObject.put("t", random + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Upper-casing with Locale.ROOT keeps the token the same in every device language. For
        // random 123456 and password abc, the hashed input is the string "123456abc".
        token = Sha256.getSHA256(random + wifiPassword).substring(0, 32).toUpperCase(Locale.ROOT);
        // Drawn at the same size as the ImageView's layout params; if generation returns null, the
        // image is left unset.
        Bitmap mBitmap = Util.generateQRCode(jsonObject.toString(), height, height);
        if (mBitmap != null) {
            ivQrcode.setImageBitmap(mBitmap);

        }
        // The checkbox only changes the button background here; OnClick checks it again before
        // moving on.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnNext.setBackgroundResource(R.drawable.red80_fill_10dp);
                } else {
                    btnNext.setBackgroundResource(R.drawable.gray_c5c_45dp);
                }
            }
        });


    }

    private void initData() {
        deviceName = getIntent().getStringExtra("device_name");
        productKey = getIntent().getStringExtra("product_key");
        wifiName = getIntent().getStringExtra("wifi_name");
        wifiPassword = getIntent().getStringExtra("wifi_password");
    }

    @OnClick({R.id.btn_next})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Tapping next does nothing until the box is ticked.
                if (checkbox.isChecked()) {
                    WiFiAdd.startAct(mBaseActivity, deviceName, productKey, wifiName, wifiPassword, token);
                }
                break;

        }
    }
}
