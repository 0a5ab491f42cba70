/*
 * Mutable pairing of a number of seconds with a selected flag; the single constructor sets both,
 * and setters can change them afterward.
 */
package com.jaltarel.ydwapp.cclive.entity;

public class NamedTime {

    private int mSeconds;
    private boolean isSelected;

    public NamedTime(int seconds, boolean isSelected) {
        mSeconds = seconds;
        this.isSelected = isSelected;
    }

    public int getSeconds() {
        return mSeconds;
    }

    public void setSeconds(int seconds) {
        mSeconds = seconds;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
