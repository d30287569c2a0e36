/*
 * A list whose width comes from how many fixed-width, overlapping children it should show rather
 * than from its content. The width is count × childWidth − overlap × (count − 1), capped by a
 * maximum set through setMaxCount. The height spec passes through from the parent.
 * setCurrentChildCount triggers a re-measure.
 */
package com.tencent.firevideo.channel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

public class FixedSizeRecyclerView extends RecyclerView {

    private int childWidth;
    private int overlapSize;
    /**
     * Zero until setMaxCount runs, and the cap then forces a measured width of zero.
     */
    private int maxWidth;
    private int currentChildCount;

    public FixedSizeRecyclerView(Context context) {
        super(context);
        childWidth = ViewUtils.getDimension(R.dimen.et);
        overlapSize = ViewUtils.getDimension(R.dimen.d3);
    }

    public FixedSizeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        childWidth = ViewUtils.getDimension(R.dimen.et);
        overlapSize = ViewUtils.getDimension(R.dimen.d3);
    }

    public FixedSizeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        childWidth = ViewUtils.getDimension(R.dimen.et);
        overlapSize = ViewUtils.getDimension(R.dimen.d3);
    }

    public void setChildWidth(int width) {
        childWidth = width;
    }

    public void setOverLapSize(int size) {
        overlapSize = size;
    }

    public void setMaxCount(int maxCount) {
        // Uses the child width and overlap current at this call, e.g. width 40, overlap 10 and max
        // 3 give 120 − 20 = 100.
        maxWidth = childWidth * maxCount - overlapSize * (maxCount - 1);
    }

    public void setCurrentChildCount(int count) {
        currentChildCount = count;
        // Width depends only on the stored count, so a new layout pass is needed for it to take
        // effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // For example, two children of width 40 with overlap 10 measure 80 − 10 = 70; a count of 0
        // gives +overlapSize before the cap.
        int width = currentChildCount * childWidth - overlapSize * (currentChildCount - 1);
        width = Math.min(width, maxWidth);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
    }
}
