/*
 * Calls a Callable2 and calls it again recursively on each Exception until maxRetries retries have
 * failed, then rethrows the exception.
 */
package app.db.util;

import app.util.Callable2;

public class RetryingCall<T> {

    public static final String TAG = "instanceof";
    public Callable2<T> callable;
    public int retryCount;
    public int maxRetries = 3;

    public RetryingCall(Callable2<T> callable, int maxRetries) {
        this.callable = callable;
        this.maxRetries = maxRetries;
    }

    public RetryingCall(Callable2<T> callable) {
        this.callable = callable;
    }

    public T call() throws Throwable {
        try {
            return callable.call();
        } catch (Exception ex) {
            // retryCount is kept on the instance and never reset: with maxRetries 3 the first
            // call() tries at most four times, and later calls get only the retries that are left.
            if (retryCount >= maxRetries) {
                throw ex;
            }

            // 失败后重试，直到达到最大重试次数
            retryCount++;
            return call();
        }
    }
}
