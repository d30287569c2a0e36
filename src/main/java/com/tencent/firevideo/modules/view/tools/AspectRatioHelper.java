package com.tencent.firevideo.modules.view.tools;

import android.view.View;

/**
 * Derives a view's height from its width and a width-to-height ratio. A ratio of zero or less
 * leaves the measure specs as they come.
 */
public class AspectRatioHelper {

    private float aspectRatio = -1;

    /**
     * Returns whether the ratio changed, so the caller knows to lay out again.
     */
    public boolean setAspectRatio(float ratio) {
        if (aspectRatio == ratio) {
            return false;
        }
        aspectRatio = ratio;
        return true;
    }

    /**
     * Width spec at index 0, height spec at index 1. With a ratio and a bounded width the height
     * becomes exactly width / ratio.
     */
    public int[] getMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        if (aspectRatio <= 0 || widthMode == View.MeasureSpec.UNSPECIFIED) {
            return new int[]{widthMeasureSpec, heightMeasureSpec};
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width / aspectRatio);
        return new int[]{View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)};
    }
}
