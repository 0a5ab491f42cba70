// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), not served by any registry: init() gives the window of an
// activity (or of a dialog fragment's dialog) the status bar colour or transparency, dark or light status bar icons,
// whether the content keeps clear of the bars, a resizing window for the keyboard, and a watch on the keyboard that
// tells the OnKeyboardListener when it opens or closes; destroy() ends the watch.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private final Window window;
    private boolean fitsSystemWindows;
    private boolean darkFont;
    private boolean transparent;
    private int statusBarColor = Color.BLACK;
    private boolean navigationBarWithKitkat;
    private boolean keyboardEnable;
    private OnKeyboardListener keyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatch;

    private ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
            return new ImmersionBar(activity, ((DialogFragment) fragment).getDialog().getWindow());
        }
        return new ImmersionBar(activity, activity.getWindow());
    }

    /** The content keeps clear of the status bar (true) or is drawn under it (false). */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        transparent = false;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        transparent = true;
        return this;
    }

    /** true: the navigation bar is coloured too (black, no other colour being set); false: it is left as it is. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        navigationBarWithKitkat = enable;
        return this;
    }

    /** The window shrinks above the keyboard, so inputs are not hidden under it. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
        return this;
    }

    public void init() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (transparent || !fitsSystemWindows) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(transparent ? Color.TRANSPARENT : statusBarColor);
        if (navigationBarWithKitkat) {
            window.setNavigationBarColor(Color.BLACK);
        }
        ViewGroup content = decor.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            content.getChildAt(0).requestApplyInsets();
        }
        if (keyboardEnable) {
            window.setSoftInputMode((window.getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (keyboardListener != null && keyboardWatch == null) {
            keyboardWatch = new ViewTreeObserver.OnGlobalLayoutListener() {
                private int shownHeight;

                @Override
                public void onGlobalLayout() {
                    Rect visible = new Rect();
                    decor.getWindowVisibleDisplayFrame(visible);
                    int height = decor.getRootView().getHeight() - visible.bottom;
                    // Less than a fifth of the window is a navigation bar, not a keyboard.
                    int keyboard = height > decor.getRootView().getHeight() / 5 ? height : 0;
                    if (keyboard != shownHeight) {
                        shownHeight = keyboard;
                        if (keyboardListener != null) {
                            keyboardListener.onKeyboardChange(keyboard > 0, keyboard);
                        }
                    }
                }
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatch);
        }
    }

    public void destroy() {
        if (keyboardWatch != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatch);
            keyboardWatch = null;
        }
    }
}
