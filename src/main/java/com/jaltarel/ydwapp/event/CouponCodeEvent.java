/*
 * Carries one coupon and an int mode between parts of the app. The constructor sets both fields,
 * and the getters and setters read or replace them without any checks.
 */
package com.jaltarel.ydwapp.event;

import com.jaltarel.ydwapp.bean.RespCouponCodeBean;

/**
 * desc   : 优惠码兑换
 */
public class CouponCodeEvent {

    private RespCouponCodeBean.CouponBean couponBean;
    /**
     * 类型：0：兑换优惠码；1：输入优惠码
     */
    private int type;

    /**
     * type is stored as given, so nothing holds it to the two values listed on the field, 0 and 1.
     */
    public CouponCodeEvent(RespCouponCodeBean.CouponBean couponBean, int type) {
        this.couponBean = couponBean;
        this.type = type;
    }

    public RespCouponCodeBean.CouponBean getCouponBean() {
        return couponBean;
    }

    public void setCouponBean(RespCouponCodeBean.CouponBean couponBean) {
        this.couponBean = couponBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
