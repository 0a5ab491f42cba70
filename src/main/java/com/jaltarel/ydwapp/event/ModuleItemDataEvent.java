/*
 * Carries an exam's question list and its context in one mutable holder. That context is the paper
 * id, the user's exam time, optStatus, total and achieved scores, fromActivity and lesperiodId.
 * The constructor sets all eight fields, and the getters and setters read or replace single values
 * without checks.
 */
package com.jaltarel.ydwapp.event;

import com.jaltarel.ydwapp.bean.RespExamDetailBean;

import java.util.List;

/**
 * desc   : 模块详情考试跳转
 */
public class ModuleItemDataEvent {
    /**
     * The list reference is stored exactly as passed and never copied. Later changes to the
     * caller's list therefore show through getListData, and a null list stays null.
     */
    private List<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean> listData;
    private String examPaperId;
    private String userExamTime;
    private String lesperiodId;
    private String fromActivity;
    private String optStatus;
    /**
     * Both scores are plain ints, and nothing ties score to the range 0 to examTotalScore. For
     * example, score 120 with examTotalScore 100 is kept as is.
     */
    private int examTotalScore;
    private int score;

    /**
     * Argument order is listData, examPaperId, userExamTime, optStatus, examTotalScore, score,
     * fromActivity, lesperiodId, which differs from the field order. Five of these are Strings, so
     * swapping two of them compiles silently. Swapping the two ints does too.
     */
    public ModuleItemDataEvent(List<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean> listData, String examPaperId, String userExamTime, String optStatus, int examTotalScore, int score, String fromActivity, String lesperiodId) {
        this.listData = listData;
        this.examPaperId = examPaperId;
        this.userExamTime = userExamTime;
        this.optStatus = optStatus;
        this.examTotalScore = examTotalScore;
        this.score = score;
        this.fromActivity = fromActivity;
        this.lesperiodId = lesperiodId;
    }

    public List<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean> getListData() {
        return listData;
    }

    public void setListData(List<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean> listData) {
        this.listData = listData;
    }

    public String getExamPaperId() {
        return examPaperId;
    }

    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public String getUserExamTime() {
        return userExamTime;
    }

    public void setUserExamTime(String userExamTime) {
        this.userExamTime = userExamTime;
    }

    public String getLesperiodId() {
        return lesperiodId;
    }

    public void setLesperiodId(String lesperiodId) {
        this.lesperiodId = lesperiodId;
    }

    public String getFromActivity() {
        return fromActivity;
    }

    public void setFromActivity(String fromActivity) {
        this.fromActivity = fromActivity;
    }

    public int getExamTotalScore() {
        return examTotalScore;
    }

    public void setExamTotalScore(int examTotalScore) {
        this.examTotalScore = examTotalScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }
}
