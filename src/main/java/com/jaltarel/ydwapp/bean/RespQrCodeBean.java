/*
 * Holds a status code and three independent String fields: qrcodeUrl, shortUrl and shareUrl. Each
 * is set on its own, so any of them can be null while the others hold values.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 分销二维码
 */
public class RespQrCodeBean {

    private int code;
    private String qrcodeUrl;
    private String shortUrl;
    private String shareUrl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
