package com.tencent.firevideo.modules.view.permute;

/**
 * Grids of the motion boards. The main view takes a 2 by 2 cell at the left (at the right when
 * reversed) and the others take the single cells around it in order: three views fill 3 columns
 * by 2 rows, six views 3 columns by 3 rows. Any other count is one row of single cells.
 */
public class PermuteParamsFactory {

    public static PermuteParams create(int viewCount, boolean reversed) {
        int columns;
        int rows;
        GridCell[] smallCells;
        if (viewCount == 3) {
            columns = 3;
            rows = 2;
            smallCells = new GridCell[]{new GridCell(2, 0, 1, 1), new GridCell(2, 1, 1, 1)};
        } else if (viewCount == 6) {
            columns = 3;
            rows = 3;
            smallCells = new GridCell[]{new GridCell(2, 0, 1, 1), new GridCell(2, 1, 1, 1),
                    new GridCell(0, 2, 1, 1), new GridCell(1, 2, 1, 1), new GridCell(2, 2, 1, 1)};
        } else {
            return singleRow(Math.max(viewCount, 1));
        }
        GridCell mainCell = new GridCell(0, 0, 2, 2);
        GridCell[][] cells = new GridCell[viewCount][viewCount];
        for (int main = 0; main < viewCount; main++) {
            int next = 0;
            for (int sub = 0; sub < viewCount; sub++) {
                GridCell cell = sub == main ? mainCell : smallCells[next++];
                cells[main][sub] = reversed ? mirror(cell, columns) : cell;
            }
        }
        return new PermuteParams(columns, rows, new GridHolder(cells));
    }

    private static PermuteParams singleRow(int viewCount) {
        GridCell[][] cells = new GridCell[viewCount][viewCount];
        for (int main = 0; main < viewCount; main++) {
            for (int sub = 0; sub < viewCount; sub++) {
                cells[main][sub] = new GridCell(sub, 0, 1, 1);
            }
        }
        return new PermuteParams(viewCount, 1, new GridHolder(cells));
    }

    private static GridCell mirror(GridCell cell, int columns) {
        return new GridCell(columns - cell.column - cell.columnSpan, cell.row, cell.columnSpan, cell.rowSpan);
    }
}
