/*
 * Holds a lesson list reply: an int code, a total, and RowsBean entries. Each entry carries a
 * lesson's ids, title, type, times, video and offline package URLs, duration, paper status, and
 * join, room, reply and record strings. Only getters and setters exist, so no field is checked or
 * derived from another. RowsBean also holds isCheckDownload, a flag that starts false and changes
 * only through setCheckDownload.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 课时列表
 */
public class RespCourseTaskBean {

    private int code;
    /**
     * Set from the reply on its own and not tied to rows.size(), so with 10 rows present it may
     * still read 35.
     */
    private int total;
    /**
     * Null until setRows runs; getRows returns this same list, so callers that add rows change the
     * bean.
     */
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * An int here while classId is a string, so comparing the two needs a conversion first.
         */
        private int id;
        private String classId;
        private String title;
        private String type;
        /**
         * startTime, invalidDate and createTime are strings. Nothing here parses them, so callers
         * parse before comparing.
         */
        private String startTime;
        private String invalidDate;
        private String videoUrl;
        /**
         * Present only in this row type, not in CourseListBean of RespCourseTaskListBean.
         */
        private String offlinePackageUrl;
        private String record;
        /**
         * A double that reads 0.0 when unset; nothing here states its unit.
         */
        private double duration;
        private String userPaperStatus;
        /**
         * Each join or reply URL and token is stored as its own string; nothing here pairs or
         * checks them.
         */
        private String studentJoinUrl;
        private String studentToken;
        private String roomId;
        private String userId;
        private String replyId;
        private String replyToken;
        private String recordId;
        private String createTime;
        /**
         * Defaults to false and changes only through setCheckDownload.
         */
        private boolean isCheckDownload;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getInvalidDate() {
            return invalidDate;
        }

        public void setInvalidDate(String invalidDate) {
            this.invalidDate = invalidDate;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getOfflinePackageUrl() {
            return offlinePackageUrl;
        }

        public void setOfflinePackageUrl(String offlinePackageUrl) {
            this.offlinePackageUrl = offlinePackageUrl;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public String getUserPaperStatus() {
            return userPaperStatus;
        }

        public void setUserPaperStatus(String userPaperStatus) {
            this.userPaperStatus = userPaperStatus;
        }

        public String getStudentJoinUrl() {
            return studentJoinUrl;
        }

        public void setStudentJoinUrl(String studentJoinUrl) {
            this.studentJoinUrl = studentJoinUrl;
        }

        public String getStudentToken() {
            return studentToken;
        }

        public void setStudentToken(String studentToken) {
            this.studentToken = studentToken;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public String getReplyToken() {
            return replyToken;
        }

        public void setReplyToken(String replyToken) {
            this.replyToken = replyToken;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * The getter keeps the is prefix and the setter drops it, so bean introspection sees this
         * flag as a property named checkDownload.
         */
        public boolean isCheckDownload() {
            return isCheckDownload;
        }

        public void setCheckDownload(boolean isCheckDownload) {
            this.isCheckDownload = isCheckDownload;
        }
    }
}
