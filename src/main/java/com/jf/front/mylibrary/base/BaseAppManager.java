/*
 * Keeps a process-wide, lazily created list of live activities in the order they were added.
 * Callers register and unregister activities, and clearToTop finishes every activity except the
 * most recently added one. All access goes through synchronized methods on the single instance.
 */
package com.jf.front.mylibrary.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前存活的 Activity 栈
 */
public class BaseAppManager {

    private static BaseAppManager instance;
    /**
     * The synchronized methods guard this list under the instance lock. Adding an activity that is
     * already present is ignored, so each activity appears at most once.
     */
    private final List<Activity> mActivities = new ArrayList<Activity>();

    private BaseAppManager() {
    }

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭除栈顶（最后加入）以外的所有 Activity
     */
    public synchronized void clearToTop() {
        // The loop starts at size minus 2 so the last entry stays, and runs backwards so each
        // removal leaves the lower indexes valid. With zero or one activity the loop body never
        // runs.
        for (int i = mActivities.size() - 2; i >= 0; i--) {
            final Activity activity = mActivities.remove(i);
            // Each activity leaves the list at once, but its finish is posted to that activity's
            // UI thread because this method may be called from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
