/*
 * A RecyclerView adapter base that loads pages through a lazily created paging model and feeds the
 * results into the inherited data list. It renders each ItemHolder through an ONA view chosen by
 * its view type. The model calls back into onLoadFinish. A first page replaces the list and later
 * pages are appended, and a ReportListener is told the outcome each time. Bound views get the
 * shared action and view-event listeners, plus a per-position jump listener that routes back into
 * showBottomPage. insertItems moves or inserts related items next to an anchor matched by video
 * id.
 */
package com.tencent.firevideo.common.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.listener.CommonListeners.ReportListener;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.PlayerViewCallback;
import com.tencent.firevideo.modules.player.attachable.AttachableAdapter;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.view.onaview.listener.ItemHolderInfo;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.view.recycler.ItemAnimatorNotifier;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;

/**
 * 数据统一处理
 */

public abstract class BaseOnaListAdapter<T extends ResponseInfo> extends AttachableAdapter implements AbstractModel.IModelListener {

    private IActionListener actionListener;
    private PlayerViewCallback playerManager;
    private ViewEventListener viewEventListener;
    protected ReportListener dataListener;
    /**
     * Passed to every removal, append and insertion notification; it can be replaced through
     * setItemAnimator.
     */
    protected RecyclerView.ItemAnimator itemAnimator = new ItemAnimatorNotifier();
    /**
     * Created on first use by ensurePageModel; it stays null until a load, refresh or next-page
     * call.
     */
    protected PreGetNextPageModel pageModel;

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return 100001;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return 100002;
    }

    @Override
    public int getInnerViewTypeCount() {
        return 100025;
    }

    protected abstract PreGetNextPageModel createPageModel();

    /**
     * Creates and registers the model only once, so this adapter is registered a single time as
     * its listener however many loads are issued.
     */
    private void ensurePageModel() {
        if (pageModel == null) {
            pageModel = createPageModel();
            pageModel.register(this);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    public void loadData2() {
        ensurePageModel();
        pageModel.loadData();
    }

    public void refresh() {
        ensurePageModel();
        pageModel.refresh();
    }

    public void loadNextPage() {
        ensurePageModel();
        if (pageModel != null) {
            pageModel.getNextPage();
        }
    }

    public void setDataListener(ReportListener listener) {
        dataListener = listener;
    }

    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // region 播放

    public void setPlayerManager(PlayerViewCallback playerManager) {
        this.playerManager = playerManager;
    }

    public void setViewEventListener(ViewEventListener listener) {
        viewEventListener = listener;
    }

    /**
     * 去除数据
     */
    public void onItemRemove(ViewEvent event) {
        // Items are identified by their data's hashCode, so the event data must hash the same as
        // the stored item's data.
        if (event.getData() != null) {
            doNotifyItemRemove(event.getData().hashCode(), itemAnimator);
        }
    }

    /**
     * Removes the last existing item that shares a video id with any new holder, then inserts the
     * holders relative to the anchor item. The anchor is the first item matching the board's vid,
     * or else the item for holderInfo.holder.data. For example, with vids [a, b, c], anchor b and
     * a new holder with vid a: oldPos=0 and targetPos=1; a is removed, targetPos drops to 0 and
     * still points at b.
     */
    public synchronized void insertItems(ItemHolderInfo holderInfo) {
        if (MiscUtils.isEmpty(holderInfo.holders)) {
            return;
        }

        // Only a TelevisionBoard source gives an anchor vid; otherwise the lookup below falls back
        // to the holder's own data.
        String vid = holderInfo.holder.data instanceof TelevisionBoard ?
                PlayerUtilsFactory.extractVid(holderInfo.holder.data) : null;

        int oldPos = -1; // ONA列表需要删除的旧位置
        int targetPos = -1; // ONA列表目标位置
        for (ItemHolder holder : holderInfo.holders) {
            String currentVid = PlayerUtilsFactory.extractVid(holder.getData());
            if (TextUtils.isEmpty(currentVid)) {
                continue;
            }

            for (int i = 0; i < mDataList.size(); i++) {
                String sameVid = PlayerUtilsFactory.extractVid(mDataList.get(i).getData());
                if (TextUtils.equals(currentVid, sameVid)) {
                    oldPos = i;
                }

                // Clearing vid after the first hit keeps targetPos at the earliest matching item.
                if (vid != null && TextUtils.equals(sameVid, vid)) {
                    targetPos = i;
                    vid = null;
                }
            }
        }

        // The removal shifts later indices, so targetPos is corrected. If the removed item was the
        // anchor itself, the fallback lookup below is used instead.
        if (oldPos >= 0) {
            mDataList.remove(oldPos);
            notifyItemRemoved2(oldPos);
            if (oldPos < targetPos) {
                targetPos--;
            } else if (oldPos == targetPos) {
                targetPos = -1;
            }
        }

        int id;
        if (targetPos < 0) {
            id = holderInfo.holder.data.hashCode();
            targetPos = getItemPositionById(id);
        } else {
            id = mDataList.get(targetPos).getData().hashCode();
        }

        // Nothing is inserted when no anchor can be found.
        if (targetPos >= 0) {
            doNotifyDataInserted(id, holderInfo.position, holderInfo.holders, itemAnimator);
        }
    }

    // endregion

    // region 数据加载

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isLoadFromCache, Object data) {
        onPageLoaded(model, errCode, isLoadFromCache, (T) data);
    }

    /**
     * A null result is treated as a first page with more pages to come. The list changes only on
     * errCode 0 with data. The listener is still called on errors, with the emptiness of the list
     * after any update.
     */
    public void onPageLoaded(AbstractModel model, int errCode, boolean isLoadFromCache, T data) {
        boolean isFirstPage = true;
        boolean isHaveNextPage = true;
        if (data != null) {
            isFirstPage = data.isFirstPage();
            isHaveNextPage = data.isHaveNextPage();
        }

        if (errCode == 0 && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<IItemData> items = (ArrayList<IItemData>) data.getData();
            if (isFirstPage) {
                // A first page replaces the whole list, which also covers refresh.
                doNotifyDataSetChanged(items);
            } else {
                doNotifyDataAppended(items, itemAnimator);
            }
        }

        if (dataListener != null) {
            dataListener.onReport(errCode, isFirstPage, isHaveNextPage, getInnerItemCount() == 0, data);
        }
    }

    // endregion

    // region 内容渲染

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The IONAView returned for the view type is cast to View, so every ONA view type must be
        // a View subclass.
        IONAView ironView = ONAViewTools.getONAView(viewType, context);
        return new TagViewHolder((View) ironView);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        IItemData itemData = getItemData(position);
        if (itemData instanceof ItemHolder && holder != null) {
            if (holder.itemView == null || holder.itemView instanceof ONAView) {
                return;
            }

            ItemHolder itemHolder = (ItemHolder) itemData;
            onBindHolder(itemHolder, holder);

            bindViewEvents(holder.itemView, position, itemData.getGroupId());
            ((IONAView) holder.itemView).setOnActionListener(actionListener);
            ((IONAView) holder.itemView).setItemHolder(itemHolder);
            ((IONAView) holder.itemView).notifyItemDataChanged();
        }
    }

    protected void onBindHolder(ItemHolder itemHolder, RecyclerView.ViewHolder holder) {
        // subclass optional implementation
    }

    @Override
    public int getInnerItemCount() {
        return getDataList().size();
    }

    /**
     * Positions outside the data list map to -1; valid ones are converted from the item's declared
     * type and its data.
     */
    @Override
    public int getInnerItemViewType(int position) {
        IItemData itemData = getItemData(position);
        if (itemData == null) {
            return -1;
        }

        return ViewTypeTools.convertViewType(itemData.getViewType(), itemData.getData());
    }

    @Override
    public int getCount() {
        return getInnerItemCount();
    }

    @Override
    public Object getWrapper(int position) {
        return getItemData(position);
    }

    private void bindViewEvents(View itemView, int pos, String groupId) {
        if (itemView instanceof ViewEventListenerSetter) {
            ((ViewEventListenerSetter) itemView).setViewEventListener(viewEventListener, pos, groupId);
        }

        if (itemView instanceof JumpListenerSetter) {
            ((JumpListenerSetter) itemView).setJumpToBottomPageListener(new InnerActionListener(this, pos));
        }
    }

    /**
     * Called by InnerActionListener. startPage selects flag 5, otherwise 0, and the adapter's page
     * model and player callback are passed along.
     */
    final void showBottomPage(int pos, View anchorView, boolean startPage,
                              BoardWithReport withReportSource, long boardId, String vid, boolean enterDanmu) {
        TelevisionBoardUtils.openBoardWithFlag(pageModel, anchorView, withReportSource,
                boardId, pos, startPage ? 5 : 0, vid, enterDanmu, playerManager);
    }

    /**
     * Returns null rather than throwing for an out-of-range position.
     */
    protected IItemData getItemData(int position) {
        if (isIndexValid(position)) {
            return getDataList().get(position);
        }

        return null;
    }

    // endregion

}
