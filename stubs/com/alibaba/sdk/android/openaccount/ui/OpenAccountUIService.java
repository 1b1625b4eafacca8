// Stand-in for the vendor account SDK's screen service, for this project: profile changes of the
// signed-in account and the password reset by e-mail (ResetPasswordActivity).
package com.alibaba.sdk.android.openaccount.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordActivity;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;

import java.util.Map;

public class OpenAccountUIService {

    private final Handler mMain = new Handler(Looper.getMainLooper());

    /** Opens the reset page for an account's e-mail address; the callback hears how it goes. */
    public void showEmailResetPassword(Activity activity, EmailResetPasswordCallback callback) {
        ResetPasswordActivity.open(activity, callback);
    }

    /** Changes the signed-in account's profile; "displayName" is its nickname. */
    public void updateProfile(Context context, Map<String, Object> info, LoginCallback callback) {
        mMain.post(() -> {
            UserInfo user = LoginBusiness.getUserInfo();
            if (user == null || !info.keySet().equals(java.util.Collections.singleton("displayName"))) {
                callback.onFailure(10011, user == null ? "not signed in" : "profile field not offered");
                return;
            }
            user.userNick = String.valueOf(info.get("displayName"));
            callback.onSuccess(new OpenAccountSession(user.userPhone.isEmpty() ? user.userEmail : user.userPhone));
        });
    }
}
