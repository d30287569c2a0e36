/*
 * RecyclerView holder that keeps its item view both directly and inside a BarrageViewWrapper built
 * for it.
 */
package com.tencent.firevideo.modules.player.barrage.update;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BarrageViewHolder extends RecyclerView.ViewHolder {

    public View view;
    public BarrageViewWrapper wrapper;

    public BarrageViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        wrapper = new BarrageViewWrapper(itemView);
    }
}
