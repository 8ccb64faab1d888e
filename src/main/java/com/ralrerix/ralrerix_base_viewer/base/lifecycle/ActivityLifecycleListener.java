package com.ralrerix.ralrerix_base_viewer.base.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Told about the lifecycle of a BaseActivity (one activity through its ActivityLifecycleManager,
 * or every BaseActivity through the global listener).
 */
public interface ActivityLifecycleListener {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Bundle outState);

    void onActivityDestroyed(Activity activity);
}
