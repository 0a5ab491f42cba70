/*
 * Wraps a single name in ResultBean behind a status code. getResult is null until setResult runs,
 * so the name is read as getResult().getName() only after a null check.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 按编码查地区名
 */
public class RespProvinceNameBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
