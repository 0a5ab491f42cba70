/*
 * Holds one home carousel entry as three plain strings: a display name, a link and an image URL.
 * Nothing checks them, and any field not set stays null.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 首页轮播
 */
public class ListHandleBean {

    private String name;
    private String linkWap;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkWap() {
        return linkWap;
    }

    public void setLinkWap(String linkWap) {
        this.linkWap = linkWap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
