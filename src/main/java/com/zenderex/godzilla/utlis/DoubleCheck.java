/*
 * Memoizes another provider's result: the first call() runs the wrapped provider under a lock on
 * this wrapper, stores the value and drops the provider, so every later call returns the same
 * stored object without locking. A volatile field read outside the lock and re-read inside it
 * means only one caller ever runs the wrapped provider.
 */
package com.zenderex.godzilla.utlis;

import com.zenderex.godzilla.interfaces.IProvider;

public final class DoubleCheck<T> implements IProvider<T> {
    /**
     * Private sentinel for "not yet computed", so a null result can still be stored and recognised
     * as computed.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile IProvider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(IProvider<T> provider) {
        this.provider = provider;
    }

    public static <T> IProvider<T> provider(IProvider<T> provider) {
        Preconditions.checkNotNull(provider);
        // A provider that is already a DoubleCheck is returned unchanged, which avoids wrapping
        // the cache twice.
        return provider instanceof DoubleCheck ? provider : new DoubleCheck<T>(provider);
    }

    public final T call() {
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.provider.call();
                    // The lock is reentrant, so if the provider recursively called call() on this
                    // object, the inner call has already stored a value here; a different result
                    // from the outer call is rejected.
                    Object currentInstance = this.instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    this.instance = result;
                    // Once instance is set, no path reads provider again, so the reference is
                    // released.
                    this.provider = null;
                }
            }
        }
        return (T) result;
    }
}
