package com.bramerel.kanjia.wxapi;

import android.content.Intent;

import com.bramerel.kanjia.tool.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat answers the pay request here (the SDK opens this class by name); it takes the answer as
 * WXEntryActivity does. The answer goes on to the pay screens as the wx_pay_success_broadcast
 * with the error code in "wxpaycode"; they then ask the server about the order.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        sendBroadcast(new Intent(Constants.WX_PAY_SUCCESS_BROADCAST).setPackage(getPackageName())
                .putExtra("wxpaycode", resp.errCode));
        finish();
    }
}
