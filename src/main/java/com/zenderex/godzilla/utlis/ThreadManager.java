package com.zenderex.godzilla.utlis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background pools of the file manager. A task runs onRun on a pool thread; what it hands to its
 * subscriber reaches onNext, a throw reaches onError. unSubscribe(id) cancels the task of the id,
 * after which nothing more is delivered.
 */
public final class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ThreadPool shortThreadPool = new ThreadPool(Executors.newFixedThreadPool(3));
    private final Map<Integer, Task<?>> tasks = new ConcurrentHashMap<>();

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /** The pool for short tasks (listings, disk scans). */
    public ThreadPool getShortThreadPool() {
        return shortThreadPool;
    }

    /** Cancels the task of the id; false when there is none. */
    public boolean unSubscribe(int id) {
        Task<?> task = tasks.remove(id);
        if (task == null) {
            return false;
        }
        task.cancel();
        return true;
    }

    public interface Subscriber<T> {
        void onNext(T data);
    }

    public interface OnExecuteCallback<T> {
        void onRun(Subscriber<? super T> subscriber);

        void onNext(T data);

        void onError(Throwable throwable);
    }

    public final class ThreadPool {
        private final ExecutorService executor;

        ThreadPool(ExecutorService executor) {
            this.executor = executor;
        }

        /** Runs the callback's task under the id. */
        public <T> void excute(final int id, final OnExecuteCallback<T> callback) {
            final Task<T> task = new Task<>(callback);
            tasks.put(id, task);
            task.future = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onRun(task);
                    } catch (Throwable throwable) {
                        if (!task.cancelled.get()) {
                            callback.onError(throwable);
                        }
                    } finally {
                        tasks.remove(id, task);
                    }
                }
            });
        }
    }

    private static final class Task<T> implements Subscriber<T> {
        private final OnExecuteCallback<T> callback;
        private final AtomicBoolean cancelled = new AtomicBoolean(false);
        private volatile Future<?> future;

        Task(OnExecuteCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onNext(T data) {
            if (!cancelled.get()) {
                callback.onNext(data);
            }
        }

        void cancel() {
            cancelled.set(true);
            Future<?> f = future;
            if (f != null) {
                f.cancel(true);
            }
        }
    }
}
