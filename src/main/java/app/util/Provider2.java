package app.util;

/**
 * Supplies a value for Lazy2. Implementations override get or provide; each answers through the
 * other.
 */
public abstract class Provider2<T> {
    public T get() {
        return provide();
    }

    public T provide() {
        return get();
    }
}
