package com.dalsaria.xfunc.func;

/**
 * A call without parameter that gives a value.
 */
public interface XFunc0R<R> {

    R call();
}
