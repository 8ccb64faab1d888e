package app.ad.sdk.util.call;

import app.util.Callable2;

/**
 * A database call run inside a transaction or a RetryingCall.
 */
public interface ThrowingCallable<T> extends Callable2<T> {
}
