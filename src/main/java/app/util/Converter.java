package app.util;

/**
 * Converts one value into another.
 */
public interface Converter<T, R> {
    R convert(T from);
}
