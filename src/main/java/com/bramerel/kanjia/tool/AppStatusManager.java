package com.bramerel.kanjia.tool;

/**
 * Holds the app's status (AppStatusConstant). It starts as STATUS_FORCE_KILLED in every new
 * process; StartActivity sets STATUS_NORMAL once the app has started normally.
 */
public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private int appStatus = AppStatusConstant.STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
