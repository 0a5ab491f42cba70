/*
 * Plain request holder for submitting a survey: the survey id, a token, and one
 * ReqSurveyQuestionVosBean per answered question. The list is stored as given, with no copy, check
 * or de-duplication of question ids.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 提交问卷的请求体
 */
public class SurveyBean {

    private String surveyId;
    private String token;
    private List<ReqSurveyQuestionVosBean> reqSurveyQuestionVos;

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<ReqSurveyQuestionVosBean> getReqSurveyQuestionVos() {
        return reqSurveyQuestionVos;
    }

    public void setReqSurveyQuestionVos(List<ReqSurveyQuestionVosBean> reqSurveyQuestionVos) {
        this.reqSurveyQuestionVos = reqSurveyQuestionVos;
    }

    /**
     * One answer, tied to its question by questionId, with the answer as a plain string.
     */
    public static class ReqSurveyQuestionVosBean {

        private String questionId;
        private String answer;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
