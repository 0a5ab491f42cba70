/*
 * Plays a recorded Gensee on-demand session. The source is either a local file passed as
 * "play_path" or a VOD id fetched through VodSite, and the screen shows a video view and a
 * document view above chat and Q&A tabs. Player and site callbacks mostly just post MSG codes to
 * myHandler, and handleMessage applies progress, pause state, the end-of-playback reset and errors
 * to the UI. The playback position lives in lastPostion: onCreate restores it from this activity's
 * preferences, init seeks to it, and release() writes it back. Reaching the end swaps in a fresh
 * player, resets the controls and may ask the server for a course survey.
 */
package com.jaltarel.ydwapp.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter;

import com.gensee.common.GenseeConfig;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.IGSDocView;
import com.gensee.utils.StringUtil;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vod.VodSite;
import com.gyf.barlibrary.ImmersionBar;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.activitys.SurveyActivity;
import com.jaltarel.ydwapp.bean.RespSurveyBean;
import com.jaltarel.ydwapp.live.fragment.VodChatFragment;
import com.jaltarel.ydwapp.live.fragment.VodQaFragment;
import com.jaltarel.ydwapp.live.view.CustomWaitDialog;
import com.jaltarel.ydwapp.utils.ToolUtils;
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils;
import com.jaltarel.ydwapp.views.ChooseQaWindow;
import com.jaltarel.ydwapp.views.ChooseSpeedWindow;
import com.jaltarel.ydwapp.views.tabLayout.XTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for the VOD player, the VOD site, the seek bar, view clicks and document
 * view events, so every player event enters through the override methods below.
 */
public class PlayerActivity extends FragmentActivity implements OnDocViewEventListener, VODPlayer.OnVodPlayListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, VodSite.OnVodListener {
    /**
     * 点播播放器
     */
    VODPlayer mVodPlayer;
    /**
     * 文档界面
     */
    GSDocViewGx mGlDocView;
    /**
     * 视频界面
     */
    GSVideoViewEx mGSVideoView;
    /**
     * 点播站
     */
    VodSite vodSite;
    private ImageView iv_back;
    /**
     * Current and total playback time labels, both filled in hh:mm:ss form by getTime.
     */
    TextView mNowTimeTextview, mAllTimeTextView;
    ImageView mPauseScreenplay;
    SeekBar mSeekBarPlayViedo;
    /**
     * 等待对话框
     */
    CustomWaitDialog customeDialog = null;
    /**
     * 是否正在拖动进度条
     */
    boolean isTouch = false;
    /**
     * 聊天
     */
    VodChatFragment mChatFragment = null;
    /**
     * 问答
     */
    private VodQaFragment mQaFragment = null;
    /**
     * 控制视频暂停播放
     */
    int VIEDOPAUSEPALY = 0;
    /**
     * 当前选择的播放倍数（0:x1, 1:x1.25, 2:x1.5, 3:x1.75）
     */
    int speedItem = 0;
    /**
     * 记录视频上一个位置
     */
    int lastPostion = 0;
    /**
     * 是否是重播
     */
    int isRePlay = 0;
    /**
     * 视频宽
     */
    private int videoWidth = 320;
    /**
     * 视频高
     */
    private int videoHeight = 180;
    /**
     * Container of the video and document views. Its height is set by videoNormalScreen and
     * videoFullScreen, which cast its params to LinearLayout.LayoutParams, so its parent must be a
     * LinearLayout.
     */
    private RelativeLayout playRl;
    /**
     * 视频id
     */
    String vodId = "";

