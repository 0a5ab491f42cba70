/*
 * Holds the outcome of placing an order: one ResultBean with an int id, a double payAmt and a
 * String spocOrderNumber, behind a status code. result is null until setResult runs.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 下单结果
 */
public class RespSaveOrderBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private int id;
        /**
         * Same double type as payAmt in RespOrderBean.ListBean, whereas RespIsSignBean stores its
         * payAmt as a String.
         */
        private double payAmt;
        private String spocOrderNumber;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getPayAmt() {
            return payAmt;
        }

        public void setPayAmt(double payAmt) {
            this.payAmt = payAmt;
        }

        public String getSpocOrderNumber() {
            return spocOrderNumber;
        }

        public void setSpocOrderNumber(String spocOrderNumber) {
            this.spocOrderNumber = spocOrderNumber;
        }
    }
}
