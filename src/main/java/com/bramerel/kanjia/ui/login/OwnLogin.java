/*
 * Runs the sign-in screen, which logs in by password, by SMS verification code, or through WeChat
 * authorization. onCreate binds the views, registers a receiver for the WeChat result broadcast,
 * fills in the area code and installs the eye-icon touch handler. After that, OnClick routes every
 * button. The shared flags isPasswordLogin and isHideFirst decide which form passwordOrSMS shows,
 * how the second field is masked and which key loginRequest fills. Each path that reaches the
 * server ends by passing the returned code to LoginBusiness.authCodeLogin; on success the activity
 * starts KanJiaMain and finishes itself.
 */
package com.bramerel.kanjia.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.own.OwnAbstractObserver;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnLogin extends BaseActivity {
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.img_head1)
    ImageView imgHead1;
    @BindView(R.id.et_wifi_psd)
    EditText etWifiPsd;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.rl_tt)
    RelativeLayout rlTt;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.tv_send_vert)
    TextView tvSendVert;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.tv_wechat_login)
    TextView tvWechatLogin;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * onDestroy's unregisterReceiver throws.
     */
    private Receiver myBroadcast;

    private String notice_text;
    private String account;
    private boolean isPasswordLogin = true;//true-密码登陆，false-短信验证码登陆

    /**
     * True means the password is masked; it is read by both pwdOnTouch and passwordOrSMS, so the
     * chosen visibility survives switching to SMS mode and back.
     */
    private boolean isHideFirst = true;

    /**
     * Created once in initCountTimer, started only after a captcha request succeeds, and cancelled
     * in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Must run after setContentView and before initView, because initView and pwdOnTouch
        // dereference the bound fields.
        ButterKnife.bind(this);
        LogUtil.e(IoTSmart.getCountry().code);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        myBroadcast = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_login_success_broadcast");
        // The flag form keeps this receiver from getting broadcasts sent by other apps. Before
        // Android 13 the flag is ignored, so there the app's own signature permission does it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            registerReceiver(myBroadcast,filter,Context.RECEIVER_NOT_EXPORTED);//android 8之后的新特性
        }else{
            registerReceiver(myBroadcast,filter,getPackageName()+".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION",null);
        }

        // initView calls pwdOnTouch, which reads the right-hand compound drawable of et_wifi_psd,
        // so the layout must supply one or that lookup throws.
        initView();
        initCountTimer();
    }

    private void initCountTimer() {
        // Sixty seconds in one-second ticks; millisUntilFinished / 1000 truncates, so 59 500 ms
        // remaining shows as 59, and the button stays unclickable until onFinish.
        countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendVert.setClickable(false);
                tvSendVert.setText(millisUntilFinished / 1000 + getString(R.string.second) + getString(R.string.reacquire));
            }

            @Override
            public void onFinish() {
                tvSendVert.setClickable(true);
                tvSendVert.setText(R.string.get_verification_code);
            }
        };
    }

    private void initView() {
        tvAreaCode.setText("+" + Util.getCountryZipCode(mBaseActivity));
        // Only onTextChanged does work: an all-digit account is treated as a phone number and gets
        // the area code prefix shown in place of the head icon; empty or mixed text shows the icon
        // instead.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isNumeric(s.toString())) {
                    tvAreaCode.setVisibility(View.VISIBLE);
                    imgHead.setVisibility(View.GONE);
                } else {
                    tvAreaCode.setVisibility(View.GONE);
                    imgHead.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdOnTouch();
    }

    private void passwordOrSMS() {
        // Password mode puts back the eye icon that SMS mode removed, choosing the closed or open
        // image from the remembered isHideFirst state.
        if (isPasswordLogin) {
            if (isHideFirst) {
                Drawable drawable = getResources().getDrawable(R.drawable.login_biyan);
                // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic
                // size, so without setBounds the icon would have zero size and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                etWifiPsd.setCompoundDrawables(null, null, drawable, null);
                etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.login_zhenyan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                etWifiPsd.setCompoundDrawables(null, null, drawable, null);
                etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            etAccount.setHint(R.string.login_account);
            etWifiPsd.setHint(R.string.password);
            tvSendVert.setVisibility(View.GONE);
            imgHead1.setBackgroundResource(R.drawable.login_password);
            tvSendCode.setText(R.string.verification_login);
        } else {
            etAccount.setHint(R.string.login_account_prompt);
            etWifiPsd.setHint(R.string.verification_code);
            etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imgHead1.setBackgroundResource(R.drawable.login_sms);
            etWifiPsd.setCompoundDrawables(null, null, null, null); //取消显示图片
            tvSendVert.setVisibility(View.VISIBLE);
            tvSendCode.setText(R.string.password_login);
        }
    }

    /**
     * 密码显示和隐藏
     */
    private void pwdOnTouch() {
        // Index 2 is the right-hand drawable as set by the layout; it is captured once and reused
        // later as the closed-eye image when masking is restored.
        final Drawable[] drawables = etWifiPsd.getCompoundDrawables();
        final int eyeWidth = drawables[2].getBounds().width();
        final Drawable drawableOpen = getResources().getDrawable(R.drawable.login_zhenyan);
        // The open-eye image copies the original icon's bounds so the two swap without the field
        // changing size.
        drawableOpen.setBounds(drawables[2].getBounds());
        etWifiPsd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit zone is the strip of width eyeWidth just inside the right padding;
                    // e.g. width 600, eyeWidth 48 and paddingRight 16 give eX 536, so a release
                    // with x between 536 and 600 and y inside the view toggles masking.
                    float eX = v.getWidth() - eyeWidth - etWifiPsd.getPaddingRight();
                    float wX = v.getWidth();
                    float hY = v.getHeight();
                    float eventX = event.getX();
                    float eventY = event.getY();
                    // The isPasswordLogin check keeps taps in SMS mode, where no icon is drawn,
                    // from toggling anything.
                    if (isPasswordLogin && eventX < wX && eventX > eX && eventY > 0 && eventY < hY) {
                        isHideFirst = !isHideFirst;
                        if (isHideFirst) {
                            etWifiPsd.setCompoundDrawables(null, null, drawables[2], null);
                            etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            etWifiPsd.setCompoundDrawables(null, null, drawableOpen, null);
                            etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                        }
                    }

                }
                // Returning false lets the EditText still handle the touch, so cursor placement
                // and focus keep working.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops pending onTick calls from writing to views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unregisterReceiver(myBroadcast);
        super.onDestroy();
    }

    /**
     * 广播，微信登录返回收到之后跳转
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            LogUtil.e("UpdateIpSelectCity onReceive 广播接受者");
            // A broadcast that arrives while the activity is closing is ignored, so no request or
            // navigation starts from a dying screen.
            if (OwnLogin.this.isFinishing()) {
                return;
            }
            if (intent.getAction().equals("wx_login_success_broadcast")) {
                int code = intent.getIntExtra("wxentrycode", 0);
                String auth = intent.getStringExtra("wxentryauth");
                // Denial and user cancel both end the spinner with a cancel toast, ERR_OK hands
                // the auth code to the server, and any other code just hides the spinner; the
                // spinner started by WXLogin stays up until one of these branches runs.
                if((code==BaseResp.ErrCode.ERR_AUTH_DENIED)||(code==BaseResp.ErrCode.ERR_USER_CANCEL)){
                    hideLoadingView();
                    ToastUtil.ToastDefult(mBaseActivity,R.string.cancel_success);
                }else if (code == BaseResp.ErrCode.ERR_OK) {
                    wechatAuthRequest(auth);
                }else{
                    hideLoadingView();
                }
            }
        }
    }

    private void wechatAuthRequest(String wechatCode) {
        HashMap<String, Object> map = new HashMap<>();
        // The WeChat auth code goes in the URL path and the JSON body is an empty map.
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signin/wechat/" + wechatCode, map, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String phone = jsonObject.optString("phone");
                    String code = jsonObject.optString("code");
                    // An empty phone, or the literal text "null" that some serializers emit, means
                    // the WeChat account has no bound phone, so the user is sent to
                    // WechatBindPhone with the returned username and code instead of being logged
                    // in.
                    if(TextUtils.isEmpty(phone)||phone.equals("null")){
                        hideLoadingView();
                        String username = jsonObject.optString("username");
                        WechatBindPhone.startAct(mBaseActivity,username,code);
                    }else{
                        // The server's code is exchanged through LoginBusiness; only its success
                        // callback opens the main screen and closes this one.
                        LoginBusiness.authCodeLogin(code, new ILoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                hideLoadingView();
                                KanJiaMain.start(OwnLogin.this);
                                finish();
                                // Zero animations make the switch to the main screen immediate.
                                overridePendingTransition(0, 0);
                            }

                            @Override
                            public void onLoginFailed(int i, String s) {
                                hideLoadingView();
                                ToastUtil.ToastDefult(mBaseActivity, R.string.network_error);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
                // The same mapping as in getcode and loginRequest: server codes 300000 to 300006
                // pick a specific message, and any other code, including transport failures, shows
                // the network error.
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

    private void getcode(String account_et) {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        // The value is the label text, so it carries the leading "+" added in initView and
        // onActivityResult, e.g. "+86".
        map.put("countryCode", tvAreaCode.getText().toString());
        map.put("region", "ASIA");
        map.put("country", "CHINA");
        map.put("appId", "0");

        // The phone number goes in the URL path; OnClick only calls this after checking that the
        // number is non-empty and all digits.
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signin/captcha/username/" + account_et, map, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                hideLoadingView();
                // The countdown starts only on success, so a failed request leaves the button
                // clickable for an immediate retry.
                countDownTimer.start();
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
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

    private void loginRequest() {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        map.put("countryCode", tvAreaCode.getText().toString());
        map.put("region", "ASIA");
        map.put("country", "CHINA");
        map.put("appId", "0");
        map.put("system", "android");
        // Both account and secret are trimmed, so leading or trailing spaces are never sent.
        map.put("username", etAccount.getText().toString().trim());
        // Both password and captcha keys are always present; the one not used by the current mode
        // is sent as an empty string.
        if (isPasswordLogin) {
            map.put("password", etWifiPsd.getText().toString().trim());
            map.put("captcha", "");
        } else {
            map.put("captcha", etWifiPsd.getText().toString().trim());
            map.put("password", "");
        }
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signin", map, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString yields an empty string when "code" is absent, and that empty value
                    // is still passed to authCodeLogin.
                    String code = jsonObject.optString("code");

                    LoginBusiness.authCodeLogin(code, new ILoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            hideLoadingView();
                            KanJiaMain.start(OwnLogin.this);
                            finish();
                            overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onLoginFailed(int i, String s) {
                            hideLoadingView();
                            ToastUtil.ToastDefult(mBaseActivity, R.string.network_error);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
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

    @OnClick({R.id.tv_area_code, R.id.tv_regist, R.id.tv_login, R.id.tv_forget_password, R.id.tv_send_code, R.id.tv_send_vert,R.id.tv_wechat_login})
    public void OnClick(View view) {
        // One handler serves all seven clickable views, dispatching on view id.
        switch (view.getId()) {
            case R.id.tv_area_code:
                OAMobileCountrySelectorActivity.start(mBaseActivity);
                break;
            case R.id.tv_regist:
                Intent regist_intent = new Intent();
                regist_intent.setClass(OwnLogin.this, Regist.class);
                startActivity(regist_intent);
                break;
            case R.id.tv_login:
                loginRequest();
                break;
            case R.id.tv_forget_password:
                Intent forget_intent = new Intent();
                forget_intent.setClass(OwnLogin.this, ForgetPassword.class);
                startActivity(forget_intent);
                break;
            case R.id.tv_send_code:
                // Flipping the flag before passwordOrSMS matters, because that method renders
                // whichever mode the flag now names.
                isPasswordLogin = !isPasswordLogin;
                passwordOrSMS();
                break;
            case R.id.tv_send_vert:
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.login_account_prompt);
                } else {
                    // Codes can only be requested for phone numbers, so any non-digit account,
                    // such as an e-mail address, gets a toast instead of a request.
                    if (!isNumeric(etAccount.getText().toString().trim())) {
                        ToastUtil.ToastDefult(mBaseActivity, R.string.not_email_login);
                    } else {
                        getcode(etAccount.getText().toString().trim());
                    }
                }
                break;
            case R.id.tv_wechat_login:
                WXLogin();
                break;
        }
    }

    private boolean checkPwdAndName() {
        account = etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            etAccount.requestFocus();
            notice_text = "";
            return false;
        } else if (!isNumeric(account)
                && !Pattern
                .matches(
                        "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*",
                        account)) {
            notice_text = getResources().getString(R.string.login_account);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 正则判断是否是手机号，排除汉字的干扰
     */
    private boolean isNumeric(String str) {
        // The empty check is needed because "[0-9]*" also matches the empty string.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() must consume the whole input, so "13800" passes while "12a" or "+86" fail;
        // only ASCII digits count.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 微信登录
     */
    private void WXLogin() {
        // The spinner shown here is hidden by Receiver once the WeChat result broadcast arrives.
        showLoadingView();
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the WeChat scope that requests user-profile authorization.
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any successful result carrying a non-empty "countryCode"
        // extra replaces the area code, stored with a "+" prefix to match initView.
        if (resultCode == RESULT_OK && data != null) {
            String zipcode = data.getStringExtra("countryCode");
            if (!TextUtils.isEmpty(zipcode)) {
                tvAreaCode.setText("+" + zipcode);
            }
        }
    }
}
