/*
 * Puts a fixed gap before every item of a LinearLayoutManager list except the first. The gap goes
 * on the left for horizontal lists and on top for vertical ones, and any other layout manager gets
 * no offsets.
 */
package com.tencent.qqlive.share.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;


    public LinearSpacingDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();

        if(!(manager instanceof LinearLayoutManager)){
            return ;
        }

        // Position 0 and -1, a view with no adapter position, are both skipped, so gaps sit only
        // between items and never before the first one.
        if(parent.getChildAdapterPosition(view) > 0){
            if (((LinearLayoutManager) manager).getOrientation() == OrientationHelper.HORIZONTAL){
                outRect.left = spacing;
            }else {
                outRect.top = spacing;
            }
        }
    }
}
