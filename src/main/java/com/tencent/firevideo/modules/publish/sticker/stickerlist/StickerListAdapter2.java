package com.tencent.firevideo.modules.publish.sticker.stickerlist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of a sticker list, one StickerListItemView each, keyed by the sticker's place
 * (its uid). A tap selects the item through the list that owns the adapter.
 */
public class StickerListAdapter2 extends HeaderFooterAdapter {
    private final BaseStickerListRecyclerView recyclerView;
    private final List<Sticker> stickers = new ArrayList<>();
    private int selectedPosition = RecyclerView.NO_POSITION;

    public StickerListAdapter2(BaseStickerListRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setStickers(List<Sticker> list, Sticker selectedSticker) {
        stickers.clear();
        if (list != null) {
            stickers.addAll(list);
        }
        selectedPosition = selectedSticker == null ? RecyclerView.NO_POSITION
                : getPositionByUId(selectedSticker.getUId());
        notifyDataSetChanged();
    }

    public void clearSelection() {
        int old = selectedPosition;
        selectedPosition = RecyclerView.NO_POSITION;
        if (isValidPosition(old)) {
            notifyItemChanged(old);
        }
    }

    public Sticker getSticker(int position) {
        return isValidPosition(position) ? stickers.get(position) : null;
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < stickers.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (!isValidPosition(position) || position == selectedPosition) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        if (isValidPosition(old)) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    public int getPositionByUId(long uId) {
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i).getUId() == uId) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new StickerListItemView(parent.getContext()));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);
        StickerListItemView view = (StickerListItemView) holder.itemView;
        view.setUId(sticker.getUId());
        view.setIcon(sticker.iconUrl);
        view.setTime(sticker.getStart() / 1000);
        view.setState(position == selectedPosition ? 1 : 0);
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (isValidPosition(pos)) {
                setSelectedPosition(pos);
                recyclerView.selectItem(pos);
            }
        });
    }

    @Override
    public int getInnerItemCount() {
        return stickers.size();
    }

    @Override
    public int getInnerItemViewType(int innerPosition) {
        return 0;
    }

    @Override
    public int getInnerViewTypeCount() {
        return 1;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return 100001;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return 100002;
    }

    static class ItemHolder extends RecyclerView.ViewHolder implements HeaderFooterAdapter.NoReportMarker {
        ItemHolder(StickerListItemView itemView) {
            super(itemView);
        }
    }
}
