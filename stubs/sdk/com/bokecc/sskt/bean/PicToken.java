package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's PicToken: the upload permit for chat pictures. */
public class PicToken {
    private String accessid;
    private String callback;
    private String dir;
    private String expire;
    private String host;
    private String policy;
    private String signature;
    private String nMediaCDNUrl;

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setnMediaCDNUrl(String nMediaCDNUrl) {
        this.nMediaCDNUrl = nMediaCDNUrl;
    }

    public String getDir() {
        return dir;
    }

    public String getHost() {
        return host;
    }
}
