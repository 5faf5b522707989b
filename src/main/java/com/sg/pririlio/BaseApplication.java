/*
 * Keeps the running Application in a static field once onCreate runs, and registers an AppManager
 * so that every activity created after that is tracked.
 */
package com.sg.pririlio;

import android.app.Application;

import com.sg.pririlio.app.AppManager;

/**
 * 应用基类：保存应用实例，并跟踪已打开的页面
 */
public class BaseApplication extends Application {

    private static BaseApplication sApp;

    private final AppManager mActivityManager = new AppManager();

    public static BaseApplication getApp() {
        return sApp;
    }

    public AppManager getActivityManager() {
        return mActivityManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApp returns null until this line has run.
        sApp = this;
        registerActivityLifecycleCallbacks(mActivityManager);
    }
}
