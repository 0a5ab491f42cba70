package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the CC classroom SDK's RoomDomain: the service domains a room can be reached on, in server order. */
public class RoomDomain {
    private final List<DispatchBean> dispatchBean = new ArrayList<>();

    public List<DispatchBean> getDispatchBean() {
        return dispatchBean;
    }

    public static class DispatchBean {
        private final String areaCode;
        private final String domain;
        private final int abroad;

        public DispatchBean(String areaCode, String domain, int abroad) {
            this.areaCode = areaCode;
            this.domain = domain;
            this.abroad = abroad;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getDomain() {
            return domain;
        }

        public int getAbroad() {
            return abroad;
        }
    }
}
