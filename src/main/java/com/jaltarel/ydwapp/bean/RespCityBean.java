/*
 * Holds the exam region list: an int code and ListBean entries with id, code and name strings.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 考试地区
 */
public class RespCityBean {

    private int code;
    /**
     * The getter returns this same list, so edits made by callers show up here.
     */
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

        private String id;
        /**
         * Unlike the outer int code, this code is a string, one per region.
         */
        private String code;
        private String name;
        /**
         * Defaults to false and changes only through setCheck, so each new entry starts unchecked.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
