/*
 * Item callback bound to one list position. Plain jump requests go through JumpToBottomPageHelper
 * with this listener, and requests carrying the full-screen flag go to the owning TopicListModel
 * along with the stored position.
 */
package com.tencent.firevideo.modules.topic;

import android.view.View;

import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageHelper;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;

/**
 * 打开选集回调
 */

final class TopicItemListener implements JumpToBottomPageListener {
    private final TopicListModel outer;
    /**
     * Fixed when the item is bound. onBindInnerViewHolder creates a new listener on each bind, so
     * a rebound view gets its current position.
     */
    private final int position;

    TopicItemListener(TopicListModel outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onJumpToBottomPage(View v, boolean fromView, BoardWithReport boardWithReport, long vipId, String tvNum) {
        JumpToBottomPageHelper.jumpToBottomPage(this, v, fromView, boardWithReport, vipId, tvNum);
    }

    @Override
    public void onJumpToBottomPageWithFlag(View v, boolean fromView, BoardWithReport boardWithReport, long vipId, String tvNum, boolean isNeedAutoFullScreenPlay) {
        outer.openBoardFromList(position, v, fromView, boardWithReport, vipId, tvNum, isNeedAutoFullScreenPlay);
    }
}
