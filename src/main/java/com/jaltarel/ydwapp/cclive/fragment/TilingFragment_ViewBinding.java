/*
 * Binds the tiling fragment's video list and a click-catching frame from a source layout, and
 * sends clicks on that frame to the target's animateTopAndBottom. unbind clears both fields and
 * the listener, and throws if called again.
 */
package com.jaltarel.ydwapp.cclive.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltarel.ydwapp.R;

public class TilingFragment_ViewBinding<T extends TilingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can clear the listener, whose anonymous class holds a reference to target.
   */
  private View mReceiveClickView;

  @UiThread
  public TilingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_tiling_videos, "field 'mVideos'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_tiling_receive_click, "field 'mReceiveClick' and method 'animateTopAndBottom'");
    target.mReceiveClick = Utils.castView(view, R.id.id_tiling_receive_click, "field 'mReceiveClick'", FrameLayout.class);
    mReceiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the repeat call fails instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideos = null;
    target.mReceiveClick = null;

    mReceiveClickView.setOnClickListener(null);
    mReceiveClickView = null;
    this.target = null;
  }
}
