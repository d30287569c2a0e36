/*
 * Extends the default RecyclerView item animator so that finished moves, starting and finished
 * adds, and finished removals are passed on to an ItemActionListener held through a weak
 * reference. Each override first runs the default animator behaviour and then calls the listener
 * only if one was set and has not yet been collected.
 */
package com.tencent.firevideo.modules.view.recycler;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.tencent.firevideo.common.global.listener.CommonListeners.ItemActionListener;

import java.lang.ref.WeakReference;

public class ItemAnimatorNotifier extends DefaultItemAnimator {

    /**
     * Weak so that the animator does not keep the listener alive; while it is unset or collected,
     * every callback skips the notification.
     */
    private WeakReference<ItemActionListener> listenerRef;

    public void setListener(ItemActionListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder item) {
        super.onMoveFinished(item);
        if (listenerRef != null) {
            ItemActionListener listener = listenerRef.get();
            if (listener != null) {
                listener.onLoadError();
            }
        }
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder item) {
        super.onAddStarting(item);
        if (listenerRef != null) {
            ItemActionListener listener = listenerRef.get();
            if (listener != null) {
                listener.onItemAddStarting();
            }
        }
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        super.onAddFinished(item);
        if (listenerRef != null) {
            ItemActionListener listener = listenerRef.get();
            if (listener != null) {
                listener.onItemAddFinished();
            }
        }
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        super.onRemoveFinished(item);
        if (listenerRef != null) {
            ItemActionListener listener = listenerRef.get();
            if (listener != null) {
                // Of the four callbacks, only this one hands the ViewHolder on to the listener.
                listener.onItemRemoveFinished(item);
            }
        }
    }
}
