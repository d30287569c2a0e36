/*
 * Adapts lists and arrays to one index-based read interface, so JumpParamUtils.appendPairs can
 * walk either with the same loop. Neither accessor checks bounds, so an out-of-range index throws
 * from the underlying list or array.
 */
package com.tencent.qqlive.action.jump;

import java.util.List;

public class Accessors {

    public interface IndexAccessor<T> {
        T get(int i);
    }

    public static class ListAccessor<T> implements IndexAccessor<T> {

        private List<T> list;

        public ListAccessor(List<T> list) {
            this.list = list;
        }

        @Override
        public T get(int i) {
            return list.get(i);
        }
    }

    public static class ArrayAccessor<T> implements IndexAccessor<T> {

        private T[] array;

        public ArrayAccessor(T[] array) {
            this.array = array;
        }

        @Override
        public T get(int i) {
            return array[i];
        }
    }

}
