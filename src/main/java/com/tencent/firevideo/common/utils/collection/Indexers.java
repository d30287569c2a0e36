/*
 * Gives arrays and lists one read-by-index interface, so callers can fetch the i-th element
 * without knowing which one backs it.
 */
package com.tencent.firevideo.common.utils.collection;

import java.util.List;

public class Indexers {

    /**
     * An index out of range throws from the underlying array or list.
     */
    public interface Indexer<T> {
        T get(int index);
    }

    public static class ArrayIndexer<T> implements Indexer<T> {
        private T[] array;

        public ArrayIndexer(T[] array) {
            this.array = array;
        }

        @Override
        public T get(int index) {
            return array[index];
        }
    }

    public static class ListIndexer<T> implements Indexer<T> {
        private List<T> list;

        public ListIndexer(List<T> list) {
            this.list = list;
        }

        @Override
        public T get(int index) {
            return list.get(index);
        }
    }

}
