/*
 * Rounded container that the user can drag downward to dismiss; it takes the gesture from its
 * children only when the callback allows. onInterceptTouchEvent asks
 * ScrollCallback.shouldIntercept at touch-down and on each unclaimed move. It claims the stream
 * once the finger has moved down more than the touch slop. onTouchEvent then follows the finger by
 * scrolling the content with a negative scrollY. On release, a 100 ms animation either snaps back
 * to 0 or slides fully out, after which onScrollEnd is reported. Touches are dropped while the
 * animation runs.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.tencent.firevideo.common.global.listener.AnimatorEndListener;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.view.layout.RoundRectLinearLayout;

/**
 * 下拉时拦截子View的滑动事件，松手后根据速度或距离决定是否收起
 */

public class NestedScrollFrameLayout extends RoundRectLinearLayout {
    private static final String TAG = "NestedScrollFrameLayout";
    /**
     * Read once from the application context when the class loads, giving the device's touch slop
     * in pixels.
     */
    private static final int touchSlop = ViewConfiguration.get(FireApplication.getInstance()).getScaledTouchSlop();

    private ScrollCallback callback;
    private VelocityTracker velocityTracker;

    /**
     * Raw screen y of the touch-down. Interception compares against it, so a slow drag that never
     * moves far between events still counts.
     */
    private float downY = 0;
    /**
     * Raw y from which the drag offset is measured; it is set at each recorded state and again at
     * interception.
     */
    private float lastY = 0;
    /**
     * The last answer from shouldIntercept. It stays false when no callback is set.
     */
    private boolean lastInterceptState = false;

    private boolean animating = false;
    private boolean shouldDismiss = false; // 动画结束后是否回调onScrollEnd

    public NestedScrollFrameLayout(Context context) {
        super(context);
        initVelocityTracker();
    }

    public NestedScrollFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVelocityTracker();
    }

    public NestedScrollFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVelocityTracker();
    }

    private void initVelocityTracker() {
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tracker is recycled on detach, so a view that is attached again needs a new one.
        if (velocityTracker == null) {
            initVelocityTracker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    /**
     * Returning false while animating drops the whole event, children included, so a tap cannot
     * reach content that is sliding away.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 动画进行中不分发触摸事件
        return !animating && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float y = event.getRawY();
        float x = event.getRawX();
        LogUtils.logDebugFormat(TAG, "onInterceptedTouchEvent: action = %d, y = %f", event.getAction(), y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch-down also asks the callback, so a press in an area the callback rejects
                // starts with interception off.
                downY = y;
                recordState(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = y - lastY;
                LogUtils.logDebugFormat(TAG, "onInterceptedTouchEvent: MOVE, distance = %f", distance);
                // Only downward movement can exceed the slop. Example with a slop of 16: a
                // touch-down at 500 followed by a move to 510 is not claimed and resets lastY to
                // 510. A further move to 520 has a distance of only 10, but it is 20 from downY,
                // so the stream is claimed.
                if (lastInterceptState && (distance > touchSlop || y - downY > touchSlop)) {
                    lastY = y;
                    return true;
                } else {
                    // Unclaimed moves ask the callback again, so a later move can be claimed once
                    // the callback's answer turns true.
                    recordState(x, y);
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void recordState(float x, float y) {
        lastY = y;
        if (callback != null) {
            lastInterceptState = callback.shouldIntercept(x, y);
        }
        LogUtils.logDebugFormat(TAG, "recordState: mLastY = %f, mLastInterceptState = %b", lastY, lastInterceptState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.logDebugFormat(TAG, "onTouchEvent: action = %d, y = %f", event.getAction(), event.getRawY());
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float distance = event.getRawY() - lastY;
                // Dragging down 120 px from lastY gives scrollY -120, which shifts the content
                // down. Dragging above lastY is clamped to 0, so the view never moves upward.
                int newScrollY = Math.min(0, (int) -distance);
                scrollTo(getScrollX(), newScrollY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A unit of 1000 gives pixels per second, matching the 1000 threshold below.
                velocityTracker.computeCurrentVelocity(1000);
                float yVelocity = velocityTracker.getYVelocity();
                LogUtils.logDebugFormat(TAG, "onTouchEvent: yVelocity = %f", yVelocity);
                // Example: with a height of 800 and scrollY of -450, 450 is greater than 400, so
                // the view dismisses even on a slow release. A downward fling faster than 1000
                // px/s dismisses at any distance.
                shouldDismiss = yVelocity > 1000 || -getScrollY() > getHeight() * 0.5f;
                // 动画结束前不再分发触摸事件
                animating = true;
                // Dismissal animates to -height, sliding the content fully out; otherwise the
                // content animates back to 0. ObjectAnimator drives the View's setScrollY through
                // the "scrollY" property.
                ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollY", shouldDismiss ? -getHeight() : 0)
                        .setDuration(100);
                animator.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animating = false;
                        // animating is cleared before onScrollEnd runs, so touches are accepted
                        // again whatever the callback does.
                        if (shouldDismiss) {
                            onScrollEnd();
                        }
                    }
                });
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
                break;
        }
        // Always consumes the event, so once the gesture is intercepted it stays here until
        // release.
        return true;
    }

    private void onScrollEnd() {
        NullSafe.ifPresent(callback, (Consumer<ScrollCallback>) ScrollCallback::onScrollEnd);
    }

    public interface ScrollCallback {
        boolean shouldIntercept(float x, float y);
        void onScrollEnd();
    }
}
