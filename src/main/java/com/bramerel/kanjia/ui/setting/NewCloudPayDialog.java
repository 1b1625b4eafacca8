/*
 * A bottom dialog offering payment methods picked by the IoTSmart short region id, which hands the
 * chosen method back to the owning NewCloudStorageBuyActivity. onCreate shows WeChat and Alipay
 * only for region "0" and PayPal only for other regions, and all three views share one click
 * handler. onClick closes the dialog and then calls the matching wechatPaySign, aliPaySign or
 * paypalPay on the activity.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.widget.BaseDialogInBottom;

/**
 * Payment choice for a cloud storage order of NewCloudStorageBuyActivity: WeChat Pay or Alipay in
 * region "0", where prices are in yuan, and PayPal elsewhere. Like CloudPayDialog, WeChat needs
 * the WeChat app, and the dialog closes before the payment starts.
 */
public class NewCloudPayDialog extends BaseDialogInBottom implements View.OnClickListener {

    private final NewCloudStorageBuyActivity activity;

    /** The context must be a NewCloudStorageBuyActivity. */
    public NewCloudPayDialog(Context context) {
        super(context);
        // Any other kind of Context makes this cast throw ClassCastException.
        this.activity = (NewCloudStorageBuyActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_pay_dialog);
        // Only one group of options is visible at a time, because PayPal's visibility is the
        // opposite of the other two.
        boolean yuan = IoTSmart.getShortRegionId().equals("0");
        findViewById(R.id.tv_click_wechat).setVisibility(yuan ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_click_ali).setVisibility(yuan ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_click_paypal).setVisibility(yuan ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_click_wechat).setOnClickListener(this);
        findViewById(R.id.tv_click_ali).setOnClickListener(this);
        findViewById(R.id.tv_click_paypal).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_wechat:
                // If WeChat is not installed, the dialog stays open with a toast so another method
                // can still be chosen.
                if (Util.isWeixinAvilible(activity)) {
                    dismiss();
                    activity.wechatPaySign();
                } else {
                    ToastUtil.ToastDefult(activity, R.string.wechat_no_install);
                }
                break;
            case R.id.tv_click_ali:
                dismiss();
                activity.aliPaySign();
                break;
            case R.id.tv_click_paypal:
                dismiss();
                activity.paypalPay();
                break;
            default:
                break;
        }
    }
}
