// Stand-in for the Aliyun player UI module's "more" panel (com.aliyun.vodplayerview.view.more.ShowMoreView): speed
// choice, brightness (0..255) and volume (0..100) bars, each reported to the listener the caller sets.
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.jaltarel.ydwapp.R;

public class ShowMoreView extends FrameLayout {
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f};
    private static final int[] SPEED_IDS = {R.id.rb_speed_normal, R.id.rb_speed_onequartern, R.id.rb_speed_onehalf,
            R.id.rb_speed_twice};

    private final RadioGroup speedGroup;
    private final SeekBar brightnessBar;
    private final SeekBar voiceBar;

    public ShowMoreView(Context context, AliyunShowMoreValue value) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.aliyun_show_more, this, true);
        speedGroup = findViewById(R.id.rg_speed);
        brightnessBar = findViewById(R.id.sb_more_brightness);
        voiceBar = findViewById(R.id.sb_more_voice);
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i] == value.getSpeed()) {
                speedGroup.check(SPEED_IDS[i]);
            }
        }
    }

    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener listener) {
        speedGroup.setOnCheckedChangeListener(listener::onSpeedChanged);
    }

    public void setBrightness(int brightness) {
        brightnessBar.setProgress(brightness);
    }

    /** Volume from 0 to 1, shown on the 0..100 bar. */
    public void setVoiceVolume(float volume) {
        voiceBar.setProgress((int) (volume * 100));
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
        bind(brightnessBar, listener);
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
        bind(voiceBar, listener);
    }

    private static void bind(SeekBar bar, OnLightSeekChangeListener listener) {
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgress(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStart(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStop(seekBar);
            }
        });
    }

    public interface OnSpeedCheckedChangedListener {
        void onSpeedChanged(RadioGroup group, int checkedId);
    }

    public interface OnLightSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    /** The volume bar reports like the brightness bar. */
    public interface OnVoiceSeekChangeListener extends OnLightSeekChangeListener {
    }
}
