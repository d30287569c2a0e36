/*
 * Static fallbacks that take a TransitionHost, and each one ignores the host. Their values match
 * what SharedElementReenterManager treats as "nothing to do": NO_POSITION keeps the index from the
 * result extras, and a null list makes restoreReenter return before scrolling.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition.shared;

import android.support.v7.widget.RecyclerView;

import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Default host helpers: no position found, no recycler view, zero offset. setScrollOffset
 * and onEnterSharedElementsEnd do nothing.
 */
public abstract class TransitionUtils {

    public static void setScrollOffset(SharedElementReenterManager.TransitionHost host, int scrollOffset) {
    }

    public static int findTransitionPosition(final SharedElementReenterManager.TransitionHost host,
                                             final String transitionName) {
        return RecyclerView.NO_POSITION;
    }

    public static PullToRefreshRecyclerView getTransitionRecyclerView(SharedElementReenterManager.TransitionHost host) {
        return null;
    }

    public static void onEnterSharedElementsEnd(SharedElementReenterManager.TransitionHost host, int position) {
    }

    public static int getScrollOffset(SharedElementReenterManager.TransitionHost host) {
        return 0;
    }
}
