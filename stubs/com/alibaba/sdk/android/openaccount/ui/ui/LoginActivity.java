// Stand-in for the vendor account SDK's login screen base, for this project: inflates the layout
// the subclass names and signs in an account of the SDK (the in-process stand-in
// standin.backend.VendorServer holds them: the app's account service's and the older ones), with
// its password; a reset by phone opens ResetPasswordActivity.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;
import com.alibaba.sdk.android.openaccount.util.ResourceUtils;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import standin.backend.VendorServer;

public abstract class LoginActivity extends FragmentActivity {

    /** code of a refused account or password */
    private static final int PASSWORD_WRONG = 10001;

    // The screen's own parts; a subclass's layout may leave them out, so they are made here.
    protected View mToolBar;
    protected InputBoxWithClear loginIdEdit;
    protected InputBoxWithClear passwordEdit;
    protected View next;
    /** the layout's "reset_password" view, when it has one */
    protected TextView resetPasswordTV;

    private boolean mWithoutCallback;

    /** name of the layout resource the screen shows */
    protected abstract String getLayoutName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier(getLayoutName(), "layout", getPackageName()));
        mToolBar = new View(this);
        loginIdEdit = new InputBoxWithClear(this);
        passwordEdit = new InputBoxWithClear(this);
        next = new Button(this);
        next.setOnClickListener(this::login);
        resetPasswordTV = findViewById(ResourceUtils.getRId(this, "reset_password"));
    }

    /** Signs in with the login id and password in the screen's fields. */
    public void login(View view) {
        String id = loginIdEdit.getEditText().getText().toString().trim();
        String password = passwordEdit.getEditText().getText().toString();
        if (VendorServer.checkPassword(id, password)) {
            getLoginCallback().onSuccess(new OpenAccountSession(id));
        } else {
            getLoginCallback().onFailure(PASSWORD_WRONG, "account or password wrong");
        }
    }

    /** Opens the reset page for an account's phone number. */
    public void forgetPassword(View view) {
        ResetPasswordActivity.open(this, null);
    }

    protected void onPwdLoginFail(int code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Signs the IoT session in with the account and closes the screen; a refusal is shown. */
    protected LoginCallback getLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                LoginBusiness.accountLoggedIn(session.loginId);
                finishWithoutCallback();
            }

            @Override
            public void onFailure(int code, String message) {
                onPwdLoginFail(code, message);
            }
        };
    }

    /** Closes the screen without telling the waiting login callback. */
    public void finishWithoutCallback() {
        mWithoutCallback = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && !mWithoutCallback) {
            LoginBusiness.loginScreenClosed();
        }
    }
}
