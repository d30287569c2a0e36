/*
 * Advances a ViewPager to the next page at a fixed interval, but only while three conditions hold
 * together: the window has focus, the orientation is portrait and the view is visible. Each event
 * method updates one of these flags and then calls updateSchedule, which either starts a fresh
 * delayed task or cancels pending ones. Each task holds the scroller weakly and reposts itself
 * after every advance, wrapping from the last page back to the first.
 */
package com.tencent.firevideo.common.utils.helper;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 支持ViewPager自动滚动
 */
public class ViewPagerAutoScroller {
    private ViewPager viewPager;
    private Handler handler;

    private boolean scheduled = false;

    // 默认无窗口焦点，由setWindowFocus/updateWindowFocus/clearWindowFocus更新
    private boolean hasWindowFocus = false;
    // 默认可见，由onVisibilityChanged更新
    private boolean viewVisible = true;
    private boolean isLandscape = false;
    private long intervalMillis;

    public ViewPagerAutoScroller(ViewPager viewPager, long intervalMillis) {
        this.viewPager = viewPager;
        this.intervalMillis = intervalMillis;
        // The handler is bound to the main looper, so page changes run on the UI thread whatever
        // thread the caller is on.
        handler = new Handler(Looper.getMainLooper());
    }

    public void startIfEligible() {
        if (shouldScroll()) {
            scheduleNext();
        }
    }

    private void scheduleNext() {
        // Clears every pending message first, so repeated calls never stack several task chains.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new AutoScrollTask(this), intervalMillis);
        scheduled = true;
    }

    public void cancelScheduled() {
        if (scheduled) {
            handler.removeCallbacksAndMessages(null);
            scheduled = false;
        }
    }

    public void setWindowFocus(boolean hasWindowFocus) {
        this.hasWindowFocus = hasWindowFocus;
        updateSchedule();
    }

    public void updateWindowFocus(View focusView) {
        // When the focus state cannot be read it defaults to true, so scrolling may continue.
        this.hasWindowFocus = CommonUtils.hasWindowFocus(focusView, true);
        updateSchedule();
    }

    public void clearWindowFocus() {
        this.hasWindowFocus = false;
        updateSchedule();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateSchedule();
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        // Requires both the reported visibility and isShown(), which also checks ancestors, so a
        // hidden parent stops scrolling.
        this.viewVisible = visibility == View.VISIBLE && changedView.isShown();
        updateSchedule();
    }

    private void updateSchedule() {
        if (shouldScroll()) {
            scheduleNext();
        } else {
            cancelScheduled();
        }
    }

    private boolean shouldScroll() {
        return hasWindowFocus && !isLandscape && viewVisible;
    }

    private static class AutoScrollTask extends WeakObjectHolder<ViewPagerAutoScroller> implements Runnable {

        AutoScrollTask(ViewPagerAutoScroller scroller) {
            super(scroller);
        }

        @Override
        public void run() {
            withObject(scroller -> {
                ViewPager viewPager = scroller.viewPager;
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter == null) {
                    return;
                }
                int current = viewPager.getCurrentItem();
                int dataCount = adapter.getCount();
                if (dataCount <= 1) {
                    return;
                }
                // Wraps around: with 4 pages, page 3 advances to (3 + 1) % 4 = 0.
                viewPager.setCurrentItem((current + 1) % dataCount);
                // Reposts a new task for the next step; a missing adapter, a single page or a
                // collected scroller ends the chain.
                scroller.handler.postDelayed(new AutoScrollTask(scroller), scroller.intervalMillis);
            });
        }
    }
}
