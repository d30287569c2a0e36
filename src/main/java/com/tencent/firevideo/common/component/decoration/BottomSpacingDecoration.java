/*
 * Gives RecyclerView items a fixed bottom gap as RecyclerView collects item offsets, optionally
 * leaving the final adapter item without one.
 */
package com.tencent.firevideo.common.component.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean skipLast;

    public BottomSpacingDecoration(int spacing, boolean skipLast) {
        this.spacing = spacing;
        this.skipLast = skipLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int lastItemAdapterPosition = parent.getAdapter().getItemCount() - 1;
        // With skipLast and 5 items the boundary is 3, so positions 0–3 get the gap and position 4
        // gets none; without it every position up to 4 gets it, and a view with no adapter
        // position (-1) passes either way.
        int boundaryPosition = skipLast ? parent.getAdapter().getItemCount() - 2 : lastItemAdapterPosition;
        if (parent.getChildAdapterPosition(view) <= boundaryPosition) {
            outRect.bottom = spacing;
        }
    }
}
