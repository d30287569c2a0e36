/*
 * Walks a view tree and asks each ExposurePicturePlayTXImageView to refresh its play state. It
 * also tests whether such a view is almost wholly on screen, which the image target uses to decide
 * whether an animation may start. A view counts as exposed only when its visible area is more than
 * 99.99% of its laid-out area.
 */
package com.tencent.firevideo.imagelib.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.imagelib.view.ExposurePicturePlayTXImageView;

/**
 * @desc 动图曝光播放工具类，只有控件在界面上几乎完整显示时才播放动图
 */

public class ExposurePicturePlayManager {
    private static final float EXPOSURE_SIZE = 0.9999f;

    public static void doExposurePicturePlay(View contentView) {
        if (contentView != null) {
            dispatchExposure(contentView);
        }
    }

    private static void dispatchExposure(View rootView) {
        // A matching view is not searched further, so its own children are never visited.
        if (rootView instanceof ExposurePicturePlayTXImageView) {
            ((ExposurePicturePlayTXImageView) rootView).updatePlayState();
        } else if (rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                View childView = ((ViewGroup) rootView).getChildAt(i);
                dispatchExposure(childView);
            }
        }
    }

    public static boolean isViewExposure(View exposureView) {
        boolean isExposure = false;
        //任意一个父控件设置了 GONE 或者 INVISIBLE 后，会导致此控件为不可见，getGlobalVisibleRect 返回 false。
        if (exposureView instanceof ExposurePicturePlayTXImageView && exposureView.getVisibility() == View.VISIBLE &&
                exposureView.isAttachedToWindow()) {
            Rect exposeRect = new Rect();
            if (!exposureView.getGlobalVisibleRect(exposeRect)) {
                return false;
            }
            int exposeHeight = exposeRect.bottom - exposeRect.top;
            int exposeWidth = exposeRect.right - exposeRect.left;
            int measureWidth = exposureView.getWidth();
            int measureHeight = exposureView.getHeight();

            // A zero width or height leaves the view unexposed and avoids dividing by zero.
            if (measureHeight * measureWidth != 0) {
                // For example, a 100x200 view showing 100x199 gives 19900/20000 = 0.995, which is
                // below the threshold, so the view is not exposed.
                float exposureRatio = (exposeHeight * exposeWidth * 1.0f) / (measureWidth * measureHeight);
                if (exposureRatio > EXPOSURE_SIZE) {
                    isExposure = true;
                }
            }
        }
        return isExposure;
    }
}
