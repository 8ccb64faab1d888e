package app.network.request.param;

import app.network.request.HttpRequest2;
import app.network.request.RequestInterceptor;

public class ContentTypeHeader implements RequestInterceptor {

    @Override
    public void intercept(HttpRequest2 request) throws Throwable {
        request.addHeader("Content-Type", "application/json;charset=utf-8");
    }
}
