package com.bramerel.kanjia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.VendorServer;

/** Test help: makes an account at the account service as its sign-up does, and signs it in. */
public final class Accounts {

    private Accounts() {
    }

    /** Signs a new account up (reading the SMS code from the log) and signs it in; returns the auth code. */
    public static String signUp(String phone, String password) throws Exception {
        call("user/v1/signup/captcha/username/" + phone, new JSONObject().put("countryCode", "86"));
        call("user/v1/signup", new JSONObject().put("username", phone).put("password", password)
                .put("captcha", smsCode(phone)));
        return call("user/v1/signin", new JSONObject().put("username", phone).put("password", password))
                .getJSONObject("data").getString("code");
    }

    /** The last verification code the account service sent to the number. */
    public static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VendorServer")) {
            Matcher m = Pattern.compile(phone + ": Your verification code is (\\d{6})").matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** Signs a new account in to the IoT session, as the login screens do with the auth code. */
    public static void signedIn(String phone) throws Exception {
        signInAs(signUp(phone, "secret123"));
    }

    /** Signs the IoT session in with an auth code of the account service, as the login screens do. */
    public static void signInAs(String authCode) {
        boolean[] done = new boolean[1];
        LoginBusiness.authCodeLogin(authCode, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                done[0] = true;
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                throw new AssertionError("login failed " + code + " " + msg);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        if (!done[0]) {
            throw new AssertionError("not signed in");
        }
    }

    private static JSONObject call(String resource, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(VendorServer.baseUrl() + resource).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        JSONObject answer = new JSONObject(buf.toString("UTF-8"));
        if (answer.getInt("code") != 200) {
            throw new AssertionError(resource + " refused: " + answer);
        }
        return answer;
    }
}
