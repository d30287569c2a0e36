/*
 * AppBarLayout behavior that stops leftover non-touch scrolling when a nested pre-scroll arrives.
 * It creates its own OverScroller and, by reflection, sets it into a field named mScroller two
 * superclasses up, so it holds the scroller the inherited code reads from that field. On each
 * non-touch pre-scroll it aborts that scroller if it is still running. When the bar's offset is
 * zero, it also stops the target's nested scroll before the default handling runs.
 */
package com.tencent.firevideo.common.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixBounceV26Behavior extends AppBarLayout.Behavior {

    private OverScroller scroller;

    public FixBounceV26Behavior() {
        super();
    }

    public FixBounceV26Behavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        if (scroller == null) {
            scroller = new OverScroller(context);
            try {
                // getClass() is the runtime class, so this lookup reaches the grandparent only
                // when the behavior is not subclassed. If the field is missing or inaccessible,
                // the exception is swallowed and the local scroller stays unlinked.
                Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(this, scroller);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // The no-argument constructor skips setup, so the scroller is created here on first use;
        // the null check makes every later call a no-op.
        initScroller(coordinatorLayout.getContext());
        // Only non-touch scrolls are intercepted; touch-driven pre-scrolls go straight to the
        // default handling.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            if (scroller.computeScrollOffset())
                scroller.abortAnimation();
            // With the bar's offset at zero, the target's non-touch nested scroll is stopped, so
            // it does not keep feeding movement into the bar.
            if (getTopAndBottomOffset() == 0)
                ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
