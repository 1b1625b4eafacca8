/*
 * Launch screen that decides where the app goes first. onCreate makes sure the "pic_random"
 * preference has a value. When KanJiaALiApplication.isChina is set and consent has not been
 * stored, it shows a privacy and user-agreement dialog and waits. Otherwise, or once the user
 * accepts, startactivity runs: a logged-in user goes straight to KanJiaMain, and anyone else is
 * sent to CountryListActivity with a country callback registered on IoTSmart. A country that is
 * applied successfully ends the process. If applying the country fails, the SDK is re-initialised
 * and the login flow starts.
 */
package com.bramerel.kanjia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.application.KanJiaSDKInitHelper;
import com.bramerel.kanjia.tool.AppStatusConstant;
import com.bramerel.kanjia.tool.AppStatusManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.StartWebViewActivity;
import com.bramerel.kanjia.ui.login.CountryListActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

public class StartActivity extends AppCompatActivity {

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper. It is used to defer startactivity until after the consent click handler
     * returns.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Generated only once, when the preference is empty. AddScreenListViewAdapter appends this
        // value to each device image file name, so it must stay stable across launches.
        if (TextUtils.isEmpty(PreferenceUtils.getInstance()
                .getStringValue("pic_random"))) {

            PreferenceUtils.getInstance().setStirngValue("pic_random",
                    DateUtil.getPicRandom());

        }

        // Only this flag gates the consent dialog; without it the app goes straight to routing.
        if (KanJiaALiApplication.isChina) {
            if (!PreferenceUtils.getInstance().getBooleanValue(
                    "privacy_and_user", false)) {
                showPrivacyAndUserDialog();

                // Routing is skipped here; it resumes from the dialog's accept button.
                return;
            }
        }

