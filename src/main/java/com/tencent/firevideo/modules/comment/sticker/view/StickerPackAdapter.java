/*
 * Shows each sticker pack's thumbnail as a square ImageView in a RecyclerView and tracks one
 * selected pack. The selection is kept as both a position and the highlighted view: a click
 * updates both and notifies the OnPackSelectListener, while setSelectedPosition changes it from
 * outside without notifying. Binding moves the highlight to whichever recycled view now shows the
 * selected position, so the background follows the data rather than the view. Item ids come from
 * the pack id's hash, and each bind and click is also passed to VideoReportAgent.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.List;

/**
 * 贴纸包列表适配器。
 */

public class StickerPackAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Used to turn a clicked view into its adapter position and to find the holder of a newly
     * selected position.
     */
    private RecyclerView recyclerView;

    /**
     * Starts at 0, so the first pack is highlighted when it is first bound.
     */
    private int selectedPosition = 0;
    /**
     * The single view currently painted with the highlight colour; it is moved or cleared as
     * holders are recycled.
     */
    private View selectedView;
    private OnPackSelectListener selectListener;
    private List<StickerPack> stickerPacks;

    public StickerPackAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Stable ids rely on getItemId returning the same value for the same pack, which the pack
        // id's hashCode gives.
        setHasStableIds(true);
    }

    public void setStickerPacks(List<StickerPack> packs) {
        this.stickerPacks = packs;
        notifyDataSetChanged();
    }

    public void setSelectListener(OnPackSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Does not call selectListener. If the holder for the position is not laid out (for example
     * position 9 while it is scrolled off), the whole list is rebound and bindPackViewHolder
     * highlights position 9 when it is bound.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder == null || viewHolder.itemView == null)
                notifyDataSetChanged();
            else
                setSelectedView(viewHolder.itemView);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPackViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createPackViewHolder, so the cast holds.
        bindPackViewHolder((StickerPackViewHolder) holder, position);
    }

    @SuppressWarnings("WeakerAccess")
    public void setSelectedView(View view) {
        // At most one view is highlighted: the old one is reset to transparent before the new one
        // is painted, and passing null just clears the highlight.
        if (selectedView != view) {
            if (selectedView != null)
                selectedView.setBackgroundColor(Color.TRANSPARENT);
            selectedView = view;
            if (selectedView != null)
                selectedView.setBackgroundColor(selectedView.getResources().getColor(R.color.k));
        }
    }

    @NonNull
    @SuppressWarnings("WeakerAccess")
    public StickerPackViewHolder createPackViewHolder(@NonNull ViewGroup parent, int viewType) {
        StickerPackViewHolder holder = new StickerPackViewHolder(parent.getContext());
        // The image view is the holder's itemView, so onClick can resolve its position with
        // getChildAdapterPosition.
        holder.imageView.setOnClickListener(this);
        return holder;
    }

    @SuppressWarnings("WeakerAccess")
    public void bindPackViewHolder(@NonNull StickerPackViewHolder holder, int position) {
        if (isValidPosition(position)) {
            // Handles recycling: if position 0 is selected and its view is rebound to position 8,
            // the highlight is cleared here, and it returns when position 0 is bound into some
            // holder again.
            if (position == selectedPosition) {
                setSelectedView(holder.imageView);
            } else if (selectedView == holder.imageView) {
                setSelectedView(null);
            }
            // The placeholder fills the view until the pack thumbnail arrives.
            GlideUtils.with(holder.imageView).load(stickerPacks.get(position).thumbnail).apply(new RequestOptionsWrapper().placeholder(R.drawable.ep)).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                    // Padding is added only once the real thumbnail is ready, so the placeholder
                    // shows at full icon size while loading; both callbacks return false so Glide
                    // still sets the result into the view itself.
                    if (holder != null && holder.imageView != null) {
                        holder.imageView.setPadding(StickerPackViewHolder.iconPadding, StickerPackViewHolder.iconPadding,
                                StickerPackViewHolder.iconPadding, StickerPackViewHolder.iconPadding);
                    }
                    return false;
                }
            }).into(holder.imageView);

        }
        // Reported for every bind, including positions outside the list.
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    @SuppressWarnings("WeakerAccess")
    protected boolean isValidPosition(int position) {
        return position >= 0 && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return stickerPacks == null ? 0 : stickerPacks.size();
    }

    @Override
    public long getItemId(int position) {
        return isValidPosition(position) ? stickerPacks.get(position).id.hashCode() : super.getItemId(position);
    }

    @Override
    public void onClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        // Clicking the pack that is already selected only reports the click.
        if (selectedPosition != position) {
            // The highlight moves before the index changes and the listener is told.
            setSelectedView(v);
            selectedPosition = position;
            if (selectListener != null)
                selectListener.onPackSelected(selectedPosition);
        }
        // Reported on every click, whether or not the selection changed.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * 贴纸包选中回调。
     */
    public interface OnPackSelectListener {

        void onPackSelected(int position);
    }

    /**
     * The item view is a bare ImageView with no layout file, sized to a fixed square.
     */
    public static class StickerPackViewHolder extends RecyclerView.ViewHolder {

        /**
         * Converted from dp to pixels once, when the class is loaded, using the application
         * context: 46dp for the square side.
         */
        private static final int iconSize = DensityUtils.dipToPxRounded(FireApplication.getInstance(), 46.0F);
        /**
         * Public because the thumbnail load listener applies this 13dp padding after the image
         * arrives.
         */
        public static final int iconPadding = DensityUtils.dipToPxRounded(FireApplication.getInstance(), 13.0F);

        public StickerPackViewHolder(Context context) {
            super(new ImageView(context));
            this.imageView = (ImageView) this.itemView;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        }

        public ImageView imageView;
    }
}
