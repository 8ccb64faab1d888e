package com.dalsaria.ralrerix.videoposter.provider.dal.util.collection;

import java.util.Collection;

/**
 * Picks elements of a collection that match a key.
 */
public final class CollectionPicker {

    private CollectionPicker() {
    }

    /**
     * The first element for which the matcher accepts (key, element), or null when none does or
     * the collection is null.
     */
    public static <K, T> T _pickFirst(K key, Collection<T> collection, _Matcher<K, T> matcher) {
        if (collection == null) {
            return null;
        }
        for (T t : collection) {
            if (matcher._match(key, t)) {
                return t;
            }
        }
        return null;
    }

    public interface _Matcher<K, T> {
        boolean _match(K key, T t);
    }
}
