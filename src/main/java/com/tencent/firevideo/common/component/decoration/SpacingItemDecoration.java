/*
 * Spaces a horizontal or vertical RecyclerView list. The outer edge of the first item and of the
 * last item gets its own gap, and innerSpacing goes on both facing sides of neighbouring items, so
 * two adjacent items end up twice innerSpacing apart. Offsets come from whatever setOffsets last
 * stored and are all 0 until it is called. The item count comes from the adapter passed in, not
 * from the RecyclerView.
 */
package com.tencent.firevideo.common.component.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.Adapter adapter;
    private int innerSpacing = 0;
    private int firstSpacing = 0;
    private int topSpacing = 0;
    private int bottomSpacing = 0;
    private boolean horizontal = true; //默认为水平方向

    public SpacingItemDecoration(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public SpacingItemDecoration(RecyclerView.Adapter adapter, boolean isHorizontal) {
        this(adapter);
        horizontal = isHorizontal;
    }

    /**
     * 设置各item中的偏移
     */
    public void setOffsets(int innerSpacing, int firstSpacing, int topSpacing, int bottomSpacing) {
        this.innerSpacing = innerSpacing;
        this.firstSpacing = firstSpacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position yields -1. That fails both earlier tests and falls to
        // the last-item branch.
        int position = parent.getChildAdapterPosition(view);
        if (horizontal) { //水平
            if (position == 0) {
                outRect.left = firstSpacing;
                outRect.right = innerSpacing;
            } else if (position > 0 && adapter != null && position < adapter.getItemCount() - 1) {
                outRect.left = innerSpacing;
                outRect.right = innerSpacing;
            } else {
                outRect.left = innerSpacing;
                outRect.right = firstSpacing;
            }

            // In horizontal mode each item gets the same top and bottom gap.
            outRect.top = topSpacing;
            outRect.bottom = bottomSpacing;
        } else { //上下
            if (position == 0) {
                outRect.top = topSpacing;
                outRect.bottom = innerSpacing;
            } else if (position > 0 && adapter != null && position < adapter.getItemCount() - 1) {
                outRect.top = innerSpacing;
                outRect.bottom = innerSpacing;
            } else {
                outRect.top = innerSpacing;
                outRect.bottom = bottomSpacing;
            }

            // In vertical mode firstSpacing serves as both side margins of every item.
            outRect.left = firstSpacing;
            outRect.right = firstSpacing;
        }
    }
}
