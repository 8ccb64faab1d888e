package com.dalsaria.ralrerix.videoposter.provider.dal.util.collection;

import java.util.Collection;

/**
 * Null-safe collection helpers.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Calls the callback for each element; a null or empty collection calls nothing.
     */
    public static <T> void _forEach(Collection<T> collection, _Collection<T> each) {
        if (isEmpty(collection)) {
            return;
        }
        for (T t : collection) {
            each._each(t);
        }
    }

    public interface _Collection<T> {
        void _each(T t);
    }
}
