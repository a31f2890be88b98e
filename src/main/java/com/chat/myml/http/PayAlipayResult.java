package com.chat.myml.http;

import java.util.Map;

/**
 * Result map of an Alipay app payment: resultStatus ("9000" is success) and result.
 */
public class PayAlipayResult {

    private String resultStatus;
    private String result;

    public PayAlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
