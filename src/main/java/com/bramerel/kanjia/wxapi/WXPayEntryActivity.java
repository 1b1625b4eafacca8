package com.bramerel.kanjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bramerel.kanjia.tool.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers the pay request here (the SDK opens this class by name). The answer goes on to
 * the pay screens as the wx_pay_success_broadcast with the error code in "wxpaycode"; they then
 * ask the server about the order.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        sendBroadcast(new Intent(Constants.WX_PAY_SUCCESS_BROADCAST).setPackage(getPackageName())
                .putExtra("wxpaycode", resp.errCode));
        finish();
    }
}
