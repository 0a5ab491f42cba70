/*
 * Plain request holder for signing an agreement: seven string fields, covering class, order,
 * signer's name, type, ID card number, price and token, each set one by one through its setter and
 * null until set.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 签协议的请求体
 */
public class SaveAgreementBean {

    private String classId;
    private String orderId;
    private String name;
    private String type;
    private String idCard;
    /**
     * Kept as a String, so no number parsing or rounding happens here.
     */
    private String price;
    /**
     * Sent in the body beside the agreement fields, not held elsewhere by this class.
     */
    private String token;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
