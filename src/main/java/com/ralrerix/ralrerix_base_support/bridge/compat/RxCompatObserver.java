package com.ralrerix.ralrerix_base_support.bridge.compat;

import android.util.Log;

import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer with *Compat callbacks; errors arrive as RxCompatException.
 */
public abstract class RxCompatObserver<T> implements Observer<T> {
    private static final String TAG = "RxCompatObserver";

    @Override
    public final void onSubscribe(Disposable d) {
        onSubscribeCompat(d);
    }

    @Override
    public final void onNext(T t) {
        onNextCompat(t);
    }

    @Override
    public final void onError(Throwable e) {
        onErrorCompat(e instanceof RxCompatException ? (RxCompatException) e : new RxCompatException(e));
    }

    @Override
    public final void onComplete() {
        onCompleteCompat();
    }

    public void onSubscribeCompat(Disposable d) {
    }

    public void onNextCompat(T t) {
    }

    public void onErrorCompat(RxCompatException e) {
        Log.e(TAG, "onErrorCompat", e);
    }

    public void onCompleteCompat() {
    }
}
