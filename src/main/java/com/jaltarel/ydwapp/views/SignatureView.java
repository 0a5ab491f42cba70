/*
 * Drawing view that collects finger strokes into one Path. onTouchEvent extends the path and marks
 * the pad as used, onDraw paints it, reset clears it, and SaveBitmap renders the same path on a
 * white bitmap and writes it out as a JPEG. The empty flag lets callers check for a signature
 * before saving.
 */
package com.jaltarel.ydwapp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A pad to sign on with the finger. The strokes can be cleared, and saved as a JPEG picture on white.
 */
public class SignatureView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    /**
     * Set to false by any move or lift, and back to true only by reset.
     */
    private boolean empty = true;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Strokes are 4 dp wide with round ends and joins, so lines look smooth at any density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** True while nothing has been drawn since the start or the last {@link #reset()}. */
    public boolean isEmpty() {
        return empty;
    }

    public void reset() {
        path.reset();
        empty = true;
        invalidate();
    }

    /** Writes the signature to {@code dir/name} as a JPEG; false if it could not be written. */
    public boolean SaveBitmap(String dir, String name) {
        // A view not yet laid out still gets a 1×1 bitmap, since Bitmap.createBitmap rejects a
        // zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        File folder = new File(dir);
        // Creates missing parent folders and fails if they can neither be found nor made.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // Quality 100 asks for the least compression; the result is the compress call's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // The bitmap is recycled whether or not writing succeeded.
            bitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint between the previous and current points, with the
                // previous point as control, so each segment joins the next smoothly. For example,
                // moving from (10,10) to (20,30) ends this segment at (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                empty = false;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                empty = false;
                break;
            default:
                // Other actions, such as a second finger, are not consumed.
                return false;
        }
        // Kept as the control point and midpoint base for the next move.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
