/*
 * Links a list row's jump-to-bottom-page requests to its adapter and to the position captured when
 * the row was bound.
 */
package com.tencent.firevideo.common.component.adapter;

import android.view.View;

import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageHelper;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;

final class InnerActionListener implements JumpToBottomPageListener {

    private final BaseOnaListAdapter adapter;
    private final int position;

    InnerActionListener(BaseOnaListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onJumpToBottomPage(View anchorView, boolean startPage, BoardWithReport withReportSource, long boardId, String dataKey) {
        // Hands off to the shared helper together with this listener rather than opening the page
        // directly.
        JumpToBottomPageHelper.jumpToBottomPage(this, anchorView, startPage, withReportSource, boardId, dataKey);
    }

    @Override
    public void onJumpToBottomPageWithFlag(View anchorView, boolean startPage, BoardWithReport withReportSource, long boardId, String dataKey, boolean enterDanmu) {
        // Forwards to the adapter with the captured position; dataKey is passed on as the vid
        // argument.
        adapter.showBottomPage(position, anchorView, startPage, withReportSource, boardId, dataKey, enterDanmu);
    }
}
