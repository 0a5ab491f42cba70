/*
 * Carries a chosen class's id, title and image URL as mutable strings.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 我的课程所选班级
 */
public class MyCourseIdEvent {

    /**
     * There is no constructor, so each field is null until its setter runs; readers must allow for
     * a missing value.
     */
    private String classId;
    private String title;
    private String imgUrl;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
