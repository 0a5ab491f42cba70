/*
 * Binds the inspector activity's layout to its fields and click handlers, in the Butter Knife
 * manner. The constructor looks up each required view in `source` by resource id and assigns it to
 * a field on the activity. For seven clickable views it also attaches a debounced listener that
 * forwards the click to one of the activity's methods, and keeps that view in a private field.
 * `unbind` must run at most once after construction: it nulls the activity's fields, removes those
 * listeners and clears `target`.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.jaltarel.ydwapp.R;

/**
 * The type parameter lets a binding for a subclass of `InspectorActivity` reuse this class while
 * keeping its own typed `target`.
 */
public class InspectorActivity_ViewBinding<T extends InspectorActivity> implements Unbinder {
  /**
   * Holds the bound activity until `unbind`; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each of these private fields keeps one clickable view so `unbind` can detach its listener,
   * even where the activity has no field for that view.
   */
  private View classMsgView;

  private View videoControllerView;

  private View clickDismissChatView;

  private View chatImageLayoutView;

  private View shareScreenExitView;

  private View remoteVideoExitView;

  private View closeView;

  /**
   * Call this only after the layout is set, because every lookup is required. A missing id or a
   * view of the wrong class makes Butter Knife throw, and the message names the field or method
   * from the description string.
   */
  @UiThread
  public InspectorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view before its reference is copied into
    // the matching private field.
    View view;
    target.mOtherScenes = Utils.findRequiredViewAsType(source, R.id.id_inspector_other_layout, "field 'mOtherScenes'", RelativeLayout.class);
    target.mNoClassLayout = Utils.findRequiredViewAsType(source, R.id.id_inspector_noclass_layout, "field 'mNoClassLayout'", LinearLayout.class);
    target.mTeacherGoneLayout = Utils.findRequiredViewAsType(source, R.id.id_inspector_teacher_gone_layout, "field 'mTeacherGoneLayout'", RelativeLayout.class);
    // `mClassMsg` is stored as a plain `View` with no cast, so any widget type in the layout is
    // accepted for this id.
    view = Utils.findRequiredView(source, R.id.id_inspector_class_user_list, "field 'mClassMsg' and method 'classUserList'");
    target.mClassMsg = view;
    classMsgView = view;
    // The debouncing listener ignores a rapid repeat click. The anonymous class captures the final
    // `target`, so it calls the activity directly until `unbind` removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classUserList();
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.id_inspector_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.id_inspector_video_controller, "field 'mVideoController' and method 'showOrDismissVideos'");
    // The view is found untyped first and then checked with `castView`. The same object serves
    // both as the typed field and as the raw reference kept for unbinding.
    target.mVideoController = Utils.castView(view, R.id.id_inspector_video_controller, "field 'mVideoController'", ImageButton.class);
    videoControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrDismissVideos();
      }
    });
    target.mRoomTimerLayout = Utils.findRequiredViewAsType(source, R.id.id_inspector_timer, "field 'mRoomTimerLayout'", RelativeLayout.class);
    target.mTimerValue = Utils.findRequiredViewAsType(source, R.id.id_inspector_timer_value, "field 'mTimerValue'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_student_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.id_inspector_click_dismiss_chat, "field 'mClickDismissChatLayout' and method 'clickDismissChatLayout'");
    target.mClickDismissChatLayout = Utils.castView(view, R.id.id_inspector_click_dismiss_chat, "field 'mClickDismissChatLayout'", FrameLayout.class);
    clickDismissChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDismissChatLayout();
      }
    });
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_inspector_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_inspector_chat_list, "field 'mChatList'", RecyclerView.class);
    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.id_inspector_chat_input, "field 'mChatInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_inspector_chat_img_fullscreen_layout, "field 'mChatImageLayout' and method 'dismissChatImage'");
    target.mChatImageLayout = Utils.castView(view, R.id.id_inspector_chat_img_fullscreen_layout, "field 'mChatImageLayout'", RelativeLayout.class);
    chatImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissChatImage();
      }
    });
    target.mChatImage = Utils.findRequiredViewAsType(source, R.id.id_inspector_chat_img, "field 'mChatImage'", ImageView.class);
    target.mShareScreenContainer = Utils.findRequiredViewAsType(source, R.id.id_inspector_share_screen_container, "field 'mShareScreenContainer'", FrameLayout.class);
    // The share-screen surface must be a `CCSurfaceRenderer` from the classroom SDK, not a plain
    // `SurfaceView` like the remote and warm-up video views.
    target.mShareScreen = Utils.findRequiredViewAsType(source, R.id.id_inspector_share_screen, "field 'mShareScreen'", CCSurfaceRenderer.class);
    view = Utils.findRequiredView(source, R.id.id_inspector_share_screen_exit, "field 'mShareScreenExit' and method 'exitShareScreen'");
    target.mShareScreenExit = Utils.castView(view, R.id.id_inspector_share_screen_exit, "field 'mShareScreenExit'", ImageView.class);
    shareScreenExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitShareScreen();
      }
    });
    target.mRemoteVideoContainer = Utils.findRequiredViewAsType(source, R.id.id_inspector_remote_video_container, "field 'mRemoteVideoContainer'", FrameLayout.class);
    target.mRemoteVideo = Utils.findRequiredViewAsType(source, R.id.id_inspector_remote_video, "field 'mRemoteVideo'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.id_inspector_remote_video_exit, "field 'mRemoteVideoExit' and method 'exitRemoteVideo'");
    target.mRemoteVideoExit = Utils.castView(view, R.id.id_inspector_remote_video_exit, "field 'mRemoteVideoExit'", ImageView.class);
    remoteVideoExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitRemoteVideo();
      }
    });
    target.mWarmUpVideo = Utils.findRequiredViewAsType(source, R.id.id_student_tv_warm_up_video, "field 'mWarmUpVideo'", SurfaceView.class);
    // The `bufferProgressBar` id has no `id_` prefix, unlike the others, and the description
    // string matches it as written.
    target.bufferProgressBar = Utils.findRequiredViewAsType(source, R.id.bufferProgressBar, "field 'bufferProgressBar'", ProgressBar.class);
    target.mWarmUpVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_student_warm_up_video_layout, "field 'mWarmUpVideoLayout'", RelativeLayout.class);
    // The close button is bound only to the `close` method, not to a field, so `closeView` is the
    // sole reference kept to it.
    view = Utils.findRequiredView(source, R.id.id_inspector_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds `target` null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields stops the activity from keeping the view tree reachable
    // after unbinding.
    target.mOtherScenes = null;
    target.mNoClassLayout = null;
    target.mTeacherGoneLayout = null;
    target.mClassMsg = null;
    target.mTopLayout = null;
    target.mVideoController = null;
    target.mRoomTimerLayout = null;
    target.mTimerValue = null;
    target.mBottomLayout = null;
    target.mClickDismissChatLayout = null;
    target.mChatLayout = null;
    target.mChatList = null;
    target.mChatInput = null;
    target.mChatImageLayout = null;
    target.mChatImage = null;
    target.mShareScreenContainer = null;
    target.mShareScreen = null;
    target.mShareScreenExit = null;
    target.mRemoteVideoContainer = null;
    target.mRemoteVideo = null;
    target.mRemoteVideoExit = null;
    target.mWarmUpVideo = null;
    target.bufferProgressBar = null;
    target.mWarmUpVideoLayout = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners hold
    // the activity, so a view that outlives the activity would otherwise keep it alive.
    classMsgView.setOnClickListener(null);
    classMsgView = null;
    videoControllerView.setOnClickListener(null);
    videoControllerView = null;
    clickDismissChatView.setOnClickListener(null);
    clickDismissChatView = null;
    chatImageLayoutView.setOnClickListener(null);
    chatImageLayoutView = null;
    shareScreenExitView.setOnClickListener(null);
    shareScreenExitView = null;
    remoteVideoExitView.setOnClickListener(null);
    remoteVideoExitView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // `target` is cleared last, so the guard above only trips once every field and listener has
    // been released.
    this.target = null;
  }
}
