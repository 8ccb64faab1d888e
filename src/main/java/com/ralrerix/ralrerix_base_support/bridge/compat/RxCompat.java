package com.ralrerix.ralrerix_base_support.bridge.compat;

import com.ralrerix.ralrerix_base_support.bridge.compat.scheduler.AppSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;

/**
 * Transformers and schedulers for the app's Rx chains: work on the network or database pools,
 * results on the main thread.
 */
public final class RxCompat {
    private RxCompat() {
    }

    public static Scheduler getSchedulerOnMain() {
        return AppSchedulers.main();
    }

    public static Scheduler getSchedulerOnNet() {
        return AppSchedulers.net();
    }

    public static Scheduler getSchedulerOnDb() {
        return AppSchedulers.db();
    }

    public static <T> ObservableTransformer<T, T> observableOnMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.observeOn(AppSchedulers.main());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> subscribeOnNet() {
        return subscribeOn(AppSchedulers.net());
    }

    public static <T> ObservableTransformer<T, T> subscribeOnDb() {
        return subscribeOn(AppSchedulers.db());
    }

    public static <T> ObservableTransformer<T, T> subscribeOnHighPriorityNet() {
        return subscribeOn(AppSchedulers.highPriorityNet());
    }

    public static <T> ObservableTransformer<T, T> subscribeOnHighPriorityDb() {
        return subscribeOn(AppSchedulers.highPriorityDb());
    }

    private static <T> ObservableTransformer<T, T> subscribeOn(final Scheduler scheduler) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(scheduler);
            }
        };
    }

    /** Runs the action on each item and on an error. */
    public static <T> ObservableTransformer<T, T> doOnNextOrError(final Action action) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .doOnNext(t -> action.run())
                        .doOnError(throwable -> action.run());
            }
        };
    }
}
