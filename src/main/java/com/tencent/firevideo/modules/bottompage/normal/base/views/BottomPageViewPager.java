/*
 * View pager that ignores touches in a strip at the bottom of its height. scrollBoundaryY is the
 * cutoff. It is recomputed from the measured height on each layout pass and after
 * setForbiddenScrollArea. Intercept and touch handling both reach the pager only for events above
 * the cutoff. Any exception thrown by the pager is logged and treated as not handled.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;
import com.tencent.firevideo.modules.view.CanScrollViewPager;

public class BottomPageViewPager extends CanScrollViewPager {

    private int scrollBoundaryY;
    private int forbiddenScrollArea;

    public BottomPageViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BottomPageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbiddenScrollArea(int forbiddenScrollArea) {
        this.forbiddenScrollArea = forbiddenScrollArea;
        // Posted so the measured height is read after the pending layout, since it is 0 before the
        // first measure. Example: a height of 1920 and an area of 300 give a boundary of 1620.
        post(() -> scrollBoundaryY = getMeasuredHeight() - this.forbiddenScrollArea);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps the boundary in step with size changes; the setter alone computes it only once.
        this.scrollBoundaryY = getMeasuredHeight() - forbiddenScrollArea;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw Y is in screen coordinates. Until the first layout the boundary is 0, so any touch
        // with a non-negative raw Y is rejected. With a boundary of 1620, a touch at raw Y 1700 is
        // never intercepted.
        try {
            // 只处理禁止滑动区域以上的触摸
            return ev.getRawY() < scrollBoundaryY && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // The exception is swallowed, so the event is simply dropped instead of crashing the
            // gesture.
            LogUtils.logInfoFormat("BottomPageViewPager", StackTraceUtils.getStackTraceString(e));
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Uses the same cutoff as interception, so touches below the boundary are not handled
            // here either.
            return event.getRawY() < scrollBoundaryY && super.onTouchEvent(event);
        } catch (Exception e) {
            LogUtils.logInfoFormat("BottomPageViewPager", StackTraceUtils.getStackTraceString(e));
            return false;
        }
    }
}
