/*
 * A container the user can drag downward, which on release either snaps back or slides fully out.
 * onInterceptTouchEvent asks the callback on each down, and on each move it does not take, whether
 * a drag may start; once that is allowed and the finger has moved down past the touch slop, it
 * takes over the gesture. onTouchEvent then scrolls the content by the finger's offset, and on
 * release animates scrollY to 0 or to minus the height, blocking touches while the animation runs
 * and calling onCollapse after a slide-out.
 */
package com.tencent.firevideo.comment.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.functional.ListenerUtils;
import com.tencent.firevideo.utils.anim.AnimationListenerAdapter;

public class NestedScrollFrameLayout extends LinearLayout {
    /**
     * Read once from the application context when the class loads, in pixels.
     */
    private static final int touchSlop = ViewConfiguration.get(FireApplication.getInstance()).getScaledTouchSlop();

    /**
     * Screen Y of the latest ACTION_DOWN.
     */
    private float downY = 0;
    /**
     * Screen Y last recorded; onTouchEvent measures the drag offset from this point.
     */
    private float lastY = 0;
    /**
     * The callback's canIntercept answer from the latest recordState.
     */
    private boolean lastInterceptState = false;
    private NestedScrollCallback callback;
    private VelocityTracker velocityTracker;
    /**
     * True from release until the snap animation ends; dispatchTouchEvent rejects every event
     * meanwhile.
     */
    private boolean touchLocked = false;
    /**
     * Whether the latest release chose to slide out rather than snap back; read again in
     * onAnimationEnd.
     */
    private boolean expanded = false;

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
        // The tracker is recycled on detach, so a view attached again needs a new one.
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

    public void setCallback(NestedScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ignore touches while the snap animation is running
        if (touchLocked) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        // Screen-relative Y is used for every distance in this class.
        float y = ev.getRawY();
        Logger.log("NestedScrollFrameLayout", "onInterceptedTouchEvent: action = %d, y = %f", ev.getAction(), y);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float distance = y - lastY;
                Logger.log("NestedScrollFrameLayout", "onInterceptedTouchEvent: MOVE, distance = %f", distance);
                // Takes the gesture only when the callback allowed it and the finger moved down
                // more than the slop, either since lastY or since the down. Example: with a slop
                // of 24 and downY 100, a move to 130 intercepts and lastY becomes 130, so
                // onTouchEvent starts scrolling from zero there.
                if (lastInterceptState && (distance > touchSlop || y - downY > touchSlop)) {
                    lastY = y;
                    return true;
                }
                // Because lastY is refreshed on each small move, a slow drag never passes the slop
                // against lastY; the downY test is what catches it.
                recordState(y);
                break;

            case MotionEvent.ACTION_DOWN:
                downY = y;
                recordState(y);
                break;
            default:
                break;
        }
        intercepted = super.onInterceptTouchEvent(ev);
        return intercepted;
    }

    private void recordState(float lastY) {
        this.lastY = lastY;
        lastInterceptState = ListenerUtils.apply(callback, NestedScrollCallback::canIntercept);
        Logger.log("NestedScrollFrameLayout", "recordState: mLastY = %f, mLastInterceptState = %b", this.lastY, lastInterceptState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.log("NestedScrollFrameLayout", "onTouchEvent: action = %d, y = %f", ev.getAction(), ev.getRawY());
        // The tracker gathers every move it receives here so the release velocity reflects the
        // drag.
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getRawY() - lastY;
                // Negative scrollY shifts the content down, and min(0, ...) stops it from going
                // above its resting place. Example: finger 80 px below lastY gives scrollTo(x,
                // -80); 20 px above gives 0.
                scrollTo(getScrollX(), Math.min(0, (int) -distance));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With units of 1000 the velocity is in pixels per second; a positive value means
                // the finger was moving down.
                velocityTracker.computeCurrentVelocity(1000);
                float yVel = velocityTracker.getYVelocity();
                Logger.log("NestedScrollFrameLayout", "onTouchEvent: yVelocity = %f", yVel);
                // a fast downward fling or a drag past half the height slides the view out, otherwise it snaps back
                expanded = yVel > 1000.0f || -getScrollY() > getHeight() * 0.5f;
                // Example: height 600 and scrollY -320 give 320 > 300, so the view slides out even
                // at zero velocity. The lock holds until onAnimationEnd.
                touchLocked = true;
                ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollY", expanded ? -getHeight() : 0).setDuration(100);
                animator.addListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        touchLocked = false;

                        // Only a slide-out notifies the callback; a snap back reports nothing.
                        if (expanded) {
                            ListenerUtils.accept(callback, NestedScrollCallback::onCollapse);
                        }
                    }
                });
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
                break;
        }
        // Always claiming the event keeps the rest of the gesture coming here even when no drag is
        // in progress.
        return true;
    }

    /**
     * canIntercept is asked on each down and each move the layout does not take; onCollapse is
     * called after the slide-out animation ends.
     */
    public interface NestedScrollCallback {
        boolean canIntercept();

        void onCollapse();
    }
}
