/*
 * Gives every RecyclerView item except the final adapter item a fixed right gap, so spacing
 * appears only between items.
 */
package com.tencent.firevideo.common.component.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RightSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public RightSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With 4 items the limit is 2, so positions 0–2 get the right gap and position 3 gets
        // none.
        int secondToLastPosition = parent.getAdapter().getItemCount() - 2;
        if (parent.getChildAdapterPosition(view) <= secondToLastPosition) {
            outRect.right = spacing;
        }
    }
}
