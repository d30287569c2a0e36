/*
 * Emulates a colored status bar on KitKat by making the status bar translucent and inserting a
 * plain view, as tall as the status bar, as the first child of the content view's parent. A
 * transparent request instead removes that inserted view so the layout draws under the bar. Both
 * paths recognize an earlier inserted bar view only by its layout height equaling the status bar
 * height. Both also turn off fitsSystemWindows so the content is not padded for the bar.
 */
package com.tencent.moka.statusbarcompat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarKitkatImpl implements IStatusBar {

    @Override
    public void setStatusBarColor(Window window, int color) {
        // Only a color equal to Color.TRANSPARENT (value 0) takes this path; any other color is
        // first adjusted by StatusBarUtils.convertStatusBarColor.
        if (color == Color.TRANSPARENT) {
            setStatusTransparent(window);
        } else {
            setStatusColor(window, StatusBarUtils.convertStatusBarColor(color));
        }
    }

    private static void setStatusTransparent(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup content = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        if (content == null) {
            return;
        }

        // 移除原来添加的ChildView.
        ViewGroup decorContent = (ViewGroup) content.getParent();
        if (decorContent == null) {
            return;
        }

        View top = decorContent.getChildAt(0);
        // The first child counts as the inserted bar only when its height matches
        // getStatusBarHeight, so the real content is left in place.
        if (top != null && top.getLayoutParams() != null && top.getLayoutParams().height == getStatusBarHeight(window.getContext())) {
            decorContent.removeView(top);
        }

        final View child = decorContent.getChildAt(0);
        if (child != null) {
            ViewCompat.setFitsSystemWindows(child, false);
        }

        final View contentChild = content.getChildAt(0);
        if (contentChild != null) {
            ViewCompat.setFitsSystemWindows(contentChild, false);
        }
    }

    private static void setStatusColor(final Window window, final int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup content = null;

        try {
            content = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        } catch (Exception e) {
        }

        if (content == null) {
            return;
        }

        ViewGroup decorContent = (ViewGroup) content.getParent();

        View top = decorContent.getChildAt(0);
        // Recoloring the existing bar view keeps repeated calls from stacking several bar views.
        if (top != null && top.getLayoutParams() != null && top.getLayoutParams().height == getStatusBarHeight(window.getContext())) {
            top.setBackgroundColor(color);
            return;
        }

        View statusBarView1 = new View(window.getContext());
        ViewGroup.LayoutParams statusBarParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarKitkatImpl.getStatusBarHeight(window.getContext()));
        statusBarView1.setBackgroundColor(color);
        // Index 0 puts the bar above the content view inside the same parent.
        decorContent.addView(statusBarView1, 0, statusBarParams1);

        // Unlike the transparent path, this resets only the content's first child, not the
        // parent's first child, which is now the bar view.
        final View child = content.getChildAt(0);
        if (child != null) {
            ViewCompat.setFitsSystemWindows(child, false);
        }
    }

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier yields 0 when the framework dimension is not found, which makes this
        // method return 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }

        return 0;
    }

}
