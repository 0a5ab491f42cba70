package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's CCCityInteractBean: one dispatch line: area, location and ping time. */
public class CCCityInteractBean {
    private String dataareacode;
    private String dataloc;
    private String pingTime;

    public void setdataareacode(String dataareacode) {
        this.dataareacode = dataareacode;
    }

    public void setdataloc(String dataloc) {
        this.dataloc = dataloc;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }
}
