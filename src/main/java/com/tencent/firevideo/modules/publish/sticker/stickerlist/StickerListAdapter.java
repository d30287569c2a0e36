package com.tencent.firevideo.modules.publish.sticker.stickerlist;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of one sticker category: a square icon a sticker, the selected one on a highlight.
 * A tap hands the sticker to the listener, which keeps the selection.
 */
public class StickerListAdapter extends HeaderFooterAdapter {
    private final List<Sticker> stickers = new ArrayList<>();
    private OnStickerItemClickListener listener;

    public void setListener(OnStickerItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Sticker> data) {
        stickers.clear();
        if (data != null) {
            stickers.addAll(data);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (Sticker sticker : stickers) {
            sticker.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        TXImageView icon = new SquareImageView(parent.getContext());
        icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(icon);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);
        TXImageView icon = (TXImageView) holder.itemView;
        icon.updateImageView(sticker.iconUrl, ImageView.ScaleType.FIT_CENTER, R.drawable.ob);
        icon.setBackgroundColor(sticker.isSelected() ? ResourceUtils.getColor(R.color.j) : Color.TRANSPARENT);
        icon.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos >= 0 && pos < stickers.size()) {
                listener.onStickerSelected(stickers.get(pos));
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

    public interface OnStickerItemClickListener {
        void onStickerSelected(Sticker sticker);
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(TXImageView itemView) {
            super(itemView);
        }
    }

    /**
     * As tall as the grid column is wide.
     */
    private static class SquareImageView extends TXImageView {
        SquareImageView(android.content.Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
