/*
 * Groups two mutable record holders inside an outer class that has no fields or methods of its
 * own. ExamNationInfoByOrderId pairs an int code with a list of ExaminationInfoBean records.
 * ExamNationInfo pairs the same kind of code with a single examinationInfo record. The two record
 * types share most field names, but several fields typed Object in the list variant are String in
 * the single variant, and the single variant adds four more string fields. Every accessor reads or
 * writes one field directly, with no checks, conversion or copying, so callers share whatever
 * lists and strings they pass in.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * Only groups the nested static classes; because they are static, each can be created on its own
 * without an OrderUserBean instance.
 */
public class OrderUserBean {
    /**
     * Holds a status code and a list of records. A new instance starts with code 0 and a null list
     * until the setters run, so readers must check for null before iterating.
     */
    public static class ExamNationInfoByOrderId {

        /**
         * Kept exactly as set; nothing in this class checks or interprets the number, and 0 is
         * both the default and a possible real value.
         */
        private int code;
        /**
         * Null until setExaminationInfo is called. An empty list and a null list are both accepted
         * and are not told apart anywhere in this class.
         */
        private List<ExaminationInfoBean> examinationInfo;

        /**
         * Returns 0 when setCode has never been called, because that is the default value of an
         * int field.
         */
        public int getCode() {
            return code;
        }

        /**
         * Accepts any int, including negative values, without validation.
         */
        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Returns the stored list instance itself, so an element added or removed through the
         * result is seen by every other holder of that reference.
         */
        public List<ExaminationInfoBean> getExaminationInfo() {
            return examinationInfo;
        }

        /**
         * Stores the reference as passed: no defensive copy and no null check, so later changes to
         * the caller's list show up here.
         */
        public void setExaminationInfo(List<ExaminationInfoBean> examinationInfo) {
            this.examinationInfo = examinationInfo;
        }

        /**
         * One record in the list. Unset int fields read as 0 and unset reference fields read as
         * null, so for fields such as sex or qualifications a stored 0 cannot be told apart from a
         * value that was never set.
         */
        public static class ExaminationInfoBean {

            private int id;
            private int orderId;
            private int examinationType;
            private String uname;
            private int sex;
            private String phone;
            private String email;
            private String idcard;
            private String idcardZImg;
            private String idcardFImg;
            private String idphotoImg;
            private int qualifications;
            private String qualificationsImg;
            /**
             * From here on, fields typed Object accept a value of any runtime type. Code reading
             * them must check the type before casting, whereas the same-named fields in
             * examinationInfo below are plain String.
             */
            private Object graduationTimestr;
            private Object educationRecordUrl;
            private Object idcardScanImg;
            private Object major;
            private Object workproofUrl;
            /**
             * A String here even though the nearby province fields are Object; the types are fixed
             * per field and differ between the two record classes.
             */
            private String examinationPeriod;
            private Object examinationProvince;
            private Object examinationProvince2;
            private Object examinationProvince3;
            private Object personalApplicationUrl;
            private String postalAddress;
            /**
             * Timestamps are kept as raw strings; no parsing or format check happens in this
             * class, so comparing two records by time needs the caller to parse them.
             */
            private String createTime;
            private String updateTime;
            /**
             * Plain int flags like sign and isCommit default to 0 until set, unlike isAcceptRemote
             * below, which is an Object and defaults to null.
             */
            private int sign;
            private int isCommit;
            private Object isAcceptRemote;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getExaminationType() {
                return examinationType;
            }

