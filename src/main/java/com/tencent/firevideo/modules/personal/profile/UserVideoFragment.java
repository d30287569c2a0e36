/*
 * Shows one tab of a user's profile as a paged list, choosing the adapter by tab and by whether
 * the profile belongs to the logged-in user. Load results arrive in onReport, which switches
 * between the list, empty tips and error views, updates the tab count, and rebuilds the list of
 * videos whose audit status needs checking. When the board tab becomes visible, it sends those
 * video ids to CheckVideoModel, and the reply pushes changed statuses into the adapter. EventBus
 * delete events trim the board list; registrations made in onInit are undone in onDestroyView.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.state.FlagState;
import com.tencent.firevideo.modules.bottompage.normal.base.state.PositionRange;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionSynchronizeManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.adapter.BaseUserAdapter;
import com.tencent.firevideo.modules.personal.adapter.FollowListAdapter;
import com.tencent.firevideo.modules.personal.adapter.RelationListAdapter;
import com.tencent.firevideo.modules.personal.adapter.TelevisionBoardAdapter;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.personal.model.CheckVideoModel;
import com.tencent.firevideo.modules.personal.model.ReportedBoard;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.CheckVideoResponse;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class UserVideoFragment extends BaseUserFragment implements CommonListeners.ReportListener {

    /**
     * Adapter that also drives loading; it is created once in bindContent and is null until then,
     * so methods that use it unchecked rely on bindContent having run.
     */
    private BaseUserAdapter dataModel;

    /**
     * 8dp converted to pixels, used as the top offset of the first list item only.
     */
    private static final int itemTopPadding = AppUtils.dip2px(8.0f);

    @Override
    public void initContent() {
        super.initContent();
        // Clicks on the tips view, which onReport shows for empty and error states, go through
        // UserVideoClickListener to onEmptyViewClick.
        tipsView.setOnClickListener(new UserVideoClickListener(this));
    }

    final void onEmptyViewClick(View v) {
        // Hides the list and shows loading before refreshing; onReport later decides which view to
        // show again.
        refreshView.setVisibility(View.GONE);
        tipsView.setLoading(true);
        dataModel.refresh();
    }

    @Override
    public void initRefresh() {
        super.initRefresh();
        recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
        recyclerView.setClipToPadding(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLinearLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adapter position 0 gets the extra top spacing; other rows keep a zero offset.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = itemTopPadding;
                }
            }
        });
    }

    @Override
    public void onInit() {
        // Paired with the unregister calls in onDestroyView.
        checkVideoModel.register(checkResponseListener);
        EventBus.register(this);
    }

    @Override
    public void bindContent() {
        // The adapter is chosen only once: tab 0 uses TelevisionBoardAdapter for the logged-in
        // user and FollowListAdapter for others, and every other tab uses RelationListAdapter.
        if (dataModel == null) {
            AccountInfo accountInfo = new AccountInfo(tabType, userId);
            if (tabIndex == 0) {
                if (UserProfileUtils.isCurrentUser(userId)) {
                    dataModel = new TelevisionBoardAdapter(accountInfo);
                } else {
                    dataModel = new FollowListAdapter(accountInfo);
                }
            } else {
                dataModel = new RelationListAdapter(accountInfo);
            }
        }
        // The listener, adapter attachment and refresh run on every bind, even when the adapter is
        // reused.
        dataModel.setListener(this);
        refreshView.setAdapter(dataModel);
        dataModel.refresh();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (dataModel instanceof TelevisionBoardAdapter && tabIndex == 0) {
            // A check is sent only while some videos are still pending; vidList is refilled from
            // checkItems each time, and CheckVideoModel keeps this same list instance.
            if (checkItems.size() > 0) {
                vidList.clear();
                for (CheckVideoItem item : checkItems) {
                    vidList.add(item.vid);
                }
                printCheckRequest(checkItems);
                checkVideoModel.loadVids(vidList);
            }
        }

        // The relation tab loads its next page each time the fragment becomes visible.
        if (dataModel instanceof RelationListAdapter) {
            ((RelationListAdapter) dataModel).loadNextPage();
        }
    }

    @Override
    public boolean isRefreshReady() {
        // Needs more than 4 items and the last item visible; with exactly 4 items it returns false
        // even when scrolled to the bottom.
        return dataModel.getInnerItemCount() > 4 && RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshView
                .getRefreshableView(), dataModel);
    }

    @Override
    public void onFooterRefreshing() {
        // Footer loads are ignored until bindContent has created the adapter.
        if (dataModel != null) {
            dataModel.loadNextPage();
        }
    }

    @Override
    public void onReport(int errCode, boolean isRefresh, boolean hasNextPage, boolean isDataEmpty, Object extra) {
        refreshView.onFooterRefreshDone(isRefresh, hasNextPage, errCode);
        refreshView.updateFooterMode(hasNextPage, isDataEmpty, errCode);

        // Exposure reporting is switched on only after a refresh, while the fragment is added and
        // really resumed and forViewPage is set.
        if (isRefresh && isAdded() && isRealResumed() && forViewPage) {
            refreshView.setCanExposureReport(true);
        }

        // Three outcomes: data shows the list; an empty result with errCode 0 shows the tab's
        // empty text via onTipsShown; an empty result with an error shows the error code instead.
        if (!isDataEmpty) {
            tipsView.setLoading(false);
            scrollView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        } else if (errCode == 0) {
            refreshView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            onTipsShown();
        } else {
            refreshView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            tipsView.showErrorCode(errCode);
        }

        // On a successful refresh, extra is cast to Long and passed on as the tab count.
        if (errCode == 0 && isRefresh && pageListener != null) {
            pageListener.onTabCountChanged(tabIndex, (Long) extra);
        }

        // Applied only on a refresh when the profile belongs to the logged-in user.
        if (userId.equals(LoginManager.getInstance().getFireVideoId()) && isRefresh) {
            refreshView.scrollBy2(0, 0);
        }
        // Runs after every report; updateCheckList itself ignores failed reports.
        updateCheckList(errCode);
    }

    /**
     * Videos whose audit status was 3 or 1 at the last successful report, each with the status
     * seen then; updateCheckList rebuilds the list and checkResponseListener prunes it.
     */
    private List<CheckVideoItem> checkItems = new ArrayList<>();

    private class CheckVideoItem {
        public String vid;
        public int auditStatus;
    }

    /**
     * Reusable buffer of ids sent to CheckVideoModel; onFragmentVisible clears and refills it.
     */
    private ArrayList<String> vidList = new ArrayList<>();
    private CheckVideoModel checkVideoModel = new CheckVideoModel();
    private AbstractModel.IModelListener<CheckVideoResponse> checkResponseListener = new AbstractModel
            .IModelListener<CheckVideoResponse>() {
        @Override
        public void onLoadFinish(AbstractModel model, int errCode, boolean isExhausted, CheckVideoResponse response) {
            // Failures and empty result lists are ignored, which leaves checkItems unchanged, so
            // the next onFragmentVisible checks the same videos again.
            if (errCode == 0 && response != null && response.results != null && response.results
                    .size() > 0) {
                if (dataModel instanceof TelevisionBoardAdapter) {
                    TelevisionBoardAdapter boardAdapter = (TelevisionBoardAdapter) dataModel;
                    List<KVItem> itemList = new ArrayList<>();
                    List<CheckVideoItem> removeItems = new ArrayList<>();
                    // Matches each pending video against the results by id; items with an empty
                    // vid are skipped and stay pending.
                    for (CheckVideoItem checkItem : checkItems) {
                        if (TextUtils.isEmpty(checkItem.vid)) {
                            continue;
                        }
                        for (KVItem news : response.results) {
                            if (news != null && checkItem.vid.equals(news.itemId)) {
                                // Example: an item stored with status 3 stays pending if the reply
                                // says 3 or 1, but a reply of 2 sends that KVItem to the adapter
                                // and drops the item.
                                if (!String.valueOf(checkItem.auditStatus).equals(news.itemValue)) {
                                    // 状态有变化时才刷新页面
                                    if (!String.valueOf(3).equals(news.itemValue)
                                            && !String.valueOf(1)
                                            .equals(news.itemValue)) {
                                        itemList.add(news);
                                        removeItems.add(checkItem);
                                    }
                                }
                            }
                        }
                    }
                    // Removal happens after the loops, because removing from checkItems while
                    // iterating over it would throw ConcurrentModificationException.
                    checkItems.removeAll(removeItems);
                    // Called even when no status changed, in which case the list passed is empty.
                    boardAdapter.updateAuditStatus(itemList);
                    printCheckResponse(checkItems);
                }
            }
        }
    };

    public int indexOfVid(String vid) {
        // Only the relation tab is searched; any other adapter, or no match, yields -1, which
        // notifyItemChanged treats as nothing to update.
        if (dataModel instanceof RelationListAdapter) {
            int itemCount = dataModel.getInnerItemCount();
            for (int i = 0; i < itemCount; i++) {
                TelevisionBoard board = dataModel.getItem(i).board;
                // Returns the first position whose board has video data with an equal vid.
                if (board != null && board.videoData != null && board.videoData.vid.equals(vid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void loadData() {
        LogUtils.logDebug("UserVideoFragment", "onFragmentVisible");
        // Refreshes only once bindContent has created the adapter.
        if (dataModel != null) {
            dataModel.refresh();
        }
    }

    @Override
    public void onTipsShown() {
        boolean isCurrentUser = UserProfileUtils.isCurrentUser(userId);
        // Picks one of four empty-state texts by tab (0 or any other) and by whether the profile
        // belongs to the logged-in user.
        if (tabIndex == 0) {
            if (isCurrentUser) {
                tipsView.showText(MiscUtils.getStringSafe(R.string.hu));
            } else {
                tipsView.showText(MiscUtils.getStringSafe(R.string.hr));
            }
        } else {
            if (isCurrentUser) {
                tipsView.showText(MiscUtils.getStringSafe(R.string.hs));
            } else {
                tipsView.showText(MiscUtils.getStringSafe(R.string.hp));
            }
        }
    }

    private void updateCheckList(int errCode) {
        if (errCode != 0) {
            // 刷新电视板页面失败，不要修改校验列表
            return;
        }
        // Only the board adapter has audit statuses to track; the list is cleared and rebuilt from
        // the current boards.
        if (dataModel instanceof TelevisionBoardAdapter) {
            TelevisionBoardAdapter boardAdapter = (TelevisionBoardAdapter) dataModel;
            checkItems.clear();
            for (ReportedBoard reportedBoard : boardAdapter.getBoards()) {
                TelevisionBoard board = reportedBoard.board;
                // Boards without video data are skipped, because addCheckItem reads videoData.vid.
                if (board != null && board.videoData != null && (board.auditStatus == 3
                        || board.auditStatus == 1)) {
                    addCheckItem(board);
                }
            }
        }
    }

    private void addCheckItem(TelevisionBoard board) {
        CheckVideoItem checkItem = new CheckVideoItem();
        checkItem.vid = board.videoData.vid;
        checkItem.auditStatus = board.auditStatus;
        checkItems.add(checkItem);
    }

    public void notifyItemChanged(int adapterPosition) {
        LogUtils.logInfoFormat("UserVideoFragment", "notifySharedElementsEnd: ");
        // -1 is the not-found value from indexOfVid, so it is ignored, as is a missing adapter.
        if (dataModel == null || adapterPosition == -1) {
            return;
        }
        dataModel.notifyItemChanged2(adapterPosition);
    }

    public void refreshList() {
        if (dataModel != null) {
            dataModel.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onBottomPageDeleteVideoNotifyPrePageEvent(PositionRange position) {
        // Events are ignored unless this fragment is in the foreground of its activity, so only
        // the visible list reacts.
        if (!isForegroundInActivity()) {
            return;
        }
        // The range's start is the index of the deleted item, and its end is the key passed to
        // TransitionSynchronizeManager.getModel.
        int pos = position.getStart();
        if (dataModel instanceof TelevisionBoardAdapter) {
            PreGetNextPageModel itemModel = TransitionSynchronizeManager.getInstance().getModel(position.getEnd());
            if (itemModel == null || itemModel.getDataList() == null) {
                return;
            }
            // Each list is trimmed only when the index is in range; for example, with 3 items, pos
            // 3 removes nothing from that list.
            if (itemModel.getDataList().size() > pos) {
                itemModel.getDataList().remove(pos);
            }
            // Stops before notifying or updating counts when the board list was already empty.
            if (((TelevisionBoardAdapter) dataModel).getBoards().size() <= 0) {
                return;
            }
            if (((TelevisionBoardAdapter) dataModel).getBoards().size() > pos) {
                ((TelevisionBoardAdapter) dataModel).getBoards().remove(pos);
            }
            dataModel.notifyDataSetChanged2();
            // 根据item数量做相应的展示
            if (((TelevisionBoardAdapter) dataModel).getBoards().size() == 0) {
                // If the deletion emptied the list, the empty-state tips replace it, as in
                // onReport.
                refreshView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                onTipsShown();
            }
            // 执行page更新操作
            if (pageListener != null) {
                // Here the count comes from the local board list size, not from a server response.
                pageListener.onTabCountChanged(tabIndex, ((TelevisionBoardAdapter) dataModel).getBoards().size());
            }
        } else if (dataModel instanceof RelationListAdapter && userId.equals(LoginManager.getInstance().getFireVideoId())) {
            // Deletions seen on the relation tab of the logged-in user's own profile only post a
            // FlagState(true) event.
            EventBus.post(new FlagState(true));
        }
    }

    /**
     * Logs the ids and statuses about to be checked; null entries are skipped.
     */
    private void printCheckRequest(List<CheckVideoItem> list) {
        StringBuilder result = new StringBuilder();
        result.append("check vid request list：" + "{");
        for (CheckVideoItem item : list) {
            if (item != null) {
                result.append("vid=").append(item.vid)
                        .append(",").append("status=")
                        .append(String.valueOf(item.auditStatus));
                result.append(";");
            }
        }
        result.append("}");
        LogUtils.logInfoFormat("UserVideoFragment", "printCheckVidRequest: result=" + result.toString());
    }

    /**
     * Logs the items still pending after a check response, in the same format as
     * printCheckRequest.
     */
    private void printCheckResponse(List<CheckVideoItem> list) {
        StringBuilder result = new StringBuilder();
        result.append("check vid response list：" + "{");
        for (CheckVideoItem item : list) {
            if (item != null) {
                result.append("vid=").append(item.vid)
                        .append(",").append("status=")
                        .append(String.valueOf(item.auditStatus));
                result.append(";");
            }
        }
        result.append("}");
        LogUtils.logInfoFormat("UserVideoFragment", "printCheckVidResponse: result=" + result.toString());
    }

    /****************************** 生命周期 ******************************/

    private void detachStatusView() {
        // A View can have only one parent, so detaching rootView lets it be added to a container
        // again later.
        if (rootView != null) {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachStatusView();
        // Undoes the registrations from onInit, so neither the check model nor EventBus calls back
        // into a destroyed view.
        checkVideoModel.unregister(checkResponseListener);
        EventBus.unregister(this);
        if (dataModel instanceof RelationListAdapter) {
            ((RelationListAdapter) dataModel).resumeLoading();
        }
    }
}
