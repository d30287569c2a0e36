/*
 * Maps two inputs of types F and S to one result through invoke.
 */
package com.tencent.firevideo.common.utils;

public interface BiFunction<F, S, R> {
    R invoke(F f, S s);
}
