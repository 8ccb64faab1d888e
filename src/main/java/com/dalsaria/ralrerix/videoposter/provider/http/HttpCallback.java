package com.dalsaria.ralrerix.videoposter.provider.http;

/**
 * Result of an {@link HttpRequest}, delivered on the main thread.
 */
public interface HttpCallback<T> {

    void onResponse(T t);

    void onError(Throwable throwable);
}
