/*
 * Precomputes a pixel rectangle for every pair of permutation state and view, then exposes each
 * state as a PermutationState that looks its views up in that table. All the work happens in the
 * constructor; getPermutationState only indexes the prepared array. The cell grid must hold at
 * least count rows of count cells each, since both loops run to count.
 */
package com.tencent.firevideo.modules.view.permute;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.view.permute2.PermutationState;
import com.tencent.firevideo.modules.view.permute2.PermutationStateProvider;
import com.tencent.firevideo.modules.view.permute2.ViewState;

public class GridPermutation extends PermutationStateProvider {

    private final PermutationState[] permutes;

    public GridPermutation(int count, int gap, int cellLength, @NonNull PermuteParams state) {
        // One grid unit is a cell plus the gap after it; a span's size drops its final gap.
        // Example: cellLength 100, gap 10, columnSpan 2 gives 2 * 110 - 10 = 210 px.
        int length = cellLength + gap;
        ViewState[][] permuteStates = new ViewState[count][count];
        for (int main = 0; main < count; main++) {
            for (int sub = 0; sub < count; sub++) {
                GridCell cell = state.cellGrid.cells[main][sub];
                ViewState rect = new ViewState(cell.column * length, cell.row * length,
                        cell.columnSpan * length - gap, cell.rowSpan * length - gap);
                LogUtils.logDebugFormat("InsPermutationStateProv","main: %d, index: %d, state = %s", main, sub, rect.toString());
                permuteStates[main][sub] = rect;
            }
        }
        permutes = new PermutationState[count];
        for (int i = 0; i < count; i++) {
            // A per-iteration final copy, so each anonymous state reads its own row of the table
            // rather than the loop variable.
            final int mainIndex = i;
            permutes[i] = new PermutationState() {
                @Override
                public ViewState getViewState(int index) {
                    return permuteStates[mainIndex][index];
                }
            };
        }
    }

    @Override
    public PermutationState getPermutationState(int position) {
        // position must lie in [0, count); nothing here checks the bound.
        return permutes[position];
    }
}
