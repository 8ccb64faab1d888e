/*
 * Null-tolerant helpers over collections and arrays: emptiness checks, joining elements into one
 * separator-delimited string through a Converter, and finding or removing the first element that a
 * PairMatcher pairs with a given key. The find and remove helpers share one guard: they return
 * early through isCollectionEmpty when the key is null or the collection is null or empty. They
 * then walk the collection's iterator in its own order and stop at the first match.
 */
package app.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.util.Converter;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionUtil2 {

    /**
     * 移除第一个满足条件的元素
     */
    @Nullable
    public static <E, T> void removeFirstMatch(@Nullable E e, @Nullable Collection<T> collection, @NonNull PairMatcher<E, T> matcher) {
        // Only the first matching element is removed, and later matches stay. Removal goes through
        // the iterator, so the collection's iterator must support remove.
        if (e == null || isCollectionEmpty(collection)) {
            return;
        }
        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (matcher.matches(e, iterator.next())) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * 判断集合是否为空
     */
    public static boolean isCollectionEmpty(@Nullable Collection collection) {
        return collection == null || collection.isEmpty();
    }


    /**
     * 判断数组是否为空
     *
     * @param elements 数组
     * @param <T>      数组元素类型
     * @return true为空
     */
    public static <T> boolean isArrayEmpty(@Nullable T[] elements) {
        return elements == null || elements.length == 0;
    }

    /**
     * 将{@link Iterable<T>}中的元素经过转换，合并为字符串，中间用{@code separator}连接起来
     *
     * @param separator 连接符
     * @param list      集合
     * @param converter 转换器
     * @param <T>       集合元素的类型
     * @param <R>       集合元素被转换后类型
     * @return 合并后的字符串
     */
    @Nullable
    public static <T, R> String joinIterable(CharSequence separator, @Nullable Iterable<T> list,
                                             @NonNull Converter<T, R> converter) {
        // A null iterable yields null, while an empty one yields an empty string. The separator is
        // written only between elements, e.g. a, b, c joined with "-" gives "a-b-c".
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<T> iterator = list.iterator();
        if (iterator.hasNext()) {
            sb.append(converter.convert(iterator.next()));
            while (iterator.hasNext()) {
                sb.append(separator).append(converter.convert(iterator.next()));
            }
        }
        return sb.toString();
    }

    /**
     * 将对象数组转化为字符串
     * @param separator 分隔符
     * @param elements 对象数组，null返回null
     * @param converter 对象的转换器
     * @param <T> 对象的类型
     * @param <R> 转换后的类型
     * @return 拼接后的字符串，如果数组为null，则返回null
     */
    @Nullable
    public static <T, R> String joinArray(CharSequence separator, @Nullable T[] elements, @Nullable Converter<T, R> converter) {
        // Unlike joinIterable, converter may be null here, and then each element is appended as is
        // through StringBuilder, so a null element prints as "null".
        if (elements == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int length = elements.length;
        for (int i = 0; i < length; i++) {
            // The separator goes before every element except the first, so no separator leads or
            // trails.
            if (i != 0) {
                sb.append(separator);
            }
            T e = elements[i];
            if (converter != null) {
                sb.append(converter.convert(e));
            } else {
                sb.append(e);
            }
        }

        return sb.toString();
    }

    /**
     * 寻找第一个满足条件的元素
     *
     * @return 找不到返回null
     */
    @Nullable
    public static <E, T> T findFirstMatch(@Nullable E e, @Nullable Collection<T> collection, @NonNull PairMatcher<E, T> matcher) {
        // The matched element itself is returned, so a matching null element looks the same as no
        // match.
        if (e == null || isCollectionEmpty(collection)) {
            return null;
        }
        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            T element = iterator.next();
            if (matcher.matches(e, element)) {
                return element;
            }
        }
        return null;
    }

    /**
     * 两个元素的匹配器
     */
    public interface PairMatcher<E, T> {
        /**
         * Called with the search key first and the collection element second.
         */
        boolean matches(E e, T t);
    }
}
