/*
 * Splits one sticker pack into grid-sized pages for a RecyclerView, with one item per page.
 * setGridSize fixes the rows, the columns and whether each page ends with the delete entry, then
 * reloads the pack's stickers from the database and splits them into pages. A pack whose
 * downloadState is not 1 shows a single StickerPackPanel page instead, marked by view type -10. A
 * downloaded pack uses its own type as the view type and gets StickerAdapter grids. Nothing is
 * loaded until setGridSize is called with positive sizes that differ from the current ones.
 */
package com.tencent.firevideo.modules.comment.sticker.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.comment.sticker.StickerUtils;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.firevideo.modules.comment.sticker.view.StickerAdapter;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPackPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class StickerPanelAdapter extends RecyclerView.Adapter<PanelViewHolder> {

    private StickerPack stickerPack;
    /**
     * One sticker list per page; it starts empty, so a downloaded pack shows zero pages until a
     * reload succeeds.
     */
    private List<List<Sticker>> panels = new ArrayList<>();
    private int columnCount;
    private int rowCount;
    /**
     * When true, every page gives up its last cell to StickerUtils.DELETE_STICKER.
     */
    private boolean hasExtraItem;

    public StickerPanelAdapter(LifecycleOwner owner, StickerPack stickerPack) {
        // Stable ids come from getItemId, hashed from the pack id, the pack version and the page
        // position.
        setHasStableIds(true);
        this.stickerPack = stickerPack;
    }

    public void setGridSize(int rowCount, int columnCount, boolean hasExtraItem) {
        // Only a change in one of the three values reloads, so repeated calls with the same grid
        // do not hit the database.
        if (rowCount != this.rowCount || columnCount != this.columnCount
                || hasExtraItem != this.hasExtraItem) {
            this.rowCount = rowCount;
            this.columnCount = columnCount;
            this.hasExtraItem = hasExtraItem;
            reloadPanels();
        }
    }

    /**
     * Adds the delete entry as the last cell of every page, including the empty placeholder page.
     */
    private void appendExtraItem() {
        for (int i = 0, size = panels.size(); i < size; i++) {
            panels.get(i).add(StickerUtils.DELETE_STICKER);
        }
    }

    @MainThread
    private void reloadPanels() {
        // A non-positive grid gives no usable page size, so the reload is skipped and the old
        // pages stay.
        if (rowCount <= 0 || columnCount <= 0) {
            return;
        }
        List<Sticker> stickers = null;
        if (stickerPack != null) {
            try {
                // Reads the database on the calling thread; a failure is reported and logged and
                // leaves stickers null.
                stickers = StickerUtils.getStickerDao().getStickersInPack(stickerPack.id);
            } catch (Exception e) {
                ExternalStorageUtil.reportDatabaseException(e);
                LogUtils.logErrorWithThrowable("StickerPackAdapter", "makePanels", e);
            }
        }
        // If no stickers were read, panels keep their previous contents and no change is
        // announced.
        if (stickers != null) {
            // Cells per page, minus one when the delete entry is appended: 2 rows by 4 columns
            // with the extra item gives 7 stickers per page.
            int packRowCount = rowCount * columnCount - (hasExtraItem ? 1 : 0);
            panels = StickerUtils.partition(stickers, packRowCount);
            // An empty pack still yields one empty page, so the grid and any delete entry are
            // shown.
            if (panels.size() == 0) {
                panels.add(new ArrayList<>());
            }
            if (hasExtraItem) {
                appendExtraItem();
            }
            notifyDataSetChanged();
        }
    }

    private boolean isPackDownloaded() {
        return stickerPack.downloadState == 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (stickerPack == null) {
            return super.getItemViewType(position);
        }

        // 未下载的表情包使用 -10，展示 StickerPackPanel
        return isPackDownloaded() ? stickerPack.type : -10;
    }

    @Override
    public long getItemId(int position) {
        // Hashing the pack version into the id gives every page a new id after a pack update, so
        // RecyclerView treats the pages as new items.
        return new HashCodeBuilder()
                .append(stickerPack.id)
                .append(stickerPack.version)
                .append(position)
                .hashCode();
    }

    @NonNull
    @Override
    public PanelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPanelViewHolder(parent, viewType);
    }

    @NonNull
    public PanelViewHolder createPanelViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -10 matches the view type that getItemViewType returns for a pack that is not
        // downloaded.
        if (viewType == -10) {
            StickerPackPanel view = new StickerPackPanel(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new PanelViewHolder(view);
        } else {
            StickerAdapter view = new StickerAdapter(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The grid is sized from the values current at creation; bindPanel only sets data, so
            // it does not resize existing holders.
            view.setColumnCount(columnCount);
            view.setRowCount(rowCount);
            return new PanelViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PanelViewHolder holder, int position) {
        bindPanel(holder, position);
    }

    public void bindPanel(@NonNull PanelViewHolder holder, int position) {
        // The holder's view class, not the view type, decides what is bound: a grid gets the
        // page's stickers and a pack panel gets the whole pack.
        if (holder.itemView instanceof StickerAdapter) {
            ((StickerAdapter) holder.itemView).setData(
                    panels.get(position));
        } else if (holder.itemView instanceof StickerPackPanel){
            ((StickerPackPanel) holder.itemView).setStickerPack(stickerPack);
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public int getItemCount() {
        // For a pack that is not downloaded the count is 1, the single StickerPackPanel page;
        // otherwise there is one item per page.
        return isPackDownloaded() ? panels == null ? 0 : panels.size() : 1;
    }

}
