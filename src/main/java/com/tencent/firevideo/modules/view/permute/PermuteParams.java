/*
 * Bundles a view count, the value PermuteMeasurer uses as grid row count, and the cell grid.
 */
package com.tencent.firevideo.modules.view.permute;

public class PermuteParams {
    public int count;
    public int gap;
    public GridHolder cellGrid;

    public PermuteParams(int count, int gap, GridHolder cellGrid) {
        this.count = count;
        this.gap = gap;
        this.cellGrid = cellGrid;
    }
}
