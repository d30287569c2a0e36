/*
 * Base for view holders that run their own add and remove animations and report to the listener
 * passed in. The start hooks default to doing nothing.
 */
package com.tencent.firevideo.modules.player.barrage.animator;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

public abstract class AnimatableViewHolder extends RecyclerView.ViewHolder {

    public void onAddAnimationStart() {
    }

    public abstract void animateAdd(ViewPropertyAnimatorListener listener);

    public void onRemoveAnimationStart() {
    }

    public abstract void animateRemove(ViewPropertyAnimatorListener listener);

    protected AnimatableViewHolder() {
        super(null);
    }
}
