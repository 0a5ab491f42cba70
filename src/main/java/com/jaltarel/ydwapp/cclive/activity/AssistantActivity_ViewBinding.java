/*
 * Connects an AssistantActivity to the views of its layout and routes their clicks to its handler
 * methods, using ButterKnife's helper types. The constructor runs on the UI thread with the root
 * view. It looks up each view by id and writes it into a field of the activity. For each clickable
 * view it also installs a debouncing listener that calls one activity method and keeps that view
 * in one of the private view fields. unbind reverses this once: it nulls the activity's fields,
 * detaches every stored listener, then drops the activity.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltarel.ydwapp.R;

import eightbitlab.com.blurview.BlurView;

public class AssistantActivity_ViewBinding<T extends AssistantActivity> implements Unbinder {
  /**
   * The bound activity. While it is non-null the bindings are live, and unbind relies on that to
   * refuse a second call. It is protected so a subclass binding can reach it.
   */
  protected T target;

  /**
   * This and the fields below hold each view that received a click listener, whether or not the
   * activity also keeps it in a field. unbind needs them to remove those listeners, because views
   * bound only by method, such as the close or start button, are referenced nowhere else.
   */
  private View view2131558658;

  private View view2131558660;

  private View view2131558661;

  private View view2131558663;

  private View view2131558664;

  private View view2131558666;

  private View view2131558667;

  private View view2131558669;

  private View view2131558675;

  private View view2131558676;

  private View view2131558682;

  private View view2131558679;

  private View view2131558681;

  private View view2131558678;

  private View view2131558684;

  private View view2131558650;

  private View view2131558651;

  private View view2131558671;

  private View view2131558672;

  private View view2131558673;

  private View view2131558686;

  private View view2131558696;

  private View view2131558695;

  private View view2131558688;

  private View view2131558665;

  private View view2131558659;

  private View view2131558662;

  @UiThread
  public AssistantActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so it must be copied into its view field
    // before the next lookup overwrites it.
    View view;
    // Views with no click handler are found and cast in one call and kept only on the activity.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.id_assistant_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_assistant_bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    // The activity's field here is a plain View, so no cast is needed, unlike the buttons below
    // that go through castView.
    view = Utils.findRequiredView(source, R.id.id_assistant_class_user_list, "field 'mClassMsg' and method 'classUserList'");
    target.mClassMsg = view;
    view2131558658 = view;
    // The anonymous listener captures target, so the view holds a path back to the activity until
    // unbind removes the listener. The debouncing base class runs doClick only for clicks it does
    // not suppress as rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classUserList();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_follow, "field 'mFollow' and method 'follow'");
    target.mFollow = Utils.castView(view, R.id.id_assistant_follow, "field 'mFollow'", ImageButton.class);
    view2131558660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_camera, "field 'mCamera' and method 'camera'");
    target.mCamera = Utils.castView(view, R.id.id_assistant_camera, "field 'mCamera'", ImageButton.class);
    view2131558661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camera();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_mic, "field 'mMic' and method 'toggleMic'");
    target.mMic = Utils.castView(view, R.id.id_assistant_mic, "field 'mMic'", ImageButton.class);
    view2131558663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMic();
      }
    });
    // This overlay is both stored on the activity and clickable, so a tap on it reaches
    // clickDismissChatLayout while the activity also keeps a handle on the view.
    view = Utils.findRequiredView(source, R.id.id_assistant_click_dismiss_chat, "field 'mClickDismissChatLayout' and method 'clickDismissChatLayout'");
    target.mClickDismissChatLayout = Utils.castView(view, R.id.id_assistant_click_dismiss_chat, "field 'mClickDismissChatLayout'", FrameLayout.class);
    view2131558664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDismissChatLayout();
      }
    });
    // The chat container, list, input and start/stop layouts carry no listener, so none of them
    // gets a view field or a cleanup step in unbind.
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_assistant_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_assistant_chat_list, "field 'mChatList'", RecyclerView.class);
    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.id_assistant_chat_input, "field 'mChatInput'", EditText.class);
    target.mStartLayout = Utils.findRequiredViewAsType(source, R.id.id_assistant_start_layout, "field 'mStartLayout'", RelativeLayout.class);
    target.mStopLayout = Utils.findRequiredViewAsType(source, R.id.id_assistant_stop_layout, "field 'mStopLayout'", LinearLayout.class);
    // The whole fullscreen container takes the click, so a tap anywhere on it, not just on the
    // image inside, calls dismissChatImage.
    view = Utils.findRequiredView(source, R.id.id_assistant_chat_img_fullscreen_layout, "field 'mChatImageLayout' and method 'dismissChatImage'");
    target.mChatImageLayout = Utils.castView(view, R.id.id_assistant_chat_img_fullscreen_layout, "field 'mChatImageLayout'", RelativeLayout.class);
    view2131558666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissChatImage();
      }
    });
    target.mChatImage = Utils.findRequiredViewAsType(source, R.id.id_assistant_chat_img, "field 'mChatImage'", ImageView.class);
    // BlurView comes from the blurview library. Like the other plain fields, it and its root are
    // only stored, not wired to a handler.
    target.mBlurView = Utils.findRequiredViewAsType(source, R.id.id_assistant_blur_view, "field 'mBlurView'", BlurView.class);
    target.mBlurRoot = Utils.findRequiredViewAsType(source, R.id.id_assistant_blur_root, "field 'mBlurRoot'", RelativeLayout.class);
    // Each blur panel button runs one activity action. Because all listeners extend the same
    // debouncing base, a fast double tap fires the action once.
    view = Utils.findRequiredView(source, R.id.id_assistant_blur_doc, "field 'mBlurDoc' and method 'goDoc'");
    target.mBlurDoc = Utils.castView(view, R.id.id_assistant_blur_doc, "field 'mBlurDoc'", ImageButton.class);
    view2131558667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_blur_update_img, "field 'mBlurUpdateImg' and method 'updateImg'");
    target.mBlurUpdateImg = Utils.castView(view, R.id.id_assistant_blur_update_img, "field 'mBlurUpdateImg'", ImageButton.class);
    view2131558669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_blur_named, "field 'mBlurNamed' and method 'goRoll'");
    target.mBlurNamed = Utils.castView(view, R.id.id_assistant_blur_named, "field 'mBlurNamed'", ImageButton.class);
    view2131558675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRoll();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_blur_layout, "field 'mBlurLayout' and method 'goLayout'");
    target.mBlurLayout = Utils.castView(view, R.id.id_assistant_blur_layout, "field 'mBlurLayout'", ImageButton.class);
    view2131558676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_blur_setting, "field 'mBlurSetting' and method 'goSetting'");
    target.mBlurSetting = Utils.castView(view, R.id.id_assistant_blur_setting, "field 'mBlurSetting'", ImageButton.class);
    view2131558682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_switch_layout, "field 'mSwitchSpeak' and method 'goSwitchSpeak'");
    target.mSwitchSpeak = Utils.castView(view, R.id.id_assistant_switch_layout, "field 'mSwitchSpeak'", ImageButton.class);
    view2131558679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSwitchSpeak();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_more, "field 'mMoreBtn' and method 'more'");
    target.mMoreBtn = Utils.castView(view, R.id.id_assistant_more, "field 'mMoreBtn'", ImageButton.class);
    view2131558681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.id_assistant_drag_child, "field 'mDrawLayout'", LinearLayout.class);
    target.mPageChangeLayout = Utils.findRequiredViewAsType(source, R.id.id_assistant_page_change_layout, "field 'mPageChangeLayout'", LinearLayout.class);
    target.mDocIndex = Utils.findRequiredViewAsType(source, R.id.id_assistant_doc_index, "field 'mDocIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_assistant_draw_paint, "field 'mDrawPaint' and method 'showDrawStyle'");
    target.mDrawPaint = Utils.castView(view, R.id.id_assistant_draw_paint, "field 'mDrawPaint'", ImageButton.class);
    view2131558678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDrawStyle();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_doc_back, "field 'mDocBack' and method 'docBack'");
    target.mDocBack = Utils.castView(view, R.id.id_assistant_doc_back, "field 'mDocBack'", ImageButton.class);
    view2131558684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_doc_forward, "field 'mDocForward' and method 'docForward'");
    target.mDocForward = Utils.castView(view, R.id.id_assistant_doc_forward, "field 'mDocForward'", ImageButton.class);
    view2131558650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_video_controller, "field 'mVideoController' and method 'showOrDismissVideos'");
    target.mVideoController = Utils.castView(view, R.id.id_assistant_video_controller, "field 'mVideoController'", ImageButton.class);
    view2131558651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrDismissVideos();
      }
    });
    // Handlers can only run after this constructor returns, since clicks are delivered later on
    // the same UI thread, so every activity field is already set when any of them executes.
    view = Utils.findRequiredView(source, R.id.id_assistant_draw_tbc, "field 'mDrawTBC' and method 'showActionBar'");
    target.mDrawTBC = Utils.castView(view, R.id.id_assistant_draw_tbc, "field 'mDrawTBC'", ImageButton.class);
    view2131558671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showActionBar();
      }
    });
    // The reward animation views are bound as plain fields; nothing here attaches behavior to
    // them.
    target.mAnimaReward = Utils.findRequiredViewAsType(source, R.id.id_assistant_reward, "field 'mAnimaReward'", RelativeLayout.class);
    target.mAnimaImage = Utils.findRequiredViewAsType(source, R.id.id_assistant_animation_image, "field 'mAnimaImage'", ImageView.class);
    target.mAnimaFlowerImage = Utils.findRequiredViewAsType(source, R.id.id_assistant_flower_animation_image, "field 'mAnimaFlowerImage'", ImageView.class);
    target.mAnimaText = Utils.findRequiredViewAsType(source, R.id.id_assistant_reward_text, "field 'mAnimaText'", TextView.class);
    // The chat button is the last view that is both a field and a click target; every view after
    // it is bound only to a handler method.
    view = Utils.findRequiredView(source, R.id.id_assistant_chat, "field 'mAssistantChatButton' and method 'chat'");
    target.mAssistantChatButton = Utils.castView(view, R.id.id_assistant_chat, "field 'mAssistantChatButton'", ImageButton.class);
    view2131558672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    // The description names only the method, so the view is never written to the activity; the
    // view field below is its only reference, and unbind uses it.
    view = Utils.findRequiredView(source, R.id.id_assistant_close, "method 'close'");
    view2131558673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_start, "method 'start'");
    view2131558686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_stop, "method 'stop'");
    view2131558696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stop();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_draw_undo, "method 'drawUndo'");
    view2131558695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_draw_clear, "method 'drawClear'");
    view2131558688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawClear();
      }
    });
    // dismissBlur is wired to a separate clickable overlay, not to mBlurView itself, so the blur
    // view stays a plain field with no listener.
    view = Utils.findRequiredView(source, R.id.id_assistant_blur_clickable, "method 'dismissBlur'");
    view2131558665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissBlur();
      }
    });
    // Handlers take no arguments and the clicked view passed to doClick is ignored, so chatSend
    // and openImg get no reference to the button that fired.
    view = Utils.findRequiredView(source, R.id.id_assistant_chat_send, "method 'chatSend'");
    view2131558659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_assistant_chat_open_img, "method 'openImg'");
    view2131558662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the field resets work on one reference before
    // this.target is cleared at the end.
    T target = this.target;
    // A second call finds target null and stops here, before touching view fields that the first
    // call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor set is reset here, so any activity code that uses these fields
    // after unbind sees null and must check for it.
    target.mTopLayout = null;
    target.mBottomLayout = null;
    target.mClassMsg = null;
    target.mFollow = null;
    target.mCamera = null;
    target.mMic = null;
    target.mClickDismissChatLayout = null;
    target.mChatLayout = null;
    target.mChatList = null;
    target.mChatInput = null;
    target.mStartLayout = null;
    target.mStopLayout = null;
    target.mChatImageLayout = null;
    target.mChatImage = null;
    target.mBlurView = null;
    target.mBlurRoot = null;
    target.mBlurDoc = null;
    target.mBlurUpdateImg = null;
    target.mBlurNamed = null;
    target.mBlurLayout = null;
    target.mBlurSetting = null;
    target.mSwitchSpeak = null;
    target.mMoreBtn = null;
    target.mDrawLayout = null;
    target.mPageChangeLayout = null;
    target.mDocIndex = null;
    target.mDrawPaint = null;
    target.mDocBack = null;
    target.mDocForward = null;
    target.mVideoController = null;
    target.mDrawTBC = null;
    target.mAnimaReward = null;
    target.mAnimaImage = null;
    target.mAnimaFlowerImage = null;
    target.mAnimaText = null;
    target.mAssistantChatButton = null;

    // Each stored listener is detached before its field is nulled, which is why the views were
    // kept. The anonymous listeners capture the activity, and removing them breaks that link even
    // if the view hierarchy outlives the activity.
    view2131558658.setOnClickListener(null);
    view2131558658 = null;
    view2131558660.setOnClickListener(null);
    view2131558660 = null;
    view2131558661.setOnClickListener(null);
    view2131558661 = null;
    view2131558663.setOnClickListener(null);
    view2131558663 = null;
    view2131558664.setOnClickListener(null);
    view2131558664 = null;
    view2131558666.setOnClickListener(null);
    view2131558666 = null;
    view2131558667.setOnClickListener(null);
    view2131558667 = null;
    view2131558669.setOnClickListener(null);
    view2131558669 = null;
    view2131558675.setOnClickListener(null);
    view2131558675 = null;
    view2131558676.setOnClickListener(null);
    view2131558676 = null;
    view2131558682.setOnClickListener(null);
    view2131558682 = null;
    view2131558679.setOnClickListener(null);
    view2131558679 = null;
    view2131558681.setOnClickListener(null);
    view2131558681 = null;
    view2131558678.setOnClickListener(null);
    view2131558678 = null;
    view2131558684.setOnClickListener(null);
    view2131558684 = null;
    view2131558650.setOnClickListener(null);
    view2131558650 = null;
    view2131558651.setOnClickListener(null);
    view2131558651 = null;
    view2131558671.setOnClickListener(null);
    view2131558671 = null;
    view2131558672.setOnClickListener(null);
    view2131558672 = null;
    view2131558673.setOnClickListener(null);
    view2131558673 = null;
    view2131558686.setOnClickListener(null);
    view2131558686 = null;
    view2131558696.setOnClickListener(null);
    view2131558696 = null;
    view2131558695.setOnClickListener(null);
    view2131558695 = null;
    view2131558688.setOnClickListener(null);
    view2131558688 = null;
    view2131558665.setOnClickListener(null);
    view2131558665 = null;
    view2131558659.setOnClickListener(null);
    view2131558659 = null;
    view2131558662.setOnClickListener(null);
    view2131558662 = null;

    // Cleared last, after every reset has run; from now on a null target marks this binding as
    // spent.
    this.target = null;
  }
}
