/*
 * Sums scroll deltas from a RecyclerView and clears them when scrolling goes idle, so getScrollY
 * describes only the scroll now in progress.
 */
package com.tencent.qqlive.pulltorefresh.recyclerview;

import android.support.v7.widget.RecyclerView;

public class ScrollOffsetTracker extends RecyclerView.OnScrollListener {
    private int totalDx;
    private int totalDy;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        totalDx += dx;
        totalDy += dy;
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling keep accumulating, so a fling after a drag adds to the same
        // totals.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            resetOffsets();
        }
    }

    public int getScrollY() {
        return getScrollOffset(false);
    }

    // 无累计滚动时返回0，否则按纵向累计值返回：大于0为-1，其余为1
    private int getScrollOffset(boolean isX) {
        int offset = 0;
        if ((isX ? totalDx : totalDy) != 0) {
            offset = totalDy > 0 ? -1 : 1;
        }
        return offset;
    }

    public void resetOffsets() {
        totalDy = 0;
        totalDx = 0;
    }
}
