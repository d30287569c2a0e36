/*
 * ViewPager whose swiping can be turned off with setCanScroll; when off, touch events are neither
 * intercepted nor handled by the pager.
 */
package com.tencent.firevideo.modules.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;

public class CanScrollViewPager extends ViewPagerFixed {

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
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        try {
            // The flag is checked first, so when scrolling is off super is never called. Any
            // exception from the base handling is logged with its stack trace and the event is
            // reported as not consumed.
            return isCanScroll() && super.onInterceptTouchEvent(arg0);
        } catch (Exception e) {
            LogUtils.logInfoFormat("CanScrollViewPager", StackTraceUtils.getStackTraceString(e), new Object[0]);
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Same rule as interception: disabled or failing handling returns false, so the event
            // goes on to other handlers.
            return isCanScroll() && super.onTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.logInfoFormat("CanScrollViewPager", StackTraceUtils.getStackTraceString(e), new Object[0]);
        }
        return false;
    }
}
