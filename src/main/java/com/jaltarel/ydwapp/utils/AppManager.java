package com.jaltarel.ydwapp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的 Activity
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Takes the activity off the list and finishes it if it is still running (from onDestroy it
     * is already destroyed, and is only taken off).
     */
    public void finishActivity(Activity activity) {
        if (activities.remove(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity but the first one still open, the home screen at the bottom of
     * the stack.
     */
    public void finishOtherActivity() {
        for (int i = activities.size() - 1; i >= 1; i--) {
            activities.get(i).finish();
        }
    }
}
