package com.bokecc.sskt.base.bean;

/* Stand-in for the CC classroom SDK's CCCityBean: the raw answer of the line-dispatch request. */
public class CCCityBean {
    private String baseJson;

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }
}
