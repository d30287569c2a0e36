/*
 * Adds spacing around the cells of a RecyclerView laid out by a GridLayoutManager; other layout
 * managers get no offsets. Each item's cross-axis gap is split between its two sides according to
 * its column, and every item past the first line gets a leading gap along the scroll axis.
 */
package com.tencent.qqlive.share.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int rowSpacing;


    public GridSpacingDecoration(int spacing, int rowSpacing){
        this.spacing = spacing;
        this.rowSpacing = rowSpacing;
    }


    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();

        if(!(manager instanceof GridLayoutManager)){
            return ;
        }

        int position =  parent.getChildAdapterPosition(view);
        GridLayoutManager gLManager = (GridLayoutManager)manager;
        int count = gLManager.getSpanCount();
        // Splits the gap by column, multiplying before dividing to limit integer rounding. With 3
        // spans and spacing 30, columns 0, 1 and 2 get 0/20, 10/10 and 20/0, so neighbours always
        // sum to 30 and the outer edges get nothing.
        int offset1 = (position % count) * spacing/count;
        int offset2 = (count - 1 - (position % count)) * spacing/count;
        if (gLManager.getOrientation() == OrientationHelper.HORIZONTAL){
            // A position at or past the span count means the item is beyond the first line.
            // Horizontal grids use spacing here rather than rowSpacing.
            if(position >= count){
                outRect.left = spacing;
            }
            outRect.top = offset1;
            outRect.bottom = offset2;
        }else {
            if(position >= count) {
                outRect.top = rowSpacing;
            }
            outRect.left = offset1;
            outRect.right = offset2;
        }
    }
}
