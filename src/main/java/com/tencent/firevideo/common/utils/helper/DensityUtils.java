/*
 * Converts between dp and pixels using the display density from the context's resources, rounding
 * to the nearest whole unit.
 */
package com.tencent.firevideo.common.utils.helper;

import android.content.Context;

/**
 * 获取密度无关像素值工具类
 */

public class DensityUtils {

    /**
     * 将密度无关像素值转换为物理像素值，按绝对值四舍五入。
     */
    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        boolean negative = (dipValue < 0);
        // Rounding the magnitude and then restoring the sign makes -1.3dp at density 3 give -4,
        // mirroring 1.3dp giving 4.
        int px = (int) (Math.abs(dipValue) * scale + 0.5f);
        if (negative) {
            px = -px;
        }
        return px;
    }


    /**
     * 根据手机的分辨率从物理像素值的单位 转换为 密度无关像素值.
     */
    public static int pxToDip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((pxValue / scale) + 0.5f);
    }
    public static int dipToPxRounded(final Context context, final float dp) {
        // Same sign-aware rounding as dipToPx.
        return dipToPx(context, dp);
    }

}
