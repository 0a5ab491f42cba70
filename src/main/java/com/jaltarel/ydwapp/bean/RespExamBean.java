/*
 * Carries two lists under one status code: category entries in list, each a ListBean, and
 * RespCourseDetailBean entries in rows. Both stay null until set, and the getters return the
 * stored lists themselves, so changes made through them change this bean.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 考试类别；分类下的班级在 rows
 */
public class RespExamBean {

    private int code;
    private List<ListBean> list;
    /**
     * Uses the same element type, RespCourseDetailBean, as the list in RespSearchBean.
     */
    private List<RespCourseDetailBean> rows;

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

    public List<RespCourseDetailBean> getRows() {
        return rows;
    }

    public void setRows(List<RespCourseDetailBean> rows) {
        this.rows = rows;
    }

    public static class ListBean {

        private String id;
        private String name;
        private String iconUrl;
        /**
         * Kept as a String rather than a boolean, so tests must compare its text with equals,
         * since == on strings compares references.
         */
        private String isArea;
        /**
         * Primitive flag that defaults to false until setCheck is called; its accessors follow the
         * isCheck/setCheck boolean pattern.
         */
        private boolean check;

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

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIsArea() {
            return isArea;
        }

        public void setIsArea(String isArea) {
            this.isArea = isArea;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
