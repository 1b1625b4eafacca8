/*
 * Drives the app's start and sign-in screens under Robolectric, one test per job: accepting the
 * terms, signing in by password or SMS code, WeChat sign-in with phone binding, sign-up and
 * password reset. Each test builds the next activity itself from the intent the previous screen
 * started, so a flow moves forward only as those intents are picked up in order. Server replies
 * come back asynchronously, so those outcomes are awaited with until rather than checked right
 * after a tap, while checks made on the screen itself are asserted at once. Accounts creates
 * accounts and returns the codes sent, and VendorServer is read to confirm passwords and stored
 * ids.
 */
package com.bramerel.kanjia.ui.login;

import static com.bramerel.kanjia.Accounts.smsCode;
import static com.bramerel.kanjia.ui.main.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordActivity;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.WeChat;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.ui.StartActivity;
import com.bramerel.kanjia.ui.base.StartWebViewActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.VendorServer;

/** Start / login jobs: terms, password and SMS sign-in, WeChat with phone binding, sign-up, password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Advances the main looper's clock by a second and runs everything due by then, so work posted
     * with a delay after a click also runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Polls with peek so the wait does not consume the intent it is waiting for, then removes that
     * intent from the queue and returns it.
     */
    private static Intent started(Activity from) throws InterruptedException {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so toasts and posted follow-ups exist before the caller asserts on
     * them.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Null when no toast has been shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Launcher → (consent in China) → country list → the country of the phone → sign-in screen. */
    private static OALoginActivity signInScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        // Any DialogFragment present is taken as the consent dialog and accepted; when none is
        // shown, the loop does nothing.
        for (Fragment f : start.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).getDialog().findViewById(R.id.btn_yes).performClick();
                idle();
            }
        }
        // The start screen's next started intent is passed to buildActivity so the country list
        // sees the same extras.
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ListView countries = list.findViewById(R.id.lv_country);
        // Clicks each row whose domain abbreviation equals that of the SDK's current country; when
        // no row matches, no sign-in intent follows.
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (((IoTSmart.Country) countries.getAdapter().getItem(i)).domainAbbreviation
                    .equals(IoTSmart.getCountry().domainAbbreviation)) {
                shadowOf(countries).performItemClick(i);
            }
        }
        idle();
        // The sign-in intent is taken from the application's queue rather than from the country
        // list activity.
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(OALoginActivity.class, toLogin).setup().get();
    }

    private static OALoginActivity signInScreenWithTermsAccepted() {
        // Ticks the terms box directly instead of clicking it; tests that need it unticked use
        // signInScreen.
        OALoginActivity login = signInScreen();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        return login;
    }

    /**
     * Checks both the screen that started and the SDK session, since a started screen alone does
     * not prove a login.
     */
    private static void assertOpensMain(Activity from) throws InterruptedException {
        assertEquals(KanJiaMain.class.getName(), started(from).getComponent().getClassName());
        assertTrue(LoginBusiness.isLogin());
    }

    /** The sign-in screen's reset entry → the chooser's phone or e-mail choice → the account SDK's reset page. */
    private static Activity sdkResetPage(OALoginActivity login, int choice) throws InterruptedException {
        // Fails early if the reset entry is hidden, so a click on an invisible view cannot pass
        // unnoticed.
        assertTrue(login.findViewById(R.id.reset_password).isShown());
        tap(login, R.id.reset_password);
        // The chooser is found among the fragments by its type; choice is the id of the phone or
        // e-mail button in its view.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResetSelectorDialogFragment) {
                f.getView().findViewById(choice).performClick();
            }
        }
        idle();
        // The chooser's click starts the SDK page from login, so the intent is taken from that
        // activity.
        return Robolectric.buildActivity(ResetPasswordActivity.class, started(login)).setup().get();
    }

    /** The reset page's parts, in order: account, send code, code, new password, reset. */
    private static TextView part(Activity page, int i) {
        // Relies on the page's content root having a first child whose children are the five parts
        // at indexes 0 to 4; any change to that layout shifts every index.
        return (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    /**
     * Builds the web page from the intent and returns the last URL its WebView loaded, which tells
     * the test which page a link chose.
     */
    private static String loadedPage(Intent toPage) {
        StartWebViewActivity page = Robolectric.buildActivity(StartWebViewActivity.class, toPage).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    // Reading the terms: the consent dialog's links and the sign-in screen's links open the pages.
    @Test
    @Config(qualifiers = "zh-rCN")
    public void termsAndPolicyOpenFromTheConsentDialogAndTheSignInScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        // With no earlier step on this screen, the first fragment under zh-rCN is the consent
        // dialog.
        DialogFragment consent = (DialogFragment) start.getSupportFragmentManager().getFragments().get(0);
        TextView message = consent.getDialog().findViewById(R.id.message);
        // Exactly two clickable spans are expected: the agreement first and the privacy policy
        // second.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(message);
        // Only the end of the URL is checked for the dialog's links.
        assertTrue(loadedPage(shadowOf(start).getNextStartedActivity()).endsWith("aikanjia_user_agreement_cn.html"));
        links[1].onClick(message);
        assertTrue(loadedPage(shadowOf(start).getNextStartedActivity()).endsWith("aikanjia_privacy_policy_cn.html"));

        consent.getDialog().findViewById(R.id.btn_yes).performClick();
        idle();
        OALoginActivity login = signInScreen();
        tap(login, R.id.tv_zhengce);
        // The sign-in screen's policy link is checked in full.
        assertEquals("http://www.app-vendor.example/misc/api/apps/kanjia/aikanjia_privacy_policy_cn.html",
                loadedPage(shadowOf(login).getNextStartedActivity()));
    }

    // Outside China no button of the sign-in screen works before the terms are accepted.
    @Test
    public void outsideChinaTheSignInButtonsWaitForTheTermsBox() {
        OALoginActivity login = signInScreen();
        CheckBox terms = login.findViewById(R.id.checkbox);
        // The terms box starts unticked outside China.
        assertFalse(terms.isChecked());
        // Each button must toast the prompt and start nothing; getNextStartedActivity also removes
        // any queued start, so each button is tested against an empty queue.
        for (int id : new int[]{R.id.tv_regist, R.id.tv_forget_password, R.id.tv_wechat_login, R.id.tv_login}) {
            tap(login, id);
            assertEquals(string(R.string.login_prompt), toast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        terms.setChecked(true);
        tap(login, R.id.tv_regist);
        assertEquals(Regist.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithAccountAndPassword() throws Exception {
        // The account exists before the screen opens, so the password has a record to match.
        Accounts.signUp("13800000201", "secret123");
        OALoginActivity login = signInScreenWithTermsAccepted();
        type(login, R.id.et_account, "13800000201");
        type(login, R.id.et_wifi_psd, "secret123");
        tap(login, R.id.tv_login);

        assertOpensMain(login);
        assertEquals("13800000201", LoginBusiness.getUserInfo().userPhone);
        // The signed-in name and the terms acceptance are both saved to preferences under these
        // keys.
        assertEquals("13800000201", PreferenceUtils.getInstance().getStringValue("user_name"));
        assertTrue(PreferenceUtils.getInstance().getBooleanValue("privacy_and_user", false));
    }

    @Test
    public void passwordSignInRefusesMistypedAccountsAndWrongPasswords() throws Exception {
        Accounts.signUp("13800000202", "secret123");
        OALoginActivity login = signInScreenWithTermsAccepted();
        // The mistakes are tried in turn on one screen: a malformed account and an empty password
        // get an immediate toast, while a wrong password and an unknown number need the server and
        // are awaited.
        type(login, R.id.et_account, "not an account");
        type(login, R.id.et_wifi_psd, "secret123");
        tap(login, R.id.tv_login);
        assertEquals(string(R.string.login_account), toast());

        type(login, R.id.et_account, "13800000202");
        type(login, R.id.et_wifi_psd, "");
        tap(login, R.id.tv_login);
        assertEquals(string(R.string.enter_password), toast());

        type(login, R.id.et_wifi_psd, "secret124");
        tap(login, R.id.tv_login);
        until(() -> string(R.string.password_error).equals(toast()));

        // A well-formed number that was never signed up.
        type(login, R.id.et_account, "13800000299");
        tap(login, R.id.tv_login);
        until(() -> string(R.string.not_exist).equals(toast()));
        assertFalse(LoginBusiness.isLogin());
        // None of the four attempts may have started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // An older account that only the account SDK holds: the SDK's own login signs it in.
    @Test
    public void anOlderAccountSignsInThroughTheAccountSdk() throws Exception {
        // No signUp call here; the number must already exist in the account SDK's records.
        OALoginActivity login = signInScreenWithTermsAccepted();
        type(login, R.id.et_account, "13900000001");
        type(login, R.id.et_wifi_psd, "older124");
        tap(login, R.id.tv_login);
        // Waits for the wrong password's toast, whatever its text, before checking that no session
        // was made.
        until(() -> toast() != null);
        assertFalse(LoginBusiness.isLogin());

        type(login, R.id.et_wifi_psd, "older123");
        tap(login, R.id.tv_login);
        assertOpensMain(login);
        // The ids in the session must equal those the server holds for the account.
        JSONObject held = VendorServer.account("13900000001");
        assertEquals(held.getString("identityId"), LoginBusiness.getUserInfo().userId);
        assertEquals(held.getString("openId"), LoginBusiness.getUserInfo().openId);
        assertEquals("13900000001", PreferenceUtils.getInstance().getStringValue("user_name"));
    }

    // The second sign-in screen: nothing in the app starts OwnLogin; the manifest declares it.
    @Test
    public void ownLoginOpensAndSignsIn() throws Exception {
        Accounts.signUp("13800000212", "secret123");
        // OwnLogin uses the same view ids as the main sign-in screen, and no terms box is ticked
        // here.
        OwnLogin own = Robolectric.buildActivity(OwnLogin.class).setup().get();
        type(own, R.id.et_account, "13800000212");
        type(own, R.id.et_wifi_psd, "secret123");
        tap(own, R.id.tv_login);
        assertOpensMain(own);
    }

    @Test
    public void signInWithAnSmsCode() throws Exception {
        Accounts.signUp("13800000203", "secret123");
        OALoginActivity login = signInScreenWithTermsAccepted();
        // Switches the screen to code mode, which shows the get-code button.
        tap(login, R.id.tv_send_code);
        TextView getCode = login.findViewById(R.id.tv_send_vert);
        assertTrue(getCode.isShown());
        type(login, R.id.et_account, "13800000203");
        tap(login, R.id.tv_send_vert);
        // Waits until a code is issued and the button has become unclickable, which shows the
        // countdown is running.
        until(() -> smsCode("13800000203") != null && !getCode.isClickable());
        // The countdown text ends with the seconds label followed by the re-acquire label.
        assertTrue(getCode.getText().toString().endsWith(string(R.string.second) + string(R.string.reacquire)));

        type(login, R.id.et_wifi_psd, smsCode("13800000203"));
        tap(login, R.id.tv_login);
        assertOpensMain(login);
    }

    @Test
    public void smsSignInNeedsAPhoneNumberAndTheCodeSentToIt() throws Exception {
        Accounts.signUp("13800000204", "secret123");
        OALoginActivity login = signInScreenWithTermsAccepted();
        tap(login, R.id.tv_send_code);
        // An e-mail address is refused before any code is sent.
        type(login, R.id.et_account, "user@mail.example");
        tap(login, R.id.tv_send_vert);
        assertEquals(string(R.string.not_email_login), toast());

        type(login, R.id.et_account, "13800000204");
        // Empty code field with a valid phone is refused locally.
        type(login, R.id.et_wifi_psd, "");
        tap(login, R.id.tv_login);
        assertEquals(string(R.string.please_enter_code), toast());

        tap(login, R.id.tv_send_vert);
        until(() -> smsCode("13800000204") != null);
        // Picks a code sure to differ from the one sent: 000001 if the sent code is 000000,
        // otherwise 000000.
        type(login, R.id.et_wifi_psd, smsCode("13800000204").equals("000000") ? "000001" : "000000");
        tap(login, R.id.tv_login);
        until(() -> string(R.string.captcha_error).equals(toast()));
        assertFalse(LoginBusiness.isLogin());
    }

    /** WeChat's answer to the sign-in request: an auth code, or an error code such as -2 (cancelled). */
    private static SendAuth.Resp weChatAuth(int errCode, String code) {
        // Fields other than errCode and code keep their defaults.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    // The WeChat app is not on the device; WeChat.answers plays its part and hands its answer
    // to the app's entry screen, and the rest of the job is the app's: bind a phone, then sign in.
    @Test
    public void weChatSignInBindsAPhoneTheFirstTime() throws Exception {
        OALoginActivity login = signInScreenWithTermsAccepted();
        // The tap sends the WeChat request; the answer then reaches WXEntryActivity through
        // WeChat.answers.
        tap(login, R.id.tv_wechat_login);
        WeChat.answers(WXEntryActivity.class, weChatAuth(0, "wxauth1"));
        // The first answer for a WeChat user with no bound phone leads to the binding screen, not
        // to the main one.
        Intent toBind = started(login);
        assertEquals(WechatBindPhone.class.getName(), toBind.getComponent().getClassName());

        WechatBindPhone bind = Robolectric.buildActivity(WechatBindPhone.class, toBind).setup().get();
        type(bind, R.id.et_account, "13800000205");
        // The binding code is requested for the typed phone and read back once it has been issued.
        tap(bind, R.id.tv_get_code);
        until(() -> smsCode("13800000205") != null);
        type(bind, R.id.et_captcha, smsCode("13800000205"));
        tap(bind, R.id.tv_login);
        assertOpensMain(bind);
        assertEquals("13800000205", LoginBusiness.getUserInfo().userPhone);

        // The next WeChat sign-in of the same WeChat user goes straight to the main screen.
        LoginBusiness.clearSession();
        WeChat.answers(WXEntryActivity.class, weChatAuth(0, "wxauth1"));
        assertOpensMain(login);
    }

    @Test
    public void weChatCancelAndBindingMistakesSignNobodyIn() throws Exception {
        OALoginActivity login = signInScreenWithTermsAccepted();
        // A cancelled answer needs no tap first and only shows the cancel toast.
        WeChat.answers(WXEntryActivity.class, weChatAuth(-2, null));
        idle();
        assertEquals(string(R.string.cancel_success), toast());

        WeChat.answers(WXEntryActivity.class, weChatAuth(0, "wxauth2"));
        // A second auth code with no binding yet opens the binding screen again.
        WechatBindPhone bind = Robolectric.buildActivity(WechatBindPhone.class, started(login)).setup().get();
        // Asking for a code with an empty phone field is refused.
        tap(bind, R.id.tv_get_code);
        assertEquals(string(R.string.please_enter_phone), toast());
        // A letter in the number is refused at sign-in, before any code check.
        type(bind, R.id.et_account, "1380000020a");
        tap(bind, R.id.tv_login);
        assertEquals(string(R.string.login_account_prompt), toast());
        // A valid number with no code entered fails at the server's code check, so the toast is
        // awaited.
        type(bind, R.id.et_account, "13800000206");
        tap(bind, R.id.tv_login);
        until(() -> string(R.string.captcha_error).equals(toast()));
        assertFalse(LoginBusiness.isLogin());
    }

    @Test
    public void registerANewAccount() throws Exception {
        OALoginActivity login = signInScreenWithTermsAccepted();
        // Registration is reached from the sign-in screen after the terms are ticked.
        tap(login, R.id.tv_regist);
        Regist regist = Robolectric.buildActivity(Regist.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(regist, R.id.et_account, "13800000207");
        tap(regist, R.id.tv_get_code);
        until(() -> smsCode("13800000207") != null);
        type(regist, R.id.et_captcha, smsCode("13800000207"));
        type(regist, R.id.et_wifi_psd, "secret123");
        tap(regist, R.id.tv_login);

        assertOpensMain(regist);
        // The new password is checked against the server's record directly.
        assertTrue(VendorServer.checkPassword("13800000207", "secret123"));
    }

    @Test
    public void registeringChecksTheAccountAndRefusesOneThatExists() throws Exception {
        Accounts.signUp("13800000208", "secret123");
        OALoginActivity login = signInScreenWithTermsAccepted();
        tap(login, R.id.tv_regist);
        Regist regist = Robolectric.buildActivity(Regist.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The trailing space is enough for the local check to reject the account.
        type(regist, R.id.et_account, "13800000209 ");
        tap(regist, R.id.tv_get_code);
        assertEquals(string(R.string.account_not_existed), toast());
        type(regist, R.id.et_account, "13800000208");
        // A correctly formed number that already exists reaches the server, which answers that it
        // exists.
        tap(regist, R.id.tv_get_code);
        until(() -> string(R.string.exist).equals(toast()));
        // With a code but no password, submitting stops at the password check.
        type(regist, R.id.et_captcha, "123456");
        tap(regist, R.id.tv_login);
        assertEquals(string(R.string.enter_password), toast());
    }

    // Password reset on the app's own reset screen.
    @Test
    public void resetAForgottenPassword() throws Exception {
        Accounts.signUp("13800000210", "secret123");
        OALoginActivity login = signInScreenWithTermsAccepted();
        tap(login, R.id.tv_forget_password);
        ForgetPassword reset = Robolectric.buildActivity(ForgetPassword.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(reset, R.id.et_account, "13800000210");
        tap(reset, R.id.tv_get_code);
        until(() -> smsCode("13800000210") != null);
        type(reset, R.id.et_captcha, smsCode("13800000210"));
        type(reset, R.id.et_wifi_psd, "newpass456");
        // The confirmation differs, and the toast is checked without waiting, so the mismatch is
        // caught on the screen.
        type(reset, R.id.et_again_wifi_psd, "newpass457");
        tap(reset, R.id.tv_login);
        assertEquals(string(R.string.twice_pass_inconsistent), toast());

        type(reset, R.id.et_again_wifi_psd, "newpass456");
        tap(reset, R.id.tv_login);
        // Success closes the screen, so finishing is the signal to check the server.
        until(reset::isFinishing);
        assertTrue(VendorServer.checkPassword("13800000210", "newpass456"));
        // The old password must no longer work.
        assertFalse(VendorServer.checkPassword("13800000210", "secret123"));
    }

    // Password reset through the account SDK, by phone.
    @Test
    public void resetThroughTheAccountSdkByPhone() throws Exception {
        Accounts.signUp("13800000211", "secret123");
        Activity page = sdkResetPage(signInScreenWithTermsAccepted(), R.id.btn_register_phone);
        part(page, 0).setText("13800000211");
        // The code is read right after the click, with no wait.
        part(page, 1).performClick();
        part(page, 2).setText(smsCode("13800000211"));
        part(page, 3).setText("newpass456");
        part(page, 4).performClick();
        // The page closes itself on success.
        assertTrue(page.isFinishing());
        assertTrue(VendorServer.checkPassword("13800000211", "newpass456"));
    }

    // Password reset through the account SDK, by e-mail: an unknown address fails; a known one gets the mail, a new password and signs in.
    @Test
    public void resetThroughTheAccountSdkByMail() throws Exception {
        OALoginActivity login = signInScreenWithTermsAccepted();
        Activity page = sdkResetPage(login, R.id.btn_register_email);
        part(page, 0).setText("nobody@mail.example");
        part(page, 1).performClick();
        // An unknown address closes the page at once and toasts the SDK's message.
        assertTrue(page.isFinishing());
        assertEquals("no account with this e-mail address", toast());

        Accounts.signUp("user211@mail.example", "secret123");
        // A fresh page is opened, since the first one has finished.
        page = sdkResetPage(login, R.id.btn_register_email);
        part(page, 0).setText("user211@mail.example");
        part(page, 1).performClick();
        assertEquals("user211@mail.example 已经发送了", toast());
        // The mailed code is read through smsCode, keyed by the address.
        part(page, 2).setText(smsCode("user211@mail.example"));
        part(page, 3).setText("newpass456");
        part(page, 4).performClick();
        // Unlike the phone reset, the mail reset ends signed in, with the main screen started from
        // login.
        assertOpensMain(login);
        assertEquals("user211@mail.example", LoginBusiness.getUserInfo().userEmail);
        assertTrue(VendorServer.checkPassword("user211@mail.example", "newpass456"));
    }
}
