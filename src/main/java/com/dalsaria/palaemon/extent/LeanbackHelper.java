/*
 * Process-wide throttle: one instance, created through a nested holder class, keeps the timestamp
 * that isTimeValid checks and refreshes.
 */
package com.dalsaria.palaemon.extent;

public class LeanbackHelper {

    private long time = 0L;

    private LeanbackHelper() {
    }

    public static LeanbackHelper getInstance() {
        return LeanbackHelperHolder.SINGLETON;
    }

    public boolean isTimeValid(long time) {
        // A zero stamp means no call has passed yet. Example: with a 300 ms window, a call 100 ms
        // after the last pass returns false and keeps the old stamp.
        if (this.time != 0 && System.currentTimeMillis() - this.time < time) {
            return false;
        } else {
            this.time = System.currentTimeMillis();
            return true;
        }
    }

    static class LeanbackHelperHolder {
        private static LeanbackHelper SINGLETON = new LeanbackHelper();

        private LeanbackHelperHolder() {
        }
    }
}
