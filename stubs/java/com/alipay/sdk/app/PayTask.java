// Small billing stand-in for Alipay's PayTask, written for this app: no payment can be made here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Every payment ends unpaid (resultStatus 6001, as a user cancel) because no Alipay is available. */
public class PayTask {

    public static final String STATUS_NOT_PAID = "6001";

    public PayTask(Activity activity) {
        // Nothing to show: there is no payment screen.
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_NOT_PAID);
        result.put("result", "");
        result.put("memo", "Alipay is not available in this build; the order was not paid.");
        return result;
    }
}
