package com.bramerel.kanjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bramerel.kanjia.tool.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers the sign-in request here (the SDK opens this class by name). The answer goes on
 * to the sign-in screens as the wx_login_success_broadcast, with the error code in "wxentrycode"
 * and the auth code in "wxentryauth". WXPayEntryActivity takes WeChat's pay answer the same way.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        Intent intent = new Intent(Constants.WX_LOGIN_SUCCESS_BROADCAST).setPackage(getPackageName())
                .putExtra("wxentrycode", resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            intent.putExtra("wxentryauth", ((SendAuth.Resp) resp).code);
        }
        sendBroadcast(intent);
        finish();
    }
}
