/*
 * Keeps a list of live activities, fed by the lifecycle callbacks: created activities are appended
 * and destroyed ones removed. The last entry is therefore the most recently created activity still
 * alive, which need not be the one in the foreground.
 */
package com.sg.pririlio.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：按打开顺序记录未销毁的Activity
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> mActivities = new ArrayList<>();

    /**
     * 栈顶（最后打开）的页面，没有时为null
     */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 关闭activity下面的count个页面，正在关闭的页面不计
     */
    public void finishBelow(Activity activity, int count) {
        // An untracked activity gives indexOf -1, so the loop starts at -2 and finishes nothing.
        // With [A, B, C, D], finishBelow(D, 2) and C already finishing, C is skipped and then B
        // and A are finished.
        for (int i = mActivities.indexOf(activity) - 1; i >= 0 && count > 0; i--) {
            Activity below = mActivities.get(i);
            if (!below.isFinishing()) {
                below.finish();
                count--;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
