/*
 * Plain holder for the reply to a WeChat sign-in: an int code, a msg, two token strings, a head
 * image URL, and the signed-in user as a RespUserInfo.UserBean.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 微信登录
 */
public class RespWeChatLoginBean {

    private int code;
    private String msg;
    private String token;
    private String headImgUrl;
    private String miniToken;
    /**
     * The same nested type RespUserInfo uses, so both login replies carry one shape of user.
     */
    private RespUserInfo.UserBean user;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getMiniToken() {
        return miniToken;
    }

    public void setMiniToken(String miniToken) {
        this.miniToken = miniToken;
    }

    public RespUserInfo.UserBean getUser() {
        return user;
    }

    public void setUser(RespUserInfo.UserBean user) {
        this.user = user;
    }
}
