/*
 * A ViewPager whose swiping can be switched off with setCanScroll. While it is off, both touch
 * hooks return false without calling the pager's own handling, so the pager neither intercepts nor
 * consumes touches. Exceptions thrown by the pager's touch handling are logged and reported as
 * unhandled instead of propagating.
 */
package com.tencent.firevideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.utils.ExceptionUtils;
import com.tencent.firevideo.utils.Logger;

public class CanScrollViewPager extends ViewPager {
    private static final String TAG = "CanScrollViewPager";

    /**
     * Defaults to true. Only the touch hooks read it, so setCurrentItem still changes pages while
     * it is false.
     */
    private boolean canScroll = true;

    public CanScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public CanScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            if (isCanScroll()) {
                result = super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            Logger.log(TAG, ExceptionUtils.getStackTraceString(e));
        }
        return result;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            if (isCanScroll()) {
                result = super.onTouchEvent(ev);
            }
        } catch (Exception e) {
            Logger.log(TAG, ExceptionUtils.getStackTraceString(e));
        }
        return result;
    }
}
