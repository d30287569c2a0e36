/*
 * Keeps a linear list that, once setSmoothCenterEnabled(true) is called, smooth-scrolls the target
 * item to the middle of the list instead of just into view. smoothScrollToPosition picks between
 * the stock scroller and the nested CenterSmoothScroller. That scroller uses a fixed per-pixel
 * speed and caps how long long jumps take.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * 模板视频编辑页, 视频列表条目居中滚动的LayoutManager
 */
public class TemplateCenterLayoutManager extends LinearLayoutManager {

    /**
     * False by default, so smoothScrollToPosition behaves exactly like LinearLayoutManager's until
     * it is switched on.
     */
    private boolean smoothCenterEnabled = false;

    public TemplateCenterLayoutManager(Context context) {
        super(context);
    }

    public TemplateCenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public TemplateCenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (smoothCenterEnabled) {
            // A new scroller is built for each call because a SmoothScroller runs for one target
            // only.
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        } else {
            super.smoothScrollToPosition(recyclerView, state, position);
        }
    }

    public void setSmoothCenterEnabled(boolean smoothCenterEnabled) {
        this.smoothCenterEnabled = smoothCenterEnabled;
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Offset that moves the item's centre onto the parent's centre; snapPreference is
            // ignored. Example: box 0..1000 and view 700..900 give 500 - 800 = -300, so the
            // content shifts 300 px back.
            return (boxStart + ((boxEnd - boxStart) / 2)) - (viewStart + ((viewEnd - viewStart) / 2));
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // A fixed 0.5 ms per pixel, whatever the screen density, so 200 px takes about 100 ms.
            return 0.5f;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // A dx of 500 or more is timed as if it were 500 px (about 250 ms at 0.5 ms/px), so
            // far jumps finish in a bounded time.
            if (dx < 500) {
                return super.calculateTimeForScrolling(dx);
            } else {
                return super.calculateTimeForScrolling(500);
            }
        }
    }
}
