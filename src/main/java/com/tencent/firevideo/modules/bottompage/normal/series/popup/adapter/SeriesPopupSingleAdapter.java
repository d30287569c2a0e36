/*
 * Drives the list inside one popup tab. It builds views from item holders, writes per-item display
 * flags into each holder's extraData, and hands item jumps to TelevisionBoardUtils. It registers
 * on the event bus when constructed and unregisters only in onDestroy, so it must be added as a
 * lifecycle observer to stop receiving events. A click event for its own tab updates the selected
 * position. When the user made the click, it also asks the listener to dismiss the popup.
 * Selection marks show only when hasSelectedStatus is set, and in that mode rows get no jump
 * callback from here.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.adapter;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.SeriesPopupListener;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesVideoItemClickEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.helper.EventBusHelper;
import com.tencent.firevideo.modules.player.attachable.AttachableAdapter;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.PreGetNextPageModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class SeriesPopupSingleAdapter extends AttachableAdapter
        implements DefaultLifecycleObserver {
    /**
     * The data-list index shown as selected. It starts at the first item and changes through click
     * events or setSelectedPosition.
     */
    private int selectedPosition = 0;
    private String tabId;
    private int tabIndex;
    private boolean hasSelectedStatus;//是否有选中状态
    private boolean hasVariousVideoRatio;//是否存在多种视频比例
    private Context context;
    /**
     * Created empty here and given to every bound view. Nothing in this class fills it.
     */
    private HashMap<String, String> config;
    private SeriesPopupListener listener;
    /**
     * Passed to TelevisionBoardUtils in bindItemExposure. It stays null until setNextPageModel is
     * called.
     */
    private PreGetNextPageModel nextPageModel;


    public SeriesPopupSingleAdapter(Context context, String tabId, int tabIndex) {
        this.context = context;
        config = new HashMap<>();
        this.tabId = tabId;
        this.tabIndex = tabIndex;
        // Registration starts in the constructor, and the matching unregister runs only through
        // the lifecycle callback onDestroy.
        EventBusHelper.register(this);
    }

    public void setHasVariousVideoRatio(boolean hasVariousVideoRatio){
        this.hasVariousVideoRatio = hasVariousVideoRatio;
    }

    public void setNextPageModel(PreGetNextPageModel nextPageModel){
        this.nextPageModel = nextPageModel;
    }

    public void setHasSelectedStatus(boolean hasSelectedStatus){
        this.hasSelectedStatus = hasSelectedStatus;
    }

    public void setPopupListener(SeriesPopupListener listener){
        this.listener = listener;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void onSeriesBottomVideoItemClickEvent(SeriesVideoItemClickEvent event) {
        // Events for other tabs are ignored, and tabId must be non-null here. The selection
        // changes without a notify, so rows show it the next time they are bound.
        if (tabId.equals(event.tabId)) {
            selectedPosition = event.position;
            if (event.fromUserClick) {
                NullSafe.ifPresent(listener, SeriesPopupListener::onPopupDismiss);
            }
        }
    }
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    public void updateData(ArrayList<? extends IItemData> newData) {
        doNotifyDataSetChanged(newData);
    }

    public void appendData(ArrayList<? extends IItemData> dataList, RecyclerView.ItemAnimator animator) {
        doNotifyDataAppended(dataList,animator);
    }


    @Override
    public int getCount() {
        return getInnerItemCount();
    }

    @Override
    public Object getWrapper(int i) {
        return getItemHolder(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        // Views come from ONAViewTools by view type and are cast to View for the holder.
        return new TagViewHolder((View) ONAViewTools.getONAView(viewType, context));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemHolder itemHolder = getItemHolder(i);
        if (itemHolder == null || holder == null) {
            return;
        }
        // Rows whose view is null or an ONAView are left unbound. The remaining views are then
        // used as IONAView.
        if(holder.itemView==null||holder.itemView instanceof ONAView){
            return;
        }
        if(itemHolder.extraData == null){
            itemHolder.extraData = new HashMap<>();
        }
        // Each row records its tab index in its holder before the view receives the holder.
        itemHolder.extraData.put("key_tab_index",tabIndex);
        applyItemState(i);
        ((IONAView) holder.itemView).setItemHolder(itemHolder);
        ((IONAView) holder.itemView).setConfig(config);
        if (holder.itemView instanceof ViewEventListenerSetter) {
            ((ViewEventListenerSetter) holder.itemView).setViewEventListener(null, i, tabId);
        }
        // The jump callback is set only when selection marks are off. With marks on, this method
        // gives the view no new jump listener.
        if (holder.itemView instanceof JumpListenerSetter && !hasSelectedStatus) {
            ((JumpListenerSetter) holder.itemView).setJumpToBottomPageListener(new SeriesItemCallback(this, i));
        }
    }

    final void bindItemExposure(int i, View itemView, boolean isVisible, BoardWithReport clickAction, long shareUI,
                                String posterId, boolean hasTips) {
        // A visible item passes 7 and a hidden one passes 0, along with the row index i and the
        // stored nextPageModel. The shareUI argument itself is not forwarded.
        TelevisionBoardUtils.openBoardWithFlag(
                nextPageModel, itemView, clickAction, 0L, i, isVisible ? 7 : 0, posterId, hasTips, null);
    }

    /**
     * Writes the display flags into the holder at i. key_has_selected_status is written false
     * first and becomes true only in selection mode. In that mode only the row at selectedPosition
     * gets key_video_view_selected true. For example, selectedPosition 2 marks row 2 and clears
     * rows 0, 1 and 3.
     */
    private void applyItemState(int i) {
        // This does no bounds check. onBindInnerViewHolder calls it only after getItemHolder(i)
        // has found a holder.
        ItemHolder holder = (ItemHolder) getDataList().get(i);
        if (holder.extraData == null) {
            holder.extraData = new HashMap<>();
        }
        holder.extraData.put("has_various_video_ration",hasVariousVideoRatio);
        holder.extraData.put("key_has_selected_status",false);
        if (!hasSelectedStatus) {
            return;
        }
        holder.extraData.put("key_has_selected_status", true);
        if (selectedPosition == i) {
            holder.extraData.put("key_video_view_selected",true);
        } else {
            holder.extraData.put("key_video_view_selected",false);
        }
    }

    private ItemHolder getItemHolder(int i) {
        // Returns null for an index outside the data list instead of throwing.
        return isIndexValid(i) ? (ItemHolder) getDataList().get(i) : null;
    }

    @Override
    public int getInnerItemCount() {
        return getDataList().size();
    }

    @Override
    public int getInnerItemViewType(int i) {
        ItemHolder holder = getItemHolder(i);
        // An invalid index maps to view type -1.
        if (holder == null) {
            return -1;
        }
        return ViewTypeTools.convertViewType(holder.getViewType(), holder.getData());
    }

    //viewtype最大值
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


}
