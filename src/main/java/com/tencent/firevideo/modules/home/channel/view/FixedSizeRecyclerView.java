/*
 * A RecyclerView whose width is forced to fit its current number of overlapping children, capped
 * at a maximum count. For n children the width is childWidth * n minus (n - 1) * overlap, and the
 * height spec passes through unchanged.
 */
package com.tencent.firevideo.modules.home.channel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;

public class FixedSizeRecyclerView extends RecyclerView {
    private int childWidth = AppUiUtils.getDimenPixelSize(R.dimen.e4);
    private int overlapSize = AppUiUtils.getDimenPixelSize(R.dimen.ct);
    private int maxWidth;

    public FixedSizeRecyclerView(Context context) {
        super(context);
    }

    public FixedSizeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedSizeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildWidth(int childWidth) {
        this.childWidth = childWidth;
    }

    public void setOverLapSize(int overLapSize) {
        overlapSize = overLapSize;
    }

    /**
     * Computed once from the current child width and overlap; later calls to those setters do not
     * update it.
     */
    public void setMaxCount(int count) {
        maxWidth = childWidth * count - (count - 1) * overlapSize;
    }

    public void setCurrentChildCount(int count) {
        this.currentChildCount = count;
        requestLayout();
    }

    /**
     * Starts at 0 until setCurrentChildCount is called.
     */
    private int currentChildCount;

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Example: child 40, overlap 10 and count 2 give 70, capped by maxWidth 100 for three
        // children. A count of 0 gives a width equal to the overlap.
        int newWidthSpec = Math.min(childWidth * currentChildCount - (currentChildCount - 1) * overlapSize,
                maxWidth);
        newWidthSpec = MeasureSpec.makeMeasureSpec(newWidthSpec, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, heightSpec);
    }
}
