/*
 * Carries the course filter choices, all as strings, with the index of the tab they apply to, in
 * mutable fields.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 课程筛选条件（级别、科目、地区）及所在页签
 */
public class CourseCheckEvent {

    private String eaxmLevel;
    private String subject;
    private String areaId;
    /**
     * A plain int index with no bounds check.
     */
    private int position;

    /**
     * Values are kept exactly as passed; an empty or null filter is not replaced by any default.
     */
    public CourseCheckEvent(String eaxmLevel, String subject, String areaId, int position) {
        this.eaxmLevel = eaxmLevel;
        this.subject = subject;
        this.areaId = areaId;
        this.position = position;
    }

    public String getEaxmLevel() {
        return eaxmLevel;
    }

    public void setEaxmLevel(String eaxmLevel) {
        this.eaxmLevel = eaxmLevel;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
