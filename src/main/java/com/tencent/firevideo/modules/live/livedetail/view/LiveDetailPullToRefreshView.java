/*
 * A pull-to-refresh recycler view that only handles touches whose raw Y lies above bottomLimitY,
 * and whose scrolling can be turned off. It starts GONE and installs a
 * LiveDetailLinearLayoutManager. setCanScroll updates both that manager and the canScroll flag, so
 * list scrolling and pull gestures stop together. Exceptions from superclass touch handling are
 * logged and treated as not handled.
 */
package com.tencent.firevideo.modules.live.livedetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.live.livedetail.manager.LiveDetailLinearLayoutManager;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.recyclerview.ONARecyclerView;
import com.tencent.qqlive.utils.AppUtils;

public class LiveDetailPullToRefreshView extends PullToRefreshRecyclerView {
    /**
     * Screen width minus the pixel size of R.dimen.jj, compared against raw touch Y. With width
     * 1080 and 120 px, only touches above y 960 count. Recomputed in onLayout when the layout
     * changes.
     */
    private int bottomLimitY = AppUtils.getScreenWidth() - AppUiUtils.getDimenPixelSize(R.dimen.jj);
    private float touchY;
    private boolean isTouchInRange;
    private boolean canScroll = true;
    private LiveDetailLinearLayoutManager linearLayoutManager;

    public LiveDetailPullToRefreshView(Context context) {
        this(context, null);
    }

    public LiveDetailPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setAutoExposureReportEnable(true);
        setReportScrollDirection(true);
        setVisibility(View.GONE);
        initRefreshConfig();
        linearLayoutManager = new LiveDetailLinearLayoutManager(getContext());
        ((ONARecyclerView) getRefreshableView()).setLinearLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            bottomLimitY = AppUtils.getScreenWidth() - AppUiUtils.getDimenPixelSize(R.dimen.jj);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stored for every intercepted event so that isReadyForPullDown/Up can check the latest
        // position.
        touchY = ev.getRawY();
        boolean result = true;
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Range is decided only on DOWN, so a gesture that starts below the limit
                    // stays excluded even if it moves upward.
                    isTouchInRange = ev.getRawY() < bottomLimitY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouchInRange = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // MOVE returns here, so the shared super call below is skipped and the
                    // superclass sees the event only once. It intercepts only when the gesture is
                    // in range, scrolling is on and the superclass agrees.
                    if (!isTouchInRange || !canScroll || !super.onInterceptTouchEvent(ev)) {
                        result = false;
                    }
                    return result;
                default:
                    break;
            }
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.d("PullToRefreshRecyclerHandleViewBase", Log.getStackTraceString(e));
            result = false;
        }
        return result;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        try {
            // Short-circuits, so super.onTouchEvent is not called when scrolling is off or the
            // touch lies below the limit.
            result = canScroll && event.getRawY() < bottomLimitY && super.onTouchEvent(event);
        } catch (Exception e) {
            result = false;
            LogUtils.d("PullToRefreshRecyclerHandleViewBase", Log.getStackTraceString(e));
        }
        return result;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // A pull can start only when the last intercepted touch was above the limit.
        return touchY < bottomLimitY && super.isReadyForPullDown();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return touchY < bottomLimitY && super.isReadyForPullUp();
    }

    public void setCanScroll(boolean canScroll) {
        // Both must change together: the manager blocks list scrolling, and the flag blocks touch
        // interception and pulls.
        linearLayoutManager.setScrollEnabled(canScroll);
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }
}