    private ViewPager vp_video;
    private List<Fragment> fragmentList = null;
    /**
     * Tab titles, in the same order as fragmentList: chat first, Q&A second.
     */
    private String[] tabList = {"聊天", "问答"};
    private PagerFragmentAdapter adapter;
    /**
     * Page of Q&A history to request next. It starts at 1 and each MORE message increments it
     * before the next request.
     */
    int pageIndex = 1;
    /**
     * 当前视频时长
     */
    int maxLenth = 1;
    /**
     * 问答列表
     */
    private List<QAMsg> chatMsgList = new ArrayList<>();
    /**
     * 倍数弹窗
     */
    ChooseSpeedWindow popWindow = null;
    /**
     * Popup offering to go to the survey page; it is created by qaPop only after the survey query
     * succeeds.
     */
    private ChooseQaWindow qaPopWindow = null;
    private ImageView iv_auto;
    /**
     * Shows the current speed label, such as "x1.25", and opens the speed popup when tapped.
     */
    private TextView tv_speed;
    private TextView tv_title;
    /**
     * Root layout, used as the anchor for centring the Q&A popup.
     */
    private LinearLayout ll_parent = null;
    private XTabLayout tab_video;
    /**
     * Title and bottom control bars. The VIEW_GONE message hides them, and a single tap on the
     * document view toggles them.
     */
    LinearLayout ll_title;
    LinearLayout ll_bottom;
    /**
     * Read from the intent only when playType is 1. It is the preferences key for the resume
     * position and the id sent in the survey query.
     */
    int courseId = 0;
    /**
     * Local file path, read when playType is not 1. In that case it is the preferences key for the
     * position, and on replay it is played instead of vodId when non-empty.
     */
    private String paths = "";
    /**
     * Set when a survey is found for the course, cleared when the user chooses to go and ask.
     */
    private boolean hasSurvey = false;

    /**
     * 时间格式化（参数为秒）
     */
    final String getTime(int time) {
        // Splits a count of seconds into zero-padded fields; for example 3725 gives hour 1, minute
        // 125/60 = 2 and second 5, so "01:02:05". Hours above 99 print with more digits.
        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        int second = time % 60;
        return String.format("%02d", hour) + ":"
                + String.format("%02d", minute) + ":"
                + String.format("%02d", second);
    }

    /**
     * 避免打开新实例，只显示已有实例
     */
    private void taskRoot() {
        // Finishes this instance when it is not the task root yet was started by a launcher MAIN
        // intent. The return only leaves this helper, so onCreate still carries on after finish()
        // is requested.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
    }

