/*
 * Lets the user pick a cloud-storage package for one camera, place an order, pay through WeChat,
 * Alipay or a PayPal web page, and then poll the server until the order is confirmed paid. The
 * package list comes from the server and is filtered into cameraList. Each choice of storage days,
 * service length or record type updates months, lifecycle or recordType, and getPrice matches that
 * triple to one package, which sets cloudStorageBean and the shown price. Confirm creates the
 * order (mOrder), and the pay dialog follows. The Alipay handler and the WeChat broadcast receiver
 * both end in requestOrderDetail, which finishes the activity with RESULT_OK.
 */
package com.bramerel.kanjia.ui.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PayResult;
import com.bramerel.kanjia.tool.RSAUtils;
import com.bramerel.kanjia.tool.StatusBarUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.base.BaseWebViewActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Shared selection state (months, lifecycle, recordType, effectiveWay) lives in fields, so every
 * click handler and getPrice read the same values.
 */
public class NewCloudStorageBuyActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_storage_one)
    LinearLayout llStorageOne;
    @BindView(R.id.ll_storage_three)
    LinearLayout llStorageThree;
    @BindView(R.id.ll_storage_seven)
    LinearLayout llStorageSeven;
    @BindView(R.id.ll_storage_fourteen)
    LinearLayout llStorageFourteen;
    @BindView(R.id.ll_storage_thirty)
    LinearLayout llStorageThirty;
    @BindView(R.id.ll_service_year)
    LinearLayout llServiceYear;
    @BindView(R.id.ll_service_month)
    LinearLayout llServiceMonth;
    @BindView(R.id.ll_alarm)
    LinearLayout llAlarm;
    @BindView(R.id.ll_all_day)
    LinearLayout llAllDay;
    @BindView(R.id.ll_immediately)
    LinearLayout llImmediately;
    @BindView(R.id.ll_after)
    LinearLayout llAfter;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.tv_effective_way)
    TextView tvEffectiveWay;
    @BindView(R.id.yuan)
    TextView yuan;

    /**
     * 微信
     */
    private IWXAPI wxApi;

    /**
     * 服务
     */
    private int months = 12;

    /**
     * 存储
     */
    private int lifecycle = 1;

    /**
     * 录影方式
     */
    private int recordType = 2;

    /**
     * 生效方式
     */
    private boolean effectiveWay = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; the pair must stay balanced or
     * unregisterReceiver throws.
     */
    private Receiver myBroadcast;

    /**
     * Built once in initView to push the title bar below the status bar.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Null until getPrice finds a package matching the current selection; submitOrder reads it
     * without a check, so confirm relies on the price text being non-empty first.
     */
    private KanJiaCloudStorageBean cloudStorageBean;
    private String iotId;
    /**
     * Only packages whose specification does not contain "door"; it is appended to and never
     * cleared.
     */
    private List<KanJiaCloudStorageBean> cameraList = new ArrayList<>();

    /**
     * Set only by a successful submitOrder; every pay and order-detail method dereferences it, so
     * they must run after an order exists.
     */
    private SubmitOrderRespBean mOrder;
    /**
     * Tags the Alipay result message so mHandler can tell it from any other message.
     */
    private static final int SDK_PAY_FLAG = 1;

    private String product_device_name;
    private String product_key;

    /**
     * The Activity overload starts for a result with request code 1002, so the caller gets the
     * RESULT_OK this screen sets when it closes.
     */
    public static void startAct(Activity mContext, String iotId, String product_key,
                                String product_device_name) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("product_key", product_key);
        intent.putExtra("product_device_name", product_device_name);
        intent.setClass(mContext, NewCloudStorageBuyActivity.class);
        mContext.startActivityForResult(intent, 1002);
    }

    /**
     * Same extras as the Activity overload, but a plain start, so no result is delivered back.
     */
    public static void startAct(Context mContext, String iotId, String product_key,
                                String product_device_name) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("product_key", product_key);
        intent.putExtra("product_device_name", product_device_name);
        intent.setClass(mContext, NewCloudStorageBuyActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Full-screen mode is why initView adds the status-bar height as the title bar's top margin.
     */
    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    /**
     * The receiver is registered before initData and initView so a WeChat result broadcast can be
     * caught as soon as the screen exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_cloud_storage_buy);
        ButterKnife.bind(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        myBroadcast = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_success_broadcast");
        // From Android O on, the not-exported flag keeps broadcasts from other apps out of this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(myBroadcast, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadcast, intentFilter);
        }
        initData();
        initView();
    }

    private KanJiaDeviceProperties mProperties;
    /**
     * Sent as recordDuration with the order; it stays 30 unless the stored device properties hold
     * a positive value.
     */
    private int mAlarmRecTime = 30;
    private String mDeviceCaps;

    /**
     * Reads the three extras from startAct and loads the locally stored properties for this iotId
     * through LitePal, using the first match. With no stored row, mProperties stays null and the
     * defaults are kept.
     */
    private void initData() {
        product_device_name = getIntent().getStringExtra("product_device_name");
        product_key = getIntent().getStringExtra("product_key");
        iotId = getIntent().getStringExtra("iotId");
        List<KanJiaDeviceProperties> propertiesList = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
        if (propertiesList != null && propertiesList.size() > 0) {
            mProperties = propertiesList.get(0);
        }

        if (mProperties != null) {
            // A zero or negative stored time is ignored, so a value of 0 still sends 30.
            if (mProperties.getAlarmRecTime() > 0) {
                mAlarmRecTime = mProperties.getAlarmRecTime();
            }
            mDeviceCaps = mProperties.getDeviceCaps();
        }
    }

    /**
     * Region id "0" shows ¥ and every other region shows $. Only non-"0" regions also reveal the
     * 14-day option.
     */
    private void initView() {
        if (IoTSmart.getShortRegionId().equals("0")) {
            yuan.setText("¥");
        } else {
            yuan.setText("$");
        }
        // A 50dp bar. The top margin equals the status-bar height, so the bar sits just under it
        // in full-screen mode.
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mBaseActivity, 50));
        params.topMargin = StatusBarUtil.getStatusBarHeight(mBaseActivity);

        if (!IoTSmart.getShortRegionId().equals("0")) {
            llStorageFourteen.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the all-day button's space in the row, and recordType
        // stays 2 unless it is clicked.
        llAllDay.setVisibility(View.INVISIBLE);
        rlTitle.setLayoutParams(params);
        tvTitle.setText(R.string.cloud_storage_choose);

        // 请求云存储信息
        requestCloudList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(myBroadcast);
    }

    @OnClick({R.id.ll_storage_one, R.id.ll_left, R.id.tv_effective_way, R.id.ll_storage_three, R.id.ll_storage_seven,
            R.id.ll_storage_fourteen, R.id.ll_storage_thirty, R.id.ll_service_year, R.id.ll_service_month,
            R.id.ll_alarm, R.id.ll_all_day, R.id.ll_immediately, R.id.ll_after, R.id.confirm})
    public void OnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_storage_one:
                // 存储1天
                lifecycle = 1;
                // Highlights the chosen day option and greys the other four, so one storage length
                // looks selected at a time.
                select(llStorageOne);
                noSelect(llStorageThree);
                noSelect(llStorageSeven);
                noSelect(llStorageFourteen);
                noSelect(llStorageThirty);
                break;

            case R.id.ll_storage_three:
                // 存储3天
                lifecycle = 3;
                select(llStorageThree);
                noSelect(llStorageOne);
                noSelect(llStorageSeven);
                noSelect(llStorageFourteen);
                noSelect(llStorageThirty);
                break;

            case R.id.ll_storage_seven:
                // 存储7天
                lifecycle = 7;
                select(llStorageSeven);
                noSelect(llStorageOne);
                noSelect(llStorageThree);
                noSelect(llStorageFourteen);
                noSelect(llStorageThirty);
                break;

            case R.id.ll_storage_fourteen:
                // 存储14天
                lifecycle = 14;
                select(llStorageFourteen);
                noSelect(llStorageOne);
                noSelect(llStorageThree);
                noSelect(llStorageSeven);
                noSelect(llStorageThirty);
                break;

            case R.id.ll_storage_thirty:
                // 存储30天
                lifecycle = 30;
                select(llStorageThirty);
                noSelect(llStorageOne);
                noSelect(llStorageThree);
                noSelect(llStorageSeven);
                noSelect(llStorageFourteen);
                break;

            case R.id.ll_service_year:
                // 年服务
                months = 12;
                select(llServiceYear);
                noSelect(llServiceMonth);
                break;

            case R.id.ll_service_month:
                // 月服务
                months = 1;
                select(llServiceMonth);
                noSelect(llServiceYear);
                break;

            case R.id.ll_alarm:
                // 报警
                recordType = 2;
                select(llAlarm);
                noSelect(llAllDay);
                break;

            case R.id.ll_all_day:
                // 全天候
                recordType = 1;
                select(llAllDay);
                noSelect(llAlarm);
                break;

            // Guarded by the current value, so a click on the already selected mode changes
            // nothing.
            case R.id.ll_immediately:
                // 立即生效
                if (!effectiveWay) {
                    effectiveWay = true;
                    llImmediately.setBackgroundResource(R.drawable.d80_white_45dp);
                    llAfter.setBackgroundResource(R.drawable.f6f_c5c_45dp);
                }
                break;

            case R.id.ll_after:
                // 到期后
                if (effectiveWay) {
                    effectiveWay = false;
                    llImmediately.setBackgroundResource(R.drawable.f6f_c5c_45dp);
                    llAfter.setBackgroundResource(R.drawable.d80_white_45dp);
                }
                break;

            case R.id.tv_effective_way:
                // 生效方式
                showEffectivePromptDialog();
                break;

            // Back also reports RESULT_OK, the same result as after a purchase.
            case R.id.ll_left:
                intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.confirm:
                // An empty price means getPrice has not matched any package yet, so
                // cloudStorageBean would still be null.
                if (TextUtils.isEmpty(tvPrice.getText().toString())) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.cloud_choose_package_failed);
                } else {
                    submitOrder();
                }
                break;
        }
    }

    /**
     * Posts the region id and expects a JSON array of packages. On failure the loader is hidden
     * with no message, and cameraList stays empty, so confirm keeps showing the choose-package
     * toast.
     */
    private void requestCloudList() {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        map.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/packagelist",
                map,
                new KanJiaAbstractObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Each package without "door" in its specification is kept, and getPrice
                        // then prices the default selection (12 months, 1 day, alarm recording).
                        List<KanJiaCloudStorageBean> dataList = JSON.parseArray(data, KanJiaCloudStorageBean.class);
                        // 控制设备云存储
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (!dataList.get(i).getSpecification().contains("door")) {
                                    cameraList.add(dataList.get(i));
                                }
                            }
                            getPrice();
                        }
                        hideLoadingView();
                    }

                    @Override
                    public void onFailure(int httpCode) {
                        hideLoadingView();
                    }
                });

    }

    /**
     * Linear scan for the first package whose months, lifecycle and recordType all equal the
     * fields. With the defaults 12, 1 and 2, it picks the yearly, one-day, alarm package. When
     * nothing matches, cloudStorageBean and the price text keep their previous values.
     */
    private void getPrice() {
        if (cameraList != null && cameraList.size() > 0) {
            for (int i = 0; i < cameraList.size(); i++) {
                // All three fields must match; the effective-way choice plays no part.
                if (cameraList.get(i).getMonths() == months &&
                        cameraList.get(i).getLifecycle() == lifecycle &&
                        cameraList.get(i).getRecordType() == recordType) {
                    // 相同的套餐
                    cloudStorageBean = cameraList.get(i);
                    tvPrice.setText(cloudStorageBean.getPrice());
                    break;
                }
            }
        }
    }

    @BindView(R.id.tv_price)
    TextView tvPrice;

    /**
     * Called after the click handler has updated the selection field, so getPrice sees the new
     * value.
     */
    private void select(LinearLayout linearLayout) {
        linearLayout.setBackgroundResource(R.drawable.d80_white_45dp);
        // 选择的时候 判断使用哪个套餐
        getPrice();
    }

    /**
     * Only restyles the view; it does not touch the price.
     */
    private void noSelect(LinearLayout linearLayout) {
        linearLayout.setBackgroundResource(R.drawable.f6f_c5c_45dp);
    }

    /**
     * Shows an info dialog about the effective modes whose only button dismisses it. It changes no
     * state.
     */
    private void showEffectivePromptDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.effective_dialog)     // 设置dialog布局文件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)                         // 灰度深浅
                .setGravity(Gravity.CENTER)                 // 居中显示
                .show(getSupportFragmentManager());
    }

    /**
     * 接收微信支付结果广播
     */
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("UpdateIpSelectCity onReceive 广播接受者");
            // A result arriving after the screen starts finishing is dropped, so no order query
            // runs on a closing activity.
            if (NewCloudStorageBuyActivity.this.isFinishing()) {
                return;
            }
            if (intent.getAction().equals("wx_pay_success_broadcast")) {
                // A missing extra defaults to 0 and is handled like success, which only starts the
                // server-side status check in requestOrderDetail. Codes other than 0, -1 and -2
                // are ignored.
                int paycallback = intent.getIntExtra("wxpaycode", 0);
                switch (paycallback) {
                    case 0:                    //成功
                        //结算
                        requestOrderDetail();
                        break;
                    case -1:                   //错误
                        ToastUtil.ToastDefult(mBaseActivity, R.string.pay_failed);
                        break;
                    case -2:                   //用户取消
                        ToastUtil.ToastDefult(mBaseActivity, R.string.pay_failed);
                        break;
                }
            }
        }
    }

    /**
     * Builds the order from the matched package plus the device and user data, then posts it. On
     * success the response becomes mOrder and the pay dialog opens. On failure a toast is shown
     * and no order is kept.
     */
    private void submitOrder() {
        showLoadingView();
        String userId = "";
        // The user id is the phone if set, else the email, else the openId.
        if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userPhone)) {
            userId = LoginBusiness.getUserInfo().userPhone;
        } else if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userEmail)) {
            userId = LoginBusiness.getUserInfo().userEmail;
        } else {
            userId = LoginBusiness.getUserInfo().openId;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("commodityName", cloudStorageBean.getCommodityName());
        map.put("commodityCode", cloudStorageBean.getCommodityCode());
        map.put("specification", cloudStorageBean.getSpecification());
        map.put("recordType", cloudStorageBean.getRecordType());
        map.put("price", cloudStorageBean.getPrice());
        map.put("lifecycle", cloudStorageBean.getLifecycle());
        map.put("months", cloudStorageBean.getMonths());
        map.put("userid", userId);
        map.put("iotId", iotId);
        // True for "immediately", false for "after expiry".
        map.put("immediateUse", effectiveWay);
        map.put("product_key", product_key);
        map.put("device_name", product_device_name);
        map.put("regionId", IoTSmart.getShortRegionId());
        map.put("recordDuration", mAlarmRecTime);
        KanJiaAPIGet_Post_Factory.getInstance().post("order/generateCloudStorageOrder",
                map,
                new KanJiaAbstractObserver<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // mOrder is set before the pay dialog opens, because every pay method
                        // reads its order id.
                        mOrder = JSON.parseObject(data, SubmitOrderRespBean.class);
                        hideLoadingView();
                        showPayDialog();
                    }

                    @Override
                    public void onFailure(int httpCode) {
                        hideLoadingView();
                        ToastUtil.ToastDefult(mBaseActivity, R.string.submit_failed);
                    }
                });

    }

    /**
     * The dialog is shown first and then resized: its width is set to the display width and it is
     * anchored to the bottom of the screen.
     */
    private void showPayDialog() {
        NewCloudPayDialog dialog = new NewCloudPayDialog(mBaseActivity);
        dialog.showDialog(0, 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Display d = mBaseActivity.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Display.getWidth gives the full screen width in pixels, making the dialog span the whole
        // bottom edge.
        p.width = d.getWidth();    //宽度设置为屏幕
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Needs mOrder. Sends the order id through RSAUtils.jiami, and the returned signing fields are
     * handed straight to wxpay. The payment outcome arrives later through the Receiver broadcast,
     * not here.
     */
    public void wechatPaySign() {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        // The order id is passed through RSAUtils.jiami rather than sent as is; aliPaySign,
        // paypalPay and requestOrderDetail do the same.
        map.put("orderId", RSAUtils.jiami(mBaseActivity, String.valueOf(mOrder.getOrderId())));
        KanJiaAPIGet_Post_Factory.getInstance().post("pay/cloudStorage/wechatSign",
                map,
                new KanJiaAbstractObserver<String>() {

                    @Override
                    public void onSuccess(String data) {
                        WXPayBean bean = JSON.parseObject(data, WXPayBean.class);
                        wxpay(bean);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailure(int httpCode) {
                        hideLoadingView();
                        ToastUtil.ToastDefult(mBaseActivity, R.string.submit_failed);
                    }
                });
    }

    /**
     * Needs mOrder. The server's response string is used unchanged as the Alipay order info for
     * alipay.
     */
    public void aliPaySign() {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", RSAUtils.jiami(mBaseActivity, String.valueOf(mOrder.getOrderId())));
        KanJiaAPIGet_Post_Factory.getInstance().post("pay/cloudStorage/aliSign",
                map,
                new KanJiaAbstractObserver<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // alipay returns at once after starting its thread, so the loader is
                        // hidden while payment is still in progress.
                        alipay(data);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailure(int httpCode) {
                        hideLoadingView();
                        ToastUtil.ToastDefult(mBaseActivity, R.string.submit_failed);
                    }
                });
    }

    /**
     * Opens the payment page in a web view with the encoded order id as a query parameter. No
     * status polling starts from here.
     */
    public void paypalPay() {
        String url = "https://global.example/paypal?orderId=" + URLEncoder.encode(RSAUtils.jiami(mBaseActivity, mOrder.getOrderId()));
        BaseWebViewActivity.startAct(mBaseActivity, url, "Paypal");
    }

    /**
     * 微信支付
     */
    private void wxpay(WXPayBean payBean) {

        // prepayId, nonceStr, timeStamp and sign come from the server's response. The app id,
        // partner id and the fixed package value are set locally.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = payBean.getPrepay_id();//预支付交易会话ID
        request.nonceStr = payBean.getNonce_str();//随机字符串
        request.timeStamp = payBean.getTimeStamp();//时间戳
        request.packageValue = "Sign=WXPay";//扩展字段，暂填写固定值Sign=WXPay
        request.sign = payBean.getSign();//签名
        // The app is registered with the same id as in onCreate and in the request before sending
        // it.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(request);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * posted to mHandler to reach the main thread.
     */
    private void alipay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mBaseActivity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The map travels in msg.obj, and SDK_PAY_FLAG tells handleMessage how to cast it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // A new thread for each payment attempt.
        payThread.start();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may show
     * toasts and start requestOrderDetail.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" starts the server check; "8000" just shows a confirming message,
                    // and any other status counts as failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //支付成功
                        requestOrderDetail();
                    } else if (TextUtils.equals(resultStatus, "8000")) {//处理中
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                        ToastUtil.ToastDefult(mBaseActivity, R.string.pay_confirming);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtil.ToastDefult(mBaseActivity, R.string.pay_failed);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Counts pending answers from requestOrderDetail. It is reset to 0 after giving up or on a
     * failed status, but not on success, since the activity then finishes.
     */
    private int queryNum = 0;

    /**
     * Asks the server for the payment status of mOrder and re-posts at once, with no delay, while
     * it is pending. The screen closes with RESULT_OK on success, after too many pending answers,
     * or when the request itself fails.
     */
    private void requestOrderDetail() {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", RSAUtils.jiami(mBaseActivity, mOrder.getOrderId()));
        KanJiaAPIGet_Post_Factory.getInstance().post("order/cloudOrderDetail",
                map,
                new KanJiaAbstractObserver<String>() {

                    @Override
                    public void onSuccess(String data) {
                        KanJiaCloudStorageDetailBean storageDetailBean = JSON.parseObject(data, KanJiaCloudStorageDetailBean.class);
                        // Status 1 is paid, 0 and 2 are treated as still pending, and any other
                        // value is a failure that leaves the screen open.
                        if (storageDetailBean.getPayStatus() == 1) {//支付成功
                            // 通知首页刷新列表
                            ChannelManager.getInstance().notify("/_thing/cloud", iotId);
                            hideLoadingView();
                            ToastUtil.ToastDefult(mBaseActivity, R.string.buy_success);
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (storageDetailBean.getPayStatus() == 0
                                || storageDetailBean.getPayStatus() == 2) {
                            // The counter rises before the check: answers 1 to 10 each trigger
                            // another query, and answer 11 gives up, so at most 11 queries are
                            // sent.
                            queryNum++;
                            LogUtil.e("进来几次");
                            if (queryNum <= 10) {
                                requestOrderDetail();//最多10次查询支付结果
                            } else {
                                hideLoadingView();
                                queryNum = 0;
                                ToastUtil.ToastDefult(mBaseActivity, R.string.buy_confirming);
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();

                            }
                        } else {
                            // A failed status stays on this screen so the user can try again, and
                            // the counter restarts from 0.
                            queryNum = 0;
                            hideLoadingView();
                            ToastUtil.ToastDefult(mBaseActivity, R.string.buy_failed);
                        }
                    }

                    // A network failure still closes with RESULT_OK and the confirming message,
                    // leaving the order status to be checked elsewhere.
                    @Override
                    public void onFailure(int httpCode) {
                        hideLoadingView();
                        ToastUtil.ToastDefult(mBaseActivity, R.string.pay_confirming);
                        //返回重新查看云服务订单状态
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }
}
