// Stand-in for RotateLayout (com.github.rongi.rotate_layout), not served by any registry: shows its one child turned
// by its angle (attribute app:angle, in degrees, clockwise), taking the size of the turned child; touches reach the
// child through the same turn.
package com.github.rongi.rotate_layout.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarel.ydwapp.R;

public class RotateLayout extends ViewGroup {
    private final int angle;
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateLayout);
        angle = a.getInt(R.styleable.RotateLayout_angle, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        View child = getChildAt(0);
        if (child == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        double radians = Math.toRadians(angle);
        boolean sideways = Math.abs(Math.sin(radians)) > Math.abs(Math.cos(radians));
        measureChild(child, sideways ? heightSpec : widthSpec, sideways ? widthSpec : heightSpec);
        matrix.setRotate(angle);
        bounds.set(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        matrix.mapRect(bounds);
        setMeasuredDimension(resolveSize((int) Math.ceil(bounds.width()), widthSpec),
                resolveSize((int) Math.ceil(bounds.height()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        int left = (r - l - width) / 2;
        int top = (b - t - height) / 2;
        child.layout(left, top, left + width, top + height);
        child.setPivotX(width / 2f);
        child.setPivotY(height / 2f);
        child.setRotation(angle);
    }
}
