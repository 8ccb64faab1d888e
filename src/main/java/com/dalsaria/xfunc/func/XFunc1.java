package com.dalsaria.xfunc.func;

/**
 * A call back with one parameter.
 */
public interface XFunc1<T> {

    void call(T t);
}
