/*
 * Wraps one reply that lists the exam papers of a question bank in the mistakes book. It holds an
 * int code and a list of ListBean entries, each a paper id, a name and a number kept as strings.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 错题本中某题库的试卷
 */
public class MistakesItemBeam {

    private int code;
    private List<ListBean> list;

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

    public static class ListBean {

        private String examPaperId;
        private String examName;
        /**
         * Kept as a string, so callers parse it before any arithmetic; it is null when absent.
         */
        private String number;

        public String getExamPaperId() {
            return examPaperId;
        }

        public void setExamPaperId(String examPaperId) {
            this.examPaperId = examPaperId;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
