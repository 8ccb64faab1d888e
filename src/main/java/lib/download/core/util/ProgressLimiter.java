package lib.download.core.util;

import android.os.SystemClock;

/**
 * Lets a progress notice through at most once in an interval.
 */
public final class ProgressLimiter {

    private static final ProgressLimiter INSTANCE = new ProgressLimiter();
    private static final long INTERVAL_MS = 500;
    private long lastTime;

    private ProgressLimiter() {
    }

    public static ProgressLimiter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean canNotify() {
        long now = SystemClock.uptimeMillis();
        if (now - lastTime >= INTERVAL_MS) {
            lastTime = now;
            return true;
        }
        return false;
    }
}
