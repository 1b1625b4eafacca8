/*
 * Runs an account sign-up screen: the user enters a digits-only or email-style account, requests a
 * verification code, then submits that code with a password. Submitting posts to the signup
 * endpoint and, on success, immediately signs in with the same account and password, passes the
 * returned code to LoginBusiness.authCodeLogin, and opens KanJiaMain. checkPwdAndName must run
 * before each request, because it stores the account text that the request methods read. A
 * 60-second countdown locks the get-code button after a code is sent, and the country selector's
 * result updates the area-code label sent with that request.
 */
package com.bramerel.kanjia.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.own.OwnAbstractObserver;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Regist extends BaseActivity {
    @BindView(R.id.tv_area_code)
    AppCompatTextView tvAreaCode;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.rl_captcha)
    RelativeLayout rlCaptcha;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_wifi_psd)
    EditText etWifiPsd;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Created once in onCreate, started only after a code request succeeds, and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * True while the password is masked and the field shows its original right-hand icon.
     */
    private boolean isHideFirst = true;
    /**
     * Set by checkPwdAndName from the account field as typed; regist, login and getcode read it,
     * so it holds the text from the last validation.
     */
    private String account;
    /**
     * Reason from the last failed checkPwdAndName; callers show it only when that check returns
     * false.
     */
    private String notice_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must come before initView, because
        // initView uses the bound views.
        setContentView(R.layout.regist);
        ButterKnife.bind(this);
        initView();
        initCountTimer();
    }

    private void initCountTimer() {
        // Runs 60 000 ms in total, with a tick every 1 000 ms.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long l) {
                // Re-applied on every tick; only onFinish makes the button clickable again.
                tvGetCode.setClickable(false);
                // Remaining milliseconds are truncated to whole seconds, e.g. 59 400 ms shows 59
                // followed by the second and reacquire strings.
                tvGetCode.setText(l / 1000 + getString(R.string.second)+getString(R.string.reacquire));
            }

            @Override
            public void onFinish() {
                // After the full minute the button accepts clicks again and shows its original
                // label.
                tvGetCode.setClickable(true);
                tvGetCode.setText(R.string.account_send_verify_code);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks do not update views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        tvTitle.setText(R.string.regist);
        // The label starts with a plus sign followed by the code from Util.getCountryZipCode;
        // getcode sends this label text, plus sign included, as countryCode.
        tvAreaCode.setText("+" + Util.getCountryZipCode(mBaseActivity));
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isNumeric(s.toString())) {
                    tvAreaCode.setVisibility(View.VISIBLE);
                } else {
                    tvAreaCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwdOnTouch();
    }

    // Tapping the eye icon on the right of the password field toggles its visibility
    private void pwdOnTouch() {
        // Index 2 of getCompoundDrawables is the right-hand drawable; the layout must supply one,
        // since its bounds set both the tap area and the open-eye icon's size.
        final Drawable[] drawables = etWifiPsd.getCompoundDrawables();
        final int eyeWidth = drawables[2].getBounds().width();

        final Drawable drawableOpen = getResources().getDrawable(R.drawable.zhengyan);
        // Copying the bounds is needed because setCompoundDrawables draws with the bounds already
        // set on the drawable.
        drawableOpen.setBounds(drawables[2].getBounds());
        etWifiPsd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit zone runs from left to the view's right edge. For example, width
                    // 600, icon 48 and right padding 16 give left 536, so a release at x 550
                    // toggles and one at x 500 does not.
                    float left = v.getWidth() - eyeWidth - etWifiPsd.getPaddingRight();
                    float right = v.getWidth();
                    float bottom = v.getHeight();
                    float x = event.getX();
                    float y = event.getY();
                    if (x < right && x > left && y > 0 && y < bottom) {
                        isHideFirst = !isHideFirst;
                        if (isHideFirst) {
                            etWifiPsd.setCompoundDrawables(null, null, drawables[2], null);
                            // Masked state: original icon, with the text shown as dots.
                            etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            etWifiPsd.setCompoundDrawables(null, null, drawableOpen, null);
                            // HideReturnsTransformationMethod shows the password as plain text.
                            etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement keep working.
                return false;
            }
        });
    }


    /**
     * Dispatches by view id; the binding routes all three buttons here through debounced
     * listeners.
     */
    @OnClick({R.id.tv_area_code, R.id.tv_get_code, R.id.tv_login})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_area_code:
                // The country selector's result arrives in onActivityResult.
                OAMobileCountrySelectorActivity.start(mBaseActivity);
                break;
            case R.id.tv_get_code:
                // Only the account format is checked before a code is requested; on failure the
                // toast shows the reason set by checkPwdAndName.
                if (!checkPwdAndName()) {
                    ToastUtil.ToastDefult(mBaseActivity, notice_text);
                    return;
                }
                getcode();
                break;
            case R.id.tv_login:
                regist();
                break;
        }
    }

    private void regist() {
        // Checks run in this order: account format, then a non-empty trimmed captcha, then a
        // non-empty trimmed password; the first failure shows its toast and stops.
        if (!checkPwdAndName()) {
            ToastUtil.ToastDefult(mBaseActivity, notice_text);
            return;
        }
        if (TextUtils.isEmpty(etCaptcha.getText().toString().trim())) {
            ToastUtil.ToastDefult(mBaseActivity, R.string.please_enter_code);
            return;
        }
        if (TextUtils.isEmpty(etWifiPsd.getText().toString().trim())) {
            ToastUtil.ToastDefult(mBaseActivity, R.string.enter_password);
            return;
        }
        // The loading view stays up through signup and the follow-up sign-in; it is hidden by a
        // signup failure, a sign-in failure, or the authCodeLogin result.
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        // region, country and appId are fixed values in every request on this screen.
        map.put("region", "ASIA");
        map.put("country", "CHINA");
        map.put("appId", "0");
        map.put("username", account);
        // Password and captcha are sent trimmed; the account is sent as typed.
        map.put("password", etWifiPsd.getText().toString().trim());
        map.put("captcha", etCaptcha.getText().toString().trim());
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signup", map,
                new OwnAbstractObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A successful signup leads straight into sign-in with the same account
                        // and password.
                        login();
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        hideLoadingView();
                        // Error codes map to messages: 300000 to password_error, 300001 or 300003
                        // to not_exist, 300002 or 300004 to exist, 300005 or 300006 to
                        // captcha_error, and anything else to network_error; login and getcode use
                        // the same table.
                        switch (errorCode) {
                            case 300000:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.password_error);
                                break;
                            case 300003:
                            case 300001:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.not_exist);
                                break;
                            case 300002:
                            case 300004:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.exist);
                                break;
                            case 300005:
                            case 300006:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.captcha_error);
                                break;
                            default:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.network_error);
                                break;
                        }
                    }
                });

    }

    /**
     * Signs in with the account stored by the last checkPwdAndName and the current trimmed
     * password, sending an empty captcha. It is called only from regist's success path, so the
     * loading view is still showing.
     */
    private void login() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("region", "ASIA");
        map.put("country", "CHINA");
        map.put("appId", "0");
        map.put("username", account);
        map.put("password", etWifiPsd.getText().toString().trim());
        map.put("system", "android");
        map.put("captcha", "");
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signin", map,
                new OwnAbstractObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString gives an empty string instead of throwing when "code" is
                            // missing; only a response that is not valid JSON reaches the catch.
                            String authCode = jsonObject.optString("code");
                            LoginBusiness.authCodeLogin(authCode, new ILoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    hideLoadingView();
                                    // Opens the main screen, then closes this one with no
                                    // transition animation.
                                    KanJiaMain.start(Regist.this);
                                    finish();
                                    overridePendingTransition(0, 0);
                                }

                                @Override
                                public void onLoginFailed(int errCode, String errMsg) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.network_error);
                                }

                            });
                        } catch (JSONException e) {
                            // A response that is not valid JSON ends here, with only a stack trace
                            // logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        hideLoadingView();
                        switch (errorCode) {
                            case 300003:
                            case 300001:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.not_exist);
                                break;
                            case 300000:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.password_error);
                                break;
                            case 300002:
                            case 300004:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.exist);
                                break;
                            case 300005:
                            case 300006:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.captcha_error);
                                break;
                            default:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.network_error);
                                break;
                        }
                    }
                });
    }

    /**
     * Requests a verification code for account, which is appended to the URL path; the area-code
     * label, plus sign included, goes in the body.
     */
    private void getcode() {
        showLoadingView();
        HashMap map = new HashMap();
        map.put("region", "ASIA");
        map.put("country", "CHINA");
        map.put("appId", "0");
        map.put("countryCode", tvAreaCode.getText().toString());
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signup/captcha/username/" + account, map,
                new OwnAbstractObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        hideLoadingView();
                        // The countdown starts only after the server accepts the request, locking
                        // the button for 60 seconds.
                        countDownTimer.start();
                    }

                    @Override
                    public void onFailure(int errorCode) {

                        hideLoadingView();
                        switch (errorCode) {
                            case 300003:
                            case 300001:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.not_exist);
                                break;
                            case 300000:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.password_error);
                                break;
                            case 300002:
                            case 300004:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.exist);
                                break;
                            case 300005:
                            case 300006:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.captcha_error);
                                break;
                            default:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.network_error);
                                break;
                        }
                    }
                });

    }


    /**
     * Returns true for a non-empty account that is either all digits or matches the email pattern.
     * When it returns false it stores the reason in notice_text, and it moves focus to the account
     * field only when that field is empty.
     */
    private boolean checkPwdAndName() {
        account = etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            etAccount.requestFocus();
            notice_text = getResources().getString(R.string.login_account);
            return false;
        } else if (isNumeric(account) || Pattern.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", account)) {
            return true;
        } else {
            notice_text = getResources().getString(R.string.account_not_existed);
            return false;
        }

    }

    private boolean isNumeric(String str) {
        // Empty input is rejected here because [0-9]* on its own would match it.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Accepts digits only, so "+86" or "12 34" return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data changes the label; an empty countryCode extra
        // leaves the previous value.
        if (resultCode == RESULT_OK && data != null) {
            String country = data.getStringExtra("countryCode");
            if (!TextUtils.isEmpty(country)) {
                tvAreaCode.setText("+" + country);
            }
        }
    }
}
