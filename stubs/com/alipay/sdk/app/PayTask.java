// Stand-in for the Alipay SDK's PayTask (com.alipay; not served). There is no Alipay here: every payment ends
// unpaid, as cancelled by the user (result status 6001), unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String CANCELLED = "6001";
    private static String resultStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result status that the next payments answer ("9000" is paid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /** The result as Alipay's old form writes it: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> result = payV2(orderInfo, showLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={"
                + result.get("result") + "}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", CANCELLED.equals(resultStatus) ? "cancelled" : "");
        result.put("result", "");
        return result;
    }
}
