/*
 * Hosts the player and, when swipe-clean is on, lets the user drag the controller child
 * horizontally between the left edge and the full width. A ViewDragHelper tracks left-edge drags,
 * and its edge size is widened by reflection to the whole width. An edge drag captures the
 * controller; release settles it at 0 or full width, and computeScroll animates the settle. Every
 * position change is kept in offsetLeft and reported as a width fraction, and onLayout reapplies
 * it after layout repositions the child. The view also forwards configuration changes, can block
 * all touch dispatch, and records a stack-trace string when a hierarchy change finds a null child
 * slot.
 */
package com.tencent.firevideo.modules.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.qqlive.utils.ReflectUtil;

public class PlayerView extends RoundRectExposureRelativeLayout {


    private ViewDragHelper dragHelper;
    /**
     * Fling threshold in pixels per second: 250 dp/s scaled by density, e.g. 750 at density 3.
     */
    private float minFlingVelocity;

    // 事件down时，y的坐标
    private float touchDownY;

    private ConfigurationChangeListener configurationChangeListener;
    private PositionChangeListener positionChangeListener;

    /**
     * When false, dispatchTouchEvent returns false at once, so neither this view nor any child
     * sees touches.
     */
    private boolean shouldDispatchTouchEvent = true;

    /**
     * Must be set before any edge drag or release, because the drag callbacks use it without a
     * null check.
     */
    private View controllerView;

    // 是否支持左右滑动清屏
    private boolean swipeCleanEnabled = false;
    /**
     * Last horizontal position of the controller; -1 means no position has been recorded yet, so
     * onLayout has nothing to reapply.
     */
    private int offsetLeft = -1;
    /**
     * Empty until a hierarchy change finds a null child, then replaced by the latest recorded
     * trace.
     */
    private String crashExceptionStack = "";

