package com.tencent.firevideo.common.utils;

/**
 * Yes-or-no test on one object; implementations decide how null is treated.
 */
public interface Predicate<T> {
    boolean test(T object);
}
