package com.tencent.qqlive.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 应用级 UI 工具：尺寸换算、剪贴板、屏幕宽度。
 */
public class AppUtils {

    public static int dip2px(float dp) {
        return (int) (dp * AndroidUtils.getCurrentApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return AndroidUtils.getCurrentApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static void setClipTxt(String text) {
        ClipboardManager cm = (ClipboardManager) AndroidUtils.getCurrentApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
