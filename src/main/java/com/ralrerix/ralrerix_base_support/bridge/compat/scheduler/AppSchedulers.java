package com.ralrerix.ralrerix_base_support.bridge.compat.scheduler;

import com.ralrerix.ralrerix_base_support.scheduler.SchedulerBridge;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's Rx schedulers: main thread, and the network and database pools of SchedulerBridge.
 * initialize() builds them; they are built on first use when it was not called.
 */
public final class AppSchedulers {
    private static Scheduler net;
    private static Scheduler db;
    private static Scheduler highPriorityNet;
    private static Scheduler highPriorityDb;

    private AppSchedulers() {
    }

    public static synchronized void initialize() {
        if (net != null) {
            return;
        }
        net = Schedulers.from(SchedulerBridge.THREAD_POOL_EXECUTOR_NETWORK);
        db = Schedulers.from(SchedulerBridge.THREAD_POOL_EXECUTOR_DATABASE);
        highPriorityNet = Schedulers.from(SchedulerBridge.THREAD_POOL_EXECUTOR_HIGH_PRIORITY_NET);
        highPriorityDb = Schedulers.from(SchedulerBridge.THREAD_POOL_EXECUTOR_HIGH_PRIORITY_DB);
    }

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler net() {
        initialize();
        return net;
    }

    public static Scheduler db() {
        initialize();
        return db;
    }

    public static Scheduler highPriorityNet() {
        initialize();
        return highPriorityNet;
    }

    public static Scheduler highPriorityDb() {
        initialize();
        return highPriorityDb;
    }
}
