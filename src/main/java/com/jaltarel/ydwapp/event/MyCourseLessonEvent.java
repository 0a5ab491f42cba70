/*
 * Carries the identity of one chosen lesson: its class id, course id, course name, chapter id and
 * title. All five are mutable strings set together by the constructor.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 所选课程章节
 */
public class MyCourseLessonEvent {

    private String classId;
    private String courseId;
    private String courseName;
    private String chpterId;
    private String title;

    /**
     * Arguments are taken in field order and stored unchecked. Because all five are strings,
     * swapping two at a call site still compiles and is not caught here.
     */
    public MyCourseLessonEvent(String classId, String courseId, String courseName, String chpterId, String title) {
        this.classId = classId;
        this.courseId = courseId;
        this.courseName = courseName;
        this.chpterId = chpterId;
        this.title = title;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getChpterId() {
        return chpterId;
    }

    public void setChpterId(String chpterId) {
        this.chpterId = chpterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
