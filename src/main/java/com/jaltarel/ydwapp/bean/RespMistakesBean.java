/*
 * Holds a status code and a list of ListBean entries, each giving an execBankId, an execBankName
 * and a number, all as Strings. The list is null until setList runs.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 错题本题库
 */
public class RespMistakesBean {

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

        private String execBankId;
        private String execBankName;
        /**
         * number is a String, so counting or summing needs Integer.parseInt, which throws
         * NumberFormatException for null or non-numeric text.
         */
        private String number;

        public String getExecBankId() {
            return execBankId;
        }

        public void setExecBankId(String execBankId) {
            this.execBankId = execBankId;
        }

        public String getExecBankName() {
            return execBankName;
        }

        public void setExecBankName(String execBankName) {
            this.execBankName = execBankName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
