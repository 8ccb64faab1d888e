package app.util;

/**
 * Body of a database transaction.
 */
public interface Transaction {
    void run() throws Throwable;
}
