/*
 * Shows a package string handed over through startAct. Both the confirm button and the Back key
 * start KanJiaMain with the "device" argument.
 */
package com.bramerel.kanjia.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

public class FlowReceive extends BaseActivity {
    @BindView(R.id.tv_package)
    TextView tvPackage;
    @BindView(R.id.confirm)
    TextView confirm;
    /**
     * Starts as an empty string but is replaced by the extra, which is null when the intent lacks
     * "pkg".
     */
    private String pkg = "";

    public static void startAct(Activity ctx,String pkg) {
        Intent bFlag = new Intent();
        bFlag.putExtra("pkg",pkg);
        bFlag.setClass(ctx, FlowReceive.class);
        ctx.startActivity(bFlag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_receive);
        ButterKnife.bind(this);
        // initData must run before initView, which displays pkg.
        initData();
        initView();
    }

    @OnClick({R.id.confirm})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                KanJiaMain.startAct(mBaseActivity, "device");
                break;
        }
    }

    /**
     * Starts KanJiaMain on Back without calling super, and returns false for every key, Back
     * included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                KanJiaMain.startAct(mBaseActivity, "device");
                break;
        }
        return false;
    }

    private void initView() {
        tvPackage.setText(pkg);
    }

    private void initData() {
        pkg = getIntent().getStringExtra("pkg");
    }
}
