/*
 * Turns a mostly vertical fling that starts above a height threshold into a single up-or-down
 * callback, while letting other touches pass to the children. onInterceptTouchEvent records the
 * down point and feeds the down to a GestureDetector. On each move it checks the start area,
 * distance and angle. Once a move qualifies, it takes the stream and asks its own parent not to
 * intercept. The remaining events reach onTouchEvent and so the detector, whose onFling checks the
 * motion again and reports to the listener. The flags are reset on up or cancel, and the threshold
 * is refreshed on layout changes.
 */
package com.tencent.firevideo.modules.live.livedetail.view;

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
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.qqlive.utils.Utils;

/**
 * Yoo直播间滑动手势View
 * 可捕获上下滑动
 */

public class YooLiveDetailGestureView extends FrameLayout {

    private boolean interceptDisallowed = false;            // 为true时需要拦截事件
    private boolean startedInTopArea = false;               // 事件是否在顶部区域内开始
    private boolean gestureEnabled = true;                  // 是否开启手势
    /**
     * Screen height minus a dimension resource: only downs with raw Y above this line can start
     * the gesture. For example, with a 2000 px screen and a 400 px dimension, the line is at 1600,
     * so a down at 1500 qualifies and one at 1700 does not.
     */
    private int slideThreshold = Utils.getScreenHeight() - AppUiUtils.getDimenPixelSize(R.dimen.jj);

    private int lastRawX;                                   // 按下时的X坐标
    private int lastRawY;                                   // 按下时的Y坐标
    private GestureDetector gestureDetector;                // 手势监听器

    private LiveDetailPullToRefreshView pullToRefreshView;
    private RecyclerView recyclerView;
    private OnFlingDoneListener flingListener;

    public YooLiveDetailGestureView(@NonNull Context context) {
        this(context, null);
    }

    public YooLiveDetailGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailGestureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext(), new FlingGestureListener());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires the inflated children to contain the pull-to-refresh view with this id; its
        // refreshable view must be a RecyclerView, whose scroll state gates both interception and
        // fling delivery.
        pullToRefreshView = (LiveDetailPullToRefreshView) this.findViewById(R.id.n1);
        recyclerView = (RecyclerView) pullToRefreshView.getRefreshableView();
    }

    public void setGestureEnable(boolean enable) {
        LogUtils.log("YooLiveDetailGestureView", "setGestureEnable=" + enable);
        gestureEnabled = enable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recomputed only when bounds change, so a new screen height is picked up without work on
        // every layout pass.
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            slideThreshold = Utils.getScreenHeight() - AppUiUtils.getDimenPixelSize(R.dimen.jj);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears any disallow-intercept flag a child set for this view before each event, so
        // onInterceptTouchEvent below is still consulted even after the RecyclerView asks
        // ancestors not to intercept.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the list is still settling after its own fling, the event is taken here, so
        // children don't receive it.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return true;
        }

        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // 需要把down事件喂给GestureDetector
            gestureDetector.onTouchEvent(ev);
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            interceptDisallowed = false;
            startedInTopArea = false;
            return false;
        } else if (action == MotionEvent.ACTION_DOWN || !interceptDisallowed) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used, so later deltas don't shift if this view
                    // moves during the gesture.
                    startedInTopArea = (ev.getRawY() < slideThreshold);
                    lastRawX = (int) ev.getRawX();
                    lastRawY = (int) ev.getRawY();
                    interceptDisallowed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) ev.getRawX();
                    int moveY = (int) ev.getRawY();
                    int deltaX = moveX - lastRawX;
                    int deltaY = moveY - lastRawY;
                    // Needs more than 10 px of vertical travel, and more than twice the horizontal
                    // travel. For example, dy=20 with dx=8 passes (20 > 16), but dx=12 fails (20 <
                    // 24).
                    if (startedInTopArea && Math.abs(deltaY) > 10 && Math.abs(deltaY) > Math.abs(deltaX * 2)) {
                        interceptDisallowed = true;
                        // Keeps ancestors such as a pager from taking the rest of this vertical
                        // gesture.
                        disallowParentIntercept();
                    }
                    break;
            }
            // Returning true here steals later events from the children and routes them to
            // onTouchEvent.
            return interceptDisallowed;
        }
        // 已在拦截中, 继续拦截
        return true;
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event after interception goes only to the detector, which calls onFling on the up
        // event.
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * isMoveUp is true when the finger ended above where it started.
     */
    public interface OnFlingDoneListener {
        void onFlingDone(boolean isMoveUp);
    }

    public void setYooLiveDetailGestureListener(OnFlingDoneListener listener) {
        flingListener = listener;
    }

    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        private float deltaX;
        private float deltaY;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            deltaX = e2.getRawX() - e1.getRawX();
            deltaY = e2.getRawY() - e1.getRawY();
            // Same distance and angle test as the intercept path, plus a vertical speed of at
            // least 200 px per second.
            if (Math.abs(deltaY) > 10 && Math.abs(deltaY) > Math.abs(deltaX * 2) && Math.abs(velocityY) >= 200) {
                // Delivery also needs gestureEnabled and an idle list. If they fail, the method
                // still returns true, so the fling is consumed without a callback.
                if (flingListener != null && gestureEnabled && recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {

                    LogUtils.log("YooLiveDetailGestureView", "YooLiveDetailGestureView onFlingDone= " + (deltaY < 0));
                    flingListener.onFlingDone(deltaY < 0);
                }
            } else {
                return false;
            }
            return true;
        }
    }
}
