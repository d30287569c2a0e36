/*
 * ViewPager that can be switched off with setCanScroll and ignores touches in a band at the bottom
 * of the screen. Both intercept and touch handling use the same test of the raw y coordinate
 * against bottomBoundary. Exceptions thrown by the ViewPager's own handling are logged and the
 * event is treated as unhandled.
 */
package com.tencent.firevideo.bottompage.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ExceptionUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.ViewUtils;

/**
 * 用于底页的ViewPager
 */
public class BottomPageViewPager extends ViewPager {

    /**
     * Changed from outside by the activity for orientation, personal pages and setScrollEnabled.
     */
    private boolean canScroll = true;
    /**
     * Screen height minus a dimension; for example, with a 1920 px screen and a 150 px dimension,
     * touches at raw y 1770 or lower on screen are ignored. It is recomputed on each layout
     * change.
     */
    private int bottomBoundary = ViewUtils.getScreenHeight() - ViewUtils.getDimenPixel(R.dimen.en);

    public BottomPageViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BottomPageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            bottomBoundary = ViewUtils.getScreenHeight() - ViewUtils.getDimenPixel(R.dimen.en);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // 底部区域内的触摸不处理
            boolean shouldDealWithTouchEvent = canScroll && ev.getRawY() < bottomBoundary;

            // Raw y is in screen coordinates, so the band stays at the bottom of the screen
            // wherever the pager sits.
            return shouldDealWithTouchEvent && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            Logger.debug("BottomPageViewPager", ExceptionUtils.getStackTrace(e));
        }

        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // 底部区域内的触摸不处理
            boolean shouldDealWithTouchEvent = canScroll && ev.getRawY() < bottomBoundary;

            // Returning false for the down event means this pager gets no more events from that
            // gesture.
            return shouldDealWithTouchEvent && super.onTouchEvent(ev);
        } catch (Exception e) {
            Logger.debug("BottomPageViewPager", ExceptionUtils.getStackTrace(e));
        }

        return false;
    }

}
