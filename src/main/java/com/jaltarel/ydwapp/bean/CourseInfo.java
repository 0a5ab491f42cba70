/*
 * Builds a paged query. page and rows are the paging values, kept as strings, and clazz holds the
 * filter values project, eaxmLevel, areaId and subject. A caller creates the object and fills it
 * through the setters. Nothing here validates or converts values, so unset fields stay null.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 班级列表请求体
 */
public class CourseInfo {

    /**
     * Kept as a String, so a number such as 2 has to be passed as "2".
     */
    private String page;
    private String rows;
    private ClazzBean clazz;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public ClazzBean getClazz() {
        return clazz;
    }

    public void setClazz(ClazzBean clazz) {
        this.clazz = clazz;
    }

    public static class ClazzBean {

        private String project;
        private String eaxmLevel;
        private String areaId;
        private String subject;

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getEaxmLevel() {
            return eaxmLevel;
        }

        public void setEaxmLevel(String eaxmLevel) {
            this.eaxmLevel = eaxmLevel;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
