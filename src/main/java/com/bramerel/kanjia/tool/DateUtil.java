package com.bramerel.kanjia.tool;

import android.content.Context;
import android.text.format.DateUtils;

import com.bramerel.kanjia.bean.Week;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Date and time helpers. Times without an explicit pattern are "yyyy-MM-dd HH:mm:ss" in the
 * phone's time zone; days are "yyyy-MM-dd". A camera's time zone is stored as "<id>,<offset>",
 * e.g. "Asia/Shanghai,+08:00", as the time zone list (assets/timezones_*.xml) gives it.
 */
public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    /**
     * Today as the device list shows it, e.g. "Monday, March 4", in the app's language.
     */
    public static String StringData(Context context) {
        return DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR);
    }

    public static String date2String(String pattern, Date date) {
        return format(pattern).format(date);
    }

    /**
     * Reformats time from pattern "from" to pattern "to"; a text that does not parse is returned
     * as it is.
     */
    public static String dateString2dateString(String time, String from, String to) {
        try {
            return format(to).format(format(from).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    public static String converToStandardTime3(String time, String from, String to) {
        return dateString2dateString(time, from, to);
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in another pattern. */
    public static String converToStandardTime(String time, String pattern) {
        return dateString2dateString(time, FULL, pattern);
    }

    /** A "yyyy-MM-dd" day in another pattern. */
    public static String converToStandardTime2(String day, String pattern) {
        return dateString2dateString(day, DAY, pattern);
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time (month and day may be unpadded); 0 when it does
     * not parse.
     */
    public static long dateToStamp(String time) {
        return dateToStamp(time, FULL);
    }

    public static long dateToStamp(String time, String pattern) {
        try {
            return format(pattern).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String stampToDate(long stamp) {
        return format(FULL).format(new Date(stamp));
    }

    public static String stampToDate1(long stamp) {
        return format(DAY).format(new Date(stamp));
    }

    /** Today 00:00:00.000, in ms. */
    public static long getTimesmorning() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Today 23:59:59.000, in ms. */
    public static long getTimesnight() {
        return getTimesmorning() + 24L * 60 * 60 * 1000 - 1000;
    }

    /**
     * The seven days ending today, oldest first.
     */
    public static List<Week> get7Days() {
        List<Week> weeks = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            Week week = new Week();
            week.setDate(format(DAY).format(c.getTime()));
            week.setWeek(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            weeks.add(week);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weeks;
    }

    /**
     * Day i (0 = the 1st) of month "yyyyMM", as "yyyy-MM-dd".
     */
    public static String timeStr(String month, int i) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format("yyyyMM").parse(month));
            c.add(Calendar.DAY_OF_MONTH, i);
            return format(DAY).format(c.getTime());
        } catch (ParseException | NullPointerException e) {
            return month;
        }
    }

    /**
     * A day of the month before the one of day ("yyyy-MM-dd"), as "yyyy-MM-dd".
     */
    public static String lastMonthStr(String day) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format(DAY).parse(day));
            c.add(Calendar.MONTH, -1);
            return format(DAY).format(c.getTime());
        } catch (ParseException | NullPointerException e) {
            return day;
        }
    }

    /**
     * A duration in seconds as "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String timeLength(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }

    /**
     * The phone's zone as a camera or the message center takes it: withGmt gives "GMT+08:00" (the
     * message center's timeZone), without it "+08:00", the second part of a camera's TimeZone value.
     */
    public static String getCurrentTimeZone(int rawOffset, boolean withGmt) {
        int minutes = Math.abs(rawOffset) / 60000;
        return String.format(Locale.ENGLISH, "%s%s%02d:%02d", withGmt ? "GMT" : "", rawOffset < 0 ? "-" : "+",
                minutes / 60, minutes % 60);
    }

    /**
     * The raw offset in ms of the second part ("+08:00") of a camera's TimeZone value.
     */
    public static int getTimeZoneRawOffset(String offset) {
        return TimeZone.getTimeZone("GMT" + offset).getRawOffset();
    }

    /**
     * A UTC time "yyyy-MM-dd HH:mm:ss" shown at the given raw offset (ms) in pattern; a text that
     * does not parse is returned as it is.
     */
    public static String string2TimezoneUTC(String utcTime, int rawOffset, String pattern) {
        try {
            SimpleDateFormat in = format(FULL);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat out = format(pattern);
            out.setTimeZone(new SimpleTimeZone(rawOffset, "camera"));
            return out.format(in.parse(utcTime));
        } catch (ParseException | NullPointerException e) {
            return utcTime;
        }
    }

    /**
     * A random six-digit suffix for the names of the pictures the app saves.
     */
    public static String getPicRandom() {
        return String.valueOf(100000 + new Random().nextInt(900000));
    }
}
