/*
 * Keeps a full-screen play queue in step with two data sources: a pageable play list whose changes
 * are passed on as list notifications, and an item list used to find videos by vid and to build
 * ReportInfo play data. setDataSources must run before anything else, because it registers both
 * observers and creates the ListPlayableAdapter. setData then seeds the item list with the
 * starting item and hands the adapter to the preload listener. Navigation through
 * getNextPlayableData and getPlayableData moves boardVid and pendingIndex via updateBoard.
 * onDestroy detaches both observers, and subclasses supply requestData to fetch more content for
 * an item.
 */
package com.tencent.firevideo.modules.player.attachable.manager;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.attachable.preload.AttachablePreloadManager;
import com.tencent.firevideo.modules.player.attachable.preload.ListPlayableAdapter;
import com.tencent.firevideo.modules.player.constants.ReportInfo;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.repository.AdapterObserverUtils;
import com.tencent.firevideo.modules.player.repository.ListChangeListener2;
import com.tencent.firevideo.modules.player.repository.ListDataSource;
import com.tencent.firevideo.modules.player.repository.ListUtils;
import com.tencent.firevideo.modules.player.repository.PageableList;
import com.tencent.firevideo.modules.player.repository.PlayerStateNotifier;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.Collections;
import java.util.List;

public abstract class AbstractFullScreenDataManager extends PlayerStateNotifier implements
        DefaultLifecycleObserver, ListChangeListener2 {

    private String vid;
    private String boardVid; // 当前 board 的 vid

    private PageableList<IItemData> playList;
    private ListDataSource<IItemData> itemList;
    private ListPlayableAdapter fullScreenHelper;
    private AttachablePreloadManager listener;

    private boolean started;
    private int pendingIndex = -1; // 当前选中的位置

    /**
     * Relays play-list changes. A full reload is sent as a whole state with all items. A
     * multi-item insert is sent as a partial state, flagged as a prepend when it starts at 0. A
     * single insert becomes a list change carrying just that item, and a removal becomes an index
     * change.
     */
    private ListChangeListener2 playListListener = new ListChangeListener2() {
        @Override
        public void notifyAllChanged() {
            notifyFullState(true, playList.hasMore(),
                    playList.hasPreviousPage(), false, playList.getAllItems());
        }

        @Override
        public void notifyInserted(int positionStart, int itemCount) {
            if (itemCount > 1) {
                notifyFullState(false, playList.hasMore(),
                        playList.hasPreviousPage(), positionStart == 0, playList.getItems(positionStart, itemCount));
            } else {
                notifyListChanged(positionStart, playList.getItems(positionStart, 1));
            }
        }

        @Override
        public void notifyRemoved(int positionStart, int itemCount) {
            notifyIndexChanged(positionStart, itemCount);
        }
    };

    /**
     * When the item list reloads or grows, finds the board vid's new position so the preload
     * listener follows the right play key, then re-publishes the navigation state; a removal only
     * drops the pending selection.
     */
    private ListChangeListener2 itemListListener = new ListChangeListener2() {
        @Override
        public void notifyAllChanged() {
            refreshCurrentIndex();
        }

        @Override
        public void notifyInserted(int positionStart, int itemCount) {
            refreshCurrentIndex();
        }

        private void refreshCurrentIndex() {
            int realIndex = ListUtils.indexOfVid(itemList, boardVid);
            // Acts only after setData has set started; a negative index means the board vid is not
            // in the list, and the preload listener is then left untouched.
            if (started && listener != null && realIndex >= 0) {
                listener.onPlayChanged(fullScreenHelper.getPlayKey(realIndex));
            }

            // Mode 3 rebuilds play data for the current board without moving, and applyPlayData
            // turns its flags into a state notification.
            applyPlayData(getNextPlayableData(null, 3));
        }

        @Override
        public void notifyRemoved(int positionStart, int itemCount) {
            // Positions may have shifted after a removal, so the stored selection is discarded
            // rather than left pointing at a different item.
            pendingIndex = -1;
        }
    };

    public void setDataSources(PageableList<IItemData> playList,
                               ListDataSource<IItemData> itemList, String key) {
        this.playList = playList;
        this.itemList = itemList;
        this.playList.addObserver(playListListener);
        this.itemList.addObserver(itemListListener);
        fullScreenHelper = new ListPlayableAdapter(itemList);
    }

    public void setListener(AttachablePreloadManager listener) {
        this.listener = listener;
    }

    /**
     * Order matters: requestData sees the raw data first, then the item list is replaced by a
     * single ItemHolder, so the starting video sits at index 0 before the adapter is handed over
     * and updateBoard looks it up. setListener must have been called, since listener is used here
     * without a null check.
     */
    @Override
    public void setData(Object data) {
        requestData(data);
        this.vid = PlayerUtilsFactory.extractVid(data);
        started = true;
        ItemHolder holder = new ItemHolder(data);
        List<IItemData> list = Collections.singletonList(holder);
        itemList.setItems(list);
        listener.setPlayerList(fullScreenHelper);
        updateBoard(data);
    }

    private void selectIndex(int index, String key) {
        pendingIndex = index;
        notifyMessage(key);
    }

    public String getVid() {
        return vid;
    }

    /**
     * Mode 3 returns data for the current board without moving; modes 1 and 4 step one item
     * forward from vid, and any other mode steps back. Example: with 5 items and vid at index 3,
     * mode 1 builds data for index 4, and since 4 >= 5 - 2 the next page is requested. Stepping
     * past either end leaves data null and resets currentIndex to the original position, so the
     * prefetch check still runs near the end.
     */
    @Override
    public ReportInfo getNextPlayableData(String vid, int mode) {
        LogUtils.logDebugFormat("AbstractFullScreenDataManager", "getNextPlayableData", new Object[0]);
        String currentVid = vid;
        int realIndex;
        int currentIndex;
        ReportInfo data = null;
        if (mode == 3) {
            realIndex = ListUtils.indexOfVid(itemList, boardVid);
            return buildPlayData(realIndex);
        }
        realIndex = ListUtils.indexOfVid(itemList, vid);
        currentIndex = realIndex;
        if (mode == 1 || mode == 4) {
            currentIndex++;
        } else {
            currentIndex--;
        }
        int count = itemList.size();
        if (currentIndex < count && currentIndex >= 0) {
            data = buildPlayData(currentIndex);
        } else {
            currentIndex = realIndex;
        }

        if (mode == 4) {
            itemList.getItemOrNull(ListUtils.indexOfVid(itemList, currentVid));
        }

        // Only a neighbour that was found moves the board; a null result leaves boardVid as it
        // was.
        NullSafe.ifPresent(data, it -> updateBoard(it.payload));

        // Prefetches once the position is within the last two items of the loaded list.
        if (currentIndex >= count - 2) {
            playList.loadNextPage();
        }

        return data;
    }

    /**
     * Builds data for vid's own position; buildPlayData never returns null, so if vid is absent
     * the payload is null and updateBoard receives null.
     */
    @Override
    public ReportInfo getPlayableData(String vid) {
        final int realIndex = ListUtils.indexOfVid(itemList, vid);
        ReportInfo data = buildPlayData(realIndex);
        updateBoard(data.payload);
        return data;
    }

    // 更新当前 board 的 vid，并选中其在列表中的位置
    protected void updateBoard(Object subData) {
        Object board = PlayerUtilsFactory.getTvBoard(subData);
        String key = PlayerUtilsFactory.extractVid(board);
        this.boardVid = key;
        int realIndex = ListUtils.indexOfVid(playList, key);
        selectIndex(realIndex, key);
    }

    public String getBoardVid() {
        return boardVid;
    }

    /**
     * An out-of-range index or a non-ItemHolder entry yields a ReportInfo with default fields.
     * Otherwise exposed is true unless realIndex is the last index, reported mirrors whether more
     * pages exist, and clicked is true for any index above 0. Example: with 4 items, index 0 gives
     * exposed true and clicked false, while index 3 gives exposed false and clicked true.
     */
    private ReportInfo buildPlayData(int realIndex) {
        IItemData holder = itemList.getItemOrNull(realIndex);
        ReportInfo info = new ReportInfo();
        if (holder instanceof ItemHolder) {
            info.payload = holder.getData();
            info.reportData = ((ItemHolder) holder).elementData;
            info.exposed = realIndex >= itemList.size() - 1 ? false : true;
            info.reported = playList.hasMore();
            info.clicked = realIndex > 0 ? true : false;
        }
        return info;
    }

    public void updatePlayerInfo(IFirePlayerInfo info) {
        // Progress is stored against the selected play-list position, which is -1 when nothing is
        // selected.
        fullScreenHelper.setWatchProgress(pendingIndex, info.getBufferedPosition());
    }

    // 列表清除选择
    public void clearSelection() {
        fullScreenHelper.resetWatchProgress(pendingIndex);
    }

    protected void applyPlayData(ReportInfo data) {
        if (data != null) {
            notifyStateChanged(data.exposed, data.clicked, data.reported);
        }
    }

    @Override
    public void loadData() {
        playList.loadNextPage();
    }

    @Override
    public void refreshData() {
        playList.loadPreviousPage();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        playList.removeObserver(playListListener);
        itemList.removeObserver(itemListListener);
    }

    @Override
    public void notifyInserted(int startIndex, int count) {
        // The manager's own list callbacks are turned into adapter-style range events on itself.
        AdapterObserverUtils.onItemRangeInserted(this, startIndex, count);
    }

    @Override
    public void notifyRemoved(int startIndex, int count) {
        AdapterObserverUtils.onItemRangeRemoved(this, startIndex, count);
    }

    @Override
    public void notifyAllChanged() {
        AdapterObserverUtils.onDataChanged(this);
    }

    protected abstract void requestData(Object data);
}
