/*
 * Keeps one private SharedPreferences file named "user_info" behind a lazily created singleton and
 * offers typed getters and setters over it. getInstance() opens the file through
 * KanJiaALiApplication.getInstance(), so that object must already be available on the first call.
 * Every method after that reads or writes through the shared preferences field, and every write
 * uses commit(), which stores the change synchronously. Absent int, long and String keys give 0 or
 * "", while boolean callers pass their own default.
 */
package com.bramerel.kanjia.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramerel.kanjia.application.KanJiaALiApplication;

import java.util.HashSet;

public class PreferenceUtils {

    /**
     * Key names for the methods below; which type a key holds depends only on the setter a caller
     * uses with it.
     */
    public final static String PREF_COOKIES = "pref_cookies";
    public final static String PIC_RANDOM = "pic_random";
    public final static String LASTLIVEBACK = "last_live_back";
    public final static String TITLE = "title";
    public final static String TIME = "time";
    public final static String IOTID = "iotid";
    public final static String EVENTTYPE = "event_type";
    public final static String REQUEST_TIME = "request_time";
    public final static String IS_AGREE = "privacy_and_user";
    public final static String UPDATE_TIME = "update_time";
    public final static String FIRST_NOTICE = "first_notice";
    public final static String FLOW_DIALOG_TIME = "flow_dialog_time";

    public final static String USER_NAME = "user_name";
    public final static String WIFI_NAME = "wifi_name";
    public final static String WIFI_PASSWORD = "wifi_password";

    public final static String ISYINGJIE = "is_yingjie";
    private SharedPreferences preferences;
    /**
     * Stays null until the first getInstance() call, which also fills in its preferences field.
     */
    public static PreferenceUtils INSTANCE;

    // ----------------constructor--------------------------------
    private PreferenceUtils() {
    }

    /**
     * Synchronized so two threads cannot both see null and each build an instance with its own
     * preferences reference.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PreferenceUtils();
            INSTANCE.preferences = KanJiaALiApplication.getInstance()
                    .getSharedPreferences("user_info",
                            Context.MODE_PRIVATE);
        }
        return INSTANCE;
    }

    // ----------------constructor end----------------------------

    public void setIntValue(String key, int value) {
        // commit() blocks until the value is written, so a read right after this call sees it.
        this.preferences.edit().putInt(key, value).commit();
    }

    public int getIntValue(String key) {
        if (this.preferences.contains(key)) {
            return this.preferences.getInt(key, 0);
        }
        return 0;
    }

    public void setLongValue(String key, long value) {
        this.preferences.edit().putLong(key, value).commit();
    }

    public long getLongValue(String key) {
        if (this.preferences.contains(key)) {
            return this.preferences.getLong(key, 0);
        }
        return 0;
    }

    public void setStirngValue(String key, String value) {
        this.preferences.edit().putString(key, value).commit();
    }

    public String getStringValue(String key) {
        if (this.preferences.contains(key)) {
            return this.preferences.getString(key, "");
        }
        return "";
    }

    public void setHashSet(String key, HashSet<String> hashSet) {
        // Write an empty set first so the new set is stored even if it is the same instance
        this.preferences.edit().putStringSet(key, new HashSet<>()).commit();
        this.preferences.edit().putStringSet(key, hashSet).commit();
    }

    public HashSet<String> getHashSet(String key) {
        return (HashSet<String>) this.preferences.getStringSet(key, new HashSet<>());
    }

    public void setBooleanValue(String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Unlike the other getters, the caller chooses what an absent key returns, e.g. true for a
     * flag that starts on.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    /**
     * Clears every key in "user_info", including ones not named by the constants above.
     */
    public void clearPreference() {
        SharedPreferences.Editor localEditor = this.preferences.edit();
        localEditor.clear();
        localEditor.commit();
    }

    /**
     * Removing an absent key leaves the file unchanged.
     */
    public void remove(String key) {
        SharedPreferences.Editor localEditor = this.preferences.edit();
        localEditor.remove(key);
        localEditor.commit();
    }

}
