/*
 * Routes a popup item's jump-to-bottom-page calls back to the SeriesPopupSingleAdapter that bound
 * it. The item's list position is added so the adapter opens the board for that item.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.adapter;

import android.view.View;

import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;

final class SeriesItemCallback implements JumpToBottomPageListener{

    /** 父适配器 */
    private final SeriesPopupSingleAdapter adapter;
    /** 位置 */
    private final int position;

    SeriesItemCallback(SeriesPopupSingleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onJumpToBottomPage(View itemView, boolean isVisible, BoardWithReport clickAction, long shareUI,
                                   String posterId) {
        // A plain jump is handled as the flagged variant with hasTips set to false.
        onJumpToBottomPageWithFlag(itemView, isVisible, clickAction, shareUI, posterId, false);
    }

    @Override
    public void onJumpToBottomPageWithFlag(View itemView, boolean isVisible, BoardWithReport clickAction, long shareUI,
                                           String posterId, boolean hasTips) {
        // The stored position replaces any position context from the view, so the adapter reports
        // the row this callback was created for.
        adapter.bindItemExposure(position, itemView, isVisible, clickAction, shareUI, posterId, hasTips);
    }
}
