package com.tencent.firevideo.modules.view.indicator;

import android.view.View;

/**
 * 指标视图工具
 *
 */

public abstract class IndicatorViews {

    /**
     * The cast throws ClassCastException when the implementation is not a View.
     */
    public static View toView(PageIndicator pageIndicator) {
        // add compile time type safety!
        return (View) pageIndicator;
    }
}
