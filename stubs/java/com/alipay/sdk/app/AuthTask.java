package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app.AuthTask, account authorisation used
 * to bind Alipay), which is not served. It never contacts Alipay: authV2 ALWAYS answers not
 * authorised (resultStatus "6001", user cancelled) unless a test has called setTestAuthCode first.
 * That setter is for tests only and holds for the next authV2 call only.
 */
public class AuthTask {
    private static String testAuthCode;

    public AuthTask(Activity activity) {
    }

    /**
     * Tests only: the next authV2 call answers "9000" with this auth_code.
     */
    public static void setTestAuthCode(String authCode) {
        testAuthCode = authCode;
    }

    /**
     * Answers resultStatus, result ("success=true&result_code=200&auth_code=...") and memo.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String code = testAuthCode;
        testAuthCode = null;
        Map<String, String> map = new HashMap<>();
        if (code != null) {
            map.put("resultStatus", "9000");
            map.put("result", "success=true&result_code=200&auth_code=" + code);
            map.put("memo", "");
        } else {
            map.put("resultStatus", "6001");
            map.put("result", "");
            map.put("memo", "用户取消");
        }
        return map;
    }
}