    public PlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerView(@NonNull Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        minFlingVelocity = 250.0F * getResources().getDisplayMetrics().density;
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Direct touches on children never start a drag; only onEdgeDragStarted captures
                // the controller explicitly through captureChildView.
                return false;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the dragged left within 0..width, e.g. width 1080: left 1200 becomes 1080
                // and left -30 becomes 0; vertical stays at the helper's default of 0.
                return Math.max(Math.min(getMeasuredWidth(), left), 0);
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                LogUtils.logDebugFormat("PlayerView", "onEdgeDragStarted: ");
                dragHelper.captureChildView(controllerView, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getMeasuredWidth();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                LogUtils.logDebugFormat("PlayerView", "onViewReleased: xvel = %f, yvel = %f, x = %f", xvel, yvel, controllerView.getX());
                float x = controllerView.getX();
                // A fast fling decides the side by direction; otherwise the halfway point does. At
                // 750 px/s threshold and width 1080, xvel 100 with x 600 gives 600 >= 540, so it
                // slides fully right.
                if (xvel >= minFlingVelocity) {
                    dragHelper.smoothSlideViewTo(controllerView, getMeasuredWidth(), 0);
                } else if (xvel <= -minFlingVelocity) {
                    dragHelper.smoothSlideViewTo(controllerView, 0, 0);
                } else {
                    if (x >= getMeasuredWidth() * 1.0F / 2.0F) {
                        dragHelper.smoothSlideViewTo(controllerView, getMeasuredWidth(), 0);
                    } else {
                        dragHelper.smoothSlideViewTo(controllerView, 0, 0);
                    }
                }
                // Starts the redraw loop so computeScroll can step the settle animation.
                invalidate();
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                // Stored so onLayout can restore this position after a relayout moves the child
                // back.
                offsetLeft = left;
                notifyPositionChanged(left);
                LogUtils.logDebugFormat("PlayerView", "onViewPositionChanged: left = %d, dx = %d", left, dx);
            }
        });

        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);

        // After each add or remove, scans the children and records the current thread's stack once
        // the first null slot is found.
        this.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                ViewGroup viewGroup = (ViewGroup) parent;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = viewGroup.getChildAt(i);
                    if (childView == null) {
                        recordStackTrace(Thread.currentThread().getStackTrace());
                        break;
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                ViewGroup viewGroup = (ViewGroup) parent;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = viewGroup.getChildAt(i);
                    if (childView == null) {
                        recordStackTrace(Thread.currentThread().getStackTrace());
                        break;
                    }
                }
            }

            private void recordStackTrace(StackTraceElement[] stackTrace) {
                crashExceptionStack = "";
                for (StackTraceElement element : stackTrace) {
                    // Frames are concatenated with no line breaks, each as a tab, "at", then
                    // class, method and line number in braces.
                    crashExceptionStack += "\tat " + String.format("{%s}{%s}{%s}",
                            element.getClassName(), element.getMethodName(), element.getLineNumber());
                }
            }
        });
    }

    public String getCrashExceptionStack() {
        return crashExceptionStack;
    }

    public void setShouldDispatchTouchEvent(boolean shouldDispatchTouchEvent) {
        this.shouldDispatchTouchEvent = shouldDispatchTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return shouldDispatchTouchEvent && super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        notifyConfigurationChanged(newConfig);
    }

    public void setControllerView(View controllerView) {
        this.controllerView = controllerView;
    }

    public void setSwipeCleanEnabled(boolean enabled) {
        this.swipeCleanEnabled = enabled;
        // Enabling with a controller present widens the edge to the current width (0 before
        // layout; onSizeChanged updates it later) and resets the offset to 0, which also notifies
        // the listener.
        if (swipeCleanEnabled && controllerView != null) {
            updateDragEdgeSize(getWidth());
            applyOffset(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (swipeCleanEnabled) {
            updateDragEdgeSize(w);
        }
    }

    // 将边缘拖拽的触发范围扩大到整个宽度
    private void updateDragEdgeSize(int w) {
        // Sets the helper's private mEdgeSize field, so a drag starting anywhere within w pixels
        // of the left edge counts as an edge drag.
        ReflectUtil.setField(ViewDragHelper.class, "mEdgeSize", w, dragHelper);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout puts the child back at its laid-out position, so the saved offset is applied
        // again afterwards as a relative shift.
        super.onLayout(changed, l, t, r, b);
        LogUtils.logDebugFormat("PlayerView", "onLayout: mOffsetLeft = %d", offsetLeft);
        if (swipeCleanEnabled) {
            if (controllerView != null && offsetLeft != -1) {
                LogUtils.logDebugFormat("PlayerView", "onLayout: doOffset");
                applyOffset(offsetLeft);
            }
        }
    }

    private void applyOffset(int offset) {
        offsetLeft = offset;
        // offsetLeftAndRight shifts relative to the current position, so this lands on the
        // intended place only when the child sits at its laid-out left, as it does right after
        // layout or when the offset is 0.
        controllerView.offsetLeftAndRight(offsetLeft);
        notifyPositionChanged(offsetLeft);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeCleanEnabled) {
            dragHelper.processTouchEvent(event);
            // Consumes every event, including DOWN, so the helper receives the whole gesture.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录down事件y坐标
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 避免影响纵向滑动
                if (Math.abs(ev.getY() - touchDownY) > ViewConfiguration.getTouchSlop()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return swipeCleanEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling stays true while the slide animation is running, so each frame
        // schedules the next until it ends.
        if (swipeCleanEnabled && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void notifyPositionChanged(int left) {
        NullSafe.ifPresent(positionChangeListener, listener -> {
            // Float division: left 540 of width 1080 reports 0.5. A zero width yields NaN or
            // infinity rather than an exception.
            listener.onControllerPosChanged((float) left / getMeasuredWidth());
        });
    }

    public void setPositionChangeListener(PositionChangeListener listener) {
        this.positionChangeListener = listener;
    }

    private void notifyConfigurationChanged(Configuration newConfig) {
        NullSafe.ifPresent(configurationChangeListener, listener -> {
            // Runs after super.onConfigurationChanged has handled the change.
            listener.onConfigurationChanged2(newConfig);
        });
    }

    public void setOnConfigurationChangedListener(ConfigurationChangeListener listener) {
        this.configurationChangeListener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }


    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    public interface ConfigurationChangeListener {

        void onConfigurationChanged2(Configuration newConfig);
    }

    public interface PositionChangeListener {
        /**
         * 0 means the controller is at its left edge and 1 means it is slid a full width to the
         * right.
         */
        void onControllerPosChanged(float percent);
    }

}
