/*
 * Gives RecyclerView items a fixed left gap as RecyclerView collects item offsets.
 */
package com.tencent.firevideo.common.component.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LeftSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public LeftSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int lastItemAdapterPosition = parent.getAdapter().getItemCount() - 1;
        // A bound item's adapter position never exceeds the last index, and a view with no
        // position (-1) also passes, so in practice each item gets the gap.
        if (parent.getChildAdapterPosition(view) <= lastItemAdapterPosition) {
            outRect.left = spacing;
        }
    }
}
