package app.sdk.ads.core.infra.async.executor;

import java.util.concurrent.Executor;

import app.async.executor.MainThreadExecutor;

/**
 * Executor wrapper. INSTANCE (also reachable as executor) runs work on the main thread: the
 * containers' listener callbacks and view work that results of background jobs lead to; of() wraps
 * any executor.
 */
public class AsyncExecutor implements Executor {
    public static final AsyncExecutor INSTANCE = new AsyncExecutor(new Executor() {
        @Override
        public void execute(Runnable command) {
            MainThreadExecutor.mainHandler.post(command);
        }
    });

    /** Hands work from a background thread back to the main thread. */
    public static final Executor executor = INSTANCE;

    public final Executor delegate;

    public AsyncExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    public static AsyncExecutor of(Executor executor) {
        return new AsyncExecutor(executor);
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }
}
