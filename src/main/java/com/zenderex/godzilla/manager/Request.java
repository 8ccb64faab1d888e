package com.zenderex.godzilla.manager;

/**
 * One file-manager operation (disk scan, file list, delete...), started by RequestBuilder.into.
 */
public interface Request {
    /** Starts the operation. */
    void doSomething();

    /** Stops the operation and drops its callbacks. */
    void clear();
}
