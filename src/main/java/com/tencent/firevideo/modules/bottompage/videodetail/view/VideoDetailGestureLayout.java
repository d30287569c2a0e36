/*
 * Watches touches on the video detail page for a mainly horizontal leftward drag and fling.
 * onInterceptTouchEvent claims a drag once it moves clearly sideways and no child under the finger
 * can scroll that way or reports more data. After that, it asks its own parent not to intercept.
 * Claimed events go to onTouchEvent and the GestureDetector, whose FlingDetector calls
 * GestureListener.onFlingRight when a fast enough sideways fling happens while the RecyclerView
 * set by setRecyclerView is idle. Fling notification needs both setRecyclerView and
 * setVideoDetailGestureListener to have been called.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 视频详情页手势检测
 */
public class VideoDetailGestureLayout extends FrameLayout {
    /**
     * Display width in pixels, read once when the class loads; each down event compares its raw x
     * against it to set startedAtEdge.
     */
    private static final int edgeWidth = DisplayUtils.getWidthPixels(FireApplication.getInstance());

    private GestureDetector gestureDetector;
    private GestureListener gestureListener;
    private RecyclerView recyclerView;
    private int downRawX, downRawY;
    private boolean startedAtEdge;
    /**
     * Set once a horizontal drag has been claimed; cleared again on down, up and cancel.
     */
    private boolean intercepting = false;

    public VideoDetailGestureLayout(@NonNull Context context) {
        this(context, null);
    }

    public VideoDetailGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext(), new FlingDetector());
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears this layout's disallow-intercept flag before every event, so an earlier request
        // from a child cannot stop onInterceptTouchEvent from running.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // The detector sees only the down event here; later events reach it through
            // onTouchEvent after interception, which gives onFling the start event it needs.
            gestureDetector.onTouchEvent(ev);
        }

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                startedAtEdge = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used so the deltas measured later are in screen space and
                // not affected by this layout's own offset.
                startedAtEdge = ev.getRawX() < edgeWidth;
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepting) {
                    return true;
                }
                int currentRawX = (int) ev.getRawX();
                int currentRawY = (int) ev.getRawY();
                int deltaX = currentRawX - downRawX;
                int deltaY = currentRawY - downRawY;
                // Example: down at raw (500, 800) and a move to (480, 805) gives deltaX -20 and
                // deltaY 5; 20 is above 10 and above 2 × 5, so the leftward check below runs.
                if (startedAtEdge && Math.abs(deltaX) > 10
                        && Math.abs(deltaX) > Math.abs(deltaY * 2))
                    if (deltaX < 0 && !canScrollInside(this, false, deltaX, (int) ev.getX(), (int) ev.getY())) {
                        intercepting = true;
                        // From here, every later move returns true at once and the parent is asked
                        // to keep out of this gesture.
                        disallowParentIntercept();
                    }
                break;
            default:
                if (intercepting) {
                    return true;
                }
        }
        return intercepting;
    }

    /**
     * Walks the children from the topmost (last) down, turning x and y into each child's
     * coordinates with the scroll offsets added. It returns true if a child under the point can
     * scroll, or if a child under the point is a MoreDataProvider that reports more data. The root
     * is called with checkV false, so this layout's own scroll ability is never tested.
     */
    private boolean canScrollInside(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                // Recurses into the child under the point, with coordinates made relative to that
                // child's left and top edges.
                if ((x + scrollX) >= child.getLeft() && (x + scrollX) < child.getRight() &&
                        (y + scrollY) >= child.getTop() && (y + scrollY) < child.getBottom()
                        && canScrollInside(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
                // This check uses the unshifted x and y against the child's bounds.
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()
                        && child instanceof MoreDataProvider && ((MoreDataProvider) child).hasMoreData()) {
                    return true;
                }
            }
        }

        // canScrollHorizontally(-dx) with dx negative asks whether the view can still scroll
        // toward its right end, which is the way a leftward drag would move its content.
        return checkV && v.canScrollHorizontally(-dx);
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After interception, the remaining events feed the detector, and its result becomes this
        // layout's touch handling result.
        return gestureDetector.onTouchEvent(event);
    }

    public void setVideoDetailGestureListener(GestureListener videoDetailGestureListener) {
        gestureListener = videoDetailGestureListener;
    }

    private class FlingDetector extends GestureDetector.SimpleOnGestureListener {
        private float deltaX;
        private float deltaY;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Either event may be null, and then the fling is ignored.
            if (e1 == null || e2 == null) {
                return false;
            }
            deltaX = e2.getRawX() - e1.getRawX();
            deltaY = e2.getRawY() - e1.getRawY();

            // Example: deltaX -150, deltaY 30 and velocityX -800 pass, because 150 > 10, 150 > 60
            // and |-800| ≥ 200; with a listener set and the RecyclerView idle, onFlingRight fires.
            // A positive deltaX never fires.
            if (Math.abs(deltaX) > 10 && Math.abs(deltaX) > Math.abs(deltaY * 2f)
                    && Math.abs(velocityX) >= 200
                    && gestureListener != null
                    && recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && deltaX < 0) {
                LogUtils.logInfoFormat("VideoDetailGestureLayout", "onFling onFlingRight= " + deltaX, new Object[0]);
                gestureListener.onFlingRight();
                return true;
            }
            return false;
        }
    }

    // 手势检测接口
    public interface GestureListener {
        void onFlingRight();
    }

    public interface MoreDataProvider {
        boolean hasMoreData();
    }
}
