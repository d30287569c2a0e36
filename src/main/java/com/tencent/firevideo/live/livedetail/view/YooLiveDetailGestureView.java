/*
 * Frame layout around the live pull-to-refresh list. It takes mostly vertical drags away from its
 * children and turns vertical flings into an up or down callback. onInterceptTouchEvent claims a
 * gesture once vertical movement passes a threshold and exceeds twice the horizontal movement.
 * From then on, onTouchEvent feeds the GestureDetector, whose fling listener calls back only when
 * the list is idle and gestures are enabled. The detector is also handed each DOWN from the
 * intercept path so it has the gesture's start.
 */
package com.tencent.firevideo.live.livedetail.view;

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
import com.tencent.firevideo.utils.Logger;

public class YooLiveDetailGestureView extends FrameLayout {

    private LiveDetailPullToRefreshView pullView;
    private RecyclerView recyclerView;
    private VerticalFlingCallback gestureListener;

    /**
     * Raw screen coordinates of the latest DOWN, used as the origin for the movement test.
     */
    private int downX;
    private int downY;
    /**
     * Once set, every later event up to UP or CANCEL is intercepted.
     */
    private boolean intercepting = false;
    private GestureDetector gestureDetector;
    private boolean gestureEnabled = true;

    public YooLiveDetailGestureView(@NonNull Context context) {
        this(context, null);
    }

    public YooLiveDetailGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailGestureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext(), new VerticalFlingListener());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires a child with id ld that is a LiveDetailPullToRefreshView; otherwise the cast
        // fails while inflating.
        pullView = (LiveDetailPullToRefreshView) findViewById(R.id.ld);
        recyclerView = (RecyclerView) pullView.getRefreshableView();
    }

    public void setGestureEnable(boolean enable) {
        Logger.log("YooLiveDetailGestureView", "setGestureEnable=" + enable);
        this.gestureEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears any disallow request a child made before each event, so this view can still
        // intercept.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the list is settling, the whole event stream is taken by this view instead of the
        // list.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return true;
        }
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // If a child handles the DOWN, onTouchEvent never sees it, so the detector is fed here
            // to know where the fling started.
            gestureDetector.onTouchEvent(event);
        }

        // UP and CANCEL always end interception and let the event reach the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            intercepting = false;
            return false;
        }

        if (action != MotionEvent.ACTION_DOWN && intercepting) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final int raw_x = (int) event.getRawX();
                final int raw_y = (int) event.getRawY();

                int dx = raw_x - downX;
                int dy = raw_y - downY;
                // For example, dx 20 and dy 50 intercept because 50 > 10 and 50 > 40. dx 30 and dy
                // 50 do not, because 50 is not more than 60.
                if (Math.abs(dy) > 10 && (Math.abs(dy) > Math.abs(dx * 2))) {
                    intercepting = true;
                    // Asks the parent not to intercept, so an outer scroller does not take the
                    // vertical drag.
                    requestParentDisallow();
                }
            default:
                break;
        }
        return intercepting;
    }

    private void requestParentDisallow() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setYooLiveDetailGestureListener(VerticalFlingCallback callback) {
        this.gestureListener = callback;
    }

    public interface VerticalFlingCallback {
        void onVerticalFling(boolean isUpward);
    }

    private class VerticalFlingListener extends GestureDetector.SimpleOnGestureListener {
        private float deltaX;
        private float deltaY;

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float v, float v1) {
            if (downEvent == null || currentEvent == null) {
                return false;
            }
            deltaX = currentEvent.getRawX() - downEvent.getRawX();
            deltaY = currentEvent.getRawY() - downEvent.getRawY();

            // Uses the same direction test as interception and also needs a vertical velocity of
            // at least 200. A qualifying fling returns true even when no callback fires because
            // gestures are disabled, no callback is set, or the list is not idle.
            if (Math.abs(deltaY) > 10 && (Math.abs(deltaY) > Math.abs(deltaX * 2))) {
                if (Math.abs(v1) >= 200) {
                    if (gestureListener != null && gestureEnabled) {
                        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            Logger.log("YooLiveDetailGestureView", "YooLiveDetailGestureView onFlingDone= " + (deltaY < 0));
                            // deltaY below 0 means the finger moved up the screen, so isUpward is
                            // true.
                            gestureListener.onVerticalFling(deltaY < 0);
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
