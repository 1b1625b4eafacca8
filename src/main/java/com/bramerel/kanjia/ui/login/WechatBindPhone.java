/*
 * Screen that links the account named by the `userName` Intent extra to a phone number. The user
 * picks an area code, requests a captcha for the typed phone, then submits the phone and captcha.
 * Clicks reach `OnClick`, which checks the phone field before calling `getcode` or `bindWechat`. A
 * successful `getcode` starts a 60-second countdown that locks the get-code button. A successful
 * `bindWechat` trades the returned code for an SDK login and opens the main screen. `tvAreaCode`
 * holds shared state: it is set on start, replaced by the country selector's result, and read when
 * requesting the captcha.
 */
package com.bramerel.kanjia.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class WechatBindPhone extends BaseActivity {
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.rl_tt)
    RelativeLayout rlTt;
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
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Extra passed in by `startAct`; it is read into the field, but `bindWechat` sends its own
     * `code` parameter (the typed captcha), which shadows this field.
     */
    private String code;
    /**
     * Account name sent as the last path segment of the captcha URL and as `username` in the bind
     * body.
     */
    private String userName;
    /**
     * Created once in `onCreate` so it is non-null before any captcha request can succeed and call
     * `start()`.
     */
    private CountDownTimer countDownTimer;

    /**
     * Only entry point shown; both extras are read back by `initData` under the same keys, so the
     * key strings must stay in step.
     */
    public static void startAct(Context context, String userName, String code) {
        Intent intent = new Intent();
        intent.putExtra("userName", userName);
        intent.putExtra("code", code);
        intent.setClass(context, WechatBindPhone.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_bind);
        // Must run after `setContentView` and before `initView`, because `initView` writes to the
        // bound `tvAreaCode`.
        ButterKnife.bind(this);
        initData();
        initView();
        initCountTimer();
    }

    /**
     * 验证码定时器
     */
    private void initCountTimer() {
        // Runs 60000 ms and ticks every 1000 ms, so the button stays unclickable for about one
        // minute after each successful captcha request.
        countDownTimer = new CountDownTimer(60000, 1000) {
            //每隔1000 millis运行一次
            @Override
            public void onTick(long millisUntilFinished) {

                tvGetCode.setClickable(false);
                // Integer division truncates, e.g. 59999 ms left shows 59 followed by the two
                // string resources.
                tvGetCode.setText((millisUntilFinished / 1000) + getString(R.string.second) + getString(R.string.reacquire));
            }

            @Override
            public void onFinish() {
                // Re-enables the button only here; a request that fails never starts the timer, so
                // the button stays clickable.
                tvGetCode.setClickable(true);
                tvGetCode.setText(R.string.get_verification_code);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the views of a destroyed activity.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取代码界面传过来的数据
     */
    private void initData() {
        // Either extra is null if the caller did not set it.
        code = getIntent().getStringExtra("code");
        userName = getIntent().getStringExtra("userName");
    }

    private void initView() {
        //设置标题
        tvTitle.setText(R.string.associate_phone);
        //设置默认国家代码
        tvAreaCode.setText("+" + Util.getCountryZipCode(mBaseActivity));
    }

    /**
     * 获取验证码
     */
    private void getcode(String phone, String username) {
        // The loading view is hidden in both callbacks, so every outcome of the request clears it.
        showLoadingView();
        HashMap<String, Object> body = new HashMap<>();
        // The text always starts with "+" (set in `initView` and `onActivityResult`), so the
        // server receives it with the plus sign.
        body.put("countryCode", tvAreaCode.getText().toString());
        // Phone and username are placed directly in the URL path, not in the body.
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/bind/captcha/third/" + phone + "/" + username
                , body, new OwnAbstractObserver<String>() {
                    @Override
                    public void onSuccess(String next) {
                        hideLoadingView();
                        countDownTimer.start();
                    }


                    @Override
                    public void onFailure(int errorCode) {
                        hideLoadingView();
                        // Known server codes from 300000 to 300006 map to specific messages,
                        // paired as the cases show; any other code shows the network error
                        // message.
                        switch (errorCode) {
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

    /**
     * 微信授权绑定手机号接口
     */
    private void bindWechat(String phone, String code) {
        showLoadingView();
        HashMap<String, Object> body = new HashMap<>();
        // The bind body carries no country code, only the account name, phone and captcha.
        body.put("username", userName);
        body.put("phone", phone);
        body.put("captcha", code);
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/bind/wechat"
                , body, new OwnAbstractObserver<String>() {
                    @Override
                    public void onSuccess(String next) {
                        try {
                            // `optString` returns an empty string when the response has no "code"
                            // key, and that empty value is still passed to the login call.
                            String authCode = new JSONObject(next).optString("code");
                            // The loading view stays visible through this second, asynchronous
                            // login step and is hidden only in its callbacks.
                            LoginBusiness.authCodeLogin(authCode, new ILoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    hideLoadingView();
                                    KanJiaMain.start(WechatBindPhone.this);
                                    finish();
                                    // Passing 0, 0 suppresses the exit animation after `finish()`.
                                    WechatBindPhone.this.overridePendingTransition(0,0);
                                }

                                @Override
                                public void onLoginFailed(int i, String s) {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.network_error);
                                }
                            });
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }


                    @Override
                    public void onFailure(int errorCode) {
                        hideLoadingView();
                        switch (errorCode) {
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


    /**
     * One handler serves all three clickable views; the binding class routes each click here, and
     * `getId` selects the action.
     */
    @OnClick({R.id.tv_area_code, R.id.tv_get_code, R.id.tv_login})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_area_code:
                OAMobileCountrySelectorActivity.start(mBaseActivity);
                break;
            case R.id.tv_get_code:
                // The captcha request needs only a non-empty phone; it is not checked to be
                // numeric here.
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.please_enter_phone);
                    break;
                }
                getcode(etAccount.getText().toString().trim(), userName);
                break;
            case R.id.tv_login:
                // Binding requires a non-empty, all-digit phone, e.g. "138a" is rejected; the
                // captcha field is sent even if empty.
                if (TextUtils.isEmpty(etAccount.getText().toString().trim()) || !isNumeric(etAccount.getText().toString().trim())) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.login_account_prompt);
                    break;
                }
                bindWechat(etAccount.getText().toString().trim(), etCaptcha.getText().toString().trim());
                break;
        }

    }

    /**
     * True only for a non-empty string of ASCII digits.
     */
    private boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The pattern also matches an empty string, which is why emptiness is tested first.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 国家代码选择
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any `requestCode` is accepted; a result counts only when it is `RESULT_OK` with a
        // non-empty `countryCode` extra, otherwise the current code stays.
        if (resultCode == RESULT_OK && data != null) {
            String countryCode = data.getStringExtra("countryCode");
            if (!TextUtils.isEmpty(countryCode)) {
                tvAreaCode.setText("+" + countryCode);
            }
        }
    }
}
