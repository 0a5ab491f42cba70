/*
 * Copies two entries from a payment result map once, at construction; the setters later change
 * only these fields, not the map.
 */
package com.jaltarel.ydwapp.bean;

import java.util.Map;

/**
 * 支付宝支付结果，取自支付接口返回的 Map（resultStatus：9000成功，6001取消）
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * A missing key leaves that field null, and a null map throws NullPointerException here.
     */
    public PayResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult.get("resultStatus");
        this.result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
