/*
 * Describes one class as listed in RespCourseBean rows. Ids, names, times and counts are strings,
 * the price is a double, and a teachers list of TeachersBean sits alongside a single teacherName
 * string. Getters return stored values and references directly, and nothing checks the fields
 * against each other.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 班级
 */
public class RespCourseDetailBean {

    private String id;
    private String imgUrl;
    private String name;
    /**
     * A double that reads 0.0 when unset. Sums such as 0.1 + 0.2 come out as 0.30000000000000004,
     * so format the value before showing it.
     */
    private double price;
    private String praise;
    /**
     * Counts such as buyCount and praise are strings, so parse them before comparing: as text, "9"
     * sorts after "10".
     */
    private String buyCount;
    private String teacherName;
    /**
     * Null until set; teacherName is a separate field and is not derived from this list.
     */
    private List<TeachersBean> teachers;
    private String type;
    private String startTime;
    private String costType;
    private String courseNumber;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeachersBean> teachers) {
        this.teachers = teachers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCostType() {
        return costType;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public String getCourseNumber() {
        return courseNumber;
    }

    public void setCourseNumber(String courseNumber) {
        this.courseNumber = courseNumber;
    }
}
