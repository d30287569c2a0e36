/*
 * Shows the series bottom page list and keeps it in step with the series popup through event bus
 * messages. The fragment is registered only between onStart and onStop, so events arrive only
 * while it is started. A tab change swaps the adapter's data model and moves the list to the given
 * position. A playing-position change scrolls smoothly to a neighbouring item and jumps to any
 * other. Positions in both events are counted after the list's header views.
 */
package com.tencent.firevideo.modules.bottompage.normal.series;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.VideoBottomPageRecycler;
import com.tencent.firevideo.modules.bottompage.normal.base.fragment.BaseVideoBottomPageFragment;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesPlayingPositionChangeEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesTabIdAndPositionChangeEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.helper.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

public class SeriesVideoBottomPageFragment extends BaseVideoBottomPageFragment {

    @Override
    protected boolean isSeriesPopupEnabled() {
        return true;
    }

    @Override
    protected VideoBottomPageRecycler createAdapter() {
        return new SeriesBottomPageAdapter(getContext(), dataKey, sharedModelKey, hasSharedModel(),
                userId, activityId, isShowDislike);
    }

    @Override
    protected boolean isBoardValid() {
        // Boards are never valid when the page came from the normal cinema entry, whatever the
        // base class decides.
        return !fromNormalCinema && super.isBoardValid();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void onSeriesTabIdAndPositionChangeEvent(SeriesTabIdAndPositionChangeEvent event) {
        LogUtils.d("SeriesVideoBottomPageFragment", event.toString());
        if (pageAdapter != null) {
            boolean needScroll = true;
            resetRecyclerViewLayout();
            pageAdapter.setDataModel(event.nextPageModel);
            // When the event keeps the same position, this records that the playing item did not
            // change. A position other than the top still jumps below.
            if (playingPosition == event.position){
                playingPositionUnchanged = true;
                // 已在第一位时不滚动，直接走滚动结束的处理
                if (playingPosition == 0 ){
                    onScrollToPositionFinished();
                    needScroll = false;
                }
            }
            if (needScroll){
                isScrollingToPosition = true;
                // The target row adds the header count, so with 1 header and position 4 the list
                // jumps to row 5.
                refreshView.jumpToPosition(refreshView.getHeaderViewsCount()+ event.position);
            }
        }
    }

    @Subscribe
    public void onSeriesPlayingPositionChangeEvent(SeriesPlayingPositionChangeEvent event) {
        LogUtils.d("SeriesVideoBottomPageFragment", event.toString());
        // Does nothing when the view is gone or the position is already playing.
        if (refreshView != null && playingPosition != event.position) {
            int distance = Math.abs(playingPosition - event.position);
            // A one-step move, such as 3 to 4, scrolls smoothly. A longer move, such as 3 to 7,
            // resets the layout and jumps, and raises isScrollingToPosition as the tab handler
            // does.
            if (distance == 1) {
                refreshView.getRefreshableView().smoothScrollToPosition(refreshView.getHeaderViewsCount() + event.position);
            } else {
                isScrollingToPosition = true;
                resetRecyclerViewLayout();
                refreshView.jumpToPosition(refreshView.getHeaderViewsCount() + event.position);
            }
        }
    }

    @Override
    public String getPageId() {
        return "10008001";
    }

    @Override
    protected String getPageTag() {
        return "page_videoplay_episode";
    }
}
