/*
 * Wraps one address record, ObjBean, behind a status code. Callers read getObj and then its
 * fields, and getObj returns null until setObj runs, so a null check comes before any field
 * access.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 默认收货地址
 */
public class RespDefaultAddressBean {

    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int code;
    private ObjBean obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        /**
         * Every address field, id included, is a String and stays null until its setter runs; no
         * formatting or checks are applied here.
         */
        private String id;
        private String name;
        private String phone;
        private String provCity;
        private String addressMsg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvCity() {
            return provCity;
        }

        public void setProvCity(String provCity) {
            this.provCity = provCity;
        }

        public String getAddressMsg() {
            return addressMsg;
        }

        public void setAddressMsg(String addressMsg) {
            this.addressMsg = addressMsg;
        }
    }
}
