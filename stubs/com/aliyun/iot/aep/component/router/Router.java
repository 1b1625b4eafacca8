// Stand-in for the vendor IoT app SDK's page router, for this project: opens the page that
// handles the link, when one is installed.
package com.aliyun.iot.aep.component.router;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public class Router {

    private static final Router sInstance = new Router();

    public static Router getInstance() {
        return sInstance;
    }

    public void toUrlForResult(FragmentActivity activity, String url, int requestCode, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtras(bundle);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Log.w("Router", "no page for " + url);
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
