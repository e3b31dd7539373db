/*
 * Keeps the running Application in a static field so code without a Context, such as Settings, can
 * reach it, and records the app start once it is created.
 */
package com.jalrotro.cellsevo;

import android.app.Application;

import com.jalrotro.cellsevo.analytics.Analytics;

public class GameApplication extends Application {

    private static GameApplication instance;

    /**
     * The running application, or null before onCreate.
     */
    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Analytics.appStart();
    }
}
