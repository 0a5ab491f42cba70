/*
 * Holds three strings, level1 to level3, set together through the only constructor and changeable
 * one at a time through the setters.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 报考身份（一、二、三级）
 */
public class LevelBean {

    private String level1;
    private String level2;
    private String level3;

    /**
     * There is no no-arg constructor, so every instance needs all three values up front; null is
     * accepted for any of them.
     */
    public LevelBean(String level1, String level2, String level3) {
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
    }

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public String getLevel3() {
        return level3;
    }

    public void setLevel3(String level3) {
        this.level3 = level3;
    }
}
