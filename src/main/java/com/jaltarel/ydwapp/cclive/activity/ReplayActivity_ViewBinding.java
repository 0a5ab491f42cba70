/*
 * Looks up the replay screen's player, document, info-pager and tab views in a source view and
 * stores them in fields of a ReplayActivity target. It also routes clicks on the player control
 * layout to the target's onPlayOnClick. The constructor must run first, on the UI thread. unbind
 * then clears every field and the listener, and works only once.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.views.tabLayout.XTabLayout;

public class ReplayActivity_ViewBinding<T extends ReplayActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still reach the view and remove its listener.
   */
  private View playerControlView;

  @UiThread
  public ReplayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws, and the quoted text names the field in
    // that error.
    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.textureview_pc_live_play, "field 'mPlayerContainer'", TextureView.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.rl_pc_live_top_layout, "field 'topRl'", RelativeLayout.class);
    // A single lookup serves both the field and the click handler, so the view is fetched once and
    // cast afterwards.
    View view = Utils.findRequiredView(source, R.id.replay_player_control_layout, "field 'playerControlLayout' and method 'onPlayOnClick'");
    target.playerControlLayout = Utils.castView(view, R.id.replay_player_control_layout, "field 'playerControlLayout'", RelativeLayout.class);
    playerControlView = view;
    // The debouncing listener filters rapid repeat clicks, so one tap does not trigger
    // onPlayOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayOnClick(clicked);
      }
    });
    target.rlLiveInfosLayout = Utils.findRequiredViewAsType(source, R.id.pc_live_infos_layout, "field 'rlLiveInfosLayout'", RelativeLayout.class);
    target.pcPortraitProgressBar = Utils.findRequiredViewAsType(source, R.id.pc_portrait_progressBar, "field 'pcPortraitProgressBar'", ProgressBar.class);
    target.mDocView = Utils.findRequiredViewAsType(source, R.id.live_docview, "field 'mDocView'", DocView.class);
    target.docLayout = Utils.findRequiredView(source, R.id.live_portrait_doc_layout, "field 'docLayout'");
    target.infoLayoutContainer = Utils.findRequiredViewAsType(source, R.id.live_portrait_container_viewpager, "field 'infoLayoutContainer'", ViewPager.class);
    target.tab_video = Utils.findRequiredViewAsType(source, R.id.tab_video, "field 'tab_video'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPlayerContainer = null;
    target.topRl = null;
    target.playerControlLayout = null;
    target.rlLiveInfosLayout = null;
    target.pcPortraitProgressBar = null;
    target.mDocView = null;
    target.docLayout = null;
    target.infoLayoutContainer = null;
    target.tab_video = null;

    // Detaching the listener drops the view's reference to the anonymous listener, which itself
    // holds the target.
    playerControlView.setOnClickListener(null);
    playerControlView = null;

    // Cleared last so that any later unbind call hits the check above.
    this.target = null;
  }
}
