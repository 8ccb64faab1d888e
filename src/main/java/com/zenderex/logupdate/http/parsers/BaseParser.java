package com.zenderex.logupdate.http.parsers;

/**
 * Turns a response body into a bean.
 */
public abstract class BaseParser<T> {

    public abstract T parse(String json) throws Exception;
}
