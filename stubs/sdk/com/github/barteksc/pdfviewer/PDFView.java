// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc), not served by any registry: shows the pages of a
// PDF file, rendered by the platform's PdfRenderer, one after another (down, or across with swipeHorizontal), each
// as wide (or as high) as the view; dragged and flung to scroll, a double tap zooms to twice the size and back.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private final Paint paint = new Paint();
    private final RectF pageRect = new RectF();
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final LruCache<Integer, Bitmap> bitmaps = new LruCache<Integer, Bitmap>(32 << 20) {
        @Override
        protected int sizeOf(Integer page, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    /** Page sizes in points, then each page's start and length along the scroll, in pixels. */
    private int[][] sizes = new int[0][];
    private float[] starts = new float[0];
    private float[] lengths = new float[0];
    private boolean swipe = true;
    private boolean horizontal;
    private boolean doubletap = true;
    private int spacing;
    private int defaultPage;
    private float zoom = 1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (swipe) {
                    scrollClamped(getScrollX() + dx, getScrollY() + dy);
                }
                return swipe;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (swipe) {
                    scroller.fling(getScrollX(), getScrollY(), Math.round(-vx), Math.round(-vy), 0, maxX(), 0, maxY());
                    postInvalidateOnAnimation();
                }
                return swipe;
            }

            // A double tap only toggles between 1x and 2x zoom. The library instead steps a double
            // tap through its middle and maximum zoom levels and back to 1x, and it also zooms by
            // pinching, which this stub does not handle at all.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubletap) {
                    float scale = zoom == 1 ? 2 : 0.5f;
                    zoom *= scale;
                    relayout();
                    scrollClamped((getScrollX() + e.getX()) * scale - e.getX(), (getScrollY() + e.getY()) * scale - e.getY());
                }
                return doubletap;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /** false: the pages can't be scrolled. */
        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean enable) {
            horizontal = enable;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            doubletap = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** PdfRenderer draws no annotations, and the app asks for none. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** PdfRenderer opens files without a password, and the app gives none (null). */
        public Configurator password(String password) {
            return this;
        }

        /** The app gives no scroll handle (null). */
        public Configurator scrollHandle(View handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            paint.setAntiAlias(enable);
            paint.setFilterBitmap(enable);
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int dp) {
            spacing = Math.round(dp * getResources().getDisplayMetrics().density);
            return this;
        }

        /**
         * The file is opened and every page size is read on the calling thread. The library
         * decodes in the background and reports the result to onLoad and onError listeners, which
         * this stub has no way to set, so here a failure only logs and leaves an empty view.
         */
        public void load() {
            close();
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                sizes = new int[renderer.getPageCount()][];
                for (int i = 0; i < sizes.length; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        sizes[i] = new int[]{page.getWidth(), page.getHeight()};
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.e("PDFView", "cannot open " + file, e);
                close();
            }
            zoom = 1;
            relayout();
            showDefaultPage();
        }
    }

    private void showDefaultPage() {
        int page = Math.max(0, Math.min(starts.length - 1, defaultPage));
        float start = page < starts.length ? starts[page] : 0;
        scrollClamped(horizontal ? start : 0, horizontal ? 0 : start);
    }

    private void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            Log.w("PDFView", e);
        }
        renderer = null;
        descriptor = null;
        sizes = new int[0][];
        bitmaps.evictAll();
        relayout();
    }

    /** Page extent across the scroll (the view's width, or height, times the zoom). */
    private float across() {
        return (horizontal ? getHeight() : getWidth()) * zoom;
    }

    private void relayout() {
        starts = new float[sizes.length];
        lengths = new float[sizes.length];
        float position = 0;
        for (int i = 0; i < sizes.length; i++) {
            starts[i] = position;
            lengths[i] = horizontal ? across() * sizes[i][0] / sizes[i][1] : across() * sizes[i][1] / sizes[i][0];
            position += lengths[i] + spacing;
        }
        invalidate();
    }

    private float total() {
        return starts.length == 0 ? 0 : starts[starts.length - 1] + lengths[lengths.length - 1];
    }

    private int maxX() {
        return Math.max(0, Math.round((horizontal ? total() : across()) - getWidth()));
    }

    private int maxY() {
        return Math.max(0, Math.round((horizontal ? across() : total()) - getHeight()));
    }

    private void scrollClamped(float x, float y) {
        scrollTo(Math.max(0, Math.min(maxX(), Math.round(x))), Math.max(0, Math.min(maxY(), Math.round(y))));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bitmaps.evictAll();
        relayout();
        if (oldw == 0 && oldh == 0) {
            showDefaultPage();
        } else {
            scrollClamped(getScrollX(), getScrollY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float from = horizontal ? getScrollX() : getScrollY();
        float to = from + (horizontal ? getWidth() : getHeight());
        for (int i = 0; i < starts.length; i++) {
            float width = horizontal ? lengths[i] : across();
            float height = horizontal ? across() : lengths[i];
            if (starts[i] + lengths[i] < from || starts[i] > to || width < 1 || height < 1) {
                continue;
            }
            // Rendered at the unzoomed size; a zoomed page is drawn scaled up.
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(Math.round(width / zoom), Math.round(height / zoom), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                // The page renders during onDraw on the UI thread. The library renders pages in
                // parts on a background thread, and re-renders a zoomed page at the zoomed scale
                // rather than stretching it.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
                bitmaps.put(i, bitmap);
            }
            float left = horizontal ? starts[i] : 0;
            float top = horizontal ? 0 : starts[i];
            pageRect.set(left, top, left + width, top + height);
            canvas.drawBitmap(bitmap, null, pageRect, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }
}
