// Stand-in for the vendor IoT app SDK's login, for this project: signs the in-process stand-in
// cloud in with an auth code of the app's account service, or through the account login screen.
package com.aliyun.iot.aep.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;

import org.json.JSONObject;

import standin.backend.VendorServer;
import standin.cloud.StandInCloud;

public class LoginBusiness {

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static UserInfo sUserInfo;
    /** the callback of login(), waiting for the login screen */
    private static ILoginCallback sPending;

    public static boolean isLogin() {
        return sUserInfo != null && StandInCloud.get().account() != null;
    }

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    /** Exchanges an auth code issued by the app's account service for a session of its account. */
    public static void authCodeLogin(String authCode, ILoginCallback callback) {
        sMain.post(() -> {
            if (!IoTSmart.isInitialized()) {
                callback.onLoginFailed(-1, "IoTSmart.init has not run");
                return;
            }
            JSONObject account = VendorServer.accountForAuthCode(authCode);
            if (account == null) {
                callback.onLoginFailed(401, "auth code not valid");
                return;
            }
            UserInfo info = new UserInfo();
            info.userPhone = account.optString("phone");
            info.userEmail = account.optString("email");
            info.userNick = account.optString("nick");
            info.openId = account.optString("openId");
            signIn(info, account.optString("username"), account.optString("identityId"));
            callback.onLoginSuccess();
        });
    }

    /** Opens the account login screen (the app's LoginActivity); the callback hears when it signs in. */
    public static void login(ILoginCallback callback) {
        Context app = AApplication.getInstance();
        sPending = callback;
        Intent intent = new Intent().setClassName(app, loginScreen(app)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private static String loginScreen(Context app) {
        try {
            for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                if (LoginActivity.class.isAssignableFrom(Class.forName(a.name, false, app.getClassLoader()))) {
                    return a.name;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no login screen declared in the manifest");
    }

    /** The login screen signed an account of the account SDK in (loginName is its phone number or e-mail). */
    public static void accountLoggedIn(String loginName) {
        JSONObject account = VendorServer.account(loginName);
        UserInfo info = new UserInfo();
        info.userPhone = account.optString("phone");
        info.userEmail = account.optString("email");
        info.userNick = account.optString("nick");
        info.openId = account.optString("openId");
        signIn(info, loginName, account.optString("identityId"));
        ILoginCallback pending = sPending;
        sPending = null;
        if (pending != null) {
            pending.onLoginSuccess();
        }
    }

    /** The login screen closed without signing in through its own login. */
    public static void loginScreenClosed() {
        ILoginCallback pending = sPending;
        sPending = null;
        if (pending != null) {
            pending.onLoginFailed(-1, "login screen closed");
        }
    }

    private static void signIn(UserInfo info, String loginName, String identity) {
        StandInCloud cloud = StandInCloud.get();
        cloud.knowAccount(loginName, identity);
        info.userId = identity;
        cloud.signIn(identity);
        sUserInfo = info;
    }

    /** Forgets the session kept in memory, as a new app process starts without one. */
    public static void clearSession() {
        StandInCloud.get().signOut();
        sUserInfo = null;
        sPending = null;
    }

    public static void logout(ILogoutCallback callback) {
        sMain.post(() -> {
            StandInCloud.get().signOut();
            sUserInfo = null;
            callback.onLogoutSuccess();
        });
    }
}
