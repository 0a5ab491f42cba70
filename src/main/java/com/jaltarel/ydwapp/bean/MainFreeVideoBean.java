/*
 * Carries a free trial video reply: an int code plus a list of RowsBean rows, each row a flat set
 * of strings for one video. The getters hand back the stored objects directly, so getRows returns
 * the same list a caller passed to setRows.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 免费试听视频
 */
public class MainFreeVideoBean {

    /**
     * Stays 0 until setCode runs, since int fields default to zero.
     */
    private int code;
    /**
     * Null until setRows is called, so callers check it before iterating.
     */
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

        private String id;
        private String title;
        private String videoUrl;
        /**
         * Both view counts are strings, so any sum or comparison needs parsing first.
         */
        private String viewCount;
        private String initViewCount;
        private String teacherName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public String getInitViewCount() {
            return initViewCount;
        }

        public void setInitViewCount(String initViewCount) {
            this.initViewCount = initViewCount;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }
}
