package app.async.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public final class MainThreadExecutor {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }
}
