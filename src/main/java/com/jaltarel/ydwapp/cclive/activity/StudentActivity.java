/*
 * Runs the student's side of an interactive class. Every action goes to the CCInteractSession
 * singleton and is answered through a UiCallBack, which runs the screen update on the UI thread or
 * toasts the error. The content area holds one fragment at a time: the shared LectureFragment, a
 * new MainVideoFragment, or a new TilingFragment. Those fragments call back through the display,
 * doc and video listener interfaces to show or hide the bars. One Handler drives the class timer
 * and the flower overlay's timeout, and onDestroy clears both. Leaving goes through a confirm
 * dialog, then releases the session and clears Constant.isPlaying.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.jaltarel.ydwapp.adapter.baseAdapter.RecyclerHolder;
import com.jaltarel.ydwapp.cclive.bridge.OnDisplayInteractionListener;
import com.jaltarel.ydwapp.cclive.bridge.OnDocInteractionListener;
import com.jaltarel.ydwapp.cclive.bridge.OnVideoInteractionListener;
import com.jaltarel.ydwapp.cclive.fragment.LectureFragment;
import com.jaltarel.ydwapp.cclive.fragment.MainVideoFragment;
import com.jaltarel.ydwapp.cclive.fragment.TilingFragment;
import com.jaltarel.ydwapp.cclive.util.Constant;
import com.jaltarel.ydwapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import permissions.dispatcher.PermissionRequest;

/**
 * The student's screen of an interactive class joined beforehand: the teacher's document and video, the class
 * chat, raising a hand, asking for the mic and sending flowers, all through the classroom session. Leaving ends
 * the session.
 */
