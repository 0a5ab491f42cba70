/*
 * Binds a LectureFragment's view fields and click handlers to an inflated layout, and later undoes
 * that binding. The constructor finds each view by id under source, casts it to the type its field
 * expects and stores it on target; views that also trigger a target method are kept in private
 * fields and given a DebouncingOnClickListener that forwards the click. unbind nulls the same
 * target fields, removes each stored listener and then drops target. The two calls must come in
 * that order, once each: a second unbind throws, and fragment code reading its fields after unbind
 * gets null.
 */
package com.jaltarel.ydwapp.cclive.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.cclive.view.DocView;
import com.jaltarel.ydwapp.cclive.view.DocWebView;

/**
 * Implements Unbinder so the owner can release the binding through that interface; T lets the same
 * code serve LectureFragment and any subclass of it.
 */
public class LectureFragment_ViewBinding<T extends LectureFragment> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; a null value here is what marks the
     * binding as already cleared.
     */
    protected T target;

    /**
     * Each view field like this one keeps one click-bound view so unbind can remove its listener;
     * there are twelve, matching the twelve setOnClickListener calls in the constructor.
     */
    private View view2131296816;

    private View view2131296817;

    private View view2131296821;

    private View view2131296823;

    private View view2131296822;

    private View view2131296820;

    private View view2131296830;

    private View view2131296839;

    private View view2131296814;

    private View view2131296829;

    private View view2131296813;

    private View view2131296831;

    /**
     * Must run on the UI thread because it reads views and attaches listeners; target is final so
     * the anonymous listeners below can capture it, and every lookup is required, so source must
     * contain all the listed ids.
     */
    @UiThread
    public LectureFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // One local is reused for every click-bound lookup, which is why each result is copied to
        // its own field before the next lookup replaces it.
        View view;
        // The description names the field and method, and Butterknife puts it in the exception
        // thrown when the id is missing; the raw View is kept because the listener is attached to
        // it as well as cast to the field.
        view = Utils.findRequiredView(source, R.id.id_lecture_doc_area, "field 'mDocArea' and method 'toggleOperatingArea'");
        // castView throws if the found view is not a RelativeLayout, so a changed view type fails
        // here at bind time rather than later in the fragment.
        target.mDocArea = Utils.castView(view, R.id.id_lecture_doc_area, "field 'mDocArea'", RelativeLayout.class);
        view2131296816 = view;
        // DebouncingOnClickListener filters clicks arriving in quick succession, so rapid repeat
        // taps on the document area do not each reach toggleOperatingArea.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleOperatingArea();
            }
        });
        // Views that only need a field use findRequiredViewAsType, which finds and casts in one
        // step and is not kept for unbind because no listener is attached.
        target.mDocBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_bottom_layout, "field 'mDocBottomLayout'", RelativeLayout.class);
        target.mDocProgress = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_progress, "field 'mDocProgress'", ProgressBar.class);
        // mDocView and mDocWebView bind to two distinct ids, so the layout must contain both a
        // DocView and a DocWebView.
        target.mDocView = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_display, "field 'mDocView'", DocView.class);
        target.mDocWebView = Utils.findRequiredViewAsType(source, R.id.id_lecture_docppt_display, "field 'mDocWebView'", DocWebView.class);
        view = Utils.findRequiredView(source, R.id.id_lecture_doc_back, "field 'mDocBack' and method 'docBack'");
        target.mDocBack = Utils.castView(view, R.id.id_lecture_doc_back, "field 'mDocBack'", ImageButton.class);
        view2131296817 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.docBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_lecture_doc_forward, "field 'mDocForward' and method 'docForward'");
        target.mDocForward = Utils.castView(view, R.id.id_lecture_doc_forward, "field 'mDocForward'", ImageButton.class);
        view2131296821 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.docForward();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_lecture_doc_img_grid, "field 'mImgGrid' and method 'showDocImgGrid'");
        target.mImgGrid = Utils.castView(view, R.id.id_lecture_doc_img_grid, "field 'mImgGrid'", ImageButton.class);
        view2131296823 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDocImgGrid();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_lecture_doc_fullscreen, "field 'mFullScreen' and method 'docFullScreen'");
        target.mFullScreen = Utils.castView(view, R.id.id_lecture_doc_fullscreen, "field 'mFullScreen'", ImageButton.class);
        view2131296822 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.docFullScreen();
            }
        });
        target.mPrepareLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_prepare_layout, "field 'mPrepareLayout'", RelativeLayout.class);
        target.mPrepareBar = Utils.findRequiredViewAsType(source, R.id.id_lecture_pb, "field 'mPrepareBar'", ProgressBar.class);
        target.mUpdateTip = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_update_tip, "field 'mUpdateTip'", TextView.class);
        // The exit button is bound separately from the full-screen button with its own target
        // method, so docFullScreen and docExitFullScreen are never routed through one handler.
        view = Utils.findRequiredView(source, R.id.id_lecture_doc_exit_fullscreen, "field 'mExitFullScreen' and method 'docExitFullScreen'");
        target.mExitFullScreen = Utils.castView(view, R.id.id_lecture_doc_exit_fullscreen, "field 'mExitFullScreen'", ImageButton.class);
        view2131296820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.docExitFullScreen();
            }
        });
        target.mVVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_v_video_layout, "field 'mVVideoLayout'", RelativeLayout.class);
        target.mHVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_h_video_layout, "field 'mHVideoLayout'", RelativeLayout.class);
        target.mVideoFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_layout, "field 'mVideoFullScreenLayout'", RelativeLayout.class);
        target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_container, "field 'mSurfaceContainer'", RelativeLayout.class);
        target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_other_layout, "field 'mOtherLayout'", RelativeLayout.class);
        target.mMicClose = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_mic_close, "field 'mMicClose'", ImageView.class);
        // The layout must supply a RotateLayout at this id, or the type check in the lookup fails.
        target.mDocRotate = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_rotate, "field 'mDocRotate'", RotateLayout.class);
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_layout, "field 'mVideoLayout'", RelativeLayout.class);
        target.mVideoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_container, "field 'mVideoSurfaceContainer'", RelativeLayout.class);
        target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_drag_child, "field 'mDrawLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.id_lecture_draw_clear, "field 'mClear' and method 'doClear'");
        target.mClear = Utils.castView(view, R.id.id_lecture_draw_clear, "field 'mClear'", ImageButton.class);
        view2131296829 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClear();
            }
        });
        target.mPageChangeLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_page_change_layout, "field 'mPageChangeLayout'", LinearLayout.class);
        // The bar back and forward buttons call barDocBack and barDocForward, separate from the
        // docBack and docForward handlers bound above, so each pair of page controls has its own
        // methods.
        view = Utils.findRequiredView(source, R.id.id_lecture_bar_doc_back, "field 'mBarDocBack' and method 'barDocBack'");
        target.mBarDocBack = Utils.castView(view, R.id.id_lecture_bar_doc_back, "field 'mBarDocBack'", ImageButton.class);
        view2131296813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.barDocBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_lecture_bar_doc_forward, "field 'mBarDocForward' and method 'barDocForward'");
        target.mBarDocForward = Utils.castView(view, R.id.id_lecture_bar_doc_forward, "field 'mBarDocForward'", ImageButton.class);
        view2131296814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.barDocForward();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_lecture_draw_paint, "field 'mDrawPaint' and method 'showPaint'");
        target.mDrawPaint = Utils.castView(view, R.id.id_lecture_draw_paint, "field 'mDrawPaint'", ImageButton.class);
        view2131296830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPaint();
            }
        });
        target.mDocIndex = Utils.findRequiredViewAsType(source, R.id.id_lecture_bar_doc_index, "field 'mDocIndex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_lecture_draw_undo, "field 'mUndo' and method 'doUndo'");
        target.mUndo = Utils.castView(view, R.id.id_lecture_draw_undo, "field 'mUndo'", ImageButton.class);
        view2131296831 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doUndo();
            }
        });
        // The only click-bound view with no target field: the description names just the method,
        // and the view stays reachable only through view2131296839.
        view = Utils.findRequiredView(source, R.id.id_lecture_video_exit, "method 'doExitVideoFullScreen'");
        view2131296839 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doExitVideoFullScreen();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; without this throw the listener removal below
        // would dereference the view fields that the first call nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fragment's view fields are nulled so it stops holding these views; any fragment code
        // reading them afterward must cope with null.
        target.mDocArea = null;
        target.mDocBottomLayout = null;
        target.mDocProgress = null;
        target.mDocView = null;
        target.mDocWebView = null;
        target.mDocBack = null;
        target.mDocForward = null;
        target.mImgGrid = null;
        target.mFullScreen = null;
        target.mPrepareLayout = null;
        target.mPrepareBar = null;
        target.mUpdateTip = null;
        target.mExitFullScreen = null;
        target.mVVideoLayout = null;
        target.mHVideoLayout = null;
        target.mVideoFullScreenLayout = null;
        target.mSurfaceContainer = null;
        target.mOtherLayout = null;
        target.mMicClose = null;
        target.mDocRotate = null;
        target.mVideoLayout = null;
        target.mVideoSurfaceContainer = null;
        target.mDrawLayout = null;
        target.mClear = null;
        target.mPageChangeLayout = null;
        target.mBarDocBack = null;
        target.mBarDocForward = null;
        target.mDrawPaint = null;
        target.mDocIndex = null;
        target.mUndo = null;

        // Listeners are removed because each captured target, so while attached a stored view
        // keeps the fragment reachable and can still call its methods; each view field is nulled
        // right after its listener goes.
        view2131296816.setOnClickListener(null);
        view2131296816 = null;
        view2131296817.setOnClickListener(null);
        view2131296817 = null;
        view2131296821.setOnClickListener(null);
        view2131296821 = null;
        view2131296823.setOnClickListener(null);
        view2131296823 = null;
        view2131296822.setOnClickListener(null);
        view2131296822 = null;
        view2131296820.setOnClickListener(null);
        view2131296820 = null;
        view2131296829.setOnClickListener(null);
        view2131296829 = null;
        view2131296813.setOnClickListener(null);
        view2131296813 = null;
        view2131296814.setOnClickListener(null);
        view2131296814 = null;
        view2131296830.setOnClickListener(null);
        view2131296830 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
        view2131296839.setOnClickListener(null);
        view2131296839 = null;


        // Cleared last, after all the work that needs target, so a repeat call fails at the check
        // above.
        this.target = null;
    }
}
