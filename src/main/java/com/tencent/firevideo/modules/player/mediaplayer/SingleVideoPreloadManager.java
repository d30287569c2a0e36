/*
 * Preloads one video at a time in two ways: it warms a pooled player by opening the media muted,
 * and it asks the SDK cache manager to prefetch data. preloadVideo builds the player info and then
 * does both steps in that order; each call stops the cache tasks recorded by the previous one
 * before starting a new one, so at most one recorded task stays active. The cache manager is
 * fetched once at construction and may be null, in which case prefetching is skipped and the task
 * id is -1.
 */
package com.tencent.firevideo.modules.player.mediaplayer;

import android.support.annotation.Nullable;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.attachable.exposure.PlayerLog;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.playerui.TvkOperateUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

import java.util.ArrayList;
import java.util.Collection;

public class SingleVideoPreloadManager {

    @Nullable
    private ITVKCacheMgr cacheMgr;

    /**
     * Ids of the cache tasks started by the last preload; null before the first one.
     */
    private Collection<Integer> preloadIds;

    private SingleVideoPreloadManager() {
        cacheMgr = CacheMgrProvider.getCacheMgr();
    }

    public static SingleVideoPreloadManager getInstance() {
        return SingleVideoPreloadManager.InstanceHolder.INSTANCE;
    }

    /**
     * Does nothing without a usable network or when no player info can be built. A startPosition
     * of -1 keeps the info's own start position; any other value, say 30000, is stored as given.
     */
    public void preloadVideo(Object networkSafeDialog, Long startPosition) {
        if (PlayerUtils.isNetworkUsable()) {
            PlayerInfo playerInfo = PlayerUtilsFactory.create(networkSafeDialog, null);
            if (playerInfo != null) {
                if (startPosition != -1L) {
                    playerInfo.setStartPosition(startPosition);
                }
                preloadMediaPlayer(playerInfo);
                replacePreloads(playerInfo);
            }
        }
    }

    /**
     * Stopping first leaves only the latest video prefetching; the new id, possibly -1, replaces
     * the old collection.
     */
    private void replacePreloads(PlayerInfo playerInfo) {
        stopPreloads(preloadIds);
        Collection<Integer> newPreloadIds = new ArrayList<>();
        Integer newPreloadId = startPreload(playerInfo.getTitle(), true, playerInfo.getStartPosition());
        newPreloadIds.add(newPreloadId);
        preloadIds = newPreloadIds;
    }

    private void stopPreloads(Collection<Integer> preloadIds) {
        Collections2.forEach(preloadIds, this::stopPreloadById);
    }

    /**
     * Null ids and a missing cache manager are skipped.
     */
    private void stopPreloadById(@Nullable Integer preloadId) {
        if (preloadId != null && cacheMgr != null) {
            cacheMgr.stopPreloadById(preloadId);
        }
    }

    /**
     * Returns the cache manager's task id, or -1 when there is no cache manager; the end time is
     * passed as -1, and the result is logged either way.
     */
    private int startPreload(String vid, boolean isNewFirst, long startTime) {
        int taskId = -1;
        if (cacheMgr != null) {
            TVKPlayerVideoInfo player = new TVKPlayerVideoInfo();
            player.setVid(vid);
            player.addConfigMap("play_window", "hot_video");
            taskId = cacheMgr.preLoadVideoById(FireApplication.getInstance(), null,
                    player, "auto", isNewFirst, startTime, -1L);
        }
        PlayerLog.logDebug("SingleVideoPreloadManager", "preloadVid: vid = %s, isNewFirst = %b, startTime = %d, taskId = %d", vid, isNewFirst, startTime, taskId);
        return taskId;
    }

    /**
     * Acquires with preLoad true, so the focused player keeps focus and the highest priority; the
     * display title serves as the vid here, while startPreload receives the title. A prepared
     * holder is left as is; otherwise its player gets realtime info on, muted output and the media
     * opened, settings acquirePlayerHolder reverses when the video is later played.
     */
    private void preloadMediaPlayer(PlayerInfo playerInfo) {
        PureMediaPlayerHolder mediaPlayerHolder = GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(playerInfo.getDisplayTitle(), true);
        if (!mediaPlayerHolder.isVideoPrepared()) {
            LogUtils.logDebugFormat("SingleVideoPreloadManager", "preLoadMediaPlayer,vid=%s", playerInfo.getDisplayTitle());
            TvkOperateUtils.setRealtimeInfo(mediaPlayerHolder.getMediaPlayer(),true);
            TvkOperateUtils.setOutputMute(true, mediaPlayerHolder.getMediaPlayer());
            TvkOperateUtils.openMedia(mediaPlayerHolder.getMediaPlayer(), FireApplication.getInstance(), playerInfo);
        }
    }

    /**
     * Loaded on the first getInstance call, so the cache manager is fetched once, when the
     * singleton is first needed.
     */
    private static final class InstanceHolder {
        private static final SingleVideoPreloadManager INSTANCE = new SingleVideoPreloadManager();
    }
}
