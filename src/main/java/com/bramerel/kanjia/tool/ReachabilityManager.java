/*
 * Reports whether the active network is connected, using the application-wide context so that
 * callers need no context of their own.
 */
package com.bramerel.kanjia.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bramerel.kanjia.application.KanJiaALiApplication;

/**
 * Network reachability of the phone.
 */
public class ReachabilityManager {
    private static final ReachabilityManager INSTANCE = new ReachabilityManager();

    public static ReachabilityManager getInstance() {
        return INSTANCE;
    }

    /** Whether the phone has a connected network. */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) KanJiaALiApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
