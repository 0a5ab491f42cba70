/*
 * Wraps a single result object behind a numeric code. The result carries a record's id, name,
 * image URL, price and buy count, plus an introduction, a material type, an existContract string,
 * an isBuy int and a list of teachers. All members are plain storage, so a missing result leaves
 * getResult returning null, and callers must check for that before reading its fields.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 按主键查询班级/课程: the course detail screen's class or public course.
 */
public class ClassByPrimaryBean {
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A single record. Numeric fields default to 0, and strings and the teacher list default to
     * null, when they are never set.
     */
    public static class ResultBean {
        private int id;
        private String name;
        private String imgUrl;
        /**
         * Stored as a double, so a sum such as 0.1 + 0.2 is not exactly 0.3; round or format the
         * value before showing or comparing prices.
         */
        private double price;
        private int buyCount;
        private String introduce;
        private String materialType;
        private String existContract;
        /**
         * Purchase state is held as an int rather than a boolean, and this class does not define
         * which values mean bought.
         */
        private int isBuy;
        private List<TeachersBean> teachers;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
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

        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public void setTeachers(List<TeachersBean> teachers) {
            this.teachers = teachers;
        }
    }
}
