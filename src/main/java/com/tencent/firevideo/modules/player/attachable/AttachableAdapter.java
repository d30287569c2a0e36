/*
 * Exposes a RecyclerView adapter's items as a playable data source for a ViewPlayController. Each
 * index maps to a play key, taken from PlayerUtilsFactory applied to getWrapper(index), and key
 * lookups scan the indices in order. Before passing notifyDataSetChanged2 on to the superclass, it
 * drops controller holders whose play key no longer appears in the data. Item views that implement
 * AttachableView receive the controller whenever they attach. setController must be called first,
 * because while the controller is null both the pruning and the handoff are skipped.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class AttachableAdapter extends RecyclerViewDataNotifier implements AttachableDataSource {

    /**
     * Null until setController is called; every controller-dependent step below checks for null
     * and does nothing when it is.
     */
    protected ViewPlayController controller;

    @Override
    public String getPlayKey(int index) {
        return PlayerUtilsFactory.getPlayKey(getWrapper(index));
    }

    @Override
    public void setController(ViewPlayController controller) {
        this.controller = controller;
    }

    /**
     * Returns the first index whose key equals pKey, so duplicate keys resolve to the lowest
     * index. A null or empty key returns -1 at once without scanning.
     */
    @Override
    public int findIndex(String pKey) {
        if (TextUtils.isEmpty(pKey)) {
            return -1;
        }
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (pKey.equals(getPlayKey(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns 0 unless the item is an ItemHolder whose extraData holds a non-null value under
     * "key_watch_progress". That value is cast to Long, so it must be stored as a Long.
     */
    @Override
    public long getWatchProgress(int index) {
        long result = 0;
        IItemData itemHolder = mDataList.get(index);
        if (itemHolder instanceof ItemHolder) {
            Long progress = (Long) ((ItemHolder)itemHolder).extraData.get("key_watch_progress");
            if (progress != null) {
                result = progress;
            }
        }
        return result;
    }

    /**
     * Pruning runs before the superclass notification, so holders for removed items are released
     * first. When the controller has no holders, collecting the keys is skipped entirely.
     */
    @Override
    public void notifyDataSetChanged2() {
        // 清除被删除项的wrapper
        if (controller != null) {
            Collection<BasePlayerHolder> playerWrappers = controller.getHolders();
            if (!MiscUtils.isEmpty(playerWrappers)) {
                ArrayList<String> playKeys = collectPlayKeys();
                refreshWrappers(controller, playKeys);
            }
        }
        super.notifyDataSetChanged2();
    }

    /**
     * With no keys in the data, no item can own a holder, so every holder is released. Otherwise
     * only the holders whose keys are missing are released. Nothing happens while the controller
     * holds no holders.
     */
    public void refreshWrappers(ViewPlayController controller, ArrayList<String> playKeys) {
        if (controller != null) {
            Collection<BasePlayerHolder> playerWrappers = controller.getHolders();
            if (!MiscUtils.isEmpty(playerWrappers)) {
                if (!MiscUtils.isEmpty(playKeys)) {
                    removeStaleWrappers(controller, playerWrappers, playKeys);
                } else {
                    controller.releaseAllHolders();
                }
            }
        }
    }

    /**
     * Removes each stale holder through the iterator of the collection returned by getHolders,
     * then asks the controller to release it. Example: keys [a, c] and holders a and b, so b is
     * removed and released while a stays.
     */
    private void removeStaleWrappers(ViewPlayController controller, Collection<BasePlayerHolder> playerWrappers, ArrayList<String> playKeys) {
        Iterator<BasePlayerHolder> it = playerWrappers.iterator();
        while (it.hasNext()) {
            BasePlayerHolder playerWrapper = it.next();
            // Full-screen wrappers are released even when their key is still present.
            if (playerWrapper.isFullScreen()) {
                playerWrapper.release();
            }
            // A full-screen holder whose key is also gone is released twice: first by release()
            // above, then by releaseHolder here.
            if (!playKeys.contains(playerWrapper.getPlayKey())) {
                it.remove();
                controller.releaseHolder(playerWrapper);
            }
        }
    }

    /**
     * Skips empty keys, so items without a playable key never keep a holder alive. getCount is
     * re-read on every iteration.
     */
    @NonNull
    private ArrayList<String> collectPlayKeys() {
        ArrayList<String> playKeys = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            String key = getPlayKey(i);
            if (!TextUtils.isEmpty(key)) {
                playKeys.add(key);
            }
        }
        return playKeys;
    }

    /**
     * Runs on every attach, so a recycled item view is bound again to the current controller.
     * Subclasses must call super.
     */
    @CallSuper
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (controller != null) {
            if (holder.itemView instanceof AttachableView && controller != null) {
                ((AttachableView) holder.itemView).setViewPlayController(controller);
            }
        }
    }
}
