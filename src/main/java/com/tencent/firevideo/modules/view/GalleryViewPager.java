/*
 * A carousel ViewPager that shows the neighbouring cards at its sides and can shrink and fade
 * pages away from the center. onMeasure derives side padding and page margin from the width, plus
 * the center offset and ratio that the page transformer uses to measure each page's distance from
 * the centered slot. Scale and alpha change only when minScale or minAlpha are below 1.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.modules.view.exposure.ExposureViewPager;

/**
 * 小卡片轮播view
 */
public class GalleryViewPager extends ExposureViewPager {

    private float minScale = 1f;
    private float minAlpha = 1f;
    private float centerOffset = 0f;
    private float offsetRatio = 1f;

    public GalleryViewPager(@NonNull Context context) {
        super(context);
        initPageTransformer();
    }

    public GalleryViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPageTransformer();
    }

    private void initPageTransformer() {
        setPageTransformer(false, (page, position) -> {
            // Subtracting centerOffset makes the centered page score 0, and offsetRatio rescales
            // the result to the distance a single swipe covers.
            float scaleFactor = Math.abs(position - centerOffset) * offsetRatio;
            if (minScale != 1f) {
                float scale = 1f - (1f - minScale) * scaleFactor;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
            if (minAlpha != 1f) {
                float alpha = 1f - (1f - minAlpha) * scaleFactor;
                // Clamped at 0 because pages far from the center give a factor above 1 and would
                // otherwise get a negative alpha.
                page.setAlpha(Math.max(0f, alpha));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Recomputed only for a nonzero width that differs from the current one, so repeated
        // measures at the same width do not reset the padding.
        if (width != 0 && width != getWidth()) {
            // For width 1080 the padding is 36, centerOffset 36 / 1008 ≈ 0.036 and offsetRatio
            // 1080 / 1116 ≈ 0.968.
            int padding = (int) (width * 0.033333335f);
            setPadding(padding, 0, padding, 0);
            // margin
            setPageMargin(padding);
            // 根据比例计算居中位置
            centerOffset = padding / (float) (width - 2 * padding);
            // 页面宽度与单页滑动距离之比
            offsetRatio = width / (float) (width + padding);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
