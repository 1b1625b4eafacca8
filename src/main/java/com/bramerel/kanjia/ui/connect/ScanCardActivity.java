package com.bramerel.kanjia.ui.connect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.ToastUtil;

/**
 * Scanner for the QR code of a 4G camera whose data card is to be looked up: the scanner of
 * ScanActivity without its add-camera entries. A code carrying a product key ("pk") returns it with
 * the device name ("dn") as RESULT_OK; any other code shows an error and scanning resumes.
 */
public class ScanCardActivity extends ScanActivity {

    public static void startAct(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanCardActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llAddDevice.setVisibility(View.GONE);
    }

    @Override
    public void handleDecode(String s) {
        String pk = null, dn = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                Uri uri = Uri.parse(s.replaceAll(":", "%3A"));
                pk = uri.getQueryParameter("pk");
                dn = uri.getQueryParameter("dn");
            } catch (UnsupportedOperationException e) {
                pk = null;
            }
        }
        if (TextUtils.isEmpty(pk)) {
            ToastUtil.ToastDefult(this, getString(R.string.picture_wrong));
            mHandler.postDelayed(() -> getCameraScan().setAnalyzeImage(true), 2000);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("pk", pk).putExtra("dn", dn));
        finish();
    }
}
