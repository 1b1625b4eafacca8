/*
 * Lets the user share one device, given by the iotId extra, with another account entered as a
 * phone number or an email address. Pressing confirm first checks the input in checkPwdAndName and
 * refuses the logged-in user's own phone or email. Then getHistory asks the app's own server about
 * the account and passes its isHistory and identityId answer to shareAccount, which sends the
 * share request to the IoT API. The account and notice_text fields are set by checkPwdAndName and
 * read by the click handler, and account is read again later by shareAccount. The loading view
 * shown in getHistory is hidden in the failure and response callbacks further down that chain.
 */
package com.bramerel.kanjia.ui.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.own.OwnAbstractObserver;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.login.OAMobileCountrySelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountShareActivity extends BaseActivity {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.img_head)
    ImageView imgHead;
    /**
     * Last text read from etAccount by checkPwdAndName; shareAccount reads it again after the
     * server round trip, so a new confirm press in between would replace it.
     */
    private String account;
    /**
     * Message for a failed check, or an empty string when the field was empty, so the click
     * handler then shows no toast.
     */
    private String notice_text;
    /**
     * Device id from the launching Intent; it is sent as the single entry of iotIdList.
     */
    private String iotId;

    /**
     * Starts this screen for the given device; the id travels as the "iotId" extra that initData
     * reads.
     */
    public static void startAct(Context context, String iotId) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.setClass(context, AccountShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_share);
        // Binding has to happen before initView, which uses tvAreaCode, etAccount and imgHead.
        ButterKnife.bind(this);
        initData();
        initView();
    }


    private void initData() {
        iotId = getIntent().getStringExtra("iotId");
    }


    private void initView() {
        tvTitle.setText(R.string.account_share);
        // Prefills the area code with a plus sign and the code Util gives for this context; a pick
        // in the country selector can replace it in onActivityResult.
        tvAreaCode.setText("+" + Util.getCountryZipCode(mBaseActivity));
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Digits only counts as a phone number, so the area code is shown in place of the
                // head image. For example "138" shows the code, while "a1" or an empty field shows
                // the image.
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
    }

    @OnClick({R.id.confirm, R.id.tv_area_code})
    public void OnClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.tv_area_code:
                // The chosen code comes back through onActivityResult.
                OAMobileCountrySelectorActivity.start(mBaseActivity);
                break;


            case R.id.confirm:
                // checkPwdAndName refreshes account and notice_text, and both branches below read
                // them.
                if (checkPwdAndName()) {
                    // Blocks sharing with the logged-in user's own phone or email; equals is
                    // exact, so only an identical string is caught.
                    if (account.equals(LoginBusiness.getUserInfo().userPhone) || account.equals(LoginBusiness.getUserInfo().userEmail)) {
                        ToastUtil.ToastDefult(mBaseActivity, R.string.cannot_share_self);
                    } else {
                        Util.closedSoftInput(this);
                        getHistory(account);
                    }
                } else {
                    // An empty field leaves notice_text empty, so the field only takes focus and
                    // no toast appears.
                    if (!TextUtils.isEmpty(notice_text)) {
                        Util.closedSoftInput(this);
                        ToastUtil.ToastDefult(mBaseActivity, notice_text);
                    }
                }
                break;
        }
    }

    /**
     * Asks the app's own server about the account, which goes in the URL path, and continues in
     * shareAccount with what it reports.
     */
    private void getHistory(String accountStr) {
        // Stores true under the "privacy_and_user" preference key before the request is made.
        PreferenceUtils.getInstance().setBooleanValue("privacy_and_user",true);
        showLoadingView();
        HashMap map = new HashMap();
        map.put("getAliId", 1);
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/checkuser/" + accountStr, map, new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject item = new JSONObject(json);
                    // optInt gives 0 and optString gives an empty string when a key is absent, so
                    // a reply without isHistory takes the identityId branch in shareAccount.
                    int isHistory=item.optInt("isHistory");
                    String identityId=item.optString("identityId");
                    shareAccount(isHistory,identityId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.network_error);
            }
        });
    }

    /**
     * Builds the share request for the one device and sends it to /uc/shareDevicesAndScenes. When
     * isHistory equals 1 the request names the account by its phone or email; any other value
     * names the target by identityId.
     */
    private void shareAccount(int isHistory,String identityId) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        List list = new ArrayList();
        list.add(iotId);
        jsonObject.put("iotIdList", list);

        if (isHistory==1){
            if (isNumeric(account)) {
                jsonObject.put("accountAttr", account);
                jsonObject.put("accountAttrType", "MOBILE");
                // The area code text keeps its leading plus sign, as set in initView or
                // onActivityResult, so a value such as "+86" is sent.
                jsonObject.put("mobileLocationCode", tvAreaCode.getText().toString());
            } else {
                jsonObject.put("accountAttr", account);
                jsonObject.put("accountAttrType", "EMAIL");
            }
        }else {
            jsonObject.put("targetIdentityId", identityId);
        }




        IoTRequest request = new IoTRequestBuilder()
                .setPath("/uc/shareDevicesAndScenes")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(jsonObject.getInnerMap())
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                hideLoadingView();
                LogUtil.d("onFailure");
                // Only a failed host lookup produces a toast; any other failure is just logged
                // here.
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    });
                }

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // The UI work runs through mHandler rather than directly in the callback, the same
                // as the toast in onFailure.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        switch (ioTResponse.getCode()) {
                            case 200:
                                Object data = ioTResponse.getData();
                                // A 200 reply without data ends here and shows no toast.
                                if (data == null) {
                                    return;
                                }
                                ToastUtil.ToastDefult(mBaseActivity, R.string.share_success);
                                break;
                            // Server codes 2077, 2087 and 2088 map to the not-bound and
                            // already-shared messages; any other code gives the generic error.
                            case 2077:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.account_not_bind);
                                break;
                            case 2087:
                            case 2088:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.not_share_again);
                                break;
                            default:
                                ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                                break;
                        }
                    }
                });
            }
        });
    }

    private boolean checkPwdAndName() {
        account = etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            etAccount.requestFocus();
            notice_text = "";
            return false;
        }
        if (!isNumeric(account) && !Pattern.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", account)) {
            notice_text = getResources().getString(R.string.account_not_existed);
            return false;
        }
        return true;
    }

    /**
     * True only for a non-empty string of the digits 0 to 9; the empty check is needed because the
     * pattern alone also matches an empty string.
     */
    private boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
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
        // Any request code is accepted. A cancelled pick, or a countryCode that is missing or
        // empty, leaves the current area code unchanged.
        if (resultCode == RESULT_OK && data != null){
            String countryCode = data.getStringExtra("countryCode");
            if (!TextUtils.isEmpty(countryCode)) {
                tvAreaCode.setText("+"+countryCode);
            }
        }
    }
}
