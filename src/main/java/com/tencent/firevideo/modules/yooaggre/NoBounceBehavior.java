/*
 * An AppBarLayout behavior that stops nested scrolling from moving the app bar once the user
 * touches the screen during a fling. onNestedPreScroll marks that a fling has started when it sees
 * a non-touch scroll. interceptTouch turns that mark into a block, and both nested-scroll
 * callbacks then skip the parent's handling. onStopNestedScroll clears both flags, so the next
 * gesture starts unblocked.
 */
package com.tencent.firevideo.modules.yooaggre;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NoBounceBehavior extends AppBarLayout.Behavior {

    /**
     * Set only when a touch arrives after a fling has started. While it is true, the app bar
     * ignores nested scroll deltas.
     */
    private boolean blockBounce;
    private boolean flingStarted;

    public NoBounceBehavior() {
        super();
    }

    public NoBounceBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return interceptTouch(parent, child, ev);
    }

    public boolean interceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // 惯性滑动过程中被触摸时, 停止后续的嵌套滚动
        if (flingStarted) {
            blockBounce = true;
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed, int type) {
        // TYPE_NON_TOUCH scrolls come from inertial scrolling, so the first one marks the fling as
        // started.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flingStarted = true;
        }
        if (!blockBounce) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                               View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        if (!blockBounce) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                   View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Resetting both flags on every stop means a block lasts only until the current nested
        // scroll ends.
        flingStarted = false;
        blockBounce = false;
    }
}
