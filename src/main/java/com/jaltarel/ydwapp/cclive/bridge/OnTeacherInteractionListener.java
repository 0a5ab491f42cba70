/*
 * Paired show and dismiss callbacks for a video controller and a follow element, plus an update
 * call for the follow element.
 */
package com.jaltarel.ydwapp.cclive.bridge;

public interface OnTeacherInteractionListener {

    void showVideoController();

    void dismissVideoController();

    void updateFollow();

    void showFollow();

    void dismissFollow();

}
