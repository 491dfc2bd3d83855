/*
 * Sets up app-wide services when the process starts and tracks live activities. The lifecycle
 * callbacks add each created activity to a list and drop it when it is destroyed. exitApp reads
 * that list. The database, ARouter and the saved language are set up after the callbacks are
 * registered.
 */
package com.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.dao.helper.DBHelper;
import com.common.util.language.LanguageUtil;
import com.common.util.language.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: opens the database, ARouter and the stored language at start, and keeps
 * the open activities so exitApp can close them all.
 */
public class BaseApplication extends Application {
    private static BaseApplication app;
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first so that getApp works for the rest of onCreate and afterwards; before
        // onCreate runs, getApp returns null.
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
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
        });
        DBHelper.getInstance().init(this);
        ARouter.init(this);
        // When no language has been saved, "ch" is used, and it is applied to the application
        // context's resources.
        LanguageUtil.changeAppLanguage(this, SpUtil.getInstance(this).getString("language", "ch"));
    }

    /**
     * Leaves the app by finishing every open activity.
     */
    public void exitApp() {
        // The loop runs over a copy, so removals made by onActivityDestroyed never change the list
        // being looped over.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
