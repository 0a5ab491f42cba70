package com.bokecc.sskt.bean;

import java.util.ArrayList;

/* Stand-in for the CC classroom SDK's BallotResult: the results of a ballot. */
public class BallotResult {
    private String ballotResultId;
    private int ballotResultNum;
    private ArrayList<choices> content;

    public void setBallotResultId(String ballotResultId) {
        this.ballotResultId = ballotResultId;
    }

    public void setBallotResultNum(int ballotResultNum) {
        this.ballotResultNum = ballotResultNum;
    }

    public void setContent(ArrayList<choices> content) {
        this.content = content;
    }

    public static class choices {
        private String content;

        public void setContent(String content) {
            this.content = content;
        }
    }
}
