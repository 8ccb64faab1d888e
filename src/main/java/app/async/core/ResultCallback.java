package app.async.core;

/**
 * One result of an asynchronous job. Callers override onSuccess or onResult, and onError.
 * notifySuccess hands a result on and turns a throw from the receiver into onError; onFailed
 * hands an error on.
 */
public abstract class ResultCallback<T> {

    public void onSuccess(T result) {
        onResult(result);
    }

    public void onResult(T result) {
    }

    public abstract void onError(Throwable error);

    public void notifySuccess(T result) {
        try {
            onSuccess(result);
        } catch (Throwable t) {
            onError(t);
        }
    }

    public void onFailed(Throwable error) {
        onError(error);
    }
}
