package app.network.request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The interceptors every request passes through and the observers of every response.
 */
public final class RequestRegistry {
    private static final RequestRegistry INSTANCE = new RequestRegistry();

    private final List<RequestInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private final List<ResponseListener> observers = new CopyOnWriteArrayList<>();

    public static RequestRegistry getInstance() {
        return INSTANCE;
    }

    public RequestRegistry addInterceptor(RequestInterceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public List<RequestInterceptor> getInterceptors() {
        return interceptors;
    }

    public List<ResponseListener> getObservers() {
        return observers;
    }
}
