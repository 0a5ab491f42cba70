/*
 * Item decoration that spaces a grid evenly. getItemOffsets splits each column gap between the two
 * neighbouring items so every cell loses the same width, and onDraw paints the reserved strips in
 * the given colour. A subclass decides through hasBottomGap which items get space below them.
 */
package com.jaltarel.ydwapp.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of {@code space} pixels, filled with {@code color}, between the columns of a grid and below each of its rows.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public GridDividerItemDecoration(int space, int color) {
        this.space = space;
        paint.setColor(color);
    }

    /** Whether the item at {@code position} gets a gap below it. */
    protected boolean hasBottomGap(int position, int itemCount, int spanCount) {
        // Every item gets a gap by default; the item count and span count are passed so an
        // override can find the last row.
        return true;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager that is not a GridLayoutManager counts as one column, which gives no
        // side gaps.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        // With spanCount 3 and space 30, the columns get left/right offsets of 0/20, 10/10 and
        // 20/0. Every item gives up 20 px, and each gap between two columns adds up to 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = hasBottomGap(position, state.getItemCount(), spanCount) ? space : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // These bounds include this decoration's offsets, so the three rectangles fill exactly
            // the left, right and bottom strips around the child.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
        }
    }
}
