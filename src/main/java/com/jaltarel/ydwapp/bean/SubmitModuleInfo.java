/*
 * Collects one submission: overall score, answer count, status, paper id, token and user time,
 * plus a list of ExecParam entries, one per exercise. Nothing here derives score from the entries'
 * answerScore values or checks that answerNumber matches the list size. The caller sets both sides
 * and is responsible for keeping them consistent. Status, count and time fields are plain strings
 * with no format enforced.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

public class SubmitModuleInfo {

    /**
     * int, so an unset score reads 0, the same value as a genuine zero.
     */
    private int score;
    private String answerNumber;
    private String examStatus;
    private String examPaperId;
    private String token;
    private String userExamTime;
    /**
     * Null until set. The getter returns this same list object, so entries added through it become
     * part of this bean.
     */
    private List<ExecParam> listReqExecParameter;

    public String getAnswerNumber() {
        return answerNumber;
    }

    public void setAnswerNumber(String answerNumber) {
        this.answerNumber = answerNumber;
    }

    public String getExamPaperId() {
        return examPaperId;
    }

    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserExamTime() {
        return userExamTime;
    }

    public void setUserExamTime(String userExamTime) {
        this.userExamTime = userExamTime;
    }

    public List<ExecParam> getListReqExecParameter() {
        return listReqExecParameter;
    }

    public void setListReqExecParameter(List<ExecParam> listReqExecParameter) {
        this.listReqExecParameter = listReqExecParameter;
    }
    /**
     * Per-exercise entry. It carries its own examPaperId, which is not tied to the outer
     * examPaperId, so the two can differ unless both are set alike.
     */
    public static class ExecParam{
        private int answerScore;
        private String examPaperId;
        private String execStatus;

        public String getExecStatus() {
            return execStatus;
        }

        public void setExecStatus(String execStatus) {
            this.execStatus = execStatus;
        }

        public int getAnswerScore() {
            return answerScore;
        }

        public void setAnswerScore(int answerScore) {
            this.answerScore = answerScore;
        }

        public String getExamPaperId() {
            return examPaperId;
        }

        public void setExamPaperId(String examPaperId) {
            this.examPaperId = examPaperId;
        }

        public String getExerciseId() {
            return exerciseId;
        }

        public void setExerciseId(String exerciseId) {
            this.exerciseId = exerciseId;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        /**
         * Declared after the accessors. Java field order does not affect access, so the getters
         * above read these same fields.
         */
        private String exerciseId;
        private String userAnswer;

    }

}
