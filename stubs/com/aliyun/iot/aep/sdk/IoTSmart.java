// Stand-in for the vendor IoT app SDK's entry class, for this project: initialisation, the country
// (region) and language of the app, kept in the app's preferences like the SDK does.
package com.aliyun.iot.aep.sdk;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class IoTSmart {

    public static class Country {
        /** the country's name in the user's language */
        public String areaName;
        /** phone area code, e.g. "86" */
        public String code;
        /** ISO country code, e.g. "CN" */
        public String domainAbbreviation;
        /** short id of the cloud region that serves the country */
        public String shortRegionId;
    }

    public interface ICountrySelectCallBack {
        void onCountrySelected(Country country);
    }

    public interface ICountrySetCallBack {
        /** isSuccess: the app moved to another region and must start again */
        void onCountrySet(boolean isSuccess);
    }

    private static Application sApp;
    private static ICountrySelectCallBack sSelectCallBack;
    private static String sLanguage;

    public static void init(Application app) {
        sApp = app;
    }

    public static boolean isInitialized() {
        return sApp != null;
    }

    private static SharedPreferences prefs() {
        return sApp.getSharedPreferences("iot_smart", Application.MODE_PRIVATE);
    }

    public static List<Country> getCountryList() {
        Properties p = new Properties();
        try (InputStream in = IoTSmart.class.getResourceAsStream("/standin/countries.properties")) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in country list not readable", e);
        }
        List<Country> list = new ArrayList<>();
        for (String iso : p.stringPropertyNames()) {
            String[] v = p.getProperty(iso).split(",");
            Country c = new Country();
            c.domainAbbreviation = iso;
            c.areaName = new Locale("", iso).getDisplayCountry();
            c.code = v[0];
            c.shortRegionId = v[1];
            list.add(c);
        }
        Collator collator = Collator.getInstance();
        list.sort((a, b) -> collator.compare(a.areaName, b.areaName));
        return list;
    }

    /** The set country, else the country of the system locale when it is listed, else null. */
    public static Country getCountry() {
        String iso = sApp == null ? null : prefs().getString("country", null);
        if (iso == null) {
            iso = Locale.getDefault().getCountry();
        }
        for (Country c : getCountryList()) {
            if (c.domainAbbreviation.equals(iso)) {
                return c;
            }
        }
        return null;
    }

    public static String getShortRegionId() {
        Country c = getCountry();
        return c == null ? "1" : c.shortRegionId;
    }

    /**
     * Stores the country. The callback gets true when its region differs from the one the app ran
     * in, so the app must start again; false when the region stays, so the app goes on.
     */
    public static void setCountry(Country country, ICountrySetCallBack callBack) {
        String before = getShortRegionId();
        prefs().edit().putString("country", country.domainAbbreviation).commit();
        callBack.onCountrySet(!before.equals(country.shortRegionId));
    }

    /** The screen that picks a country hands it here; it goes to the callback last registered. */
    public static void setCountrySelectCallBack(ICountrySelectCallBack callBack) {
        sSelectCallBack = callBack;
    }

    public static void selectCountry(Country country) {
        ICountrySelectCallBack callBack = sSelectCallBack;
        sSelectCallBack = null;
        if (callBack != null) {
            callBack.onCountrySelected(country);
        }
    }

    public static void setLanguage(String language) {
        sLanguage = language;
    }

    /** The language set, else the system locale's, as "en-US". */
    public static String getLanguage() {
        return sLanguage != null ? sLanguage : Locale.getDefault().toLanguageTag();
    }
}
