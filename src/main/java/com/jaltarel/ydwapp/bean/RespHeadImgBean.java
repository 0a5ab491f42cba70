/*
 * Holds a status code and two slots of the same ResultBean type, result and data, each wrapping a
 * single url String. Either slot is null when it was never set, so a caller checks the one it
 * reads before calling getUrl.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 上传头像（result）/上传文件（data）
 */
public class RespHeadImgBean {

    private int code;
    private ResultBean result;
    private ResultBean data;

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

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    public static class ResultBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
