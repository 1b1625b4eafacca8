// Stand-in for the vendor's IPC demo-module string helper, for this project.
package com.aliyun.iot.demo.ipcview.utils;

public class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
