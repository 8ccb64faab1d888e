/*
 * Fans activity lifecycle events out to registered listeners. Callers register listener objects,
 * and whatever receives the platform callbacks forwards each one through the matching dispatch
 * method, which calls the same-named method on every listener in turn. The listener list is the
 * only shared state. No dispatch method catches exceptions, so a listener that throws stops
 * delivery to the listeners after it.
 */
package com.ralrerix.ralrerix_base_viewer.base.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity生命周期
 */
public class ActivityLifecycleManager {
    private static final String TAG = "ActivityLifecycleManager";
    /**
     * Listeners are called in registration order. Each dispatch walks a snapshot of the list,
     * so registering or unregistering from inside a callback during a dispatch takes effect
     * from the next dispatch.
     */
    private List<ActivityLifecycleListener> activityLifecycleListeners = new CopyOnWriteArrayList<>();

    /**
     * Listeners are compared with equals through contains, so registering the same listener twice
     * still delivers each event to it only once.
     */
    public void register(ActivityLifecycleListener activityLifecycleListener){
        if(!activityLifecycleListeners.contains(activityLifecycleListener)){
            activityLifecycleListeners.add(activityLifecycleListener);
        }
    }

    /**
     * Removing a listener that was never registered leaves the list unchanged, and any Throwable
     * from remove is swallowed, so unregister never throws.
     */
    public void unregister(ActivityLifecycleListener activityLifecycleListener){
        try {
            activityLifecycleListeners.remove(activityLifecycleListener);
        }catch (Throwable t){
            // ignored
        }
    }

    /**
     * The bundle is handed to each listener exactly as given, with no null check here.
     */
    public void dispatchOnActivityCreated(Activity activity,Bundle bundle){
        for (ActivityLifecycleListener activityLifecycleListener : activityLifecycleListeners) {
            activityLifecycleListener.onActivityCreated(activity,bundle);
        }
    }

    public void dispatchOnActivityStarted(Activity activity){
        for (ActivityLifecycleListener activityLifecycleListener : activityLifecycleListeners) {
            activityLifecycleListener.onActivityStarted(activity);
        }
    }

    public void dispatchOnActivityResumed(Activity activity){
        for (ActivityLifecycleListener activityLifecycleListener : activityLifecycleListeners) {
            activityLifecycleListener.onActivityResumed(activity);
        }
    }

    public void dispatchOnActivityPaused(Activity activity){
        for (ActivityLifecycleListener activityLifecycleListener : activityLifecycleListeners) {
            activityLifecycleListener.onActivityPaused(activity);
        }
    }

    public void dispatchOnActivityStopped(Activity activity){
        for (ActivityLifecycleListener activityLifecycleListener : activityLifecycleListeners) {
            activityLifecycleListener.onActivityStopped(activity);
        }
    }

    /**
     * Unlike the other dispatch methods, only the bundle is forwarded, so listeners are not told
     * which activity is saving its state.
     */
    public void dispatchOnActivitySaveInstanceState(Bundle bundle){
        for (ActivityLifecycleListener activityLifecycleListener : activityLifecycleListeners) {
            activityLifecycleListener.onActivitySaveInstanceState(bundle);
        }
    }

    public void dispatchOnActivityDestroyed(Activity activity){
        for (ActivityLifecycleListener activityLifecycleListener : activityLifecycleListeners) {
            activityLifecycleListener.onActivityDestroyed(activity);
        }
    }

}
