/*
 * Plain holder for one teacher: a name, an introduction text and a photo string, each null until
 * set.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 主讲老师
 */
public class TeachersBean {

    private String teacherName;
    private String teacherIntroduction;
    private String photo;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherIntroduction() {
        return teacherIntroduction;
    }

    public void setTeacherIntroduction(String teacherIntroduction) {
        this.teacherIntroduction = teacherIntroduction;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
