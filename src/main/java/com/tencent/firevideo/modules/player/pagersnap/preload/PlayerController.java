/*
 * Drives neighbor pages when a page is selected. It starts P2P preloads through P2pPreloadManager
 * and prepares the players on either side, muted, with media players from
 * GlobalMediaPlayerOperator. Prepared neighbors are marked released, and a main-thread Handler
 * message with what 3 re-renders them later. clearPendingRenders drops those messages and
 * re-renders all released players at once. preloadTaskIds holds the latest preload batch; it is
 * stopped before each new batch and on release.
 */
package com.tencent.firevideo.modules.player.pagersnap.preload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.BottomPagePlayableProvider;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;

import java.util.Collection;

public class PlayerController {
    /**
     * Also serves as the data source for preloadNeighbors. While it is null, no P2P preload runs
     * and playback starts at 0.
     */
    private BottomPagePlayableProvider timeProvider;
    /**
     * Null until the first preloadAround; each later call replaces it after stopping the previous
     * batch.
     */
    private Collection<Integer> preloadTaskIds;
    private PlayerProvider provider;
    private Handler handler;

    public PlayerController(PlayerProvider provider) {
        this.provider = provider;
        // Bound to the main looper so re-rendering runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 3 messages that carry a player are acted on.
                if (msg.what == 3 && msg.obj instanceof PagePlayerApi) {
                    reRenderPlayer((PagePlayerApi) msg.obj);
                }
            }
        };
    }

    public void setTimeProvider(BottomPagePlayableProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public void release(){
           cancelPreloads();
    }

    private void cancelPreloads() {
        P2pPreloadManager.getInstance().stopPreloads(preloadTaskIds);
    }

    public void clearPendingRenders() {
        LogUtils.logDebugArgs("PageSnapPlayerController", "removeCallbacksAndMessages");
        // A null token removes every pending message and callback of this handler.
        handler.removeCallbacksAndMessages(null);
        // Renders immediately whatever the dropped messages would have handled, since
        // reRenderPlayer acts only on released players.
        Collections2.forEachValue(provider.getPlayers(), this::reRenderPlayer);
    }

    /**
     * Acts only on released players: renders again and clears released.
     */
    private void reRenderPlayer(PagePlayerApi player) {
        if (player.getPlayerInfoData().isReleased()) {
            LogUtils.logDebugFormat("PageSnapPlayerController", "handleMessage call reRender position:" + provider.getPositionOf(player));
            player.onReRender();
            player.getPlayerInfoData().setReleased(false);
        }
    }

    /**
     * Requires setTimeProvider to have been called with a non-null provider.
     */
    public long getPositionTime(int position){
    return     timeProvider.getWatchProgress(position);
    }

    /**
     * This returns at once unless PlayerUtils.isNetworkUsable() is true. P2P preloading also
     * needs a time provider; neighbor players are prepared either way.
     */
    public void onPageSelected(int position) {
        if (!PlayerUtils.isNetworkUsable()) {
            return;
        }
        if (timeProvider != null) {
            preloadTaskIds = preloadAround(position);
        }


        // Positions may be -1 or past the end; the provider decides what it returns there, and
        // preLoadPlayer ignores null.
        PagePlayerApi lastPlayer = provider.getPlayerAt(position - 1);
        PagePlayerApi nextPlayer = provider.getPlayerAt(position + 1);
        preLoadPlayer(lastPlayer);
        preLoadPlayer(nextPlayer);
    }

    private void preLoadPlayer(PagePlayerApi player) {
        if (player == null || !player.isVideoPlayer()) {
            return;
        }
        LogUtils.logDebugFormat("PageSnapPlayerController", "preLoadPlayer," + "player=" + player.toString());

        // Checked before acquiring, so the result reflects whether a holder for this vid existed
        // beforehand.
        boolean mediaPlayerExist = GlobalMediaPlayerOperator.getInstance().hasPlayerHolder(player.getVid());
        PureMediaPlayerHolder holder = GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(player.getVid(), true);
        // A new holder or an unprepared video starts playback from the saved progress of the
        // player's position, or 0 without a time provider.
        if (!mediaPlayerExist || !holder.isVideoPrepared()) {
            LogUtils.logDebugFormat("PageSnapPlayerController", "preLoadPlayer,mediaPlayer not exist," + "reLoadVideo,player=%s", player.toString());
            player.startPlayback(holder.getMediaPlayer(), timeProvider == null ? 0L : timeProvider.getWatchProgress(provider.getPositionOf(player)), true);
            return;
        }
        // Attaches the holder's player, resumes rendering and marks it released. Any pending check
        // for this player is removed before a new one is queued, so at most one waits. After 300
        // ms a released player is rendered again with released cleared.
        if (player.isPrepared()) {
            LogUtils.logDebugFormat("PageSnapPlayerController", "preLoadPlayer,videoPrepared," + "onReRender,player=%s", player.toString());
            player.setPlayerHost(holder.getMediaPlayer());
            player.setIsPreload(true);
            player.setMuted(true);
            player.onReRender();
            player.getPlayerInfoData().setReleased(true);
            // schedule a delayed re-render check for this player
            handler.removeMessages(3, player);
            handler.sendMessageDelayed(handler.obtainMessage(3, player), 300);
        } else {
            // The player isn't prepared yet: mark it page-paused and copy the holder's player and
            // prepared state.
            LogUtils.logDebugFormat("PageSnapPlayerController", "preLoadPlayer,player is not Prepared," +
                    "mediaPlayer prepared=%b,player=%s", holder.isVideoPrepared(), player.toString());
            NullSafe.ifPresent(player.getPlayerInfoData(), it -> it.setPagePaused(true));
            player.setIsPreload(true);
            player.setMuted(true);
            player.setPlayerHost(holder.getMediaPlayer());
            player.getPlayerInfoData().setCanAutoResume(holder.isVideoPrepared());
        }
    }

    /**
     * Stops the previous batch first, so only the latest page's preloads stay active.
     */
    private Collection<Integer> preloadAround(int position) {
        cancelPreloads();

        String log = "p2p preLoadVideo,current position=" + position;

        LogUtils.logDebugFormat("PageSnapPlayerController", log);

        SparseArray<PagePlayerApi> players = provider.getPlayers();

        // Entries are display titles in the same order as the sparse array's slots; a slot stays
        // null when the player or its info is missing.
        String[] exclude = new String[players.size()];
        for (int i = 0; i < players.size(); i++) {
            PagePlayerApi player = players.valueAt(i);
            PlayerInfo playerInfo = player == null ? null : player.getPlayerInfo();
            if (playerInfo != null) {
                exclude[i] = playerInfo.getDisplayTitle();
            }
        }

        return P2pPreloadManager.getInstance().preloadNeighbors(exclude, timeProvider, position);
    }

    public interface PlayerProvider {
        int getPositionOf(PagePlayerApi player);

        SparseArray<PagePlayerApi> getPlayers();

        PagePlayerApi getPlayerAt(int position);
    }
}
