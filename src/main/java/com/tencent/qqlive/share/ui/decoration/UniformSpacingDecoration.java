/*
 * Gives every item the full spacing on its left and right and half of it on the top and bottom,
 * whatever the layout manager. Two stacked items end up spacing apart (14 for spacing 15, since
 * 15/2 rounds down), while side-by-side items end up 2 × spacing apart.
 */
package com.tencent.qqlive.share.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;


    public UniformSpacingDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing/2;
        outRect.top = spacing/2;
    }
}
