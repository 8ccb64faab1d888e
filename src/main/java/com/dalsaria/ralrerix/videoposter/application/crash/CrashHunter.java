/*
 * Installs a process-wide uncaught-exception handler that silently drops two known crash patterns
 * and passes every other exception to the handler that was in place before init ran. Calling init
 * again wraps the earlier wrapper.
 */
package com.dalsaria.ralrerix.videoposter.application.crash;

import android.os.Build;
import android.support.annotation.NonNull;

import java.util.concurrent.TimeoutException;

/**
 * <h1>全局捕捉异常</h1>
 */
public class CrashHunter {

    private static Thread.UncaughtExceptionHandler sDefaultExceptionHandler;

    /**
     * 设置全局异常捕捉.
     */
    public static void init() {
        sDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                // Drops a TimeoutException from the FinalizerWatchdogDaemon thread only on API 24
                // (N) and below; on newer releases that exception reaches the previous handler.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N
                        && t.getName().equalsIgnoreCase("FinalizerWatchdogDaemon")
                        && e instanceof TimeoutException) {
                    return;
                }
                if (t.getName().contains("OkHttp Dispatcher")
                        && e instanceof ClassCastException) {
                    return;
                }
                sDefaultExceptionHandler.uncaughtException(t, e);
            }
        });
    }
}
