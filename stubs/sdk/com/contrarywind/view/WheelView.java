// Stand-in for the wheelview library's WheelView (com.contrarywind), not served by any registry: a column of text
// rows scrolled by dragging, flinging or tapping a row, that settles with one row in the middle (the selected one)
// and tells its listener. The picker stand-ins (com.bigkoo.pickerview, cn.addapp.pickers) draw their wheels with it.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int HALF = 3; // rows shown above and below the middle one

    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final int itemHeight;
    /** Pixels scrolled: row i is in the middle when offset == i * itemHeight. */
    private int offset;
    private int current;
    private boolean cyclic;
    private boolean curved;
    private int selectedColor = 0xFF333333;
    private int unselectedColor = 0xFFAAAAAA;
    private int lineColor = 0xFFDDDDDD;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * This stub hands the XML attributes to View and reads none of the wheel's own attributes. The
     * library's WheelView reads its text colours, divider colour and text size from them.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = Math.round(40 * getResources().getDisplayMetrics().density);
        paint.setTextSize(17 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset = clamp(offset + Math.round(dy));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, offset, 0, Math.round(-vy), 0, 0, clamp(Integer.MIN_VALUE / 2), clamp(Integer.MAX_VALUE / 2));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                settle(offset + Math.round((e.getY() - getHeight() / 2f) / itemHeight) * itemHeight);
                return true;
            }
        });
    }

    /**
     * This stub takes its rows as a plain list of strings. The library's WheelView gets its rows
     * through setAdapter with a WheelAdapter.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        scroller.forceFinished(true);
        offset = clamp(offset);
        current = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offset = clamp(index * itemHeight);
        current = getCurrentItem();
        invalidate();
    }

    public int getCurrentItem() {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        int i = Math.round((float) offset / itemHeight);
        return cyclic ? Math.floorMod(i, n) : Math.max(0, Math.min(n - 1, i));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        offset = clamp(offset);
        invalidate();
    }

    /** Rows away from the middle shrink and close up, as on a turning drum. */
    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setTextColors(int selected, int unselected) {
        selectedColor = selected;
        unselectedColor = unselected;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int value) {
        return cyclic ? value : Math.max(0, Math.min(Math.max(0, items.size() - 1) * itemHeight, value));
    }

    private void settle(int target) {
        int snapped = clamp(Math.round((float) target / itemHeight) * itemHeight);
        scroller.startScroll(0, offset, 0, snapped - offset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        offset = scroller.getCurrY();
        if (scroller.isFinished()) {
            if (offset % itemHeight != 0) {
                settle(offset);
            } else if (getCurrentItem() != current) {
                current = getCurrentItem();
                if (listener != null) {
                    listener.onItemSelected(current);
                }
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle(offset);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        int width = Math.max(Math.round(textWidth) + itemHeight, getSuggestedMinimumWidth());
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(itemHeight * (2 * HALF + 1), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int n = items.size();
        int first = Math.floorDiv(offset, itemHeight);
        float radius = itemHeight * (HALF + 0.5f);
        for (int i = first - HALF - 1; i <= first + HALF + 1; i++) {
            if (n == 0 || !cyclic && (i < 0 || i >= n)) {
                continue;
            }
            float distance = i * itemHeight - offset;
            float y = cy + distance;
            float scale = 1;
            if (curved) {
                double angle = distance / radius * Math.PI / 2;
                if (Math.abs(angle) >= Math.PI / 2) {
                    continue;
                }
                y = cy + (float) Math.sin(angle) * radius;
                scale = (float) Math.cos(angle);
            }
            paint.setColor(Math.abs(distance) < itemHeight / 2f ? selectedColor : unselectedColor);
            canvas.save();
            canvas.scale(1, scale, cx, y);
            canvas.drawText(items.get(Math.floorMod(i, n)), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
            canvas.restore();
        }
        paint.setColor(lineColor);
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
    }
}
