package app.ads.core.engine.support.async.executor;

import app.async.core.ThreadPools;
import app.async.executor.AdRequestConfig;
import app.async.executor.MainThreadExecutor;

import java.util.concurrent.Executor;

/**
 * The executors the ad containers hand to their tasks: background work, ad conversion and the
 * main thread.
 */
public final class AppExecutors {
    public static final AdRequestConfig BACKGROUND = new AdRequestConfig(ThreadPools.netExecutor);
    public static final AdRequestConfig TASK_RUNNER = new AdRequestConfig(ThreadPools.taskExecutor);
    public static final AdRequestConfig MAIN_THREAD = new AdRequestConfig(new Executor() {
        @Override
        public void execute(Runnable command) {
            MainThreadExecutor.mainHandler.post(command);
        }
    });

    private AppExecutors() {
    }
}
