/*
 * Null-tolerant helpers over arrays, Iterables, SparseArrays, Lists and Maps that iterate, filter
 * in place, map, search and build maps. Most methods return quietly, or hand back the target
 * unchanged, when an input or function is null. mapTo and toMapTo are built on forEach, so like
 * forEach they skip null elements by default.
 */
package com.tencent.firevideo.common.utils.collection;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description 对Collection及相关类的一些扩充
 */
public class Collections2 {

    private static final Predicate<Object> NON_NULL = obj -> obj != null;

    public static <T> void forEach(T[] array, Consumer<? super T> consumer) {
        forEach(array, consumer, true);
    }

    /**
     * When ignoreNull is false, null entries reach the consumer as well; the two-argument
     * overloads pass true, so nulls are skipped.
     */
    public static <T> void forEach(T[] array, Consumer<? super T> consumer, boolean ignoreNull) {
        if (array == null || consumer == null) {
            return;
        }
        for (T t : array) {
            if (t != null || !ignoreNull) {
                consumer.accept(t);
            }
        }
    }

    public static <T> void forEach(Iterable<T> iterable, Consumer<? super T> consumer) {
        forEach(iterable, consumer, true);
    }

    public static <T> void forEach(Iterable<T> iterable, Consumer<? super T> consumer, boolean ignoreNull) {
        if (iterable == null || consumer == null) {
            return;
        }
        for (T t : iterable) {
            if (ignoreNull && t == null) {
                continue;
            }
            consumer.accept(t);
        }
    }

    /**
     * Visits values in index order, which for a SparseArray is ascending key order, and always
     * skips null values; keys are never passed.
     */
    public static <T> void forEachValue(SparseArray<T> array, Consumer<? super T> consumer) {
        if (array == null || consumer == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            T element = array.valueAt(i);
            if (element != null) {
                consumer.accept(element);
            }
        }
    }

    /**
     * Keeps the elements the predicate accepts and removes the rest through the iterator, so the
     * Iterable must support Iterator.remove; the predicate is not null-checked and also sees null
     * elements.
     */
    public static <T> void filter(Iterable<T> iterable, Predicate<? super T> predicate) {
        if (iterable == null) {
            return;
        }
        Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            if (!predicate.test(iterator.next())) {
                iterator.remove();
            }
        }
    }

    // Removes the keys that match the predicate.
    public static <K, V> void filterKeys(Map<K, V> map, Predicate<? super K> predicate) {
        // The map and predicate must be non-null. Removal goes through the key-set iterator, so
        // the loop keeps going while the map shrinks.
        Iterator<K> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            K key = iterator.next();
            if (predicate.test(key)) {
                iterator.remove();
                map.remove(key);
            }
        }
    }

    public static <T, R> ArrayList<R> map(Iterable<T> iterable, Function<T, R> mapFunc) {
        return mapTo(iterable, mapFunc, new ArrayList<R>());
    }

    public static <T, R, C extends Collection<R>> C mapTo(
            Iterable<T> iterable, Function<T, R> mapFunc, C collection) {
        if (iterable == null || mapFunc == null || collection == null) {
            return collection;
        }
        // forEach skips null elements, so [a, null, b] yields two results, not three.
        forEach(iterable, element -> collection.add(mapFunc.invoke(element)));
        return collection;
    }

    /**
     * Unlike forEach, this passes null elements to the predicate, so a null return means either no
     * match or a matched null element.
     */
    @Nullable
    public static <T> T findFirst(Iterable<T> iterable, Predicate<? super T> predicate) {
        if (iterable == null || predicate == null) {
            return null;
        }
        for (T t : iterable) {
            if (predicate.test(t)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns the first matching index, or -1 when nothing matches or either argument is null.
     */
    public static <T> int indexOf(List<T> list, Predicate<? super T> predicate) {
        if (list == null || predicate == null) {
            return -1;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            if (predicate.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public static <T, K, V> HashMap<K, V> toHashMap(
            Iterable<T> iterable, Function<T, K> keyMapper, Function<T, V> valueMapper) {
        return toMapTo(iterable, keyMapper, valueMapper, new HashMap<K, V>());
    }

    public static <T, K, V, M extends Map<K, V>> M toMapTo(
            Iterable<T> iterable, Function<T, K> keyMapper, Function<T, V> valueMapper, M map) {
        if (iterable == null || keyMapper == null || valueMapper == null || map == null) {
            return map;
        }
        // Each element calls both mappers once; on a duplicate key the later element's value
        // overwrites the earlier one.
        forEach(iterable, element -> map.put(keyMapper.invoke(element), valueMapper.invoke(element)));
        return map;
    }
}
