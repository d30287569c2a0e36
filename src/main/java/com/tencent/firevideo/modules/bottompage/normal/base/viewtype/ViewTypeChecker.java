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

    /**
     * Shared-model key 2 is the user-collection model (keys count the model types from 1, as
     * VideoFlowFragment's 1 is the channel data); that page opens as one fragment, without pager.
     */
    public static boolean isTypeTwo(int sharedModelKey) {
        return sharedModelKey == 2;
    }
}
