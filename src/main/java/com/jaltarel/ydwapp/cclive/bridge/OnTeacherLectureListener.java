/*
 * Reports a lecture change as a move from an old position to a new one.
 */
package com.jaltarel.ydwapp.cclive.bridge;

public interface OnTeacherLectureListener {

    void onLecture(int oldPosition, int newPosition);

}
