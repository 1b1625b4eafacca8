/*
 * Checks the app's process importance and moves its task to the front, both through
 * ActivityManager.
 */
package com.bramerel.kanjia.tool;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tests whether the app is in the foreground and brings its task to the front.
 */
public class SystemHelper {

    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matches by process name, so only the process named in the application info is
                // judged; a process absent from the list counts as not in the foreground.
                if (info.processName.equals(context.getApplicationInfo().processName)) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Moves the app's task to the front. */
    public static void setTopApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Only the first task returned is moved, since the return ends the loop; with no tasks
            // nothing happens.
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.moveToFront();
                return;
            }
        }
    }
}
