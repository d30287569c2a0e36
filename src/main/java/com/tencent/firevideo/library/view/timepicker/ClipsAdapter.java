package com.tencent.firevideo.library.view.timepicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The time picker's strip: a space of the offset's width at each end, and between them one
 * thumbnail cell per {@link TimePicker#getTimePerItem()} of the clips played one after another,
 * each {@link PickerDefaults#ITEM_WIDTH} wide (the last one as wide as the time it has left).
 */
class ClipsAdapter extends RecyclerView.Adapter<ClipsAdapter.CellHolder> {
    private static final int TYPE_SPACE = 0;
    private static final int TYPE_CELL = 1;

    private TimePicker picker;
    private final List<EditClipModel> clips = new ArrayList<>();
    private int offset;
    private boolean thumbnailEnabled = true;

    ClipsAdapter(TimePicker picker) {
        this.picker = picker;
    }

    void bind(TimePicker picker, List<EditClipModel> clips) {
        this.picker = picker;
        this.clips.clear();
        if (clips != null) {
            this.clips.addAll(clips);
        }
    }

    void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        notifyDataSetChanged();
    }

    void setThumbnailEnabled(boolean enabled) {
        thumbnailEnabled = enabled;
        notifyDataSetChanged();
    }

    int getOffset() {
        return offset;
    }

    private long totalTime() {
        long total = 0;
        for (EditClipModel clip : clips) {
            total += clip.getDuration();
        }
        return total;
    }

    private int cellCount() {
        long perItem = picker == null ? 0 : picker.getTimePerItem();
        if (perItem <= 0) {
            return 0;
        }
        long total = totalTime();
        return (int) ((total + perItem - 1) / perItem);
    }

    @Override
    public int getItemCount() {
        return cellCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 || position == getItemCount() - 1 ? TYPE_SPACE : TYPE_CELL;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_SPACE ? new View(parent.getContext()) : new ImageView(parent.getContext());
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        return new CellHolder(view);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (getItemViewType(position) == TYPE_SPACE) {
            lp.width = offset;
            holder.itemView.setLayoutParams(lp);
            return;
        }
        long perItem = picker.getTimePerItem();
        long cellStart = (position - 1) * perItem;
        long cellTime = Math.min(perItem, totalTime() - cellStart);
        lp.width = (int) (PickerDefaults.ITEM_WIDTH * cellTime / perItem);
        holder.itemView.setLayoutParams(lp);
        EditClipModel frame = frameAt(cellStart);
        if (frame != null && thumbnailEnabled) {
            Glide.with(holder.itemView).asBitmap().load(frame).into((ImageView) holder.itemView);
        } else {
            Glide.with(holder.itemView).clear(holder.itemView);
            ((ImageView) holder.itemView).setImageDrawable(null);
        }
    }

    /**
     * The frame at a time of the strip: the clip playing then, placed at that time within it.
     */
    private EditClipModel frameAt(long time) {
        long clipStart = 0;
        for (EditClipModel clip : clips) {
            if (time < clipStart + clip.getDuration()) {
                EditClipModel frame = clip.copy();
                frame.setStart(clip.getStart() + time - clipStart);
                return frame;
            }
            clipStart += clip.getDuration();
        }
        return null;
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(View itemView) {
            super(itemView);
        }
    }
}
