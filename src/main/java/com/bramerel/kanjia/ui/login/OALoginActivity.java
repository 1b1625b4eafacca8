/*
 * Runs the app's login screen on top of the OpenAccount SDK login activity. It offers password
 * login, SMS-code login and WeChat login. A tap on the login button goes through checkPwdAndName
 * and getHistory. getHistory either hands the fields to the superclass login or goes on to
 * loginRequest. loginRequest posts the credentials and turns the returned code into a session
 * through LoginBusiness.authCodeLogin. WeChat login sends an auth request and waits for a local
 * broadcast carrying the result, which wechatAuthRequest exchanges for a session or a
 * phone-binding step. isPasswordLogin and isHideFirst are shared state between the click, toggle
 * and touch handlers, and the loading view is shown before each request and hidden on every
 * outcome.
 */
package com.bramerel.kanjia.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.alibaba.sdk.android.openaccount.util.ResourceUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.own.OwnAbstractObserver;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.StatusBarUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseWebViewActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.widget.YGLoadingView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OALoginActivity extends LoginActivity implements View.OnClickListener {

    /**
     * App id passed to WXAPIFactory.createWXAPI in onCreate; WXLogin sends its auth request
     * through the IWXAPI built from it.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private TextView tvRegist;
    private TextView name;
    private TextView desc;
    private TextView tvAreaCode;
    private ImageView imgHead;
    private RelativeLayout rlTt ;
    private EditText etAccount;
    private RelativeLayout rlAccount;
    private ImageView imgHead1;
    private EditText etWifiPsd;
    private TextView tvSendVert;
    private RelativeLayout rlPassword;
    private TextView tvLogin;
    private TextView tvForgetPassword;
    private TextView tvSendCode;
    private LinearLayout ll1;
    private TextView line;
    private TextView tvWechatLogin;

    /**
     * True while the screen is in password mode, false in SMS-code mode; flipped by the
     * tv_send_code click and read by passwordOrSMS, the eye touch handler, loginRequest and
     * onClick.
     */
    private boolean isPasswordLogin = true;//密码登录
    /**
     * True while the password is masked with the closed-eye icon shown; toggled only by the eye
     * touch handler and applied again by passwordOrSMS when returning to password mode.
     */
    private boolean isHideFirst = true;

    private CountDownTimer countDownTimer;
    /**
     * Last account text read by checkPwdAndName.
     */
    private String account;
    /**
     * Message checkPwdAndName leaves for onClick to toast when validation fails.
     */
    private String notice_text;

    private IWXAPI wxApi;

    //广播接收者
    private Receiver myBroadcast;
    /**
     * Shared loading view; showLoadingView rebuilds it when it is null or the activity is
     * finishing.
     */
    public YGLoadingView mProgressDialog;
    private LinearLayout ll_privacy;
    private ResetSelectorDialogFragment resetSelectorDialogFragment;

    private CheckBox checkBox;

    /**
     * The window is made edge-to-edge before super.onCreate. The two foreign-number flags are
     * static SDK settings, so they are set before any superclass setup that runs in
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //兼容安卓11及以上版本
        //设置导航栏颜色透明
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        //沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    //全屏
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        StatusBarUtil.transparencyBar(this);

        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = true;

        super.onCreate(savedInstanceState);

        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired. Only the "wx_login_success_broadcast" action reaches it.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);//第一步:注册到微信
        //注-册广播
        myBroadcast = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_login_success_broadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadcast,//广播
                    filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The flag is ignored before Android 13; the app's own signature permission keeps
            // other apps out there.
            registerReceiver(myBroadcast, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // initView uses views and superclass fields such as mToolBar and loginIdEdit, so it runs
        // after super.onCreate; initCountTimer only builds the timer, and getcode starts it.
        initView();
        initCountTimer();
    }

    /**
     * Builds the 60-second resend countdown with one tick per second. For example, at 45000 ms
     * left the button reads "45" followed by the second and reacquire strings, and it cannot be
     * clicked until onFinish restores it.
     */
    private void initCountTimer() {
        //设置一个定时器 倒计时60秒 每秒回调一次
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendVert.setClickable(false);
                tvSendVert.setText(millisUntilFinished / 1000 + getString(R.string.second) + getString(R.string.reacquire));
            }

            @Override
            public void onFinish() {
                tvSendVert.setClickable(true);
                tvSendVert.setText(R.string.get_verification_code);
                // 重设发送按钮 UI
            }
        };
    }

    /**
     * Binds views, routes the main buttons to onClick and prefills the last saved account. It also
     * wires the privacy and agreement links, the reset-password selector and two text watchers
     * that switch between phone and email input hints.
     */
    private void initView() {
        mToolBar.setVisibility(View.GONE);
        tvRegist = findViewById(R.id.tv_regist);
        name = findViewById(R.id.name);
        desc = findViewById(R.id.desc);
        tvAreaCode = findViewById(R.id.tv_area_code);
        imgHead = findViewById(R.id.img_head);
        rlTt = findViewById(R.id.rl_tt);
        etAccount = findViewById(R.id.et_account);
        rlAccount = findViewById(R.id.rl_account);
        imgHead1 = findViewById(R.id.img_head1);
        etWifiPsd = findViewById(R.id.et_wifi_psd);
        tvSendVert = findViewById(R.id.tv_send_vert);
        rlPassword = findViewById(R.id.rl_password);
        tvLogin = findViewById(R.id.tv_login);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        tvSendCode = findViewById(R.id.tv_send_code);
        ll1 = findViewById(R.id.ll1);
        line = findViewById(R.id.line);
        tvWechatLogin = findViewById(R.id.tv_wechat_login);

        tvRegist.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvSendVert.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvWechatLogin.setOnClickListener(this);

        //保存上次登录的账号
        if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getStringValue("user_name"))) {
            // Restores the account saved by a previous successful login and puts the cursor after
            // its last character.
            etAccount.setText(PreferenceUtils.getInstance().getStringValue("user_name"));
            etAccount.setSelection(PreferenceUtils.getInstance().getStringValue("user_name").length());
        }

        mProgressDialog = new YGLoadingView(this);

        ll_privacy = findViewById(R.id.ll_privacy);
        // The consent row is hidden for China, and onClick and resetListener skip the consent
        // check in the same case.
        if (KanJiaALiApplication.isChina) {
            //如果在中国，remove掉底部的复选框
            ll_privacy.setVisibility(View.GONE);
        }

        tvAreaCode.setText("+" + Util.getCountryZipCode(this));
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

        //密码框的眼睛点击事件
        pwdOnTouch();

        //协议选项
        checkBox = findViewById(R.id.checkbox);
        // The checkbox starts from the stored flag that getHistory sets to true once the user
        // proceeds to log in.
        checkBox.setChecked(PreferenceUtils.getInstance().getBooleanValue("privacy_and_user", false));

        resetSelectorDialogFragment = new ResetSelectorDialogFragment();
        resetSelectorDialogFragment.setOnClickListener(resetListener);

        // The reset link is a view from the SDK layout, looked up by name. A tap opens the
        // selector dialog, whose buttons are handled by resetListener.
        resetPasswordTV = findViewById(ResourceUtils.getRId(this, "reset_password"));
        resetPasswordTV.setText(R.string.forget_password);
        if (resetPasswordTV != null) {
            resetPasswordTV.setOnClickListener(
                    (view)->{
                        resetSelectorDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "");
                    }
            );
        }


        // Picks the policy page from the locale country: CN gets one page, HK and TW share
        // another, and every other country gets the third.
        findViewById(R.id.tv_zhengce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到隐私条款
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    BaseWebViewActivity.startAct(OALoginActivity.this, "http://www.app-vendor.example/misc/api/apps/kanjia/aikanjia_privacy_policy_cn.html", getString(R.string.privacy_and_policy));
                } else if (getResources().getConfiguration().locale.getCountry().equals("HK") || getResources().getConfiguration().locale.getCountry().equals("TW")) {
                    BaseWebViewActivity.startAct(OALoginActivity.this, "http://www.app-vendor.example/misc/api/apps/kanjia/aikanjia_privacy_policy_fan.html", getString(R.string.privacy_and_policy));
                } else {
                    BaseWebViewActivity.startAct(OALoginActivity.this, "http:///www.app-vendor.example/misc/api/apps/kanjia/aikanjia_privacy_policy_en.html", getString(R.string.privacy_and_policy));
                }
            }
        });
        // Same three-way locale choice as the privacy link, but for the user agreement pages.
        findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到用户协议
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    BaseWebViewActivity.startAct(OALoginActivity.this, "http://www.app-vendor.example/misc/api/apps/kanjia/aikanjia_user_agreement_cn.html", getString(R.string.user_xieyi));
                } else if (getResources().getConfiguration().locale.getCountry().equals("HK") || getResources().getConfiguration().locale.getCountry().equals("TW")) {
                    BaseWebViewActivity.startAct(OALoginActivity.this, "http://www.app-vendor.example/misc/api/apps/kanjia/aikanjia_user_agreement_fan.html", getString(R.string.user_xieyi));
                } else {
                    BaseWebViewActivity.startAct(OALoginActivity.this, "http://www.app-vendor.example/misc/api/apps/kanjia/aikanjia_user_agreement_en.html", getString(R.string.user_xieyi));
                }
            }
        });

        //监听是否为邮箱登录
        loginIdEdit.getInputBoxWithClear().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the superclass login box's foreign-mobile support in step with the input:
                // on for digit-only text, off otherwise.
                if (isNumeric(s.toString())) {
                    //设置国际层级
                    loginIdEdit.getInputBoxWithClear().setSupportForeignMobile(OALoginActivity.this, OpenAccountUIConfigs.AccountPasswordLoginFlow.mobileCountrySelectorActvityClazz, true);
                } else {
                    //设置国际层级
                    loginIdEdit.getInputBoxWithClear().setSupportForeignMobile(OALoginActivity.this, OpenAccountUIConfigs.AccountPasswordLoginFlow.mobileCountrySelectorActvityClazz, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Reapplies the input UI after isPasswordLogin changes. Password mode restores the eye icon
     * and masking from isHideFirst and hides the send-code button. SMS mode shows the code in
     * plain text, removes the eye and shows the send-code button.
     */
    private void passwordOrSMS() {
        if (isPasswordLogin) {
            if (isHideFirst) {
                Drawable drawable = getResources().getDrawable(R.drawable.login_biyan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //需要设置，绘制的图片才会显示
                etWifiPsd.setCompoundDrawables(null, null, drawable, null);
                etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.login_zhenyan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //需要设置，绘制的图片才会显示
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
            etWifiPsd.setCompoundDrawables(null, null, null, null);
            tvSendVert.setVisibility(View.VISIBLE);
            tvSendCode.setText(R.string.password_login);
        }
    }

    /**
     * 给密码框添加点击事件，显示或者隐藏密码
     */
    private void pwdOnTouch() {
        //当前EditText拥有的compound drawables （即左上右下），通过getCompoundDrawables获得
        Drawable drawables[] = etWifiPsd.getCompoundDrawables();

        // The closed-eye drawable set in the layout is kept as drawables[2], and its width fixes
        // the tappable area. drawableOpen copies its bounds so that swapping icons does not move
        // or resize the image.
        int eyeWidth = drawables[2].getBounds().width();
        final Drawable drawableOpen = getResources().getDrawable(R.drawable.login_zhenyan);
        drawableOpen.setBounds(drawables[2].getBounds());


        //添加touch事件
        etWifiPsd.setOnTouchListener(new View.OnTouchListener() {
            // Acts only in password mode and only on ACTION_UP. Returning false lets the EditText
            // still handle the touch for focus and cursor placement.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /**
                 * 如果有图片
                 * 密码输入框处于验证码状态，没有小眼睛
                 */
                if (isPasswordLogin) {
                    //当event是手指抬起的时候，再响应点击事件
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //getWidth()是EditText的宽度，eyeWidth是需要被判断的drawable的宽，  getPaddingRight()是drawable距离右边的边距
                        //EditText的宽度减去后面2个，前面就是这个drawable位置范围
                        float start = v.getWidth() - eyeWidth - etWifiPsd.getPaddingRight();
                        float end = v.getWidth();
                        float x = event.getX();
                        float y = event.getY();
                        //只有小于EditText宽度并且大于start和EditText高度大于0，小于height.该事件才发生效果
                        if (x < end && x > start && y > 0 && y < v.getHeight()) {
                            isHideFirst = !isHideFirst;
                            //处理点击事件，设置显示或隐藏
                            if (isHideFirst) {
                                //设置为隐藏
                                etWifiPsd.setCompoundDrawables(null, null, drawables[2], null);
                                etWifiPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                //设置为显示
                                etWifiPsd.setCompoundDrawables(null, null, drawableOpen, null);
                                etWifiPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }

                            return false;
                        }

                    }
                }

                return false;
            }
        });
    }


    /**
     * Dismisses any loading view still showing when the screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideLoadingView();
    }

    /**
     * Cancelling the timer stops onTick from touching tvSendVert after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //注销注册
        unregisterReceiver(myBroadcast);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the IoT SDK language from the system locale before the base context is attached, so it
     * is in place before any view is created.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        IoTSmart.setLanguage(Util.getLanguage(Util.getSysLocale()));
        super.attachBaseContext(newBase);
    }

    //微信授权的返回结果
    private void wechatAuthRequest(String data) {
        HashMap<String, Object> params = new HashMap<>();
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signin/wechat/" + data, params, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String responseBody) {
                LogUtil.e(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String phone = jsonObject.optString("phone");
                    String code = jsonObject.optString("code");
                    if (TextUtils.isEmpty(phone) || phone.equals("null")) {
                        String openId = jsonObject.optString("username");

                        WechatBindPhone.startAct(OALoginActivity.this,openId,code);

                    } else {
                        LoginBusiness.authCodeLogin(code, new ILoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                hideLoadingView();
                                KanJiaMain.start(OALoginActivity.this);
                                finish();
                                // Passing 0, 0 turns off the transition animation for the jump to
                                // the main screen.
                                overridePendingTransition(0, 0);
                            }
                            @Override
                            public void onLoginFailed(int i, String s) {
                                hideLoadingView();
                                ToastUtil.ToastDefult(OALoginActivity.this, R.string.network_error);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int retCode) {
                hideLoadingView();
                // Failure codes are grouped into the same four toast messages as in getcode and
                // loginRequest; any code not listed falls back to the network-error toast.
                switch (retCode) {
                    case 300000:
                        //密码错误
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.password_error);
                        break;

                    case 300001:
                    case 300003:
                        //账号/手机号不存在
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.not_exist);
                        break;

                    case 300002:
                    case 300004:
                        //账号已存在
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.exist);
                        break;
                    case 300005:
                    case 300006:
                        //验证码无效/验证码过期
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.captcha_error);
                        break;
                    default:
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.network_error);
                        break;
                }
            }
        });
    }

    //手机验证码登录
    private void getcode(String phone) {
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("countryCode", tvAreaCode.getText().toString());
        params.put("region", "ASIA");
        params.put("country", "CHINA");
        params.put("appId", "0");

        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signin/captcha/username/" + phone, params, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String responseBody) {
                hideLoadingView();
                countDownTimer.start();
            }

            @Override
            public void onFailure(int retCode) {
                hideLoadingView();
                switch (retCode) {
                    case 300000:
                        //密码错误
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.password_error);
                        break;

                    case 300001:
                    case 300003:
                        //账号/手机号不存在
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.not_exist);
                        break;

                    case 300002:
                    case 300004:
                        //账号已存在
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.exist);
                        break;
                    case 300005:
                    case 300006:
                        //验证码无效/验证码过期
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.captcha_error);
                        break;
                    default:
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.network_error);
                        break;
                }
            }
        });
    }

    //获取登录历史
    private void getHistory(String trim) {
        PreferenceUtils.getInstance().setBooleanValue("privacy_and_user", true);
        showLoadingView();
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/checkuser/" + trim, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    int isHistory = jsonObject.optInt("isHistory");
                    if (isHistory == 1) {
                        PreferenceUtils.getInstance().setStirngValue("user_name",etAccount.getText().toString().trim());
                        loginIdEdit.getEditText().setText(etAccount.getText().toString());
                        passwordEdit.getEditText().setText(etWifiPsd.getText().toString());
                        login(next);
                    } else {
                        loginRequest();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int retCode) {
                hideLoadingView();
                ToastUtil.ToastDefult(OALoginActivity.this, R.string.network_error);
            }
        });
    }

    //登录
    private void loginRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("countryCode", tvAreaCode.getText().toString());
        params.put("region", "ASIA");
        params.put("country", "CHINA");
        params.put("appId", "0");
        params.put("system", "android");
        params.put("username", etAccount.getText().toString().trim());
        if (isPasswordLogin) {
            params.put("password", etWifiPsd.getText().toString().trim());
            params.put("captcha", "");
        } else {
            params.put("captcha", etWifiPsd.getText().toString().trim());
            params.put("password", "");
        }

        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signin", params, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String code = jsonObject.optString("code");

                    LoginBusiness.authCodeLogin(code, new ILoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            //保存上次登录的账号
                            PreferenceUtils.getInstance().setStirngValue("user_name", etAccount.getText().toString().trim());
                            hideLoadingView();
                            KanJiaMain.start(OALoginActivity.this);
                            finish();
                            overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onLoginFailed(int i, String s) {
                            hideLoadingView();
                            ToastUtil.ToastDefult(OALoginActivity.this, R.string.network_error);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int retCode) {
                hideLoadingView();
                switch (retCode) {
                    case 300000:
                        //密码错误
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.password_error);
                        break;

                    case 300001:
                    case 300003:
                        //账号/手机号不存在
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.not_exist);
                        break;

                    case 300002:
                    case 300004:
                        //账号已存在
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.exist);
                        break;
                    case 300005:
                    case 300006:
                        //验证码无效/验证码过期
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.captcha_error);
                        break;
                    default:
                        ToastUtil.ToastDefult(OALoginActivity.this, R.string.network_error);
                        break;
                }
            }
        });
    }

    //显示动圈
    public void showLoadingView() {
        if (mProgressDialog != null && !isFinishing()) {
            mProgressDialog.show();
        } else {
            mProgressDialog = new YGLoadingView(this);
            mProgressDialog.show();
        }
    }

    //隐藏动圈
    public void hideLoadingView() {
        // Does nothing while finishing, so no dialog is dismissed on an activity that is going
        // away.
        if (mProgressDialog != null && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every button handled here is blocked until consent is checked, unless the app is in
        // China mode.
        if (!checkBox.isChecked() && !KanJiaALiApplication.isChina) {
            ToastUtil.ToastDefult(this, R.string.login_prompt);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_regist://注册
                Intent intent = new Intent();
                intent.setClass(this, Regist.class);
                startActivity(intent);
                break;
            case R.id.tv_area_code:
                OAMobileCountrySelectorActivity.start(this);
                break;
            case R.id.tv_send_code://密码登录/验证码登录
                // Flips between password and SMS mode and redraws the inputs to match.
                isPasswordLogin = !isPasswordLogin;
                passwordOrSMS();
                break;
            case R.id.tv_send_vert://获取验证码
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    ToastUtil.ToastDefult(this, R.string.login_account_prompt);
                    return;
                }
                // Codes can only be sent to a digit-only account; an email-like account gets the
                // not-email toast instead.
                if (isNumeric(etAccount.getText().toString().trim())) {
                    //获取验证码
                    getcode(etAccount.getText().toString().trim());
                } else {
                    //非邮箱登录不能输入邮箱号
                    ToastUtil.ToastDefult(this, R.string.not_email_login);
                }
                break;
            case R.id.tv_login://登录
                // checkPwdAndName sets notice_text before returning false; for an empty account
                // that text is empty.
                if (!checkPwdAndName()) {
                    ToastUtil.ToastDefult(this, notice_text);
                    return;
                }
                if (isPasswordLogin) {
                    //密码登录
                    if (TextUtils.isEmpty(etWifiPsd.getText().toString().trim())) {
                        ToastUtil.ToastDefult(this, R.string.enter_password);
                        return;
                    }
                } else {
                    //验证码登录
                    if (TextUtils.isEmpty(etWifiPsd.getText().toString().trim())) {
                        ToastUtil.ToastDefult(this, R.string.please_enter_code);
                        return;
                    }
                }
                // getHistory decides between the superclass login and loginRequest.
                getHistory(etAccount.getText().toString());

                break;
            case R.id.tv_forget_password://忘记密码
                Intent intent_forget = new Intent();
                intent_forget.setClass(this, ForgetPassword.class);
                startActivity(intent_forget);
                break;

            case R.id.tv_wechat_login://微信登录
                WXLogin();
                break;

            default:
                break;
        }
    }

    /**
     * 重置密码时
     *
     * @param view 触发此调用的View
     */
    public void forgetPhonePassword(View view) {
        super.forgetPassword(view);
    }

    /**
     * Opens the SDK's email reset screen with the callback built by getEmailResetPasswordCallback.
     */
    public void forgetMailPassword(View view) {
        OpenAccountUIService openAccountUIService = OpenAccountSDK.getService(OpenAccountUIService.class);
        openAccountUIService.showEmailResetPassword(this, getEmailResetPasswordCallback());
    }

    /**
     * 不成功 回调
     * @param resultCode     错误码
     * @param message        错误消息
     */
    @Override
    protected void onPwdLoginFail(int resultCode, String message) {
        super.onPwdLoginFail(resultCode, message);
        hideLoadingView();
    }

    @Override
    protected LoginCallback getLoginCallback() {
        hideLoadingView();
        return super.getLoginCallback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The OAuth service gets the result first. Then any OK result with a non-empty countryCode
        // extra updates the area code, whatever the request code, e.g. "44" becomes "+44".
        super.onActivityResult(requestCode, resultCode, data);
        OauthService oauthService = OpenAccountSDK.getService(OauthService.class);
        if (oauthService != null) {
            oauthService.authorizeCallback(requestCode, resultCode, data);
        }

        //用户选择区号或者地区回来
        if (resultCode == RESULT_OK && data != null) {
            String countryCode = data.getStringExtra("countryCode");
            if (!TextUtils.isEmpty(countryCode)) {
                tvAreaCode.setText("+" + countryCode);
            }
        }
    }

    /**
     * A successful email reset passes the session to the login callback and closes the activity
     * through finishWithoutCallback. A failure only forwards the error. onEmailSent just toasts
     * the address.
     */
    private EmailResetPasswordCallback getEmailResetPasswordCallback() {
        return new EmailResetPasswordCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                LoginCallback callback = getLoginCallback();
                if (callback != null) {
                    callback.onSuccess(session);
                }
                finishWithoutCallback();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LoginCallback callback = getLoginCallback();
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onEmailSent(final String emailAddress) {
                Toast.makeText(getApplicationContext(), emailAddress + " 已经发送了", Toast.LENGTH_LONG).show();
            }
        };
    }



    private boolean checkPwdAndName() {
        account = etAccount.getText().toString();
        // 检验账号

        if (TextUtils.isEmpty(account)) {
            etAccount.requestFocus();
            notice_text = "";
            return false;
        } else {
            if (!isNumeric(account) && !Pattern.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", account)) {
                notice_text = getResources().getString(R.string.login_account);
                return false;
            }
        }

        return true;
    }

    /**
     * The empty check comes first because "[0-9]*" also matches an empty string. So "" returns
     * false, "0123" returns true and "12a" returns false.
     */
    private boolean isNumeric(String ss) {
        if (TextUtils.isEmpty(ss)) return false;
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(ss);
        return isNum.matches();
    }

    /**
     * 第二步:微信登陆
     */
    private void WXLogin() {
        showLoadingView();
        //调微信登陆接口
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
    }

    /**
     * 广播接收者
     */
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("UpdateIpSelectCity onReceive 广播接受者");
            if (isFinishing()) {
                return;
            }
            if (intent.getAction().equals("wx_login_success_broadcast")) {
                int errorCode = intent.getIntExtra("wxentrycode", 0);
                String data = intent.getStringExtra("wxentryauth");
                if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL || errorCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    hideLoadingView();
                    ToastUtil.ToastDefult(OALoginActivity.this, R.string.cancel_success);
                } else if (errorCode == BaseResp.ErrCode.ERR_OK) {
                    wechatAuthRequest(data);
                }

            }
        }
    }

    /**
     * Handles the two buttons of the reset selector dialog. It closes the keyboard, applies the
     * same consent check as onClick, starts the phone or email reset by view id, and then
     * dismisses the dialog.
     */
    private View.OnClickListener resetListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Util.closedSoftInput(OALoginActivity.this);
            if (!checkBox.isChecked() && !KanJiaALiApplication.isChina) {
                ToastUtil.ToastDefult(OALoginActivity.this, R.string.login_prompt);
                return;
            }
            if (view.getId()== com.bramerel.kanjia.R.id.btn_register_phone) {
                forgetPhonePassword(view);
                resetSelectorDialogFragment.dismissAllowingStateLoss();
            } else if (view.getId()== R.id.btn_register_email) {
                forgetMailPassword(view);
                resetSelectorDialogFragment.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Clears the translucent status and navigation bar flags so the content no longer draws under
     * those bars.
     */
    protected final void TRANSPARENT() {
        // 取消设置透明状态栏和导航栏,使 ContentView 内容不再覆盖它们
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    }

    /**
     * Gives the superclass the name of the layout to use for this screen.
     */
    @Override
    protected String getLayoutName() {
        return "ali_sdk_openaccount_login2";
    }

}
