package com.zenderex.godzilla.utlis;

import android.os.Handler;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs callbacks on background executors and posts results to the handler's thread. A tag in tasks
 * marks that subscription as live.
 */
public class TaskUtils {

    private static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(20);
    private static final ExecutorService EXECUTOR_SERVICE_SINGLE = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler();
    private static final HashSet<Object> tasks = new HashSet<>();
    private static final AtomicInteger atomicInteger = new AtomicInteger(0);

    public static <T> void addSubscription(Object tag, final OnExecuteCallback<T> onExecuteCallback) {
        addSubscription(tag, onExecuteCallback, false);
    }

    /**
     * When issingle is true, tasks run one at a time in submission order; otherwise up to 20 run
     * at once.
     */
    public static <T> void addSubscription(Object tag, final OnExecuteCallback<T> onExecuteCallback, boolean issingle) {
        ExecutorService executorService = issingle ? EXECUTOR_SERVICE_SINGLE : EXECUTOR_SERVICE;
        if (executorService == null) {
            return;
        }
        // Untagged calls get counter strings such as "0" and "1", so each one gets its own entry.
        if (tag == null) {
            tag = atomicInteger.getAndIncrement() + "";
        }
        final Object finalTag = tag;
        executorService.execute(new Runnable() {
            @Override
            public final void run() {
                // With a null callback the task does nothing and the tag is never registered.
                if (onExecuteCallback != null) {
                    Subscriber subscriber = null;
                    try {
                        // The tag is registered only when the task starts, so unsubscribing while
                        // it is still queued is undone here.
                        addTask(finalTag);
                        subscriber = new Subscriber<>(onExecuteCallback, finalTag);
                        onExecuteCallback.onRun(subscriber);
                        // Completion is posted only if onRun returns normally. A thrown exception
                        // is routed to onError instead.
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }
                }
            }
        });
    }


    public static boolean unSubscribe(Object tag) {
        return removeTask(tag);
    }

    /**
     * This also drops every delivery already posted but not yet run.
     */
    public static synchronized void unSubscribeAll() {
        tasks.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private static synchronized void addTask(Object tag) {
        tasks.add(tag);
    }

    private static synchronized boolean removeTask(Object tag) {
        return tasks.remove(tag);
    }

    private static synchronized boolean hasTask(Object tag) {
        return tasks.contains(tag);
    }

    public static abstract class OnExecuteCallback<T> {
        public abstract void onRun(Subscriber<? super T> subscriber);

        public abstract void onError(Throwable error);

        public abstract void onNext(T data);

        public void onCompleted() {
        }
    }

    public static class Subscriber<T> {

        OnExecuteCallback<T> onExecuteCallback;
        Object tag;

        Subscriber(OnExecuteCallback<T> onExecuteCallback, Object tag) {
            this.onExecuteCallback = onExecuteCallback;
            this.tag = tag;
        }

        public void onNext(final T t) {
            // Liveness is checked here, when the delivery is posted. Terminal callbacks check
            // later, on the handler's thread.
            if (!hasTask(tag)) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (onExecuteCallback != null) {
                            onExecuteCallback.onNext(t);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void onError(final Throwable throwable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Delivery removes the tag. Only the first of onError and onCompleted
                        // reaches the callback, and later onNext calls are dropped.
                        if (onExecuteCallback != null && hasTask(tag)) {
                            onExecuteCallback.onError(throwable);
                            removeTask(tag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        void onCompleted() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (onExecuteCallback != null && hasTask(tag)) {
                            onExecuteCallback.onCompleted();
                            removeTask(tag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public boolean isUnsubscribed() {
            return !hasTask(tag);
        }

        public boolean unsubscribe() {
            return removeTask(tag);
        }
    }
}
