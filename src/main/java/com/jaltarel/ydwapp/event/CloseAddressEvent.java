/*
 * Carries a saved delivery address as plain mutable fields: the receiver's name, the address text,
 * the address id and the phone. Each is set at construction and can be read or replaced through
 * its getter and setter.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 新增/编辑收货地址后关闭地址页，带回收货人、地址、地址id和电话
 */
public class CloseAddressEvent {

    private String name;
    private String address;
    private String addressId;
    private String phone;

    /**
     * All four values are stored as given and none is checked, so null or empty strings pass
     * straight through.
     */
    public CloseAddressEvent(String name, String address, String addressId, String phone) {
        this.name = name;
        this.address = address;
        this.addressId = addressId;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
