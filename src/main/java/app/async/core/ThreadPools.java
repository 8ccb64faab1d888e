package app.async.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools of the ad SDK.
 */
public final class ThreadPools {
    /** Downloads of ad material. */
    public static final ExecutorService netExecutor = Executors.newFixedThreadPool(2);
    /** Conversions of ads (decoding images, checking files). */
    public static final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();

    private ThreadPools() {
    }
}
