package com.tencent.firevideo.modules.publish.sticker.edit;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The stamps of the added stickers, one StickerStampItemView each, keyed by the sticker's place
 * (its stamp). A tap selects the stamp through the strip that owns the adapter.
 */
public class StickerAdapter extends HeaderFooterAdapter {
    private final BaseStampRecyclerView recyclerView;
    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker selectedSticker;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public StickerAdapter(BaseStampRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setStickers(List<Sticker> list, Sticker currentSticker) {
        stickers.clear();
        if (list != null) {
            stickers.addAll(list);
        }
        selectedSticker = currentSticker;
        selectedPosition = indexOf(currentSticker);
        if (selectedPosition == RecyclerView.NO_POSITION && !stickers.isEmpty()) {
            selectedPosition = 0;
            selectedSticker = stickers.get(0);
        }
        notifyDataSetChanged();
    }

    public void reset() {
        stickers.clear();
        selectedSticker = null;
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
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
        selectedSticker = stickers.get(position);
        if (isValidPosition(old)) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    /**
     * Where the selected sticker stands now; differs from the selected position after the list
     * was reordered.
     */
    public int getCurrentPosition() {
        return indexOf(selectedSticker);
    }

    public int getPositionOfStamp(long stamp) {
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i).getUId() == stamp) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public boolean remove(Sticker sticker) {
        int position = indexOf(sticker);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        removeAt(position);
        return true;
    }

    public Sticker removeSelected() {
        if (!isValidPosition(selectedPosition)) {
            return null;
        }
        Sticker removed = stickers.get(selectedPosition);
        removeAt(selectedPosition);
        return removed;
    }

    private void removeAt(int position) {
        stickers.remove(position);
        notifyItemRemoved(position);
        if (stickers.isEmpty()) {
            selectedPosition = RecyclerView.NO_POSITION;
            selectedSticker = null;
            recyclerView.notifyStampCleared();
            return;
        }
        if (position < selectedPosition || selectedPosition >= stickers.size()) {
            selectedPosition--;
        }
        selectedPosition = Math.max(0, selectedPosition);
        selectedSticker = stickers.get(selectedPosition);
        notifyItemChanged(selectedPosition);
    }

    private int indexOf(Sticker sticker) {
        if (sticker != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i) == sticker) {
                    return i;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new StampHolder(new StickerStampItemView(parent.getContext()));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);
        StickerStampItemView view = (StickerStampItemView) holder.itemView;
        view.setStamp(sticker.getUId());
        view.setIcon(sticker.iconUrl);
        view.setTime(sticker.getStart() / 1000);
        view.setState(position == selectedPosition ? 1 : 0);
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (isValidPosition(pos)) {
                setSelectedPosition(pos);
                recyclerView.scrollAndSelect(pos);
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

    static class StampHolder extends RecyclerView.ViewHolder implements HeaderFooterAdapter.NoReportMarker {
        StampHolder(StickerStampItemView itemView) {
            super(itemView);
        }
    }
}
