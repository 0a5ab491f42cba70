/*
 * Groups two response shapes: the outer class holds a code and a list of orders, and OrderInfo
 * holds a code and one refund application. Each order ListBean carries its own fields plus one
 * nested RelationObjBean. ListBean and RelationObjBean implement Serializable while the outer
 * class and OrderInfo do not, so single orders, not the whole response, can go through Java
 * serialization.
 */
package com.jaltarel.ydwapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */
public class RespOrderBean {

    private int code;
    /**
     * Null until setList runs; getList returns this same list, so adding or removing through it
     * changes the bean.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Implementing Serializable covers only this class's own fields; relationObj holds a
     * RelationObjBean, which must also be Serializable, or writing a ListBean with a non-null
     * relationObj throws NotSerializableException.
     */
    public static class ListBean implements Serializable {

        private int id;
        private String name;
        private String orderName;
        private String spocOrderNumber;
        private String createTime;
        /**
         * A double amount; binary doubles cannot hold most cent values exactly, so 19.9 is stored
         * as a nearby binary fraction, and formatting to two decimals is needed for display.
         */
        private double payAmt;
        /**
         * Primitive int, so an order whose state was never set reads 0, which cannot be told apart
         * from a real 0.
         */
        private int state;
        private String signing;
        /**
         * The underscore name is mirrored by getBalance_way and setBalance_way; renaming the field
         * means changing both accessors too.
         */
        private String balance_way;
        private String expressCode;
        /**
         * Kept as a String, the same type as status in OrderInfo.RefundApplyBean.
         */
        private String refundApplyStatus;
        private String openExaminationInfo;
        private String examinationType;
        /**
         * A single nested object, null until setRelationObj runs, so callers check it before
         * reading imgUrl or materialType.
         */
        private RelationObjBean relationObj;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getSpocOrderNumber() {
            return spocOrderNumber;
        }

        public void setSpocOrderNumber(String spocOrderNumber) {
            this.spocOrderNumber = spocOrderNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public double getPayAmt() {
            return payAmt;
        }

        public void setPayAmt(double payAmt) {
            this.payAmt = payAmt;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getSigning() {
            return signing;
        }

        public void setSigning(String signing) {
            this.signing = signing;
        }

        public String getBalance_way() {
            return balance_way;
        }

        public void setBalance_way(String balance_way) {
            this.balance_way = balance_way;
        }

        public String getExpressCode() {
            return expressCode;
        }

        public void setExpressCode(String expressCode) {
            this.expressCode = expressCode;
        }

        public String getRefundApplyStatus() {
            return refundApplyStatus;
        }

        public void setRefundApplyStatus(String refundApplyStatus) {
            this.refundApplyStatus = refundApplyStatus;
        }

        public String getOpenExaminationInfo() {
            return openExaminationInfo;
        }

        public void setOpenExaminationInfo(String openExaminationInfo) {
            this.openExaminationInfo = openExaminationInfo;
        }

        public String getExaminationType() {
            return examinationType;
        }

        public void setExaminationType(String examinationType) {
            this.examinationType = examinationType;
        }

        public RelationObjBean getRelationObj() {
            return relationObj;
        }

        public void setRelationObj(RelationObjBean relationObj) {
            this.relationObj = relationObj;
        }

        /**
         * Must be Serializable so that a ListBean holding it can be serialized; its four fields
         * are all Strings, which are Serializable themselves.
         */
        public static class RelationObjBean implements Serializable {

            private String id;
            private String imgUrl;
            private String materialType;
            /**
             * existContract is a String, not a boolean, so a test on it compares text with equals.
             */
            private String existContract;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getMaterialType() {
                return materialType;
            }

            public void setMaterialType(String materialType) {
                this.materialType = materialType;
            }

            public String getExistContract() {
                return existContract;
            }

            public void setExistContract(String existContract) {
                this.existContract = existContract;
            }
        }
    }

    /**
     * A second, separate shape: one order's refund application under its own code rather than a
     * list of orders. Unlike ListBean, it does not implement Serializable.
     */
    public static class OrderInfo {

        private int code;
        /**
         * Null until setRefundApply runs, so status, refundReason and applyTime are reached only
         * after a null check.
         */
        private RefundApplyBean refundApply;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public RefundApplyBean getRefundApply() {
            return refundApply;
        }

        public void setRefundApply(RefundApplyBean refundApply) {
            this.refundApply = refundApply;
        }

        public static class RefundApplyBean {

            private String status;
            private String refundReason;
            /**
             * The apply time is stored as a plain String, with no parsing or time zone handling
             * here.
             */
            private String applyTime;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRefundReason() {
                return refundReason;
            }

            public void setRefundReason(String refundReason) {
                this.refundReason = refundReason;
            }

            public String getApplyTime() {
                return applyTime;
            }

            public void setApplyTime(String applyTime) {
                this.applyTime = applyTime;
            }
        }
    }
}