    /**
     * Ignores the caller's flag and always passes true, so the task can be moved back even when
     * this activity is not its root.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        /** 始终以 nonRoot = true 调用 **/
        return super.moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 避免从桌面启动程序后，会重新实例化入口类的activity
        taskRoot();
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play);
        initImmersionBar();
        customeDialog = new CustomWaitDialog(this, false);
        // playType 1 means a course session identified by courseId. Any other value reads a local
        // path into paths. When the extra is missing, both fields keep their defaults.
        if (getIntent().hasExtra("playType")) {
            if (getIntent().getIntExtra("playType", 0) == 1) {
                if (getIntent().hasExtra("courseId")) {
                    courseId = getIntent().getIntExtra("courseId", 0);
                }
            } else {
                if (getIntent().hasExtra("play_path")) {
                    paths = getIntent().getStringExtra("play_path");
                }

            }
        }

        // Restores the saved position in milliseconds, keyed by the course id or by the path
        // string. With playType 1 and courseId 42 the key is "42"; with no path the key is the
        // empty path string.
        if (getIntent().getIntExtra("playType", 0) == 1) {
            lastPostion = getPreferences(Context.MODE_PRIVATE).getInt("" + courseId, 0);
        } else {
            lastPostion = getPreferences(Context.MODE_PRIVATE).getInt("" + paths, 0);
        }

        mGSVideoView = (GSVideoViewEx) findViewById(R.id.gsvideoview);
        mGlDocView = (GSDocViewGx) findViewById(R.id.playGlDocView);
        mSeekBarPlayViedo = (SeekBar) findViewById(R.id.sb_video);
        vp_video = (ViewPager) findViewById(R.id.vp_video);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        mPauseScreenplay = (ImageView) findViewById(R.id.iv_play);
        iv_auto = (ImageView) findViewById(R.id.iv_auto);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tab_video = (XTabLayout) findViewById(R.id.tab_video);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mNowTimeTextview = (TextView) findViewById(R.id.tv_startTime);
        mAllTimeTextView = (TextView) findViewById(R.id.tv_endTime);
        playRl = (RelativeLayout) findViewById(R.id.palylist);
        // Both fragments are created before the adapter, because handler and callback code later
        // calls clearList and getData on them directly.
        if (mChatFragment == null) {
            mChatFragment = new VodChatFragment();
        }
        if (mQaFragment == null) {
            mQaFragment = new VodQaFragment();
        }
        fragmentList = new ArrayList<>();
        fragmentList.add(mChatFragment);
        fragmentList.add(mQaFragment);
        // Links the tabs to the pager; titles come from tabList through the adapter.
        tab_video.setupWithViewPager(vp_video);
        adapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragmentList, tabList);
        vp_video.setAdapter(adapter);

        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
        Drawable drawable = mSeekBarPlayViedo.getThumb();
        // Tints the seek bar thumb white, drawn over its existing shape.
        drawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        mGlDocView.setBackgroundColor(Color.parseColor("#000000"));
        mGSVideoView.setBackgroundColor(Color.parseColor("#000000"));
        mGlDocView.showAdaptView();
        // Tapping the document view toggles the control bars, while the other doc events return
        // false and do nothing.
        mGlDocView.setOnDocViewClickedListener(new OnDocViewEventListener() {

            @Override
            public boolean onSingleClicked(IGSDocView iGSDocView) {
                // When the bars are visible they are hidden at once; otherwise they are shown and
                // a hide is scheduled.
                if (ll_bottom.getVisibility() == View.VISIBLE) {
                    ll_bottom.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_title.setVisibility(View.VISIBLE);
                    // Drops any pending hide first so the bars stay up for a full 5 seconds from
                    // this tap rather than from an earlier one.
                    myHandler.removeMessages(MSG.VIEW_GONE);
                    myHandler.sendEmptyMessageDelayed(MSG.VIEW_GONE, 5000);
                }

                return false;
            }

            @Override
            public boolean onEndHDirection(IGSDocView iGSDocView, int i, int i1) {
                return false;
            }

            /**
             * 双击触发
             */
            @Override
            public boolean onDoubleClicked(IGSDocView arg0) {
                return false;
            }
        });

        // Applies the portrait layout before playback starts, so the container already has its
        // 16:9 height.
        videoNormalScreen();
        iv_back.setOnClickListener(this);
        iv_auto.setOnClickListener(this);
        tv_speed.setOnClickListener(this);
        mPauseScreenplay.setOnClickListener(this);
        findViewById(R.id.sb_video).setOnClickListener(this);
        // Starts loading: either local playback or a VOD lookup whose result arrives later through
        // onVodObject.
        initData();


        // Lets the user drag the small video view inside its container while keeping it fully in
        // bounds.
        mGSVideoView.setOnTouchListener(new View.OnTouchListener() {
            private int lastX;
            private int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // The horizontal limit is the screen width, but the vertical limit is the document
                // view's measured height.
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = mGlDocView.getMeasuredHeight();
                switch (action) {
                    // Falls through to MOVE. dx and dy are then 0, so the view is re-laid out with
                    // absolute margins at its current spot.
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        // 按下时也按当前位置重新布局
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // Each clamp keeps the width or height unchanged. For example, with a 1080
                        // px width and a 200 px view, a left of 950 gives right 1150, which is
                        // clamped to right 1080 and left 880.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // Stores the raw position so the next MOVE computes only the new delta.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        setRelativeViewLocation(v, left, top, right, bottom);
                        break;
                }
                // Returns true for every action, so the video view consumes all its touches.
                return true;
            }
        });
    }


    /**
     * Replaces the view's layout params with absolute top-left margins. The width and height are
     * taken from the given edges.
     */
    private void setRelativeViewLocation(View view, int left, int top,
                                         int right, int bottom) {
        // 获取view本身的高度和宽度
        int width = right - left;
        int height = bottom - top;
        // Replacing rather than editing the params drops the bottom-right alignment set by
        // videoNormalScreen/videoFullScreen; the view is then placed only by its top-left margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                height);
        // 设置view的左边和顶部的坐标。
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.setMargins(left, top, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The title text is optional; without the extra the layout's own text remains.
        if (getIntent().hasExtra("title")) {
            tv_title.setText(getIntent().getStringExtra("title"));
        }

        /**
         * 如果是本地，播放本地文件
         */
        if (getIntent().hasExtra("play_path")) {
            // Any "play_path" extra, even one whose playType is 1, selects local playback and
            // skips VodSite entirely.
            initPlayer(getIntent().getStringExtra("play_path"));
        } else {
            /**
             * 获取回放文件
             */
            customeDialog.show();
            // The wait dialog stays until onCaching(false) or a player error dismisses it.
            // ConfigApp supplies the site parameters for the lookup.
            InitParam initParam = ConfigApp.getIns().getInitParam();
            vodSite = new VodSite(this);
            vodSite.setVodListener(this);
            vodSite.getVodObject(initParam);
        }
    }

    /**
     * 播放视频
     */
    @SuppressWarnings("deprecation")
    final void initPlayer(String playParam) {
        // 设置全部聊天
        GenseeConfig.isNeedChatMsg = true;
        // A null parameter shows a toast and starts nothing, so no player is created.
        if (playParam == null) {
            Toast.makeText(this, "路径不对", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first call creates and starts a player; a later call with a player present just
        // reschedules the bar hide.
        if (mVodPlayer == null) {
            mVodPlayer = new VODPlayer();
            mVodPlayer.setGSVideoView(mGSVideoView);
            mVodPlayer.setGSDocViewGx(mGlDocView);
            // Q&A history is requested only in the online case, because vodSite stays null for
            // local files. Results come back through onQaHistory.
            if (vodSite != null) {
                vodSite.getQaHistory(playParam, pageIndex);
            }
            // The activity is passed as the play listener, so onInit, onPosition and the other
            // callbacks below fire for this player.
            mVodPlayer.play(playParam, this, "", false);
        }
        // Hides the control bars 5 seconds after playback is requested.
        myHandler.sendEmptyMessageDelayed(MSG.VIEW_GONE, 5000);
    }

    /**
     * 获取vod id或者本地路径
     */
    private String getVodIdOrLocalPath() {
        // A non-empty "play_path" wins over "play_param"; if both are empty the result is null,
        // which initPlayer refuses with a toast.
        String playParam = "";
        playParam = getIntent().getStringExtra("play_param");
        String playPath = getIntent().getStringExtra("play_path");
        if (!StringUtil.isEmpty(playPath)) {
            playParam = playPath;
        } else if (StringUtil.isEmpty(playParam)) {
            playParam = null;
        }
        return playParam;
    }

    /**
     * Handler 消息类型
     */
    interface MSG {
        /**
         * Codes used in msg.what for myHandler. The MSG_ON_* codes mirror player callbacks; the
         * rest are internal.
         */
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
        int VIEW_GONE = 11;
        int VODID = 12;
        int MORE = 13;
        int PROGRESS = 14;
    }

    /**
     * 主线程消息处理
     */
    protected Handler myHandler = new Handler() {
        // Created with the no-argument Handler constructor while the activity is being
        // constructed, so it runs on the main thread and can touch views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG.MSG_ON_INIT:
                    Bundle bundle = msg.getData();
                    // Duration in milliseconds, as the code treats it: it becomes the seek bar
                    // maximum, and its value divided by 1000 is the total time text.
                    int duration = bundle.getInt(DURATION);
                    maxLenth = duration;
                    mSeekBarPlayViedo.setMax(duration);
                    int allTime = (duration / 1000);
                    mAllTimeTextView.setText(getTime(allTime));
                    // lastPostion was already reset to 0 in onInit when it lay within the last
                    // second, so this seek starts a finished video from the start.
                    mVodPlayer.seekTo(lastPostion);
                    mPauseScreenplay.setImageResource(R.drawable.icon_video_pause);
                    break;
                case MSG.MSG_ON_POSITION:
                    // While the user drags the seek bar, position updates are dropped so the thumb
                    // follows the finger.
                    if (isTouch) {
                        return;
                    }
                    // 未拖动进度条时，按播放位置更新进度，与跳转处理相同
                case MSG.MSG_ON_SEEK:
                    // isTouch is cleared here, so after a drag it stays true until a seek result
                    // arrives, because position messages return early while it is set.
                    isTouch = false;
                    int position = (Integer) msg.obj;
                    mSeekBarPlayViedo.setProgress(position);
                    mNowTimeTextview.setText(getTime(position / 1000));
                    // Treats anything in the final second as the end. With maxLenth 60000, any
                    // position above 59000 triggers the reset.
                    if (position > maxLenth - 1000 || position == maxLenth) {
                        mVodPlayer.release();
                        mVodPlayer = new VODPlayer();
                        // The replacement player is given the chosen speed again; speedItem values
                        // 0 to 3 map to x1, x1.25, x1.5 and x1.75.
                        if (speedItem == 0) {
                            mVodPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                        } else if (speedItem == 1) {
                            mVodPlayer.setSpeed(PlaySpeed.SPEED_125, null);
                        } else if (speedItem == 2) {
                            mVodPlayer.setSpeed(PlaySpeed.SPEED_150, null);
                        } else if (speedItem == 3) {
                            mVodPlayer.setSpeed(PlaySpeed.SPEED_175, null);
                        }

                        mSeekBarPlayViedo.setMax(maxLenth);
                        mSeekBarPlayViedo.setProgress(0);
                        // Marks the state as paused and flags a replay, so the next play tap calls
                        // play() on the new player instead of resume().
                        VIEDOPAUSEPALY = 1;
                        mNowTimeTextview.setText(getTime(0));
                        mPauseScreenplay.setImageResource(R.drawable.icon_video_play);
                        mVodPlayer.setGSVideoView(mGSVideoView);
                        mVodPlayer.setGSDocViewGx(mGlDocView);
                        isRePlay = 1;
                        mChatFragment.clearList();

                        // Only a non-zero courseId extra triggers the survey query after the end.
                        if (getIntent().hasExtra("courseId")) {
                            courseId = getIntent().getIntExtra("courseId", 0);
                            if (courseId != 0) {
                                getData();
                            }
                        }
                    }
                    break;
                case MSG.MSG_ON_STOP:
                    break;
                case MSG.MSG_ON_VIDEOSIZE:
                    break;
                case MSG.MSG_ON_PAGE:
                    break;
                case MSG.MSG_ON_ERROR:
                    if (isFinishing()) {
                        return;
                    }
                    // Any player error dismisses the wait dialog. Codes 1 to 5 show a matching
                    // failure toast and other codes show nothing.
                    runOnUiThread(() -> customeDialog.dismiss());
                    switch ((Integer) msg.obj) {
                        case 1:
                            Toast.makeText(getApplicationContext(), "播放失败",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getApplicationContext(), "暂停失败",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), "恢复失败",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(getApplicationContext(), "停止失败",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(), "进度变化失败",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case MSG.MSG_ON_PAUSE:
                    // The pause flag changes only when the player confirms the pause or resume,
                    // not when the button is tapped.
                    VIEDOPAUSEPALY = 1;
                    mPauseScreenplay.setImageResource(R.drawable.icon_video_play);
                    break;
                case MSG.MSG_ON_RESUME:
                    VIEDOPAUSEPALY = 0;
                    mPauseScreenplay.setImageResource(R.drawable.icon_video_pause);
                    break;
                // Besides hiding both bars, this also closes the speed popup if it is open.
                case MSG.VIEW_GONE:
                    ll_bottom.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                    break;

                case MSG.VODID:
                    // The id found by VodSite becomes vodId, which is later used for Q&A paging
                    // and replay.
                    vodId = (String) msg.obj;
                    initPlayer(vodId);

                    break;

                case MSG.MORE:
                    // Fetches the next Q&A page. The results keep adding to chatMsgList until
                    // onQaHistory reports no more pages.
                    pageIndex++;
                    vodSite.getQaHistory(vodId, pageIndex);
                    break;

                case MSG.PROGRESS:
                    // Only the time label is updated, in seconds; the seek bar already holds this
                    // progress.
                    int progress = (int) msg.obj / 1000;
                    mNowTimeTextview.setText(getTime(progress));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onInit(int istatus, boolean bPlayStatus, int time, List<DocInfo> list) {
        final int timeLenth = time;
        // A saved position within the last second is treated as finished. For example, with time
        // 60000 and saved 59500 the position becomes 0.
        if (lastPostion >= timeLenth - 1000) {
            lastPostion = 0;
        }
        Message message = new Message();
        message.what = MSG.MSG_ON_INIT;
        message.obj = list;
        Bundle bundle = new Bundle();
        bundle.putInt(DURATION, time);
        message.setData(bundle);
        myHandler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPlayStop() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
    }

    @Override
    public void onPosition(int position) {
        // Records every position at once, even off the main thread, so release() saves the latest
        // one.
        lastPostion = position;

        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_POSITION, position));
    }

    @Override
    public void onPageSize(int width, int height, int listSize) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAGE, width));
    }

    @Override
    public void onVideoSize(int width, int height, int type) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE, 0));
    }

    @Override
    public void onSeek(int res) {
        // The seek result is handled as a position in the shared SEEK branch.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_SEEK, res));
    }

    @Override
    public void onAudioLevel(int level) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL, level));
    }

    @Override
    public void onError(int res) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_ERROR, res));
    }

    @Override
    public void onPlayPause() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
    }

    @Override
    public void onPlayResume() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    @Override
    public void onDocInfo(List<DocInfo> list) {

    }

    @Override
    public boolean onSingleClicked(IGSDocView iGSDocView) {
        return false;
    }

    @Override
    public boolean onDoubleClicked(IGSDocView iGSDocView) {
        return false;
    }

    @Override
    public boolean onEndHDirection(IGSDocView iGSDocView, int i, int i1) {
        return false;
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private static final String DURATION = "DURATION";

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for setProgress calls from position updates alike.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.PROGRESS, progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Suspends position-driven updates until the seek result comes back.
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVodPlayer != null) {
            int position = seekBar.getProgress();
            // Dropping the thumb at the very end seeks 5 seconds before the end instead. With
            // maxLenth 60000 and progress 60000 it seeks to 55000; videos of 5 seconds or less
            // seek to the raw progress.
            if (maxLenth > 5 * 1000 && seekBar.getProgress() >= maxLenth) {
                mVodPlayer.seekTo(maxLenth - 5 * 1000);
            } else {
                mVodPlayer.seekTo(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                if (mVodPlayer == null) {
                    return;
                }
                // 0 means playing, so the tap pauses; 1 means paused or reset at the end.
                if (VIEDOPAUSEPALY == 0) {
                    mVodPlayer.pause();
                } else if (VIEDOPAUSEPALY == 1) {
                    // After the end-of-playback reset the new player has not been started, so it
                    // must be given play() with vodId, or the downloaded file's path, instead of resume().
                    if (isRePlay == 1) {
                        mVodPlayer.play(paths.isEmpty() ? vodId : paths, this, "", false);
                        isRePlay = 0;
                    } else {
                        mVodPlayer.resume();
                    }
                }
                break;
            case R.id.iv_auto:
                // Toggles between sensor portrait and sensor landscape. The layout is then resized
                // in onConfigurationChanged when that change reaches this activity.
                int o = getRequestedOrientation();
                if (o == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    iv_auto.setImageResource(R.drawable.icon_full_screen);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    iv_auto.setImageResource(R.drawable.icon_screen);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
            case R.id.tv_speed:
                if (mVodPlayer == null) {
                    return;
                }
                ChooseSpeedPop(v);
                break;
            case R.id.iv_back:
                // In landscape, back only returns to portrait. In portrait it saves the position
                // and closes the activity.
                int ori = getRequestedOrientation();
                if (ori == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    iv_auto.setImageResource(R.drawable.icon_screen);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    release();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Set once the player has been released, so onDestroy does not release it a second time.
     */
    private boolean playerReleased = false;

    private void stopPlay() {
        if (mVodPlayer != null) {
            mVodPlayer.stop();
        }
    }

    private void release() {
        if (getIntent().getIntExtra("playType", 0) == 1) {
            // commit() writes synchronously, so the position is stored before finish() runs.
            getPreferences(Context.MODE_PRIVATE).edit().putInt("" + courseId, lastPostion).commit();
        } else {
            getPreferences(Context.MODE_PRIVATE).edit().putInt("" + paths, lastPostion).commit();
        }
        stopPlay();
        if (mVodPlayer != null) {
            mVodPlayer.release();
        }
        playerReleased = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        release();
    }


    @Override
    public void onCaching(final boolean bCaching) {
        // Shows the wait dialog while the player buffers and hides it afterwards; nothing is shown
        // once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            if (bCaching) {
                customeDialog.show();
            } else {
                customeDialog.dismiss();
            }
        });
    }

    @Override
    public void onChatCensor(String arg0, String arg1) {

    }

    @Override
    public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2, boolean arg3) {

    }

    /**
     * Each batch of chat messages from the player is handed straight to the chat tab.
     */
    @Override
    public void onChat(List<ChatMsg> arg0) {
        // 获取聊天消息
        mChatFragment.getData(arg0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape uses the full-height layout; every other orientation uses the 16:9 one.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoFullScreen();
        } else {
            videoNormalScreen();
        }
    }

    private void updateLocalVideoViewSize(boolean isFullSize) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playRl.getLayoutParams();
        if (isFullSize) {
            // Works only when params.width is a pixel size. For width 1080, full size gives height
            // 810; otherwise it gives height 1440 and margins of (1080 - 1440) / 2 = -180 each.
            params.height = params.width * 3 / 4;
            params.topMargin = 0;
            params.bottomMargin = 0;
        } else {
            params.height = params.width * 4 / 3;
            params.topMargin = (params.width - params.height) / 2;
            params.bottomMargin = (params.width - params.height) / 2;
        }
        playRl.setLayoutParams(params);
    }

    private void videoFullScreen() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playRl.getLayoutParams();
        // The container fills the screen height, and the video view stays a 60 x 45 dp box in the
        // bottom-right corner with a 10 dp margin.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playRl.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ToolUtils.dip2px(this, 60), ToolUtils.dip2px(this, 45));
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params1.setMargins(0, 0, ToolUtils.dip2px(this, 10), ToolUtils.dip2px(this, 10));
        mGSVideoView.setLayoutParams(params1);
    }

    private void videoNormalScreen() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playRl.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Height follows the 320x180 ratio; a 1080 px wide screen gives 1080 * 180 / 320 = 607,
        // because integer division truncates.
        params.height = screenWidth * videoHeight / videoWidth;
        playRl.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ToolUtils.dip2px(this, 60), ToolUtils.dip2px(this, 45));
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params1.setMargins(0, 0, ToolUtils.dip2px(this, 10), ToolUtils.dip2px(this, 10));
        mGSVideoView.setLayoutParams(params1);
    }

    @Override
    public void onQaHistory(String arg0, List<QAMsg> arg1, int pageIndex, boolean hasMore) {
        // The pageIndex parameter shadows the field, and paging uses only the field. A null page
        // adds nothing but can still request more.
        if (arg1 != null) {
            chatMsgList.addAll(arg1);
        }
        // The full list goes to the Q&A tab only once, after the last page.
        if (hasMore) {
            myHandler.sendMessage(myHandler.obtainMessage(MSG.MORE));
        } else {
            mQaFragment.getData(chatMsgList);
        }
    }

    @Override
    public void onVodErr(final int errCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String errMsg = getErrMsg(errCode);
                // An empty message means the code is not in getErrMsg's table, so no toast
                // appears.
                if (!"".equals(errMsg)) {
                    Toast.makeText(PlayerActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String getErrMsg(int errCode) {
        String errMsg = "";
        // Maps the VodSite error codes listed here to messages; any other code gives the empty
        // string.
        switch (errCode) {
            case 15:
                errMsg = "点播编号不存在或点播不存在";
                break;
            case 17:
                errMsg = "登录帐号或登录密码错误";
                break;
            case 16:
                errMsg = "点播密码错误";
                break;

            case -103:
                errMsg = "站点不可用";
                break;
            case -100:
                errMsg = "domain 不正确";
                break;

            case -105:
                errMsg = "数据过期";
                break;

            case -101:
                errMsg = "超时";
                break;

            case 18:
                errMsg = "不支持移动设备";
                break;

            case -104:
                errMsg = "无网络请检查网络连接";
                break;
        }
        return errMsg;
    }

    @Override
    public void onVodObject(String arg0) {
        // Posted so initPlayer runs on the main thread with the resolved id.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.VODID, arg0));
    }

    /**
     * 选择播放倍数弹窗
     */
    private void ChooseSpeedPop(View v) {
        // Each choice stores the speed index that the end-of-playback reset reuses, updates the
        // label, applies the speed and closes the popup.
        popWindow = new ChooseSpeedWindow(this, speedItem, (group, checkedId) -> {
            switch (checkedId) {
                case R.id.btn_one:
                    speedItem = 3;
                    tv_speed.setText("x1.75");
                    mVodPlayer.setSpeed(PlaySpeed.SPEED_175, null);
                    popWindow.dismiss();
                    break;
                case R.id.btn_two:
                    speedItem = 2;
                    tv_speed.setText("x1.5");
                    mVodPlayer.setSpeed(PlaySpeed.SPEED_150, null);
                    popWindow.dismiss();
                    break;
                case R.id.btn_three:
                    speedItem = 1;
                    tv_speed.setText("x1.25");
                    mVodPlayer.setSpeed(PlaySpeed.SPEED_125, null);
                    popWindow.dismiss();
                    break;
                case R.id.btn_four:
                    speedItem = 0;
                    tv_speed.setText("x1");
                    mVodPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                    popWindow.dismiss();
                    break;
            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Measures the content with unspecified sizes so its height is known before the popup is
        // shown.
        popWindow.getContentView().measure(0, 0);
        //计算弹窗在控件上方中间位置
        int popupX = location[0] + v.getWidth() / 2 - popWindow.getWidth() / 2;
        // Places the popup centred above the button. With the button at x 500, width 100 and a
        // popup 300 wide, x = 500 + 50 - 150 = 400.
        int popupY = location[1] - popWindow.getContentView().getMeasuredHeight();
        popWindow.showAtLocation(v, Gravity.NO_GRAVITY, popupX, popupY);
    }

    private void qaPop() {
        qaPopWindow = new ChooseQaWindow(this, v -> {
            switch (v.getId()) {
                case R.id.btn_toAsk://去提问
                    // The course id is passed as a String extra, not an int.
                    startActivity(new Intent(PlayerActivity.this, SurveyActivity.class).putExtra("courseId", "" + courseId));
                    hasSurvey = false;
                    qaPopWindow.dismiss();
                    break;
                case R.id.btn_cancel:
                    qaPopWindow.dismiss();
                    break;
            }
        });
        qaPopWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
    }

    void getData() {
        Map map = new HashMap<>();
        map.put("courselesId", "" + courseId);
        HttpUtils.getApiManager().getSurveyByCourselesId(map).enqueue(new Callback<RespSurveyBean>() {
            @Override
            public void onResponse(Call<RespSurveyBean> call, Response<RespSurveyBean> response) {
                if (isFinishing()) {
                    return;
                }
                // Only a body with code 1 opens the survey popup. Any other response, or a
                // failure, does nothing, and both callbacks stop if the activity is finishing.
                if (response.body() != null && response.body().getCode() == 1) {
                    hasSurvey = true;
                    qaPop();
                    return;
                }
            }

            @Override
            public void onFailure(Call<RespSurveyBean> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }


    /************************* 沉浸式全局设置 ****************************************/
    /**
     * 沉浸式状态栏
     */
    private ImmersionBar mImmersionBar = null;

    /**
     * 初始化沉浸式
     */
    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true);//解决状态栏和布局重叠问题
        mImmersionBar.statusBarDarkFont(false);//是否黑色图标
        mImmersionBar.statusBarColor(R.color.bg_deep); //状态栏颜色
        mImmersionBar.keyboardEnable(true);  //键盘挡住输入框时上移布局
        mImmersionBar.navigationBarWithKitkatEnable(false);//是否能修改虚拟导航
        mImmersionBar.init();
    }

    @Override
    protected void onDestroy() {
        // Closes open popups so they do not outlive the window.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }

        if (qaPopWindow != null && qaPopWindow.isShowing()) {
            qaPopWindow.dismiss();
        }
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
        // Covers exits that skip release(), such as a system finish; the position is not saved on
        // that path.
        if (!playerReleased) {
            stopPlay();
            if (mVodPlayer != null) {
                mVodPlayer.release();
            }
            playerReleased = true;
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }
}
