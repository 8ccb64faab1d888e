package app.util;

import org.json.JSONException;

/**
 * Callback that receives either a successful result or a failure cause.
 */
public interface ResultListener<T> {
    /**
     * May throw JSONException, so whatever calls it must handle or pass on that checked exception.
     */
    public abstract void onSuccess(T obj) throws JSONException;
    public abstract void onFailed(Throwable th);
}
