/*
 * Drives a password-reset screen: the user enters an account that is either all digits (shown with
 * an area-code prefix) or an email address, requests a captcha, then submits the captcha with a
 * new password typed twice. checkPwdAndName validates the account and stores it in the account
 * field. Both network paths call it first because the account is appended to the request path. A
 * successful captcha request starts a 60-second countdown that locks the get-code button, and a
 * successful reset closes the screen. Both password fields carry a tappable eye icon that toggles
 * masking.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.own.OwnAbstractObserver;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

public class ForgetPassword extends BaseActivity {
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
    @BindView(R.id.et_again_wifi_psd)
    EditText etAgainWifiPsd;
    @BindView(R.id.rl_again_password)
    RelativeLayout rlAgainPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Masking state of the first password field. True means masked, which matches the initial
     * look, and each tap on its eye icon flips it; isHideFirst1 does the same for the confirmation
     * field.
     */
    private boolean isHideFirst = true;
    private boolean isHideFirst1 = true;
    /**
     * Created once in onCreate and reused: start() is called on each successful captcha request,
     * and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.tv_area_code)
    AppCompatTextView tvAreaCode;
    /**
     * Set only by checkPwdAndName, so it holds the last account text checked there, which getcode
     * and modifyRequest put into their request paths.
     */
    private String account;
    /**
     * Message for the toast shown when checkPwdAndName returns false; it only has meaning right
     * after a false result.
     */
    private String notice_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        // Binding must happen before initView, which reads the bound fields and their compound
        // drawables.
        ButterKnife.bind(this);
        initView();
        initCountTimer();
    }

    private void initView() {
        pwdOnTouch1();
        pwdOnTouch();
        tvTitle.setText(R.string.forget_password);
        // Starts with the device's country prefix; onActivityResult replaces it when a country
        // code comes back.
        tvAreaCode.setText("+" + Util.getCountryZipCode(mBaseActivity));
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The prefix is shown only while the account is all digits: typing "138" shows it,
                // while "a1" or clearing the field hides it.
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
    }

    private void initCountTimer() {
        // Sixty seconds with one tick per second; the button stays unclickable until onFinish.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setClickable(false);
                // The text is the whole seconds left followed by two strings, because the division
                // truncates. For example, 45,300 ms remaining shows 45 followed by the second and
                // reacquire strings.
                tvGetCode.setText(millisUntilFinished / 1000 + getString(R.string.second) + getString(R.string.reacquire));
            }

            @Override
            public void onFinish() {
                tvGetCode.setClickable(true);
                tvGetCode.setText(R.string.account_send_verify_code);
            }
        };
    }

    private void pwdOnTouch() {
        // Index 2 is the right-hand compound drawable, the eye icon set on this field by the
        // layout, and its width sets the tap zone.
        Drawable[] drawables = etWifiPsd.getCompoundDrawables();
        int eyeWidth = drawables[2].getBounds().width();
        Drawable drawabless = getResources().getDrawable(R.drawable.zhengyan);
        // setCompoundDrawables draws with the drawable's current bounds, so the open-eye icon
        // copies the original bounds to appear at the same size and place.
        drawabless.setBounds(drawables[2].getBounds());
        etWifiPsd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //控件的宽度 - drawable.width - padding右 <--x--> parent的宽度
                    float locationX = v.getWidth() - eyeWidth - etWifiPsd.getPaddingRight();
                    float max = v.getHeight();
                    float eventX = event.getX();
                    float eventY = event.getY();
                    //判断点击事件的坐标是否在图片加label的区域内
                    if (eventX < v.getWidth() && eventX > locationX) {
                        if (eventY > 0 && eventY < max) {
                            // Only a release inside the icon strip flips the state; taps elsewhere
                            // leave masking alone.
                            isHideFirst = !isHideFirst;
                            if (isHideFirst) {
                                etWifiPsd.setCompoundDrawables(null, null, drawables[2], null);
                                etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                etWifiPsd.setCompoundDrawables(null, null, drawabless, null);
                                etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }

                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement keep working when the icon is tapped.
                return false;
            }
        });
    }

    private void pwdOnTouch1() {
        // Same toggle as pwdOnTouch but for the confirmation field, with its own state flag, so
        // the two fields reveal independently.
        Drawable[] drawables1 = etAgainWifiPsd.getCompoundDrawables();
        int eyeWidth1 = drawables1[2].getBounds().width();
        Drawable drawabless1 = getResources().getDrawable(R.drawable.zhengyan);
        drawabless1.setBounds(drawables1[2].getBounds());
        etAgainWifiPsd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //控件的宽度 - drawable.width - padding右 <--x--> parent的宽度
                    float locationX = v.getWidth() - eyeWidth1 - etAgainWifiPsd.getPaddingRight();
                    float max = v.getHeight();
                    float eventX = event.getX();
                    float eventY = event.getY();
                    //判断点击事件的坐标是否在图片加label的区域内
                    if (eventX < v.getWidth() && eventX > locationX) {
                        if (eventY > 0 && eventY < max) {
                            isHideFirst1 = !isHideFirst1;
                            if (isHideFirst1) {
                                etAgainWifiPsd.setCompoundDrawables(null, null, drawables1[2], null);
                                etAgainWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                etAgainWifiPsd.setCompoundDrawables(null, null, drawabless1, null);
                                etAgainWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }

                        }
                    }
                }
                return false;
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to tvGetCode after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * 校验账号是否符合要求
     */
    private boolean checkPwdAndName() {
        // Overwrites account on every call, whether or not validation passes.
        account = etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            etAccount.requestFocus();
            notice_text = getResources().getString(R.string.login_account);
            return false;
        } else if (!isNumeric(account)) {
            if (!Pattern.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", account)) {
                notice_text = getResources().getString(R.string.account_not_existed);
                return false;
            }
        }
        return true;
    }

    //校验全为数字
    private boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The empty string already returned false above, so this pattern only admits one or more
        // ASCII digits; "12a" fails.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result carrying a non-empty countryCode extra replaces the prefix; an empty or
        // missing extra keeps the current one.
        if (resultCode == RESULT_OK && data != null) {
            String countryCode = data.getStringExtra("countryCode");
            if (!TextUtils.isEmpty(countryCode)) {
                tvAreaCode.setText("+" + countryCode);
            }
        }
    }

    @OnClick({R.id.tv_get_code, R.id.tv_login, R.id.tv_area_code})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Submitting runs its own validation inside modifyRequest.
            case R.id.tv_login:   //修改密码
                modifyRequest();
                break;
            case R.id.tv_get_code://获取验证码
                // Validation must pass first because getcode builds its path from the account that
                // this check stores.
                if (!checkPwdAndName()) {
                    ToastUtil.ToastDefult(mBaseActivity, notice_text);
                    return;
                }
                getcode();
                break;
            case R.id.tv_area_code://选择国家区号
                OAMobileCountrySelectorActivity.start(mBaseActivity);
                break;
        }
    }

    private void getcode() {
        // Paired with hideLoadingView in both callbacks.
        showLoadingView();
        HashMap<String, Object> entityMap = new HashMap<>();
        entityMap.put("region", "ASIA");
        entityMap.put("country", "CHINA");
        entityMap.put("appId", "0");
        // The captcha request sends an empty password; the new password goes only with the reset
        // call.
        entityMap.put("password", "");
        // The prefix is sent exactly as displayed, including the leading "+", e.g. "+86".
        entityMap.put("countryCode", tvAreaCode.getText().toString());
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/reset-pwd/captcha/username/" + account, entityMap, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoadingView();
                // Because the countdown starts only on success, a failed request leaves the button
                // clickable for a retry.
                countDownTimer.start();
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
                // Unknown codes fall back to the network error message. modifyRequest uses the
                // same mapping, so keep the two in step.
                switch (code) {
                    case 300000:
                        ToastUtil.ToastDefult(mBaseActivity, R.string.password_error);
                        break;
                    case 300001:
                    case 300003:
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

    private void modifyRequest() {
        // Checks run in order and stop at the first failure: account, captcha, both passwords
        // non-empty, then equality.
        if (!checkPwdAndName()) {
            ToastUtil.ToastDefult(mBaseActivity, notice_text);
            return;
        }
        if (TextUtils.isEmpty(etCaptcha.getText().toString().trim())) {
            ToastUtil.ToastDefult(mBaseActivity, R.string.please_enter_code);
            return;
        }
        if (TextUtils.isEmpty(etWifiPsd.getText().toString().trim()) || TextUtils.isEmpty(etAgainWifiPsd.getText().toString().trim())) {
            ToastUtil.ToastDefult(mBaseActivity, R.string.pass_not_null);
            return;
        }
        // Both entries are trimmed before comparing, so "abc " and "abc" count as equal, and the
        // trimmed value is the one sent.
        if (!etWifiPsd.getText().toString().trim().equals(etAgainWifiPsd.getText().toString().trim())) {
            ToastUtil.ToastDefult(mBaseActivity, R.string.twice_pass_inconsistent);
            return;
        }
        showLoadingView();
        HashMap<String, Object> entityMap = new HashMap<>();
        entityMap.put("region", "ASIA");
        entityMap.put("country", "CHINA");
        entityMap.put("appId", "0");
        entityMap.put("password", etWifiPsd.getText().toString().trim());
        entityMap.put("captcha", etCaptcha.getText().toString().trim());
        // PUT to the reset path for the checked account, unlike the POST used for the captcha.
        KanJiaAPIGet_Post_Factory.getInstance().OwnPutJson("user/v1/reset-pwd/" + account, entityMap, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                // On success the screen closes with no message to the user.
                finish();
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
                // Any code not listed shows the network error message.
                switch (code) {
                    case 300000:
                        ToastUtil.ToastDefult(mBaseActivity, R.string.password_error);
                        break;
                    case 300001:
                    case 300003:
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
}
