package com.rendalor.cn.module.pay;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2, a map of resultStatus, result and memo; "9000" is paid.
 */
public class AlipayResult {
    private final String resultStatus;

    public AlipayResult(Map<String, String> result) {
        resultStatus = result == null ? null : result.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
