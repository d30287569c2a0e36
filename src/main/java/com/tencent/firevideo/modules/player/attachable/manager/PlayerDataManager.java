/*
 * Serves play data from an AttachableDataSource and counts as playable only series boards that
 * have a non-empty play key. Listeners added through addListener receive loaded-data, range, state
 * and vid notifications, with state flags recomputed for every holder the ViewPlayController
 * currently has. setSources and setListSource must be called first, because most paths use them
 * without null checks; loadData is the exception. Navigation finds the board for a vid in the list
 * source, locates its play key in the data source, and walks forward or back to the next playable
 * item.
 */
package com.tencent.firevideo.modules.player.attachable.manager;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.attachable.AttachableDataSource;
import com.tencent.firevideo.modules.player.attachable.PlayerListUtils;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.attachable.continueplay.ContinuePlayListener;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.constants.ReportInfo;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.repository.ListChangeListener;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 播放器数据管理器
 */
public class PlayerDataManager implements PlayableDataSource {
    private AttachableDataSource dataSource;
    private ViewPlayController playSource;
    private ContinuePlayListener playKeyListener;
    private ListSource listSource;

    private ListenerMgr<ListChangeListener> listeners = new ListenerMgr<>();

    public void setSources(AttachableDataSource source, ViewPlayController life) {
        this.dataSource = source;
        this.playSource = life;
    }

    public void setPlayKeyListener(ContinuePlayListener listener) {
        playKeyListener = listener;
    }

    public void notifyItemsChanged(int startIndex, final List items) {
        listeners.startNotify(listener -> listener.onItemsChanged(startIndex, items));
    }

    public void notifyRangeChanged(int startIndex, int endIndex) {
        listeners.startNotify(listener -> listener.onItemRangeInserted(startIndex, endIndex));
    }

    /**
     * Listeners receive only the series boards from the loaded data, and the state of the visible
     * holders is then refreshed.
     */
    public void notifyDataChanged(boolean isRefresh, boolean hasMore, List<? extends IItemData> datas) {
        listeners.startNotify(listener -> listener.onDataLoaded(isRefresh,
                false, false, hasMore, filterPlayable(datas)));
        notifyCurrentItems();
    }

