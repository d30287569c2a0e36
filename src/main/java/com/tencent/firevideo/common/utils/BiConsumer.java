/*
 * Callback that takes two values and returns nothing.
 */
package com.tencent.firevideo.common.utils;

public interface BiConsumer<T1, T2> {
    void accept(T1 input1, T2 input2);
}
