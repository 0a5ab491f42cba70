/*
 * Shows the teacher's stream, fetched from the host, either inline or in a full-screen overlay,
 * and lays a drawing layer over the document so the student can sketch strokes, undo them or clear
 * them. The teacher's video uses one renderer, created when first needed. That renderer moves
 * between the inline container and the full-screen container, and it is released when the view is
 * destroyed. The page buttons only show a toast. The full-screen and toolbar toggles flip local
 * visibility, then pass the same change to the host through OnDocInteractionListener. The host
 * activity must implement both listener interfaces.
 */
package com.jaltarel.ydwapp.cclive.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.cclive.bridge.OnDocInteractionListener;
import com.jaltarel.ydwapp.cclive.bridge.OnVideoInteractionListener;
import com.jaltarel.ydwapp.cclive.view.DocView;
import com.jaltarel.ydwapp.cclive.view.DocWebView;
import com.jaltarel.ydwapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The class's document, with the teacher's video beside it; the student may draw over the document. The host
 * activity answers the full-screen changes and hands out the teacher's stream.
 */
public class LectureFragment extends Fragment {

    /** The teacher's role in the room. */
    public static final int ROLE_TEACHER = 0;

    RelativeLayout mDocArea;
    RelativeLayout mDocBottomLayout;
    ProgressBar mDocProgress;
    DocView mDocView;
    DocWebView mDocWebView;
    ImageButton mDocBack;
    ImageButton mDocForward;
    ImageButton mImgGrid;
    ImageButton mFullScreen;
    RelativeLayout mPrepareLayout;
    ProgressBar mPrepareBar;
    TextView mUpdateTip;
    ImageButton mExitFullScreen;
    RelativeLayout mVVideoLayout;
    RelativeLayout mHVideoLayout;
    RelativeLayout mVideoFullScreenLayout;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    RotateLayout mDocRotate;
    RelativeLayout mVideoLayout;
    RelativeLayout mVideoSurfaceContainer;
    LinearLayout mDrawLayout;
    ImageButton mClear;
    LinearLayout mPageChangeLayout;
    ImageButton mBarDocBack;
    ImageButton mBarDocForward;
    ImageButton mDrawPaint;
    TextView mDocIndex;
    ImageButton mUndo;

