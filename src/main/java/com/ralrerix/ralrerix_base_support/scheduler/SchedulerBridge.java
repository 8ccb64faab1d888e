/*
 * Four thread pools share the same sizing, a 20-slot queue and one thread factory, and differ only
 * in what happens when both queue and threads are full. The network and database pools drop the
 * oldest queued task to make room. The two high-priority pools pass overflow to one shared
 * single-thread executor. A pool grows past its core size only once its queue is full.
 */
package com.ralrerix.ralrerix_base_support.scheduler;

import io.reactivex.annotations.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SchedulerBridge {
    private SchedulerBridge() {}

    private static final int KEEP_ALIVE = 30;
    /**
     * Unbounded single thread, so overflowed high-priority tasks run one at a time in arrival
     * order.
     */
    private static final ExecutorService SERVICE = Executors.newSingleThreadExecutor();

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 8 CPUs this gives max(2, min(7, 4)) = 4 core threads; with 1 CPU, max(2, min(0, 4)) =
     * 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * With 8 CPUs up to 17 threads, reached only after 4 are busy and 20 tasks are queued.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Hands rejected tasks to a single background thread instead of running them on the caller.
     */
    private static final ThreadPoolExecutor.CallerRunsPolicy CALLERRUNS_POLICY = new ThreadPoolExecutor.CallerRunsPolicy() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Tasks rejected after the pool is shut down are dropped without running.
            if (!executor.isShutdown()) {
                SERVICE.execute(r);
            }
        }
    };

    /**
     * All four pools share this counter, so thread numbers continue across pools rather than
     * restarting per pool.
     */
    private static final ThreadFactory THREAD_FACTORY_NET = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "RxThread #" + mCount.getAndIncrement());
        }
    };

    /**
     * When saturated, the oldest queued task is discarded and the new one is queued instead.
     */
    public static final Executor THREAD_POOL_EXECUTOR_NETWORK = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20), THREAD_FACTORY_NET,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    public static final Executor THREAD_POOL_EXECUTOR_DATABASE = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20), THREAD_FACTORY_NET,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    public static final Executor THREAD_POOL_EXECUTOR_HIGH_PRIORITY_NET = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20), THREAD_FACTORY_NET, CALLERRUNS_POLICY);

    public static final Executor THREAD_POOL_EXECUTOR_HIGH_PRIORITY_DB = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20), THREAD_FACTORY_NET, CALLERRUNS_POLICY);
}
