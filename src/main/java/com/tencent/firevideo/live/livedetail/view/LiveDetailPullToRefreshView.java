/*
 * Pull-to-refresh horizontal list that ignores touches in a band at the bottom of the screen. A
 * touch whose raw Y is at or below maxTouchY neither scrolls the list nor starts a pull.
 * setCanScroll switches the layout manager's scrolling and the touch forwarding together. The view
 * starts hidden (GONE).
 */
package com.tencent.firevideo.live.livedetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.live.livedetail.manager.LiveDetailLinearLayoutManager;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.ExceptionUtils;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.recyclerview.ONARecyclerView;

public class LiveDetailPullToRefreshView extends PullToRefreshRecyclerView {
    /**
     * Screen height minus a dimension, recomputed whenever the layout changes. For example, a
     * 1920px screen and a 200px dimension give a cutoff of 1720, so only raw Y below 1720 can
     * scroll.
     */
    private int maxTouchY;
    /**
     * Raw Y of the most recently intercepted event. The isReadyForPull checks read it because they
     * receive no event of their own.
     */
    private float lastTouchY;
    private boolean scrollEnabled = true;
    private LiveDetailLinearLayoutManager layoutManager;

    public LiveDetailPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTouchY = ViewUtils.getScreenHeight() - ViewUtils.getDimensionPixelSize(com.tencent.firevideo.R.dimen.en);
        initView();
    }

    public LiveDetailPullToRefreshView(Context context) {
        this(context, null);
    }


    private void initView() {
        setAutoExposureReportEnable(true);
        setReportScrollDirection(true);
        setVisibility(View.GONE);
        initPullToRefresh();
        // Kept in a field so that setCanScroll can reach the same manager instance the list uses.
        layoutManager = new LiveDetailLinearLayoutManager(getContext());
        ((ONARecyclerView) getRefreshableView()).setLinearLayoutManager(layoutManager);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            maxTouchY = ViewUtils.getScreenHeight() - ViewUtils.getDimensionPixelSize(com.tencent.firevideo.R.dimen.en);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        lastTouchY = event.getRawY();
        // Any exception from the base handling is logged, and the event is reported as not
        // handled.
        try {
            //减少直播滑动区域
            if (scrollEnabled && event.getRawY() < maxTouchY) {
                return super.onInterceptTouchEvent(event);
            }
            return false;
        } catch (Exception e) {
            Logger.log("PullToRefreshRecyclerHandleViewBase", ExceptionUtils.getStackTraceString(e));
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            //减少直播滑动区域
            if (scrollEnabled && event.getRawY() < maxTouchY) {
                return super.onTouchEvent(event);
            }
            return false;
        } catch (Exception e) {
            Logger.log("PullToRefreshRecyclerHandleViewBase", ExceptionUtils.getStackTraceString(e));
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return lastTouchY < maxTouchY && super.isReadyForPullStart();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return lastTouchY < maxTouchY && super.isReadyForPullEnd();
    }

    public void setCanScroll(boolean canScroll) {
        // Both flags change together. The manager stops RecyclerView scrolling, and scrollEnabled
        // stops the pull gesture.
        layoutManager.setScrollable(canScroll);
        scrollEnabled = canScroll;
    }
}
