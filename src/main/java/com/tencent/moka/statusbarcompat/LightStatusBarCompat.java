package com.tencent.moka.statusbarcompat;

import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * M 以下的浅色状态栏：MIUI 与魅族系统各自的扩展接口(反射调用，失败时忽略)。
 */
class LightStatusBarCompat {

    static class MIUILightStatusBarImpl {
        static boolean isMe() {
            return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
        }

        static void setLightStatusBar(Window window, boolean lightStatusBar) {
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, lightStatusBar ? darkModeFlag : 0, darkModeFlag);
            } catch (Throwable ignored) {
                // 非 MIUI 或接口变化
            }
        }
    }

    static class MeizuLightStatusBarImpl {
        static boolean isMe() {
            return Build.DISPLAY != null && Build.DISPLAY.contains("Flyme");
        }

        static void setLightStatusBar(Window window, boolean lightStatusBar) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                meizuFlags.setInt(params, lightStatusBar ? value | bit : value & ~bit);
                window.setAttributes(params);
            } catch (Throwable ignored) {
                // 非魅族或接口变化
            }
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class).invoke(null, key);
            return value == null ? null : value.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
