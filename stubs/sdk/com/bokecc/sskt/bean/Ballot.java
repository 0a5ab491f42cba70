package com.bokecc.sskt.bean;

import java.util.ArrayList;

/* Stand-in for the CC classroom SDK's Ballot: a ballot and its choices. */
public class Ballot {
    private String ballotId;
    private String publisherId;
    private String publishName;
    private String tileName;
    private int ballotType;
    private ArrayList<Statisic> content;

    public void setBallotId(String ballotId) {
        this.ballotId = ballotId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public void setTileName(String tileName) {
        this.tileName = tileName;
    }

    public void setBallotType(int ballotType) {
        this.ballotType = ballotType;
    }

    public void setContent(ArrayList<Statisic> content) {
        this.content = content;
    }

    public static class Statisic {
        private String content;

        public void setContent(String content) {
            this.content = content;
        }
    }
}
