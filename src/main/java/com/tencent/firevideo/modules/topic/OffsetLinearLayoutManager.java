/*
 * Records the height of each laid-out child by adapter position after every layout pass, then
 * reports the vertical scroll offset. The offset is the sum of the recorded heights above the
 * first visible item plus how far that item's top sits above the list's top. Positions that were
 * never laid out count as zero, so the offset can be too small until those items have been seen.
 */
package com.tencent.firevideo.modules.topic;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

/**
 * 解决因item尺寸不同,导致recyclerView scrollOffset偏移量不正确问题
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {
    private SparseIntArray itemHeights = new SparseIntArray();

    OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int count = getChildCount();
        int firstPosition = findFirstVisibleItemPosition();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Converts the child index to an adapter position by adding the first visible
            // position. Later layouts overwrite the entries for the positions they lay out.
            itemHeights.put(i + firstPosition, child.getHeight());
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }

        int firstVisibleItemPosition = findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return 0;
        }
        // scrolled height of first visible item
        View firstVisibleItem = findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleItem == null) {
            return 0;
        }
        // getY is negative once the item's top has scrolled above the parent. Negating it gives
        // the hidden part: a getY of -30 adds 30.
        int scrolledY = -(int) firstVisibleItem.getY();
        // add height of invisible items before first visible item
        for (int i = 0; i < firstVisibleItemPosition; i++) {
            scrolledY += itemHeights.get(i, 0);
        }
        return scrolledY;
    }
}
