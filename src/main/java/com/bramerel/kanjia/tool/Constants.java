package com.bramerel.kanjia.tool;

import android.os.Environment;

import java.io.File;

public class Constants {
    /**
     * Every folder here sits under this base folder, and the leading slash in the child string
     * still joins it onto the DCIM parent.
     */
    public static final File YGTEKFILE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/viewer_com.bramerel.kanjia/");
    /**
     * Building a File object does not create the directory on disk.
     */
    public static final File SNAPSHOT = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/viewer_com.bramerel.kanjia/snapshot");
    public static final File RECORD = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/viewer_com.bramerel.kanjia/record");
    public static final File BACKGROUND = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/viewer_com.bramerel.kanjia/background");
    public static final File DEVICELOGFILE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/viewer_com.bramerel.kanjia/deviceLog");
    public static final File APPLOGFILE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/viewer_com.bramerel.kanjia/log");
    public static final File HEADDIR = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/viewer_com.bramerel.kanjia/head");
    public static final File CACHEDIR = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/viewer_com.bramerel.kanjia/cache");
    public static final String APP_KEY = "YOUR_APP_KEY";
    // 微信appID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    //微信合作商ID
    public static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";
    public static final String FLOW_CARD = "flow_card";
    public static final String APPLOG = "file://" + APPLOGFILE.getAbsolutePath() + "/";
    public static final String DEVICELOG = "file://" + DEVICELOGFILE.getAbsolutePath() + "/";
    public static final String MINIDVLOG = "file://" + YGTEKFILE.getAbsolutePath() + "/";
    public static final String HEAD = "file://" + HEADDIR.getAbsolutePath() + "/";
    /**
     * Plain string keys used as names for passed or stored values; renaming one breaks any value
     * saved under the old key.
     */
    public static final String DEVICE_LIST = "device_list";
    public static final String DEVICE = "device";
    public static final String PRODUCT_KEY = "product_key";
    public static final String DEVICE_NAME = "device_name";
    public static final String IOTID = "iotId";
    public static final String DEVICE_VERSION = "device_version";
    public static final String WIFI_NAME = "wifi_name";
    public static final String WIFI_PASSWORD = "wifi_password";
    public static final String CARD_NUMBER = "card_number";
    /**
     * Unlike the rest, this field is not final, so any code can reassign its initial -1 value.
     */
    public static int DEVICE_FIRM = -1;
    public static final String EVENT = "event";
    public static final String EVENTBEAN = "event_bean";
    public static final String SELECT_DAY = "select_day";
    public static final String NET_TYPE = "net_type";
    public static final String FLAG = "flag";
    public static final String CLOUD_TYPE = "cloud_type";
    public static final String CLOUD_HTTP = "https://cloud.vendor.example:8443/kanjia/";
    public static final String CLOUD_WEB_HTTP = "https://cloud.vendor.example:8443/";
    public static final String GLOBAL_HTTP = "https://global.vendor.example/kanjia/";
    /**
     * Read once from the kanjia.server system property; when the property is unset, the built-in
     * default is used instead.
     */
    public static final String OWN_CLOUD_HTTP = System.getProperty("kanjia.server", "http://app.partner.example/");
    public static final String MINE="mine";
    public static final String OWNED="owned";

    /**
     * Senders and receivers of these broadcasts must match on the exact string.
     */
    public static final String WX_LOGIN_SUCCESS_BROADCAST="wx_login_success_broadcast";
    public static final String WX_PAY_SUCCESS_BROADCAST="wx_pay_success_broadcast";
    public static final String NOTIFICATION="notification";
    public static final String AP_NAME_PREFIX="adh";
}
