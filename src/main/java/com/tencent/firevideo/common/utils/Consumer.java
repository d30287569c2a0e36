/*
 * Callback that receives one value; NullSafe calls it only for present values.
 */
package com.tencent.firevideo.common.utils;

public interface Consumer<T> {
    void accept(T value);
}
