/*
 * ViewHolder that stores itself as its item view's tag, so code holding only the view can get the
 * holder back.
 */
package com.tencent.firevideo.common.component.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 空的ViewHolder，用于为View设置tag
 */
public class TagViewHolder extends RecyclerView.ViewHolder {
    public TagViewHolder(View itemView) {
        super(itemView);
        itemView.setTag(this);
    }
}
