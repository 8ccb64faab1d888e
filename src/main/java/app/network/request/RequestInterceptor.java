package app.network.request;

/**
 * Changes a request (parameters, headers) just before it is sent.
 */
public interface RequestInterceptor {
    void intercept(HttpRequest2<?> request) throws Throwable;
}
