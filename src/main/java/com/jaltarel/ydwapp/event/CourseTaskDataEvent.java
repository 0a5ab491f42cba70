/*
 * Bundles what a course download needs into one mutable holder: title, cover image, buy type,
 * course id, price, buy count, materialType and existContract. The constructor fills every field
 * at once. Each getter and setter reads or replaces one field without checks.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 课程下载的所需数据
 */
public class CourseTaskDataEvent {

    /**
     * 标题
     */
    private String titleStr;
    /**
     * 封面
     */
    private String imgUrl;
    /**
     * 类型0：课程1：直播
     */
    private int buyType;

    /**
     * 课程id
     */
    private String courseId;
    /**
     * price, buyNum, materialType and existContract are all kept as Strings, so any parsing into
     * numbers or flags is left to whoever reads them.
     */
    private String price;
    private String existContract;
    private String buyNum;
    private String materialType;

    /**
     * Parameter order differs from the field order: callers pass buyType, imgUrl, titleStr,
     * buyNum, price, courseId, materialType, existContract. Seven of the eight are Strings, so two
     * swapped arguments still compile and land in the wrong fields.
     */
    public CourseTaskDataEvent(int buyType, String imgUrl, String titleStr, String buyNum, String price, String courseId, String materialType, String existContract) {
        this.buyType = buyType;
        this.imgUrl = imgUrl;
        this.titleStr = titleStr;
        this.buyNum = buyNum;
        this.price = price;
        this.courseId = courseId;
        this.materialType = materialType;
        this.existContract = existContract;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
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
