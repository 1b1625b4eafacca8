/*
 * Lets the user choose how a new device is added, by QR scan, hotspot or GPRS, and makes each
 * choice wait on runtime permissions through EasyPermissions. Clicks are routed by view id into
 * OnClick, which either opens the next screen or requests the missing permissions with a rationale
 * dialog. Permission results come back through onRequestPermissionsResult into the EasyPermissions
 * callbacks, and a denial where some permission is permanently refused leads to a dialog pointing
 * to app settings. The device list received from the caller is passed on to the GPRS screen.
 */
package com.bramerel.kanjia.ui.connect;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.tool.FloatWindowManager;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class AddDeviceTypeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final int REQUEST_CODE_SCAN_ONE = 10001;
    @BindView(R.id.btn_saomiao)
    TextView btnSaomiao;
    @BindView(R.id.ll_click_hots)
    TextView llClickHots;
    @BindView(R.id.ll_click_gprs)
    LinearLayout llClickGprs;
    @BindView(R.id.ll_click_bt)
    LinearLayout llClickBt;

    /**
     * Replaced in onCreate by the caller's device_list extra; if that extra is absent the field
     * becomes null rather than staying an empty list.
     */
    private List<KanJiaDeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    private String [] permsLocation = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The scan flow asks for the camera together with both location permissions, so all three must
     * be granted before ScanActivity opens.
     */
    private String [] permsCamera = {Manifest.permission.CAMERA,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_type);
        ButterKnife.bind(this);
        if ( getIntent() != null ){
            // The extra must be an ArrayList of KanJiaDeviceInfoBean, or this cast throws
            // ClassCastException.
            deviceInfoBeanList = (ArrayList<KanJiaDeviceInfoBean>)getIntent().getSerializableExtra("device_list");
        }
        initView();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.add_device));
    }

    @OnClick({R.id.btn_saomiao, R.id.ll_click_hots, R.id.ll_click_gprs, R.id.ll_click_bt})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_saomiao:
                //扫描添加设备（二维码），需要申请权限
                if (EasyPermissions.hasPermissions(mBaseActivity, permsCamera)) {
                    Intent intent = new Intent();
                    intent.setClass(mBaseActivity, ScanActivity.class);
                    mBaseActivity.startActivity(intent);
                } else {
                    // Every request in this switch uses request code 1, so the callbacks cannot
                    // tell the scan, hotspot and GPRS requests apart by code.
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(mBaseActivity, 1, permsCamera)
                                    .setRationale(R.string.get_some_permissions)
                                    .setTheme(R.style.UpdateDialogStyle)
                                    .build());
                }
                break;
            case R.id.ll_click_hots:
                //热点添加设备，需要位置权限和悬浮窗权限
                if (EasyPermissions.hasPermissions(mBaseActivity, permsLocation)) {
                    //修改过程需要悬浮窗的权限
                    boolean isAllowed = FloatWindowManager.getInstance().applyOrShowFloatWindow(mBaseActivity);
                    // ResetActivity opens only when the float window check returns true; otherwise
                    // this tap does nothing more.
                    if (isAllowed) {
                        ResetActivity.startAct(mBaseActivity, "", "", "", 1);
                    }
                } else {
                    //申请权限
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(mBaseActivity, 1, permsLocation)
                                    .setRationale(R.string.location_permission)
                                    .setTheme(R.style.UpdateDialogStyle)
                                    .build());
                }
                break;
            case R.id.ll_click_gprs:
                //GPRS添加设备，需要申请位置权限
                if (EasyPermissions.hasPermissions(mBaseActivity, permsLocation)) {
                    Intent intent = new Intent();
                    // Forwards the received list, which may be null, to GprsAddActivity under the
                    // same key.
                    intent.putExtra("device_list", (Serializable) deviceInfoBeanList);
                    intent.setClass(mBaseActivity, GprsAddActivity.class);
                    mBaseActivity.startActivity(intent);
                }else{
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(mBaseActivity, 1, permsLocation)
                                    .setRationale(R.string.location_permission)
                                    .setTheme(R.style.UpdateDialogStyle)
                                    .build());
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // The rationale follows the first denied permission: for a denied list of [CAMERA,
        // ACCESS_FINE_LOCATION] the camera text is used, and a null or empty list keeps the
        // generic text.
        String rationale = getString(R.string.get_some_permissions);
        if (list != null && list.size() > 0) {
            if (list.get(0).equals(Manifest.permission.CAMERA)){
                rationale = getString(R.string.camera_permission);
            }
            if (list.get(0).equals(Manifest.permission.ACCESS_FINE_LOCATION)||list.get(0).equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
                rationale = getString(R.string.location_permission);
            }
        }
        // The settings dialog appears only when some permission was denied with further prompts
        // turned off; an ordinary denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setRationale(rationale)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }
}
