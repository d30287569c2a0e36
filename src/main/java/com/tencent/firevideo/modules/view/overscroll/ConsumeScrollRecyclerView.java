/*
 * Keeps the parent from intercepting a drag while this list's total horizontal travel is at least
 * its total vertical travel, so a mostly vertical drag can still go to the parent. The totals
 * reset on each down and add the absolute change between successive move events.
 */
package com.tencent.firevideo.modules.view.overscroll;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.modules.view.exposure.ExposureRecyclerView;

/**
 * 禁止上下滑时的左右联动
 */
public class ConsumeScrollRecyclerView extends ExposureRecyclerView {
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    public ConsumeScrollRecyclerView(Context context) {
        super(context);
    }

    public ConsumeScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsumeScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                // Ties count as horizontal. E.g. moves of (5, 8) then (6, 1) give totals 11 and 9,
                // so the parent stays blocked; a further move of (0, 4) makes them 11 and 13 and
                // lets the parent intercept.
                getParent().requestDisallowInterceptTouchEvent(totalDx >= totalDy);
                lastX = curX;
                lastY = curY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
