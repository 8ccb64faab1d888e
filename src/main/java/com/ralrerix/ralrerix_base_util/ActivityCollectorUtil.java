package com.ralrerix.ralrerix_base_util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's living activities (BaseActivity adds itself in onCreate and removes itself in
 * onDestroy), so that they can all be finished at once.
 */
public final class ActivityCollectorUtil {
    private static final List<Activity> activities = new ArrayList<>();

    private ActivityCollectorUtil() {
    }

    public static synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every collected activity that is not finishing yet. */
    public static synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
