// Stand-in for the payment SDK's pay task, for this project: a billing stand-in. No payment can be
// made here: every payment ends as cancelled by the user (resultStatus 6001), whatever the order.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * The outcome of paying orderInfo: always cancelled, so the order stays unpaid.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "The payment was cancelled.");
        return result;
    }
}
