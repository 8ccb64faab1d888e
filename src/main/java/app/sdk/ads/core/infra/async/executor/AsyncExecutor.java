package app.sdk.ads.core.infra.async.executor;

import java.util.concurrent.Executor;

import app.async.core.ThreadPools;
import app.async.executor.MainThreadExecutor;

/**
 * Executor wrapper. INSTANCE runs work on the main thread (the containers' listener callbacks);
 * executor is the background pool; of() wraps any executor.
 */
public class AsyncExecutor implements Executor {
    public static final AsyncExecutor INSTANCE = new AsyncExecutor(new Executor() {
        @Override
        public void execute(Runnable command) {
            MainThreadExecutor.mainHandler.post(command);
        }
    });

    public static final Executor executor = ThreadPools.taskExecutor;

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
