/*
 * Bottom page fragment for the cinema flow. It supplies a CinemaPagerAdapter and a fixed page tag
 * and page id. getCurrentIndex maps the playing position through the adapter. onPageReset
 * broadcasts the playing position on the event bus.
 */
package com.tencent.firevideo.modules.bottompage.normal.cinema;

import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.VideoBottomPageRecycler;
import com.tencent.firevideo.modules.bottompage.normal.base.fragment.BaseVideoBottomPageFragment;
import com.tencent.firevideo.modules.bottompage.normal.base.state.PositionRange;

public class CinemaBottomPageFragment extends BaseVideoBottomPageFragment {

    @Override
    protected VideoBottomPageRecycler createAdapter() {
        return new CinemaPagerAdapter(getContext(), dataKey, sharedModelKey, hasSharedModel(),
                                      userId, activityId, isShowDislike);
    }

    public int getCurrentIndex() {
        // With an adapter, the playing position is resolved through the transition manager. Before
        // the adapter exists it falls back to destinationPosition.
        return (pageAdapter != null) ? ((CinemaPagerAdapter) pageAdapter).computeIndex(activityId,
                                                                                       playingPosition, sharedModelKey)
                : destinationPosition;
    }

    @Override
    protected void onPageReset() {
        // Posts a PositionRange built from the playing position and activityId to event bus
        // subscribers.
        EventBus.post(new PositionRange(playingPosition, activityId));
    }

    @Override
    protected boolean isSeriesPopupEnabled() {
        // The series popup is turned off for this page.
        return false;
    }

    @Override
    protected String getPageTag() {
        return "page_videoplay_old";
    }

    @Override
    public String getPageId() {
        return "10005001";
    }
}
