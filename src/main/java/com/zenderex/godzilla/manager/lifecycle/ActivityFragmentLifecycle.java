package com.zenderex.godzilla.manager.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The lifecycle of one activity: its listeners (the targets of the requests made with the
 * activity) hear its start, stop and destroy; after destroy the listeners are dropped.
 */
public class ActivityFragmentLifecycle implements Lifecycle {
    private static final Map<Activity, ActivityFragmentLifecycle> LIFECYCLES = new WeakHashMap<>();

    private final Set<LifecycleListener> lifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean isStarted;
    private boolean isDestroyed;

    /** The lifecycle of the activity, made and hooked to the activity's callbacks on first use. */
    public static synchronized ActivityFragmentLifecycle of(final Activity activity) {
        ActivityFragmentLifecycle lifecycle = LIFECYCLES.get(activity);
        if (lifecycle == null) {
            final ActivityFragmentLifecycle created = new ActivityFragmentLifecycle();
            LIFECYCLES.put(activity, created);
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                    if (a == activity) {
                        created.onStart();
                    }
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                    if (a == activity) {
                        created.onStop();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                        created.onDestroy();
                        synchronized (ActivityFragmentLifecycle.class) {
                            LIFECYCLES.remove(a);
                        }
                    }
                }
            });
            lifecycle = created;
        }
        return lifecycle;
    }

    @Override
    public synchronized void addListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        }
    }

    @Override
    public synchronized void removeListener(LifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    void onStart() {
        isStarted = true;
        for (LifecycleListener listener : snapshot()) {
            listener.onStart();
        }
    }

    void onStop() {
        isStarted = false;
        for (LifecycleListener listener : snapshot()) {
            listener.onStop();
        }
    }

    void onDestroy() {
        isDestroyed = true;
        for (LifecycleListener listener : snapshot()) {
            listener.onDestroy();
        }
        synchronized (this) {
            lifecycleListeners.clear();
        }
    }

    private synchronized ArrayList<LifecycleListener> snapshot() {
        return new ArrayList<>(lifecycleListeners);
    }
}
