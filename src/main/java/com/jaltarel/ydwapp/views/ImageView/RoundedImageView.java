/*
 * ImageView that clips its drawing to a rounded rectangle or an oval inside its padding. The clip
 * path is rebuilt on every draw, so it follows changes to size and padding.
 */
package com.jaltarel.ydwapp.views.ImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltarel.ydwapp.R;

/**
 * An ImageView whose picture is cut to rounded corners, or to a circle (app:riv_oval="true") for head images and
 * marker dots.
 */
public class RoundedImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final boolean oval;
    private final float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        // Without the attribute the corners are 4 dp, e.g. 12 px at density 3.
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius,
                4 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clip.reset();
        if (oval) {
            // The oval fills the padded bounds, so the picture is a circle only when those bounds
            // are square.
            clip.addOval(bounds, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Saving and restoring keeps the clip from reaching anything drawn after super.onDraw.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
