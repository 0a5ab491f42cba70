package com.bokecc.sskt.bean;

import java.util.ArrayList;

/* Stand-in for the CC classroom SDK's CCCityListSet: the answer of the line-dispatch request, with its lines. */
public class CCCityListSet {
    private String areacode;
    private String loc;
    private String result;
    private String baseJson;
    private ArrayList<CCCityInteractBean> liveListSet;

    public void setareacode(String areacode) {
        this.areacode = areacode;
    }

    public void setloc(String loc) {
        this.loc = loc;
    }

    public void setresult(String result) {
        this.result = result;
    }

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }

    public void setLiveListSet(ArrayList<CCCityInteractBean> liveListSet) {
        this.liveListSet = liveListSet;
    }
}
