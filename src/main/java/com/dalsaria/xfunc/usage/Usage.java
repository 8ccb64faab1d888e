package com.dalsaria.xfunc.usage;

import com.dalsaria.xfunc.func.XFunc1;

public final class Usage {

    private Usage() {
    }

    /**
     * Calls the function with the object when the object is not null.
     */
    public static <T> void _callIfNotNull(T t, XFunc1<T> func) {
        if (t != null && func != null) {
            func.call(t);
        }
    }
}
