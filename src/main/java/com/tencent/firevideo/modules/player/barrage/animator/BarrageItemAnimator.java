/*
 * Animates barrage rows. preAnimateRemoveImpl hides a row and shifts it down one height,
 * animateAddImpl moves translation to 0 and alpha to 1, and animateRemoveImpl fades rows out. The
 * row height and time recorded in preAnimateRemoveImpl sit in fields read by removal, so they
 * reflect only the most recent call.
 */
package com.tencent.firevideo.modules.player.barrage.animator;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.barrage.ContainerBarrageView;

public class BarrageItemAnimator extends BaseItemAnimator {

    private int itemHeight;
    /**
     * Set in preAnimateRemoveImpl, not on bind. The 400 ms window in animateRemoveImpl is measured
     * from it, in either direction.
     */
    private long bindTime;

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        // An item removed shortly after the last add also slides up out of the way
        if (Math.abs(System.currentTimeMillis() - bindTime) < 400) {
            // Moves up past its own height plus two spacings: with a height of 60 and a spacing of
            // 8 it ends at -76.
            ViewCompat.animate(holder.itemView)
                    .alpha(0)
                    .translationY(-itemHeight - 2 * ContainerBarrageView.ITEM_SPACING)
                    .setDuration(getRemoveDuration())
                    .setInterpolator(interpolator)
                    .setListener(new RemoveAnimatorListener(holder))
                    .start();
        } else {
            ViewCompat.animate(holder.itemView)
                    .alpha(0)
                    .setDuration(getRemoveDuration())
                    .setInterpolator(interpolator)
                    .setListener(new RemoveAnimatorListener(holder))
                    .start();
        }
    }

    @Override
    protected void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
        // Start hidden, one item height below the final position
        itemHeight = holder.itemView.getMeasuredHeight();
        bindTime = System.currentTimeMillis();
        ViewCompat.setAlpha(holder.itemView, 0);
        ViewCompat.setTranslationY(holder.itemView, itemHeight);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        try {
            // Ends at translation 0 and alpha 1, undoing the offset and transparency set in
            // preAnimateRemoveImpl.
            ViewCompat.animate(holder.itemView)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(getAddDuration())
                    .setInterpolator(interpolator)
                    .setListener(new AddAnimatorListener(holder))
                    .start();
        } catch (Throwable e) {
            // Any throwable is logged and swallowed, so a failed add animation does not propagate
            // to the caller.
            LogUtils.logError("BaseItemAnimator", e.getMessage());
        }
    }

}
