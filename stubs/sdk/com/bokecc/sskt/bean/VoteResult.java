package com.bokecc.sskt.bean;

import java.util.ArrayList;

/* Stand-in for the CC classroom SDK's VoteResult: the results of an answer card. */
public class VoteResult {
    private int[] correctOptionMul;
    private boolean set;
    private int correctOptionSingle;
    private int answerCount;
    private int voteCount;
    private String voteId;
    private int voteType;
    private ArrayList<Statisic> statisics;

    public void setCorrectOptionMul(int[] correctOptionMul) {
        this.correctOptionMul = correctOptionMul;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    public void setCorrectOptionSingle(int correctOptionSingle) {
        this.correctOptionSingle = correctOptionSingle;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public void setStatisics(ArrayList<Statisic> statisics) {
        this.statisics = statisics;
    }

    public static class Statisic {
        private int count;
        private int option;
        private String percent;

        public void setCount(int count) {
            this.count = count;
        }

        public void setOption(int option) {
            this.option = option;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