        startactivity();

    }

    private void showPrivacyAndUserDialog() {
        // The dialog cannot be dismissed by tapping outside it, so the user must choose accept or
        // decline.
        NiceDialog.init().setLayoutId(R.layout.start_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder,
                                            final BaseNiceDialog dialog) {

                        TextView title = holder.getView(R.id.title);
                        title.setText(getResources().getString(
                                R.string.privacy_and_user));

                        TextView message = holder.getView(R.id.message);
                        message.setText(R.string.privacy_and_user_prompt_1);

                        // All span offsets below are computed on this trimmed copy, and the
                        // builder is filled from the same text, so the indices line up.
                        String content = message.getText().toString().trim();

                        SpannableStringBuilder spanStr = new SpannableStringBuilder();

                        spanStr.append(content);

                        // The first 《…》 pair becomes the user-agreement link. The end offset is
                        // index2 + 1 so the closing mark is included. This relies on the prompt
                        // text containing both marks.
                        int index1 = content.indexOf("《");
                        int index2 = content.indexOf("》");

                        spanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The page is chosen by locale country: CN gets one page, HK or TW
                                // another, and every other country the third.
                                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                                    StartWebViewActivity.startAct(StartActivity
                                                    .this,
                                            "http:///www.vendor-site.example/misc/api/apps/kanjia/aikanjia_user_agreement_cn.html",
                                            getString(R.string.user_xieyi));
                                } else if (getResources().getConfiguration().locale.getCountry().equals("HK") ||
                                        getResources().getConfiguration().locale.getCountry().equals("TW")) {
                                    StartWebViewActivity.startAct(StartActivity
                                                    .this,
                                            "http:///www.vendor-site.example/misc/api/apps/kanjia/aikanjia_user_agreement_fan.html",
                                            getString(R.string.user_xieyi));
                                } else {
                                    StartWebViewActivity.startAct(StartActivity
                                                    .this,
                                            "http:///www.vendor-site.example/misc/api/apps/kanjia/aikanjia_user_agreement_en.html",
                                            getString(R.string.user_xieyi));
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // super keeps the link colour; only the underline is removed.
                                ds.setUnderlineText(false);
                            }
                        }, index1, index2 + 1, 0);

                        // The last 《…》 pair becomes the privacy-policy link. With a single pair in
                        // the text, both spans would cover the same range.
                        int index3 = content.lastIndexOf("《");
                        int index4 = content.lastIndexOf("》");

                        spanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                                    StartWebViewActivity.startAct(StartActivity
                                                    .this,
                                            "http:///www.vendor-site.example/misc/api/apps/kanjia/aikanjia_privacy_policy_cn.html",
                                            getString(R.string.privacy_and_policy));
                                } else if (getResources().getConfiguration().locale.getCountry().equals("HK") ||
                                        getResources().getConfiguration().locale.getCountry().equals("TW")) {
                                    StartWebViewActivity.startAct(StartActivity
                                                    .this,
                                            "http:///www.vendor-site.example/misc/api/apps/kanjia/aikanjia_privacy_policy_fan.html",
                                            getString(R.string.privacy_and_policy));
                                } else {
                                    StartWebViewActivity.startAct(StartActivity
                                                    .this,
                                            "http:///www.vendor-site.example/misc/api/apps/kanjia/aikanjia_privacy_policy_en.html",
                                            getString(R.string.privacy_and_policy));
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                            }
                        }, index3, index4 + 1, 0);

                        // Without LinkMovementMethod, taps on the text never reach the
                        // ClickableSpan onClick methods.
                        message.setMovementMethod(LinkMovementMethod
                                .getInstance());
                        message.setText(spanStr, TextView.BufferType.SPANNABLE);

                        holder.setOnClickListener(R.id.btn_yes,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // initSdk runs before startactivity, which then queries
                                        // LoginBusiness.isLogin.
                                        KanJiaALiApplication.getInstance()
                                                .initSdk();
                                        // Stored as true, so later launches skip the dialog
                                        // entirely.
                                        PreferenceUtils.getInstance()
                                                .setBooleanValue(
                                                        "privacy_and_user",
                                                        true);
                                        // Posted rather than called directly, so navigation
                                        // happens on a later main-loop pass, after this click
                                        // handler returns.
                                        mHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                startactivity();
                                            }
                                        });

                                    }
                                });

                        holder.setOnClickListener(R.id.btn_no,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Stored as false, so the dialog appears again on the next
                                        // launch; the activity then closes without routing.
                                        PreferenceUtils.getInstance()
                                                .setBooleanValue(
                                                        "privacy_and_user",
                                                        false);
                                        finish();
                                    }
                                });

                    }
                }).setOutCancel(false).setDimAmount(0.8f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    /**
     * Finishes this screen 500 ms later on the SDK main-thread handler, after the next activity
     * has been started.
     */
    private void kanjiafinishLater() {
        ThreadPool.MainThreadHandler.getInstance().post(() -> {
            finish();
        }, 500);
    }

    private void startactivity() {
        // The status is set before either branch, so it is normal whichever screen opens next.
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);

        if (LoginBusiness.isLogin()) {
            Intent intent_ctrl = new Intent(StartActivity.this,
                    KanJiaMain.class);
            startActivity(intent_ctrl);
            // Finishing removes the start screen from the back stack, and the zero transition
            // suppresses the switch animation.
            finish();
            overridePendingTransition(0, 0);

        } else {

            gotoCountryList();
        }
    }

    /**
     * Shows the toast first, then ends the app's own process 2000 ms later.
     */
    private void kanjiakillProcess() {
        ToastUtil.ToastDefult(StartActivity.this, R.string.region_restart_confirm);
        ThreadPool.MainThreadHandler.getInstance().post(() -> {
            Process.killProcess(Process.myPid());
        }, 2000);
    }

    private void gotoCountryList() {
        // The callback is registered globally on IoTSmart before the country list opens, and it
        // receives the chosen country.
        IoTSmart.ICountrySelectCallBack mSelectCallBack = country -> {
            IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
                @Override
                public void onCountrySet(boolean isSuccess) {
                    if (isSuccess) {
                        kanjiakillProcess();
                    } else {
                        // 改变地区失败，部分SDK功能需要重新初始化
                        KanJiaSDKInitHelper.init(AApplication.getInstance());
                        // This login path runs only after a failed country change.
                        startLogin();
                    }
                }
            });
        };
        IoTSmart.setCountrySelectCallBack(mSelectCallBack);

        startActivity(new Intent(this, CountryListActivity.class));
        overridePendingTransition(0, 0);
        kanjiafinishLater();
    }

    private void startLogin() {
        // On success KanJiaMain opens. On failure nothing is shown, and this activity still
        // finishes 500 ms later because of the call below.
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                //Start KanJia Main Activity
                KanJiaMain.start(StartActivity.this);
                overridePendingTransition(0, 0);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
            }
        });
        kanjiafinishLater();
    }
}
