/*
 * Counts errors since the last success; shouldFallback reports true while that count is at most 3.
 */
package com.dalsaria.leradplayer.activity.sambafallback;

public class SambaFallback {

    private int errorCount = 0;

    public void onError() {
        errorCount++;
    }

    public void onSuccess() {
        errorCount = 0;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public boolean shouldFallback() {
        return errorCount <= 3;
    }
}
