/*
 * Maps one input to a result; NullSafe's mapNonNull helpers call it only for non-null input.
 */
package com.tencent.firevideo.common.utils;

public interface Function<T, R> {
    R invoke(T input);
}
