package com.dalsaria.media.player;

/**
 * A source of time, so the renderers' timing can be driven by something other than the system.
 */
public interface Clock {

    /** Milliseconds since boot, including deep sleep. */
    long elapsedRealtime();

    /** Nanoseconds of a monotonic clock. */
    long nanoTime();
}
