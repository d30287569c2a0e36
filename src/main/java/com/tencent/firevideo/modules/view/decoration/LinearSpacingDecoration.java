/*
 * Puts a fixed gap before every item except the first in a list laid out by a LinearLayoutManager.
 * The gap goes on the left for horizontal lists and on top for vertical ones; any other layout
 * manager gets no offsets.
 */
package com.tencent.firevideo.modules.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public LinearSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 首先要有 LayoutManager
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // 第一个不需要间距
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets no gap, and neither does NO_POSITION (-1). Example: with spacing 10 and
        // three items, the top offsets are 0, 10 and 10.
        if (position > 0) {
            if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                outRect.left = spacing;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
