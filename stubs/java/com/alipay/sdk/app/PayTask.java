package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), which is not served.
 * It never pays and never contacts Alipay: payV2 ALWAYS answers unpaid (resultStatus "6001", user
 * cancelled) unless a test has called setTestResultStatus first. That setter is for tests only and
 * holds for the next payV2 call only.
 */
public class PayTask {
    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Tests only: the resultStatus the next payV2 call answers, e.g. "9000" (paid).
     */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Answers resultStatus, result and memo like the Alipay SDK.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus == null ? "6001" : testResultStatus;
        testResultStatus = null;
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", "");
        map.put("memo", "9000".equals(status) ? "" : "用户取消");
        return map;
    }
}
