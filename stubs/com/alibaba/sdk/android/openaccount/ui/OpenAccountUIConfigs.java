// Stand-in for the vendor account SDK's screen settings, for this project.
package com.alibaba.sdk.android.openaccount.ui;

public class OpenAccountUIConfigs {

    public static class AccountPasswordLoginFlow {
        /** phone numbers of other countries are accepted, with a country code */
        public static boolean supportForeignMobileNumbers;
        /** the screen that picks the country code; null for none */
        public static Class<?> mobileCountrySelectorActvityClazz;
    }

    public static class MobileResetPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers;
    }
}
