/*
 * Mutable holder for one entry made of an integer action, an integer resId and a tip string, set
 * through the three-argument constructor or the setters.
 */
package com.jaltarel.ydwapp.cclive.entity;

public class MoreItem {

    private int mAction;
    private int mResId;
    private String mTip;

    /**
     * Leaves action and resId at 0 and tip null until the setters run.
     */
    public MoreItem() {
    }

    public MoreItem(int action, int resId, String tip) {
        mAction = action;
        mResId = resId;
        mTip = tip;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public int getResId() {
        return mResId;
    }

    public void setResId(int resId) {
        mResId = resId;
    }

    public String getTip() {
        return mTip;
    }

    public void setTip(String tip) {
        mTip = tip;
    }

}
