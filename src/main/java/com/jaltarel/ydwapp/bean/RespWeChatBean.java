/*
 * Plain holder for a payment order reply: an int code, a msg and a nested WxReturnBean. That bean
 * holds seven strings (appid, partnerid, prepayid, packageX, noncestr, timestamp and sign), each
 * null until set.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 微信支付下单
 */
public class RespWeChatBean {

    private int code;
    private String msg;
    /**
     * Null until set; the seven payment fields are reachable only through this bean.
     */
    private WxReturnBean wxReturn;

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

    public WxReturnBean getWxReturn() {
        return wxReturn;
    }

    public void setWxReturn(WxReturnBean wxReturn) {
        this.wxReturn = wxReturn;
    }

    /**
     * The signed fields of one order, each kept as the string it was set with.
     */
    public static class WxReturnBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * A field cannot be named package, since that is a reserved word in Java; the value lives
         * under packageX.
         */
        private String packageX;
        private String noncestr;
        /**
         * A String, not a number, so the class does no conversion or range check.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
