/*
 * Variant of the sticker panel adapter whose grid pages use a different cell layout and a 10 dp
 * top padding, while pack panels for packs not yet downloaded are created unchanged; all paging
 * and binding logic is inherited.
 */
package com.tencent.firevideo.modules.comment.sticker.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.firevideo.modules.comment.sticker.view.StickerAdapter;

public class TopPaddedPanelAdapter extends StickerPanelAdapter {

    private int topPadding;

    public TopPaddedPanelAdapter(LifecycleOwner owner, StickerPack stickerPack) {
        super(owner, stickerPack);
        // Converted once from 10 dp to pixels through the application context, so the padding
        // follows screen density.
        topPadding = DensityUtils.dipToPx(FireApplication.getInstance(), 10.0F);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public PanelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPanelViewHolder(parent, viewType);
    }

    @NonNull
    @Override
    public PanelViewHolder createPanelViewHolder(@NonNull ViewGroup parent, int viewType) {
        PanelViewHolder holder = super.createPanelViewHolder(parent, viewType);
        // Only StickerAdapter grids are changed; a StickerPackPanel keeps its full-size layout
        // with no padding.
        if (holder.itemView instanceof StickerAdapter) {
            ((StickerAdapter) holder.itemView).setChildLayoutResource(R.layout.dn);
            // Applied after the base method has set the grid size and layout params, and it
            // replaces any padding the view already had.
            holder.itemView.setPadding(0, topPadding, 0, 0);
        }
        return holder;
    }
}
