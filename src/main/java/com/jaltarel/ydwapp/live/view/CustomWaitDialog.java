/*
 * Builds a loading dialog entirely in code: a vertical box with a spinner above a white caption,
 * drawn on a rounded translucent black background, with the window's own background and dimming
 * removed so only the box shows.
 */
package com.jaltarel.ydwapp.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "加载中..." (loading) box shown while a request runs. Not cancelable by the back key when built with
 * {@code cancelable} false; never by a touch outside.
 */
public class CustomWaitDialog extends Dialog {

    /**
     * The back key may cancel a dialog built this way.
     */
    public CustomWaitDialog(Context context) {
        this(context, true);
    }

    public CustomWaitDialog(Context context, boolean cancelable) {
        super(context);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Density turns the dp sizes below into pixels, e.g. 20 dp of padding is 60 px at density
        // 3.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (10 * density), 0, 0);
        box.addView(text);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setDimAmount(0f);
        }
        // setCancelable governs the back key; touches outside stay off in either case.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
