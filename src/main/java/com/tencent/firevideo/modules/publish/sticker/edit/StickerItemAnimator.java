package com.tencent.firevideo.modules.publish.sticker.edit;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Item animator of the sticker strips: tells its listener once all running item animations have
 * ended, so the strip can then scroll to the item that was selected meanwhile.
 */
public class StickerItemAnimator extends DefaultItemAnimator {
    private AnimationsFinishedListener listener;

    public void setAnimationsFinishedListener(AnimationsFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        if (!isRunning()) {
            isRunning(() -> {
                if (listener != null) {
                    listener.onAnimationsFinished();
                }
            });
        }
    }

    public interface AnimationsFinishedListener {
        void onAnimationsFinished();
    }
}
