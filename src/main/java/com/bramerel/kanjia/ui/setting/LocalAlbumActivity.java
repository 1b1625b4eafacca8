/*
 * Shows a menu with one entry for saved snapshots and one for saved videos, and opens the matching
 * list screen once media access is held. A tap first checks whether either permission set is fully
 * granted. If neither is, it asks through EasyPermissions for the set that suits the running
 * Android version, and opens nothing. The system result goes from onRequestPermissionsResult to
 * EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied. A grant opens
 * nothing by itself, so the list opens on the next tap.
 */
package com.bramerel.kanjia.ui.setting;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * @Description: 本地相册
 */
public class LocalAlbumActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    @BindView(R.id.rl_click_snapshot)
    RelativeLayout rlClickSnapshot;
    @BindView(R.id.rl_click_video)
    RelativeLayout rlClickVideo;


    /**
     * Legacy storage pair, requested on versions below Android 13 (TIRAMISU).
     */
    private String[] permsLocation = {
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE
    };

    /**
     * Per-type media permissions, requested on Android 13 and later.
     */
    private String[] permsLocation2 = {
            READ_MEDIA_IMAGES,
            READ_MEDIA_VIDEO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album);
        // Must follow setContentView, because the generated binding searches the window's views
        // and throws if a required id is missing.
        ButterKnife.bind(this);
        initData();
        // Runs after binding, since it writes into the screen's title view.
        initView();
    }

    @OnClick({R.id.ll_left, R.id.rl_click_snapshot, R.id.rl_click_video})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.rl_click_snapshot:
                // EasyPermissions.hasPermissions is true only when every listed permission is
                // granted, so the list opens if either whole set is held. For example, on Android
                // 13 with images granted but video denied, permsLocation2 is not fully held, so a
                // request is made instead.
                if (!EasyPermissions.hasPermissions(mBaseActivity, permsLocation) && !EasyPermissions.hasPermissions(mBaseActivity, permsLocation2)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Both entries use request code 1, so the callbacks cannot tell which
                        // entry asked.
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsLocation2)
                                .setRationale(R.string.get_some_permissions)
                                .setTheme(R.style.UpdateDialogStyle)
                                .build());
                    } else {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsLocation)
                                .setRationale(R.string.sd_card_permission)
                                .setTheme(R.style.UpdateDialogStyle)
                                .build());
                    }
                } else {
                    Intent intent3 = new Intent();
                    intent3.setClass(mBaseActivity, LocalPhotoActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.rl_click_video:
                if (!EasyPermissions.hasPermissions(mBaseActivity, permsLocation) && !EasyPermissions.hasPermissions(mBaseActivity, permsLocation2)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsLocation2)
                                .setRationale(R.string.get_some_permissions)
                                .setTheme(R.style.UpdateDialogStyle)
                                .build());
                    } else {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsLocation)
                                .setRationale(R.string.get_some_permissions)
                                .setTheme(R.style.UpdateDialogStyle)
                                .build());
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mBaseActivity, LocalVideoActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initView() {
        tvTitle.setText(R.string.local_photo);
    }

    private void initData() {

    }

    /**
     * Left empty, so after a grant the user has to tap the entry again to open a list.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Default text, replaced only when the first denied permission belongs to the legacy
        // storage pair; a list starting with READ_MEDIA_IMAGES keeps it.
        String warn = getString(R.string.get_some_permissions);
        if (perms != null) {
            if (perms.size() > 0 && (perms.get(0).equals(READ_EXTERNAL_STORAGE) || perms.get(0).equals(WRITE_EXTERNAL_STORAGE))) {
                warn = getString(R.string.sd_card_permission);
            }
        }
        // The settings dialog appears only when at least one permission is in the system's
        // don't-ask-again state; a plain denial shows nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setRationale(warn)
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which splits it into granted and denied lists
        // and invokes this activity's callbacks; without this call they never run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

}
