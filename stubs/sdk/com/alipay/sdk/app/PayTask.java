// Stand-in for the Alipay SDK's PayTask: no cashier can be reached, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay answers "resultStatus={6001}" (not paid, the cashier was left) unless a test has set
 * another answer with setResultForTest.
 */
public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={支付未完成};result={}";
    private static volatile String testResult = null;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only; null brings back the unpaid answer.
     */
    public static void setResultForTest(String result) {
        testResult = result;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        String result = testResult;
        return result != null ? result : UNPAID;
    }
}
