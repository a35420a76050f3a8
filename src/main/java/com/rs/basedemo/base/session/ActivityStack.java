/*
 * Keeps one process-wide stack of open activities so other code can find the foreground screen or
 * close every screen at once. Each activity has to push itself when it opens and remove itself
 * when it closes. getCurrentActivity skips a top entry that is already finishing.
 */
package com.rs.basedemo.base.session;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    /**
     * Any exception from finishAll is swallowed. If one is thrown, the clear step is not reached
     * and the remaining entries stay on the stack.
     */
    public void finishAllSafely() {
        try {
            finishAll();
        } catch (Exception e) {
        }
    }

    /**
     * 入栈
     */
    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    /**
     * 获取当前Activity
     */
    public Activity getCurrentActivity() {
        // Stays null when the stack is empty, so callers must handle a null result.
        Activity activity = null;
        if (activities.size() > 0) {
            activity = activities.lastElement();
            // If the top activity is finishing and another sits below it, the one below is
            // returned. A lone finishing activity is still returned.
            if (activity.isFinishing() && activities.size()>1) {
                return activities.get(activities.size()-2);
            }
        }
        return activity;
    }

    /**
     * 移除Activity
     */
    public void remove(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public void finishAll() {
        // The size is read once before the loop. Entries are only dropped by the clear after the
        // loop.
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        // Clearing after finishing every entry empties the stack even for activities that never
        // call remove.
        activities.clear();
    }
}
