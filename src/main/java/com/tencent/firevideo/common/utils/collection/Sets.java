/*
 * Builds an ArraySet from varargs, presized to their count; nulls are skipped by
 * Collections2.forEach and duplicates collapse, so the set can be smaller.
 */
package com.tencent.firevideo.common.utils.collection;

import android.support.v4.util.ArraySet;

public class Sets {

    public static <E> ArraySet<E> of(E ... elements) {
        int length = elements == null ? 0 : elements.length;
        ArraySet<E> set = new ArraySet<>(length);
        Collections2.forEach(elements, SetAdder.create(set));
        return set;
    }
}
