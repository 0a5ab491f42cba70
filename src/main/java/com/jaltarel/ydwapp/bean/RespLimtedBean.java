/*
 * Holds one ResultBean describing a timed sale: start, end and current times as Strings, two
 * prices as doubles, and two int counters. Nothing is parsed or compared here; the class only
 * stores what its setters receive.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 秒杀活动
 */
public class RespLimtedBean {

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
        private String startTime;
        private String endTime;
        /**
         * nowTime travels with startTime and endTime in the same object, so all three can be
         * compared against one another rather than against a device clock; none of them is parsed
         * here.
         */
        private String nowTime;
        /**
         * realPrice and price are doubles, so exact decimal fractions are not kept: a sum like 0.1
         * + 0.2 yields 0.30000000000000004 and needs rounding before display.
         */
        private double realPrice;
        private double price;
        private int joinInit;
        private int totalNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getNowTime() {
            return nowTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public double getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(double realPrice) {
            this.realPrice = realPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getJoinInit() {
            return joinInit;
        }

        public void setJoinInit(int joinInit) {
            this.joinInit = joinInit;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}
