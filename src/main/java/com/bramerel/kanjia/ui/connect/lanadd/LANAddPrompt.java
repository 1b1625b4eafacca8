/*
 * Shows the prompt for binding over Ethernet and gates the next step on location permission.
 * Tapping Next opens LanSearchDevice when both fine and coarse location are already granted.
 * Otherwise it asks for them through EasyPermissions with request code 1, showing a rationale
 * string in a themed dialog.
 */
package com.bramerel.kanjia.ui.connect.lanadd;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.base.BaseActivity;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class LANAddPrompt extends BaseActivity {

    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.btn_next)
    TextView btnNext;

    /**
     * hasPermissions passes only when every permission in this array has been granted.
     */
    private String[] permsLocation = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_add_prompt);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.bind_eth);
    }

    @OnClick({R.id.btn_next})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The search screen is opened only on this branch; the request branch does not
                // navigate anywhere by itself.
                if (EasyPermissions.hasPermissions(this, permsLocation)) {
                    Intent intent = new Intent();
                    intent.setClass(this, LanSearchDevice.class);
                    startActivity(intent);
                } else {
                    // Request code 1 identifies this request when the permission result comes
                    // back.
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1, permsLocation)
                            .setRationale(R.string.location_permission)
                            .setTheme(R.style.UpdateDialogStyle)
                            .build());
                }
                break;
        }
    }
}
