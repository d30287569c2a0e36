/*
 * A rounded player container that can block all touch delivery and support a "swipe clean"
 * gesture. When the gesture is enabled, a ViewDragHelper tracks drags from the left edge, whose
 * width is widened to the whole view by reflection. The drag slides a caller-supplied controller
 * view horizontally between 0 and the view's width. On release the controller settles fully right
 * or back to 0, chosen by fling speed or position, and each move is reported to a listener as a
 * fraction of the width. The last offset is reapplied after every layout, and configuration
 * changes are forwarded to a second listener. setControllerView must come before the gesture is
 * used.
 */
package com.tencent.firevideo.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.firevideo.view.layout.RoundRectRelativeLayout;
import com.tencent.qqlive.utils.ReflectUtils;

public class PlayerView extends RoundRectRelativeLayout {

    /**
     * When false, dispatchTouchEvent returns false without dispatching, so neither this view nor
     * its children receive touches.
     */
    private boolean shouldDispatchTouch = true;

    private ViewDragHelper dragHelper;
    private View controllerView;
    /**
     * Y at ACTION_DOWN, compared on each move to back off from vertical gestures.
     */
    private float touchDownY;
    /**
     * Release velocity threshold of 250dp per second in pixels; at density 3 that is 750 px/s.
     */
    private float edgeThreshold;
    private boolean swipeCleanEnabled = false;
    /**
     * -1 means no drag position has been recorded, so onLayout has nothing to reapply.
     */
    private int offsetLeft = -1;

    private PositionChangeListener positionChangeListener;
    private ConfigurationChangeListener configChangeListener;

    public PlayerView(@NonNull Context context) {
        super(context);
        initDragHelper();
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        edgeThreshold = 250 * getResources().getDisplayMetrics().density;
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // No child is captured by a direct touch; only an edge drag captures the
                // controller, through onEdgeDragStarted.
                return false;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A nonzero range lets the helper accept horizontal drags when checking touch
                // slop.
                return getMeasuredWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the controller's left in [0, width]: with width 1080, left -40 becomes 0
                // and left 1200 becomes 1080.
                return Math.max(Math.min(getMeasuredWidth(), left), 0);
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                Logger.log("PlayerView", "onEdgeDragStarted: ");
                // Captures the controller with the pointer that began the edge drag, so
                // controllerView must already be set.
                dragHelper.captureChildView(controllerView, pointerId);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                Logger.log("PlayerView", "onViewReleased: xvel = %f, yvel = %f, x = %f", xvel, yvel,
                        controllerView.getX());
                float x = controllerView.getX();
                // A fast fling decides first. A slow release goes to the nearer end: with width
                // 1080, x 600 slides to 1080 and x 400 slides back to 0.
                if (xvel >= edgeThreshold) {
                    dragHelper.smoothSlideViewTo(controllerView, getMeasuredWidth(), 0);
                } else if (xvel <= -edgeThreshold) {
                    dragHelper.smoothSlideViewTo(controllerView, 0, 0);
                } else if (x >= getMeasuredWidth() * 1.0F / 2.0F) {
                    dragHelper.smoothSlideViewTo(controllerView, getMeasuredWidth(), 0);
                } else {
                    dragHelper.smoothSlideViewTo(controllerView, 0, 0);
                }
                // Invalidating triggers computeScroll, which drives the settle animation frame by
                // frame.
                invalidate();
            }

            @SuppressWarnings("SuspiciousNameCombination")
            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                // Stored so onLayout can put the controller back at this offset.
                offsetLeft = left;
                notifyPositionChanged(left);
                Logger.log("PlayerView", "onViewPositionChanged: left = %d, dx = %d", left, dx);
            }
        });
        // Only drags starting at the left edge begin a capture.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setShouldDispatchTouchEvent(boolean should) {
        this.shouldDispatchTouch = should;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, super is never called, so the event is swallowed before reaching any
        // child.
        return shouldDispatchTouch && super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        notifyConfigChanged(newConfig);
    }

    public void setControllerView(View v) {
        this.controllerView = v;
    }

    public void setSwipeCleanEnabled(boolean enabled) {
        swipeCleanEnabled = enabled;
        // Enabling widens the edge to the current width and records offset 0.
        // offsetLeftAndRight(0) moves nothing, but the listener is told 0.
        if (enabled && controllerView != null) {
            updateEdgeSize(getWidth());
            offsetController(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The edge size tracks each new width, so the whole view keeps counting as the left edge.
        if (swipeCleanEnabled) {
            updateEdgeSize(w);
        }
    }

    // Widens the drag edge of ViewDragHelper through reflection
    private void updateEdgeSize(int w) {
        // With mEdgeSize equal to the width, a touch anywhere across the view falls inside the
        // left edge zone, so an edge drag can begin from any x.
        ReflectUtils.setField(ViewDragHelper.class, "mEdgeSize", w, dragHelper);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger.log("PlayerView", "onLayout: mOffsetLeft = %d", offsetLeft);
        // super.onLayout puts the controller back at its laid-out position, so the saved offset is
        // applied again; -1 means nothing to restore.
        if (swipeCleanEnabled && controllerView != null && offsetLeft != -1) {
            Logger.log("PlayerView", "onLayout: doOffset");
            offsetController(offsetLeft);
        }
    }

    private void offsetController(int offsetLeft) {
        this.offsetLeft = offsetLeft;
        // offsetLeftAndRight shifts relative to the current position. It is called right after
        // layout or with 0, so the stored value ends up as the controller's offset from its layout
        // position.
        controllerView.offsetLeftAndRight(this.offsetLeft);
        notifyPositionChanged(this.offsetLeft);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeCleanEnabled) {
            // Consuming the event keeps the rest of the gesture coming here; when disabled,
            // returning false lets it go to parents.
            dragHelper.processTouchEvent(event);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断Y轴位移距离, Y轴方向不进行嵌套
                if (Math.abs(ev.getY() - touchDownY) > ViewConfiguration.getTouchSlop()) {
                    return false;
                }
                break;
        }
        // Down events also reach this line, so the helper sees the start of every gesture even
        // though the switch only records touchDownY.
        return swipeCleanEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling stays true while the slide animation runs; posting an invalidation
        // calls computeScroll again on the next frame.
        if (swipeCleanEnabled && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void notifyPositionChanged(int left) {
        // The fraction is left over the measured width: 540 of 1080 gives 0.5. A measured width of
        // 0 makes the float division give NaN or Infinity.
        ListenerUtils.safeCall(positionChangeListener, (l) -> l.onControllerPosChanged(((float) left) / getMeasuredWidth()));
    }

    public void setPositionChangeListener(PositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    private void notifyConfigChanged(Configuration newConfig) {
        ListenerUtils.safeCall(configChangeListener, (l) -> l.onConfigChanged(newConfig));
    }

    public void setOnConfigurationChangedListener(ConfigurationChangeListener listeners) {
        configChangeListener = listeners;
    }

    public interface PositionChangeListener {
        void onControllerPosChanged(float percentage);
    }

    public interface ConfigurationChangeListener {
        void onConfigChanged(Configuration newConfig);
    }
}
