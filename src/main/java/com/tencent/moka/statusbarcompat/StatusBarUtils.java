/*
 * Static helpers for status bar color and height, used by the implementations and the placeholder
 * view. setColor and setStatusBarColor both forward unchanged to
 * StatusBarCompat.setStatusBarColor.
 */
package com.tencent.moka.statusbarcompat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

public class StatusBarUtils {

    private static int sStatusHeight;

    public static int convertStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below M, a color whose toGrey value exceeds 225 becomes black, unless the MIUI or
            // Meizu light status bar implementation reports isMe.
            if (StatusBarCompat.toGrey(color) > 225
                    && !LightStatusBarCompat.MIUILightStatusBarImpl.isMe()
                    && !LightStatusBarCompat.MeizuLightStatusBarImpl.isMe()) {
                color = Color.BLACK;
            }
        }

        return color;
    }

    /**
     * 通过反射读取系统状态栏高度，读取成功后缓存在静态变量中
     */
    public static int getStatusBarHeight(Context context) {
        // A cached value of 0 or less means the height has not been read or the read failed. The
        // reflection is then retried on every call, and 0 is returned until it succeeds.
        if (sStatusHeight <= 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object object = c.newInstance();
                int statusHeightId = Integer.parseInt(c.getField("status_bar_height").get(object).toString());
                sStatusHeight = context.getResources().getDimensionPixelSize(statusHeightId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sStatusHeight;
    }

    public static void setColor(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }
}
