/*
 * Wraps one ResultBean with three time Strings, two int ids and two double amounts behind a status
 * code. No time comparison or amount math happens here; the class only stores what its setters
 * receive.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 用户红包
 */
public class RespRedPacketBean {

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

        private String expireTime;
        /**
         * nowTime sits beside expireTime in the same object, so expiry can be judged by comparing
         * the two rather than by a device clock; both are unparsed Strings.
         */
        private String nowTime;
        private String createTime;
        /**
         * Both ids are primitive ints, so a missing one reads 0.
         */
        private int itemgroupId;
        private int salesId;
        /**
         * rmbAmount and rmbVoucherAmount are separate doubles and nothing here relates them;
         * double sums such as 0.1 + 0.2 come out as 0.30000000000000004, so rounding matters
         * before display.
         */
        private double rmbAmount;
        private double rmbVoucherAmount;

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getNowTime() {
            return nowTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getItemgroupId() {
            return itemgroupId;
        }

        public void setItemgroupId(int itemgroupId) {
            this.itemgroupId = itemgroupId;
        }

        public int getSalesId() {
            return salesId;
        }

        public void setSalesId(int salesId) {
            this.salesId = salesId;
        }

        public double getRmbAmount() {
            return rmbAmount;
        }

        public void setRmbAmount(double rmbAmount) {
            this.rmbAmount = rmbAmount;
        }

        public double getRmbVoucherAmount() {
            return rmbVoucherAmount;
        }

        public void setRmbVoucherAmount(double rmbVoucherAmount) {
            this.rmbVoucherAmount = rmbVoucherAmount;
        }
    }
}
