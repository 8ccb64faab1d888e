package com.ralrerix.ralrerix_base_support.bridge.compat;

/**
 * An RxCompatObserver that only cares about completion: items are ignored.
 */
public abstract class RxCompatCompleteObserver<T> extends RxCompatObserver<T> {
    @Override
    public void onNextCompat(T t) {
    }

    @Override
    public abstract void onCompleteCompat();
}
