package com.jaltarel.ydwapp.views;

/**
 * Like {@link GridDividerItemDecoration}, without the gap below the last row.
 */
public class GridDividerNoButtomDecoration extends GridDividerItemDecoration {

    public GridDividerNoButtomDecoration(int space, int color) {
        super(space, color);
    }

    @Override
    protected boolean hasBottomGap(int position, int itemCount, int spanCount) {
        int lastRowStart = (itemCount - 1) / spanCount * spanCount;
        return position < lastRowStart;
    }
}
