package com.dalsaria.ralrerix.util.ext;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The application, and the activity now in front (tracked from the first getApp() or init() on).
 */
public final class Utils {
    private static Application app;
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    private Utils() {
    }

    public static synchronized void init(Application application) {
        if (app != null || application == null) {
            return;
        }
        app = application;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The application (found through the framework when init was not called). */
    public static Application getApp() {
        if (app == null) {
            try {
                Object application = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                init((Application) application);
            } catch (Exception e) {
                throw new IllegalStateException("Utils: no application", e);
            }
        }
        return app;
    }

    /** The activity in front, null when none is known. */
    public static Activity getTopActivity() {
        getApp();
        Activity activity = topActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
