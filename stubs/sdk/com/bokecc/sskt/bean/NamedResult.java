package com.bokecc.sskt.bean;

import java.util.ArrayList;

/* Stand-in for the CC classroom SDK's NamedResult: the outcome of a roll call. */
public class NamedResult {
    private boolean allowRollcall;
    private ArrayList<String> userList;

    public NamedResult(boolean allowRollcall, ArrayList<String> userList) {
        this.allowRollcall = allowRollcall;
        this.userList = userList;
    }
}
