/*
 * Coordinates two kinds of preloading for a list of attachable players. One is P2P cache preloads
 * through P2pPreloadManager. The other is media players opened ahead of time into holders that
 * GlobalMediaPlayerOperator keeps by vid. preloadVid stops the previous batch of preload ids
 * before it starts a new one, so preloadIds always holds the latest batch. onPlayChanged runs both
 * kinds: a P2P preload around the vid, then muted media players for the nearest TV-board
 * neighbours. Both preload paths run only when PlayerUtils reports a usable network.
 */
package com.tencent.firevideo.modules.player.attachable.preload;

import android.content.Context;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.AttachableDataSource;
import com.tencent.firevideo.modules.player.attachable.container.ContainerWrapper;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.playerui.TvkOperateUtils;
import com.tencent.firevideo.modules.view.onaview.IPlayableONAView;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AttachablePreloadManager {

    /**
     * Task ids from the last preloadItems call; cancelAll and the next preloadVid stop them.
     */
    private Collection<Integer> preloadIds;
    private AttachableDataSource playerList;
    private ContainerWrapper config;

    public AttachablePreloadManager(AttachableDataSource playerList, ContainerWrapper config) {
        setPlayerList(playerList);
        this.config = config;
    }

    /**
     * Playback starts at the observer's watch progress, or at 0 when there is no observer or no
     * progress. The observer must be an IPlayableONAView for the cast to succeed.
     */
    public void reloadVideo(BasePlayerHolder newHolder, PureMediaPlayerHolder holder) {
        LogUtils.logDebugFormat("AttachablePreloadManager", "reLoadVideo,vid=%s", getVid(newHolder));
        IPlayableONAView view = (IPlayableONAView) newHolder.getObserver();
        long positionMs = 0;
        if (view != null && view.getWatchProgress() != null) {
            positionMs = view.getWatchProgress();
        }
        VideoPlayerHost player = holder.getMediaPlayer();
        newHolder.startPlayback(player, positionMs);
    }

    public void setPlayerList(AttachableDataSource playerList) {
        this.playerList = playerList;
    }

    public void preloadVid(String vid, boolean isPlayingPageOnly) {
        // Preloading runs only when isNetworkUsable returns true.
        if (PlayerUtils.isNetworkUsable()) {
            // The old batch is stopped first, so this manager has at most one batch of P2P
            // preloads running.
            P2pPreloadManager.getInstance().cancelPreloads(preloadIds);
            preloadIds = P2pPreloadManager.getInstance().preloadItems(config, playerList, isPlayingPageOnly, vid);
        }
    }

    /**
     * Only checks whether the global operator already holds a player for the vid; it does not
     * acquire one.
     */
    public boolean isPreloaded(BasePlayerHolder holder) {
        String vid = getVid(holder);
        return GlobalMediaPlayerOperator.getInstance().hasPlayerHolder(vid);
    }

    public PureMediaPlayerHolder getPlayerInfo(BasePlayerHolder holder) {
        String vid = getVid(holder);
        // Passes false as the second argument to acquirePlayerHolder, whereas preloadPlayers
        // passes true.
        return GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(vid, false);
    }

    public PureMediaPlayerHolder getPlayerInfoByVid(String vid) {
        return GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(vid, false);
    }

    public void cancelAll() {
        P2pPreloadManager.getInstance().cancelPreloads(preloadIds);
    }

    public void onPlayChanged(String vid) {
        preloadVid(vid, false);
        preloadNeighbors(vid);
    }

    /**
     * A wrapper qualifies only if it carries a TelevisionBoard that TelevisionBoardUtils does not
     * classify as a video data type.
     */
    private boolean isPreloadCandidate(Object wrapper) {
        TelevisionBoard board = PlayerUtilsFactory.getTvBoard(wrapper);
        if (board == null) {
            return false;
        }
        return !TelevisionBoardUtils.isVideoDataType(board);
    }

    /**
     * Picks at most two entries: the first candidate after the vid that yields a PlayerInfo, and
     * the first such candidate before it. For example, with the vid at index 3 of 8 and only index
     * 6 qualifying after it, 6 is chosen and the backward scan starts at 2. If findIndex gives -1,
     * the forward scan starts at 0 and the backward scan does not run.
     */
    public void preloadNeighbors(String vid) {
        if (PlayerUtils.isNetworkUsable()) {
            ArrayList<PlayerInfo> preloadList = new ArrayList<>();

            int index = playerList.findIndex(vid);

            // 寻找下一个可以预加载的电视剧，
            for (int nextIndex = index + 1; nextIndex < playerList.getCount(); nextIndex++) {
                Object wrapper = playerList.getWrapper(nextIndex);
                if (isPreloadCandidate(wrapper)) {
                    PlayerInfo nextInfo = PlayerUtilsFactory.create(wrapper, null);
                    if (nextInfo != null) {
                        preloadList.add(nextInfo);
                        break;
                    }
                }
            }

            // 寻找上一个可以预加载的电视剧，
            for (int prevIndex = index - 1; prevIndex >= 0; prevIndex--) {
                Object wrapper = playerList.getWrapper(prevIndex);
                if (isPreloadCandidate(wrapper)) {
                    PlayerInfo preInfo = PlayerUtilsFactory.create(wrapper, null);
                    if (preInfo != null) {
                        preloadList.add(preInfo);
                        break;
                    }
                }
            }

            if (preloadList.size() > 0) {
                preloadPlayers(preloadList);
            }
        }
    }

    /**
     * Acquires a holder for each entry, keyed by its display title, and opens media only in
     * holders that are not yet prepared, so players that are already prepared are left untouched.
     */
    public void preloadPlayers(List<PlayerInfo> list) {
        // 预加载到全局MediaPlayer
        for (PlayerInfo tempData : list) {
            String vid = tempData.getDisplayTitle();
            PureMediaPlayerHolder holder = GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(vid, true);
            if (!holder.isVideoPrepared()) {
                Context context = holder.getContext();
                ITVKMediaPlayer mediaPlayer = holder.getMediaPlayer();
                preloadMediaPlayer(context, tempData, mediaPlayer);
            }
        }

    }

    /**
     * Turns on realtime info and mutes output before opening, so the preloaded player produces no
     * sound.
     */
    private void preloadMediaPlayer(Context context, PlayerInfo playerInfo, ITVKMediaPlayer mediaPlayer) {
        String vid = playerInfo.getDisplayTitle();
        LogUtils.logDebugFormat("AttachablePreloadManager", "preLoadMediaPlayer,vid=%s", vid);

        TvkOperateUtils.setRealtimeInfo(mediaPlayer, true);
        TvkOperateUtils.setOutputMute(true, mediaPlayer);

        TvkOperateUtils.openMedia(mediaPlayer, context, playerInfo);
    }

    private String getVid(BasePlayerHolder holder) {
        return holder.getPlayer().getVid();
    }
}
