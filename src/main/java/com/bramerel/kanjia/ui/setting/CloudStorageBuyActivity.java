/*
 * Sells a cloud storage plan for one camera. requestPlans fills the full plan list, and
 * choosePeriod filters it into the rows of the chosen month or year tab. Confirm posts an order
 * for the checked row, and the pay dialog then calls wechatPaySign or aliPaySign, which have the
 * server sign that order and hand it to the payment app. Success from either payment leads to
 * requestOrderDetail, which polls the server until the order is reported paid, then closes with
 * RESULT_OK. The order field links these steps, so signing can only follow a successful order.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaCloudStorageBean;
import com.bramerel.kanjia.bean.KanJiaCloudStorageDetailBean;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.SubmitOrderRespBean;
import com.bramerel.kanjia.bean.WXPayBean;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.PayResult;
import com.bramerel.kanjia.tool.RSAUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Older form of the cloud storage purchase (NewCloudStorageBuyActivity is the one the app opens):
 * month/year tabs over a list of the plans of that period, a start-now/start-later choice, then
 * the order and its payment through CloudPayDialog (WeChat Pay or Alipay), checked with the
 * server afterwards. Same extras, requests and result as the newer screen. It is its own screen
 * rather than a subclass because its binding class binds only its own views, so the newer
 * screen's fields would stay unbound.
 */