public class StudentActivity extends FragmentActivity implements OnDisplayInteractionListener,
        OnDocInteractionListener, OnVideoInteractionListener, MainVideoFragment.OnTilingListener {

    /**
     * Request code matched in onActivityResult to tell the picked image apart from other results.
     */
    private static final int REQUEST_PICK_IMG = 1;

    RelativeLayout mOtherScenes;
    LinearLayout mNoClassLayout;
    RelativeLayout mTeacherGoneLayout;
    View mClassMsg;
    RelativeLayout mTopLayout;
    ImageButton mVideoController;
    RelativeLayout mRoomTimerLayout;
    TextView mTimerValue;
    RelativeLayout mBottomLayout;
    Button mLianmaiStyle;
    FrameLayout mClickDismissChatLayout;
    RelativeLayout mChatLayout;
    RecyclerView mChatList;
    EditText mChatInput;
    Button mChatBtn;
    RelativeLayout mChatImageLayout;
    ImageView mChatImage;
    LinearLayout mDrawLayout;
    RelativeLayout allRl;
    ImageButton mDrawPaint;
    ImageButton mDrawClear;
    ImageButton mDrawTBC;
    Button mHandup;
    FrameLayout mShareScreenContainer;
    CCSurfaceRenderer mShareScreen;
    ImageView mShareScreenExit;
    FrameLayout mRemoteVideoContainer;
    SurfaceView mRemoteVideo;
    ImageView mRemoteVideoExit;
    LinearLayout mPageChangeLayout;
    TextView mDocIndex;
    ImageButton mDocBack;
    ImageButton mDocForward;
    SurfaceView mWarmUpVideo;
    ProgressBar bufferProgressBar;
    RelativeLayout mWarmUpVideoLayout;
    RelativeLayout mAnimaReward;
    ImageView mAnimaImage;
    ImageView mAnimaFlowerImage;
    TextView mAnimaText;

    private Unbinder mUnbinder;
    private final Handler mHandler = new Handler();
    /**
     * elapsedRealtime at onCreate, a clock that does not jump when the wall time changes, so the
     * shown duration keeps counting while the device sleeps.
     */
    private long mEnterTime;
    /**
     * Whether the hand is up now, as last confirmed by the session; it starts down.
     */
    private boolean mHandUp;
    private LectureFragment mLectureFragment;
    private BaseRecyclerAdapter<String> mChatAdapter;

    /**
     * Reposts itself every second until onDestroy removes it. An example: 3725 seconds gives
     * 3725/3600=1, 3725/60%60=2, 3725%60=5, shown as "01:02:05". Past 99 hours the first field
     * grows beyond two digits.
     */
    private final Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - mEnterTime) / 1000;
            mTimerValue.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);
        mUnbinder = ButterKnife.bind(this);
        mChatList.setLayoutManager(new LinearLayoutManager(this));
        // Starts from an empty list and is given no click listener; lines are added only by
        // addChat.
        mChatAdapter = new BaseRecyclerAdapter<String>(Collections.<String>emptyList(), R.layout.item_cc_chat, null) {
            @Override
            protected void convert(RecyclerHolder holder, String model, int position, boolean isScrolling) {
                holder.setText(R.id.id_chat_item_text, model);
            }
        };
        mChatList.setAdapter(mChatAdapter);
        // A teacher's stream among the subscribed ones counts as being in class; without one, the
        // other-scenes cover stays shown.
        boolean inClass = getStream(LectureFragment.ROLE_TEACHER) != null;
        mOtherScenes.setVisibility(inClass ? View.GONE : View.VISIBLE);
        mEnterTime = SystemClock.elapsedRealtime();
        mHandler.post(mTimer);
        mLectureFragment = new LectureFragment();
        showFragment(mLectureFragment);
    }

    private void showFragment(Fragment fragment) {
        // replace keeps exactly one fragment in the content area; commit runs later, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_student_content, fragment).commit();
    }

    @Override
    public SubscribeRemoteStream getStream(int type) {
        // Returns the first stream whose role matches, in the session's order, or null when none
        // does.
        for (SubscribeRemoteStream stream : CCInteractSession.getInstance().getSubscribeRemoteStreams()) {
            if (stream.getUserRole() == type) {
                return stream;
            }
        }
        return null;
    }

    @Override
    public void toggleTopAndBottom() {
        // Both bars take the top bar's state inverted, so they end up matched even if they
        // differed before.
        int visibility = mTopLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mTopLayout.setVisibility(visibility);
        mBottomLayout.setVisibility(visibility);
    }

    @Override
    public void toggleTopLayout(boolean isShow) {
        mTopLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void docFullScreen() {
        showBars(false);
    }

    @Override
    public void exitDocFullScreen() {
        showBars(true);
    }

    @Override
    public void videoFullScreen() {
        showBars(false);
    }

    @Override
    public void exitVideoFullScreen() {
        showBars(true);
    }

    /**
     * The four full-screen callbacks share this helper, so document and video full screen hide and
     * restore the same two bars.
     */
    private void showBars(boolean show) {
        mTopLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mBottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Switches between the document, with its tools, and the videos. */
    void showOrDismissVideos() {
        // The shared LectureFragment being attached means the document is showing, so the videos
        // come next; otherwise the same LectureFragment is put back.
        if (mLectureFragment.isAdded()) {
            allRl.setVisibility(View.GONE);
            showFragment(new MainVideoFragment());
        } else {
            allRl.setVisibility(View.VISIBLE);
            showFragment(mLectureFragment);
        }
    }

    @Override
    public void showTiling() {
        // After tiling, the LectureFragment is no longer attached, so the next showOrDismissVideos
        // brings the document back.
        allRl.setVisibility(View.GONE);
        showFragment(new TilingFragment());
    }

    void classUserList() {
        // One name per subscribed stream, the teacher's included, in the session's order.
        List<String> names = new ArrayList<>();
        for (SubscribeRemoteStream stream : CCInteractSession.getInstance().getSubscribeRemoteStreams()) {
            names.add(stream.getUserName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("课堂成员").setPositiveButton("关闭", null);
        if (names.isEmpty()) {
            builder.setMessage("暂无其他成员");
        } else {
            // The item listener is null, so tapping a name only closes the dialog.
            builder.setItems(names.toArray(new String[0]), null);
        }
        builder.show();
    }

    void chat() {
        // Goes through StudentActivityPermissionsDispatcher, not doChat directly; the rationale
        // and never-ask hooks below serve that check.
        StudentActivityPermissionsDispatcher.doChatWithCheck(this);
    }

    void doChat() {
        mChatLayout.setVisibility(View.VISIBLE);
        mClickDismissChatLayout.setVisibility(View.VISIBLE);
        // Focus must be taken before showSoftInput, or the keyboard has no view to type into.
        mChatInput.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mChatInput, 0);
    }

    void clickDismissChatLayout() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mChatInput.getWindowToken(), 0);
        mChatLayout.setVisibility(View.GONE);
        mClickDismissChatLayout.setVisibility(View.GONE);
    }

    void chatSend() {
        // Trimmed, so input made only of spaces is refused like empty input.
        final String msg = mChatInput.getText().toString().trim();
        if (msg.isEmpty()) {
            ToastUtil.showShort(this, "请输入内容");
            return;
        }
        // Final so the callback can add the same text; the input is cleared only on success, so a
        // failed send keeps what was typed.
        CCInteractSession.getInstance().sendMsg(msg, new UiCallBack() {
            @Override
            void onSent() {
                mChatInput.setText("");
                addChat(msg);
            }
        });
    }

    private void addChat(String msg) {
        // The line gets the "我：" prefix; the list then scrolls to the adapter's last position, for
        // example position 4 after five lines.
        mChatAdapter.loadMore(Collections.singletonList("我：" + msg));
        mChatList.scrollToPosition(mChatAdapter.getItemCount() - 1);
    }

    void openImg() {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result with no Uri is ignored with no
        // message.
        if (requestCode == REQUEST_PICK_IMG && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Sends the Uri's string form, not the image bytes; only a "[图片]" marker goes into the
            // chat list.
            CCInteractSession.getInstance().sendPic(uri.toString(), new UiCallBack() {
                @Override
                void onSent() {
                    addChat("[图片]");
                }
            });
        }
    }

    void dismissChatImage() {
        mChatImageLayout.setVisibility(View.GONE);
    }

    void autoHandup() {
        // Sends the opposite of the current state. Starting down, it sends true, and on success
        // the flag becomes true and the button reads "放下".
        CCInteractSession.getInstance().handup(!mHandUp, new UiCallBack() {
            @Override
            void onSent() {
                // Flipped only in onSent, so a failed call leaves the flag and label as they were.
                mHandUp = !mHandUp;
                mHandup.setText(mHandUp ? "放下" : "举手");
            }
        });
    }

    void requestMai() {
        StudentActivityPermissionsDispatcher.doRequestMaiWithCheck(this);
    }

    void doRequestMai() {
        // Reached after the permission check, like doChat.
        CCInteractSession.getInstance().requestMai(new UiCallBack() {
            @Override
            void onSent() {
                // Disabled only after the session accepts the request.
                mLianmaiStyle.setText("等待连麦");
                mLianmaiStyle.setEnabled(false);
            }
        });
    }

    void sendFlower() {
        CCInteractSession.getInstance().sendFlower(new UiCallBack() {
            @Override
            void onSent() {
                mAnimaText.setText("已向老师送花");
                mAnimaImage.setVisibility(View.GONE);
                mAnimaFlowerImage.setVisibility(View.VISIBLE);
                mAnimaReward.setVisibility(View.VISIBLE);
                // Hides the overlay after 2000 ms. This runnable shares mHandler with the timer,
                // so onDestroy's clear drops it too.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAnimaReward.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
    }

    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("互动课堂需要相机、麦克风和存储权限")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed lets the permission request go on, and cancel below drops it.
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    void onNeverAskAgain() {
        ToastUtil.showShort(this, "权限已被拒绝，请在设置中开启");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can run the pending action or the denial hook.
        StudentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** Shows or hides the drawing tools. */
    void showActionBar() {
        mDrawLayout.setVisibility(mDrawLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void showDrawStyle() {
        // Toggles the paint tool in the fragment and the button's selected look together; their
        // states match only while both are changed here and nowhere else.
        mLectureFragment.showPaint();
        mDrawPaint.setSelected(!mDrawPaint.isSelected());
    }

    void undo() {
        mLectureFragment.doUndo();
    }

    void drawClear() {
        mLectureFragment.doClear();
    }

    void docBack() {
        mLectureFragment.docBack();
    }

    void docForward() {
        mLectureFragment.docForward();
    }

    void exitShareScreen() {
        mShareScreenContainer.setVisibility(View.GONE);
    }

    void exitRemoteVideo() {
        mRemoteVideoContainer.setVisibility(View.GONE);
    }

    void close() {
        new AlertDialog.Builder(this)
                .setMessage("确定要离开课堂吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("离开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        leave();
                    }
                })
                .show();
    }

    /** Ends the class's session, so that a class can be joined again. */
    private void leave() {
        // The session is released before the flag is cleared and the screen closes. onDestroy does
        // not release the session, so this is the only path in this class that ends it.
        CCInteractSession.getInstance().releaseAll();
        Constant.isPlaying = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation like the close button, rather than finishing at once.
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable: the timer and any flower timeout.
        mHandler.removeCallbacksAndMessages(null);
        mUnbinder.unbind();
    }

    /**
     * The session's answer, brought to the screen's thread: done, or the failure told.
     */
    private abstract class UiCallBack implements CCInteractSession.AtlasCallBack<Void> {
        /**
         * The screen change for a success; it always runs on the UI thread.
         */
        abstract void onSent();

        @Override
        public void onSuccess(Void aVoid) {
            // Sent to the UI thread, since the views may only be touched there, whichever thread
            // the session answers on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSent();
                }
            });
        }

        @Override
        public void onFailure(final String err) {
            // A failure touches no state; it only shows the session's error text as a toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(StudentActivity.this, err);
                }
            });
        }
    }
}
