// Stand-in for Alipay's PayTask (billing SDK, not served by Maven Central): no payment is made here,
// so payV2 answers as for a payment the user did not complete. Only a test's own call to
// setTestResult(true) makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: nothing in the app calls it. */
    public static void setTestResult(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * orderInfo and showLoading are ignored here; Alipay's payV2 pays the given order string.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", paid ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        return result;
    }
}
