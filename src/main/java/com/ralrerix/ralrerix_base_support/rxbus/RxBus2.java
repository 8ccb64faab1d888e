/*
 * Process-wide event bus that routes each posted object to every subscription registered under the
 * exact runtime class name of that object. Each register call creates its own serialized
 * PublishProcessor, wraps it in an RxBusSubscription and appends it to a per-key list, so callers
 * subscribe to that subscription's processor. Post looks up the list by class name and pushes the
 * object into each processor in turn. Unregister removes and cancels one subscription and drops
 * the key once its list is empty.
 */
package com.ralrerix.ralrerix_base_support.rxbus;

import android.support.annotation.NonNull;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RxBus
 *
 */
public final class RxBus2 {

  private static final String TAG = "RxBus2";

  /**
   * Keys are class names; copy-on-write lists let post iterate without locking while register and
   * unregister change them.
   */
  private ConcurrentHashMap<Object, List<RxBusSubscription>> flowableProcessorMapper = new ConcurrentHashMap<>();

  private static boolean debug = false;

  public static void setDebug(boolean debug) {
    RxBus2.debug = debug;
  }

  private RxBus2() {
  }

  /**
   * The single instance is created when Holder is first loaded, on the first call here.
   */
  public static synchronized RxBus2 get() {
    return Holder.instance;
  }

  /**
   * Matching is by exact name, so registering Number.class never receives a posted Integer.
   */
  public final <T> RxBusSubscription<T> register(@NonNull final Class<T> aClass) {
    final String key = aClass.getName();
    return register(key, aClass);
  }

  /**
   * Synchronized so that two registrations for a new key cannot each create and put their own
   * list, losing one.
   */
  private synchronized <T> RxBusSubscription<T> register(@NonNull Object key, @NonNull Class<T> aClass) {
    List<RxBusSubscription> subscriptionList = flowableProcessorMapper.get(key);
    if (subscriptionList == null) {
      subscriptionList = new CopyOnWriteArrayList<>();
      flowableProcessorMapper.put(key, subscriptionList);
    }

    // Serialized so that onNext from several posting threads is delivered one at a time.
    FlowableProcessor<T> rxBus = PublishProcessor.<T>create().toSerialized();
    Flowable<T> flowable = Flowable.empty();
    rxBus.onErrorResumeNext(flowable);
    rxBus.onExceptionResumeNext(flowable);

    RxBusSubscription<T> subscription = new RxBusSubscription<>(rxBus);
    // Every call adds a fresh subscription, so registering twice yields two processors that each
    // receive every post.
    subscriptionList.add(subscription);

    if (debug) {
      flowableProcessorMapper.size();
    }

    return subscription;
  }

  /**
   * The class must match the one used at register, otherwise no list is found and the subscription
   * is not cancelled.
   */
  public final <T> void unregister(@NonNull Class aClass,
      @NonNull RxBusSubscription<T> subscription) {
    final String key = aClass.getName();
    unregister(key, subscription);
  }

  private synchronized <T> void unregister(@NonNull Object key,
      @NonNull RxBusSubscription<T> subscription) {
    List<RxBusSubscription> subscriptionList = flowableProcessorMapper.get(key);
    if (null != subscriptionList) {
      subscriptionList.remove(subscription);
      subscription.cancel();
      int size = subscriptionList.size();

      // Removing the empty list keeps the map from holding keys with no listeners.
      if (size <= 0) {
        flowableProcessorMapper.remove(key);
      }
    }
    if (debug) {
      flowableProcessorMapper.size();
    }
  }

  public final void post(@NonNull Object content) {
    final String key = content.getClass().getName();
    post(key, content);
  }

  private void post(@NonNull Object key, @NonNull Object content) {
    List<RxBusSubscription> subscriptionList = flowableProcessorMapper.get(key);

    if (subscriptionList != null && subscriptionList.size() > 0) {
      // Iteration runs over a snapshot, so a subscription unregistered during this loop may still
      // get this event.
      for (RxBusSubscription rxBusSubscription : subscriptionList) {
        rxBusSubscription.getProcessor().onNext(content);
      }
    }

    if (debug) {
      flowableProcessorMapper.size();
    }
  }

  /**
   * Lists are dropped without cancelling their subscriptions, so existing subscribers stay
   * attached but receive no further posts.
   */
  public final void clear() {
    flowableProcessorMapper.clear();
  }

  static class Holder {
    private static RxBus2 instance = new RxBus2();

    private Holder() {
    }
  }
}
