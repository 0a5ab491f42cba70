// Stand-in for the Aliyun player UI module's player view (com.aliyun.vodplayerview.widget.AliyunVodPlayerView): plays
// a local file or URL through the platform's VideoView/MediaPlayer, with a cover image and a plain control bar
// (play/pause, progress, "more", full screen) that reports to the listeners the caller sets.
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;

public class AliyunVodPlayerView extends FrameLayout {
    /** Player states handed to OnPlayStateBtnClickListener: the state the button was pressed in. */
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;

    private final VideoView video;
    private final ImageView cover;
    private final TextView playButton;
    private final TextView screenButton;
    private final SeekBar progressBar;
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            progressBar.setProgress(video.getCurrentPosition());
            postDelayed(this, 1000);
        }
    };
    private MediaPlayer mediaPlayer;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private boolean autoPlay;
    private boolean playOnResume;
    private float speed = 1f;
    private float volume = 1f;
    private int screenBrightness;

    private IPlayer.OnPreparedListener preparedListener;
    private IPlayer.OnCompletionListener completionListener;
    private IPlayer.OnRenderingStartListener renderingStartListener;
    private IPlayer.OnSeekCompleteListener seekCompleteListener;
    private OnStoppedListener stoppedListener;
    private OnOrientationChangeListener orientationChangeListener;
    private ControlView.OnShowMoreClickListener showMoreClickListener;
    private OnPlayStateBtnClickListener playStateBtnClickListener;
    private OnSeekStartListener seekStartListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        screenBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x99000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playButton = barButton(bar, "播放");
        progressBar = new SeekBar(context);
        bar.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView moreButton = barButton(bar, "更多");
        screenButton = barButton(bar, "全屏");
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        playButton.setOnClickListener(v -> {
            boolean playing = video.isPlaying();
            if (playing) {
                pause();
            } else {
                start();
            }
            if (playStateBtnClickListener != null) {
                playStateBtnClickListener.onPlayBtnClick(playing ? STATE_STARTED : STATE_PAUSED);
            }
        });
        moreButton.setOnClickListener(v -> {
            if (showMoreClickListener != null) {
                showMoreClickListener.showMore();
            }
        });
        screenButton.setOnClickListener(v -> switchScreenMode());
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekStartListener != null) {
                    seekStartListener.onSeekStart(seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekBar.getProgress());
            }
        });

        video.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            mp.setVolume(volume, volume);
            mp.setOnSeekCompleteListener(m -> {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            });
            progressBar.setMax(mp.getDuration());
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (autoPlay) {
                start();
            }
        });
        video.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                cover.setVisibility(GONE);
                if (renderingStartListener != null) {
                    renderingStartListener.onRenderingStart();
                }
            }
            return false;
        });
        video.setOnCompletionListener(mp -> {
            playButton.setText("播放");
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        post(progressTick);
    }

    private TextView barButton(LinearLayout bar, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 24, 24, 24);
        bar.addView(button);
        return button;
    }

    private void start() {
        video.start();
        playButton.setText("暂停");
        if (mediaPlayer != null && speed != 1f) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    private void pause() {
        video.pause();
        playButton.setText("播放");
    }

    private void switchScreenMode() {
        boolean fromSmall = screenMode == AliyunScreenMode.Small;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fromSmall
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        screenMode = fromSmall ? AliyunScreenMode.Full : AliyunScreenMode.Small;
        screenButton.setText(fromSmall ? "退出全屏" : "全屏");
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(fromSmall, screenMode);
        }
    }

    /** Takes the screen mode from the current orientation. */
    public void updateScreenShow() {
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        screenMode = land ? AliyunScreenMode.Full : AliyunScreenMode.Small;
        screenButton.setText(land ? "退出全屏" : "全屏");
    }

    public void setLocalSource(UrlSource source) {
        cover.setVisibility(VISIBLE);
        mediaPlayer = null;
        video.setVideoPath(source.getUri());
    }

    public void seekTo(int position) {
        video.seekTo(position);
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public int getCurrentPosition() {
        return video.getCurrentPosition();
    }

    public float getCurrentSpeed() {
        return speed;
    }

    public void changeSpeed(SpeedValue value) {
        speed = value.getValue();
        if (mediaPlayer != null && video.isPlaying()) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    /** Volume from 0 to 1. */
    public float getCurrentVolume() {
        return volume;
    }

    public void setCurrentVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Brightness from 0 to 255; the caller applies it to its window. */
    public int getScreenBrightness() {
        return screenBrightness;
    }

    public void setScreenBrightness(int screenBrightness) {
        this.screenBrightness = screenBrightness;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCoverResource(int resId) {
        cover.setImageResource(resId);
    }

    /** One look only here. */
    public void setTheme(Theme theme) {
    }

    /** No native player layer here, so there is no native log to switch. */
    public void enableNativeLog() {
    }

    /**
     * Does nothing here, like enableNativeLog; the real view switches off its native player's
     * console log.
     */
    public void disableNativeLog() {
    }

    public void onResume() {
        if (playOnResume) {
            playOnResume = false;
            start();
        }
    }

    public void onStop() {
        playOnResume = video.isPlaying();
        pause();
    }

    public void onDestroy() {
        removeCallbacks(progressTick);
        video.stopPlayback();
        mediaPlayer = null;
        if (stoppedListener != null) {
            stoppedListener.onStop();
        }
    }

    /**
     * Back in full screen goes back to the small screen and is consumed (false); every other key is left to the
     * caller (true).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full) {
            switchScreenMode();
            return false;
        }
        return true;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        stoppedListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        showMoreClickListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        playStateBtnClickListener = listener;
    }

    public void setOnSeekStartListener(OnSeekStartListener listener) {
        seekStartListener = listener;
    }

    /**
     * Only Blue exists here, while the real enum also offers Green, Orange and Red.
     */
    public enum Theme {
        Blue
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public interface OnSeekStartListener {
        void onSeekStart(int position);
    }
}
