/*
 * Carries a payment result code; with no constructor it reads 0 until set.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 微信支付结果（errCode）
 */
public class WeChatPayEvent {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
