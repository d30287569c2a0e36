package com.tencent.firevideo.modules.view.permute;

/**
 * A view's place in the grid: its first column and row and how many of each it spans.
 */
public class GridCell {
    public final int column;
    public final int row;
    public final int columnSpan;
    public final int rowSpan;

    public GridCell(int column, int row, int columnSpan, int rowSpan) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }
}
