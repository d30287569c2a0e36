/*
 * Base for adapters that show the video boards of one account, each entry a ReportedBoard drawn by
 * a UserVideoView. A subclass supplies the paging model and its page type. The adapter registers
 * on that model and receives each page in handleLoadResult. It keeps the accumulated items and
 * tells the listener the error, paging state, emptiness and total count. Each view holder
 * remembers its item's board, report data and position, so a video tap opens the board through
 * TelevisionBoardUtils together with the model and a click report.
 */
package com.tencent.firevideo.modules.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.personal.model.ReportedBoard;
import com.tencent.firevideo.modules.personal.model.TrackResponseInfo;
import com.tencent.firevideo.modules.personal.view.UserVideoView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionPoster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要返回ReportedBoard的Adapter基类
 */
public abstract class BaseUserAdapter<T> extends RecyclerViewDataNotifier implements AbstractModel.IModelListener {
    /**
     * Set before createModel runs, so subclasses can read it there.
     */
    AccountInfo accountInfo;
    protected PreGetNextPageModel model;
    /**
     * Items from every successful page since the last first page; counting and binding both read
     * only this list.
     */
    protected ArrayList<ReportedBoard> items = new ArrayList<>();

    BaseUserAdapter(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // createModel runs inside this constructor, before any subclass field initializers, so an
        // implementation may rely only on accountInfo and on base-class state such as items.
        model = createModel();
        model.register(this);
    }

    protected abstract PreGetNextPageModel createModel();
    protected abstract int getPageType();

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpectedData, Object obj) {
        // Unchecked cast: obj must be a TrackResponseInfo whose item list holds ReportedBoard
        // entries, and a null obj throws in handleLoadResult.
        handleLoadResult(model, errCode, isExpectedData, (TrackResponseInfo<T>) obj);
    }

    protected CommonListeners.ReportListener listener;

    public void setListener(CommonListeners.ReportListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        model.refresh();
    }

    public void loadNextPage() {
        model.getNextPage();
    }

    public void handleLoadResult(AbstractModel model, int errCode, boolean isExpectedData, TrackResponseInfo<T> responseInfo) {
        if (errCode == 0) {
            if (responseInfo.isFirstPage()) {
                // A first page replaces all items; later pages append to them.
                items.clear();
            }
            // Example: with 10 items held and a later page of 5, oldSize is 10, and rows 10 to 14
            // are reported as inserted.
            int oldSize = items.size();
            List<ReportedBoard> newList = responseInfo.getItemList();
            // getItemList must not return null here, or addAll throws.
            items.addAll(newList);
            if (responseInfo.isFirstPage()) {
                notifyDataSetChanged2();
            } else {
                notifyItemRangeInserted2(oldSize, MiscUtils.size(newList));
            }
        }
        if (listener != null) {
            // Measured after the update: a failed first load with nothing held counts as empty, a
            // failed later page does not.
            boolean isEmpty = items.size() == 0;
            listener.onReport(errCode, responseInfo.isFirstPage(), responseInfo.isHaveNextPage(), isEmpty, responseInfo.getCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new UserVideoViewHolder(new UserVideoView(parent.getContext()));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is expected to be in range; otherwise getItem returns null and bind
        // dereferences it.
        final ReportedBoard data = getItem(position);
        ((UserVideoViewHolder) holder).bind(data, position);
    }

    @Override
    public int getInnerItemCount() {
        return items.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        // Every row has view type 0, so every row gets a UserVideoViewHolder.
        return 0;
    }

    @Override
    public int getInnerViewTypeCount() {
        return 1;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }

    public ReportedBoard getItem(int position) {
        // Out-of-range positions, negative ones included, return null.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    protected class UserVideoViewHolder extends RecyclerView.ViewHolder implements UserVideoView.VideoClickListener {
        private UserVideoView videoView;
        private TelevisionBoard board;
        private ElementReportData reportData;
        private int position;
        private boolean isPaid;
        private Action action;

        UserVideoViewHolder(View itemView) {
            super(itemView);
            videoView = (UserVideoView) itemView;
            videoView.setOnUserVideoClickListener(this);
        }

        @Override
        public void onVideoClick() {
            // Taps use action type 2, so the video_type extra is always added.
            reportClick("4", 2);
        }

        private void reportClick(String elementId, int actionType) {
            // action is null when the bound item had no board or its poster had no action; the tap
            // then does nothing.
            if (action == null) {
                return;
            }
            final UserActionParamBuilder paramBuilder = UserActionParamBuilder.create(elementId, actionType).actionId(100201);
            if (actionType == 2) {
                paramBuilder.typeExtra("video_type", isPaid ? "3" : "2");
            }
            // The board and its report data travel together with this holder's position, the
            // subclass page type, the built client data and the account id.
            TelevisionBoardUtils.openBoardWithUser(model, videoView.getPosterView(), new BoardWithReport(board, reportData)
                                                       , 0L, position, getPageType(),
                                                   paramBuilder.buildClientData(),
                                                   accountInfo.id, false, null);
        }

        protected void bind(ReportedBoard item, int position) {
            final TelevisionBoard targetBoard = item.board;
            board = targetBoard;
            reportData = item.reportData;
            this.position = position;
            // Holders are reused, so isPaid and action are reset first; a holder rebound to an
            // item without a board keeps no tap action from its former item.
            isPaid = false;
            action = null;
            if (targetBoard != null) {
                final ONATelevisionPoster data = new ONATelevisionPoster();
                data.tvBoard = targetBoard;
                isPaid = CommonHelper.buildPosterData(targetBoard.poster).animatedGif;
                // Whenever a board is present its poster must be non-null, since this line and the
                // one above both read it.
                action = targetBoard.poster.action;
                videoView.setData(data);
                ReportUtil2.reportElement(videoView, reportData);
                ReportUtil2.setNonePolicy(videoView);
            }
        }
    }
}
