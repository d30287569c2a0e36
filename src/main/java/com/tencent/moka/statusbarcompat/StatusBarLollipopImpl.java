/*
 * Colors the status bar natively from Lollipop on: clears translucency, enables drawing of system
 * bar backgrounds and sets the window's status bar color. A transparent request also lays content
 * out full screen beneath the bar.
 */
package com.tencent.moka.statusbarcompat;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class StatusBarLollipopImpl implements IStatusBar {

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (color == Color.TRANSPARENT) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // convertStatusBarColor changes the color only on builds below M.
            color = StatusBarUtils.convertStatusBarColor(color);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
