/*
 * Process-wide stack of open screens: BaseActivity pushes each screen when it is created, and
 * finishActivity pops and finishes the top one.
 */
package com.ralnoren.khbnew.utils;

import android.app.Activity;

import java.util.Stack;

/** The screens that are open, the last one on top. */
public class AppManager {

    private static final AppManager APP_MANAGER = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getAppManager() {
        return APP_MANAGER;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void finishActivity() {
        // An empty stack makes this a no-op.
        if (!activities.isEmpty()) {
            activities.pop().finish();
        }
    }
}