    private OnDocInteractionListener mDocListener;
    private OnVideoInteractionListener mVideoListener;
    private Unbinder mUnbinder;
    private CCSurfaceRenderer mRenderer;
    private StrokeLayer mStrokes;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts are on the same context, so a host lacking either interface fails here with a
        // ClassCastException when the fragment attaches.
        mDocListener = (OnDocInteractionListener) context;
        mVideoListener = (OnVideoInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecture, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mStrokes = new StrokeLayer(getContext());
        // Inserting at the index just after mDocView puts the stroke layer above the document, so
        // it gets touches first. When drawing is off it declines them and they fall through. If
        // mDocView is not a child of mDocArea, indexOfChild gives -1, so the layer goes in at
        // index 0, at the bottom.
        mDocArea.addView(mStrokes, mDocArea.indexOfChild(mDocView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoFullScreen();
            }
        });
        // The inline container is the starting place; the full-screen methods later move the same
        // renderer between containers.
        showTeacherVideo(mVideoSurfaceContainer);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        if (mRenderer != null) {
            // The renderer is released and then set to null, so the next onCreateView builds a
            // fresh one in showTeacherVideo instead of reusing a released one.
            mRenderer.release();
        }
        mRenderer = null;
    }

    /**
     * Draws the teacher's video into the container, or tells that the teacher's camera is off.
     */
    private void showTeacherVideo(ViewGroup container) {
        // A null stream (no teacher stream from the host) is handled below as camera and
        // microphone both off.
        SubscribeRemoteStream stream = mVideoListener.getStream(ROLE_TEACHER);
        boolean hasVideo = stream != null && stream.isAllowVideo();
        mOtherLayout.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        // The microphone-off icon shows whenever there is no stream or audio is not allowed,
        // independent of whether there is video.
        mMicClose.setVisibility(stream != null && stream.isAllowAudio() ? View.GONE : View.VISIBLE);
        if (!hasVideo) {
            // Emptying the container drops any earlier video surface, but the renderer itself is
            // kept for later use.
            container.removeAllViews();
            return;
        }
        if (mRenderer == null) {
            mRenderer = new CCSurfaceRenderer(getContext());
        }
        // show() first detaches the renderer from whatever parent it has, which is what lets the
        // same renderer move between the inline and full-screen containers.
        VideoStreamAdapter.show(stream, mRenderer, container);
    }

    private void showVideoFullScreen() {
        // The overlay is made visible before the video moves into it, and the host is told last.
        mVideoFullScreenLayout.setVisibility(View.VISIBLE);
        showTeacherVideo(mSurfaceContainer);
        mDocListener.videoFullScreen();
    }

    void doExitVideoFullScreen() {
        // Reverses showVideoFullScreen: hides the overlay, puts the video back in the inline
        // container, then tells the host.
        mVideoFullScreenLayout.setVisibility(View.GONE);
        showTeacherVideo(mVideoSurfaceContainer);
        mDocListener.exitVideoFullScreen();
    }

    void toggleOperatingArea() {
        // show is true when the bottom bar is currently hidden, so each call flips it. The host
        // gets the same flag, so the top and bottom bars stay in step.
        boolean show = mDocBottomLayout.getVisibility() != View.VISIBLE;
        mDocBottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mDocListener.toggleTopLayout(show);
    }

    /**
     * All five page actions end in the same toast: the student has no document of their own to
     * page through.
     */
    public void docBack() {
        noDoc();
    }

    public void docForward() {
        noDoc();
    }

    void barDocBack() {
        noDoc();
    }

    void barDocForward() {
        noDoc();
    }

    void showDocImgGrid() {
        noDoc();
    }

    /**
     * Pages are the teacher's document's: until the teacher opens one there is none to turn or list.
     */
    private void noDoc() {
        ToastUtil.showShort(getContext(), "老师还未打开文档");
    }

    void docFullScreen() {
        // The full-screen and exit buttons swap visibility, so only the action that applies is
        // offered.
        mFullScreen.setVisibility(View.GONE);
        mExitFullScreen.setVisibility(View.VISIBLE);
        mDocListener.docFullScreen();
    }

    void docExitFullScreen() {
        mExitFullScreen.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.VISIBLE);
        mDocListener.exitDocFullScreen();
    }

    /** Turns drawing on the document on or off. */
    public void showPaint() {
        // The selected state of the paint button mirrors the flag, so the button shows whether
        // drawing is on.
        mStrokes.drawing = !mStrokes.drawing;
        mDrawPaint.setSelected(mStrokes.drawing);
    }

    public void doUndo() {
        // Removes only the newest stroke; does nothing when there are no strokes.
        if (!mStrokes.paths.isEmpty()) {
            mStrokes.paths.remove(mStrokes.paths.size() - 1);
            mStrokes.invalidate();
        }
    }

    public void doClear() {
        // Drops every stroke at once; invalidate makes the layer redraw empty.
        mStrokes.paths.clear();
        mStrokes.invalidate();
    }

    /**
     * The strokes drawn over the document: while drawing is on, each touch stroke is kept until undone or
     * cleared; otherwise touches go to the document.
     */
    private static class StrokeLayer extends View {
        /**
         * Strokes in drawing order; the last one is the stroke in progress.
         */
        final List<Path> paths = new ArrayList<>();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * False at the start, so touches reach the document until showPaint turns drawing on.
         */
        boolean drawing;

        StrokeLayer(Context context) {
            super(context);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            // 4 dp in pixels, for example 8 px at density 2.
            paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!drawing) {
                // Returning false refuses the gesture, so the touch reaches the views below,
                // including the document.
                return false;
            }
            // ACTION_DOWN starts a new path. ACTION_MOVE extends the last path, which relies on
            // the path added at ACTION_DOWN still being last.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
            }
            // Redraws after every accepted event, including ACTION_UP, which adds no point.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // All strokes share one paint, so they all have the same red colour and width.
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
        }
    }
}
