/*
 * Tracks which page view shows each unlock and, across one unlock attempt, which attention keys
 * failed. TopicNotifier drives it: onUnlockStart clears the failures and onUnlockFailed adds to
 * them. onUnlockSuccess refreshes each bound view found in the new list, and triggers its login
 * attention when its key failed earlier and its state is not 1. onUnlockRetry empties both stores
 * and removes this instance from TopicNotifier.
 */
package com.tencent.firevideo.modules.topic.manager;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.topic.VideoUnlockCallback;
import com.tencent.firevideo.modules.topic.events.TopicNotifier;
import com.tencent.firevideo.modules.topic.view.VideoUnlockItemView;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoUnlockManager implements VideoUnlockCallback {
    /**
     * A list, so the same key can appear more than once; lookups only ask whether it is present.
     */
    private ArrayList<String> attentKeys = new ArrayList<>();
    /**
     * Maps a dataKey to the view that last bound it.
     */
    private HashMap<String, VideoUnlockItemView> unlockItems = new HashMap<>();

    public VideoUnlockManager() {
        TopicNotifier.getInstance().addListener(this);
    }

    public void bindItem(VideoUnlock unlock, VideoUnlockItemView itemView) {
        if (unlock == null || TextUtils.isEmpty(unlock.dataKey) || itemView == null) {
            return;
        }

        unlockItems.put(unlock.dataKey, itemView);
    }

    @Override
    public void onUnlockFailed(String attentKey) {
        if (TextUtils.isEmpty(attentKey)) {
            return;
        }

        attentKeys.add(attentKey);
    }

    @Override
    public void onUnlockStart() {
        LogUtils.logDebug("VideoUnlockManager", "onAllAttentMarkClear");
        attentKeys.clear();
    }

    @Override
    public void onUnlockSuccess(List<VideoUnlock> latestList) {
        if (MiscUtils.isEmpty(latestList)) {
            return;
        }

        LogUtils.logDebug("VideoUnlockManager",
                "登录成功且拉到最新数据，开始替换， size = " + latestList.size());

        for (VideoUnlock unlock : latestList) {
            if (unlock == null) {
                continue;
            }
            VideoUnlockItemView itemView = findItem(unlock.dataKey);
            if (itemView == null) {
                continue;
            }
            // Called for every bound view in the list, whether or not its key failed.
            itemView.updateAttention();
            updateAttentState(itemView, unlock);
        }

        // Failures belong to one attempt, so they are dropped once the views are updated.
        attentKeys.clear();
    }

    @Override
    public void onUnlockRetry() {
        unlockItems.clear();
        attentKeys.clear();

        TopicNotifier.getInstance().removeListener(this);
    }

    private void updateAttentState(VideoUnlockItemView itemView, VideoUnlock unlock) {
        if (itemView == null || unlock == null
                || unlock.tvBoard == null || unlock.tvBoard.attentInfo == null) {
            return;
        }

        AttentItem attentInfo = unlock.tvBoard.attentInfo;

        //只处理在attentMark集合里面的视频
        if (!containsAttentKey(attentInfo.attentKey)) {
            return;
        }

        // A state of 1 is skipped with a warning.
        if (attentInfo.attentState == 1) {
            LogUtils.logWarn("VideoUnlockManager", "has already attent, return");
            return;
        }

        itemView.onLoginAttention();
    }

    private VideoUnlockItemView findItem(String dataKey) {
        if (TextUtils.isEmpty(dataKey)) {
            return null;
        }

        return unlockItems.get(dataKey);
    }

    private boolean containsAttentKey(String attentKey) {
        if (TextUtils.isEmpty(attentKey)) {
            return false;
        }

        ArrayList<String> keys = new ArrayList<>(attentKeys);
        for (String key : keys) {
            if (TextUtils.equals(attentKey, key)) {
                return true;
            }
        }
        return false;
    }
}
