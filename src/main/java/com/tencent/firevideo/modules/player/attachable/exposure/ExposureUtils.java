/*
 * Computes the fraction of an attachable view's reference view that is on screen and not covered
 * by a shelter rectangle. Visibility along the parent chain is checked first, then the global
 * visible rect is measured in a per-thread reused Rect.
 */
package com.tencent.firevideo.modules.player.attachable.exposure;

import android.graphics.Rect;
import android.view.View;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.attachable.AttachableView;

public class ExposureUtils {

    /**
     * Holds one Rect per thread, overwritten on every calculation. Nothing returned refers to it.
     */
    private static ThreadLocal<Rect> rectPool = new ThreadLocal<Rect>() {
        @Override
        protected Rect initialValue() {
            return createRect();
        }

        protected Rect createRect() {
            return new Rect();
        }
    };

    public static double calculateExposureRate(AttachableView attachableView, Rect shelter) {
        if (isInvisible(attachableView)) {
            return 0d;
        }

        View view = attachableView.getExposureRateReferenceView();
        if (view == null) {
            return 0d;
        }

        final String tag = "ExposureCalculateUtils";
        Rect viewRect = rectPool.get();
        boolean isVisible = view.getGlobalVisibleRect(viewRect);
        if (isVisible) {
            long onScreenSize = getArea(viewRect);
            LogUtils.logDebugFormat(tag, "view = %s, onScreenSize = %d, shelter = %s",
                    viewRect.toString(), onScreenSize, shelter == null ? "null" : shelter.toString());
            // 去除遮挡视图影响的面积
            if (shelter != null && viewRect.intersect(shelter)) {

                // intersect has replaced viewRect with the overlap, so this subtracts the covered
                // area. For example, a 100x200 view showing 100x150 with a 100x50 overlap gives
                // (15000-5000)/20000 = 0.5.
                onScreenSize -= getArea(viewRect);
                LogUtils.logDebugFormat(tag, "intersect = %s, intersectSize = %d",
                        viewRect.toString(), getArea(viewRect));
            }

            long viewSize = (long) view.getWidth() * view.getHeight();
            double exposureRate = (double) onScreenSize / viewSize;
            LogUtils.logDebugFormat(tag, "viewSize = %d, rate = %f", viewSize, exposureRate);
            LogUtils.logDebugFormat(tag, "-----------------------------------------------");
            return exposureRate;
        }
        return 0d;
    }

    private static boolean isInvisible(AttachableView view) {
        if (view == null) {
            return true;
        }

        View current = view.getExposureRateReferenceView();
        // Climbs by identity from the reference view to the attachable view. Any null or
        // non-VISIBLE view on the way, including running out of parents, means invisible. The
        // attachable view's own visibility is not checked.
        while(current != view) {
            if (current == null || current.getVisibility() != View.VISIBLE) {
                return true;
            }
            current = (View) current.getParent();
        }

        return false;
    }

    public static long getArea(Rect viewRect) {
        // Casts to long before multiplying, so large rects cannot overflow int; a rect of
        // (0,0,100,50) gives 5000.
        return (long) (viewRect.bottom - viewRect.top) * (viewRect.right - viewRect.left);
    }
}
