/*
 * Finds the exposure-driven image views inside a view tree and asks each to refresh its play
 * state. The tree is walked from a root given to the public entry point, and each image view is
 * told to update itself. A separate check decides whether one such view is exposed: it must be an
 * exposure image view, be visible, be attached to a window, and show nearly its whole area on
 * screen.
 */
package com.tencent.firevideo.imagelib.manager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.imagelib.view.ExposurePicturePlayTXImageView;

public class ExposurePicturePlayManager {

    /**
     * A ratio threshold just under 1, so a view counts as exposed only when almost all of its area
     * is on screen.
     */
    private final static float EXPOSURE_SIZE = 0.9999f;

    public static void doExposurePicturePlay(View view) {
        // 曝光动画播放的入口方法
        if (view == null) {
            return;
        }
        dispatchExposure(view);
    }

    /**
     * Depth-first walk: a matching view is updated and its own children are not searched, while
     * any other ViewGroup has each of its children visited in order.
     */
    private static void dispatchExposure(View view) {
        if (view instanceof ExposurePicturePlayTXImageView) {
            ((ExposurePicturePlayTXImageView) view).updatePlayState();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                dispatchExposure(child);
            }
        }
    }

    public static boolean isViewExposure(View view) {
        if (!(view instanceof ExposurePicturePlayTXImageView)) {
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // 过滤掉未挂载到窗口的view
        if (!view.isAttachedToWindow()) {
            return false;
        }
        // 取屏幕可视的矩形
        Rect globalRect = new Rect();
        // A view with no visible part on screen is not exposed; otherwise the rect's area decides.
        if (!view.getGlobalVisibleRect(globalRect)) {
            return false;
        }
        // 计算可视矩形内的面积大小
        int visibleArea = (globalRect.bottom - globalRect.top) * (globalRect.right - globalRect.left);
        // view的总面积
        int allArea = view.getWidth() * view.getHeight();
        // A zero-size view counts as not exposed, which also avoids dividing by zero. Example: a
        // 100x100 view with a 100x99 visible rect gives 0.99, which is below 0.9999, so it returns
        // false.
        return allArea != 0 && 1.0f * visibleArea / allArea > EXPOSURE_SIZE;
    }
}
