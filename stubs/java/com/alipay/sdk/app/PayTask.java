package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, which is not served (the real SDK contacts Alipay's
 * servers): it always answers unpaid, as a user who leaves the payment does
 * (resultStatus "6001"), so nothing is ever paid through it.
 */
public class PayTask {

    /**
     * The activity is ignored; no payment page is shown.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