            public void setExaminationType(int examinationType) {
                this.examinationType = examinationType;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getIdcard() {
                return idcard;
            }

            public void setIdcard(String idcard) {
                this.idcard = idcard;
            }

            public String getIdcardZImg() {
                return idcardZImg;
            }

            public void setIdcardZImg(String idcardZImg) {
                this.idcardZImg = idcardZImg;
            }

            public String getIdcardFImg() {
                return idcardFImg;
            }

            public void setIdcardFImg(String idcardFImg) {
                this.idcardFImg = idcardFImg;
            }

            public String getIdphotoImg() {
                return idphotoImg;
            }

            public void setIdphotoImg(String idphotoImg) {
                this.idphotoImg = idphotoImg;
            }

            public int getQualifications() {
                return qualifications;
            }

            public void setQualifications(int qualifications) {
                this.qualifications = qualifications;
            }

            public String getQualificationsImg() {
                return qualificationsImg;
            }

            public void setQualificationsImg(String qualificationsImg) {
                this.qualificationsImg = qualificationsImg;
            }

            /**
             * Returns Object, so assigning the result to a String needs a cast. That cast throws
             * ClassCastException if a value of another type was stored.
             */
            public Object getGraduationTimestr() {
                return graduationTimestr;
            }

            /**
             * Accepts any object; whatever type is passed in is the type later returned by the
             * getter.
             */
            public void setGraduationTimestr(Object graduationTimestr) {
                this.graduationTimestr = graduationTimestr;
            }

            public Object getEducationRecordUrl() {
                return educationRecordUrl;
            }

            public void setEducationRecordUrl(Object educationRecordUrl) {
                this.educationRecordUrl = educationRecordUrl;
            }

            public Object getIdcardScanImg() {
                return idcardScanImg;
            }

            public void setIdcardScanImg(Object idcardScanImg) {
                this.idcardScanImg = idcardScanImg;
            }

            public Object getMajor() {
                return major;
            }

            public void setMajor(Object major) {
                this.major = major;
            }

            public Object getWorkproofUrl() {
                return workproofUrl;
            }

            public void setWorkproofUrl(Object workproofUrl) {
                this.workproofUrl = workproofUrl;
            }

            public String getExaminationPeriod() {
                return examinationPeriod;
            }

            public void setExaminationPeriod(String examinationPeriod) {
                this.examinationPeriod = examinationPeriod;
            }

            public Object getExaminationProvince() {
                return examinationProvince;
            }

            public void setExaminationProvince(Object examinationProvince) {
                this.examinationProvince = examinationProvince;
            }

            public Object getExaminationProvince2() {
                return examinationProvince2;
            }

            public void setExaminationProvince2(Object examinationProvince2) {
                this.examinationProvince2 = examinationProvince2;
            }

            public Object getExaminationProvince3() {
                return examinationProvince3;
            }

            public void setExaminationProvince3(Object examinationProvince3) {
                this.examinationProvince3 = examinationProvince3;
            }

            public Object getPersonalApplicationUrl() {
                return personalApplicationUrl;
            }

            public void setPersonalApplicationUrl(Object personalApplicationUrl) {
                this.personalApplicationUrl = personalApplicationUrl;
            }

            public String getPostalAddress() {
                return postalAddress;
            }

            public void setPostalAddress(String postalAddress) {
                this.postalAddress = postalAddress;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getSign() {
                return sign;
            }

            public void setSign(int sign) {
                this.sign = sign;
            }

            public int getIsCommit() {
                return isCommit;
            }

            public void setIsCommit(int isCommit) {
                this.isCommit = isCommit;
            }

            /**
             * Null when never set, because the field is an Object rather than an int like
             * isCommit.
             */
            public Object getIsAcceptRemote() {
                return isAcceptRemote;
            }

            public void setIsAcceptRemote(Object isAcceptRemote) {
                this.isAcceptRemote = isAcceptRemote;
            }
        }
    }

    /**
     * Single-record counterpart of ExamNationInfoByOrderId. It has the same code field but holds
     * one examinationInfo object instead of a list, and that object is null until
     * setExaminationInfo runs.
     */
    public static class ExamNationInfo {

        private int code;
        /**
         * The field and its nested type share the name examinationInfo. Java keeps type names and
         * variable names apart, so this compiles; in the accessors below, the first occurrence is
         * the type and the second is the field or parameter.
         */
        private examinationInfo examinationInfo;

        /**
         * Returns 0 until set, the same as the code in the list variant.
         */
        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Returns the stored record itself, not a copy, so a change made through a setter on the
         * result changes this holder's data.
         */
        public examinationInfo getExaminationInfo() {
            return examinationInfo;
        }

        public void setExaminationInfo(examinationInfo examinationInfo) {
            this.examinationInfo = examinationInfo;
        }

        /**
         * Repeats every field of ExaminationInfoBean under the same names. Fields typed Object
         * there are String here, and four string fields are added, so code moving data between the
         * two record types must cast or convert those fields.
         */
        public static class examinationInfo {

            private int id;
            private int orderId;
            private int examinationType;
            private String uname;
            private int sex;
            private String phone;
            private String email;
            private String idcard;
            private String idcardZImg;
            private String idcardFImg;
            private String idphotoImg;
            private int qualifications;
            private String qualificationsImg;
            /**
             * A String here where ExaminationInfoBean uses Object, so getGraduationTimestr returns
             * a String directly and no cast is needed.
             */
            private String graduationTimestr;
            private String educationRecordUrl;
            private String idcardScanImg;
            private String major;
            private String workproofUrl;
            private String examinationPeriod;
            private String examinationProvince;
            private String examinationProvince2;
            private String examinationProvince3;
            private String personalApplicationUrl;
            private String postalAddress;
            private String createTime;
            private String updateTime;
            private int sign;
            private int isCommit;
            private String isAcceptRemote;
            /**
             * These four fields have no counterpart in ExaminationInfoBean, so their values are
             * dropped if a record is copied field by field into that type.
             */
            private String examinationAreaName;
            private String graduationSchool;
            private String entranceTimestr;
            private String isfUrl;

