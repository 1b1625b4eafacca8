package com.bramerel.kanjia.tool;

import android.util.Log;

/**
 * The app's logger: debug and error lines under one tag, or under the tag given.
 */
public class LogUtil {
    private static final String TAG = "KanJia";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
