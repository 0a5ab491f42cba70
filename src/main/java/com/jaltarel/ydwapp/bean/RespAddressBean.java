/*
 * Holds the reply to saving an address: an int code and the new address id as a string, which
 * stays null until set.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 保存收货地址
 */
public class RespAddressBean {

    private int code;
    private String idAdddress;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getIdAdddress() {
        return idAdddress;
    }

    public void setIdAdddress(String idAdddress) {
        this.idAdddress = idAdddress;
    }
}
