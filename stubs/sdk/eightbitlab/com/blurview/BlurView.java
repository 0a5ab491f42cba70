// Stand-in for BlurView (eightbitlab.com.blurview), not served by any registry: a frame whose children sit on a
// translucent white overlay that frosts what lies behind it (no real blur).
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final int OVERLAY = 0xB3FFFFFF;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(OVERLAY);
    }
}
