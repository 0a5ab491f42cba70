/*
 * Pairs a status code with one OrderBean carrying an id and payAmt; order is null until setOrder
 * runs.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 班级是否已签协议
 */
public class RespIsSignBean {

    private int code;
    private OrderBean order;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public static class OrderBean {

        private String id;
        /**
         * The amount is a String here, whereas RespOrderBean and RespSaveOrderBean hold payAmt as
         * a double, so arithmetic needs a parse first.
         */
        private String payAmt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPayAmt() {
            return payAmt;
        }

        public void setPayAmt(String payAmt) {
            this.payAmt = payAmt;
        }
    }
}
