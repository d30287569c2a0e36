/*
 * Contract for applying one status bar color to a window.
 */
package com.tencent.moka.statusbarcompat;

import android.view.Window;

interface IStatusBar {

    void setStatusBarColor(Window window, int color);
}
