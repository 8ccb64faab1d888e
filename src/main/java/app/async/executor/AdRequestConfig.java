package app.async.executor;

import java.util.concurrent.Executor;

/**
 * The executor an ad task or a request runs on.
 */
public class AdRequestConfig implements Executor {
    public final Executor executor;

    public AdRequestConfig(Executor executor) {
        this.executor = executor;
    }

    public void submit(Runnable task) {
        executor.execute(task);
    }

    public void visit(Runnable task) {
        executor.execute(task);
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
