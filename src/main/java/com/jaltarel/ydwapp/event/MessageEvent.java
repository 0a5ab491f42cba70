/*
 * Carries a generic message in three mutable fields: an int type that picks its meaning, an int
 * result code and an optional string payload.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : type 200：微信登录结果（code 201成功，data为授权code；202拒绝；203取消）；type 50-52：状态栏样式
 */
public class MessageEvent {

    private int type;
    private int code;
    private String data;

    /**
     * Values are stored as given; nothing checks that code or data suit the type.
     */
    public MessageEvent(int type, int code, String data) {
        this.type = type;
        this.code = code;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
