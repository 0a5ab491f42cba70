/*
 * Carries a status code, a msg text and one ResultBean of three String fields: orderId, merchant
 * and sgin. result stays null until setResult runs, so a caller reads code and msg before touching
 * it.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 京东支付下单
 */
public class RespJdPayBean {

    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String orderId;
        private String merchant;
        /**
         * The accessors getSgin and setSgin use the field by this name, so any rename must change
         * all three together.
         */
        private String sgin;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getMerchant() {
            return merchant;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public String getSgin() {
            return sgin;
        }

        public void setSgin(String sgin) {
            this.sgin = sgin;
        }
    }
}
