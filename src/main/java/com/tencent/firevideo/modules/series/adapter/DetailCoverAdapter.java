/*
 * Shows an episodes board's covers and tracks the selected video by vid. setData creates a
 * CoverDataLoader, wraps it in a PagePreloaderAdapter and registers this adapter as its listener.
 * Binds and scroll changes ask the preloader to load around a position, and finished loads come
 * back through onLoadFinish, which adds each page at the front or the end. Selection is kept as a
 * vid, so it survives inserted pages. setData must run before any bind, scroll or page call,
 * because the loader and preloader are created there.
 */
package com.tencent.firevideo.modules.series.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.model.PreSupportedResponseInfo;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.RecyclerViewUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.BoardListResult;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailEventBus;
import com.tencent.firevideo.modules.bottompage.videodetail.model.CoverDataLoader;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.player.controller.preload.PagePreloader;
import com.tencent.firevideo.modules.player.controller.preload.PagePreloaderAdapter;
import com.tencent.firevideo.modules.series.view.BoldCoverItemView;
import com.tencent.firevideo.modules.series.view.DetailCoverItemView;
import com.tencent.firevideo.modules.series.view.DurationCoverItemView;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailEpisodesBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频封面展示
 */
public class DetailCoverAdapter extends RecyclerView.Adapter<DetailCoverAdapter.CoverViewHolder> implements AbstractModel.IModelListener {

    /**
     * After setData this is the board's own tvList, so pages added here also grow that list.
     */
    private ArrayList<TelevisionBoard> boards = new ArrayList<>();
    /**
     * The one view type for every item: 1 gives duration covers, any other value gives bold
     * covers.
     */
    private int viewType = 0;
    private ItemClickListener clickListener;
    /**
     * Weak so the adapter does not keep the list view alive. It is set only once, by
     * attachRecyclerView.
     */
    private WeakReference<RecyclerView> recyclerView;
    private ONADetailEpisodesBoard board;
    private String selectedVid;
    private CoverDataLoader dataModel;
    private PagePreloader coverController;

