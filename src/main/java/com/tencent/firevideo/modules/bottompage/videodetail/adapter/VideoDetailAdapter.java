/*
 * Drives the list of a video detail page. It lays out page rows from a paged detail model, then
 * appends a comment section at the tail, and swaps rows when another video is chosen. Page
 * responses reach onPageLoaded, which replaces either every row before the comment anchor (full
 * reload) or only the span from the episodes board through the recommendation posters. Each
 * recommendation board is expanded into poster rows plus a collapsed watch-more row. Comments come
 * from a separate CommentListModel whose callbacks rebuild the tail, held back until page rows
 * exist. Choosing a video by click, by playVid or by a BoardPlayInfo event updates selectedVid,
 * tells the host and reloads; registered ListChangeListeners are fed either the episode list or
 * the posters.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.adapter;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailEventBus;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailView;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.BoardData;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.PlayItem;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.TipsData;
import com.tencent.firevideo.modules.bottompage.videodetail.manager.VideoDetailHistoryManager;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.BoardListResult;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.BoardPlayInfo;
import com.tencent.firevideo.modules.bottompage.videodetail.model.YoutubeDetailModel;
import com.tencent.firevideo.modules.bottompage.videodetail.view.DetailPosterView;
import com.tencent.firevideo.modules.comment.model.CommentListModel;
import com.tencent.firevideo.modules.comment.utils.CommentCountManager;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.repository.ListChangeListener;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.series.adapter.DetailCoverAdapter;
import com.tencent.firevideo.modules.view.onaview.IONABaseView;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONADetailEpisodesBoardView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.CommentSummaryInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailActorList;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailEpisodesBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailIntroInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailRcmdAheadBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class VideoDetailAdapter extends VideoDetailBaseAdapter implements DefaultLifecycleObserver, VideoDetailView,
        IActionListener {
    private String pageId;
    private HashMap<String, String> pageConfig;
    /**
     * Vid of the video being shown; a newly chosen board is compared with it to decide whether the
     * comment tail must be cleared, and every bound row receives it.
     */
    private String selectedVid;
    /**
     * Supplies the current play item and receives board selections; the listener callbacks use it
     * without a null check, while playBoard skips it when null.
     */
    private DetailHost host;
    private String pageContext;
    //是否整页刷新；为 false 时只替换选集及推荐区域
    private boolean fullReload = true;
    /**
     * Board used to target the comment model and to check whether comments are banned; set by
     * setBoardData or, while still null, from the first successful page response.
     */
    private TelevisionBoard tvBoard;
    private ElementReportData elementReportData;
    private CommentListModel commentModel;
    /**
     * Taken from the episodes board view when it is bound and dropped on each full reload; paging,
     * playVid lookups and vid dispatch do nothing through it while it is null.
     */
    private DetailCoverAdapter coverAdapter;
    //评论区在列表为空时到达，等页面数据加载后再插入
    private boolean pendingNotify;
    /**
     * Error code of the held-back comment response, replayed once page rows arrive.
     */
    private int pendingErrCode;
    /**
     * Posters from the recommendation boards, rebuilt on every expansion; playVid searches them
     * and list listeners receive them when the current item is not special.
     */
    private ArrayList<ItemHolder> recommendHolders = new ArrayList<>();
    private PageListener listener;
    /**
     * Listeners fed the playable list by notifyListenerData, notifyVidSelected and
     * onCoverDataUpdateEvent.
     */
    private ListenerMgr<ListChangeListener> listenerMgr = new ListenerMgr<>();
    /**
     * After the first comment response, error toasts are turned off. A null page info is treated
     * as a non-first page with no scroll (-1, -1).
     */
    private AbstractModel.IModelListener<CommentListModel.CommentListResponseInfo> commentListener2 =
            (model, errCode, firstPage, pageInfo) -> {
                commentModel.setShowErrorToast(false);
                if (pageInfo != null) {
                    loadCommentSection(errCode, pageInfo.isFirstPage(), pageInfo.getScrollTarget(),
                            pageInfo.getCommentToShow());
                } else {
                    loadCommentSection(errCode, false, -1, -1);
                }
            };
    /**
     * Owner of the lifecycle to which created views that are lifecycle observers get attached.
     */
    private Fragment fragment;

    /**
     * Snapshots the current rows into the history item. The copy goes through
     * expandRecommendations with retain false, so if it holds a recommendation board it is cut
     * down to the first such board and its expanded rows, and with none it is emptied.
     * recommendHolders is rebuilt as a side effect, and the comment model's hasNextPage is stored
     * as isFinished.
     */
    public void saveState(VideoDetailHistoryManager.HistoryItem tag) {
        if (tag != null) {
            tag.items = new ArrayList<>(mDataList);
            expandRecommendations(tag.items, false);
            if (commentModel != null) {
                tag.isFinished = commentModel.hasNextPage();
            }
        }
    }

    /**
     * Puts back a saved page; page and comment requests are cancelled before the rows are swapped.
     * The reload is partial only when an episodes board from the snapshot is still in the current
     * list; every other saved row gets the saved board written into its intro or actor data. After
     * the swap the page listener is called with errCode 0, the poster list and list listeners are
     * refreshed, and comments reload from scratch.
     */
    public void restoreState(VideoDetailHistoryManager.HistoryItem tag) {
        if (tag == null) {
            return;
        }
        cancelRequests();
        boolean fullReload = true;
        for (IItemData data : tag.items) {
            if (data.getData() instanceof ONADetailEpisodesBoard) {
                if (mDataList.contains(data)) {
                    fullReload = false;
                }
            } else {
                applyTvBoard(data, tag.info.board);
            }
        }
        mDataList.clear();
        mDataList.addAll(tag.items);
        selectedVid = PlayerUtilsFactory.extractVid(tag.info.board);
        this.fullReload = fullReload;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onPageLoaded(0, tag.info, true, tag.isFinished, MiscUtils.isEmpty(tag.items),
                    fullReload);
        }
        rebuildRecommendList();
        notifyIfFullReload();
        reloadAll();
        // On a partial restore the saved board is posted on the detail event bus; this adapter's
        // own onCoverVidClickEvent subscribes to that event type.
        if (!fullReload) {
            VideoDetailEventBus.post(new BoardPlayInfo(tag.info.board, false));
        }
    }

    /**
     * Recomputes recommendHolders from every recommendation board already in mDataList without
     * changing the rows, for use after a restore where no expansion has run.
     */
    private void rebuildRecommendList() {
        recommendHolders.clear();
        for (IItemData data : mDataList) {
            if (data instanceof ItemHolder && data.getData() instanceof ONADetailRcmdAheadBoard) {
                recommendHolders.addAll(PlayItemUtils
                        .filterPosters(ONAViewTools.processResponse(((ONADetailRcmdAheadBoard) data.getData()).tvList,
                                null, true)));
            }
        }
    }

    /**
     * Event bus handler for a chosen board: records its vid and writes the board into every intro
     * and actor row, redrawing each changed row on its own. Nothing is reloaded here.
     */
    @Subscribe
    public void onCoverVidClickEvent(BoardPlayInfo event) {
        selectedVid = event.vid;
        if (!MiscUtils.isEmpty(mDataList)) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (applyTvBoard(mDataList.get(i), event.board)) {
                    notifyItemRangeChanged(i, 1);
                }
            }
        }
    }

    /**
     * Uses the item's hashCode as its id, and -1 for a position outside mDataList, which getOrNull
     * guards.
     */
    @Override
    public long getItemId(int position) {
        Object item = MiscUtils.getOrNull(mDataList, position);
        return item == null ? -1 : item.hashCode();
    }

    /**
     * Writes board data into an intro row or an actor row and returns true; any other row is left
     * alone and false is returned. An actor row loses its old list and gets a one-entry list
     * holding the board's user.
     */
    private boolean applyTvBoard(IItemData data, TelevisionBoard tvBoard) {
        if (data.getData() instanceof ONADetailIntroInfo) {
            ((ONADetailIntroInfo) data.getData()).tvBoard = tvBoard;
            return true;
        }

        if (data.getData() instanceof ONADetailActorList) {
            ONADetailActorList dataInfo = (ONADetailActorList) data.getData();
            ArrayList<ActorInfo> actorInfoList = new ArrayList<>();
            ActorInfo actorInfo = tvBoard.user;
            // When the board's user has an action with no element id, the element data of the
            // first existing actor is borrowed so clicks keep report data; without a usable first
            // actor the user is kept as is.
            if (actorInfo != null && actorInfo.action != null) {
                if (actorInfo.action.elementData == null || TextUtils.isEmpty(actorInfo.action.elementData.elementId)) {
                    ActorInfo replaceActor = MiscUtils.getOrNull(dataInfo.actorList, 0);
                    if (replaceActor != null && replaceActor.action != null && replaceActor.action.elementData != null) {
                        actorInfo.action.elementData = replaceActor.action.elementData;
                    }
                }
            }
            actorInfoList.add(actorInfo);
            dataInfo.actorList = actorInfoList;
            return true;
        }
        return false;
    }

    /**
     * Delegates the lookup by vid and play position over the current rows to PlayItemUtils.
     */
    public PlayItem findItemHolder(String vid, int playPosition) {
        return PlayItemUtils.findPlayItem(mDataList, vid, playPosition);
    }

    /**
     * Cancels page and comment requests, restarts the comment model, then lets the base class
     * reload the page model, so in-flight requests stop before new ones start.
     */
    @Override
    public void refresh() {
        cancelRequests();
        reloadAll();
        super.refresh();
    }

    /**
     * Switches the page to a board: records the reload mode for onPageLoaded, clears the comment
     * tail when the vid changes, points the detail model at the board's data key and refreshes.
     * For example, choosing vid b while a is selected removes the anchor and all comments, then
     * requests page b.
     */
    private void applyBoard(TelevisionBoard board, boolean fullReload) {
        this.fullReload = fullReload;
        String vid = PlayerUtilsFactory.extractVid(board);
        if (!TextUtils.equals(vid, selectedVid)) {
            removeItemsFrom(mDataList, true);
        }
        selectedVid = vid;
        if (pageModel instanceof YoutubeDetailModel) {
            ((YoutubeDetailModel) pageModel).setDataKey(TelevisionBoardUtils.extractDataKey(board));
        }
        refresh();
    }

    /**
     * Restarts comments for the stored tvBoard field, not for a board being switched to:
     * updateComment creates or retargets the model, then its old data is dropped and its first
     * page requested. When the board yields no comment jump, an existing model is refreshed for
     * its old source and a missing one stays missing.
     */
    private void reloadAll() {
        updateComment(tvBoard);
        if (commentModel != null) {
            commentModel.cancel();
            commentModel.clearData();
            commentModel.refresh();
        }
    }

    /**
     * Cuts the comment section from its anchor to the end of source. With ten rows and the anchor
     * at 6, rows 6 to 9 go and, when notify is set, a removal of 4 rows from 6 is reported.
     * Without an anchor nothing changes.
     */
    private void removeItemsFrom(List<IItemData> source, boolean notify) {
        int startIndex = indexOfCommentAnchor(source);
        if (startIndex >= 0) {
            int size = source.size();
            removeSubRange(source, startIndex, size);
            if (notify) {
                notifyItemRangeRemoved2(startIndex, size - startIndex);
            }
        }
    }

    /**
     * Stops both models; either may still be null before its first use.
     */
    private void cancelRequests() {
        if (pageModel != null) {
            pageModel.cancel();
        }
        if (commentModel != null) {
            commentModel.cancel();
        }
    }


    /**
     * Stores the source board and its report data; an existing page model is updated at once,
     * otherwise createPageModel reads these fields when it builds the model.
     */
    public void setBoardData(TelevisionBoard tvBoard, ElementReportData elementReportData) {
        this.tvBoard = tvBoard;
        this.elementReportData = elementReportData;
        if (pageModel instanceof YoutubeDetailModel) {
            ((YoutubeDetailModel) pageModel).setSourceTvBoard(this.tvBoard);
            ((YoutubeDetailModel) pageModel).setSourceElementReportData(this.elementReportData);
        }
    }


    /**
     * Builds the paged detail model for this page id, seeded with the source board, its report
     * data and the page context as user options.
     */
    @Override
    protected PreGetNextPageModel createPageModel() {
        YoutubeDetailModel model = new YoutubeDetailModel(pageId);
        model.setSourceTvBoard(this.tvBoard);
        model.setSourceElementReportData(this.elementReportData);
        model.setUserOpts(pageContext);
        return model;
    }

    /**
     * A fresh load is always a full reload: fullReload is set before the base load so onPageLoaded
     * replaces every page row, and comments restart alongside.
     */
    @Override
    public void loadData2() {
        fullReload = true;
        super.loadData2();
        reloadAll();
    }

    /**
     * Restarts comments whenever the base class reports that its tips were shown.
     */
    @Override
    protected void onTipsShown() {
        reloadAll();
    }

    /**
     * Switches to the play item's current board; a special item triggers a partial reload, which
     * keeps the rows outside the episodes and recommendation span.
     */
    public void applyPlayItem(@NonNull PlayItem playItem) {
        applyBoard(playItem.currentBoard, !playItem.isCurrentSpecial());
    }

    /**
     * Asks for the next comment page; the result returns through commentListener2.
     */
    public void loadNextCommentPage() {
        if (commentModel != null) {
            commentModel.getNextPage();
        }
    }

    /**
     * Paging calls from VideoDetailView go to the episodes board: loadData loads its next page and
     * refreshData its previous one; both are ignored until an episodes board view has been bound.
     */
    @Override
    public void loadData() {
        if (coverAdapter != null) {
            coverAdapter.loadNextPage();
        }
    }

    @Override
    public void refreshData() {
        if (coverAdapter != null) {
            coverAdapter.loadPreviousPage();
        }
    }

    /**
     * Looks the vid up in the episodes board first and plays it as a cover selection; otherwise
     * plays the first recommendation poster with that vid, with its element data, as a non-cover
     * selection. An unknown vid does nothing.
     */
    @Override
    public void playVid(String vid) {
        int index = coverAdapter == null ? -1 : coverAdapter.findPositionByVid(vid);
        if (index >= 0) {
            playBoard(coverAdapter.getBoard(index), null, true);
        } else {
            for (ItemHolder holder : recommendHolders) {
                if (TextUtils.equals(vid, PlayerUtilsFactory.extractVid(holder))) {
                    playBoard(PlayerUtilsFactory.getTvBoard(holder), holder.elementData, false);
                    break;
                }
            }
        }
    }

    /**
     * With a host, the comment tail is cleared on a vid change and the host is told before
     * applyBoard runs, so applyBoard then sees the same vid and does not clear again. A cover
     * selection means a partial reload, any other a full one.
     */
    private void playBoard(TelevisionBoard tvBoard, ElementReportData clickReportData, boolean isFromCover) {
        if (host != null) {
            String vid = PlayerUtilsFactory.extractVid(tvBoard);
            if (!TextUtils.equals(vid, selectedVid)) {
                removeItemsFrom(mDataList, true);
            }
            selectedVid = vid;
            host.onBoardSelected(new BoardData(tvBoard, clickReportData), isFromCover);
        }
        applyBoard(tvBoard, !isFromCover);
    }

    /**
     * Forwards a new page of episode boards to each list listener, only while the current play
     * item is special, with the paging flags of every episodes board row and false where
     * notifyListenerData passes true. host must be set.
     */
    @Subscribe
    public void onCoverDataUpdateEvent(BoardListResult event) {
        listenerMgr.startNotify(listener -> {
            PlayItem playItem = host.getCurrentState();
            if (playItem != null && playItem.isCurrentSpecial()) {
                for (IItemData data : mDataList) {
                    if (data.getData() instanceof ONADetailEpisodesBoard) {
                        ONADetailEpisodesBoard cover = (ONADetailEpisodesBoard) data.getData();
                        listener.onDataLoaded(false, event.prePage, cover.hasPreviousPage, cover
                                .hasNextPage, event.boards);
                    }
                }
            }
        });
    }

    /**
     * Sends the vid to every list listener through dispatchVidSelected, which does nothing while
     * no episodes board adapter is known.
     */
    public void notifyVidSelected(String vid) {
        listenerMgr.startNotify(listener -> dispatchVidSelected(vid, listener));
    }

    private void dispatchVidSelected(String vid, ListChangeListener listener) {
        if (coverAdapter != null) {
            listener.onError(vid);
        }
    }

    /**
     * The argument is ignored; this only pushes the current playable list to list listeners.
     */
    @Override
    public void setData(Object data) {
        notifyListenerData();
    }

    /**
     * Pushes the playable list to each listener: for a special play item, the boards of each
     * episodes board row followed by the selected vid; otherwise the recommendation posters with
     * every paging flag false. Without a current play item nothing is sent.
     */
    public void notifyListenerData() {
        listenerMgr.startNotify(listener -> {
            PlayItem playItem = host.getCurrentState();
            if (playItem != null) {
                if (playItem.isCurrentSpecial()) {
                    for (IItemData data : mDataList) {
                        if (data.getData() instanceof ONADetailEpisodesBoard) {
                            ONADetailEpisodesBoard cover = (ONADetailEpisodesBoard) data.getData();
                            listener.onDataLoaded(true, false, cover.hasPreviousPage, cover.hasNextPage,
                                    cover.tvList);
                            dispatchVidSelected(playItem.getVid(), listener);
                        }
                    }
                } else {
                    listener.onDataLoaded(true, false, false, false, recommendHolders);
                }
            }
        });
    }

    @Override
    public void addListener(ListChangeListener listener) {
        listenerMgr.register(listener);
    }

    @Override
    public void removeListener(ListChangeListener listener) {
        listenerMgr.unregister(listener);
    }

    /**
     * Model callback; the data object is cast to ResponseInfo and handled by onPageLoaded.
     */
    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isFirstPage, Object data) {
        onPageLoaded(model, errCode, isFirstPage, (ResponseInfo) data);
    }

    /**
     * Two view types are built here: 210002 is the collapsed watch-more row made by
     * createRcmdHolder, and 2539 a poster. The rest come from the base class, and a view that is
     * both an IONAView and a LifecycleObserver is added to the fragment's lifecycle.
     */
    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 210002) {
            return new WatchMoreViewHolder(parent);
        } else if (viewType == 2539) {
            return new TagViewHolder(new DetailPosterView(parent.getContext()));
        }
        RecyclerView.ViewHolder viewHolder = super.onCreateInnerViewHolder(parent, viewType);
        View view = viewHolder.itemView;
        if (view instanceof IONAView && view instanceof LifecycleObserver
                && fragment != null) {
            fragment.getLifecycle().addObserver((LifecycleObserver) view);
        }
        return viewHolder;
    }

    /**
     * Every bound row gets the selected vid under key_selected_vid in its extra data, which is
     * created on first use, and the page config carrying the page context.
     */
    @Override
    protected void onBindHolder(ItemHolder holder, RecyclerView.ViewHolder viewHolder) {
        if (holder.extraData == null) {
            holder.extraData = new HashMap<>();
        }
        holder.extraData.put("key_selected_vid", selectedVid);
        ((IONAView) viewHolder.itemView).setConfig(pageConfig);
    }

    /**
     * The page config holds one entry, the page context. The adapter registers itself on the
     * detail event bus, which onDestroy undoes; the fragment is needed to attach lifecycle-aware
     * views.
     */
    public VideoDetailAdapter(String pageId, DetailHost host, String pageContext, String vid,
            @NonNull Fragment fragment) {
        this.pageId = pageId;
        this.host = host;
        this.pageContext = pageContext;
        this.selectedVid = vid;
        this.pageConfig = new HashMap<>(1);
        pageConfig.put("key_page_context", pageContext);
        setData(this);
        VideoDetailEventBus.register(this);
        this.fragment = fragment;
    }

    /**
     * Reverses the bus registration and unregisters from the page model.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        VideoDetailEventBus.unregister(this);
        NullSafe.ifPresent(pageModel, model -> model.unregister(this));
    }

    /**
     * On an error or a null response only the page listener is told, with firstPage false unless a
     * response says otherwise, finished false, and empty when no inner rows exist.
     */
    @Override
    public void onPageLoaded(AbstractModel model, int errCode, boolean isFirstPage, ResponseInfo responseInfo) {
        if (errCode != 0 || responseInfo == null) {
            if (listener != null) {
                listener.onPageLoaded(errCode, createBoardRecord((YoutubeDetailModel) model),
                        responseInfo != null && responseInfo.isFirstPage(), false, getInnerItemCount() == 0,
                        fullReload);
            }
            return;
        }
        YoutubeDetailModel youtubeDetailModel = (YoutubeDetailModel) model;
        TelevisionBoard tvBoard = youtubeDetailModel.getTvBoard();
        if (MiscUtils.isEmpty(selectedVid)) {
            selectedVid = PlayerUtilsFactory.extractVid(tvBoard);
        }
        if (this.tvBoard == null) {
            this.tvBoard = tvBoard;
            reloadAll();
        }

        ArrayList<IItemData> data = (ArrayList<IItemData>) responseInfo.getData();
        // Page rows go in front of the comment tail. The insert point is, for a partial reload,
        // just after the last episodes, poster or watch-more row; failing that, the comment
        // anchor; failing that, the end of the list.
        int insertIndex = -1;
        if (!fullReload) {
            insertIndex = findInsertPosition();
        }

        if (insertIndex < 0) {
            insertIndex = indexOfCommentAnchor(mDataList);
        }

        if (insertIndex < 0) {
            insertIndex = mDataList.size();
        }

        // A full reload clears from row 0 up to the insert point; a partial one clears from the
        // episodes board row, or nothing when there is none. Full reload of [A, B, C, anchor, c1]
        // removes A, B and C and inserts at 0; a partial one with an episodes board at 1 and a
        // watch-more row at 4 removes rows 1 to 4 and inserts at 1.
        int removeStartIndex = 0;
        if (!fullReload) {
            // 选集区域的起始位置
            removeStartIndex = indexOfViewType(mDataList, 2545);
        }
        if (removeStartIndex >= 0) {
            if (removeSubRange(mDataList, removeStartIndex, insertIndex)) {
                notifyItemRangeRemoved2(removeStartIndex, insertIndex - removeStartIndex);
            }
        }
        if (!MiscUtils.isEmpty(data)) {
            // With fullReload false the response is cut down to its first recommendation board and
            // its expanded rows, or to nothing when it has none; a full reload keeps every row and
            // expands boards in place.
            expandRecommendations(data, fullReload);
            if (removeStartIndex >= 0) {
                insertIndex = removeStartIndex;
            }
            // A full reload drops the cached episodes adapter; the next bind of an episodes board
            // view sets it again.
            if (fullReload) {
                coverAdapter = null;
            }
            mDataList.addAll(insertIndex, data);
            notifyItemRangeInserted2(insertIndex, data.size());
            if (listener != null) {
                listener.onPageLoaded(errCode, createBoardRecord(youtubeDetailModel), responseInfo.isFirstPage(),
                        false, getInnerItemCount() == 0, fullReload);
            }
            notifyIfFullReload();
            // A comment response that arrived while the list was empty is replayed here with its
            // saved error code.
            if (pendingNotify) {
                pendingNotify = false;
                loadCommentSection(pendingErrCode, true, -1, -1);
            }
        }
    }

    /**
     * Only full reloads push the playable list to list listeners.
     */
    private void notifyIfFullReload() {
        if (fullReload) {
            notifyListenerData();
        }
    }

    // 选集、海报或“查看更多”条目之后的位置
    private int findInsertPosition() {
        // Scans from the end, so the last of these rows wins; -1 when none exist.
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            int viewType = mDataList.get(i).getViewType();
            if (viewType == 2545 || viewType == 2539
                    || viewType == 210002) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Removes the rows in [startIndex, endIndex) by passing a copy of that range to removeAll;
     * returns false for a bad range, a null list, or when nothing was removed.
     */
    private <T> boolean removeSubRange(List<T> source, int startIndex, int endIndex) {
        if (source != null) {
            List<T> subList = safeSubList(source, startIndex, endIndex);
            if (subList != null) {
                return source.removeAll(subList);
            }
        }
        return false;
    }

    /**
     * Returns a detached copy of [fromIndex, toIndex), or null after logging with a stack trace
     * when the list is null or the range is reversed or past the end; 5 to 3 gives null, while 4
     * to 4 on a list of at least four gives an empty list.
     */
    @Nullable
    private <T> List<T> safeSubList(List<T> source, int fromIndex, int toIndex) {
        if (source != null) {
            if (fromIndex < 0 || toIndex > source.size() || fromIndex > toIndex) {
                LogUtils.logErrorWithThrowable("VideoDetailAdapter", "getSubListSafely range invalid "
                        + "fromIndex:" + fromIndex + " toIndex:" + toIndex + " size:" + source.size(), new Throwable
                        ());
            } else {
                return new ArrayList<>(source.subList(fromIndex, toIndex));
            }
        } else {
            LogUtils.logErrorWithThrowable("VideoDetailAdapter", "getSubListSafely source is null", new Throwable());
        }
        return null;
    }

    /**
     * Index of the first row with the view type, or -1.
     */
    private int indexOfViewType(List<? extends IItemData> source, int viewType) {
        int size = source.size();
        for (int i = 0; i < size; i++) {
            if (source.get(i).getViewType() == viewType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pairs the model's board with its source report data for the page listener.
     */
    private BoardData createBoardRecord(YoutubeDetailModel youtubeDetailModel) {
        return new BoardData(youtubeDetailModel.getTvBoard(),
                youtubeDetailModel.getSourceElementReportData());
    }

    /**
     * Points the comment model at the board's comment source when its comment info parses into a
     * jump. The model is created, configured and registered with commentListener2 only once; later
     * boards only change its source id pair.
     */
    private void updateComment(TelevisionBoard result) {
        if (result != null) {
            Pair<String, String> jumpInfo = CommonHelper.parseCommentJump(result.commentInfo);
            if (jumpInfo != null) {
                if (commentModel == null) {
                    commentModel = CommentListModel.create(jumpInfo.first, jumpInfo.second);
                    // The error toast is enabled only when a comment to highlight was given, and only
                    // when the model is first created.
                    commentModel.setShowErrorToast(!TextUtils.isEmpty(getCommentId()));
                    commentModel.register(commentListener2);
                } else {
                    commentModel.setSourceId(jumpInfo.first, jumpInfo.second);
                }
            }
        }
    }

    /**
     * Returns 0 without a comment model, when comments are banned on tvBoard, or before a summary
     * has arrived; otherwise the summary count.
     */
    public long getCommentCount() {
        if (commentModel == null || TelevisionBoardUtils.isCommentBanned(tvBoard)) {
            return 0;
        }
        CommentSummaryInfo summaryInfo = commentModel.getSummaryInfo();
        return summaryInfo == null ? 0 : summaryInfo.commentCount;
    }

    /**
     * errCode comes from commentListener2. The comment section is always the tail of
     * mDataList: one anchor holder followed by the comments. Rebuilding removes everything from
     * the anchor to the end and appends again. Callers reach this only once commentModel exists.
     */
    private void loadCommentSection(int errCode, boolean isFirstPage, int scrollTarget, int commentToShow) {
        List<IItemData> anchorItems = new ArrayList<>();
        boolean isCommentBanned = TelevisionBoardUtils.isCommentBanned(tvBoard);
        // The tips anchor, carrying the banned or empty message, is used when the model has no
        // items or comments are banned; otherwise a spacer anchor is followed by every loaded
        // comment.
        boolean showNoCommentOrBan = commentModel.getItems().size() == 0 || isCommentBanned;
        ItemHolder anchorHolder = showNoCommentOrBan ? getTipsHolder() : getSpacerHolder();
        anchorHolder.data = new TipsData(errCode, MiscUtils.getStringSafe(isCommentBanned ? R.string
                .video_detail_ban_comment : R.string.video_detail_no_comment));
        anchorItems.add(0, anchorHolder);
        if (!showNoCommentOrBan) {
            anchorItems.addAll(commentModel.getItems());
        }
        // The old tail is cut before appending, so each response replaces the whole section
        // instead of adding a page.
        removeItemsFrom(mDataList, true);
        // With no page rows yet nothing is appended, and the error code is kept for replay from
        // onPageLoaded.
        if (mDataList.size() > 0) {
            pendingNotify = false;
            mDataList.addAll(anchorItems);
            doNotifyDataSetChanged();
            if (listener != null) {
                listener.onHeaderLoaded(errCode, isFirstPage, commentModel.hasNextPage(), showNoCommentOrBan,
                        scrollTarget, commentToShow, commentModel.getReportParams());
            }
        } else {
            pendingErrCode = errCode;
            pendingNotify = true;
        }

        CommentSummaryInfo summaryInfo = commentModel.getSummaryInfo();
        // The shared count store is updated only on success with a summary, keyed by the model's
        // data key.
        if (errCode == 0 && summaryInfo != null) {
            CommentCountManager.getInstance().updateCommentCount(commentModel.getDataKey(), summaryInfo.commentCount);
        }
    }

    /**
     * Finds the comment anchor by equality with the spacer holder, then the tips holder; -1 when
     * the section is absent.
     */
    private int indexOfCommentAnchor(List<IItemData> from) {
        int index = from.indexOf(getSpacerHolder());
        if (index < 0) {
            index = from.indexOf(getTipsHolder());
        }
        return index;
    }

    /**
     * Clears recommendHolders and expands every recommendation board in targetList; with retain
     * false and no board found, targetList is emptied.
     */
    private void expandRecommendations(List<IItemData> targetList, boolean retain) {
        if (!MiscUtils.isEmpty(targetList)) {
            recommendHolders.clear();
            boolean expanded = false;
            for (int i = 0; i < targetList.size(); i++) {
                if (expandRecommendItem(targetList, retain, i, targetList.get(i))) {
                    expanded = true;
                }
            }
            if (!expanded && !retain) {
                targetList.clear();
            }
        }
    }

    /**
     * For a recommendation board, builds holders from its list, adds the posters among them to
     * recommendHolders and inserts the holders after the board. With retain false the list is
     * first reduced to the board alone, at 0. With displayingCount 3 and 5 holders the result is
     * board, h0, h1, h2, then one watch-more row holding h3 and h4.
     */
    private boolean expandRecommendItem(List<IItemData> targetList, boolean retain, int i, IItemData data) {
        if (data != null && data.getData() instanceof ONADetailRcmdAheadBoard) {
            ONADetailRcmdAheadBoard rcmdAheadBoard = (ONADetailRcmdAheadBoard) data.getData();
            List<ItemHolder> rcmdList = ONAViewTools.processResponse(rcmdAheadBoard.tvList, null, true);
            recommendHolders.addAll(PlayItemUtils.filterPosters(rcmdList));
            if (!retain) {
                targetList.clear();
                targetList.add(data);
                i = 0;
            }
            int movingIndex = i + 1;
            int size = rcmdList.size();
            if (size > rcmdAheadBoard.displayingCount) {
                // The watch-more row is added first and the visible holders then inserted at the
                // same index, which places them ahead of it.
                targetList.add(movingIndex, createRcmdHolder(safeSubList(rcmdList, rcmdAheadBoard.displayingCount,
                        size)));
                targetList.addAll(movingIndex, rcmdList.subList(0, rcmdAheadBoard.displayingCount));
            } else {
                targetList.addAll(movingIndex, rcmdList);
            }
            return true;
        } else {
            return false;
        }
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * Only board clicks are handled: a poster click plays with a full reload and an episodes board
     * click as a cover selection, each with the clicked row's element data.
     */
    @Override
    public void onViewActionClick(Action action, View view, Object data) {
        if (!(data instanceof TelevisionBoard)) {
            return;
        }
        TelevisionBoard tvBoard = (TelevisionBoard) data;
        if (view instanceof DetailPosterView) {
            playBoard(tvBoard, getElementData(view), false);
        }
        if (view instanceof ONADetailEpisodesBoardView) {
            playBoard(tvBoard, getElementData(view), true);
        }
    }

    /**
     * Reads the element data of the row behind the view; a view that is not an IONABaseView throws
     * when debugging is on and yields null otherwise.
     */
    private ElementReportData getElementData(View view) {
        if (!(view instanceof IONABaseView)) {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("view seems not IONAView");
            }
            return null;
        }
        ONAViewTools.ItemHolderWrapper holderData = ((IONABaseView) view).getItemHolderWrapper();
        if (holderData == null || holderData.itemHolder == null) {
            return null;
        }
        return holderData.itemHolder.elementData;
    }

    /**
     * Binding an episodes board view is how coverAdapter is obtained, so it follows the most
     * recently bound one. Watch-more rows are bound here with their item; the rest go to the base
     * class.
     */
    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof ONADetailEpisodesBoardView) {
            coverAdapter = ((ONADetailEpisodesBoardView) holder.itemView).getDetailCoverAdapter();
        }
        if (holder instanceof WatchMoreViewHolder) {
            ((WatchMoreViewHolder) holder).bind(getItemData(position));
        } else {
            super.onBindInnerViewHolder(holder, position);
        }
    }

    /**
     * Replaces a watch-more row with the holders it keeps, at the same position: a watch-more row
     * at 7 holding two leaves them at 7 and 8. A row whose data is not a list is just removed, and
     * an exception while inserting is logged with the row already gone.
     */
    private void expandMoreItem(IItemData data) {
        if (data != null) {
            int removePosition = mDataList.indexOf(data);
            mDataList.remove(data);
            notifyItemRangeRemoved2(removePosition, 1);
            if (data.getData() instanceof List) {
                try {
                    List<? extends IItemData> dataList = (List<? extends IItemData>) data.getData();
                    mDataList.addAll(removePosition, dataList);
                    notifyItemRangeInserted2(removePosition, dataList.size());
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable("VideoDetailAdapter", "MoreRcmdViewHolder.onClick caught Exception",
                            e);
                }
            }
        }
    }

    /**
     * Wraps the hidden holders in a holder of view type 210002, which onCreateInnerViewHolder
     * turns into a watch-more row.
     */
    private ItemHolder createRcmdHolder(List<ItemHolder> list) {
        ItemHolder holder = new ItemHolder();
        holder.viewType = 210002;
        holder.data = list;
        return holder;
    }

    /**
     * Report parameters of the page model, or an empty map before it exists.
     */
    public Map<String, String> getPageReportInfos() {
        if (pageModel == null) {
            return new HashMap<>(1);
        }
        return pageModel.getReportInfos();
    }

    /**
     * Implemented by the page hosting the list: supplies the current play item and receives board
     * selections.
     */
    public interface DetailHost {
        PlayItem getCurrentState();

        void onBoardSelected(BoardData data, boolean fromCover);

        void onReloadRequested();
    }

    /**
     * Receives page results from onPageLoaded and restoreState, and comment section results from
     * loadCommentSection.
     */
    public interface PageListener {
        void onPageLoaded(int errCode, BoardData tvBoard, boolean firstPage, boolean finished, boolean empty,
                boolean fullReload);

        void onHeaderLoaded(int errCode, boolean firstPage, boolean hasNextPage, boolean noComment,
                int scrollTarget, int commentToShow, String commentReportParams);
    }

    /**
     * Row that expands the hidden recommendations when clicked.
     */
    private class WatchMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IItemData boundItem;

        private WatchMoreViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_watch_more,
                    parent, false));
            itemView.setOnClickListener(this);
            ReportUtil2.reportElementId(itemView, "watchmore");

            ((ExposureRelativeLayout) itemView).setExposureDataCallback(new ITagExposureReportView
                    .IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object o) {
                    // Exposure uses the same area, positions and action id as the click report in
                    // onClick.
                    return ExposureReporterHelper.getReportData((Action) null, UserActionParamBuilder
                            .create().area("101").bigPosition("99").smallPosition("4").actionId(100101).buildClientData());
                }

                @Override
                public int getReportId(Object o) {
                    return ExposureReporter.getReportId(o);
                }
            });
        }

        /**
         * Keeps the item for the click and tags the view with it for exposure.
         */
        public void bind(IItemData itemData) {
            boundItem = itemData;
            ((ExposureRelativeLayout) itemView).setTagData(boundItem);
        }

        /**
         * Expands first, then reports the click through both reporters.
         */
        @Override
        public void onClick(View v) {
            expandMoreItem(boundItem);
            ActionReporter.reportUserAction(UserActionParamBuilder.create().area("101")
                    .bigPosition("99").smallPosition("4").actionId(100101));
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }
    }
}
