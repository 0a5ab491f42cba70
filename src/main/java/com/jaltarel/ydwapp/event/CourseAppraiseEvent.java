/*
 * Wraps one course row from the user's course list so it can be handed on. The constructor and
 * setter store the reference as passed.
 */
package com.jaltarel.ydwapp.event;

import com.jaltarel.ydwapp.bean.RespMineCourseBean;

/**
 * desc   : 课程评价
 */
public class CourseAppraiseEvent {
    private RespMineCourseBean.RowsBean courseBean;

    public CourseAppraiseEvent(RespMineCourseBean.RowsBean courseBean) {
        this.courseBean = courseBean;
    }

    public RespMineCourseBean.RowsBean getCourseBean() {
        return courseBean;
    }

    public void setCourseBean(RespMineCourseBean.RowsBean courseBean) {
        this.courseBean = courseBean;
    }
}
