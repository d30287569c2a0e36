/*
 * Null-tolerant helpers: a list's size with null counted as 0, map emptiness with null counted as
 * empty, and the first non-null of two values.
 */
package com.tencent.qqlive.module.videoreport.util;

import java.util.List;
import java.util.Map;

public class CommonUtils {

    public static <T> int sizeOf(List<T> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    public static <T> T firstNonNull(T v1, T v2) {
        return v1 == null ? v2 : v1;
    }

}
