/*
 * Keeps a bounded history of detail-page entries keyed by video id. The third constructor
 * argument, true, puts the LinkedHashMap in access order, so putting an existing vid moves that
 * entry to the tail. removeEldestEntry drops the head once the size exceeds the remote history
 * count. getLatest reads the tail entry and pollLatest also removes it, so repeated polls walk
 * back through the most recently added entries.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.BoardData;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoDetailHistoryManager {

    private LinkedHashMap<String, HistoryItem> history = new LinkedHashMap<String, HistoryItem>(
            RemoteConfig.yootubeHistoryCount(), 0.75f, true) {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, HistoryItem> eldest) {
            // Checked after each insertion; with a limit of 3, adding a fourth distinct vid evicts
            // the entry that was put least recently.
            boolean shouldRemove = size() > RemoteConfig.yootubeHistoryCount();
            if (DebugConfig.isDebugEnabled() && shouldRemove) {
                LogUtils.logDebug("VideoDetailHistoryManager", "removeEldestEntry " + eldest.getKey());
            }
            return shouldRemove;
        }
    };

    public void addHistory(HistoryItem historyItem) {
        if (historyItem == null) {
            return;
        }

        BoardData boardData = historyItem.info;
        // info is expected to be non-null, as the constructor's annotation states; items with no
        // board or an empty vid are not stored.
        if (boardData.board == null) {
            return;
        }

        String vid = PlayerUtilsFactory.extractVid(boardData.board);
        if (!TextUtils.isEmpty(vid)) {
            history.put(vid, historyItem);
        }
    }

    @Nullable
    public HistoryItem getLatest() {
        // values() iterates from head to tail, so the last array element is the most recently put
        // entry.
        Object[] objects = history.values().toArray();

        if (objects.length < 1) {
            return null;
        }

        return (HistoryItem) objects[objects.length - 1];
    }

    @Nullable
    public HistoryItem pollLatest() {
        HistoryItem latest = getLatest();
        if (latest != null) {
            BoardData boardData = latest.info;
            String vid = PlayerUtilsFactory.extractVid(boardData.board);
            removeHistory(vid);
        }

        return latest;
    }

    public void removeHistory(String vid) {
        history.remove(vid);
    }

    public int size2() {
        return history.size();
    }

    public static class HistoryItem {
        public BoardData info;
        public List<IItemData> items;
        public boolean isFinished;

        public HistoryItem(@NonNull BoardData info) {
            this.info = info;
        }
    }
}
