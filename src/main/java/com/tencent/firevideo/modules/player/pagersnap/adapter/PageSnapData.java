/*
 * Keeps the list of page items behind a RecyclerView adapter, wraps each item view for exposure
 * tracking, and passes player setup to a PagePlayerCallback when an item is bound. Subclasses
 * create and bind the item views and may supply the player info, config and layout for a position;
 * the defaults return null. The watch progress for each item lives in that item's extras map. Each
 * of setItems, appendItems and insertItems first runs validateItems, which drops items without a
 * vid or, when debug is on, rejects them.
 */
package com.tencent.firevideo.modules.player.pagersnap.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.recycler.ExposureWrapper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.pagersnap.item.PageViewHolder;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PageSnapData extends ExposureWrapper {
    private PagePlayerCallback listener;
    /**
     * Positions used across this class index into this list; getItem bounds-checks them and
     * returns null when out of range.
     */
    protected ArrayList<ReportInfo> items = new ArrayList<>();

    PageSnapData() {
    }

    public void setListener(PagePlayerCallback listener) {
        this.listener = listener;
    }

    @Nullable
    protected Map<String, Object> getItemExtraData(int position) {
        Map<String, Object> extras = null;
        ReportInfo item = getItem(position);
        if (item != null) {
            extras = item.extras;
        }
        return extras;
    }

    public void setWatchProgress(int position, long watchProgress) {
        ReportInfo item = getItem(position);
        if (item != null) {
            // Extras are created on demand, so progress can be stored on items that arrived
            // without them.
            if (item.extras == null) {
                item.extras = new HashMap<>();
            }
            item.extras.put("key_watch_progress", watchProgress);
        }
    }

    public void clearWatchProgress(int position) {
        ReportInfo item = getItem(position);
        if (item != null && item.extras != null) {
            // -1 is the same value getWatchProgress returns when nothing is stored; items without
            // extras are left untouched.
            item.extras.put("key_watch_progress", -1L);
        }
    }

    public long getWatchProgress(int position) {
        Map<String, Object> extra = getItemExtraData(position);
        if (!MiscUtils.isEmpty(extra)) {
            Object progress = extra.get("key_watch_progress");
            if (progress != null) {
                // setWatchProgress stores the value as a boxed long, so this cast unboxes it.
                return (long) progress;
            }
        }

        return -1L;
    }

    @Nullable
    public PlayerInfo findPlayerAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        PlayerInfo playerInfo = null;
        if (holder instanceof PageViewHolder) {
            PageViewHolder pageHolder = (PageViewHolder) holder;
            // Only full-screen holders with an attached player yield a PlayerInfo; all other
            // holders give null.
            if (pageHolder.fullScreen && pageHolder.player != null) {
                playerInfo = pageHolder.player.getPlayerInfo();
            }
        }
        return playerInfo;
    }

    public ArrayList<ReportInfo> getItems() {
        return items;
    }

    @Nullable
    public ReportInfo getItem(int position) {
        ReportInfo item = null;
        if (!MiscUtils.isEmpty(items) && position >= 0 && position < items.size()) {
            item = items.get(position);
        }
        return item;
    }

    protected View createItemView(Context context, int viewType) {
        return new View(context);
    }

    abstract protected UIType resolveUIType(ReportInfo reportInfo);

    abstract protected void bindItemView(View itemView, int position);

    abstract protected void prepareItem(int position);

    abstract protected boolean isAutoPlayEnabled(int position);

    @Nullable
    protected PlayerLayoutConfig getAttachInfo(int position) {
        return null;
    }

    @Nullable
    protected PlayerInfo getPlayerConfig(int position) {
        return null;
    }

    @Nullable
    protected IFirePlayerInfo getPlayerInfo(int position) {
        return null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        // isAutoPlayEnabled receives the view type here rather than an adapter position, since no
        // position exists when the holder is created.
        View itemView = wrapWithExposure(parent, createItemView(parent.getContext(), viewType));
        return new PageViewHolder(itemView, isAutoPlayEnabled(viewType));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageViewHolder pageHolder = (PageViewHolder) holder;
        // prepareItem runs only for full-screen holders, and it runs before the view is bound.
        if (pageHolder.fullScreen) {
            prepareItem(position);
        }

        bindItemView(pageHolder.container, position);
        if (listener == null) {
            return;
        }

        if (pageHolder.fullScreen) {
            listener.onBindItem(pageHolder, getUIType(position), position,
                    getPlayerInfo(position), getPlayerConfig(position), getItemExtraData(position),
                    getAttachInfo(position));
        } else {
            // Pages that are not full screen still get the callback, but without player info,
            // config, extras or layout.
            listener.onBindItem(pageHolder, getUIType(position), position, null, null, null, null);
        }

    }

    @Override
    public int getInnerItemCount() {
        return items.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        return 1;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return 3;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return 2;
    }

    @Override
    public int getInnerViewTypeCount() {
        return 1;
    }

    final protected UIType getUIType(int position) {
        return resolveUIType(getItem(position));
    }

    /**
     * Validation can remove entries from the caller's list, so the copy may be shorter than the
     * list that was passed.
     */
    protected void setItems(ArrayList<ReportInfo> items) {
        validateItems(items);
        // The callback hears of the change before the old items are cleared.
        NullSafe.ifPresent(listener, PagePlayerCallback::onItemsChanged);
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    protected void appendItems(ArrayList<ReportInfo> items) {
        validateItems(items);
        // The insert starts at the old size: with 5 items and 3 valid new ones, rows 5 to 7 are
        // reported.
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted2(start, items.size());
    }

    @SuppressWarnings("WeakerAccess")
    public void insertItems(int position, List<ReportInfo> items) {
        validateItems(items);
        // Empty input, including input emptied by validation, changes nothing; position must lie
        // between 0 and the current size, or addAll throws.
        if (this.items == null || MiscUtils.isEmpty(items)) {
            return;
        }
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    /**
     * Removes items in place through the iterator, so the list must support removal; in debug mode
     * the first item without a vid throws instead. For example, in release [A with a vid, B
     * without] becomes [A].
     */
    private void validateItems(List<ReportInfo> items) {
        if (MiscUtils.isEmpty(items)) {
            return;
        }

        Iterator<ReportInfo> iterator = items.iterator();
        while (iterator.hasNext()) {
            ReportInfo next = iterator.next();
            String vid = PlayerUtilsFactory.extractVid(next.data);
            if (MiscUtils.isEmpty(vid)) {
                if (DebugConfig.isDebugOn()) {
                    throw new UnsupportedOperationException("vid is empty!");
                } else {
                    iterator.remove();
                }
            }
        }
    }
}
