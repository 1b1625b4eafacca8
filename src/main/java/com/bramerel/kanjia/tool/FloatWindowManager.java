package com.bramerel.kanjia.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.bramerel.kanjia.R;

/**
 * The overlay (float window) permission that hotspot provisioning needs while the user is in the
 * system's Wi-Fi settings.
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the app may draw over other apps. Otherwise asks the user, in a dialog, to grant it
     * in the system settings, and returns false: the caller goes on when the user tries again.
     */
    public boolean applyOrShowFloatWindow(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return true;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prompt)
                .setMessage(R.string.get_some_permissions)
                .setPositiveButton(R.string.confirm, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton(R.string.cancel, null)
                .show();
        return false;
    }
}
