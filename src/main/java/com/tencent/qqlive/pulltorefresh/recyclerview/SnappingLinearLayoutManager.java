/*
 * Linear layout manager whose smoothScrollToPosition stops with the target item aligned to the
 * start edge rather than the nearest edge. Each call creates a new scroller, which uses the
 * manager's own direction computation.
 */
package com.tencent.qqlive.pulltorefresh.recyclerview;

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
    public void smoothScrollToPosition(RecyclerView recyclerView,
            RecyclerView.State state, int position) {

        SnappingScroller smoothScroller = new SnappingScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SnappingScroller extends LinearSmoothScroller {


        public SnappingScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }


        @Override
        protected int getVerticalSnapPreference() {
            // Aligns the target's top with the list's top whether the target lies above or below
            // the viewport.
            return SNAP_TO_START;
        } 

    }
}
