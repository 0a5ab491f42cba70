/*
 * Carries a home-page course category as an id and a display name, both mutable strings stored as
 * passed to the constructor.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 首页所选课程分类
 */
public class MyCourseMainEvent {

    private String id;
    private String name;

    public MyCourseMainEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
