/*
 * Lets NavAdapter create a NavViewHolder for each view type, to which the adapter then attaches
 * click handling.
 */
package com.tencent.firevideo.recyclernav;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * ViewHolderFactory
 */
public abstract class NavViewHolderFactory {
    @NonNull
    public abstract NavViewHolder getNavViewHolder(ViewGroup parent, int viewType);
}
