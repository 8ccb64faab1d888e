package com.ralrerix.ralrerix_base_support.rxbus;

import android.util.Log;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

/**
 * A subscriber of bus events: takes every event and hands it to onNextCompat. A failure in
 * onNextCompat is logged and does not end the subscription, so later events still arrive.
 */
public abstract class RestrictedSubscriber<T> implements FlowableSubscriber<T> {
    private static final String TAG = "RestrictedSubscriber";
    private Subscription subscription;

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        try {
            onNextCompat(t);
        } catch (Throwable throwable) {
            Log.e(TAG, "onNextCompat", throwable);
        }
    }

    @Override
    public void onError(Throwable t) {
        Log.e(TAG, "onError", t);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onNextCompat(T t);

    /** Stops the events to this subscriber. */
    public void cancel() {
        if (subscription != null) {
            subscription.cancel();
        }
    }
}
