/*
 * Carries seven int values (area, cost type, level, category, hot flag, project, subject) with
 * plain getters and setters and nothing that validates them. With no constructor, a new instance
 * starts with every field at 0. Six of these names also appear as int fields of
 * MainCourseBean.ListCoursePublicBean, where areaId is an Object instead, so copying that one
 * value across needs a conversion.
 */
package com.jaltarel.ydwapp.bean;

public class ClazzBean {
    private int areaId;
    private int costType;
    private int eaxmLevel;
    private int examCatg;
    private int isHot;
    private int project;
    private int subject;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getEaxmLevel() {
        return eaxmLevel;
    }

    public void setEaxmLevel(int eaxmLevel) {
        this.eaxmLevel = eaxmLevel;
    }

    public int getExamCatg() {
        return examCatg;
    }

    public void setExamCatg(int examCatg) {
        this.examCatg = examCatg;
    }

    public int getProject() {
        return project;
    }

    public void setProject(int project) {
        this.project = project;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }
}
