/*
 * Singleton that turns a page position into cache-manager preload tasks and can stop them again by
 * task id. preloadNeighbors walks forward and then backward from the current index, skips vids
 * listed in exclude, and starts one task per collected vid through preloadVid. The returned ids
 * are meant to be handed back to stopPreloads. The cache manager is fetched once, in the
 * constructor. If it is null, every task id comes back as -1 and stopping does nothing.
 */
package com.tencent.firevideo.modules.player.pagersnap.preload;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.attachable.AttachableDataSource;
import com.tencent.firevideo.modules.player.attachable.exposure.PlayerLog;
import com.tencent.firevideo.modules.player.mediaplayer.CacheMgrProvider;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * Preloads the videos around the current page through the TVK cache manager.
 * How many items above and below are preloaded comes from the remote config.
 */
public class P2pPreloadManager {
    /**
     * Defaults used when the config string is empty, cannot be parsed, or lacks the key: no items
     * above and two below.
     */
    private int preloadUp = 0;
    private int preloadDown = 2;


    @Nullable
    private ITVKCacheMgr cacheMgr;

    private P2pPreloadManager() {
        // Keys are read case-sensitively exactly as written. A malformed string throws in the
        // JSONObject constructor and leaves both defaults in place.
        final String config = RemoteConfig.getP2pPreloadItems();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                preloadUp = json.optInt("preLoadUp", 0);
                preloadDown = json.optInt("preloadDown", 2);
            } catch (Exception ignore) {

            }
        }
        cacheMgr = CacheMgrProvider.getCacheMgr();
    }

    public static P2pPreloadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each id goes through stopPreload, which skips null entries.
     */
    public void stopPreloads(Collection<Integer> taskIds) {
        Collections2.forEach(taskIds, this::stopPreload);
    }

    /**
     * Excluded items don't count toward the limits, so the walk goes further. Example: count 10,
     * currentIndex 3, down 2, up 0, and the vid at index 4 is excluded; the walk skips 4 and adds
     * 5 and 6. Forward stops at index count-1 and backward stops at 0.
     */
    public Collection<Integer> preloadNeighbors(String[] exclude, AttachableDataSource dataSource, int currentIndex) {
        // Capacity hint only; the list may end up shorter near the list edges or after exclusions.
        List<String> vids = new ArrayList<>(preloadDown + preloadUp);

        for (int i = 0, count = dataSource.getCount(), current = currentIndex; i < preloadDown && current < count - 1; ) {
            current++;
            final String vid = PlayerUtilsFactory.extractVid(dataSource.getWrapper(current));
            boolean excluded = false;
            for (String excludedVid : exclude) {
                if (TextUtils.equals(vid, excludedVid)) {
                    excluded = true;
                    break;
                }
            }
            if (!excluded) {
                vids.add(vid);
                i++;
            }
        }

        for (int i = 0, current = currentIndex; i < preloadUp && current > 0; ) {
            current--;
            final String vid = PlayerUtilsFactory.extractVid(dataSource.getWrapper(current));
            boolean excluded = false;
            for (String excludedVid : exclude) {
                if (TextUtils.equals(vid, excludedVid)) {
                    excluded = true;
                    break;
                }
            }
            if (!excluded) {
                vids.add(vid);
                i++;
            }
        }
        Collection<Integer> taskIds = new ArrayList<>(vids.size());
        for (int i = 0; i < vids.size(); i++) {
            // Only the first vid, the nearest one below, gets isNewFirst. Every task starts at the
            // current item's watch progress divided by 1000 with truncation, e.g. 12500 becomes
            // 12.
            final int taskId = getInstance().preloadVid(vids.get(i), i == 0, dataSource.getWatchProgress(currentIndex) / 1000L);
            taskIds.add(taskId);
        }
        return taskIds;
    }

    /**
     * Returns -1 without calling anything when there is no cache manager, and logs the outcome
     * either way.
     */
    private int preloadVid(String vid, boolean isNewFirst, long startTime) {
        int taskId = -1;
        if (cacheMgr != null) {
            TVKPlayerVideoInfo playerVideoInfo = new TVKPlayerVideoInfo();
            playerVideoInfo.setVid(vid);
            playerVideoInfo.addConfigMap("play_window", "hot_video");

            taskId = cacheMgr.preLoadVideoById(FireApplication.getInstance(), null, playerVideoInfo,
                    "auto", isNewFirst, startTime, -1L);
        }
        PlayerLog.logDebug("PageSnapP2pPreloadManager", "preloadVid: vid = %s, isNewFirst = %b, startTime = %d, taskId = %d",
                vid, isNewFirst, startTime, taskId);
        return taskId;
    }

    /**
     * A -1 id from a failed preload is still passed on when a cache manager exists.
     */
    private void stopPreload(Integer taskId) {
        if (taskId != null && cacheMgr != null) {
            cacheMgr.stopPreloadById(taskId);
        }
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the
     * constructor and its config read run a single time.
     */
    private static class SingletonHolder {
        private static final P2pPreloadManager instance = new P2pPreloadManager();
    }
}
