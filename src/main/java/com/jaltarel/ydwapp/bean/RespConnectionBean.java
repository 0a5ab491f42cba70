/*
 * Holds a list result: a total count, a status code, a message and a list of ListBean records.
 * Each ListBean can carry its own list of ListExerciseImgBean entries. All three classes are
 * mutable holders whose accessors read or write one field directly, without checks, conversion or
 * copying. Nothing ties total to the size of list; both are stored on their own exactly as given.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

public class RespConnectionBean {

    /**
     * Kept separately from list, so it can differ from list.size(). For example, a total of 40
     * with 10 entries in list is stored as is, and nothing here rejects or recomputes it.
     */
    private int total;
    /**
     * Stored unchecked; 0 is both the default and a value a caller can set.
     */
    private int code;
    /**
     * Null until setList is called. The getter returns the same instance that was stored, so edits
     * through it affect this object.
     */
    private List<ListBean> list;
    /**
     * Null until set; unlike the other fields, its accessors are written on single lines but
     * behave the same way.
     */
    private String msg ;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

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

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }


    /**
     * One record in the list. Static, so it can be built without a RespConnectionBean. Unset int
     * fields read as 0 and unset reference fields as null.
     */
    public static class ListBean {

        private int id ;
        private String execBankName;
        private int execBankType;
        private int execBankProject;
        private int execBankLevel;
        private int execBankSubject;
        private int execBankCatg;
        /**
         * Fields typed Object accept any runtime type. Readers must check the type before casting,
         * because a wrong cast throws ClassCastException.
         */
        private Object areaId;
        private Object execBankPrice;
        private int execBankStatus;
        private String execBankIntroduce;
        private String execBankSimpleIntroduce;
        private int isHot;
        /**
         * learnNumber is an int and defaults to 0, while onlineNumber below is an Object and
         * defaults to null; a missing value therefore shows up differently for the two counts.
         */
        private int learnNumber;
        private Object onlineNumber;
        private int execBankSign;
        private int createUser;
        /**
         * Kept as a raw string with no parsing, so ordering records by time needs the caller to
         * parse it.
         */
        private String createTime;
        private int updateUser;
        private String updateTime;
        private int sign;
        /**
         * examPaperNum and userExamPaperNum are separate ints, and nothing here relates one to the
         * other or keeps either within a range.
         */
        private int examPaperNum;
        private Object userErrorExecNum;
        private Object isCollet;
        private Object isStudy;
        private int userExamPaperNum;
        /**
         * An Object here, while ListExerciseImgBean has an imgUrl field typed String. Same name,
         * different types, so values cannot be assigned between them without a cast.
         */
        private Object imgUrl ;
        /**
         * Null until set. It is stored and returned by reference, like the outer list.
         */
        private List<ListExerciseImgBean> listExerciseImg;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getExecBankName() {
            return execBankName;
        }

        public void setExecBankName(String execBankName) {
            this.execBankName = execBankName;
        }

        public int getExecBankType() {
            return execBankType;
        }

        public void setExecBankType(int execBankType) {
            this.execBankType = execBankType;
        }

        public int getExecBankProject() {
            return execBankProject;
        }

        public void setExecBankProject(int execBankProject) {
            this.execBankProject = execBankProject;
        }

        public int getExecBankLevel() {
            return execBankLevel;
        }

        public void setExecBankLevel(int execBankLevel) {
            this.execBankLevel = execBankLevel;
        }

        public int getExecBankSubject() {
            return execBankSubject;
        }

        public void setExecBankSubject(int execBankSubject) {
            this.execBankSubject = execBankSubject;
        }

        public int getExecBankCatg() {
            return execBankCatg;
        }

        public void setExecBankCatg(int execBankCatg) {
            this.execBankCatg = execBankCatg;
        }

        public Object getAreaId() {
            return areaId;
        }

        public void setAreaId(Object areaId) {
            this.areaId = areaId;
        }

        public Object getExecBankPrice() {
            return execBankPrice;
        }

        public void setExecBankPrice(Object execBankPrice) {
            this.execBankPrice = execBankPrice;
        }

        public int getExecBankStatus() {
            return execBankStatus;
        }

        public void setExecBankStatus(int execBankStatus) {
            this.execBankStatus = execBankStatus;
        }

        public String getExecBankIntroduce() {
            return execBankIntroduce;
        }

        public void setExecBankIntroduce(String execBankIntroduce) {
            this.execBankIntroduce = execBankIntroduce;
        }

        public String getExecBankSimpleIntroduce() {
            return execBankSimpleIntroduce;
        }

        public void setExecBankSimpleIntroduce(String execBankSimpleIntroduce) {
            this.execBankSimpleIntroduce = execBankSimpleIntroduce;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public int getLearnNumber() {
            return learnNumber;
        }

        public void setLearnNumber(int learnNumber) {
            this.learnNumber = learnNumber;
        }

        public Object getOnlineNumber() {
            return onlineNumber;
        }

        public void setOnlineNumber(Object onlineNumber) {
            this.onlineNumber = onlineNumber;
        }

        public int getExecBankSign() {
            return execBankSign;
        }

        public void setExecBankSign(int execBankSign) {
            this.execBankSign = execBankSign;
        }

        public int getCreateUser() {
            return createUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(int updateUser) {
            this.updateUser = updateUser;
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

        public int getExamPaperNum() {
            return examPaperNum;
        }

        public void setExamPaperNum(int examPaperNum) {
            this.examPaperNum = examPaperNum;
        }

        public Object getUserErrorExecNum() {
            return userErrorExecNum;
        }

        public void setUserErrorExecNum(Object userErrorExecNum) {
            this.userErrorExecNum = userErrorExecNum;
        }

        public Object getIsCollet() {
            return isCollet;
        }

        public void setIsCollet(Object isCollet) {
            this.isCollet = isCollet;
        }

        public Object getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(Object isStudy) {
            this.isStudy = isStudy;
        }

        public int getUserExamPaperNum() {
            return userExamPaperNum;
        }

        public void setUserExamPaperNum(int userExamPaperNum) {
            this.userExamPaperNum = userExamPaperNum;
        }

        /**
         * Returns Object; a caller expecting a String must cast and may get ClassCastException if
         * another type was stored.
         */
        public Object getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(Object imgUrl) {
            this.imgUrl = imgUrl;
        }

        public List<ListExerciseImgBean> getListExerciseImg() {
            return listExerciseImg;
        }

        /**
         * Stores the caller's list directly with no copy or null check.
         */
        public void setListExerciseImg(List<ListExerciseImgBean> listExerciseImg) {
            this.listExerciseImg = listExerciseImg;
        }


        /**
         * Nested entry type. It holds no reference back to a ListBean, and nothing in the code
         * ties relationId to any ListBean id.
         */
        public static class ListExerciseImgBean {

            private int id;
            private int relationId;
            private String imgUrl;
            private int imgType;
            /**
             * Kept as given. No code here orders entries by this value, so a caller that needs
             * that order must sort the list itself.
             */
            private int sort;
            private int createUser;
            private String createTime;
            /**
             * Its accessors are getUpdatUser and setUpdatUser, spelled exactly as the field, so
             * callers must use that spelling.
             */
            private int updatUser;
            private String updateTime;
            private int sign;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRelationId() {
                return relationId;
            }

            public void setRelationId(int relationId) {
                this.relationId = relationId;
            }

            /**
             * Returns a String, unlike ListBean.getImgUrl, which returns Object.
             */
            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getImgType() {
                return imgType;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getCreateUser() {
                return createUser;
            }

            public void setCreateUser(int createUser) {
                this.createUser = createUser;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getUpdatUser() {
                return updatUser;
            }

            public void setUpdatUser(int updatUser) {
                this.updatUser = updatUser;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Returns 0 when never set, the int default, the same as sign in the other record
             * classes.
             */
            public int getSign() {
                return sign;
            }

            public void setSign(int sign) {
                this.sign = sign;
            }
        }
    }
}
