/*
 * Holds two lists under one code: result, of ProvinceBean entries with a code and a name, and
 * data, of ProvinceBean1 entries with only an area name. ProvinceBean's own code is a String and
 * is separate from the outer int code.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 省市区
 */
public class RespProvinceBean {

    private int code;
    /**
     * Null until setResult runs; the getter returns the stored list, not a copy.
     */
    private List<ProvinceBean> result;
    private List<ProvinceBean1> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ProvinceBean> getResult() {
        return result;
    }

    public void setResult(List<ProvinceBean> result) {
        this.result = result;
    }

    public List<ProvinceBean1> getData() {
        return data;
    }

    public void setData(List<ProvinceBean1> data) {
        this.data = data;
    }

    public static class ProvinceBean {

        private String code;
        private String name;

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

        /** A picker wheel's row text. */
        @Override
        public String toString() {
            // Returns name unchanged, so an entry whose name was never set gives null here, and
            // String.valueOf(entry) gives the text "null".
            return name;
        }
    }

    public static class ProvinceBean1 {

        private String examinationAreaName;

        public String getExaminationAreaName() {
            return examinationAreaName;
        }

        public void setExaminationAreaName(String examinationAreaName) {
            this.examinationAreaName = examinationAreaName;
        }
    }
}
