/*
 * Adapter for the topic list that also owns its paging loader. A TopicDetailModel fetches pages,
 * and each result arrives through onLoadFinish. A first page replaces the list and is kept as
 * pageData, a later page is appended, the PlayerDataManager is told, and loadCallback gets the
 * state. Bound item views receive the action listener, the shared config, their ItemHolder and,
 * when they support them, a per-position TopicItemListener and the click callback. The player
 * manager's ListSource, which reads items and requests more pages, is only installed in
 * setController.
 */
package com.tencent.firevideo.modules.topic;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.attachable.AttachableAdapter;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.attachable.continueplay.ContinuePlayListener;
import com.tencent.firevideo.modules.player.attachable.manager.PlayerDataManager;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.PlayerViewCallback;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.view.onaview.listener.ItemClickCallback;
import com.tencent.firevideo.modules.view.onaview.listener.ItemClickable;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.recycler.ItemAnimatorNotifier;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListModel extends AttachableAdapter implements AbstractModel.IModelListener {

    private CommonListeners.StateListener loadCallback;
    /**
     * Only replaced by first-page results; isBannerTopic reads topicType from it.
     */
    private TopicDetailModel.TopicDetailInfo pageData;
    /**
     * The board most recently opened through openBoardFromList, which findBoardForPage compares
     * against.
     */
    private TelevisionBoard currentBoard;
    private PlayerViewCallback playerHost;

    private IActionListener actionListener;

    private TopicDetailModel dataLoader;
    /**
     * One-entry config shared by every bound item view.
     */
    private HashMap<String, String> config;

    private ItemClickCallback itemClickListener;
    private Context context;

    private PlayerDataManager attachManager = new PlayerDataManager();
    private ItemAnimatorNotifier itemRemoveHelper;

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpectedCallback, Object data) {
        // The cast expects the loader to deliver a TopicDetailInfo or null.
        onDataLoaded(model, errCode, isExpectedCallback, (TopicDetailModel.TopicDetailInfo) data);
    }

    TopicListModel(Context context, String dataKey, String selectedVid) {
        this.context = context;
        dataLoader = new TopicDetailModel(dataKey, selectedVid);
        // Registering makes load results arrive in onLoadFinish.
        dataLoader.register(this);
        itemRemoveHelper = new ItemAnimatorNotifier();

        config = new HashMap<>(1);
        config.put("key_page_context", "TopicDetail");
    }

    void setItemClickListener(ItemClickCallback listener) {
        itemClickListener = listener;
    }

    @Override
    public void setController(ViewPlayController controller) {
        super.setController(controller);
        // This reads the controller set by the super call, so it must come after it.
        attachManager.setSources(this, controller);
        attachManager.setListSource(new PlayerDataManager.ListSource() {
            @Override
            public void refresh() {
                // Pages requested by the player go through the same loader, so their results also
                // arrive through onDataLoaded.
                loadNextPage();
            }

            @Override
            public boolean hasMore() {
                return dataLoader.hasNextPage();
            }

            @Override
            public ArrayList<IItemData> getItems() {
                // Hands over the adapter's own list field.
                return mDataList;
            }
        });
    }

    public PlayerDataManager getAttachManager() {
        return attachManager;
    }

    public void setPlayKeyListener(ContinuePlayListener listener) {
        attachManager.setPlayKeyListener(listener);
    }

    void loadData() {
        dataLoader.loadData();
    }

    void refresh() {
        dataLoader.refresh();
    }

    void loadNextPage() {
        dataLoader.getNextPage();
    }

    void cancelLoad() {
        dataLoader.cancel();
    }

    void setLoadCallback(CommonListeners.StateListener listener) {
        loadCallback = listener;
    }

    public void setPlayerHost(PlayerViewCallback host) {
        this.playerHost = host;
    }

    void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    TopicDetailModel.TopicDetailInfo getPageData() {
        return pageData;
    }

    public void onDataLoaded(AbstractModel model, int errCode, boolean isExpectedCallback, final TopicDetailModel.TopicDetailInfo info) {
        // A null info defaults to first page with more to come, so loadCallback still gets a
        // state.
        boolean isFirstPage = true;
        boolean isHaveNextPage = true;
        if (info != null) {
            isFirstPage = info.isFirstPage();
            isHaveNextPage = info.isHaveNextPage();
        }
        // An error leaves the list untouched but is still reported below, with the last argument
        // true when the list is empty.
        if (errCode == 0 && info != null) {
            ArrayList<ItemHolder> data = (ArrayList<ItemHolder>) info.getData();
            if (isFirstPage) {
                pageData = info;
                doNotifyDataSetChanged(data);
            } else {
                // Appended pages are animated with a default item animator, while a first page
                // replaces the list through a full data-set change.
                doNotifyDataAppended(data, new DefaultItemAnimator());
            }
            attachManager.notifyDataChanged(isFirstPage, isHaveNextPage, data);

        }
        if (loadCallback != null) {
            loadCallback.onStateChanged(errCode, isFirstPage, isHaveNextPage, getInnerItemCount() == 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder((View) ONAViewTools.getONAView(viewType, context));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int innerPosition) {
        ItemHolder itemHolder = getItemHolder(innerPosition);
        // Views that are ONAView instances skip this whole setup.
        if (itemHolder != null
                && holder != null
                && holder.itemView != null
                && !(holder.itemView instanceof ONAView)) {
            if (itemHolder.extraData == null) {
                itemHolder.extraData = new HashMap<>();
            }
            // Tells the item whether this is a banner topic, meaning topic type 3. The key is
            // written into extraData, which is created on first use.
            itemHolder.extraData.put("key_share_dislike_show_status", isBannerTopic());

            ((IONAView) holder.itemView).setOnActionListener(actionListener);
            ((IONAView) holder.itemView).setConfig(config);
            ((IONAView) holder.itemView).setItemHolder(itemHolder);

            if (holder.itemView instanceof JumpListenerSetter) {
                ((JumpListenerSetter) holder.itemView).setJumpToBottomPageListener(new TopicItemListener(this, innerPosition));
            }
            if (holder.itemView instanceof ItemClickable) {
                ((ItemClickable) holder.itemView).setItemViewClick(itemClickListener);
            }
        }
    }

    final void openBoardFromList(int position, View v, boolean fromView, BoardWithReport boardWithReport, long vipId, String tvNum, boolean isNeedAutoFullScreenPlay) {
        // Recorded before opening, so findBoardForPage can still match this board when the topic
        // activity is no longer on top.
        currentBoard = boardWithReport.board;
        TelevisionBoardUtils.openBoardDetail(dataLoader, v, boardWithReport, vipId, position, fromView ? 4 : 0, tvNum, null, isBannerTopic(), isNeedAutoFullScreenPlay, playerHost);
    }

    private boolean isBannerTopic() {
        return pageData != null && pageData.getResponse() != null
                && (pageData.getResponse().topicType == 3);
    }

    public void removeItem(ViewEvent event) {
        if (event.getData() != null) {
            // The position is read before the removal shifts the items, and the player manager is
            // told about that range before the item goes.
            int position = getItemPositionById(event.getData().hashCode());
            attachManager.notifyRangeChanged(position, 1);
            doNotifyItemRemove(event.getData().hashCode(), itemRemoveHelper);
        }
    }


    public ONATelevisionBoard findBoardByVid(String vid) {
        if (MiscUtils.isEmpty(mDataList)) return null;
        for (IItemData itemData : mDataList) {
            if (PlayerUtilsFactory.compareWithVid(itemData, vid)) {
                // The cast expects any item matching a vid to hold an ONATelevisionBoard.
                return (ONATelevisionBoard) itemData.getData();
            }
        }
        return null;
    }

    public ONATelevisionBoard findBoardForPage(String vid) {
        // Lookup only proceeds when the topic activity is on top or the vid belongs to the last
        // opened board. Otherwise the result is null even if the vid is loaded.
        if (ActivityListManager.getTopActivity() instanceof TopicDetailActivity
                || PlayerUtilsFactory.compareWithVid(currentBoard, vid)) {
            return findBoardByVid(vid);
        } else {
            return null;
        }
    }

    /**
     * Matches by equals on each item's data and returns its index in mDataList, or -1 when the
     * object is absent or the list is empty.
     */
    public int indexOfData(Object object) {
        if (!MiscUtils.isEmpty(mDataList)) {
            for (int i = 0; i < mDataList.size(); ++i) {
                if (mDataList.get(i) != null
                        && mDataList.get(i).getData().equals(object)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getInnerItemCount() {
        return getDataList().size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        ItemHolder itemData = getItemHolder(position);
        if (itemData == null) {
            return -1;
        }
        return ViewTypeTools.convertViewType(itemData.getViewType(), itemData.getData());
    }

    @Override
    public int getCount() {
        // Reports the same count as the inner items.
        return getInnerItemCount();
    }

    @Override
    public Object getWrapper(int position) {
        return getItemHolder(position);
    }

    @Override
    public int getInnerViewTypeCount() {
        return ViewTypeTools.APP_GLOBAL_MAX_VIEW_TYPE;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    /**
     * Scans only the first count items, not until count vids are found. For example, count 3 over
     * items board, other, board yields at most 2 vids. Only items of view type 2502 holding an
     * ONATelevisionBoard with a non-empty vid contribute.
     */
    List<String> getVidsUpTo(int count) {
        List<String> vids = new ArrayList<>();
        if (count <= 0) {
            return vids;
        }
        ArrayList<IItemData> dataList = getDataList();
        if (MiscUtils.isEmpty(dataList)) {
            return vids;
        }
        int size = dataList.size();
        for (int i = 0; i < size && i < count; i++) {
            IItemData itemData = dataList.get(i);
            if (itemData == null || itemData.getViewType() != 2502 || !(itemData.getData() instanceof ONATelevisionBoard)) {
                continue;
            }
            ONATelevisionBoard board = (ONATelevisionBoard) itemData.getData();
            if (board != null && board.tvBoard != null && board.tvBoard.videoData != null && !TextUtils.isEmpty(board.tvBoard.videoData.vid)) {
                vids.add(board.tvBoard.videoData.vid);
            }
        }
        return vids;
    }

    private ItemHolder getItemHolder(int position) {
        // Out-of-range positions give null, which getInnerItemViewType turns into -1 and binding
        // skips.
        return isIndexValid(position) ? (ItemHolder) getDataList().get(position) : null;
    }
}
