/*
 * Feeds one tab's list of track items from a FlowDataModel and keeps it in step with selection and
 * vote events. Loads go through the model with the channel and module ids, and onLoadFinish hands
 * each page to onPageLoaded. onPageLoaded stores the page metadata, picks the selected item, posts
 * TrackBottomData or TrackListEvent on the shared bus, replaces or appends the rows, then tells
 * the StateListener. The adapter also subscribes to TrackSelectionInfo on the bus and to pick
 * changes from PickManager. The constructor registers with the model, the bus and PickManager, and
 * release removes all three.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.global.manager.PickManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.track.manager.EventBusHelper;
import com.tencent.firevideo.modules.bottompage.track.model.TrackBottomData;
import com.tencent.firevideo.modules.bottompage.track.model.TrackListEvent;
import com.tencent.firevideo.modules.bottompage.track.model.TrackSelectionInfo;
import com.tencent.firevideo.modules.bottompage.track.popup.c.FlowDataModel;
import com.tencent.firevideo.modules.bottompage.track.popup.c.FlowResponseInfo;
import com.tencent.firevideo.modules.live.ActorInfoUtils;
import com.tencent.firevideo.modules.player.attachable.AttachableAdapter;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooActorBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooStageBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.SortInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

public class TrackRecyclerAdapter extends AttachableAdapter implements PickManager.PickListener, AbstractModel.IModelListener {

    private List<SortInfo> sortList;
    private ActionBarInfo actionBarInfo;
    private String description;
    /**
     * Starts true so the first next-page request is allowed; it is updated only when a non-null
     * page response arrives.
     */
    private boolean haveNextPage = true;
    private Context context;
    private String modelId;
    private String moduleId;
    private String targetVid;
    private CommonListeners.StateListener dataListener;
    private FlowDataModel presenter;
    /**
     * Index of the highlighted row; set by the bus event or by matching targetVid on load, and
     * read while binding.
     */
    private int selectedIndex = 0;
    private int tabIndex;
    private TrackInfo trackInfo;
    /**
     * Compared with 901 to decide whether an empty first page still posts TrackBottomData.
     */
    private int tabType;

    public TrackRecyclerAdapter(Context context, String channelId, String modId, int tabType, String initVid,
                                int tabIndex, TrackInfo trackInfo) {
        moduleId = modId;
        this.tabType = tabType;
        modelId = channelId;
        this.tabIndex = tabIndex;
        presenter = new FlowDataModel();
        presenter.register(this);
        this.context = context;
        // Kept as the vid to preselect when an unsorted page loads.
        targetVid = initVid;
        this.trackInfo = trackInfo;
        // The bus and PickManager keep this adapter registered until release.
        EventBusHelper.register(this);
        PickManager.getInstance().addListener(this);
    }

    /**
     * The load methods return nothing; their result arrives later through onLoadFinish.
     */
    public void refresh() {
        if (presenter != null) {
            presenter.refreshData(modelId, moduleId);
        }
    }

    public void loadPageByKey(String selectedKey) {
        if (presenter != null) {
            presenter.refreshSorted(modelId, moduleId, selectedKey);
        }
    }

    public void loadData() {
        if (presenter != null) {
            presenter.loadFlowData(modelId, moduleId);
        }
    }

    public void loadNextPage() {
        if (presenter != null) {
            presenter.loadNextPage(modelId, moduleId);
        }
    }


    public boolean hasNextPage() {
        return haveNextPage;
    }

    public String getDescription() {
        return description;
    }

    public ActionBarInfo getActionBarInfo() {
        return actionBarInfo;
    }

    public List<SortInfo> getSortList() {
        return sortList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Subscribe
    public void onBottomVideoItemClickEvent(TrackSelectionInfo event) {
        // Selection events are posted for every module, so only one whose label equals this
        // moduleId is taken. Only the index changes here; rows show it when next bound.
        if (moduleId.equals(event.label)) {
            selectedIndex = event.index;
        }
    }

    private void markSelectedHolder(int position) {
        ItemHolder itemHolder = (ItemHolder) getDataList().get(position);
        if (itemHolder.extraData == null) {
            itemHolder.extraData = new HashMap<String, Object>();
        }

        // Writes false as well as true, so a row selected earlier loses the mark when rebound,
        // e.g. with selectedIndex 2, binding position 0 stores false and position 2 stores true.
        if (selectedIndex == position) {
            itemHolder.extraData.put("key_video_view_selected", true);
        } else {
            itemHolder.extraData.put("key_video_view_selected", false);
        }
    }

    public void setDataListener(CommonListeners.StateListener listener) {
        this.dataListener = listener;
    }

    public ArrayList<ItemHolder> getItemHolders() {
        // The returned list is new on each call but holds the same holder objects as the adapter's
        // data.
        ArrayList<ItemHolder> itemHolders = new ArrayList<>();
        for (IItemData iItemData : getDataList()) {
            itemHolders.add((ItemHolder) iItemData);
        }

        return itemHolders;
    }

    @Override
    public int getCount() {
        return getInnerItemCount();
    }

    @Override
    public Object getWrapper(int position) {
        return getItemHolder(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder((View) ONAViewTools.getONAView(viewType, context));
    }


    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = getItemHolder(position);
        // Positions outside the data list give a null holder, and nothing is bound.
        if (itemHolder == null || holder == null) {
            return;
        }

        if (holder.itemView == null || holder.itemView instanceof ONAView) {
            return;
        }

        if (itemHolder.extraData == null) {
            itemHolder.extraData = new HashMap<String, Object>();
        }
        // The extra values and the selected flag are in place before setItemHolder hands the
        // holder to the view.
        itemHolder.extraData.put("key_tab_index", tabIndex);
        itemHolder.extraData.put("key_video_view_track_info", trackInfo);
        markSelectedHolder(position);
        ((IONAView) holder.itemView).setItemHolder(itemHolder);
        // Views that accept event listeners get a null listener along with the position and
        // moduleId.
        if (holder.itemView instanceof ViewEventListenerSetter) {
            ((ViewEventListenerSetter) holder.itemView).setViewEventListener(null, position, moduleId);
        }
    }

    private ItemHolder getItemHolder(int position) {
        ItemHolder itemHolder = null;
        // isIndexValid guards the cast; an out-of-range position returns null.
        if (isIndexValid(position)) {
            itemHolder = (ItemHolder) getDataList().get(position);
        }
        return itemHolder;
    }

    @Override
    public int getInnerItemCount() {
        return getDataList().size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        ItemHolder itemHolder = getItemHolder(position);
        // An invalid position maps to view type -1.
        if (itemHolder == null) {
            return -1;
        }
        return ViewTypeTools.convertViewType(itemHolder.getViewType(), itemHolder.getData());
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isReload, Object data) {
        // Each load result is forwarded as a FlowResponseInfo of ItemHolders.
        onPageLoaded(model, errCode, isReload, (FlowResponseInfo<ItemHolder>) data);
    }

    public void onPageLoaded(AbstractModel model, int errCode, boolean isReload, final FlowResponseInfo<ItemHolder> response) {
        // With a null response both flags keep these defaults, so the listener is told it was a
        // first page with more to come, and the stored metadata stays as it was.
        boolean hasNextPage = true;
        boolean isFirstPage = true;
        if (response != null) {
            isFirstPage = response.isFirstPage();
            hasNextPage = response.isHaveNextPage();
            haveNextPage = hasNextPage;
            description = response.getDescription();
            actionBarInfo = response.getActionBar();
            sortList = response.getSortInfos();
            // processPageData runs before the rows change, so selectedIndex is already set when
            // the new rows bind and markSelectedHolder reads it. It also runs on failed loads that
            // still carry a response.
            processPageData(response, errCode);
        }

        if (errCode == 0 && response != null) {
            ArrayList<ItemHolder> holders = (ArrayList<ItemHolder>) response.getData();
            // A first page replaces all rows; a later page is appended after the existing ones
            // with a DefaultItemAnimator.
            if (isFirstPage) {
                this.doNotifyDataSetChanged(holders);
            } else {
                this.doNotifyDataAppended(holders, new DefaultItemAnimator());
            }
        } else if (response != null && !TextUtils.isEmpty(response.getSortKey())) {
            // A failed load that carries a sort key shows a toast; other failures only reach the
            // listener.
            ToastHelper.show(R.string.oo);
        }

        if (dataListener != null) {

            // The empty flag is read after the rows are updated, so it matches the list now shown.
            dataListener.onStateChanged(errCode, isFirstPage, hasNextPage, getInnerItemCount() == 0);
        }
    }

    private void processPageData(FlowResponseInfo<ItemHolder> response, int errCode) {
        ArrayList<ItemHolder> data = (ArrayList<ItemHolder>) response.getData();
        boolean isSorted = response.hasSortKey();
        boolean isFirstPage = response.isFirstPage();
        boolean haveNextPage = response.isHaveNextPage();
        List<SortInfo> sortInfos = response.getSortInfos();

        // Only the first item's type decides which event is posted. A first page led by a
        // television board posts TrackBottomData with the selected index. A later page led by a
        // television or stage board posts TrackListEvent.
        if (!MiscUtils.isEmpty(data)) {
            applyTargetSelection(data, isSorted);
            ItemHolder itemHolder = data.get(0);
            if (isFirstPage) {
                if (itemHolder.data instanceof ONAYooTelevisionBoard) {
                    EventBusHelper.post(new TrackBottomData(selectedIndex, data, moduleId, haveNextPage, errCode, isSorted, sortInfos));
                }
            } else {
                if (itemHolder.data instanceof ONAYooTelevisionBoard || itemHolder.data instanceof ONAYooStageBoard) {
                    EventBusHelper.post(new TrackListEvent(data, moduleId, haveNextPage));
                }
            }
        } else {
            // An empty first page still posts TrackBottomData for tab type 901, so subscribers
            // learn that it has no items.
            if (isFirstPage && tabType == 901) {
                EventBusHelper.post(new TrackBottomData(selectedIndex, data, moduleId, haveNextPage, errCode, isSorted, sortInfos));
            }
        }
    }

    private void applyTargetSelection(ArrayList<ItemHolder> data, boolean isSorted) {
        // Sorted pages and loads without a target vid select index 0. Otherwise the television
        // board whose vid equals targetVid is chosen, e.g. a match at the fourth item gives 3.
        // Without a match, selectedIndex keeps its old value. This runs for every non-empty page,
        // and i counts from that page's start.
        if (isSorted || MiscUtils.isEmpty(targetVid)) {
            selectedIndex = 0;
        } else {
            for (int i = 0; i < data.size(); i++) {
                ItemHolder itemHolder = data.get(i);
                if (itemHolder.data instanceof ONAYooTelevisionBoard) {
                    ONAYooTelevisionBoard onaYooTelevisionBoard = (ONAYooTelevisionBoard) itemHolder.data;
                    if (onaYooTelevisionBoard.tvBoard != null && onaYooTelevisionBoard.tvBoard.videoData != null) {
                        // In verbose debug mode each board's streamRatio is replaced by a random
                        // value and the loop does not break, so the last matching item wins.
                        if (DebugConfig.isVerboseMode()) {
                            onaYooTelevisionBoard.tvBoard.videoData.streamRatio = (float) (0.5625 + (new Random().nextDouble() * 1.2152777777777777));
                            if (targetVid.equals(onaYooTelevisionBoard.tvBoard.videoData.vid)) {
                                selectedIndex = i;
                            }
                        } else if (targetVid.equals(onaYooTelevisionBoard.tvBoard.videoData.vid)) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPickChanged(PickInfo pickInfo) {
        // A pick change updates at most one row: the first television board, bare or wrapped, or
        // actor board whose pick matches. The count is copied and the row redrawn only when it is
        // positive. A match with a count of 0 or less still ends the search.
        int mDataSize = mDataList != null ? mDataList.size() : 0;
        if (mDataSize > 0) {
            for (int index = 0; index < mDataSize; ++index) {
                ItemHolder itemHolder = (ItemHolder) mDataList.get(index);
                if (itemHolder.data instanceof ONAYooTelevisionBoard || itemHolder.data instanceof TelevisionBoard) {
                    TelevisionBoard board;
                    if (itemHolder.data instanceof ONAYooTelevisionBoard) {
                        board = ((ONAYooTelevisionBoard) itemHolder.data).tvBoard;
                    } else {
                        board = (TelevisionBoard) itemHolder.data;
                    }
                    if (board != null && board.user != null && board.user.pickInfo != null &&
                            ActorInfoUtils.isSamePick(board.user.pickInfo, pickInfo)) {
                        if (pickInfo.count > 0) {
                            board.user.pickInfo.count = pickInfo.count;
                            LogUtils.logDebug("PickManager", "赛道底层页受到余票变化的通知，刷新视频上的总票数：" + pickInfo.count);
                            notifyItemChanged(index);
                        }
                        break;
                    }
                } else if (itemHolder.data instanceof ONAYooActorBoard) {
                    ONAYooActorBoard board = (ONAYooActorBoard) itemHolder.data;
                    if (board.actor != null && board.actor.pickInfo != null &&
                            ActorInfoUtils.isSamePick(board.actor.pickInfo, pickInfo)) {
                        if (pickInfo.count > 0) {
                            board.actor.pickInfo.count = pickInfo.count;
                            LogUtils.logDebug("PickManager", "赛道底层页受到余票变化的通知，刷新榜单上的总票数：" + pickInfo.count);
                            notifyItemChanged(index);
                        }
                        break;
                    }
                }
            }
        }
    }


    /**
     * Undoes the three constructor registrations and drops the state listener; the model reference
     * is kept, so load calls still reach it.
     */
    public void release() {
        if (presenter != null) {
            presenter.unregister(this);
        }

        EventBusHelper.unregister(this);
        PickManager.getInstance().removeListener(this);
        dataListener = null;
    }

    @Override
    public int getInnerViewTypeCount() {
        // Reports the app-wide maximum number of view types, so any view type that
        // getInnerItemViewType converts fits in the range.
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
}
