// Stand-in for the vendor's IPC demo-module time helper, for this project.
package com.aliyun.iot.demo.ipcview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {
    /** The date (in the phone's time zone) as seconds since the epoch, or 0 when it does not fit the pattern. */
    public static long Date2TimeStampLong(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
