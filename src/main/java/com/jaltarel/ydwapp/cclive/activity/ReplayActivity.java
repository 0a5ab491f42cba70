/*
 * Builds a replay screen in three parts. First the views are wired: the TextureView reports its
 * surface here, and the info pager gets two static tabs. Then initData finds a video and play()
 * hands it to a new MediaPlayer. Once prepared, the player goes to ReplayPlayerManager, which
 * calls back onVideoDocSwitch and onFullScreen. The player field is shared by play, the error and
 * surface callbacks and onDestroy. play() is also the entry point subclasses use with a URL in
 * place of a file path.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.jaltarel.ydwapp.App;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.activitys.BaseActivity;
import com.jaltarel.ydwapp.cclive.util.ReplayPlayerManager;
import com.jaltarel.ydwapp.utils.ToolUtils;
import com.jaltarel.ydwapp.views.tabLayout.XTabLayout;

import java.io.File;
import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Offline replay of a downloaded class (extra fileName: the archive's name). DownLoadClassHourActivity unzipped it
 * beside itself, in the user's download folder, into a folder named as the archive up to its first dot; the first
 * video in there plays through MediaPlayer on the TextureView, under the ReplayPlayerManager's controls. The video/doc
 * switch shows the document over the video; full screen gives the video the whole screen.
 */
public class ReplayActivity extends BaseActivity implements ReplayPlayerManager.Listener,
        TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * One page per entry, in this order; the same text serves as the tab title and in the
     * empty-page message.
     */
    private static final String[] TABS = {"聊天", "问答"};

    @BindView(R.id.textureview_pc_live_play)
    TextureView mPlayerContainer;
    @BindView(R.id.rl_pc_live_top_layout)
    RelativeLayout topRl;
    @BindView(R.id.replay_player_control_layout)
    RelativeLayout playerControlLayout;
    @BindView(R.id.pc_live_infos_layout)
    RelativeLayout rlLiveInfosLayout;
    @BindView(R.id.pc_portrait_progressBar)
    ProgressBar pcPortraitProgressBar;
    @BindView(R.id.live_docview)
    DocView mDocView;
    @BindView(R.id.live_portrait_doc_layout)
    View docLayout;
    @BindView(R.id.live_portrait_container_viewpager)
    ViewPager infoLayoutContainer;
    @BindView(R.id.tab_video)
    XTabLayout tab_video;

    /**
     * Drives the control bar and gets the player only once it is prepared; it is given null on
     * error.
     */
    private ReplayPlayerManager playerManager;
    private MediaPlayer player;
    /**
     * The top area's height from the layout, saved so leaving full screen can restore it after it
     * was set to MATCH_PARENT.
     */
    private int normalHeight;

    @Override
    protected int getContentView() {
        return R.layout.activity_replay;
    }

    @Override
    protected void initView() {
        playerManager = new ReplayPlayerManager(this, playerControlLayout, this);
        // Read before any full-screen change, so it holds the layout's own height.
        normalHeight = topRl.getLayoutParams().height;
        mPlayerContainer.setSurfaceTextureListener(this);
        // A downloaded replay brings no chat or questions, so both tabs say there are none.
        infoLayoutContainer.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the TextView itself as the page's key, so identity is
                // the right match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each call builds a fresh view with text such as "暂无聊天"; nothing is cached
                // between pages.
                TextView empty = new TextView(container.getContext());
                empty.setGravity(Gravity.CENTER);
                empty.setText("暂无" + TABS[position]);
                container.addView(empty);
                return empty;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view instantiateItem added, since the key is that view.
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        });
        // Must follow setAdapter, so the tabs take their titles from getPageTitle.
        tab_video.setupWithViewPager(infoLayoutContainer);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // A missing extra gives null, and the indexOf below then throws; callers must always pass
        // fileName.
        String fileName = getIntent().getStringExtra("fileName");
        // Cuts at the first dot, not the last. "lesson3.zip" gives the folder "lesson3", "a.b.zip"
        // gives "a", and a name with no dot is used whole.
        int dot = fileName.indexOf('.');
        // The folder sits under ToolUtils.getDir for the signed-in user's id, so a different user
        // cannot see it. This needs a user to be logged in.
        File dir = new File(ToolUtils.getDir(this, String.valueOf(App.Companion.getInstance().getUserInfo().getUser().getId())),
                dot == -1 ? fileName : fileName.substring(0, dot));
        // Null covers both a missing folder and a folder with no .mp4 in it; both end in the same
        // message.
        File video = findVideo(dir);
        if (video == null) {
            showState("未找到回放文件");
            return;
        }
        play(video.getAbsolutePath());
    }

    /** Plays source, a file's path or a video's URL, through a new MediaPlayer under the controls. */
    void play(String source) {
        // The spinner shows until onPrepared or showState hides it.
        pcPortraitProgressBar.setVisibility(View.VISIBLE);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            // A bad source or an illegal state is sent down the same path as a playback error, so
            // the player is released and the message shown.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** The first .mp4 under dir, depth first, or null. */
    private static File findVideo(File dir) {
        // listFiles returns null when dir is missing or is not a directory, which ends this branch
        // with no match.
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        // Order follows listFiles, which is not sorted, so with several videos the one chosen is
        // not fixed.
        for (File file : files) {
            // Recurses into subfolders before moving on. The suffix test lower-cases with
            // Locale.US, so "CLASS.MP4" matches under any device locale.
            File video = file.isDirectory() ? findVideo(file)
                    : file.getName().toLowerCase(Locale.US).endsWith(".mp4") ? file : null;
            if (video != null) {
                return video;
            }
        }
        return null;
    }

    void showState(String text) {
        pcPortraitProgressBar.setVisibility(View.GONE);
        // Looked up at call time, not bound, and only shown here; nothing hides it again.
        TextView state = findViewById(R.id.tv_replay_state);
        state.setText(text);
        state.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        pcPortraitProgressBar.setVisibility(View.GONE);
        // Handed over only after prepareAsync succeeds, so the controls never start an unprepared
        // player.
        playerManager.setPlayer(mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Cleared before the release, so the controls drop the player before it becomes unusable.
        playerManager.setPlayer(null);
        player.release();
        player = null;
        showState("回放文件无法播放");
        // True marks the error as handled, so MediaPlayer does not go on to call a completion
        // listener.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            // If the surface arrives while no player exists, it is not kept for later.
            player.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // True lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** A tap on the video shows or hides the control bars. */
    @OnClick(R.id.replay_player_control_layout)
    void onPlayOnClick(View view) {
        playerManager.toggleControls();
    }

    @Override
    public void onVideoDocSwitch(boolean showDoc) {
        // The document layer covers the video when shown; the video keeps playing beneath it.
        docLayout.setVisibility(showDoc ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFullScreen(boolean fullScreen) {
        rlLiveInfosLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // MATCH_PARENT while full screen, then back to the saved height. requestLayout is needed
        // since only the params object was changed.
        topRl.getLayoutParams().height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : normalHeight;
        topRl.requestLayout();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the manager, which holds the prepared player; nothing resumes it
        // automatically on return.
        playerManager.pause();
    }

    @Override
    protected void onDestroy() {
        // The manager is released first so it stops using the player before the player itself is
        // freed.
        playerManager.release();
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
