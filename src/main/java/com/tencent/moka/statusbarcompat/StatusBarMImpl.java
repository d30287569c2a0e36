/*
 * Colors the status bar natively from Android M on, the same way as the Lollipop path. Unlike that
 * path, the color is passed through unchanged.
 */
package com.tencent.moka.statusbarcompat;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Support statusbar API after Android M.
 */
class StatusBarMImpl implements IStatusBar {

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void setStatusBarColor(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (color == Color.TRANSPARENT) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        // Any foreground drawable on the content view is cleared after coloring.
        // View.setForeground exists on all views from API 23, which matches this class's target.
        View content = window.findViewById(Window.ID_ANDROID_CONTENT);
        if (content != null) {
            content.setForeground(null);
        }
    }
}
