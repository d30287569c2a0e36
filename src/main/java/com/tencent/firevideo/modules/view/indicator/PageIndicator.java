/*
 * Contract shared by the bar and dot indicators: page count, current page, scroll progress, active
 * and inactive colors, and the View to attach.
 */
package com.tencent.firevideo.modules.view.indicator;

import android.support.annotation.ColorInt;
import android.view.View;

/**
 * 分页指示器
 *
 */

public interface PageIndicator {

    void setPageCount(int pageCount);

    void setActivePage(int page);

    void onPageScrolled(int position, float offset);

    void setIndicatorActiveColor(@ColorInt int color);

    void setIndicatorInactiveColor(@ColorInt int color);

    View asView();
}
