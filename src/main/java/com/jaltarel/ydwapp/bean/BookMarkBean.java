/*
 * Models a response made of a numeric code and rows, where each row describes one bookmark on a
 * video with its tag, course, period, duration, URL and several ids. Callers read the rows through
 * getRows. Every member is plain get/set storage with no checks, so absent values stay null for
 * strings and 0 for ints.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 视频书签列表
 */
public class BookMarkBean {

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

    /**
     * One bookmark row. The identifiers are mixed: id, courseId, videoId and classId are int,
     * while chapterId is a String, so code that compares chapter ids with other ids has to convert
     * first.
     */
    public static class RowsBean {

        private int id;
        /**
         * A numeric tag kind; this class gives its values no meaning of its own.
         */
        private int tagType;
        private String tagName;
        private String courseName;
        private String periodsName;
        /**
         * Kept as text rather than a number, so any arithmetic or sorting by duration needs the
         * caller to parse it first.
         */
        private String videoDuration;
        private String videoUrl;
        private int courseId;
        private String chapterId;
        private int videoId;
        private int classId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTagType() {
            return tagType;
        }

        public void setTagType(int tagType) {
            this.tagType = tagType;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getPeriodsName() {
            return periodsName;
        }

        public void setPeriodsName(String periodsName) {
            this.periodsName = periodsName;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }
    }
}
