package com.tencent.videonative.vnutil.tool;

/**
 * Value comparisons of the VideoNative style layer.
 */
public class ValueUtil {

    private static final float FLOAT_EPSILON = 0.0001f;

    /**
     * Equal within a ten-thousandth, so computed sizes such as 0.1f + 0.2f match 0.3f.
     */
    public static boolean isFloatEqual(float a, float b) {
        return Math.abs(a - b) < FLOAT_EPSILON;
    }
}
