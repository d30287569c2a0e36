/*
 * Gives each content item the same spacing on all four sides. When the list is an ONARecyclerView,
 * header and footer rows get no spacing; any other RecyclerView gets the spacing on every item.
 * Because each item is padded on both sides, neighbours end up twice the spacing apart: with
 * horizontalSpacing 8 there is 16 px between two items and 8 px at each edge.
 */
package com.tencent.firevideo.modules.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class ContentSpacingDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;

    public ContentSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header and footer rows keep the zero offsets that RecyclerView passes in, so they sit
        // flush.
        if (!isInnerItem(parent, view)) {
            return;
        }
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;
    }

    private boolean isInnerItem(RecyclerView parent, View view) {
        if (parent instanceof ONARecyclerView) {
            ONARecyclerView onaRecyclerView = (ONARecyclerView) parent;
            int adapterPosition = onaRecyclerView.getChildAdapterPosition(view);
            // Content occupies positions [headerCount, count - footerCount). Example: with 1
            // header, 2 footers and a count of 10, positions 1 to 7 get spacing, while positions
            // 0, 8 and 9 do not.
            return adapterPosition >= onaRecyclerView.getHeaderViewsCount() &&
                    adapterPosition < (onaRecyclerView.getCount() - onaRecyclerView.getFooterViewsCount());
        } else {
            return true;
        }
    }
}
