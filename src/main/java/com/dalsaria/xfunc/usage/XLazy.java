package com.dalsaria.xfunc.usage;

import com.dalsaria.xfunc.func.XFunc0R;

/**
 * Builds the value on the first get() and keeps it.
 */
public class XLazy<T> {

    private final XFunc0R<T> provider;
    private volatile T value;

    public XLazy(XFunc0R<T> provider) {
        this.provider = provider;
    }

    public T get() {
        T v = value;
        if (v == null) {
            synchronized (this) {
                v = value;
                if (v == null) {
                    value = v = provider.call();
                }
            }
        }
        return v;
    }
}
