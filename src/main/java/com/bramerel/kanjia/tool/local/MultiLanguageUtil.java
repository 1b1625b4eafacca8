package com.bramerel.kanjia.tool.local;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.Util;

import java.util.Locale;

/**
 * The in-app language: 0 follows the system, 1 English, 2 simplified Chinese, 3 traditional
 * Chinese. The choice is kept in the app's preferences and applied to the application's
 * resources, which the screens built afterwards use.
 */
public class MultiLanguageUtil {
    private static final String LANGUAGE_TYPE = "language_type";
    private static MultiLanguageUtil instance;

    public static synchronized MultiLanguageUtil getInstance() {
        if (instance == null) {
            instance = new MultiLanguageUtil();
        }
        return instance;
    }

    public int getLanguageType() {
        return PreferenceUtils.getInstance().getIntValue(LANGUAGE_TYPE);
    }

    /** Stores languageType and switches the app's resources to its locale. */
    public void updateLanguage(int languageType) {
        PreferenceUtils.getInstance().setIntValue(LANGUAGE_TYPE, languageType);
        Locale locale;
        switch (languageType) {
            case 1:
                locale = Locale.ENGLISH;
                break;
            case 2:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                locale = Util.getSysLocale();
                break;
        }
        Locale.setDefault(locale);
        Resources resources = KanJiaALiApplication.getInstance().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
