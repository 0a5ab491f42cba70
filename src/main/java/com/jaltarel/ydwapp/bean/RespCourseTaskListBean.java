/*
 * Holds lessons grouped by name: an int code and RowsBean groups, each a name plus a courseList of
 * CourseListBean lessons. CourseListBean has the same lesson fields as
 * RespCourseTaskBean.RowsBean, minus classId, offlinePackageUrl, createTime and the download flag.
 * Code that moves a lesson between the two shapes must therefore copy it field by field. Both
 * nested types are Serializable, so a whole group can be passed with its lessons as a Serializable
 * extra; the outer class cannot.
 */
package com.jaltarel.ydwapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按分组的课时列表
 */
public class RespCourseTaskListBean {

    private int code;
    /**
     * Null until setRows runs. getRows returns the same list, so the group order is whatever the
     * caller stored.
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

    /**
     * Serializing a group writes its name and every lesson in courseList. The List stored here
     * must be a Serializable implementation such as ArrayList, or writing fails with
     * NotSerializableException.
     */
    public static class RowsBean implements Serializable {

        private String name;
        /**
         * Null until set. An empty list is a group with no lessons, and nothing here drops such
         * groups.
         */
        private List<CourseListBean> courseList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        public static class CourseListBean implements Serializable {

            /**
             * An int, so a missing id reads 0 rather than null and cannot be told apart from a
             * real 0.
             */
            private int id;
            private String title;
            private String type;
            /**
             * startTime and invalidDate are kept as strings and never parsed here.
             */
            private String startTime;
            private String invalidDate;
            private String videoUrl;
            private String record;
            /**
             * A double that reads 0.0 when unset; it serializes as a primitive along with the rest
             * of the lesson.
             */
            private double duration;
            private String userPaperStatus;
            /**
             * The join URL, token, room, user, reply and record ids are plain strings stored as
             * given; nothing checks that they belong together.
             */
            private String studentJoinUrl;
            private String studentToken;
            private String roomId;
            private String userId;
            private String replyId;
            private String replyToken;
            private String recordId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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
        }
    }
}
