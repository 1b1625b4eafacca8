/*
 * Shows one SIM card's status and the recharge products the server offers for it, lets the user
 * pick one product and a payment method, then creates an order and pays through WeChat or Alipay,
 * or claims a zero-price package directly. The product list is fetched once and split in two: free
 * or continuous-period items go to the special grid, everything else to the regular grid.
 * Selection state (clickList plus each adapter's click position), payMethod and the created order
 * mOrder are shared fields that the confirm path reads in turn: submitOrder, then a sign request,
 * then the payment SDK. Payment results come back through mHandler for Alipay and through the
 * registered broadcast receiver for WeChat. Both lead to order polling that ends with RESULT_OK
 * for the caller.
 */
package com.bramerel.kanjia.ui.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.OrderDetailBean;
import com.bramerel.kanjia.bean.SubmitOrderRespBean;
import com.bramerel.kanjia.bean.WXPayBean;
import com.bramerel.kanjia.bean.bwae.BwaeTerminalProductBean;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PayResult;
import com.bramerel.kanjia.tool.RSAUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.adapter.BwaeRechargeAdapter;
import com.bramerel.kanjia.ui.adapter.TeshuRechargeAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.widget.FixedGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The confirm button, the sign requests and the result handlers all read the selection, payment
 * method and order state kept in these fields, so each step sees what the previous one stored.
 */
