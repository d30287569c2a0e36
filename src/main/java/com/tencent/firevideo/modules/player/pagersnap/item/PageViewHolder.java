/*
 * Holds a page item's view, its first child as the player container, a full-screen flag and the
 * player bound to it.
 */
package com.tencent.firevideo.modules.player.pagersnap.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;

public class PageViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup container;

    public PagePlayerApi player;
    public final boolean fullScreen;

    public PageViewHolder(View itemView, boolean fullScreen) {
        super(itemView);
        ViewGroup parent = (ViewGroup) itemView;
        // itemView must be a ViewGroup, and its first child becomes the container.
        container = (ViewGroup) parent.getChildAt(0);
        this.fullScreen = fullScreen;
    }
}
