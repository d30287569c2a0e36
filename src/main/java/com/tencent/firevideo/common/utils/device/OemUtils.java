package com.tencent.firevideo.common.utils.device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 厂商判断与刘海屏检测。
 */
public class OemUtils {

    private static boolean manufacturerIs(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return manufacturerIs("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return manufacturerIs("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return manufacturerIs("oppo");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo");
    }

    /** 窗口已附着时按系统给出的 DisplayCutout 判断(P 及以上)，其余情况视为没有刘海 */
    public static boolean hasNotchOrCutout(Context context) {
        if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
