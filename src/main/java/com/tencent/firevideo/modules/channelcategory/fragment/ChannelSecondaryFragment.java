/*
 * Shows the channel category list for one source id and category data key, both read from the
 * fragment arguments. The key can later be switched in place through updateCategoryDataKey, and
 * showPosition moves the adapter to another second-level category and closes any running refresh.
 * Full-screen changes are passed up to the parent fragment and the activity. While registered on
 * the global event bus, a dislike event for a video removes the matching board, after a short
 * delay if that board's view holds the player.
 */
package com.tencent.firevideo.modules.channelcategory.fragment;

import android.os.Bundle;
import android.view.View;

import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.component.adapter.BaseOnaListAdapter;
import com.tencent.firevideo.common.component.fragment.CommonListFragment;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdCarrier;
import com.tencent.firevideo.modules.channelcategory.adapter.ChannelCategoryDataAdapter;
import com.tencent.firevideo.modules.player.attachable.AttachableView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;

import org.greenrobot.eventbus.Subscribe;

public class ChannelSecondaryFragment extends CommonListFragment {
    /**
     * Empty until hasContentView reads the arguments; an empty value counts as missing.
     */
    private String mSourceId = "";
    private String mChannelCategoryDataKey = "";

    @Override
    protected boolean hasContentView() {
        Bundle data = getArguments();
        if (data != null) {
            mSourceId = data.getString("sourceId", "");
            mChannelCategoryDataKey = data.getString("channelCategoryDataKey", "");
            LogUtils.logInfoFormat("ChannelSecondaryFragment", "checkParams: mSourceId=" + mSourceId
                    + ", mChannelCategoryDataKey=" + mChannelCategoryDataKey);
        }
        // True only when both values are non-empty, e.g. sourceId "a" with an empty data key gives
        // false; missing keys fall back to "" through the getString default.
        return !("".equals(mSourceId) || "".equals(mChannelCategoryDataKey));
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        refreshView.setHeaderMode(17);
    }

    @Override
    protected BaseOnaListAdapter createAdapter() {
        // Receives the values stored by hasContentView, so before that runs both are empty
        // strings.
        return new ChannelCategoryDataAdapter(mSourceId, mChannelCategoryDataKey);
    }

    public void updateCategoryDataKey(String dataKey) {
        // Null or empty keys are ignored, so the current key and adapter stay unchanged.
        if (MiscUtils.isEmpty(dataKey)) return;

        mChannelCategoryDataKey = dataKey;
        // Only a ChannelCategoryDataAdapter receives the new key; any other adapter leaves just
        // the field updated.
        if (adapter instanceof ChannelCategoryDataAdapter) {
            ((ChannelCategoryDataAdapter) adapter).setFirstCategoryId(this.mChannelCategoryDataKey);
        }
    }

    public void showPosition(int position) {
        // Nothing happens before the view exists, so the adapter is not changed and no refresh is
        // closed.
        if (getView() == null) {
            return;
        }

        if (adapter instanceof ChannelCategoryDataAdapter) {
            ((ChannelCategoryDataAdapter) adapter).selectSecondCategory(position);
        }

        // The header refresh is always ended, and the footer only when one is running, so no
        // loading indicator stays visible after the category changes.
        refreshView.completeHeaderRefresh();
        if (refreshView.isFooterInProgress()) {
            refreshView.completeFooterRefresh();
        }
        // Posted to the handler so the flush runs after the current message has finished.
        handler.post(() -> ReportUtil2.flushReport());
    }

    @Override
    public void setFullScreenModel(boolean active) {
        super.setFullScreenModel(active);

        // Each receiver is told only if it implements FullScreenListener, so a
        // ChannelSecondaryTabFragment parent can hide its navigation.
        if (getParentFragment() instanceof FullScreenListener) {
            ((FullScreenListener) getParentFragment()).setFullScreenModel(active);
        }

        if (getActivity() instanceof FullScreenListener) {
            ((FullScreenListener) getActivity()).setFullScreenModel(active);
        }
    }

    @Subscribe
    public void onBottomPageDislikeVideoEvent(VideoIdCarrier carrier) {
        LogUtils.logInfoFormat("ChannelSecondaryFragment", "onBottomPageDislikeVideoEvent vid=" + carrier.getVideoId());
        // An empty list has no board to look up.
        if (adapter.getCount() <= 0) {
            return;
        }

        ONATelevisionBoard board = ((ChannelCategoryDataAdapter) adapter).findBoardByVid(carrier.getVideoId());
        if (board != null) {
            LogUtils.logInfoFormat("ChannelSecondaryFragment", "onBottomPageDislikeVideoEvent remove view");

            // When no delayed removal was scheduled, the board is removed at once.
            if (!tryRemoveBoardView(board)) {
                adapter.onItemRemove(ViewEvent.create(1001, board));
            }
        }
    }

    // If the board's view is the one attached to the player, hands the event to the adapter after a short delay.
    private boolean tryRemoveBoardView(ONATelevisionBoard board) {
        // adapter positions are offset by the header views
        final int dataIndex = ((ChannelCategoryDataAdapter) adapter).indexOfData(board) + recyclerView.getHeaderViewsCount();
        // Only on-screen children are checked, and the scan stops at the first one whose position
        // matches; if that view does not hold the player, false is returned so the caller removes
        // the board immediately.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof AttachableView && recyclerView.getChildAdapterPosition(child) == dataIndex) {
                if (playController.hasPlayer((AttachableView) child)) {
                    // Stops the player before the view is removed, unless the player is in full
                    // screen.
                    if (!isFullScreen()) {
                        stopPlayback();
                    }

                    // Removal runs 50 ms later.
                    FireApplication.postDelayed(
                            () -> adapter.onItemRemove(ViewEvent.create(1001, board)),
                            50L);

                    // Tells the caller that removal is already scheduled, so the board is not
                    // removed twice.
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Registration happens each time the fragment becomes visible; the matching unregister is
        // in onDestroy.
        GlobalEventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalEventBus.unregister(this);
    }
}
