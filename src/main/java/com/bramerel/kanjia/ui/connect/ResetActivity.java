/*
 * Shows a reset prompt for adding a device. Once the user ticks the confirmation checkbox and taps
 * next, it forwards to the setup screen chosen by the add type in the launching intent. startAct
 * packs the product key, device name, network type and add type into extras. onCreate binds the
 * views, then initData reads those extras back before initView wires the checkbox. Add types 1, 2
 * and 4 need location permission, and a permanently denied permission leads to an app settings
 * dialog.
 */
package com.bramerel.kanjia.ui.connect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.FloatWindowManager;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.connect.flow.BwaeScanConnectActivity;
import com.bramerel.kanjia.ui.connect.flow.FlowScanQRCode;
import com.bramerel.kanjia.ui.connect.hots.HotsEnterWifi;
import com.bramerel.kanjia.ui.connect.lanadd.LANAddPrompt;
import com.bramerel.kanjia.ui.connect.wifi.EnterWifi;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ResetActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.btn_next)
    TextView btnNext;

    /**
     * These defaults hold only until initData runs; getStringExtra returns null for an absent key,
     * so the strings may become null.
     */
    private String netType = "";
    private String productKey = "";
    private String deviceName = "";
    private int addType = 0;

    /**
     * Both location permissions are checked and requested together; hasPermissions is true only
     * when every entry is granted.
     */
    private String[] permsLocation = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * The extra keys must match the ones read in initData; a mismatch leaves null strings and add
     * type 0, which OnClick ignores.
     */
    public static void startAct(Activity activity, String pk, String dn, String nt, int addTypeIT) {
        Intent intent = new Intent();
        intent.putExtra("net_type", nt);
        intent.putExtra("product_key", pk);
        intent.putExtra("device_name", dn);
        intent.putExtra("addtype", addTypeIT);
        intent.setClass(activity, ResetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_prompt);
        // Binding has to come before initView, which dereferences checkbox and btnNext.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            productKey = getIntent().getStringExtra("product_key");
            deviceName = getIntent().getStringExtra("device_name");
            netType = getIntent().getStringExtra("net_type");
            addType = getIntent().getIntExtra("addtype", 0);
        }
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.add_device));
        // The listener only restyles the button; whether next does anything is decided in OnClick
        // by reading isChecked.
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

    @OnClick({R.id.btn_next})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // With the box unchecked the tap is ignored without feedback. Any add type outside
                // 1 to 5, including the default 0, also falls through every branch.
                if (checkbox.isChecked()) {
                    // 1: hotspot, 2: airkiss, 3: bwae, 4: LAN, 5: scan QR code
                    if (addType == 1) {
                        if (!EasyPermissions.hasPermissions(mBaseActivity, permsLocation)) {
                            // 请求权限
                            EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsLocation)
                                    .setRationale(R.string.location_permission)
                                    .setTheme(R.style.UpdateDialogStyle)
                                    .build());
                            // Stops after asking; onPermissionsGranted has an empty body, so the
                            // flow continues only when the user taps next again after granting.
                            return;
                        }
                        // 没有显示权限，显示权限
                        if (FloatWindowManager.getInstance().applyOrShowFloatWindow(mBaseActivity)) {
                            // Reached only when applyOrShowFloatWindow returns true; otherwise
                            // this tap ends here.
                            HotsEnterWifi.startAct(mBaseActivity);
                        }
                    } else if (addType == 2) {
                        // 检查开启定位权限
                        if (EasyPermissions.hasPermissions(mBaseActivity, permsLocation)) {
                            EnterWifi.startAct(mBaseActivity, deviceName, productKey);
                        } else {
                            // Every request uses request code 1, and none of the callbacks look at
                            // the code.
                            EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsLocation)
                                    .setRationale(R.string.get_some_permissions)
                                    .setTheme(R.style.UpdateDialogStyle)
                                    .build());
                        }
                    } else if (addType == 3) {
                        // TextUtils.isEmpty treats null as empty, so a missing product_key extra
                        // also leads to the QR scan screen with a blank key and name.
                        if (TextUtils.isEmpty(productKey)) {
                            FlowScanQRCode.startAct(mBaseActivity, "", "");
                        } else {
                            BwaeScanConnectActivity.startAct(mBaseActivity, productKey, deviceName, netType, "");
                        }
                    } else if (addType == 4) {
                      if (EasyPermissions.hasPermissions(mBaseActivity, permsLocation)) {
                        // Launched by an explicit intent with no extras, so the product key and
                        // device name are not passed on.
                        Intent intent = new Intent();
                        intent.setClass(mBaseActivity, LANAddPrompt.class);
                        mBaseActivity.startActivity(intent);
                      } else {
                        EasyPermissions.requestPermissions(new PermissionRequest
                                .Builder(mBaseActivity, 1, permsLocation)
                                .setRationale(R.string.location_permission)
                                .setTheme(R.style.UpdateDialogStyle)
                                .build());
                      }
                    } else if (addType == 5) {
                        // 扫描二维码添加设备
                        FlowScanQRCode.startAct(mBaseActivity, productKey, deviceName);
                    }
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the first denied permission picks the tip. For example, perms
        // [ACCESS_COARSE_LOCATION] gives the location_permission text, while any other first entry
        // keeps the generic text.
        String tip = getString(R.string.get_some_permissions);
        if (perms != null && perms.size() > 0) {
            if (perms.get(0).equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    || perms.get(0).equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                tip = getString(R.string.location_permission);
            }
        }
        // The settings dialog appears only when some denied permission was marked as permanently
        // denied; otherwise the denial ends silently and a later tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setRationale(tip)
                    .build().show();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }
}
