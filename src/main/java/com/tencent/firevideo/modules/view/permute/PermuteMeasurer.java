/*
 * Turns measure specs into a grid size and a cell edge, and whenever that size or the reversed
 * flag changes, builds a GridPermutation and pushes it to the StateListener. The grid description
 * comes from PermuteParamsFactory for the current child count and reversed flag. It is rebuilt at
 * construction and on each reversal change. Between calls it keeps the last measured specs, the
 * derived cell edge and a dirty flag. These decide whether a measure pass must produce a new
 * permutation.
 */
package com.tencent.firevideo.modules.view.permute;

import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.firevideo.modules.view.permute2.PermutationStateProvider;
import com.tencent.firevideo.modules.view.permute2.PermuteTarget;

public class PermuteMeasurer {

    private PermuteTarget provider;
    private boolean reversed = false;
    private PermuteParams state;
    private int gap;
    private StateListener listener;
    /**
     * Last reported specs, stored as encoded MeasureSpec values rather than raw pixels; compared
     * by sizeChanged.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Cell edge in pixels from the latest measure; -1 until the first measure, and 0 when neither
     * spec is bounded.
     */
    private int cellCount = -1;
    /**
     * Forces the next measure to dispatch a new permutation even if the size is unchanged, as
     * after a reversal.
     */
    private boolean dirty = false;
    private PermutationStateProvider currentState;

    public PermuteMeasurer(@NonNull PermuteTarget provider, int gap) {
        this.provider = provider;
        this.gap = gap;
        updatePermutation();
    }

    /**
     * Acts only on a real change: rebuilds the params, marks dirty and requests layout, so the
     * following measure dispatches a permutation for the new order.
     */
    public void setReversed(boolean reversed) {
        if (this.reversed != reversed) {
            this.reversed = reversed;
            dirty = true;
            updatePermutation();
            provider.requestLayout();
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    private void updatePermutation() {
        state = PermuteParamsFactory.create(provider.getChildCount(), reversed);
    }

    @NonNull
    public MeasuredSize measure(int wSpec, int hSpec) {
        final int hPadding = provider.getPaddingLeft() + provider.getPaddingRight();
        final int vPadding = provider.getPaddingTop() + provider.getPaddingBottom();

        int width = View.MeasureSpec.getSize(wSpec) - hPadding;
        int wMode = View.MeasureSpec.getMode(wSpec);

        int height = View.MeasureSpec.getSize(hSpec) - vPadding;
        int hMode = View.MeasureSpec.getMode(hSpec);

        int gridHeight = 0;
        int gridWidth = 0;

        // state.gap is used below as the number of cell rows, and count as the number of columns.
        int containingRect = state.gap;
        int count = state.count;
        int cellsCount = 0;

        // This is the pixel spacing between cells, the same value later passed to GridPermutation.
        int cellEdge = gap;

        // cell size comes from whichever dimension is constrained; the other one is derived from it
        if (wMode == android.view.View.MeasureSpec.EXACTLY
                || wMode == android.view.View.MeasureSpec.AT_MOST) {
            // Width bounded: edge = (320 - 10 * 2) / 3 = 100 for width 320, gap 10 and count 3.
            // With 2 rows, gridHeight = 100 * 2 + 10 = 210, and padding is added back to both
            // sides.
            cellsCount = (width - cellEdge * (count - 1)) / count;
            gridHeight = cellsCount * containingRect + cellEdge * (containingRect - 1);
            height = gridHeight + vPadding;
            width += hPadding;
        } else if (hMode == android.view.View.MeasureSpec.EXACTLY
                || hMode == android.view.View.MeasureSpec.AT_MOST) {
            // Only the height is bounded, so the edge comes from the row count and the width is
            // derived. If both specs are UNSPECIFIED, neither branch runs: the edge stays 0 and
            // the padding-stripped sizes are used as they are.
            cellsCount = (height - cellEdge * (containingRect - 1)) / containingRect;
            gridWidth = cellsCount * count + cellEdge * (count - 1);
            width = gridWidth + hPadding;
            height += vPadding;
        }

        // Must be set before createState below, which reads it as the cell length.
        cellCount = cellsCount;

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        // Only a new size or a pending reversal builds a permutation; repeated measures at the
        // same size reuse the current one.
        if (dirty || sizeChanged(measuredWidth, measuredHeight)) {
            dirty = false;
            this.measuredWidth = measuredWidth;
            this.measuredHeight = measuredHeight;

            PermutationStateProvider state = createState();
            dispatchState(state);
        }

        return new MeasuredSize(measuredWidth, measuredHeight);
    }

    private PermutationStateProvider createState() {
        int childCount = provider.getChildCount();
        // Uses the current child count and the params chosen by the last updatePermutation.
        return new GridPermutation(childCount, gap, cellCount, state);
    }

    private boolean sizeChanged(int width, int height) {
        return width != measuredWidth || height != measuredHeight;
    }

    private void dispatchState(PermutationStateProvider state) {
        // Compares by reference, so only a different provider object reaches the listener.
        if (currentState != state) {
            currentState = state;
            notifyListener(state);
        }
    }

    private void notifyListener(PermutationStateProvider state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public interface StateListener {
        void onStateChanged(PermutationStateProvider state);
    }

    public static class MeasuredSize {
        public final int width;
        public final int height;

        public MeasuredSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
