package com.dalsaria.update.parser;

/**
 * Turns a response body into a bean.
 */
public abstract class Parser<T> {

    public abstract T parse(String json);
}
