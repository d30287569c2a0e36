/*
 * Converts a dp value to whole device pixels using the system display metrics, rounding to the
 * nearest pixel.
 */
package com.tencent.firevideo.common.component.Toast.EasyToast.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Dimension utilities
 */
public class DimensionUtils {

    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics()));
    }

}
