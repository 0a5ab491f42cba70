/*
 * Binds views from a source layout into the fields of a MainVideoFragment-derived target and
 * routes clicks on two layouts to its showPopup and animateTopAndBottom methods. The constructor
 * must run on the UI thread against a source holding every listed id, since Butter Knife's
 * required lookups throw when a view is missing or of the wrong type. unbind undoes the binding by
 * nulling the target's fields, detaching both listeners and dropping the target, so it can succeed
 * only once per binding.
 */
package com.jaltarel.ydwapp.cclive.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltarel.ydwapp.R;

public class MainVideoFragment_ViewBinding<T extends MainVideoFragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the click listener placed on this view; the target field alone is
   * cleared before the listener is removed.
   */
  private View mMainVideoLayoutView;

  private View mMainVideoTopView;

  @UiThread
  public MainVideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_main_video_little_videos, "field 'mVideos'", RecyclerView.class);
    View view;
    // The description names both the field and the method, so a failed lookup reports everything
    // that depends on this id.
    view = Utils.findRequiredView(source, R.id.id_main_video_layout, "field 'mMainVideoLayout' and method 'showPopup'");
    target.mMainVideoLayout = Utils.castView(view, R.id.id_main_video_layout, "field 'mMainVideoLayout'", RelativeLayout.class);
    mMainVideoLayoutView = view;
    // The debouncing listener collapses rapid repeat taps, so one burst of clicks does not open
    // the popup several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_main_video_top_content, "field 'mMainVideoTop' and method 'animateTopAndBottom'");
    target.mMainVideoTop = Utils.castView(view, R.id.id_main_video_top_content, "field 'mMainVideoTop'", RelativeLayout.class);
    mMainVideoTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
    target.mTopUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_user_info, "field 'mTopUserInfoLayout'", LinearLayout.class);
    target.mMainVideoName = Utils.findRequiredViewAsType(source, R.id.id_main_video_name, "field 'mMainVideoName'", TextView.class);
    target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_main_video_container, "field 'mSurfaceContainer'", RelativeLayout.class);
    target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_layout_camera_close, "field 'mOtherLayout'", RelativeLayout.class);
    target.mMicClose = Utils.findRequiredViewAsType(source, R.id.id_main_video_mic_close, "field 'mMicClose'", ImageView.class);
    target.mDrawIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_draw, "field 'mDrawIcon'", ImageView.class);
    target.mLockIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_lock, "field 'mLockIcon'", ImageView.class);
    target.mSetUpTeacherIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_setup_theacher, "field 'mSetUpTeacherIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideos = null;
    target.mMainVideoLayout = null;
    target.mMainVideoTop = null;
    target.mTopUserInfoLayout = null;
    target.mMainVideoName = null;
    target.mSurfaceContainer = null;
    target.mOtherLayout = null;
    target.mMicClose = null;
    target.mDrawIcon = null;
    target.mLockIcon = null;
    target.mSetUpTeacherIcon = null;

    // Removing the listeners matters because each anonymous listener captures target; left in
    // place, the views would keep the fragment reachable after unbind.
    mMainVideoLayoutView.setOnClickListener(null);
    mMainVideoLayoutView = null;
    mMainVideoTopView.setOnClickListener(null);
    mMainVideoTopView = null;
    this.target = null;
  }
}
