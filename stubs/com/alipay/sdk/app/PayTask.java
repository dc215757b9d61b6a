// Stand-in for Alipay's PayTask (com.alipay.sdk.app; served as com.alipay.sdk:alipaysdk-android, which pays through Alipay's app or servers), a billing service: answers unpaid; only a test's own call may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    // 4000: the order was not paid
    private static volatile String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    // For tests only: the resultStatus that payments answer with from now on.
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
