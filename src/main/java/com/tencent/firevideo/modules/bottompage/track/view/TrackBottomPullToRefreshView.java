/*
 * A pull-to-refresh list that responds only to touches above a bottom threshold and can be frozen
 * with setCanScroll. It installs its own TrackBottomLinearLayoutManager at construction so
 * scrolling can be toggled through it. Interception, touch handling and both pull-ready checks
 * compare raw y with bottomThreshold. Any exception from the base touch handling is logged and
 * treated as not handled.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;
import com.tencent.firevideo.modules.bottompage.track.manager.TrackBottomLinearLayoutManager;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class TrackBottomPullToRefreshView extends PullToRefreshRecyclerView {

    private float lastRawY;
    private int bottomThreshold;
    private boolean touchInBottomArea;
    /**
     * Gates move interception and touch handling; setCanScroll also passes it to the layout
     * manager.
     */
    private boolean canScroll;
    private TrackBottomLinearLayoutManager layoutManager;

    public TrackBottomPullToRefreshView(Context context) {
        this(context, null);
    }

    public TrackBottomPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Recomputed in onLayout whenever the bounds change.
        bottomThreshold = DisplayUtils.getHeightPixels(getContext()) - AppUiUtils.getDimenPixelSize(R.dimen.h8);
        canScroll = true;
        checkEmptyAtTop();
    }

    private void checkEmptyAtTop() {
        // Must run in the constructor because setCanScroll calls into this layout manager without
        // a null check.
        layoutManager = new TrackBottomLinearLayoutManager(getContext());
        ((ONARecyclerView) getRefreshableView()).setLinearLayoutManager(layoutManager);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            bottomThreshold = DisplayUtils.getHeightPixels(getContext()) - AppUiUtils.getDimenPixelSize(R.dimen.h8);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stored for every intercepted event and read by isReadyForPullDown() and isReadyForPullUp() below.
        lastRawY = ev.getRawY();
        try {
            // The action is not masked, so multi-touch pointer actions match no case and go
            // straight to the base class.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchInBottomArea = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Remembers where the gesture began; the base class still sees the DOWN
                    // through the call below.
                    touchInBottomArea = ev.getRawY() < bottomThreshold;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Short-circuits: a move from a gesture that began below the threshold, or one
                    // made while frozen, never reaches the base class and is not intercepted.
                    return touchInBottomArea && canScroll && super.onInterceptTouchEvent(ev);
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.logInfoFormat("PullToRefreshRecyclerView", StackTraceUtils.getStackTraceString(e));
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Checks each event's own position, so a drag that crosses below the threshold stops
            // being handled from that event on.
            return canScroll && (ev.getRawY() < bottomThreshold) && super.onTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.logInfoFormat("PullToRefreshRecyclerView", StackTraceUtils.getStackTraceString(e));
            return false;
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Pulling is allowed only when the latest intercepted event was above the threshold.
        return (lastRawY < bottomThreshold) && super.isReadyForPullDown();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return (lastRawY < bottomThreshold) && super.isReadyForPullUp();
    }

    public void setCanScroll(boolean canScroll) {
        // Turns off both the list's own scrolling and this view's touch handling.
        layoutManager.setScrollEnabled(canScroll);
        this.canScroll = canScroll;
    }

    public boolean setupHeader() {
        // Only reports canScroll and changes nothing.
        return canScroll;
    }
}
