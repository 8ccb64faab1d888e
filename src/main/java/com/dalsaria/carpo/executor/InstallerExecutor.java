package com.dalsaria.carpo.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InstallerExecutor {

    public static InstallerExecutor getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM runs that
     * initialization once, so every caller gets the same instance.
     */
    static class LazyHolder {
        private static InstallerExecutor INSTANCE = new InstallerExecutor();

        private LazyHolder() {}
    }

    private ExecutorService service;

    private InstallerExecutor(ExecutorService service) {
        this.service = service;
    }

    private InstallerExecutor() {
        service = createExecutor();
    }

    /**
     * exec installer task
     *
     * @param service custom executor service
     * @param command the command(iml Runnable) transmit to executor for execute the installer task
     *                to package manager
     */
    public void exec(ExecutorService service, Runnable command) {
        // A null or shut-down service drops the command silently. Nothing is queued for later.
        if (service == null || service.isShutdown()) {
            return;
        }

        // The given service replaces the stored one, so later exec(Runnable) calls also run on it.
        this.service = service;
        this.service.execute(command);
    }

    /**
     * exec installer task
     *
     * @param command the command(iml Runnable) transmit to executor for execute the installer task
     *                to package manager
     */
    public void exec(Runnable command) {
        if (service == null) {
            service = createExecutor();
        }

        exec(service, command);
    }

    /**
     * shutdown installer executor service
     */
    private void shutService() {
        if (service != null && !service.isShutdown()) {
            service.shutdown();
        }
    }

    /**
     * create installer executor, and the core thread num is 4.
     *
     * @return executor
     */
    private ExecutorService createExecutor() {
        // Four core threads, so several installer commands can run at the same time.
        return Executors.newScheduledThreadPool(4);
    }
}
