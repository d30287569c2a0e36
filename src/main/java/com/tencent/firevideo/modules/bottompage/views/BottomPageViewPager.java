/*
 * Horizontal pager for the bottom page whose swiping can be switched off and which ignores touches
 * in a band at the bottom of the screen. Both the intercept and touch handlers take a
 * screen-height-based limit and lower it further when BottomPageConfig.reduceTouchArea is set.
 * They pass the event to the parent pager only if scrolling is enabled and the raw Y is above that
 * limit. Exceptions from the parent are logged, and the handler then returns false.
 */
package com.tencent.firevideo.modules.bottompage.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.DisplayUtils;
import com.tencent.firevideo.common.utils.ExceptionUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.bottompage.manager.BottomPageConfig;
import com.tencent.firevideo.modules.view.ViewPagerFixed;

/**
 * 横向滚动，支持控制关闭滑动
 */
public class BottomPageViewPager extends ViewPagerFixed {
    private boolean canScroll = true;
    /**
     * Screen Y above which touches may drive paging. It is set at construction and refreshed when
     * the layout bounds change.
     */
    private int touchLimitY = DisplayUtils.getScreenHeight() - DisplayUtils.getDimensionPixelSize(R.dimen.jj);

    public BottomPageViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BottomPageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event. With false, both handlers return false without
     * calling the parent.
     */
    public void setCanScroll(boolean isCanScroll) {
        this.canScroll = isCanScroll;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Recomputed only when the bounds change, for example when the screen height differs
            // after rotation.
            touchLimitY = DisplayUtils.getScreenHeight() - DisplayUtils.getDimensionPixelSize(R.dimen.jj);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean res = false;
        // errors thrown by the super class' touch handling are logged and ignored
        try {
            // Works on a local copy so the config reduction applies per event and never lowers the
            // stored limit cumulatively.
            int limitY = touchLimitY;
            if (BottomPageConfig.reduceTouchArea) {
                limitY -= DisplayUtils.getDimensionPixelSize(R.dimen.je);
            }
            // getRawY is measured in screen coordinates, matching a limit derived from the screen
            // height. A touch at or below limitY makes the pager neither intercept nor swipe.
            if (canScroll && ev.getRawY() < limitY) {
                res = super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            LogUtils.log("BottomPageViewPager", ExceptionUtils.getStackTraceString(e));
        }
        return res;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean res = false;
        try {
            int limitY = touchLimitY;
            if (BottomPageConfig.reduceTouchArea) {
                limitY -= DisplayUtils.getDimensionPixelSize(R.dimen.je);
            }
            // Same rule as the intercept handler. Returning false for a down event means this
            // pager gets no later events of that gesture.
            if (canScroll && ev.getRawY() < limitY) {
                res = super.onTouchEvent(ev);
            }
        } catch (Exception e) {
            LogUtils.log("BottomPageViewPager", ExceptionUtils.getStackTraceString(e));
        }
        return res;
    }
}
