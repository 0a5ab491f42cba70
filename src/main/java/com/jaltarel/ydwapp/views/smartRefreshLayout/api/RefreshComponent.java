package com.jaltarel.ydwapp.views.smartRefreshLayout.api;

import android.view.View;

/** A header or footer of {@link RefreshLayout}: a view that shows the state of the pull. */
public interface RefreshComponent {

    enum State {
        /** Pulled, not far enough to start. */
        PULLING,
        /** Pulled far enough: releasing starts. */
        RELEASE_TO_START,
        WORKING,
        SUCCEEDED,
        FAILED,
        /** Footer only: the list holds all there is. */
        NO_MORE_DATA
    }

    View getView();

    void onStateChanged(State state);
}
