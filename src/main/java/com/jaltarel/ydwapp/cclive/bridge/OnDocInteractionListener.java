/*
 * Callbacks for entering and leaving document or video full screen, plus showing or hiding a top
 * layout by flag.
 */
package com.jaltarel.ydwapp.cclive.bridge;

public interface OnDocInteractionListener {


    void docFullScreen();

    void exitDocFullScreen();

    void videoFullScreen();

    void exitVideoFullScreen();

    void toggleTopLayout(boolean isShow);

}
