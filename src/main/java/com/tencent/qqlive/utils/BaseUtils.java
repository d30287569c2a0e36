package com.tencent.qqlive.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 基础判空与默认值工具。
 */
public class BaseUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static int nullAs(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static long nullAs(Long value, long defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean nullAs(Boolean value, boolean defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static <T> T nullAs(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String emptyAs(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    public static int optInt(String value, int defaultValue) {
        if (isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long optLong(String value, long defaultValue) {
        if (isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
