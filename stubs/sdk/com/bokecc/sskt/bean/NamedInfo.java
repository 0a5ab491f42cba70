package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's NamedInfo: a roll call started by the teacher. */
public class NamedInfo {
    private int duration;
    private String namedId;
    private String teacherId;

    public NamedInfo(int duration, String namedId, String teacherId) {
        this.duration = duration;
        this.namedId = namedId;
        this.teacherId = teacherId;
    }
}
