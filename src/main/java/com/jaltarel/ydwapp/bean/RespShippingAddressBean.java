/*
 * Lists address records as ListBean entries under a status code. Each entry has the same five
 * fields as RespDefaultAddressBean.ObjBean, plus provinceId, cityId, areaId and isDefault. Each
 * entry implements Serializable, so a single one can be written out by Java serialization; the
 * outer class does not.
 */
package com.jaltarel.ydwapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址
 */
public class RespShippingAddressBean {

    private int code;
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

    public static class ListBean implements Serializable {

        private String id;
        private String name;
        private String phone;
        /**
         * provCity and the three id fields below are set independently and no code here keeps them
         * consistent, so a caller changing one must set the others too.
         */
        private String provCity;
        private String addressMsg;
        /**
         * The ids are Strings, the same type as code in RespProvinceBean.ProvinceBean, so they can
         * be compared with equals without conversion.
         */
        private String provinceId;
        private String cityId;
        private String areaId;
        /**
         * isDefault is a String, not a boolean, so a check on it compares text with equals; it
         * stays null until setIsDefault runs.
         */
        private String isDefault;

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

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
