/*
 * Groups three unrelated response shapes as static nested classes: exam papers, lessons and
 * resources. Each is a numeric code plus a list of rows. The outer class has no fields or methods
 * and serves only as a namespace, so the types are referenced as CourseLessonBean.CourseLessonList
 * and so on. Each has its own RowsBean, and these cannot be swapped for one another.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 课程章节下的课时、资料、试卷
 */
public class CourseLessonBean {

    /**
     * The exam paper list; rows is null until set, so check it before iterating.
     */
    public static class CourseLessonExam {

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
         * One exam paper. Its id is a String, unlike the int id of lesson rows. answerNumber,
         * execTotal and examPaperStatus are ints that read as 0 when never set, and nothing here
         * says what each status value means.
         */
        public static class RowsBean {

            private String id;
            private String examName;
            private int answerNumber;
            private int execTotal;
            private String execBankName;
            private int examPaperStatus;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getExamName() {
                return examName;
            }

            public void setExamName(String examName) {
                this.examName = examName;
            }

            public int getAnswerNumber() {
                return answerNumber;
            }

            public void setAnswerNumber(int answerNumber) {
                this.answerNumber = answerNumber;
            }

            public int getExecTotal() {
                return execTotal;
            }

            public void setExecTotal(int execTotal) {
                this.execTotal = execTotal;
            }

            public String getExecBankName() {
                return execBankName;
            }

            public void setExecBankName(String execBankName) {
                this.execBankName = execBankName;
            }

            public int getExamPaperStatus() {
                return examPaperStatus;
            }

            public void setExamPaperStatus(int examPaperStatus) {
                this.examPaperStatus = examPaperStatus;
            }
        }
    }

    /**
     * The lesson list response, with the same code-and-rows shape as the other two types.
     */
    public static class CourseLessonList {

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
         * One lesson. duration is a double, so a value such as 90.5 keeps its fraction. recordType
         * and userPaperStatus are free text, and isChoose and isCheckDownload are booleans that
         * start false until set.
         */
        public static class RowsBean {

            private int id;
            private String title;
            private String videoUrl;
            private String record;
            private double duration;
            private String recordType;
            private String userPaperStatus;
            /**
             * The accessors follow JavaBeans boolean naming, isChoose() and setChoose().
             * Bean-property tools therefore see a property called choose, while code working on
             * fields sees isChoose.
             */
            private boolean isChoose;
            /**
             * The same naming pattern applies here: the property is checkDownload and the field is
             * isCheckDownload.
             */
            private boolean isCheckDownload;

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

            public String getRecordType() {
                return recordType;
            }

            public void setRecordType(String recordType) {
                this.recordType = recordType;
            }

            public String getUserPaperStatus() {
                return userPaperStatus;
            }

            public void setUserPaperStatus(String userPaperStatus) {
                this.userPaperStatus = userPaperStatus;
            }

            public boolean isChoose() {
                return isChoose;
            }

            public void setChoose(boolean isChoose) {
                this.isChoose = isChoose;
            }

            public boolean isCheckDownload() {
                return isCheckDownload;
            }

            public void setCheckDownload(boolean isCheckDownload) {
                this.isCheckDownload = isCheckDownload;
            }
        }
    }

    /**
     * The resource list response; each row is a named file URL with a boolean isCheckDownload.
     */
    public static class CourseLessonResourse {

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

            private String name;
            private String url;
            /**
             * Starts false. The accessors isCheckDownload() and setCheckDownload() match the
             * lesson row's in name only, because the two row types share no common type.
             */
            private boolean isCheckDownload;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isCheckDownload() {
                return isCheckDownload;
            }

            public void setCheckDownload(boolean isCheckDownload) {
                this.isCheckDownload = isCheckDownload;
            }
        }
    }
}
