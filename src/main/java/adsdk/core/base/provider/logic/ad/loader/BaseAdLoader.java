package adsdk.core.base.provider.logic.ad.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.prefetch.AdRequestHandler;

/**
 * Base of the ad loaders (AdPreloader): an AdRequestHandler whose cache work runs one job at a
 * time on its own thread.
 */
public abstract class BaseAdLoader implements AdRequestHandler {
    public static final ExecutorService cacheExecutor = Executors.newSingleThreadExecutor();

    /** Runs a cache (database) job off the calling thread. */
    public void onAdPositionSafe(Runnable job) {
        cacheExecutor.execute(job);
    }
}
