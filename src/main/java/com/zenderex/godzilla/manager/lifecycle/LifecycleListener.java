package com.zenderex.godzilla.manager.lifecycle;

/** Told when the activity that a request belongs to starts, stops and is destroyed. */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
