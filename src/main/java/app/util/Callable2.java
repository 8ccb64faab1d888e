package app.util;

/**
 * A call that returns a value and may throw anything.
 */
public interface Callable2<T> {
    T call() throws Throwable;
}
