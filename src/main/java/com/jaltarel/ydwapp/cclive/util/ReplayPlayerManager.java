/*
 * Binds the control views found under controlLayout and drives the MediaPlayer passed to
 * setPlayer. setPlayer sets the seek range to the duration and starts playback. From then on
 * progressTask runs every half second while playing, moving the seek bar, and onProgressChanged
 * turns each position into the played-time text. While the user drags, isTracking stops those
 * updates, and letting go seeks the player to the chosen place. The video/document switch and full
 * screen only flip local flags and report them through Listener. release() must be called when
 * done, to stop the pending task and unbind the views.
 */
package com.jaltarel.ydwapp.cclive.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * The replay player's control bars over the video: back, title and the video/document switch on top; play/pause,
 * played time, seek bar, total time, speed and full screen below. It drives the MediaPlayer it is handed once
 * prepared; until then its buttons do nothing. The switch and full screen are the host's to lay out.
 */
public class ReplayPlayerManager implements SeekBar.OnSeekBarChangeListener {

    /**
     * onVideoDocSwitch gets true when the document should be shown; onFullScreen gets the new
     * full-screen state.
     */
    public interface Listener {
        void onVideoDocSwitch(boolean showDoc);

        void onFullScreen(boolean fullScreen);
    }

    /** The speeds the speed button steps through, as the app's other replay player offers them. */
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 1.75f};
    /**
     * Labels in the same order as SPEEDS, so one index picks both.
     */
    private static final String[] SPEED_NAMES = {"x1", "x1.25", "x1.5", "x1.75"};

    @BindView(R.id.replay_title)
    TextView mTitle;
    @BindView(R.id.replay_play_control_bottom)
    LinearLayout playControlBottom;
    @BindView(R.id.replay_play_control_top)
    LinearLayout playControlTop;
    @BindView(R.id.replay_play_control_top_left)
    LinearLayout playControlTopLeftLayout;
    @BindView(R.id.replay_current_time)
    TextView currentTime;
    @BindView(R.id.replay_duration)
    TextView durationTextView;
    @BindView(R.id.video_doc_switch)
    TextView videoSwitch;
    @BindView(R.id.replay_back)
    ImageView back;
    @BindView(R.id.replay_play_icon)
    ImageView playIcon;
    @BindView(R.id.replay_progressbar)
    SeekBar playSeekBar;
    @BindView(R.id.replay_speed)
    Button playSpeed;
    @BindView(R.id.replay_full_screen)
    ImageView fullScreen;

    private final Activity activity;
    private final Listener listener;
    private final Unbinder unbinder;
    /**
     * A Handler made this way posts to the looper of the thread that builds the manager, so
     * progressTask runs there.
     */
    private final Handler handler = new Handler();
    private MediaPlayer player;
    private int speedIndex;
    private boolean isFullScreen;
    private boolean showDoc;
    /**
     * True while the user is dragging the seek bar.
     */
    private boolean isTracking;

    /** Shows the played time every half second while playing. */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!isTracking) {
                // Skips moving the thumb during a drag, so it does not jump away from the user's
                // finger.
                playSeekBar.setProgress(player.getCurrentPosition());
            }
            // Once playback stops, whether paused or ended, the task stops reposting itself and
            // the icon goes back to play.
            if (player.isPlaying()) {
                handler.postDelayed(this, 500);
            } else {
                playIcon.setImageResource(R.drawable.icon_video_play);
            }
        }
    };

    public ReplayPlayerManager(Activity activity, View controlLayout, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        unbinder = ButterKnife.bind(this, controlLayout);
        playSeekBar.setOnSeekBarChangeListener(this);
        // The label names the view a tap would switch to, so "视频" shows while the document is
        // showing.
        videoSwitch.setOnClickListener(v -> {
            showDoc = !showDoc;
            videoSwitch.setText(showDoc ? "视频" : "文档");
            listener.onVideoDocSwitch(showDoc);
        });
    }

    /** Takes a prepared player and starts it; null takes the player away (it failed). */
    public void setPlayer(MediaPlayer player) {
        // Stops any pending task first, so the task does not keep polling a player that has been
        // replaced.
        handler.removeCallbacks(progressTask);
        this.player = player;
        if (player == null) {
            playIcon.setImageResource(R.drawable.icon_video_play);
            return;
        }
        // The seek range is in milliseconds, the same unit as getCurrentPosition and seekTo.
        playSeekBar.setMax(player.getDuration());
        durationTextView.setText(formatTime(player.getDuration()));
        play();
    }

    public void pause() {
        // Does nothing when there is no player or it is already paused.
        if (player != null && player.isPlaying()) {
            player.pause();
            playIcon.setImageResource(R.drawable.icon_video_play);
        }
    }

    /** A tap on the video shows or hides both bars. */
    public void toggleControls() {
        // The new state comes only from the top bar, and both bars get it, so they end up the same
        // even if they differed.
        int visibility = playControlTop.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        playControlTop.setVisibility(visibility);
        playControlBottom.setVisibility(visibility);
    }

    public void release() {
        // Removing the callback first means progressTask cannot run against views that are being
        // unbound.
        handler.removeCallbacks(progressTask);
        unbinder.unbind();
    }

    @OnClick({R.id.replay_back, R.id.replay_play_icon, R.id.replay_speed, R.id.replay_full_screen})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.replay_back:
                // In full screen back returns to the normal layout; otherwise it leaves.
                if (isFullScreen) {
                    switchFullScreen();
                } else {
                    // Outside full screen, back leaves the same way as the system back key.
                    activity.onBackPressed();
                }
                break;
            case R.id.replay_play_icon:
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            case R.id.replay_speed:
                // PlaybackParams needs API 23 (M); below that, and with no player, the button does
                // nothing.
                if (player == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                // Cycles through the indices 0, 1, 2, 3, 0, so after x1.75 the speed goes back to
                // x1.
                speedIndex = (speedIndex + 1) % SPEEDS.length;
                // A new speed also resumes a paused player.
                player.setPlaybackParams(new PlaybackParams().setSpeed(SPEEDS[speedIndex]));
                playSpeed.setText(SPEED_NAMES[speedIndex]);
                play();
                break;
            case R.id.replay_full_screen:
                switchFullScreen();
                break;
        }
    }

    private void play() {
        // Callers check that the player is not null first.
        player.start();
        playIcon.setImageResource(R.drawable.icon_video_pause);
        // Removing before posting keeps exactly one progressTask pending, however often play() is
        // called.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void switchFullScreen() {
        isFullScreen = !isFullScreen;
        // The icon is chosen from the new state.
        fullScreen.setImageResource(isFullScreen ? R.drawable.icon_full_screen : R.drawable.icon_screen);
        listener.onFullScreen(isFullScreen);
    }

    /** Milliseconds as hh:mm:ss. */
    private static String formatTime(int millis) {
        // Integer division drops the leftover milliseconds: 3725999 ms is 3725 s, which gives
        // 01:02:05.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called both for progress set from progressTask and for the user's drag, so the time text
        // follows either one.
        currentTime.setText(formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens only when the finger lifts, so one drag makes a single seekTo.
        isTracking = false;
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
    }
}
