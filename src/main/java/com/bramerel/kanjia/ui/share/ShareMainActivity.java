/*
 * Serves as the menu for sharing one device. It keeps the iotId from its launch Intent and passes
 * it unchanged to the QR code, account or manager screen, depending on which row is tapped.
 */
package com.bramerel.kanjia.ui.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.base.BaseActivity;

public class ShareMainActivity extends BaseActivity {
    @BindView(R.id.rl_click_qrcode)
    RelativeLayout rlClickQrcode;
    @BindView(R.id.rl_click_account)
    RelativeLayout rlClickAccount;
    @BindView(R.id.rl_click_manager)
    RelativeLayout rlClickManager;
    /**
     * Read once in initData; each screen started from here receives it as its own "iotId" extra.
     */
    private String iotId;
    public static void startAct(Context context, String iotId) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.setClass(context, ShareMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_main);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.share_title);
    }

    private void initData() {
        iotId = getIntent().getStringExtra("iotId");

    }

    /**
     * All three rows use this one handler, which switches on the id of the clicked view to choose
     * the screen to start.
     */
    @OnClick({R.id.rl_click_qrcode,R.id.rl_click_account,R.id.rl_click_manager})
    public void OnClick(View paramView) {
        switch (paramView.getId()) {

            case R.id.rl_click_qrcode:
                QRcodeShareActivity.startAct(mBaseActivity,iotId);
                break;

            case R.id.rl_click_account:
                AccountShareActivity.startAct(mBaseActivity,iotId);
                break;

            case R.id.rl_click_manager:
                ShareManagerActivity.startAct(mBaseActivity,iotId);
                break;
        }
    }
}
