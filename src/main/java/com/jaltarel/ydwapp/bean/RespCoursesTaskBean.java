/*
 * Holds a course list reply: an int code and RowsBean courses. Each course has an id, name, image
 * URL, course count and a list of ChaptersBean chapters, each carrying an id, name and recordType.
 * Both nested types are Serializable, so a course travels with its chapters when written as a
 * Serializable extra.
 */
package com.jaltarel.ydwapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表
 */
public class RespCoursesTaskBean {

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

    public static class RowsBean implements Serializable {

        private int id;
        private String name;
        private String imgUrl;
        /**
         * A string, not an int, and not derived from chapters; nothing keeps it equal to the
         * chapter list size.
         */
        private String courseCount;
        /**
         * Null until set. When set, it must hold a Serializable List implementation for the course
         * to serialize.
         */
        private List<ChaptersBean> chapters;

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

        public String getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(String courseCount) {
            this.courseCount = courseCount;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public void setChapters(List<ChaptersBean> chapters) {
            this.chapters = chapters;
        }

        public static class ChaptersBean implements Serializable {

            /**
             * An int, so it reads 0 when unset.
             */
            private int id;
            private String name;
            /**
             * Kept as text, so callers compare its string value.
             */
            private String recordType;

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

            public String getRecordType() {
                return recordType;
            }

            public void setRecordType(String recordType) {
                this.recordType = recordType;
            }
        }
    }
}
