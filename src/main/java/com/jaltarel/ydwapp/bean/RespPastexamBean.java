/*
 * Holds a paged-style response: a total as text, a status code and a list of paper entries in a
 * nested ListBean of plain fields with getters and setters. Nothing here validates or converts
 * values, and unset fields keep Java defaults, 0 for ints and null for everything else. The entry
 * fields share their names with RespExecBankPaperBean.ListBean but not all their types. Here
 * examTotalScore, answerNumber and execTotal are Strings, where that class has ints.
 * singleChoiceList is Object here and String there, and listExamPaperExercise is String here and
 * Object there. Moving data between the two needs explicit conversion.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

public class RespPastexamBean {

    /**
     * Stored as a String, separate from list.size(). Integer.parseInt throws NumberFormatException
     * on null or non-numeric text, so parse it with care.
     */
    private String total;
    private int code;
    /**
     * Null until set; getList returns this same list object, so edits through it change the bean.
     */
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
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

    /**
     * One paper entry. Each field stands alone, so a count and its matching list are never kept in
     * step by this class.
     */
    public static class ListBean {

        private String id;
        private String execBankId;
        private String examName;
        /**
         * String here, so comparing or summing scores needs parsing first. For example, "100" must
         * become 100 before any addition.
         */
        private String examTotalScore;
        /**
         * examAnswerTime, examNumber and examAverageScore are kept as text with no format
         * enforced.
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
         * Each question kind pairs a count string with an Object list. For example,
         * singleChoiceNum "10" may sit beside a null singleChoiceList.
         */
        private String singleChoiceNum;
        /**
         * Object-typed like the other question lists. Test the runtime type before casting to
         * avoid ClassCastException.
         */
        private Object singleChoiceList;
        private String multiChoiceNum;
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
         * The one int among these status-like fields. Unset reads 0, which cannot be told apart
         * from a stored 0.
         */
        private int examPaperStatus;
        /**
         * Typed String here, although the same-named field in RespExecBankPaperBean.ListBean is
         * Object.
         */
        private String listExamPaperExercise;
        /**
         * answerNumber and execTotal are Strings here. An unset value is null rather than 0, so
         * null-check them before parsing.
         */
        private String answerNumber;
        private String execTotal;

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

        public String getExamTotalScore() {
            return examTotalScore;
        }

        public void setExamTotalScore(String examTotalScore) {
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

        public Object getSingleChoiceList() {
            return singleChoiceList;
        }

        public void setSingleChoiceList(Object singleChoiceList) {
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

        public String getListExamPaperExercise() {
            return listExamPaperExercise;
        }

        public void setListExamPaperExercise(String listExamPaperExercise) {
            this.listExamPaperExercise = listExamPaperExercise;
        }

        public String getAnswerNumber() {
            return answerNumber;
        }

        public void setAnswerNumber(String answerNumber) {
            this.answerNumber = answerNumber;
        }

        public String getExecTotal() {
            return execTotal;
        }

        public void setExecTotal(String execTotal) {
            this.execTotal = execTotal;
        }
    }
}