    /**
     * Keeps series boards in their original order. Empty or null input yields null rather than an
     * empty list, so listeners must accept null.
     */
    private List<? extends IItemData> filterPlayable(List<? extends IItemData> list) {
        if (!MiscUtils.isEmpty(list)) {
            List<IItemData> result = new ArrayList<>();
            for (IItemData wrapper : list) {
                Object data = wrapper.getData();
                if (TelevisionBoardUtils.isSeriesBoard(data)) {
                    result.add(wrapper);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * clicked means a playable item exists before realIndex, exposed means one exists after it,
     * and reported copies exposed. Example: in [A, B, C], where only A and C are playable, B gets
     * clicked and exposed both true, while C gets clicked true and exposed false.
     */
    private ReportInfo buildPlayData(int realIndex) {
        ReportInfo info = new ReportInfo();
        Object data = dataSource.getWrapper(realIndex);
        info.payload = data;
        if (data instanceof ItemHolder) {
            info.reportData = ((ItemHolder) data).elementData;
        }
        info.clicked = findPlayableIndex(realIndex, false) >= 0;
        info.exposed = findPlayableIndex(realIndex, true) >= 0;
        info.reported = info.exposed;
        return info;
    }

    /**
     * Returns -1 when the key is absent; otherwise the search starts next to the key's position,
     * never at it.
     */
    private int findIndexByKey(String playKey, boolean isForward) {
        int realIndex = PlayerListUtils.findPlayKeyIndex(dataSource, playKey);
        if (realIndex == -1) {
            return realIndex;
        }

        return findPlayableIndex(realIndex, isForward);
    }

    /**
     * Scans from index+1 forward or index-1 backward while i stays within 0..count-1, and returns
     * the first series board with a non-empty play key. Example: index 2 forward with size 5
     * checks 3 then 4, while index 0 backward checks nothing and returns -1.
     */
    private int findPlayableIndex(int index, boolean isForward) {
        int position = isForward ? 1 : -1;
        int totalSize = dataSource.getCount();
        int start = index + position;

        for (int i = start; i <= totalSize - 1 && i >= 0; i += position) {
            Object tempData = dataSource.getWrapper(i);
            String tempKey = PlayerUtilsFactory.getPlayKey(tempData);
            if (!TextUtils.isEmpty(tempKey) && TelevisionBoardUtils.isSeriesBoard(tempData)) {
                return i;
            }
        }

        return -1;
    }

    private void notifyCurrentItems() {
        // Holders whose key is not found in the data source are skipped; each remaining holder
        // triggers its own state notification.
        for (BasePlayerHolder holder : playSource.getHolders()) {
            String key = holder.getPlayKey();

            int realIndex = PlayerListUtils.findPlayKeyIndex(dataSource, key);
            if (realIndex < 0) {
                continue;
            }

            ReportInfo playInfo = buildPlayData(realIndex);
            if (playInfo != null) {
                listeners.startNotify(listener -> listener.onStateChanged(playInfo.exposed, playInfo.clicked, playInfo.reported));
            }
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Only ONATelevisionBoard items are compared, and the first vid match wins; an empty vid or no
     * match returns null.
     */
    private ONATelevisionBoard findBoardByVid(String vid) {
        if (Utils.isEmpty(vid)) return null;

        for (IItemData wrapper : listSource.getItems()) {
            if (!(wrapper.getData() instanceof ONATelevisionBoard)) continue;
            ONATelevisionBoard board = (ONATelevisionBoard) wrapper.getData();
            String tempStr = PlayerUtilsFactory.extractVid(board);
            if (vid.equals(tempStr)) return board;
        }

        return null;
    }

    @Override
    public void refreshData() {

    }

    /**
     * Modes 1 and 4 search forward from the current board's play key, and other modes search
     * backward. When an item is found, listeners get the target's vid through onError, the
     * continue-play listener gets the new index, and its play data is returned. When no playable
     * item lies in that direction, the result is null.
     */
    @Override
    public ReportInfo getNextPlayableData(String vid, int mode) {
        ONATelevisionBoard board = findBoardByVid(vid);
        String curPlayKey = PlayerUtilsFactory.getPlayKey(board);
        int realIndex = findIndexByKey(curPlayKey, mode == 1 || mode == 4);
        if (realIndex >= 0) {
            listeners.startNotify(listener -> listener.onError(PlayerUtilsFactory.extractVid(dataSource.getWrapper(realIndex))));
            if (null != this.playKeyListener) {
                playKeyListener.onContinuePlay(null, curPlayKey, realIndex);
            }
            return buildPlayData(realIndex);
        }
        return null;
    }

    /**
     * Unlike getNextPlayableData, this uses the board's own position and passes the requested vid
     * rather than a neighbour's to listeners.
     */
    @Override
    public ReportInfo getPlayableData(String vid) {
        ONATelevisionBoard board = findBoardByVid(vid);
        String playKey = PlayerUtilsFactory.getPlayKey(board);
        int realIndex = PlayerListUtils.findPlayKeyIndex(dataSource, playKey);
        if (realIndex >= 0) {
            listeners.startNotify(listener -> listener.onError(vid));

            if (null != this.playKeyListener) {
                playKeyListener.onContinuePlay(null, playKey, realIndex);
            }
            return buildPlayData(realIndex);
        }
        return null;
    }

    /**
     * The argument is not used: the holders' state is refreshed, all list-source items are re-sent
     * as a filtered refresh, and then each holder's vid is sent to listeners.
     */
    @Override
    public void setData(Object data) {
        notifyCurrentItems();

        listeners.startNotify(listener -> listener.onDataLoaded(true, false, false, listSource.hasMore(), filterPlayable(listSource.getItems())));

        for (BasePlayerHolder holder : playSource.getHolders()) {
            listeners.startNotify(listener -> listener.onError(PlayerUtilsFactory.extractVid(holder.getPlayData())));
        }
    }

    @Override
    public void loadData() {
        if (listSource != null) {
            listSource.refresh();
        }
    }

    @Override
    public void addListener(ListChangeListener changeListener) {
        listeners.register(changeListener);
    }

    @Override
    public void removeListener(ListChangeListener changeListener) {
        listeners.unregister(changeListener);
    }

    // 设置列表数据来源
    public void setListSource(ListSource refresher) {
        this.listSource = refresher;
    }

    /**
     * Supplies board items and paging state; findBoardByVid searches its items, and setData
     * forwards them to listeners.
     */
    public interface ListSource {
        void refresh();

        boolean hasMore();

        ArrayList<IItemData> getItems();
    }
}
