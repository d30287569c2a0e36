/*
 * Plain view holder with no extra state, used both for sticker grid pages and for pack panels.
 */
package com.tencent.firevideo.modules.comment.sticker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PanelViewHolder extends RecyclerView.ViewHolder {

    public PanelViewHolder(View itemView) {
        super(itemView);
    }
}
