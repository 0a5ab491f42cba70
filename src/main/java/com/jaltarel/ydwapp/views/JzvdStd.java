package com.jaltarel.ydwapp.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

/**
 * The served player view with a speed button at the end of its bottom bar: each tap moves to the
 * next of 1.0x, 1.25x, 1.5x and 2.0x and hands the speed to the playing media. PlayMovieActivity
 * reads the shown speed to count the time watched.
 */
public class JzvdStd extends cn.jzvd.JzvdStd {
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};
    public TextView tv_speed;
    private int speedIndex;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        tv_speed = new TextView(context);
        tv_speed.setTextColor(Color.WHITE);
        tv_speed.setPadding(16, 0, 16, 0);
        tv_speed.setText(SPEEDS[0] + "x");
        tv_speed.setOnClickListener(this);
        bottomContainer.addView(tv_speed);
    }

    @Override
    public void onClick(View v) {
        if (v != tv_speed) {
            super.onClick(v);
            return;
        }
        speedIndex = (speedIndex + 1) % SPEEDS.length;
        tv_speed.setText(SPEEDS[speedIndex] + "x");
        if (JZMediaManager.instance().jzMediaInterface != null) {
            JZMediaManager.instance().jzMediaInterface.setSpeed(SPEEDS[speedIndex]);
        }
    }
}
