/*
 * Captures the application context once, in onCreate, into a static field so static helpers can
 * reach it without an activity; getAppContext returns null if it is called before onCreate.
 */
package com.fenverel.statu;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for classes that have no activity at hand, such as Preferences.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
