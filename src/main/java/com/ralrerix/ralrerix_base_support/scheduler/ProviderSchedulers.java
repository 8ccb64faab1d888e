package com.ralrerix.ralrerix_base_support.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers of the provider layer, on the network and database pools of SchedulerBridge.
 * initialize() builds them; they are built on first use when it was not called.
 */
public final class ProviderSchedulers {
    private static Scheduler net;
    private static Scheduler db;

    private ProviderSchedulers() {
    }

    public static synchronized void initialize() {
        if (net != null) {
            return;
        }
        net = Schedulers.from(SchedulerBridge.THREAD_POOL_EXECUTOR_NETWORK);
        db = Schedulers.from(SchedulerBridge.THREAD_POOL_EXECUTOR_DATABASE);
    }

    public static Scheduler net() {
        initialize();
        return net;
    }

    public static Scheduler db() {
        initialize();
        return db;
    }
}
