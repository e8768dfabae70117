// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, a billing service, not served). No Alipay app or
// payment service exists here, so a payment is never made: payV2 answers "6001" (the user left the cashier)
// or "4000" (no order). Test-only: a test may call PayTask.setTestResult(...) to have the NEXT payV2 call answer
// with that result (e.g. "9000" paid); nothing in the app calls it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {

    private static final AtomicReference<Map<String, String>> testResult = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /**
     * 测试专用：下一次 payV2 返回给定的结果（只生效一次）
     */
    public static void setTestResult(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        testResult.set(map);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> forTest = testResult.getAndSet(null);
        if (forTest != null) {
            return forTest;
        }
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            map.put("resultStatus", "4000");
            map.put("result", "");
            map.put("memo", "订单信息为空");
        } else {
            map.put("resultStatus", "6001");
            map.put("result", "");
            map.put("memo", "用户中途取消");
        }
        return map;
    }
}
