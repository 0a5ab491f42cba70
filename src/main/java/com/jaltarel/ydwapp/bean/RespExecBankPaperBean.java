/*
 * Holds a response made of a status code, a message and a list of paper entries, each entry being
 * a nested ListBean of plain fields with getters and setters. Nothing here checks, converts or
 * links fields. What code or msg mean is left to whoever reads them. Fields never set keep Java
 * defaults: 0 for int fields and null for all others, so readers must allow for a null list or
 * null strings. The count fields are strings while examTotalScore, examPaperStatus, answerNumber
 * and execTotal are ints, so count arithmetic needs parsing first.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * getList returns the held list itself and setList stores the caller's reference. Edits made
 * through either side therefore change this bean, and no copy or check is made.
 */
public class RespExecBankPaperBean {

    private String msg;
    /**
     * code and msg are independent, so setting one leaves the other as it was. An unset code reads
     * 0, which cannot be told apart from a code of 0 that was set.
     */
    private int code;
    /**
     * Null until setList is called, so iterate it only after a null check.
     */
    private List<ListBean> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    /**
     * One paper entry with every field stored on its own. Setting a count never touches its
     * matching list, so the two agree only if the writer keeps them in step.
     */
    public static class ListBean {

        private String id;
        private String execBankId;
        private String examName;
        /**
         * Declared int, unlike the string-typed counts below. An unset value reads 0.
         */
        private int examTotalScore;
        /**
         * examAnswerTime, examNumber and examAverageScore are raw strings. Turning them into
         * numbers needs parsing, and Integer.parseInt or Double.parseDouble throw
         * NumberFormatException on null or non-numeric text.
         */
        private String examAnswerTime;
        private String examNumber;
        private String examAverageScore;
        private String createUser;
        private String createTime;
        private String updateUser;
        private String updateTime;
        private String sign;
        private String examPaperSort;
        private String execBankName;
        /**
         * Each question kind has a count string and a list field, kept separately. For example,
         * singleChoiceNum "20" alongside a null singleChoiceList is held as is.
         */
        private String singleChoiceNum;
        /**
         * Typed String here, while the multi-choice, judge and material lists are typed Object.
         * Each kind therefore needs its own handling, and this text is never parsed here.
         */
        private String singleChoiceList;
        private String multiChoiceNum;
        /**
         * Declared Object, so a reader must test the runtime type before casting. A wrong cast
         * throws ClassCastException.
         */
        private Object multiChoiceList;
        private String judgeChoiceNum;
        private Object judgeChoiceList;
        private String materialExecNum;
        private Object materialExecList;
        private String execBankProject;
        private String execBankLevel;
        private String execBankSubject;
        private String execBankCatg;
        /**
         * Unset status reads 0, so 0 also stands for "never filled".
         */
        private int examPaperStatus;
        /**
         * Object-typed like the question lists, so the same type check applies before use.
         */
        private Object listExamPaperExercise;
        /**
         * answerNumber and execTotal both read 0 until set. A ratio such as answerNumber /
         * execTotal would throw ArithmeticException when execTotal is still 0, for example 5 / 0.
         */
        private int answerNumber;
        private int execTotal;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getExecBankId() {
            return execBankId;
        }

        public void setExecBankId(String execBankId) {
            this.execBankId = execBankId;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public int getExamTotalScore() {
            return examTotalScore;
        }

        public void setExamTotalScore(int examTotalScore) {
            this.examTotalScore = examTotalScore;
        }

        public String getExamAnswerTime() {
            return examAnswerTime;
        }

        public void setExamAnswerTime(String examAnswerTime) {
            this.examAnswerTime = examAnswerTime;
        }

        public String getExamNumber() {
            return examNumber;
        }

        public void setExamNumber(String examNumber) {
            this.examNumber = examNumber;
        }

        public String getExamAverageScore() {
            return examAverageScore;
        }

        public void setExamAverageScore(String examAverageScore) {
            this.examAverageScore = examAverageScore;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getExamPaperSort() {
            return examPaperSort;
        }

        public void setExamPaperSort(String examPaperSort) {
            this.examPaperSort = examPaperSort;
        }

        public String getExecBankName() {
            return execBankName;
        }

        public void setExecBankName(String execBankName) {
            this.execBankName = execBankName;
        }

        public String getSingleChoiceNum() {
            return singleChoiceNum;
        }

        public void setSingleChoiceNum(String singleChoiceNum) {
            this.singleChoiceNum = singleChoiceNum;
        }

        public String getSingleChoiceList() {
            return singleChoiceList;
        }

        public void setSingleChoiceList(String singleChoiceList) {
            this.singleChoiceList = singleChoiceList;
        }

        public String getMultiChoiceNum() {
            return multiChoiceNum;
        }

        public void setMultiChoiceNum(String multiChoiceNum) {
            this.multiChoiceNum = multiChoiceNum;
        }

        public Object getMultiChoiceList() {
            return multiChoiceList;
        }

        public void setMultiChoiceList(Object multiChoiceList) {
            this.multiChoiceList = multiChoiceList;
        }

        public String getJudgeChoiceNum() {
            return judgeChoiceNum;
        }

        public void setJudgeChoiceNum(String judgeChoiceNum) {
            this.judgeChoiceNum = judgeChoiceNum;
        }

        public Object getJudgeChoiceList() {
            return judgeChoiceList;
        }

        public void setJudgeChoiceList(Object judgeChoiceList) {
            this.judgeChoiceList = judgeChoiceList;
        }

        public String getMaterialExecNum() {
            return materialExecNum;
        }

        public void setMaterialExecNum(String materialExecNum) {
            this.materialExecNum = materialExecNum;
        }

        public Object getMaterialExecList() {
            return materialExecList;
        }

        public void setMaterialExecList(Object materialExecList) {
            this.materialExecList = materialExecList;
        }

        public String getExecBankProject() {
            return execBankProject;
        }

        public void setExecBankProject(String execBankProject) {
            this.execBankProject = execBankProject;
        }

        public String getExecBankLevel() {
            return execBankLevel;
        }

        public void setExecBankLevel(String execBankLevel) {
            this.execBankLevel = execBankLevel;
        }

        public String getExecBankSubject() {
            return execBankSubject;
        }

        public void setExecBankSubject(String execBankSubject) {
            this.execBankSubject = execBankSubject;
        }

        public String getExecBankCatg() {
            return execBankCatg;
        }

        public void setExecBankCatg(String execBankCatg) {
            this.execBankCatg = execBankCatg;
        }

        public int getExamPaperStatus() {
            return examPaperStatus;
        }

        public void setExamPaperStatus(int examPaperStatus) {
            this.examPaperStatus = examPaperStatus;
        }

        public Object getListExamPaperExercise() {
            return listExamPaperExercise;
        }

        public void setListExamPaperExercise(Object listExamPaperExercise) {
            this.listExamPaperExercise = listExamPaperExercise;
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
    }
}
