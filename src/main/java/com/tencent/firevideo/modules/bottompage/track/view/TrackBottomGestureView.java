/*
 * Wraps the pull-to-refresh list and turns clear vertical flings into onVerticalFling callbacks.
 * Once a gesture that starts above bottomThreshold moves mostly vertically, this view intercepts
 * the rest and feeds it to a GestureDetector. It also takes every event while the list is still
 * settling from a fling. A fling is reported only when gestures are enabled, a listener is set and
 * the list is idle.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 直播详情手势识别View
 */
public class TrackBottomGestureView extends FrameLayout {

    /**
     * The argument is true when the finger moved up the screen (raw y decreased).
     */
    public interface GestureListener {

        void onVerticalFling(boolean isUp);
    }

    private TrackBottomPullToRefreshView pullToRefreshView;
    private RecyclerView recyclerView;

    private GestureDetector gestureDetector;
    private GestureListener gestureListener;

    /**
     * Set by the first qualifying move and held until UP or CANCEL.
     */
    private boolean intercepting = false;
    private boolean touchInBottomArea;
    private int downX, downY;
    /**
     * Screen height minus a dimension; gestures that start at or below this raw y are never
     * intercepted.
     */
    private int bottomThreshold;
    private boolean gestureEnabled = true;

    public TrackBottomGestureView(@NonNull Context context) {
        this(context, null);
    }

    public TrackBottomGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackBottomGestureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the application context here and is recomputed from the view context whenever the
        // layout changes.
        bottomThreshold = DisplayUtils.getHeightPixels(FireApplication.getInstance()) - AppUiUtils.getDimenPixelSize(R.dimen.h8);
        gestureDetector = new GestureDetector(getContext(), new VerticalFlingListener());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child with this id must be a TrackBottomPullToRefreshView, because its refreshable
        // view is read as a RecyclerView.
        pullToRefreshView = (TrackBottomPullToRefreshView) findViewById(R.id.kv);
        recyclerView = (RecyclerView) pullToRefreshView.getRefreshableView();
    }

    public void setGestureEnable(boolean enable) {
        LogUtils.logInfoFormat("YooLiveDetailGestureView", "setGestureEnable=" + enable);
        gestureEnabled = enable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            bottomThreshold = DisplayUtils.getHeightPixels(getContext()) - AppUiUtils.getDimenPixelSize(R.dimen.h8);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears any disallow flag before each event, so this view's onInterceptTouchEvent is
        // consulted even after a child asked otherwise.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 对应的recyclerView正在惯性滑动时拦截触摸事件
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return true;
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // DOWN is fed to the detector here because a child may consume it and keep it from
        // onTouchEvent, yet onFling needs it as its first event.
        if (action == MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(ev);
        }

        // UP and CANCEL reset the state and are never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            intercepting = false;
            touchInBottomArea = false;
            return false;
        }

        // After interception starts, the rest of the gesture stays here.
        if (action != MotionEvent.ACTION_DOWN && intercepting) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // True when the down point lies above bottomThreshold (a smaller raw y).
                touchInBottomArea = ev.getRawY() < bottomThreshold;
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) ev.getRawX();
                int curY = (int) ev.getRawY();
                int dx = curX - downX;
                int dy = curY - downY;

                // 竖直方向位移明显大于水平方向时开始拦截
                if (touchInBottomArea) {
                    // A move of dy 20 with dx 8 qualifies (20 > 10 and 20 > 16); dx 12 does not
                    // (20 < 24). The parent is then told not to intercept, so it cannot take over
                    // the gesture.
                    if (Math.abs(dy) > 10 && (Math.abs(dy) > Math.abs(2 * dx))) {
                        intercepting = true;
                        disallowParentIntercept();
                    }
                }
                break;
        }
        // Always false for DOWN, which is reset above.
        return intercepting;
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Receives events only after this view intercepts or when no child handles them.
        return gestureDetector.onTouchEvent(ev);
    }

    public void setYooLiveDetailGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    private class VerticalFlingListener extends GestureDetector.SimpleOnGestureListener {

        private float deltaX;
        private float deltaY;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }

            // Raw screen coordinates, so movement of this view does not change the deltas.
            deltaX = e2.getRawX() - e1.getRawX();
            deltaY = e2.getRawY() - e1.getRawY();

            // Uses the same direction rule as interception, plus at least 200 px/s vertical speed.
            // deltaY -150, deltaX 40 and velocityY -900 is an upward fling.
            if ((Math.abs(deltaY) > 10) && (Math.abs(deltaY) > Math.abs(2 * deltaX)) && Math.abs(velocityY) >= 200) {

                // Returns true even when the fling is not reported because gestures are disabled,
                // no listener is set, or the list is not idle.
                if (gestureListener != null && gestureEnabled && recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.logInfoFormat("YooLiveDetailGestureView", "YooLiveDetailGestureView onFlingDone= " + (deltaY < 0));
                    gestureListener.onVerticalFling(deltaY < 0);
                }
                return true;
            }

            return false;
        }
    }
}