            /**
             * Accessors for the four extra fields come first; method order has no effect on
             * behavior.
             */
            public String getExaminationAreaName() {
                return examinationAreaName;
            }

            public void setExaminationAreaName(String examinationAreaName) {
                this.examinationAreaName = examinationAreaName;
            }

            public String getGraduationSchool() {
                return graduationSchool;
            }

            public void setGraduationSchool(String graduationSchool) {
                this.graduationSchool = graduationSchool;
            }

            public String getEntranceTimestr() {
                return entranceTimestr;
            }

            public void setEntranceTimestr(String entranceTimestr) {
                this.entranceTimestr = entranceTimestr;
            }

            public String getIsfUrl() {
                return isfUrl;
            }

            public void setIsfUrl(String isfUrl) {
                this.isfUrl = isfUrl;
            }

            /**
             * From here on the accessors mirror those of ExaminationInfoBean, except for the
             * String return and parameter types noted above.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getExaminationType() {
                return examinationType;
            }

            public void setExaminationType(int examinationType) {
                this.examinationType = examinationType;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getIdcard() {
                return idcard;
            }

            public void setIdcard(String idcard) {
                this.idcard = idcard;
            }

            public String getIdcardZImg() {
                return idcardZImg;
            }

            public void setIdcardZImg(String idcardZImg) {
                this.idcardZImg = idcardZImg;
            }

            public String getIdcardFImg() {
                return idcardFImg;
            }

            public void setIdcardFImg(String idcardFImg) {
                this.idcardFImg = idcardFImg;
            }

            public String getIdphotoImg() {
                return idphotoImg;
            }

            public void setIdphotoImg(String idphotoImg) {
                this.idphotoImg = idphotoImg;
            }

            public int getQualifications() {
                return qualifications;
            }

            public void setQualifications(int qualifications) {
                this.qualifications = qualifications;
            }

            public String getQualificationsImg() {
                return qualificationsImg;
            }

            public void setQualificationsImg(String qualificationsImg) {
                this.qualificationsImg = qualificationsImg;
            }

            /**
             * Returns null when never set; an empty string and null are both possible and are kept
             * as given.
             */
            public String getGraduationTimestr() {
                return graduationTimestr;
            }

            public void setGraduationTimestr(String graduationTimestr) {
                this.graduationTimestr = graduationTimestr;
            }

            public String getEducationRecordUrl() {
                return educationRecordUrl;
            }

            public void setEducationRecordUrl(String educationRecordUrl) {
                this.educationRecordUrl = educationRecordUrl;
            }

            public String getIdcardScanImg() {
                return idcardScanImg;
            }

            public void setIdcardScanImg(String idcardScanImg) {
                this.idcardScanImg = idcardScanImg;
            }

            public String getMajor() {
                return major;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public String getWorkproofUrl() {
                return workproofUrl;
            }

            public void setWorkproofUrl(String workproofUrl) {
                this.workproofUrl = workproofUrl;
            }

            public String getExaminationPeriod() {
                return examinationPeriod;
            }

            public void setExaminationPeriod(String examinationPeriod) {
                this.examinationPeriod = examinationPeriod;
            }

            public String getExaminationProvince() {
                return examinationProvince;
            }

            public void setExaminationProvince(String examinationProvince) {
                this.examinationProvince = examinationProvince;
            }

            public String getExaminationProvince2() {
                return examinationProvince2;
            }

            public void setExaminationProvince2(String examinationProvince2) {
                this.examinationProvince2 = examinationProvince2;
            }

            public String getExaminationProvince3() {
                return examinationProvince3;
            }

            public void setExaminationProvince3(String examinationProvince3) {
                this.examinationProvince3 = examinationProvince3;
            }

            public String getPersonalApplicationUrl() {
                return personalApplicationUrl;
            }

            public void setPersonalApplicationUrl(String personalApplicationUrl) {
                this.personalApplicationUrl = personalApplicationUrl;
            }

            public String getPostalAddress() {
                return postalAddress;
            }

            public void setPostalAddress(String postalAddress) {
                this.postalAddress = postalAddress;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getSign() {
                return sign;
            }

            public void setSign(int sign) {
                this.sign = sign;
            }

            public int getIsCommit() {
                return isCommit;
            }

            public void setIsCommit(int isCommit) {
                this.isCommit = isCommit;
            }

            /**
             * A String here where ExaminationInfoBean stores isAcceptRemote as Object.
             */
            public String getIsAcceptRemote() {
                return isAcceptRemote;
            }

            public void setIsAcceptRemote(String isAcceptRemote) {
                this.isAcceptRemote = isAcceptRemote;
            }
        }
    }
}
