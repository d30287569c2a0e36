/*
 * Four-column grid list. Both constructors install a GridLayoutManager with 4 spans and a
 * decoration that shares one spacing dimension between neighbouring cells. The decoration works
 * out a child's column only from its adapter position modulo the span count, which matches the
 * layout only while every item takes a single span.
 */
package com.tencent.firevideo.modules.publish.sticker.stickerlist;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.qqlive.recyclerview.ONARecyclerView;

/**
 * 贴纸网格RecyclerView
 * @see StickerListRecyclerView
 * @see BaseStickerListRecyclerView
 */
public class StickerDataGridRecycleView extends ONARecyclerView {

    public StickerDataGridRecycleView(Context context) {
        super(context);
        initGrid();
    }

    public StickerDataGridRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGrid();
    }

    private void initGrid() {
        setGridLayoutManager(new GridLayoutManager(getContext(), 4));
        // includeEdge is false, so cells get gaps between each other but no outer margin at the
        // left, right or top.
        addItemDecoration(new GridSpacingItemDecoration(4, ResourceUtils.getDimensionPixelSize(R.dimen.cb), false));
    }

    /**
     * 装饰类，设置item的间距
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Worked example with spanCount 4 and spacing 8, edge excluded: columns 0 to 3 get
            // left 0, 2, 4, 6 and right 6, 4, 2, 0, so each pair of neighbours adds up to 8 and
            // every cell loses the same 6 px of width.
            int column = position % spanCount;

            if (includeEdge) {
                // With edges included, column 0 gets left 8, right 2 and column 3 gets left 2,
                // right 8 for spacing 8, so the outer margins match the inner gaps.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets a top margin, while every row gets a bottom one, so rows
                // are separated exactly once.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Without edges the first row stays flush with the top, and each later row gets
                // spacing above it.
                if (position>=spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
