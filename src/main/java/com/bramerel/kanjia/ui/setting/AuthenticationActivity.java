/*
 * Collects a phone number to authenticate the card number passed in by the caller. The screen
 * sends an authentication request, waits one second, and then queries the result. It returns
 * RESULT_OK whenever that query succeeds. The card number is read from the intent in initData,
 * while account is filled only by checkPhoneNumber. That is why checkPhoneNumber must run before
 * requestAuth builds its request. The title view, mHandler, mBaseActivity and the loading view
 * come from BaseActivity.
 */
package com.bramerel.kanjia.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.bwae.AuthenticationBean;
import com.bramerel.kanjia.bean.bwae.QueryAuthenticationBean;
import com.bramerel.kanjia.http.simsky.AuthenticationRequest;
import com.bramerel.kanjia.http.simsky.QueryAuthenticationRequest;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticationActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    private String cardNumber;
    private String account;

    /**
     * The caller gets the outcome in onActivityResult under requestCode. The "card_number" key
     * must match the one initData reads.
     */
    public static void startAct(Activity activity, String number, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("card_number", number);
        intent.setClass(activity, AuthenticationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tvTitle.setText(R.string.authentication);
    }

    private void initData() {
        // If the extra is absent, cardNumber is null and is passed that way to both requests.
        cardNumber = getIntent().getStringExtra("card_number");
    }


    @OnClick({R.id.ll_left, R.id.tv_continue})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_continue:
                // Nothing is sent unless the input passes; the soft keyboard is closed before the
                // request starts.
                if (checkPhoneNumber()) {
                    Util.closedSoftInput(mBaseActivity);
                    requestAuth();
                }
                break;
        }
    }

    private void requestAuth() {
        // The loading view stays up through the one-second delay and is hidden only when the query
        // finishes or authentication fails.
        showLoadingView();
        AuthenticationRequest authenticationRequest = new AuthenticationRequest(cardNumber,account);
        authenticationRequest.setOnResponseListener(new AuthenticationRequest.OnGetAuthenticationListener() {
            @Override
            public void onSuccess(AuthenticationBean queryAuthenticationBean) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestQueryAuth();
                    }
                }, 1000);
            }

            @Override
            public void onFail(int code, AuthenticationBean authenticationBean) {
                hideLoadingView();
                // Failures are sorted in order. HTTP-style code 40103 gives the phone message. If
                // the code differs and a bean exists, bean code "0401002" or "0401004" gives its
                // own message, and any other bean code shows nothing. With no bean, a generic
                // request error is shown.
                if(code == 40103){
                    ToastUtil.ToastDefult(mBaseActivity, R.string.please_enter_correct_phone);
                }else if(authenticationBean != null){
                    if(authenticationBean.getCode().equals("0401002")){
                        ToastUtil.ToastDefult(mBaseActivity, R.string.card_error_passed);
                    }else if(authenticationBean.getCode().equals("0401004")){
                        ToastUtil.ToastDefult(mBaseActivity, R.string.phone_best_eight_card);
                    }
                }else{
                    ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                }
            }
        });
        authenticationRequest.execute();
    }

    private void requestQueryAuth() {
        QueryAuthenticationRequest authenticationRequest = new QueryAuthenticationRequest(cardNumber);
        authenticationRequest.setOnResponseListener(new QueryAuthenticationRequest.OnGetAuthenticationListener() {
            @Override
            public void onSuccess(QueryAuthenticationBean queryAuthenticationBean) {
                hideLoadingView();
                // The toast appears only when the bean's code is "0", but RESULT_OK is set and the
                // screen closes for every successful response.
                if (queryAuthenticationBean != null && queryAuthenticationBean.getCode().equals("0")) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.card_error_passed);
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(int code) {
                hideLoadingView();
                // On query failure the screen stays open and no result is set, so the caller keeps
                // the default result.
                ToastUtil.ToastDefult(mBaseActivity, R.string.card_error_passed);
            }
        });
        authenticationRequest.execute();
    }

    private boolean checkPhoneNumber() {
        // As a side effect, this stores the raw input in account, which requestAuth later sends.
        account = etPhone.getText().toString();
        // Empty input only moves focus to the field and shows no message; non-digit input shows
        // the phone error toast.
        if (TextUtils.isEmpty(account)) {
            etPhone.requestFocus();
            return false;
        } else if (!isNumeric(account)) {
            ToastUtil.ToastDefult(mBaseActivity, R.string.please_enter_correct_phone);
            return false;
        } else {
            return true;
        }
    }

    private boolean  isNumeric(String str){
        if (str == null || TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() requires the whole string to fit, so "13800" passes and "138a0" fails. Because
        // "*" also accepts an empty string, the emptiness check above is what rejects "". No
        // length is enforced.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

}
