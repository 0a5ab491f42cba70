/*
 * Wires the views of a replay player layout into a ReplayPlayerManager through ButterKnife helpers
 * and routes clicks on four of those views to the manager's onClick method. The constructor looks
 * up each view under the given source view, assigns it to the target's field and keeps the four
 * clickable views in its own fields. unbind reverses this: it nulls the target's view fields,
 * removes the click listeners and clears target, so a second call throws IllegalStateException.
 */
package com.jaltarel.ydwapp.cclive.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltarel.ydwapp.R;

public class ReplayPlayerManager_ViewBinding<T extends ReplayPlayerManager> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, which uses the null value to detect a
   * repeated unbind.
   */
  protected T target;

  /**
   * Each of these four fields keeps a view that got a click listener, so unbind can remove that
   * listener later.
   */
  private View view2131297649;

  private View view2131297657;

  private View view2131297661;

  private View view2131297653;

  @UiThread
  public ReplayPlayerManager_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.replay_title, "field 'mTitle'", TextView.class);
    //底部控件
    target.playControlBottom = Utils.findRequiredViewAsType(source, R.id.replay_play_control_bottom, "field 'playControlBottom'", LinearLayout.class);
    //顶部
    target.playControlTop = Utils.findRequiredViewAsType(source, R.id.replay_play_control_top, "field 'playControlTop'", LinearLayout.class);
    target.playControlTopLeftLayout = Utils.findRequiredViewAsType(source, R.id.replay_play_control_top_left, "field 'playControlTopLeftLayout'", LinearLayout.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.replay_current_time, "field 'currentTime'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.replay_duration, "field 'durationTextView'", TextView.class);
    target.videoSwitch = Utils.findRequiredViewAsType(source, R.id.video_doc_switch, "field 'videoSwitch'", TextView.class);
    // The uncast view is kept apart from the typed field because it is what receives the listener
    // and what unbind detaches.
    View view = Utils.findRequiredView(source, R.id.replay_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.replay_back, "field 'back'", ImageView.class);
    view2131297649 = view;
    // The debouncing listener drops clicks that arrive in quick succession; every click that
    // passes goes to the one target.onClick, which must tell the views apart by the view it is
    // given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view1 = Utils.findRequiredView(source, R.id.replay_play_icon, "field 'playIcon' and method 'onClick'");
    target.playIcon = Utils.castView(view1, R.id.replay_play_icon, "field 'playIcon'", ImageView.class);
    view2131297657 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seek bar is only bound here, with no listener attached.
    target.playSeekBar = Utils.findRequiredViewAsType(source, R.id.replay_progressbar, "field 'playSeekBar'", SeekBar.class);
    View view2 = Utils.findRequiredView(source, R.id.replay_speed, "field 'playSpeed' and method 'onClick'");
    target.playSpeed = Utils.castView(view2, R.id.replay_speed, "field 'playSpeed'", Button.class);
    view2131297661 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.replay_full_screen, "field 'fullScreen' and method 'onClick'");
    target.fullScreen = Utils.castView(view3, R.id.replay_full_screen, "field 'fullScreen'", ImageView.class);
    view2131297653 = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    // 底部控件
    target.playControlBottom = null;
    // 顶部控件
    target.playControlTop = null;
    target.playControlTopLeftLayout = null;
    target.currentTime = null;
    target.durationTextView = null;
    target.videoSwitch = null;
    target.back = null;
    target.playIcon = null;
    target.playSeekBar = null;
    target.playSpeed = null;
    target.fullScreen = null;

    // Each listener's inner class keeps a reference to target, so removing it lets the views drop
    // that reference.
    view2131297649.setOnClickListener(null);
    view2131297649 = null;
    view2131297657.setOnClickListener(null);
    view2131297657 = null;
    view2131297661.setOnClickListener(null);
    view2131297661 = null;
    view2131297653.setOnClickListener(null);
    view2131297653 = null;

    this.target = null;
  }
}
