/*
 * Holds the two int codes that mark the app as force-killed or running normally.
 */
package com.bramerel.kanjia.tool;

/**
 * Activity状态常量类
 * 记录Activity的状态 APP的状态
 */
public class AppStatusConstant {
    /**APP被强制杀死后的状态*/
    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 1;

}
