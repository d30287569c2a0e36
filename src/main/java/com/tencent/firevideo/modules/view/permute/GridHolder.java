/*
 * Holds the two-dimensional GridCell array that GridPermutation reads as cells[state][view].
 */
package com.tencent.firevideo.modules.view.permute;

public class GridHolder {
    public GridCell[][] cells;

    public GridHolder(GridCell[][] cells) {
        this.cells = cells;
    }
}
