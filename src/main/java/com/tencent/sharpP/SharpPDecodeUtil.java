/*
 * Static add and remove hooks that SharpPDecoder calls with its uri when decoding starts and
 * closes; their bodies take no action.
 */
package com.tencent.sharpP;

import java.util.ArrayList;

public class SharpPDecodeUtil {
    private static final boolean DEBUG = false;
    private static final String TAG = "SharpPDecodeUtil";
    private static final ArrayList<String> DECODING = new ArrayList<String>();

    public static void add(String path) {
    }

    public static void remove(String path) {
    }

    private static void dump() {
    }
}
