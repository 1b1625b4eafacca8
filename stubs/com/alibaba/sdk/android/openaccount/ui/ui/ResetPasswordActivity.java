// Stand-in for the vendor account SDK's password reset page, for this project: a plain page where
// an account of the SDK (standin.backend.VendorServer holds them) gets a code by SMS or mail (the
// text is written to the log) and, with that code, a new password. Opened by phone from
// LoginActivity.forgetPassword, by e-mail from OpenAccountUIService.showEmailResetPassword, whose
// callback hears the mail sent, the failure for an unknown address and the reset account's session.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;

import standin.backend.VendorServer;

public class ResetPasswordActivity extends Activity {

    /** the e-mail reset's callback, until its page takes it; null for a reset by phone */
    private static EmailResetPasswordCallback sEmailCallback;

    private EmailResetPasswordCallback mEmailCallback;
    private EditText account;
    private EditText code;
    private EditText password;

    /** Opens the page: by e-mail with a callback, by phone with none. */
    public static void open(Activity from, EmailResetPasswordCallback emailCallback) {
        sEmailCallback = emailCallback;
        from.startActivity(new Intent(from, ResetPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmailCallback = sEmailCallback;
        sEmailCallback = null;
        boolean mail = mEmailCallback != null;
        setTitle(mail ? "Reset password by e-mail" : "Reset password by phone");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        account = field(page, mail ? "E-mail address" : "Phone number",
                mail ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : InputType.TYPE_CLASS_PHONE);
        Button send = button(page, "Send code");
        code = field(page, "Verification code", InputType.TYPE_CLASS_NUMBER);
        password = field(page, "New password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button reset = button(page, "Reset password");
        setContentView(page);
        send.setOnClickListener(v -> sendCode());
        reset.setOnClickListener(v -> reset());
    }

    private EditText field(LinearLayout page, String hint, int type) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(type);
        page.addView(field);
        return field;
    }

    private Button button(LinearLayout page, String text) {
        Button button = new Button(this);
        button.setText(text);
        page.addView(button);
        return button;
    }

    private String name() {
        return account.getText().toString().trim();
    }

    private void sendCode() {
        if (VendorServer.sendResetCode(name())) {
            if (mEmailCallback != null) {
                mEmailCallback.onEmailSent(name());
            } else {
                Toast.makeText(this, "code sent", Toast.LENGTH_SHORT).show();
            }
        } else if (mEmailCallback != null) {
            mEmailCallback.onFailure(300001, "no account with this e-mail address");
            finish();
        } else {
            Toast.makeText(this, "no account with this phone number", Toast.LENGTH_SHORT).show();
        }
    }

    private void reset() {
        if (password.getText().toString().isEmpty()) {
            Toast.makeText(this, "enter the new password", Toast.LENGTH_SHORT).show();
            return;
        }
        int refused = VendorServer.resetPassword(name(), code.getText().toString().trim(), password.getText().toString());
        if (refused != 0) {
            Toast.makeText(this, refused == 300001 ? "no such account" : "code wrong or expired", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "password changed", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
        if (mEmailCallback != null) {
            mEmailCallback.onSuccess(new OpenAccountSession(name()));
        }
    }
}
