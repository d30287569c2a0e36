/*
 * Singleton around the TVK cache manager that starts and stops P2P video preloads. preloadItems
 * picks the indexes to preload, either just the start key's index or the strategy's list. It
 * preloads the vid of each non-null wrapper from its watch progress and returns the task ids,
 * which cancelPreloads later stops. When no cache manager is available, every id is -1 and
 * stopping does nothing.
 */
package com.tencent.firevideo.modules.player.attachable.preload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.attachable.AttachableDataSource;
import com.tencent.firevideo.modules.player.attachable.container.ContainerWrapper;
import com.tencent.firevideo.modules.player.attachable.exposure.PlayerLog;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.mediaplayer.CacheMgrProvider;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class P2pPreloadManager {
    @Nullable
    private ITVKCacheMgr tvkCacheMgr;
    private PreloadStrategy strategy;

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final P2pPreloadManager INSTANCE = new P2pPreloadManager();
    }

    public static P2pPreloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private P2pPreloadManager() {
        tvkCacheMgr = CacheMgrProvider.getCacheMgr();
        strategy = new DefaultPreloadStrategy();
    }

    @NonNull
    public Collection<Integer> preloadItems(@Nullable ContainerWrapper containerWrapper, AttachableDataSource adapter, boolean preloadSelfOnly,
                                            String startKey) {
        Collection<Integer> preloadIds = new ArrayList<>();
        // Returns an empty collection for a null adapter, an empty or null start key, or a missing
        // strategy.
        if (adapter == null || TextUtils.isEmpty(startKey) || strategy == null) {
            return preloadIds;
        }

        Collection<Integer> indexCollection = preloadSelfOnly ?
                Collections.singletonList(adapter.findIndex(startKey)) :
                strategy.collectPreloadIndexes(containerWrapper, adapter, startKey);

        boolean isNewFirst = true;
        for (int index : indexCollection) {
            Object wrapper = adapter.getWrapper(index);
            if (wrapper != null) {
                String vid = PlayerUtilsFactory.extractVid(wrapper);
                long watchProgress = adapter.getWatchProgress(index);
                // Watch progress is in milliseconds and the preload takes seconds: 90500 becomes
                // 90, and the adapter's -1 for no progress becomes 0 through integer division.
                long startPosition = watchProgress / 1000L;
                int preloadId = preloadVideo(vid, isNewFirst, startPosition);
                // The id is recorded even when it is -1.
                preloadIds.add(preloadId);
                // 多个预加载，new first 只能有一个，确保第一个预加载的为new first
                if (isNewFirst) {
                    isNewFirst = false;
                }
            }
        }

        return preloadIds;
    }

    public void cancelPreloads(Collection<Integer> preloadIds) {
        Collections2.forEach(preloadIds, this::stopPreload);
    }

    private int preloadVideo(String vid, boolean isNewFirst, long positionSec) {
        // Stays -1 when there is no cache manager.
        int preloadId = -1;
        if (tvkCacheMgr != null) {
            TVKPlayerVideoInfo playerVideoInfo = new TVKPlayerVideoInfo();
            playerVideoInfo.setVid(vid);
            playerVideoInfo.addConfigMap("play_window", "hot_video");

            preloadId = tvkCacheMgr.preLoadVideoById(FireApplication.getInstance(),
                    null,
                    playerVideoInfo,
                    "auto",
                    isNewFirst,
                    positionSec,
                    -1L);
        }

        PlayerLog.logDebug("AttachableP2pPreloadManager", "preloadVid: vid = %s, isNewFirst = %b, startTime = %d, taskId = %d",
                vid, isNewFirst, positionSec, preloadId);
        return preloadId;
    }

    /**
     * Null ids and a missing cache manager are ignored.
     */
    private void stopPreload(Integer preloadId) {
        if (preloadId == null || tvkCacheMgr == null) {
            return;
        }
        tvkCacheMgr.stopPreloadById(preloadId);
    }
}
