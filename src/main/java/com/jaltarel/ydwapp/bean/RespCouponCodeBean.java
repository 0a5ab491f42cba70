/*
 * Holds a coupon code lookup reply: an int code and a CouponBean with a details id, a type and an
 * amount, all strings. coupon is null until set, so callers check it before use.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 优惠码
 */
public class RespCouponCodeBean {

    private int code;
    private CouponBean coupon;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public static class CouponBean {

        private String couponDetailsId;
        /**
         * A string, not an int, so it is compared as text.
         */
        private String type;
        /**
         * A string amount; parse it before any arithmetic.
         */
        private String couponAmt;

        public String getCouponDetailsId() {
            return couponDetailsId;
        }

        public void setCouponDetailsId(String couponDetailsId) {
            this.couponDetailsId = couponDetailsId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCouponAmt() {
            return couponAmt;
        }

        public void setCouponAmt(String couponAmt) {
            this.couponAmt = couponAmt;
        }
    }
}
