/*
 * Holds a response code and a list of entries that each carry only an image URL string; nothing
 * here checks either value, so the list and each imageUrl stay null until set.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 资质图片列表
 */
public class AptitudeBean {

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

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
