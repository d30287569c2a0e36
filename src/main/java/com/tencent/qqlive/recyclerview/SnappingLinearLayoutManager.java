/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item at the start of the
 * viewport. Each smoothScrollToPosition call builds a fresh inner scroller, which asks the outer
 * manager for the direction to move.
 */
package com.tencent.qqlive.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller per call, since a smooth scroller targets a single position for one run.
        RecyclerView.SmoothScroller smoothScroller = new SnappingSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SnappingSmoothScroller extends LinearSmoothScroller {

        public SnappingSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The vector's sign, taken from the outer manager's layout, tells the scroller which
            // way to move toward a position not yet laid out.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Snapping to the start also when scrolling backwards, where the default would align
            // the target's bottom edge with the list's bottom.
            return SNAP_TO_START;
        }
    }
}
