/*
 * Turns each adapter item into a child view on every adapter change, then wraps the children into
 * lines. reload reuses children as convertViews, adds a forwarding click listener and applies
 * starting selection; onMeasure and onLayout apply the same wrapping rule and spacing, so the
 * measured height fits the lines that layout places.
 */
package com.jaltarel.ydwapp.views.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays the views of a ListAdapter out as tags, left to right, wrapping onto new lines. Tags are rebuilt when the
 * adapter's data changes; a tap on a tag goes to the {@link OnTagClickListener}, unless the adapter listens itself.
 * An adapter that implements {@link OnInitSelectedPosition} marks the tags that start selected.
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * Gap between tags on a line and between lines: 10 dp, 30 px at density 3.
     */
    private final int spacing;
    private ListAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its changes from rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    private void reload() {
        // A null adapter gives zero, so every tag is removed below.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // Each existing child is offered as the convertView for the same position; a different
            // returned view replaces it at that index.
            View tag = adapter.getView(i, old, this);
            if (tag != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(tag, i);
            }
            // A tag whose adapter handles its taps itself keeps its own listener.
            if (!tag.hasOnClickListeners()) {
                final int position = i;
                // onTagClickListener is read at tap time, so it can be set before or after the
                // adapter.
                tag.setOnClickListener(v -> {
                    if (onTagClickListener != null) {
                        onTagClickListener.onItemClick(FlowTagLayout.this, v, position);
                    }
                });
            }
            if (adapter instanceof OnInitSelectedPosition) {
                // Reapplied on every reload, so selection follows the adapter after each data
                // change.
                tag.setSelected(((OnInitSelectedPosition) adapter).isSelectedPosition(i));
            }
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width nothing wraps, and all tags measure as one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the line already has a tag, so a tag wider than maxWidth gets a line
            // of its own; e.g. maxWidth 300, spacing 30: tags of 120 and 120 fit (270), a third
            // makes 420 and wraps.
            if (lineWidth > 0 && bounded && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth);
        }
        // The last line's height is added here, since heights are only summed on a wrap.
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // x already includes the trailing spacing, so this matches the measure test when the
            // laid-out width equals the measured spec; x > left padding means the line has a tag.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
