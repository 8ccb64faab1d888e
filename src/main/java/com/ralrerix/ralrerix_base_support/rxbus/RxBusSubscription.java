package com.ralrerix.ralrerix_base_support.rxbus;

import org.reactivestreams.Subscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;

/**
 * One registration on RxBus2: the stream of posted events of one class. Subscribers made by
 * {@code subscription.new RestrictedSubscriber<>()} are stopped by cancel() (RxBus2.unregister).
 */
public class RxBusSubscription<T> extends Flowable<T> {
    private final FlowableProcessor<T> processor;
    private final List<com.ralrerix.ralrerix_base_support.rxbus.RestrictedSubscriber<?>> subscribers = new CopyOnWriteArrayList<>();

    public RxBusSubscription(FlowableProcessor<T> processor) {
        this.processor = processor;
    }

    public FlowableProcessor<T> getProcessor() {
        return processor;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        processor.subscribe(subscriber);
    }

    /** Stops every subscriber made through this registration. */
    public void cancel() {
        for (com.ralrerix.ralrerix_base_support.rxbus.RestrictedSubscriber<?> subscriber : subscribers) {
            subscriber.cancel();
        }
        subscribers.clear();
    }

    /** A RestrictedSubscriber that this registration's cancel() stops. */
    public abstract class RestrictedSubscriber<E> extends com.ralrerix.ralrerix_base_support.rxbus.RestrictedSubscriber<E> {
        public RestrictedSubscriber() {
            subscribers.add(this);
        }
    }
}
