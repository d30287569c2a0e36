package com.tencent.firevideo.modules.bottompage.normal.base.viewtype;

public class ViewTypeChecker {
    /**
     * Must list exactly the view types that ItemHolderConverter.toBoardHolder unwraps.
     */
    public static boolean isBoardViewType(int viewType) {
        return viewType == 2503 || viewType == 2502
                || viewType == 2521 || viewType == 2534
                || viewType == 2517 || viewType == 2506;
    }
}
