package com.zenderex.godzilla.manager.lifecycle;

/** The lifecycle that a request's target follows. */
public interface Lifecycle {
    void addListener(LifecycleListener listener);

    void removeListener(LifecycleListener listener);
}
