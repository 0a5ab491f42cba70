/*
 * Carries a status code and rows of RowsBean, each a course entry with id, image url, name and
 * teacher name. rows is null until setRows runs, and getRows returns the stored list, not a copy.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 我的课程
 */
public class RespMineCourseBean {
    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * An int id, where RespShippingAddressBean and RespDefaultAddressBean use String ids, so
         * ids from different beans need converting before comparison.
         */
        private int id;
        private String imgUrl;
        private String name;
        private String teacherName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }
}