public class CloudStorageBuyActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; onCreate uses them right after, so bind must come
     * first.
     */
    TextView tvClickMonth;
    TextView tvClickYear;
    View viewLine;
    ListView lvCloud;
    TextView tvImmediately;
    LinearLayout llClickImmediately;
    TextView tvAfter;
    LinearLayout llClickAfter;
    TextView confirm;
    TextView effectiveClickPrompt;

    /**
     * plans holds every camera plan from the server; shown holds the current tab's subset in the
     * same order as the adapter's rows, so a checked row position indexes shown.
     */
    private final List<KanJiaCloudStorageBean> plans = new ArrayList<>();
    private final List<KanJiaCloudStorageBean> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The current tab, 1 for month or 12 for year; re-applied when the plans arrive.
     */
    private int months = 12;
    /**
     * Sent as immediateUse with the order.
     */
    private boolean immediately = true;
    private String iotId, productKey, deviceName;
    /**
     * Set when an order is created; sign and requestOrderDetail read its id.
     */
    private SubmitOrderRespBean order;
    private IWXAPI wxApi;
    /**
     * Counts re-polls of the order status; it is reset to 0 only when polling gives up.
     */
    private int queryNum;

    /** WeChat's pay result (wxpaycode 0 ok, -1 error, -2 cancelled), sent by the WeChat entry. */
    private final BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A result that arrives while the screen is closing is ignored.
            if (!isFinishing()) {
                // An intent without wxpaycode reads as 0 and so goes to the server check like a
                // success; the server's pay status decides the outcome.
                if (intent.getIntExtra("wxpaycode", 0) == 0) {
                    requestOrderDetail();
                } else {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.pay_failed);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_storage_buy);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.cloud_storage_choose);
        iotId = getIntent().getStringExtra("iotId");
        productKey = getIntent().getStringExtra("product_key");
        deviceName = getIntent().getStringExtra("product_device_name");
        // Sends pay requests to WeChat; wechatPaySign registers the app id before each send.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        IntentFilter filter = new IntentFilter("wx_pay_success_broadcast");
        // The flags overload exists from API 26; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(wxPayReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxPayReceiver, filter);
        }
        // Starts empty; choosePeriod fills it. The single-choice row layout together with
        // CHOICE_MODE_SINGLE lets the list track one checked plan.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        lvCloud.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvCloud.setAdapter(adapter);
        // Before the plans arrive this shows an empty year tab; requestPlans later re-applies
        // whatever tab is current, so a tab picked in the meantime is kept.
        choosePeriod(12);
        chooseStart(true);
        requestPlans();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wxPayReceiver);
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_month:
                choosePeriod(1);
                break;
            case R.id.tv_click_year:
                choosePeriod(12);
                break;
            case R.id.ll_click_immediately:
                chooseStart(true);
                break;
            case R.id.ll_click_after:
                chooseStart(false);
                break;
            case R.id.effective_click_prompt:
                NiceDialog.init().setLayoutId(R.layout.effective_dialog)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                                holder.setOnClickListener(R.id.btn_yes, v -> dialog.dismiss());
                            }
                        })
                        .setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
                break;
            case R.id.confirm:
                // Nothing is checked at first and after every tab switch, because choosePeriod
                // clears the choices.
                if (lvCloud.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.cloud_choose_package_failed);
                } else {
                    // The checked row position indexes shown, which holds the rows in adapter
                    // order.
                    submitOrder(shown.get(lvCloud.getCheckedItemPosition()));
                }
                break;
            case R.id.ll_left:
                // Back reports RESULT_OK whether or not anything was bought.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /** Shows the plans of months (1 or 12), the tab underlined. */
    private void choosePeriod(int months) {
        this.months = months;
        tvClickMonth.setTextColor(getResources().getColor(months == 1 ? R.color.red_d80 : R.color.gray_8f9));
        tvClickYear.setTextColor(getResources().getColor(months == 12 ? R.color.red_d80 : R.color.gray_8f9));
        // Posted so that the month tab has a measured width; it reads this.months when it runs, so
        // if two switches queue, the latest tab wins. The year tab shifts the line by the month
        // tab's width.
        viewLine.post(() -> viewLine.setTranslationX(this.months == 1 ? 0 : tvClickMonth.getWidth()));
        // Region "0" shows prices with a yuan sign; every other region shows a dollar sign.
        String currency = IoTSmart.getShortRegionId().equals("0") ? "¥" : "$";
        shown.clear();
        adapter.clear();
        for (KanJiaCloudStorageBean plan : plans) {
            if (plan.getMonths() == months) {
                shown.add(plan);
                // Row label is lifecycle, the day word, the record type and the price: lifecycle
                // 30, recordType 1 and price 9.9 in region "0" give "30", the day string, the
                // full-time video string, then "  ¥9.9".
                adapter.add(plan.getLifecycle() + getString(R.string.day)
                        + getString(plan.getRecordType() == 1 ? R.string.throughout_the_video : R.string.event_video)
                        + "  " + currency + plan.getPrice());
            }
        }
        // Clears the old check, so it cannot point at a row of a different list.
        lvCloud.clearChoices();
        adapter.notifyDataSetChanged();
    }

    private void chooseStart(boolean immediately) {
        this.immediately = immediately;
        // The two backgrounds swap, so exactly one start option looks chosen.
        llClickImmediately.setBackgroundResource(immediately ? R.drawable.d80_white_45dp : R.drawable.f6f_c5c_45dp);
        llClickAfter.setBackgroundResource(immediately ? R.drawable.f6f_c5c_45dp : R.drawable.d80_white_45dp);
        tvImmediately.setTextColor(getResources().getColor(immediately ? R.color.red_d80 : R.color.black_222));
        tvAfter.setTextColor(getResources().getColor(immediately ? R.color.black_222 : R.color.red_d80));
    }

    private void requestPlans() {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        // The server returns the plans for this region only.
        map.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/packagelist", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoadingView();
                List<KanJiaCloudStorageBean> list = JSON.parseArray(data, KanJiaCloudStorageBean.class);
                plans.clear();
                // The null check keeps the loop from failing when the parse yields no list; plans
                // then stays empty.
                for (int i = 0; list != null && i < list.size(); i++) {
                    // door-bell plans are not for cameras
                    if (!list.get(i).getSpecification().contains("door")) {
                        plans.add(list.get(i));
                    }
                }
                // Redraws the tab that is current now, not necessarily the year tab set in
                // onCreate.
                choosePeriod(months);
            }

            @Override
            public void onFailure(int httpCode) {
                // On failure the list keeps its old rows and no message is shown.
                hideLoadingView();
            }
        });
    }

    private void submitOrder(KanJiaCloudStorageBean plan) {
        showLoadingView();
        // The user id falls back from phone to email to openId; with no phone and an empty email,
        // openId is sent.
        String userId = LoginBusiness.getUserInfo().userPhone;
        if (TextUtils.isEmpty(userId)) {
            userId = TextUtils.isEmpty(LoginBusiness.getUserInfo().userEmail)
                    ? LoginBusiness.getUserInfo().openId : LoginBusiness.getUserInfo().userEmail;
        }
        // Uses the camera's stored alarm recording time when it is above 0, otherwise 30: a stored
        // 15 sends 15, a stored 0 or no stored row sends 30.
        int recordDuration = 30;
        // Reads the device's properties from the local LitePal database, not from the server.
        List<KanJiaDeviceProperties> props = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
        if (props != null && props.size() > 0 && props.get(0).getAlarmRecTime() > 0) {
            recordDuration = props.get(0).getAlarmRecTime();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("commodityName", plan.getCommodityName());
        map.put("commodityCode", plan.getCommodityCode());
        map.put("specification", plan.getSpecification());
        map.put("recordType", plan.getRecordType());
        map.put("price", plan.getPrice());
        map.put("lifecycle", plan.getLifecycle());
        map.put("months", plan.getMonths());
        map.put("userid", userId);
        map.put("iotId", iotId);
        map.put("immediateUse", immediately);
        map.put("product_key", productKey);
        map.put("device_name", deviceName);
        map.put("regionId", IoTSmart.getShortRegionId());
        map.put("recordDuration", recordDuration);
        KanJiaAPIGet_Post_Factory.getInstance().post("order/generateCloudStorageOrder", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoadingView();
                // Kept for the signing requests that the pay dialog triggers next.
                order = JSON.parseObject(data, SubmitOrderRespBean.class);
                CloudPayDialog dialog = new CloudPayDialog(mBaseActivity);
                dialog.showDialog(0, 0);
                dialog.setCanceledOnTouchOutside(true);
                // The window is changed after show(), when it exists; it is stretched to the
                // display's width and placed at the bottom.
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = display.getWidth();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setAttributes(p);
            }

            @Override
            public void onFailure(int httpCode) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.submit_failed);
            }
        });
    }

    /**
     * Public so the pay dialog can start WeChat Pay once an order exists.
     */
    public void wechatPaySign() {
        sign("pay/cloudStorage/wechatSign", data -> {
            WXPayBean bean = JSON.parseObject(data, WXPayBean.class);
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = "YOUR_WECHAT_PARTNER_ID";
            request.prepayId = bean.getPrepay_id();
            request.nonceStr = bean.getNonce_str();
            request.timeStamp = bean.getTimeStamp();
            request.packageValue = "Sign=WXPay";
            request.sign = bean.getSign();
            // The app is registered with WeChat right before each request is sent.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            wxApi.sendReq(request);
        });
    }

    public void aliPaySign() {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result is
        // handled back on the UI thread.
        sign("pay/cloudStorage/aliSign", orderInfo -> new Thread(() -> {
            Map<String, String> result = new PayTask(mBaseActivity).payV2(orderInfo, true);
            runOnUiThread(() -> {
                String status = new PayResult(result).getResultStatus();
                // 9000 moves on to the server check; 8000 only shows that payment is being
                // confirmed; any other status shows failure.
                if ("9000".equals(status)) {
                    requestOrderDetail();
                } else {
                    ToastUtil.ToastDefult(mBaseActivity, "8000".equals(status) ? R.string.pay_confirming : R.string.pay_failed);
                }
            });
        }).start());
    }

    /** Asks the server to sign the order for a payment, then pays with the signed data. */
    private void sign(String path, Consumer<String> pay) {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        // The order id is passed through RSAUtils.jiami before it is sent.
        map.put("orderId", RSAUtils.jiami(mBaseActivity, String.valueOf(order.getOrderId())));
        KanJiaAPIGet_Post_Factory.getInstance().post(path, map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoadingView();
                // Runs in the request's success callback, after the loading dialog is hidden.
                pay.accept(data);
            }

            @Override
            public void onFailure(int httpCode) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.submit_failed);
            }
        });
    }

    /**
     * The purchase counts only when the server reports the order paid (payStatus 1); a pending
     * order (0 or 2) is asked again, up to ten more times.
     */
    private void requestOrderDetail() {
        // Every poll shows the loading dialog again; it is hidden only when an outcome is final.
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", RSAUtils.jiami(mBaseActivity, order.getOrderId()));
        KanJiaAPIGet_Post_Factory.getInstance().post("order/cloudOrderDetail", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                int payStatus = JSON.parseObject(data, KanJiaCloudStorageDetailBean.class).getPayStatus();
                if (payStatus == 1) {
                    // Tells other listeners on the cloud channel that this camera's cloud service
                    // changed.
                    ChannelManager.getInstance().notify("/_thing/cloud", iotId);
                    hideLoadingView();
                    ToastUtil.ToastDefult(mBaseActivity, R.string.buy_success);
                    setResult(RESULT_OK);
                    finish();
                } else if ((payStatus == 0 || payStatus == 2) && ++queryNum <= 10) {
                    requestOrderDetail();
                } else {
                    hideLoadingView();
                    // Still pending after the retries shows that the purchase is being confirmed;
                    // any other status shows failure.
                    ToastUtil.ToastDefult(mBaseActivity, payStatus == 0 || payStatus == 2 ? R.string.buy_confirming : R.string.buy_failed);
                    // Reset so that a later payment attempt gets a fresh ten retries.
                    queryNum = 0;
                }
            }

            @Override
            public void onFailure(int httpCode) {
                // A failed status request counts as still confirming, and the screen closes with
                // RESULT_OK anyway.
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.pay_confirming);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
