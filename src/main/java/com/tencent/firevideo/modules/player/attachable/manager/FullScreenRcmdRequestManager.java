/*
 * Builds and walks the list a full-screen player moves through. The item already playing is put in
 * first, then a cinema board model loads recommendations keyed by that item, and each returned
 * page is filtered and appended behind it. `currentIndex` marks the shown item:
 * `getNextPlayableData` moves it one step and asks the model for another page when it is near the
 * end. The listener gets the items from `currentIndex` on when the first page arrives or when the
 * recommend callback inserts items. `setListener` must run before `requestFullScreen`, and
 * `onDestroy` cancels the model and unregisters from it.
 */
package com.tencent.firevideo.modules.player.attachable.manager;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.ObjectUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.filter.ItemFilter;
import com.tencent.firevideo.modules.bottompage.normal.base.recommend.RecommendCallback;
import com.tencent.firevideo.modules.bottompage.normal.cinema.CinemaBoardModel;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.attachable.data.model.PlayableData;
import com.tencent.firevideo.modules.player.attachable.listener.AttachableListener;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ONACinemaBoard;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@MainThread
public class FullScreenRcmdRequestManager implements DefaultLifecycleObserver, RecommendCallback.Listener,
        AbstractModel.IModelListener {

    private static final String TAG = "FullScreenRcmdRequestManager";
    private CinemaBoardModel cinemaModel;
    private RecommendList recommendList;
    private AttachableListener listener;
    private String vid;
    /**
     * -1 means no item is selected yet; `getCurrentPlayableData` then returns an empty
     * `PlayableData`.
     */
    private int currentIndex = -1;
    /**
     * Only a first-page response that arrives while this is set pushes the list to the listener.
     */
    private boolean pendingFirstPage;
    private RecommendCallback callback;

    public FullScreenRcmdRequestManager(int sourcePageId, String listKey) {
        cinemaModel = new CinemaBoardModel(null, sourcePageId, listKey);
        cinemaModel.register(this);
        recommendList = new RecommendList();
    }

    public void setListener(AttachableListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is used right away, so it must already be set. The model's pending load is
     * cancelled before its data key changes, so the new first page belongs to this item.
     */
    public void requestFullScreen(Object currentData) {
        listener.attachList(recommendList);
        insertCurrentData(currentData);

        vid = PlayerUtilsFactory.extractVid(currentData);
        String dataKey = PlayerUtilsFactory.getDataKey(currentData);
        Logger.logFormat(TAG, "requestFullScreen,dataKey=%s", dataKey);
        pendingFirstPage = true;
        cinemaModel.cancel();
        cinemaModel.setDataKey(dataKey);
        cinemaModel.loadData();
    }

    private void insertCurrentData(Object currentData) {
        ItemHolder holder = new ItemHolder();
        holder.data = currentData;
        recommendList.addItems(Collections.singletonList(holder));
        // Example: with 3 items already listed, the new holder sits at index 3 and `currentIndex`
        // becomes 3.
        currentIndex = recommendList.getItems().size() - 1;
    }

    public PlayableData getNextPlayableData(boolean next) {
        Logger.logFormat(TAG, "getNextPlayableData");
        PlayableData playableData = null;
        if (recommendList.getItems() == null) {
            return null;
        }
        // Example: `currentIndex` 4 with `next` false gives 3. An index outside the list leaves
        // `currentIndex` unchanged and the method returns null.
        int pendingIndex = next ? currentIndex + 1 : currentIndex - 1;
        if (pendingIndex < recommendList.getItems().size() && pendingIndex >= 0) {
            currentIndex = pendingIndex;
            playableData = getCurrentPlayableData();
        }

        // This prefetches and runs even when the move failed. With 10 items, reaching index 8 or 9
        // requests the next page.
        if (currentIndex >= recommendList.getItems().size() - 2) {
            Logger.logFormat(TAG, "loadNextPageData");
            cinemaModel.getNextPage();
        }
        return playableData;
    }

    public PlayableData getCurrentPlayableData() {
        PlayableData playableData = new PlayableData();
        if (currentIndex >= 0) {
            ItemHolder holder = (ItemHolder) recommendList.getItems().get(currentIndex);
            playableData.data = holder.data;
            playableData.elementData = holder.elementData;
            // `hasNext` counts only loaded items; `hasNextPage` says whether the model can fetch
            // more.
            playableData.hasNext = currentIndex < recommendList.getItems().size() - 1;
            playableData.hasNextPage = cinemaModel.hasNextPage();
            playableData.hasPrevious = currentIndex > 0;
        }
        return playableData;
    }

    /**
     * `currentIndex` must be a valid index here. Stepping back one means the next forward move
     * lands on the item that followed the removed one.
     */
    public void removeCurrent() {
        recommendList.getItems().remove(currentIndex);
        currentIndex = currentIndex - 1;
    }

    @Override
    public void onLoadFinish(AbstractModel model, int err, boolean isReset, Object response) {
        onResponse(model, err, isReset, (ResponseInfo) response);
    }

    /**
     * `err` 0 is success. Items from a failed or empty response are dropped.
     */
    public void onResponse(AbstractModel model, int err, boolean isReset, ResponseInfo<ItemHolder> response) {
        Logger.logFormat(TAG, "errorCode=%d,isFirstPage=%b,hasNextPage=%b,dataSize=%d", err, response.isFirstPage(),
                response.isHaveNextPage(), response.getData() != null ? response.getData().size() : 0);
        if (err == 0 && hasData(response)) {
            List<ItemHolder> holders = response.getData();
            if (holders != null && vid != null) {
                // Drops the item whose vid matches the one playing, which already sits in the
                // list, and any item `ItemFilter` rejects. With `vid` null, nothing is filtered.
                for (Iterator<ItemHolder> it = holders.iterator(); it.hasNext(); ) {
                    ItemHolder holder = it.next();
                    // keep playable items other than the one currently shown
                    if (!vid.equals(PlayerUtilsFactory.extractVid(holder.data)) && ItemFilter.isPlayable(holder.data)) {
                        continue;
                    }
                    it.remove();
                }
            }
            recommendList.appendItems(holders);
            if (response.isFirstPage() && pendingFirstPage) {
                // Passes the list from the shown position onward, so earlier items are not resent.
                listener.onDataUpdated(recommendList.itemsFrom(currentIndex));
            }
        }
    }

    public void onPlayerInfo(IFirePlayerInfo playerInfo) {
        // An empty list or index -1 skips both the callback and the item update.
        if (recommendList.getItems().size() > 0 && currentIndex >= 0) {
            if (callback != null) {
                callback.updatePlayerInfo(currentIndex, playerInfo);
            }
            // Stores the player's play data on the shown item.
            recommendList.updateItem(currentIndex, playerInfo.getPlayData());
        }
    }

    public void clearCurrent() {
        if (recommendList.getItems().size() > 0 && currentIndex >= 0) {
            recommendList.clearItem(currentIndex);
        }
    }

    private boolean hasData(ResponseInfo<ItemHolder> response) {
        return response.getData() != null && response.getData().size() > 0;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
        ObjectUtils.apply(cinemaModel, model -> {
            model.cancel();
            model.unregister(this);
        });
    }

    @Override
    public boolean insertRecommendation(int position, List<ItemHolder> holderList) {
        Logger.log(TAG, "insertRecommendation position:" + position + " data:"
                + (holderList == null ? "null" : holderList.size()));
        if (holderList != null) {
            recommendList.appendItems(holderList);
            listener.onDataUpdated(recommendList.itemsFrom(currentIndex));
        }
        return true;
    }

    @Override
    public RecommendCallback.BoardInfo getBoardInfo(int index) {
        // Returns board info only for an in-range item whose data is an `ONACinemaBoard`,
        // otherwise null.
        if (index >= 0 && index < recommendList.getItems().size()) {
            Object object = ((ItemHolder) recommendList.getItems().get(index)).data;
            if (object instanceof ONACinemaBoard) {
                return new RecommendCallback.BoardInfo(((ONACinemaBoard) object).tvBoard);
            }
        }
        return null;
    }
}
