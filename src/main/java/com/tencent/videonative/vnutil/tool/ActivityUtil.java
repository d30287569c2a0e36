package com.tencent.videonative.vnutil.tool;

/**
 * Small helpers of the VideoNative data layer.
 */
public class ActivityUtil {

    /**
     * Null-safe equality: two nulls are equal, a null and a value are not.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
