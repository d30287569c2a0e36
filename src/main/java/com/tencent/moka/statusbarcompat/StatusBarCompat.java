package com.tencent.moka.statusbarcompat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏颜色与浅色模式(深色图标)的统一入口，按系统版本选择实现。
 */
public class StatusBarCompat {

    private static final IStatusBar IMPL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IMPL = new StatusBarMImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IMPL = new StatusBarLollipopImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMPL = new StatusBarKitkatImpl();
        } else {
            IMPL = null;
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            setStatusBarColor(activity.getWindow(), color);
        }
    }

    public static void setStatusBarColor(Activity activity, int color, boolean lightStatusBar) {
        if (activity != null) {
            setStatusBarColor(activity.getWindow(), color, lightStatusBar);
        }
    }

    public static void setStatusBarColor(Window window, int color) {
        if (window != null && IMPL != null) {
            IMPL.setStatusBarColor(window, color);
        }
    }

    public static void setStatusBarColor(Window window, int color, boolean lightStatusBar) {
        setStatusBarColor(window, color);
        setLightStatusBar(window, lightStatusBar);
    }

    public static void setLightStatusBar(Activity activity, boolean lightStatusBar) {
        if (activity != null) {
            setLightStatusBar(activity.getWindow(), lightStatusBar);
        }
    }

    /** 浅色状态栏使用深色图标；M 以下只有 MIUI 与魅族支持 */
    public static void setLightStatusBar(Window window, boolean lightStatusBar) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        } else if (LightStatusBarCompat.MIUILightStatusBarImpl.isMe()) {
            LightStatusBarCompat.MIUILightStatusBarImpl.setLightStatusBar(window, lightStatusBar);
        } else if (LightStatusBarCompat.MeizuLightStatusBarImpl.isMe()) {
            LightStatusBarCompat.MeizuLightStatusBarImpl.setLightStatusBar(window, lightStatusBar);
        }
    }

    public static boolean isMIUIOrMeizu() {
        return LightStatusBarCompat.MIUILightStatusBarImpl.isMe() || LightStatusBarCompat.MeizuLightStatusBarImpl.isMe();
    }

    /** 灰度值 0 ~ 255 */
    public static int toGrey(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return (red * 38 + green * 75 + blue * 15) >> 7;
    }
}
