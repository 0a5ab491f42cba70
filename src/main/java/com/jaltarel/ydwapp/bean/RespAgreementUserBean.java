/*
 * Holds the signed user's details: a code plus an ObjBean with name, idCard and an int type. obj
 * stays null until set, so reading its fields needs a null check first.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 已签协议的用户信息
 */
public class RespAgreementUserBean {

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

        private String name;
        private String idCard;
        /**
         * An int, so an absent value reads 0 rather than null.
         */
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
