/*
 * Holds the voucher list reply: an int code, usable_count and ListBean entries. Each entry has an
 * id, an amount, an allow flag, a not-allowed message, ext and a nested VoucherBean. Both nested
 * types are Serializable, so a ListBean can go into a Bundle or Intent as a Serializable extra and
 * its VoucherBean goes with it. The outer class is not Serializable and cannot be passed that way
 * as a whole.
 */
package com.jaltarel.ydwapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 代金券
 */
public class RespCouponBean {

    private int code;
    /**
     * Given by the reply on its own, not counted from list. Nothing keeps the two in step, so it
     * may differ from the list size.
     */
    private int usable_count;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getUsable_count() {
        return usable_count;
    }

    public void setUsable_count(int usable_count) {
        this.usable_count = usable_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String id;
        /**
         * An amount stored as a string; parse it before doing arithmetic.
         */
        private String voucherAmt;
        /**
         * A string, not a boolean, so callers compare its text rather than test it.
         */
        private String voucherAllow;
        private String voucherNotAllowMsg;
        private String ext;
        /**
         * Null when the reply has none; Java serialization writes it with its ListBean and
         * rebuilds it on read.
         */
        private VoucherBean voucher;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVoucherAmt() {
            return voucherAmt;
        }

        public void setVoucherAmt(String voucherAmt) {
            this.voucherAmt = voucherAmt;
        }

        public String getVoucherAllow() {
            return voucherAllow;
        }

        public void setVoucherAllow(String voucherAllow) {
            this.voucherAllow = voucherAllow;
        }

        public String getVoucherNotAllowMsg() {
            return voucherNotAllowMsg;
        }

        public void setVoucherNotAllowMsg(String voucherNotAllowMsg) {
            this.voucherNotAllowMsg = voucherNotAllowMsg;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public VoucherBean getVoucher() {
            return voucher;
        }

        public void setVoucher(VoucherBean voucher) {
            this.voucher = voucher;
        }

        public static class VoucherBean implements Serializable {

            private String type;
            /**
             * A single string, not a list; any splitting is left to callers.
             */
            private String ranges;
            private String relationId;
            private String vaildEndTime;
            private String voucherOrderId;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getRanges() {
                return ranges;
            }

            public void setRanges(String ranges) {
                this.ranges = ranges;
            }

            public String getRelationId() {
                return relationId;
            }

            public void setRelationId(String relationId) {
                this.relationId = relationId;
            }

            public String getVaildEndTime() {
                return vaildEndTime;
            }

            public void setVaildEndTime(String vaildEndTime) {
                this.vaildEndTime = vaildEndTime;
            }

            public String getVoucherOrderId() {
                return voucherOrderId;
            }

            public void setVoucherOrderId(String voucherOrderId) {
                this.voucherOrderId = voucherOrderId;
            }
        }
    }
}
