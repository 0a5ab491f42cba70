package com.jaltarel.ydwapp.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

/**
 * The standard JiaoZi video player with a playback-speed button (tv_speed) in its bottom bar: each tap moves to
 * the next speed, x1, x1.25, x1.5, x2, then back to x1.
 */
public class JzvdStd extends cn.jzvd.JzvdStd {

    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f};
    private static final String[] LABELS = {"x1", "x1.25", "x1.5", "x2"};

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
        tv_speed.setText(LABELS[0]);
        tv_speed.setTextColor(Color.WHITE);
        tv_speed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_speed.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tv_speed.setPadding(padding, 0, padding, 0);
        tv_speed.setOnClickListener(this);
        bottomContainer.addView(tv_speed, bottomContainer.indexOfChild(clarity),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        if (v == tv_speed) {
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            tv_speed.setText(LABELS[speedIndex]);
            applySpeed();
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        applySpeed();
    }

    private void applySpeed() {
        if (currentState == CURRENT_STATE_PLAYING && JZMediaManager.instance().jzMediaInterface != null) {
            JZMediaManager.instance().jzMediaInterface.setSpeed(SPEEDS[speedIndex]);
        }
    }
}