    public DetailCoverAdapter(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The first call creates the loader and preloader and registers this adapter. Later calls
     * reload that same loader with the new board's paging keys, so it is registered only once.
     */
    public void setData(@NonNull ONADetailEpisodesBoard board, String selectVid) {
        if (dataModel == null) {
            dataModel = new CoverDataLoader(board.dataKey, board.previousPageContext,
                    board.nextPageContext, board.hasPreviousPage, board.hasNextPage);
            coverController = new PagePreloaderAdapter(dataModel);
            dataModel.register(this);
        } else {
            dataModel.reload(board.dataKey, board.previousPageContext, board.nextPageContext,
                    board.hasPreviousPage, board.hasNextPage);
        }
        this.selectedVid = selectVid;
        LogUtils.logDebug("dev_DetailCoverAdapter", "选中视频Vid " + selectedVid);
        boards = board.tvList;
        this.board = board;
        notifyDataSetChanged();
    }

    /**
     * Only the first non-null view is kept and given a scroll listener, and later calls do
     * nothing. Each scroll state change passes the current item count to the preloader.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == null && recyclerView != null) {
            this.recyclerView = new WeakReference<>(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    coverController.onScrollStateIdle(recyclerView, newState, getItemCount());
                }
            });
        }
    }

    /**
     * An unknown vid changes nothing. A known vid is always scrolled to, even when it is already
     * selected. On a real change, the old and new rows are notified with a payload, so they take
     * the light bind that only updates the selected state. For example, moving from row 2 to row 5
     * notifies just those two rows.
     */
    public void setSelectVid(String selectedVid) {
        LogUtils.logDebug("dev_DetailCoverAdapter", "setSelectVid 新vid  " + selectedVid + " 旧Vid " + this.selectedVid);
        int newPosition = findPositionByVid(selectedVid);
        if (newPosition < 0) {
            LogUtils.logDebug("dev_DetailCoverAdapter", "新位置信息错误，不更新选中态");
            return;
        }
        NullSafe.ifReferencePresent(recyclerView, recyclerView -> {
            recyclerView.scrollToPosition(newPosition);
        });

        if (TextUtils.equals(selectedVid, this.selectedVid)) {
            LogUtils.logDebug("dev_DetailCoverAdapter", "Vid相同，不更新选中态");
            return;
        }
        String oldVid = this.selectedVid;
        this.selectedVid = selectedVid;
        int oldPosition = findPositionByVid(oldVid);
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition, new Object());
        }
        notifyItemChanged(newPosition, new Object());
    }

    public TelevisionBoard getBoard(int position) {
        return boards.get(position);
    }

    /**
     * Scans from the start and returns the first row whose vid matches, skipping null entries and
     * entries without videoData. An empty vid or no match gives -1.
     */
    public int findPositionByVid(String vid) {
        int position = -1;
        if (TextUtils.isEmpty(vid)) {
            return position;
        }

        int size = boards.size();
        for (int i = 0; i < size; ++i) {
            TelevisionBoard item = boards.get(i);
            if (item != null && item.videoData != null && TextUtils.equals(item.videoData.vid, vid)) {
                position = i;
                break;
            }
        }
        return position;
    }

    public int getSelectedPosition() {
        return findPositionByVid(selectedVid);
    }

    @NonNull
    @Override
    public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DetailCoverItemView view = viewType == 1 ? new DurationCoverItemView(parent.getContext()) : new BoldCoverItemView(parent.getContext());
        return new CoverViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * A non-empty payload list means only the selection changed, so the view keeps its data and
     * click listener. An empty list takes the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindCoverData(holder, position, payloads);
        }
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, payloads, getItemId(position));
    }

    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, int position) {
        bindCoverData(holder, position, null);
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    /**
     * payloads is null for a full bind and non-null for a selection-only bind. loadAround runs
     * before the null check, so rows without video data still trigger preloading.
     */
    private void bindCoverData(@NonNull CoverViewHolder holder, int position, Object payloads) {
        TelevisionBoard multiLineBoard = boards.get(position);
        coverController.loadAround(position, getItemCount());
        if (multiLineBoard == null || multiLineBoard.videoData == null) {
            return;
        }

        DetailCoverItemView view = (DetailCoverItemView) holder.itemView;
        if (payloads != null) {
            view.setSelect(TextUtils.equals(selectedVid, multiLineBoard.videoData.vid));
            return;
        }
        view.setData(multiLineBoard);
        view.setSelect(TextUtils.equals(selectedVid, multiLineBoard.videoData.vid));
        view.setOnClickListener(new CoverClickListener(this, view, multiLineBoard));
    }

    /**
     * setSelectVid runs before the listener is called, so the listener already sees the new
     * selection.
     */
    final void onCoverClick(DetailCoverItemView view, TelevisionBoard board, View v) {
        ReportUtil2.reportView("clck", view.coverImage, null);
        setSelectVid(board.videoData.vid);
        ActionReporter.reportUserAction(UserActionParamBuilder.create(), board.poster.action);
        if (clickListener != null) {
            clickListener.onItemClick(board);
        }
    }

    @Override
    public int getItemCount() {
        return boards.size();
    }

    /**
     * Needs setData to have created the loader. Results arrive through onLoadFinish.
     */
    public void loadPreviousPage() {
        dataModel.getPrePage();
    }

    public void loadNextPage() {
        dataModel.getNextPage();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isLoadFirstPage, Object info) {
        // info must be a PreSupportedResponseInfo, or the cast throws.
        handleLoadResult(model, errCode, isLoadFirstPage, (PreSupportedResponseInfo<TelevisionBoard>) info);
    }

    /**
     * Does nothing when info or its data is null. A previous page goes to the front and shifts
     * every row: with 10 rows, a 5-item previous page takes rows 0–4 and the old rows move to
     * 5–14, while a 5-item next page takes rows 10–14. Decorations are then invalidated, the
     * loader's paging state is copied back into the board, and the page is posted to
     * VideoDetailEventBus.
     */
    public void handleLoadResult(AbstractModel model, int errCode, boolean isLoadFirstPage, PreSupportedResponseInfo<TelevisionBoard> info) {
        List<TelevisionBoard> result = info == null ? null : info.getData();
        if (result != null) {
            boolean isPrePage = false;
            if (info.isPrePage()) {
                isPrePage = true;
                boards.addAll(0, result);
                notifyItemRangeInserted(0, result.size());
            } else {
                int position = boards.size();
                boards.addAll(result);
                notifyItemRangeInserted(position, result.size());
            }

            // 刷新装饰者
            if (recyclerView != null) {
                RecyclerView currentRecyclerView = recyclerView.get();
                if (currentRecyclerView != null) {
                    currentRecyclerView.invalidateItemDecorations();
                }
            }

            board.hasPreviousPage = dataModel.hasPrePage();
            board.hasNextPage = dataModel.hasNextPage();
            board.previousPageContext = dataModel.getPreviousPageContext();
            board.nextPageContext = dataModel.getNextPageContext();
            VideoDetailEventBus.post(new BoardListResult(isPrePage, result));
        }
    }

    /**
     * The loader itself is kept, so a later setData reloads it without registering this adapter
     * again.
     */
    public void detachModel() {
        if (dataModel != null) {
            dataModel.unregister(this);
        }
    }

    /**
     * False until setData has created the loader.
     */
    public boolean hasNextPage() {
        return dataModel != null && dataModel.hasNextPage();
    }

    public interface ItemClickListener {
        void onItemClick(TelevisionBoard board);
    }

    public static class CoverViewHolder extends RecyclerView.ViewHolder {

        public CoverViewHolder(DetailCoverItemView itemView) {
            super(itemView);
        }
    }
}
