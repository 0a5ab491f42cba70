/*
 * Plain holder for a survey reply, three levels deep. The reply holds a ResultBean with the
 * survey's id and its questions. Each question carries its title, type and answer and a list of
 * options. Each option pairs a description with a checked flag. Nothing here copies or checks the
 * lists: getters hand back the stored reference, and a list never set reads null.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 课后问卷
 */
public class RespSurveyBean {

    private int code;
    private String msg;
    /**
     * Null until set; callers reach the survey id and questions only through this field.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The survey itself: its id, and its questions in list order.
     */
    public static class ResultBean {

        private String id;
        private List<SurveyQuestionsBean> surveyQuestions;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<SurveyQuestionsBean> getSurveyQuestions() {
            return surveyQuestions;
        }

        public void setSurveyQuestions(List<SurveyQuestionsBean> surveyQuestions) {
            this.surveyQuestions = surveyQuestions;
        }

        /**
         * One question. type is kept as a plain string, and answer sits beside the options so a
         * question can hold a reply of its own.
         */
        public static class SurveyQuestionsBean {

            private String id;
            private String title;
            private String type;
            private String answer;
            /**
             * Null, not empty, when never set; a question read with no options yields null here.
             */
            private List<SurveyQuestionOptionsBean> surveyQuestionOptions;

            public String getId() {
                return id;
            }

            public void setId(String id) {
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

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public List<SurveyQuestionOptionsBean> getSurveyQuestionOptions() {
                return surveyQuestionOptions;
            }

            public void setSurveyQuestionOptions(List<SurveyQuestionOptionsBean> surveyQuestionOptions) {
                this.surveyQuestionOptions = surveyQuestionOptions;
            }

            /**
             * One choice of a question, with its text and whether it is ticked.
             */
            public static class SurveyQuestionOptionsBean {

                private String description;
                /**
                 * Defaults to false. Its getter is isCheck() and its setter is setCheck(), not
                 * getIsCheck or setIsCheck.
                 */
                private boolean isCheck;

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public boolean isCheck() {
                    return isCheck;
                }

                public void setCheck(boolean isCheck) {
                    this.isCheck = isCheck;
                }
            }
        }
    }
}