public class FlowRechargeActivity extends BaseActivity {
    /**
     * Message code the Alipay worker thread uses for its result; handleMessage ignores every other
     * code.
     */
    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.img_yys)
    ImageView imgYys;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.ll_click_copy)
    LinearLayout copy;
    @BindView(R.id.tv_card_status)
    TextView tvCardStatus;
    @BindView(R.id.lv_teshu)
    FixedGridView lvTeshu;
    @BindView(R.id.lv_recharge)
    FixedGridView lvRecharge;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    /**
     * Regular data packages for lvRecharge; replaced by the parsed server list, then stripped of
     * the free and continuous-period items, which move into teshuList.
     */
    private List<BwaeTerminalProductBean> mList = new ArrayList<>();
    private BwaeRechargeAdapter adapter;
    private String iotId, deviceName, cardNumber;
    private int cardshop = 0;
    private String mCardStatus = "";
    @BindView(R.id.rl_click_wechat)
    RelativeLayout rlClickWechat;
    @BindView(R.id.rl_click_alipay)
    RelativeLayout rlClickAlipay;
    @BindView(R.id.img_weixin_check)
    ImageView imgWeixinCheck;
    @BindView(R.id.img_ali_check)
    ImageView imgAliCheck;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    private IWXAPI wxApi;
    private Receiver myBroadcast;
    //付款方式：1：微信，2：支付宝
    private int payMethod = 2;
    /**
     * When launched with 1, the back button and the title back arrow open KanJiaMain on its device
     * page instead of only finishing this screen.
     */
    private int flag = 0;
    private String product_device_name, product_key;
    /**
     * Special items (price "0" or continuous-period) shown in lvTeshu, kept in the server's
     * original relative order.
     */
    private List<BwaeTerminalProductBean> teshuList = new ArrayList<>();
    private int clickList = 0; //0:流量包, other:特权
    private TeshuRechargeAdapter teshuRechargeAdapter;
    /**
     * Set by the generateOrder callback; every sign request and requestOrderDetail read its order
     * id, so none of them may run before an order exists.
     */
    private SubmitOrderRespBean mOrder;  //下单成功订单信息
    private int wechatPeriod = 0;

    /**
     * Packs every argument into extras read back by initData and starts this screen for result
     * code 1001; the caller receives RESULT_OK only after a payment is confirmed as paid.
     */
    public static void startAct(Activity mActivity, String iotId, String deviceName, String cardNumber, int cardshop,
                                String product_key, String product_device_name, String mCardStatus, int flag) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("card_number", cardNumber);
        intent.putExtra("cardStatus", mCardStatus);
        intent.putExtra("cardshop", cardshop);
        intent.putExtra("product_key", product_key);
        intent.putExtra("product_device_name", product_device_name);
        intent.putExtra("flag", flag);
        intent.setClass(mActivity, FlowRechargeActivity.class);
        mActivity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_recharge);
        ButterKnife.bind(this);
        // The API object is created here; wxpay registers the app id on it right before each send.
        wxApi = WXAPIFactory.createWXAPI(FlowRechargeActivity.this, "WX_APP_ID_PLACEHOLDER");
        myBroadcast = new FlowRechargeActivity.Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_success_broadcast");
        // From API 26 the flags overload registers the receiver as not exported; older releases
        // lack that overload and use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(myBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadcast, filter);
        }

        // initData must run first because initView reads cardNumber, deviceName and mCardStatus
        // and then starts the product request.
        initData();
        initView();

    }

    private void initView() {
        tvTitle.setText(R.string.flow_recharge);
        tvCardNumber.setText(cardNumber);

        if (TextUtils.isEmpty(deviceName)) {
            tvDeviceName.setVisibility(View.GONE);
        } else {
            tvDeviceName.setVisibility(View.VISIBLE);
            tvDeviceName.setText(deviceName);
        }
        // Util.getOperator codes 1, 2 and 3 each pick an operator icon; any other code hides the
        // icon.
        int type = Util.getOperator(cardNumber);
        switch (type) {
            case 1:
                //电信
                imgYys.setBackgroundResource(R.drawable.dianxin);
                break;
            case 2:
                //移动
                imgYys.setBackgroundResource(R.drawable.yidong);
                break;
            case 3:
                //联通
                imgYys.setBackgroundResource(R.drawable.liantong);
                break;
            default:
                imgYys.setVisibility(View.GONE);
                break;
        }

        // A transparent selector leaves the selected-item highlight to the adapters' click
        // position.
        lvTeshu.setSelector(new ColorDrawable(0));
        lvRecharge.setSelector(new ColorDrawable(0));
        teshuRechargeAdapter = new TeshuRechargeAdapter(mBaseActivity, teshuList);
        lvTeshu.setAdapter(teshuRechargeAdapter);
        lvTeshu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting here clears the regular grid's selection with -1, so only one product
                // in the two grids is highlighted at a time.
                teshuRechargeAdapter.setClickPosition(position);
                adapter.setClickPosition(-1);
                // Prices arrive as strings in cents and only the first price entry is used; for
                // example "1000" gives 10.0 and shows "10", while "990" gives 9.9 and shows "9.9".
                double price = Double.valueOf(teshuList.get(position).getPriceInfos().get(0).getPrice()) / 100;
                if (isInt(price)) {
                    int p = (int) Math.round(price);
                    tvPrice.setText("" + p);
                } else {
                    tvPrice.setText("" + price);
                }
                // Tells the confirm handler and submitOrder to read the selected item from
                // teshuList.
                clickList = 1;
                // A price of exactly "0" turns the button into a free claim, which confirm routes
                // to freeReceive instead of submitOrder.
                if (teshuList.get(position).getPriceInfos().get(0).getPrice().equals("0")) {
                    confirm.setText(R.string.free_receive);
                } else {
                    confirm.setText(R.string.pay_now);
                }
                // The continuous-period item hides WeChat when wechatPeriod is 0 and forces
                // payMethod 2. Otherwise the WeChat row is shown again and Alipay (payMethod 2) is
                // checked.
                if (teshuList.get(position).getIsPeriod() == 1) {  //连续包年卡
                    if (teshuList.get(position).getWechatPeriod() == 0) { //暂不支持微信支付
                        rlClickWechat.setVisibility(View.GONE);
                        payMethod = 2;
                        imgWeixinCheck.setBackgroundResource(R.drawable.check_no);
                        imgAliCheck.setBackgroundResource(R.drawable.check_yes);
                    } else {
                        wechatPeriod = teshuList.get(position).getWechatPeriod();
                        rlClickWechat.setVisibility(View.VISIBLE);
                        payMethod = 2;
                        imgWeixinCheck.setBackgroundResource(R.drawable.check_no);
                        imgAliCheck.setBackgroundResource(R.drawable.check_yes);
                    }

                } else {
                    // A non-period special item only shows the WeChat row again; payMethod keeps
                    // whatever was chosen before.
                    rlClickWechat.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter = new BwaeRechargeAdapter(mBaseActivity, mList);
        lvRecharge.setAdapter(adapter);
        lvRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirror of the special-grid handler: selects here, clears the special selection
                // and sets clickList to 0.
                adapter.setClickPosition(position);
                teshuRechargeAdapter.setClickPosition(-1);
                double price = Double.valueOf(mList.get(position).getPriceInfos().get(0).getPrice()) / 100;
                if (isInt(price)) {
                    int p = (int) Math.round(price);
                    tvPrice.setText("" + p);
                } else {
                    tvPrice.setText("" + price);
                }
                clickList = 0;
                if (mList.get(position).getPriceInfos().get(0).getPrice().equals("0")) {
                    confirm.setText(R.string.free_receive);
                } else {
                    confirm.setText(R.string.pay_now);
                }
                // Regular packages always allow WeChat, so the row hidden by a period item comes
                // back.
                rlClickWechat.setVisibility(View.VISIBLE);
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the card number as plain text to the system clipboard and confirms with a
                // toast.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", cardNumber);
                myClipboard.setPrimaryClip(myClip);
                if (myClipboard.hasPrimaryClip()) {
                    myClipboard.getPrimaryClip().getItemAt(0).getText();
                }
                ToastUtil.ToastDefult(mBaseActivity, R.string.copy_succeeded);
            }
        });
        // The cardStatus extra must be present because equals is called on it; "USING" is green,
        // "STOP" or "EXHAUSTED" shows deactivated, "DESTROYED" shows canceled, and any other value
        // shows waiting for activation.
        if (mCardStatus.equals("USING")) { //正常
            tvCardStatus.setBackgroundResource(R.drawable.green_00e_12dp);
            tvCardStatus.setText(R.string.normal);
        } else if (mCardStatus.equals("STOP") || mCardStatus.equals("EXHAUSTED")) { //停用
            tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
            tvCardStatus.setText(R.string.deactivate);
        } else if (mCardStatus.equals("DESTROYED")) { //注销
            tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
            tvCardStatus.setText(R.string.canceled);
        } else { //待激活
            tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
            tvCardStatus.setText(R.string.wait_activated);
        }

        // Started only after both adapters exist, since the response callback notifies them and
        // sets their click positions.
        requestTerminalRequest();
    }

    /**
     * True only when the value equals its rounded value exactly, because no nonzero difference is
     * smaller than Double.MIN_VALUE: 15.0 gives true, 19.9 gives false.
     */
    private boolean isInt(double value) {
        return Math.abs(value - Math.round(value)) < Double.MIN_VALUE;
    }

    private void requestTerminalRequest() {
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("iccid", cardNumber);
        params.put("cardshop", cardshop);
        // Posts the card's iccid and cardshop; the result string is a JSON array of
        // BwaeTerminalProductBean.
        KanJiaAPIGet_Post_Factory.getInstance().post("card/products", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                mList = JSON.parseArray(result, BwaeTerminalProductBean.class);
                hideLoadingView();
                // Walks backwards so remove(i) never shifts an index not yet visited, and add(0,
                // …) keeps the original order; for [A(10), B(0), C(period)], C then B move, giving
                // teshuList [B, C] and mList [A].
                for (int i = mList.size() - 1; i >= 0; i--) {
                    if (mList.get(i).getPriceInfos().get(0).getPrice().equals("0") || mList.get(i).getIsPeriod() == 1) { //0元领取
                        teshuList.add(0, mList.get(i));
                        mList.remove(i);
                    }
                }

                // Preselects the first recommended special item; if none is recommended, the
                // adapter keeps its own default position.
                if (teshuList.size() > 0) {
                    lvTeshu.setVisibility(View.VISIBLE);
                    teshuRechargeAdapter.notifyList(teshuList);
                    for (int i = 0; i < teshuList.size(); i++) {
                        if (teshuList.get(i).isRecommend()) {
                            teshuRechargeAdapter.setClickPosition(i);
                            break;
                        }
                    }

                }

                adapter.notifyList(mList);
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isRecommend()) {
                        // When special items exist, the recommended regular item is not
                        // highlighted, so the special grid holds the initial selection.
                        if (teshuList.size() > 0) {
                            adapter.setClickPosition(-1);
                        } else {
                            adapter.setClickPosition(i);
                        }
                        break;
                    }
                }
                // The initial selection list follows the same rule: special items win whenever
                // there is at least one.
                if (teshuList.size() > 0) {
                    clickList = 1;
                } else {
                    clickList = 0;
                }

                if (clickList == 0) {
                    // no products at all: nothing to preselect
                    if (mList.size() > 0) {
                        if (mList.get(adapter.getClickPosition()).getPriceInfos().get(0).getPrice().equals("0")) {
                            confirm.setText(R.string.free_receive);
                        } else {
                            confirm.setText(R.string.pay_now);
                        }
                        double price = Double.valueOf(mList.get(adapter.getClickPosition()).getPriceInfos().get(0).getPrice()) / 100;
                        if (isInt(price)) {
                            int p = (int) Math.round(price);
                            tvPrice.setText("" + p);
                        } else {
                            tvPrice.setText("" + price);
                        }
                    }
                } else {
                    // Reads the special adapter's current click position, so the button text and
                    // price match whichever item it highlighted.
                    if (teshuList.get(teshuRechargeAdapter.getClickPosition()).getPriceInfos().get(0).getPrice().equals("0")) {
                        confirm.setText(R.string.free_receive);
                    } else {
                        confirm.setText(R.string.pay_now);
                    }
                    double price = Double.valueOf(teshuList.get(teshuRechargeAdapter.getClickPosition()).getPriceInfos().get(0).getPrice()) / 100;
                    if (isInt(price)) {
                        int p = (int) Math.round(price);
                        tvPrice.setText("" + p);
                    } else {
                        tvPrice.setText("" + price);
                    }
                }

                // Only the preselected special item is checked here. A continuous-period item with
                // wechatPeriod 0 hides the WeChat row and forces Alipay, so confirm cannot send a
                // WeChat sign request for it.
                if (teshuList.size() > 0) {
                    if (teshuList.get(teshuRechargeAdapter.getClickPosition()).getIsPeriod() == 1) {  //连续包年卡
                        if (teshuList.get(teshuRechargeAdapter.getClickPosition()).getWechatPeriod() == 0) {
                            wechatPeriod = teshuList.get(teshuRechargeAdapter.getClickPosition()).getWechatPeriod();
                            rlClickWechat.setVisibility(View.GONE);
                            payMethod = 2;
                            imgWeixinCheck.setBackgroundResource(R.drawable.check_no);
                            imgAliCheck.setBackgroundResource(R.drawable.check_yes);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errcode) {
                // On failure both grids stay empty and confirm does nothing for clickList 0,
                // because mList is empty.
                hideLoadingView();
            }
        });
    }


    /**
     * Extras written by startAct; missing int extras default to 0, so cardshop 0 and flag 0 apply.
     */
    private void initData() {
        product_device_name = getIntent().getStringExtra("product_device_name");
        product_key = getIntent().getStringExtra("product_key");
        iotId = getIntent().getStringExtra("iotId");
        deviceName = getIntent().getStringExtra("device_name");
        cardNumber = getIntent().getStringExtra("card_number");
        cardshop = getIntent().getIntExtra("cardshop", 0);
        mCardStatus = getIntent().getStringExtra("cardStatus");
        flag = getIntent().getIntExtra("flag", 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver no longer gets pay broadcasts
        // after this screen is destroyed.
        unregisterReceiver(myBroadcast);
    }

    /**
     * Back arrow, confirm and the two payment rows; the rows flip payMethod between 1 (WeChat) and
     * 2 (Alipay) and swap the check images.
     */
    @OnClick({R.id.ll_left, R.id.confirm, R.id.rl_click_wechat, R.id.rl_click_alipay})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // Same back behaviour as onKeyDown: flag 1 returns to the main screen's device
                // page.
                if (flag == 1) {
                    KanJiaMain.startAct(mBaseActivity, "device");
                } else {
                    finish();
                }

                break;
            case R.id.rl_click_alipay:
                payMethod = 2;
                imgWeixinCheck.setBackgroundResource(R.drawable.check_no);
                imgAliCheck.setBackgroundResource(R.drawable.check_yes);
                break;
            case R.id.rl_click_wechat:
                payMethod = 1;
                imgWeixinCheck.setBackgroundResource(R.drawable.check_yes);
                imgAliCheck.setBackgroundResource(R.drawable.check_no);
                break;

            case R.id.confirm:
                // Regular selection: an empty list does nothing, otherwise an order is created;
                // special selection: price "0" claims for free and any other price creates an
                // order.
                if (clickList == 0) {
                    if (mList == null || mList.size() <= 0) {
                        return;
                    }
                    submitOrder();
                } else if (teshuList != null && teshuList.size() > 0) {
                    if (teshuList.get(teshuRechargeAdapter.getClickPosition()).getPriceInfos().get(0).getPrice().equals("0")) { //0元领取
                        freeReceive();
                    } else {  //付费
                        submitOrder();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == 1) {
                KanJiaMain.startAct(mBaseActivity, "device");
            } else {
                finish();
            }

        }
        // Returns false, so the key event is not reported as consumed.
        return false;
    }

    /**
     * Shows a PayDialog for cardshop, closable by tapping outside or by back, pinned to the bottom
     * and stretched to the full display width.
     */
    private void showPayDialog() {
        PayDialog payDialog = new PayDialog(mBaseActivity, cardshop);
        payDialog.showDialog(0, 0);
        payDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        payDialog.setCancelable(true);

        Display d = mBaseActivity.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = payDialog.getWindow().getAttributes();
        params.width = d.getWidth();

        payDialog.getWindow().setGravity(Gravity.BOTTOM);
        payDialog.getWindow().setAttributes(params);

    }

    /**
     * Asks the server for WeChat pay parameters for mOrder; the loading view shown since
     * submitOrder stays up until this call answers.
     */
    public void wechatPaySign() {
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        // The order id is passed through RSAUtils.jiami before sending, as in every order-id
        // request here.
        params.put("orderId", RSAUtils.jiami(mBaseActivity, String.valueOf(mOrder.getOrderId())));
        params.put("cardshop", cardshop);
        KanJiaAPIGet_Post_Factory.getInstance().post("pay/wechatSign", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed into WXPayBean and handed straight to the WeChat SDK
                // through wxpay.
                WXPayBean wxPayBean = JSON.parseObject(result, WXPayBean.class);
                wxpay(wxPayBean);
                hideLoadingView();

            }

            @Override
            public void onFailure(int errcode) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.submit_failed);
            }
        });

    }

    /**
     * Gets an Alipay order string for a one-off purchase and starts the Alipay SDK with it.
     */
    public void aliPaySign() {
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", RSAUtils.jiami(mBaseActivity, String.valueOf(mOrder.getOrderId())));
        params.put("cardshop", cardshop);
        KanJiaAPIGet_Post_Factory.getInstance().post("pay/aliSign", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                alipay(result);
                hideLoadingView();

            }

            @Override
            public void onFailure(int errcode) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.submit_failed);
            }
        });

    }

    /**
     * Same flow as aliPaySign but calls pay/aliSignPeriod; submitOrder picks it when the item's
     * isPeriod is 1 and Alipay is chosen.
     */
    public void aliPaySignPeriod() {
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", RSAUtils.jiami(mBaseActivity, String.valueOf(mOrder.getOrderId())));
        params.put("cardshop", cardshop);
        KanJiaAPIGet_Post_Factory.getInstance().post("pay/aliSignPeriod", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                alipay(result);
                hideLoadingView();

            }

            @Override
            public void onFailure(int errcode) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.submit_failed);
            }
        });

    }

    /**
     * Builds the pay request from the server's prepay id, nonce, timestamp and sign plus fixed app
     * and partner ids; the outcome is expected later as the broadcast that Receiver handles.
     */
    private void wxpay(WXPayBean wxPayBean) {
        PayReq req = new PayReq();
        req.appId = "WX_APP_ID_PLACEHOLDER";
        req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
        req.prepayId = wxPayBean.getPrepay_id();
        req.nonceStr = wxPayBean.getNonce_str();
        req.timeStamp = wxPayBean.getTimeStamp();
        // "Sign=WXPay" is the fixed package value the WeChat SDK uses for app payments.
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayBean.getSign();
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        wxApi.sendReq(req);
    }

    /**
     * Runs PayTask.payV2 on a new thread because it blocks until the Alipay flow ends, then posts
     * the result map to mHandler for handling on the thread that created it.
     */
    private void alipay(String orderinfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mBaseActivity);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation on the activity's thread, so handleMessage and the
     * polling runnables it schedules run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status "9000" is only the client's view; the server order status is then
                        // polled to confirm the payment.
                        requestOrderDetail();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000" gets the confirming message, and every other status is reported
                        // as failed; neither path polls the order.
                        ToastUtil.ToastDefult(mBaseActivity, R.string.pay_confirming);
                    } else {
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
     * Counts consecutive unpaid answers from order/orderDetail; reset when polling ends without
     * success.
     */
    private int queryNum = 0;

    /**
     * Polls the order until the server reports payStatus 1 (paid), a status other than 0, 1 or 2
     * (failed), or too many 0 or 2 answers in a row.
     */
    private void requestOrderDetail() {
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", RSAUtils.jiami(mBaseActivity, (mOrder.getOrderId())));
        KanJiaAPIGet_Post_Factory.getInstance().post("order/orderDetail", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                OrderDetailBean detailBean = JSON.parseObject(result, OrderDetailBean.class);
                if (detailBean.getPayStatus() == 1) { //已支付
                    hideLoadingView();
                    ToastUtil.ToastDefult(mBaseActivity, R.string.recharge_success);
                    // Tells other screens listening on "dev/state" that a device state changed,
                    // then returns RESULT_OK to the caller and closes.
                    ChannelManager.getInstance().notify("dev/state", "add");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (detailBean.getPayStatus() == 0 || detailBean.getPayStatus() == 2) {
                    LogUtil.e("进来几次");
                    // Incremented before the check, so answers 1 to 10 each schedule another try
                    // 1000 ms later, and the 11th gives up with the confirming message after about
                    // 10 seconds.
                    queryNum++;
                    if (queryNum <= 10) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestOrderDetail();
                            }
                        }, 1000);
                    } else {
                        hideLoadingView();
                        queryNum = 0;
                        ToastUtil.ToastDefult(mBaseActivity, R.string.pay_confirming);
                        finish();
                    }

                } else {
                    // Any other payStatus is treated as a failed recharge; the screen stays open
                    // so the user can try again.
                    queryNum = 0;
                    hideLoadingView();
                    ToastUtil.ToastDefult(mBaseActivity, R.string.recharge_failed);
                }
            }

            @Override
            public void onFailure(int errcode) {
                // A failed request does not retry; it shows the confirming message and closes the
                // screen without RESULT_OK.
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.pay_confirming);
                finish();
            }
        });
    }

    //广播接收者
    private class Receiver extends BroadcastReceiver {
        /**
         * Handles the WeChat result broadcast: code 0 polls the order, -1 and -2 show failure; a
         * missing extra reads as 0 and is handled like code 0.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored once the screen is finishing, so no toast or poll starts for a closing
            // activity.
            if (isFinishing()) {
                return;
            }
            LogUtil.e("UpdateIpSelectCity onReceive 广播接受者");
            String action = intent.getAction();
            if (action.equals("wx_pay_success_broadcast")) {
                int wxPayInt = intent.getIntExtra("wxpaycode", 0);
                if (wxPayInt == -2) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.pay_failed);
                } else if (wxPayInt == -1) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.pay_failed);
                } else if (wxPayInt == 0) {
                    requestOrderDetail();
                }
            }
        }
    }

    /**
     * Creates a server order for the selected product and chains straight into the sign request
     * for the chosen payment method.
     */
    private void submitOrder() {
        showLoadingView();
        String userIds = "";
        // The user id is the phone number if set, else the email, else the openId.
        if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userPhone)) {
            userIds = LoginBusiness.getUserInfo().userPhone;
        } else if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userEmail)) {
            userIds = LoginBusiness.getUserInfo().userEmail;
        } else {
            userIds = LoginBusiness.getUserInfo().openId;
        }
        BwaeTerminalProductBean bean;
        // clickList decides which list and adapter position give the product; the position must be
        // valid for that list.
        if (clickList == 0) { //流量包价格
            bean = mList.get(adapter.getClickPosition());
        } else { //特权价格
            bean = teshuList.get(teshuRechargeAdapter.getClickPosition());
        }
        // Cents become a two-decimal string: "1990" gives 19.9 and is sent as "19.90".
        double price = Double.valueOf(bean.getPriceInfos().get(0).getPrice()) / 100;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        HashMap<String, Object> params = new HashMap<>();
        params.put("cardshop", cardshop);
        params.put("goodsId", bean.getGoodsId());
        params.put("serviceName", bean.getServiceName());
        params.put("serviceType", bean.getServiceType());
        params.put("priceId", bean.getPriceInfos().get(0).getPriceId());
        params.put("spec", bean.getPriceInfos().get(0).getSpec());
        params.put("specUnit", bean.getPriceInfos().get(0).getSpecUnit());
        params.put("price", "" + df.format(price));
        params.put("userid", userIds);
        params.put("iccid", cardNumber);
        params.put("product_key", product_key);
        params.put("device_name", product_device_name);

        KanJiaAPIGet_Post_Factory.getInstance().post("order/generateOrder", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                // Stored before signing because every sign call and the later order polling read
                // its order id.
                mOrder = JSON.parseObject(result, SubmitOrderRespBean.class);
                if (payMethod == 1) {  //微信支付
                    wechatPaySign();
                } else { //支付宝支付
                    // Only Alipay distinguishes period items; WeChat always uses the same sign
                    // endpoint.
                    if (bean.getIsPeriod() == 1) {  //连续包年卡
                        aliPaySignPeriod();
                    } else {
                        aliPaySign();
                    }

                }
            }

            @Override
            public void onFailure(int errcode) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.submit_failed);
            }
        });
    }

    /**
     * Claims a zero-price special package with the same parameters an order would carry, but posts
     * them to card/receiveSimPkg and skips any payment.
     */
    private void freeReceive() {
        showLoadingView();
        String userIds = "";
        if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userPhone)) {
            userIds = LoginBusiness.getUserInfo().userPhone;
        } else if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userEmail)) {
            userIds = LoginBusiness.getUserInfo().userEmail;
        } else {
            userIds = LoginBusiness.getUserInfo().openId;
        }
        BwaeTerminalProductBean bean = teshuList.get(teshuRechargeAdapter.getClickPosition());
        double price = Double.valueOf(bean.getPriceInfos().get(0).getPrice()) / 100;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        HashMap<String, Object> params = new HashMap<>();
        params.put("cardshop", cardshop);
        params.put("goodsId", bean.getGoodsId());
        params.put("serviceName", bean.getServiceName());
        params.put("serviceType", bean.getServiceType());
        params.put("priceId", bean.getPriceInfos().get(0).getPriceId());
        params.put("spec", bean.getPriceInfos().get(0).getSpec());
        params.put("specUnit", bean.getPriceInfos().get(0).getSpecUnit());
        params.put("price", "" + df.format(price));
        params.put("userid", userIds);
        params.put("iccid", cardNumber);
        params.put("product_key", product_key);
        params.put("device_name", product_device_name);

        KanJiaAPIGet_Post_Factory.getInstance().post("card/receiveSimPkg", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoadingView();
                // On success opens FlowReceive with the package's service name; this screen stays
                // in the back stack.
                FlowReceive.startAct(mBaseActivity, bean.getServiceName());
            }

            @Override
            public void onFailure(int errcode) {
                hideLoadingView();
                // Codes -1, -2 and -3 each have their own message; any other failure code only
                // hides the loading view.
                if (errcode == -1) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);  //参数校验失败
                } else if (errcode == -2) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.not_support); //终端不支持的业务
                } else if (errcode == -3) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.cannot_repeat); //不可重复领取
                }
            }
        });
    }
}
