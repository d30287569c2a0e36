/*
 * Keeps an app bar's fling from pushing it past its fully expanded or fully collapsed position.
 * When built from layout attributes, it puts its own OverScroller into an ancestor class's
 * scroller field by reflection. onNestedPreScroll can then abort that fling before deciding
 * whether to stop the nested scroll, and it always passes the event on to the parent behavior.
 */
package com.tencent.firevideo.common.global.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * Stops non-touch (fling) nested scrolling once the AppBarLayout is fully expanded or collapsed.
 */
public class FixBounceV26Behavior extends AppBarLayout.Behavior {
    private OverScroller scroller;

    /**
     * With this constructor scroller stays null, and the null check in onNestedPreScroll allows
     * for that.
     */
    public FixBounceV26Behavior() {
    }

    public FixBounceV26Behavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initScroller(context);
    }

    /**
     * Runs at most once per instance. The field is looked up two superclasses above this class,
     * and any reflection failure is swallowed, which leaves the ancestor's own scroller in use.
     */
    private void initScroller(Context context) {
        if (scroller != null) {
            return;
        }
        scroller = new OverScroller(context);
        try {
            // replace the parent's fling scroller with our own so that it can be aborted
            Field scrollerField = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx,
                                  int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            if (scroller != null && scroller.computeScrollOffset()) {
                scroller.abortAnimation();
            }
            // already fully open/close
            int currOffset = getTopAndBottomOffset();
            // An offset of 0 means fully expanded and -totalScrollRange means fully collapsed. For
            // example, with a range of 300, an offset of -300 and dy of 12, the second test holds
            // and the fling is stopped on the target.
            if ((dy < 0 && currOffset == 0) || (dy > 0 && currOffset == -child.getTotalScrollRange())) {
                // reject nested pre scroll
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
