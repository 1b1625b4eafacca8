/*
 * A bottom dialog that lets the user pay with WeChat or Alipay inside CloudStorageBuyActivity. It
 * inflates the pay layout, listens on both choices and hands the choice back to the activity's
 * matching signing method.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.widget.BaseDialogInBottom;

public class CloudPayDialog extends BaseDialogInBottom implements View.OnClickListener {

    private View view;
    private Context context;
    private LinearLayout tv_click_wechat;
    private LinearLayout tv_click_ali;

    private CloudStorageBuyActivity activity;

    public CloudPayDialog(Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException unless the dialog is created with a
        // CloudStorageBuyActivity as its context.
        this.activity = (CloudStorageBuyActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(context).inflate(R.layout.pay_dialog, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        tv_click_wechat = (LinearLayout) view.findViewById(R.id.tv_click_wechat);
        tv_click_ali = (LinearLayout) view.findViewById(R.id.tv_click_ali);
        tv_click_wechat.setOnClickListener(this);
        tv_click_ali.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_wechat://微信支付

                // When WeChat is missing, the dialog stays open and only a toast is shown, so the
                // user can still pick Alipay.
                if (Util.isWeixinAvilible(context)) {
                    dismiss();
                    activity.wechatPaySign();
                } else {
                    ToastUtil.ToastDefult(context, R.string.wechat_no_install);
                }

                break;
            case R.id.tv_click_ali://支付宝支付
                // Alipay is not checked for, so this choice always closes the dialog and starts
                // signing.
                dismiss();
                activity.aliPaySign();
                break;
            default:
                break;
        }
    }
}
