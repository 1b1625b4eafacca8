/*
 * Shows a bottom dialog with two payment choices for FlowRechargeActivity. Tapping either choice
 * closes the dialog and calls the activity's matching pay-sign method, so the dialog must be
 * created with that activity as its context.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.BaseDialogInBottom;

public class PayDialog extends BaseDialogInBottom implements View.OnClickListener {
    private View view;
    private Context context;
    private LinearLayout tv_click_wechat;
    private LinearLayout tv_click_ali;
    private int cardshop;
    private FlowRechargeActivity activity;
    public PayDialog(Context context,int cardshop) {
        super(context);
        this.context = context;
        this.cardshop = cardshop;
        // The cast fails with a ClassCastException if the context is anything other than a
        // FlowRechargeActivity.
        activity = (FlowRechargeActivity) context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(context).inflate(R.layout.pay_dialog, null);
        setContentView(view);
        initView();
    }
    private void initView() {
        // Both ids must exist in pay_dialog; otherwise findViewById returns null and the
        // setOnClickListener calls below throw.
        tv_click_wechat = (LinearLayout) view.findViewById(R.id.tv_click_wechat);
        tv_click_ali = (LinearLayout) view.findViewById(R.id.tv_click_ali);
        tv_click_wechat.setOnClickListener(this);
        tv_click_ali.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_wechat:
                // The dialog is dismissed before the activity starts payment, so it is off screen
                // whichever payment flow follows.
                dismiss();
                activity.wechatPaySign();
                break;
            case R.id.tv_click_ali:
                dismiss();
                activity.aliPaySign();
                break;
            default:
                break;
        }
    }
}
