/*
 * Plain holder for a version reply: an int code and an AppVersionBean with a single isOpenService
 * field.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 版本与客服开关
 */
public class RespVersionBean {

    private int code;
    private AppVersionBean appVersion;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AppVersionBean getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersionBean appVersion) {
        this.appVersion = appVersion;
    }

    public static class AppVersionBean {

        /**
         * Kept as a String, not a boolean, so callers compare its text. An unset value reads null.
         */
        private String isOpenService;

        public String getIsOpenService() {
            return isOpenService;
        }

        public void setIsOpenService(String isOpenService) {
            this.isOpenService = isOpenService;
        }
    }
}
