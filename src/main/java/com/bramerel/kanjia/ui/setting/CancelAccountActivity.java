/*
 * Deletes the logged-in user's account after the user confirms in a dialog. When the user info has
 * an openId, the screen first posts a destroy request for that id to the app's own server, and it
 * calls the platform's unregister API only if that succeeds. Without an openId it goes straight to
 * unregister. A 200 response leads to logout, which starts StartActivity in a cleared task and
 * finishes all activities. The user info is read once in onCreate and used later by the dialog's
 * confirm button.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.own.OwnAbstractObserver;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.StartActivity;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.HashMap;

public class CancelAccountActivity extends BaseActivity{
    @BindView(R.id.tv_unregister)
    TextView tvUnregister;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_account);
        ButterKnife.bind(this);
        // This is the user info taken once at creation; the dialog reads openId from it at the
        // moment the user confirms.
        mUserInfo = LoginBusiness.getUserInfo();
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.account_unregister);
    }

    @OnClick({R.id.ll_left, R.id.tv_unregister})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_unregister:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        // The dialog is built from general_dialog, which must contain title, message, btn_yes and
        // btn_no views.
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        TextView message = holder.getView(R.id.message);
                        title.setText(getResources().getString(R.string.prompt));
                        message.setText(R.string.sure_cancel_account);

                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the requests start, so the
                                // loading view is what the user sees while they run.
                                dialog.dismiss();
                                // TextUtils.isEmpty treats null and "" alike, so a missing openId
                                // also skips the own-server step.
                                if(TextUtils.isEmpty(mUserInfo.openId)){
                                    cancelRequest();
                                }else {
                                    cancelRegist(mUserInfo.openId);
                                }
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    private void cancelRegist(String openId) {
        showLoadingView();
        // The openId is appended to the path as-is. On failure the unregister call is never made,
        // and the account stays on the platform.
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/destroy/"+ openId,new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                cancelRequest();
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
            }
        });
    }

    private void cancelRequest() {
        // This may show the loading view a second time when it is reached through cancelRegist.
        showLoadingView();
        // The parameter map is empty, so the request depends only on its path, API version and
        // iotAuth auth type.
        HashMap<String, Object> params = new HashMap<String, Object>();
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/account/unregister")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.6")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                hideLoadingView();
                LogUtil.d("onFailure");
                // Only a failure whose message contains the host-lookup text shows a toast. Other
                // failures just log and hide the loading view. The toast is posted through
                // mHandler so it runs on the handler's thread instead of the callback's.
                if(e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                           ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    });
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        // Any status other than 200 shows a generic error and leaves the user
                        // logged in; only 200 goes on to logout.
                        if (ioTResponse.getCode() != 200) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                        } else {
                            logout();
                        }
                    }
                });
            }

        });
    }

    private void logout() {
        LoginBusiness.logout(new ILogoutCallback() {

            @Override
            public void onLogoutSuccess() {
                Intent intent=new Intent(mBaseActivity, StartActivity.class);
                // NEW_TASK together with CLEAR_TASK starts StartActivity in a fresh task and
                // removes the existing one. finishAllActivity then closes any activities the
                // application still tracks.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mBaseActivity.startActivity(intent);
                KanJiaALiApplication.getInstance().finishAllActivity();
            }

            @Override
            public void onLogoutFailed(int i, String s) {
                // A logout failure only shows a message, which leaves the account unregistered
                // while the local session is still logged in.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                    }
                });
            }
        });
    }
}
