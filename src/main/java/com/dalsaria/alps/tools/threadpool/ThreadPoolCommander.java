package com.dalsaria.alps.tools.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: network requests, error reports, and the database work (record, upload,
 * delete, watch-dog loops).
 */
public class ThreadPoolCommander {

    private final ExecutorService netExecutor = Executors.newFixedThreadPool(2);
    private final ExecutorService errorExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService dbExecutor = Executors.newCachedThreadPool();

    public ExecutorService getNetExecutor() {
        return netExecutor;
    }

    public ExecutorService getErrorExecutor() {
        return errorExecutor;
    }

    public ExecutorService getDbExecutor() {
        return dbExecutor;
    }
}
