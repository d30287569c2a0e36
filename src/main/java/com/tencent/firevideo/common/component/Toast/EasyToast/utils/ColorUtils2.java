/*
 * Parses hex color digits as a fully opaque color by prefixing "#FF".
 */
package com.tencent.firevideo.common.component.Toast.EasyToast.utils;

import android.graphics.Color;

/**
 * Color utilities
 */
public class ColorUtils2 {
    public static int parseColor(String color) {
        return Color.parseColor("#FF".concat(color));
    }
}
