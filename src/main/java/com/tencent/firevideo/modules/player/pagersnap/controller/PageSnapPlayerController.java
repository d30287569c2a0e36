/*
 * Tracks full-screen page holders by adapter position, the players they carry and which of those
 * players is current, and drives the current player through page lifecycle events. bindPlayer
 * creates or reuses a player for a holder and records the holder in pageItems. playItem stops the
 * old player, makes the player at the new position current and starts it, reusing an engine from
 * GlobalMediaPlayerOperator when that engine is already prepared. Player events arrive through the
 * player-package callback and selected ones are passed to the page's callback. playerManager
 * learns through onPageSelected when the selected page is ready, and reads players back through
 * ControllerProvider. A playPosition of -1 with a null currentPlayer means nothing is selected,
 * and releaseAll and removePageItem both return to that state.
 */
package com.tencent.firevideo.modules.player.pagersnap.controller;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.WeakIdleHandler;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.BottomPagePlayableProvider;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.exposure.ExposureUtils;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.firevideo.modules.player.pagersnap.factory.PageSnapPlayerFactory;
import com.tencent.firevideo.modules.player.pagersnap.item.PageViewHolder;
import com.tencent.firevideo.modules.player.pagersnap.preload.PlayerController;
import com.tencent.firevideo.modules.player.pagersnap.player.ContentViewProvider;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;
import com.tencent.firevideo.modules.player.pagersnap.player.ScalablePlayerApi;

import java.util.HashSet;
import java.util.Map;

public class PageSnapPlayerController implements PageSnapController,
        com.tencent.firevideo.modules.player.pagersnap.player.PageSnapCallback {
    private static final String TAG = "PageSnapPlayerController";

    /**
     * -1 means no position is selected. removePageItem and releaseAll reset it to -1, and
     * scheduleTraversal maps it to 0.
     */
    private int playPosition = -1;
    // page state 0 init, 1 paused, 2 resumed
    private int pageState = 0;
    /**
     * Holders keyed by adapter position. addPageItem first removes a holder's old entry, so a
     * holder sits under one key at a time. removePageItem shifts the keys above the removed one
     * down by one.
     */
    private SparseArray<PageViewHolder> pageItems = new SparseArray<>();
    /**
     * Holds every player bindPlayer created, even after its holder leaves pageItems, so
     * onPageStartFinish and a full page release can reach all of them.
     */
    private HashSet<PagePlayerApi> createdPlayers = new HashSet<>();
    /**
     * The page-side listener. releaseAll(true) sets it to null, so each use checks it first.
     */
    private PageSnapCallback callback;
    private Context context;
    private TraversalIdleHandler idleHandler;
    private PagePlayerApi currentPlayer;
    private PlayerController playerManager;
    /**
     * Set by markPendingPlay. The next bindPlayer that passes its early returns clears it and
     * reports playPosition to playerManager.
     */
    private boolean pendingPlay;

    public PageSnapPlayerController(Context context, PageSnapCallback callback) {
        this.callback = callback;
        this.context = context;
        // ControllerProvider is an inner class, so playerManager reads this controller's live
        // pageItems rather than a copy.
        this.playerManager = new PlayerController(new ControllerProvider());
    }

    public void setAdapter(BottomPagePlayableProvider provider) {
        // Hands the provider to playerManager as its time source, which getPositionTime is asked
        // for when playback restarts.
        playerManager.setTimeProvider(provider);
    }

    @Override
    public void onDataListChange() {
        logDebug("onNotifyDataListChange");
        // Stops the current player and releases each held player, but keeps callback and
        // createdPlayers, so the page can keep binding afterwards.
        releaseAll(false);
    }


    @Override
    public void onFullScreenRequested(VideoPlayer videoPlayer, boolean isFullScreen, boolean isFromUserClick) {
        logDebug("onRequestScreenModelChange,player=" + videoPlayer.hashCode() + ",isFullScreen=" + isFullScreen);
        if (callback != null) callback.onFullScreenChanged(isFullScreen);
    }

    @Override
    public void onScaleChanged(PagePlayerApi player, boolean scaleLarge, boolean isNeedAnimation) {
        logDebug("onVideoViewScaleCallback,player=" + player.toString() + ",scaleLarge=" + scaleLarge
                + ",isNeedAnimation=" + isNeedAnimation);
        // Only a change from the current scalable player is reported upward. The loop below then
        // applies the same scale to every other scalable player, so the pages around it match.
        if (callback != null && player == getCurrentPlayer() && player instanceof ScalablePlayerApi) {
            callback.onScaleChanged(scaleLarge);
        }

        forEachPlayer(p -> {
            if (p != getCurrentPlayer() && p instanceof ScalablePlayerApi) {
                ((ScalablePlayerApi) p).setScaled(scaleLarge, isNeedAnimation);
            }
        });
    }

    @Override
    public void onPlayerError(VideoPlayer mOldPlayer, PlayerError error) {
    }

    @Override
    public void onPlayCompletion(VideoPlayer completionPlayer, PlayerInfo playerInfo) {
        logDebug("onPlayCompletion,player=" + completionPlayer.toString());
        // Completion of a player that is not current is ignored. For the current player the page
        // is asked for the next position; for example, finishing position 3 requests 4, and the
        // callback decides whether 4 can play.
        if (callback != null && completionPlayer == currentPlayer) {
            callback.onNextPosition(playPosition + 1);
        }
    }

    @Override
    public void onPlayStart(VideoPlayer videoPlayer, PlayerInfo playerInfo) {
        logDebug("onPlayStart,player=" + videoPlayer.toString());
    }

    @Override
    public void onPlayerInfoChanged(VideoPlayer videoPlayer, IFirePlayerInfo playerInfo) {
        if (callback != null) {
            // Reports against playPosition; it does not look up which position the reporting
            // player holds.
            callback.onPlayerInfoChanged(playPosition, playerInfo);
        }
    }

    @Override
    public void onVideoPrepared(VideoPlayer player) {
        logDebug("onVideoPrepared"
                + " position:" + indexOfPlayer(player) + " is current player:" + (player == getCurrentPlayer()));
        // Prepared events from released players are dropped. Only the current player's prepared
        // event tells playerManager that the selected page is ready, which completes the
        // startPlayback paths that do not report the selection themselves.
        if (player == null || player.getPlayerInfoData().isReleased()) {
            return;
        }
        if (player == getCurrentPlayer()) {
            playerManager.onPageSelected(playPosition);
        }
    }

    @Override
    public void onOneLoopComplete(VideoPlayer player) {
        logDebug("onOneLoopComplete,player=" + player.toString());
        NullSafe.ifPresent(callback, cb -> cb.onOneLoopComplete(playPosition, player));
    }

    @Override
    public void onMobilePlayConfirmed(PagePlayerApi player, boolean isPlaying) {
        logDebug("onMobileNetworkPlayingStateChanged,player=" + player.toString());
        if (isPlaying) {
            // Once one player is confirmed to play over a mobile network, every other held player
            // is paused. Null entries come from holders that have no player.
            forEachPlayer(p -> {
                if (p != player && p != null) {
                    p.pausePlayer();
                }
            });
        }
    }

    @Override
    public void onPlayerUnFocus(PagePlayerApi player) {
        logDebug("unFocusCallback,player=" + player.toString());
        NullSafe.ifPresent(callback, cb -> cb.onPlayerUnfocused(player));
    }

    @Override
    public boolean isLoading() {
        return callback != null ? callback.canPlayPosition(playPosition) : false;
    }

    @Override
    public boolean isError() {
        return callback != null ? callback.isPageLocked() : false;
    }

    @Override
    public void onPlayerDetached(VideoPlayer player) {

    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {

    }

    @Override
    public void resetCurrentPlayer() {
        // Only pauses the player. currentPlayer and playPosition stay as they are, so a later
        // playItem at the same position does nothing.
        NullSafe.ifPresent(getCurrentPlayer(), PagePlayerApi::pausePlayer);
    }

    /**
     * 删除当前item,同时也删除其holder以及player。此后位于其后的item的位置前移一位
     */
    @Override
    public void removePageItem() {
        // The order matters: the current player is stopped and its holder released before the key
        // is removed and the remaining keys are renumbered.
        NullSafe.ifPresent(getCurrentPlayer(), PagePlayerApi::stop);
        releasePageItem(pageItems.get(playPosition));
        pageItems.remove(playPosition);

        // Example: with items at 2, 3 and 4 and playPosition 3, after the removal 2 stays at 2 and
        // 4 moves to 3. The rebuilt array then replaces pageItems.
        SparseArray<PageViewHolder> reIndexArray = new SparseArray<>();
        for (int i = 0; i < pageItems.size(); i++) {
            int key = pageItems.keyAt(i);
            reIndexArray.put(key > playPosition ? key - 1 : key, pageItems.get(key));
        }
        pageItems.clear();
        pageItems = reIndexArray;

        // Afterwards nothing is current, so the next playItem starts a player even at the same
        // position.
        currentPlayer = null;
        playPosition = -1;
    }

    @Override
    public void markPendingPlay() {
        pendingPlay = true;
    }

    @Override
    public void onPageResume() {
        logDebug("onPageResume, player position:" + playPosition);
        // State 2 marks the page as resumed. startPlayback checks for state 1 to decide whether a
        // newly started player counts as page-paused.
        pageState = 2;
        PagePlayerApi player = getCurrentPlayer();
        if (player != null) {
            // A pure media player reuses a preloaded engine: if the global operator holds a
            // prepared one for this vid, attach it and resume; otherwise restart from the time
            // recorded for this position, with page pause cleared.
            if (player.isVideoPlayer()) {
                // Membership is read before acquirePlayerHolder is called, so isInPreloadList
                // reflects whether a holder already existed before this call.
                boolean isInPreloadList = GlobalMediaPlayerOperator.getInstance().hasPlayerHolder(player.getVid());
                PureMediaPlayerHolder mediaPlayerHolder = GlobalMediaPlayerOperator.getInstance()
                        .acquirePlayerHolder(player.getVid(), false);
                if (isInPreloadList && mediaPlayerHolder.isVideoPrepared()) {
                    player.setPlayerHost(mediaPlayerHolder.getMediaPlayer());
                    player.onPageResume();
                    playerManager.onPageSelected(playPosition);
                } else {
                    NullSafe.ifPresent(player.getPlayerInfoData(), info -> info.setPagePaused(false));
                    player.startPlayback(mediaPlayerHolder.getMediaPlayer(),
                            playerManager.getPositionTime(playPosition), false);
                }
            } else {
                player.onPageResume();
                playerManager.onPageSelected(playPosition);
            }

        } else {
            // With no current player, playing is deferred until the main queue next goes idle, at
            // playPosition, or at 0 when playPosition is -1 or 0.
            scheduleTraversal();
        }
    }

    private void scheduleTraversal() {
        // 先移除已存在的IdleHandler, 避免重复添加
        if (idleHandler == null) {
            idleHandler = new TraversalIdleHandler(this);
        } else {
            Looper.myQueue().removeIdleHandler(idleHandler);
        }
        // Example: -1 becomes 0, and 5 stays 5.
        idleHandler.setPosition(playPosition > 0 ? playPosition : 0);
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    @Override
    public void onPagePause() {
        // Cancels a deferred playItem queued by scheduleTraversal, so a paused page does not start
        // playing when the queue goes idle.
        Looper.myQueue().removeIdleHandler(idleHandler);
        logDebug("onPagePause, player position:" + playPosition);
        pageState = 1;
        PagePlayerApi player = getCurrentPlayer();
        if (player != null) {
            player.onPagePause();
        }
    }

    @Override
    public void onPopupClose() {
        logDebug("onPopupClose, player position:" + playPosition);
        PagePlayerApi player = getCurrentPlayer();
        if (player != null) {
            player.onPopupClose();
        }
    }

    @Override
    public void onPopupShow() {
        logDebug("onPopupShow, player position:" + playPosition);
        PagePlayerApi player = getCurrentPlayer();
        if (player != null) {
            player.onPopupShow();
        }
    }

    @Override
    public void onPageRelease() {
        logDebug("onPageRelease, player position:" + playPosition);
        // releaseAll(true) resets every created player and drops callback before playerManager
        // itself is released.
        releaseAll(true);
        playerManager.release();
    }

    @Override
    public void onPageStartFinish() {
        // Iterates createdPlayers rather than pageItems, so players no longer held by a holder are
        // paused too.
        Collections2.forEach(createdPlayers, player -> {
            LogUtils.logDebugFormat(TAG, "onPageStartFinish player=%s", player.hashCode());
            player.pause();
        });
    }

    @Override
    public void seekPlayer(int time) {
        PagePlayerApi player = getCurrentPlayer();
        if (player != null) {
            player.setPosition(time);
        }
    }

    @Override
    public View getCurrentItemView() {
        PagePlayerApi player = getCurrentPlayer();
        if (player instanceof ContentViewProvider) {
            return ((ContentViewProvider) player).getContentView();
        }
        return null;
    }

    @Override
    public PagePlayerApi getCurrentPlayer() {
        return currentPlayer;
    }

    @Override
    public void scaleVideoView(boolean scaleLarge) {
        logDebug("ScaleVideoView,scaleLarge=" + scaleLarge);
        forEachPlayer(player -> {
            if (player instanceof ScalablePlayerApi) {
                ((ScalablePlayerApi) player).setScaled(scaleLarge, true);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        logDebug("callPlayerBackPress");
        PagePlayerApi player = getCurrentPlayer();
        if (player != null) {
            // The back press counts as handled only when a current player exists and is prepared.
            return player.isPrepared();
        }
        return false;
    }

    /**
     * 播放某个position的视频
     * @param position 目标位置
     */
    @Override
    public void playItem(int position) {
        // A wrong page state is only logged; the playback below still goes ahead.
        if (pageState != 2) {
            logDebug("playItem in wrong state: " + pageState + ", position = " + position);
        }
        PagePlayerApi player = getCurrentPlayer();
        // Example: with position 3 current, playItem(3) does nothing and playItem(4) stops the
        // player at 3 and starts the one at 4. With no current player, even playItem(3) starts a
        // player.
        boolean shouldPlay = player == null || playPosition != position;
        if (shouldPlay) {
            if (player != null) {
                player.stop();
            }
            PagePlayerApi nextPlayer = getPlayerAt(position);
            logDebug("playItem position:" + position + ",vid=" + (nextPlayer == null ? "" : nextPlayer.getVid()));
            setPlayPosition(position);
            // currentPlayer is null when no holder is bound at that position. startPlayback then
            // logs the problem and still reports the position to playerManager.
            currentPlayer = getPlayerAt(position);
            startPlayback(currentPlayer, playPosition);
        }
    }

    private void startPlayback(PagePlayerApi player, int position) {
        if (player == null) {
            LogUtils.logErrorWithThrowable(TAG, "Can not find Player with position:" + position, new Throwable());
            playerManager.onPageSelected(position);
            return;
        }
        // Pending renders from the previous selection are dropped before the new player takes
        // focus.
        playerManager.clearPendingRenders();
        player.onFocus();
        // Starting while the page is paused (state 1) counts as page-paused.
        NullSafe.ifPresent(player.getPlayerInfoData(), info -> info.setPagePaused(pageState == 1));
        if (player.isVideoPlayer()) {
            boolean isInPreloadList =
                    GlobalMediaPlayerOperator.getInstance().hasPlayerHolder(player.getVid());
            PureMediaPlayerHolder mediaPlayerHolder = GlobalMediaPlayerOperator
                    .getInstance().acquirePlayerHolder(player.getVid(), false);
            // A prepared pooled engine is reused: if the player is also prepared, it is started at
            // once and the selection is reported right away.
            if (isInPreloadList && mediaPlayerHolder.isVideoPrepared()) {
                if (player.isVideoPrepared()) {
                    LogUtils.logInfoFormat(TAG, "playItem,videoPrepared");
                    player.setPlayerHost(mediaPlayerHolder.getMediaPlayer());
                    // Page-paused players are not started here, but the selection is still
                    // reported.
                    if (!player.getPlayerInfoData().isPagePaused()) {
                        player.start();
                    }
                    playerManager.onPageSelected(position);
                } else {
                    // Engine prepared but the player is not: hand it the engine and its prepared
                    // flag, which re-sends the prepared event the engine gave its pool holder.
                    LogUtils.logInfoFormat(TAG,
                            "playItem,player is not Prepared,mediaPlayer prepared=" + mediaPlayerHolder
                                    .isVideoPrepared());
                    if (!mediaPlayerHolder.isVideoPrepared()) {
                        player.getPlayerInfoData().setPlayerState(IFirePlayerInfo.PlayerState.STOPPED);
                    }
                    player.setPlayerHost(mediaPlayerHolder.getMediaPlayer());
                    player.setVideoPrepared(mediaPlayerHolder.isVideoPrepared());
                }
            } else {
                // When no prepared engine exists, a new playback starts on the acquired engine
                // from the time playerManager recorded for playPosition. The selection is reported
                // later, when onVideoPrepared fires for this current player.
                player.startPlayback(mediaPlayerHolder.getMediaPlayer(),
                        playerManager.getPositionTime(playPosition), false);
            }
        } else {
            if (player.isVideoPrepared()) {
                LogUtils.logInfoFormat(TAG, "playItem,videoPrepared");
                if (!player.getPlayerInfoData().isPagePaused()) {
                    player.start();
                }
                playerManager.onPageSelected(position);
            } else {
                LogUtils.logInfoFormat(TAG, "playItem,player is not Prepared");
                // A non-video player that is not prepared has auto-resume turned off. Its
                // selection is reported once onVideoPrepared arrives.
                player.getPlayerInfoData().setCanAutoResume(false);
            }
        }
    }

    @Override
    public void prepareScrollToPosition(int positionNeedChange) {
        // Negative targets and the position already playing are ignored.
        if (positionNeedChange < 0) {
            return;
        }
        if (playPosition == positionNeedChange) {
            return;
        }
        PagePlayerApi player;
        // Example: with 5 playing, scrolling to 6 lowers the engine priority for position 4's vid,
        // and scrolling to 4 lowers it for 6's. Only the neighbour on the side being left behind
        // is demoted, and only if it is a video player.
        if (positionNeedChange > playPosition) {
            logDebug("onDecideScrollToPosition=" + positionNeedChange + ",change position=" + (playPosition - 1)
                    + " to lowest");
            player = getPlayerAt(playPosition - 1);
        } else {
            logDebug("onDecideScrollToPosition=" + positionNeedChange + ",change position=" + (playPosition + 1)
                    + " to lowest");
            player = getPlayerAt(playPosition + 1);
        }
        if (player != null && player.isVideoPlayer()) {
            GlobalMediaPlayerOperator.getInstance().lowerPlayerPriority(player.getVid());
        }
    }

    private void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    private void releasePageItem(PageViewHolder holder) {
        NullSafe.ifPresent(holder, item -> {
            PagePlayerApi player = item.player;
            if (player != null) {
                player.stop();
                player.reset();
                player.start();
                LogUtils.logDebugFormat(TAG, "release player=%s", player.hashCode());
            }
        });
    }

    private void releaseAll(boolean isPageRelease) {
        NullSafe.ifPresent(getCurrentPlayer(), PagePlayerApi::stop);

        // On a page release every created player is reset. Otherwise only the players still in
        // pageItems go through releasePageItem, and createdPlayers is kept.
        if (isPageRelease) {
            Collections2.forEach(createdPlayers, player -> {
                LogUtils.logDebugFormat(TAG, "release player=%s", player.hashCode());
                player.reset();
            });
        } else {
            Collections2.forEachValue(pageItems, PageSnapPlayerController.this::releasePageItem);
        }

        playerManager.clearPendingRenders();
        pageItems.clear();
        if (isPageRelease) {
            // callback is dropped only on a page release, so after a data-list change events still
            // reach the page.
            callback = null;
        }
        currentPlayer = null;
        playPosition = -1;
    }

    @Override
    public void onPageDestroy() {
        PagePlayerApi player = getCurrentPlayer();
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void checkPlayerVisibility() {
        loseFocusIfInvisible();
    }

    /**
     * bindPlayer == onBindView, 如果holder没有player,那么会创建一个,
     * 否则复用已有的player, 并把新的播放信息更新到player上
     */
    @Override
    public void bindPlayer(PageViewHolder holder, UIType uiType, int position, IFirePlayerInfo videoPlayerInfo,
            PlayerInfo playerInfo, Map<String, Object> pgcPlayerInfo, PlayerLayoutConfig layoutConfig) {
        // Only full-screen holders that have both info objects get a player; any other holder is
        // left untouched.
        if (!holder.fullScreen || videoPlayerInfo == null || playerInfo == null) {
            return;
        }
        // Rebinding a position whose player already shows the same non-empty display title keeps
        // that player and its playback. In that case pendingPlay is not consumed.
        if (isPlayerInfoSame(position, playerInfo)) {
            return;
        }
        PagePlayerApi player = holder.player;

        if (player == null) {
            // Interact players get no engine. Every other type takes one from
            // GlobalMediaPlayerOperator, keyed by the display title.
            if (uiType != UIType.Interact) {
                PureMediaPlayerHolder mediaPlayerHolder = GlobalMediaPlayerOperator.getInstance()
                        .acquirePlayerHolder(playerInfo.getDisplayTitle(), false);
                player = PageSnapPlayerFactory.createPlayer(context, uiType, (ViewGroup) holder.itemView,
                        mediaPlayerHolder.getMediaPlayer(), videoPlayerInfo, this, layoutConfig);
            } else {
                player = PageSnapPlayerFactory.createPlayer(context, uiType, (ViewGroup) holder.itemView,
                        null, videoPlayerInfo, this, layoutConfig);
            }
            // The factory result can be null. holder.player is then set to null, and the holder is
            // still recorded.
            if (player != null) {
                logDebug("onBindView create player position:" + position
                        + ",player=" + player.hashCode()
                        + ",vid=" + playerInfo.getDisplayTitle());
                createdPlayers.add(player);
            }
        } else {
            // A recycled holder's player loses focus before it takes the new info, because it may
            // now stand at a different position than the current one.
            player.onUnFocus();
            logDebug("onBindView reuse player players count:"
                            + pageItems.size()
                            + ",player=" + player.hashCode() + ",vid=" + playerInfo.getDisplayTitle()
            );
            player.setPlayerInfoData(videoPlayerInfo);
            player.setExpandStruct(layoutConfig);
        }

        holder.player = player;
        addPageItem(position, holder);


        if (player != null) {
            player.setPlayerInfo(playerInfo);
        }
        // Reports playPosition, not the position being bound, so the pending play resolves for
        // whichever page is selected.
        if (pendingPlay) {
            pendingPlay = false;
            playerManager.onPageSelected(playPosition);
        }
    }

    private boolean isPlayerInfoSame(int position, PlayerInfo playerInfo) {
        PageViewHolder holder = pageItems.get(position);
        PagePlayerApi player = holder == null ? null : holder.player;
        if (player != null) {
            PlayerInfo lastPlayerInfo = player.getPlayerInfo();
            // A null or empty stored title never matches, so such items are always rebound. Titles
            // "a" and "a" match, and the rebind is skipped.
            return lastPlayerInfo != null && lastPlayerInfo.getDisplayTitle() != null
                    && lastPlayerInfo.getDisplayTitle().length() > 0
                    && lastPlayerInfo.getDisplayTitle().equals(playerInfo.getDisplayTitle());
        }
        return false;
    }

    private void loseFocusIfInvisible() {
        if (currentPlayer != null) {
            // The holder is looked up by playPosition, so a current player whose holder has moved
            // to another key is not checked here.
            PageViewHolder holder = pageItems.get(playPosition);
            if (holder == null || holder.player == null) {
                return;
            }

            View view = holder.itemView;
            Rect rect = new Rect();
            // 不可见时可见比例按0计算
            float percent = 0.0f;
            // Example: for a 1080x1920 item whose visible rect gives getArea 864000, percent is
            // about 0.42, which is below 0.5, so the player loses focus. When getGlobalVisibleRect
            // returns false, percent stays at 0.
            if (view.getGlobalVisibleRect(rect)) {
                int videoWidth = view.getWidth();
                int videoHeight = view.getHeight();

                long area = ExposureUtils.getArea(rect);
                percent = area / (float) ((long) videoWidth * videoHeight);
            }
            if (percent < 0.5f) {
                LogUtils.logInfoFormat(TAG, "currentPlayer is invisible,lost focus");
                if (currentPlayer.isPlaying()) {
                    currentPlayer.stop();
                }
                // Only currentPlayer is cleared and playPosition is kept, so a later playItem at
                // the same position restarts playback because the player is now null.
                currentPlayer = null;
            }
        }
    }

    /**
     * 增加一个页面item, 维护pageViewHolder集合
     * @param position 位置
     * @param holder 页面itemHolder
     */
    private void addPageItem(int position, PageViewHolder holder) {
        logDebug("addPageSnapViewHolder,position=" + position);
        // A null holder, or a holder already at this key, changes nothing.
        if (holder == null || pageItems.get(position) == holder) {
            return;
        }
        // the holder may already exist in the pageItems
        int index = pageItems.indexOfValue(holder);
        if (index >= 0 && index < pageItems.size()) {
            pageItems.removeAt(index);
        }
        pageItems.put(position, holder);
    }

    private void logDebug(String info) {
        LogUtils.logInfoFormat(TAG, info);
    }

    /**
     * Returns the adapter key, not the array index, by scanning the holders for an identical
     * player. It returns -1 when pageItems is empty, when the object is not a PagePlayerApi, or
     * when no holder has that player.
     */
    private int indexOfPlayer(Object player) {
        if (MiscUtils.isEmpty(pageItems) || !(player instanceof PagePlayerApi)) {
            return -1;
        }
        for (int i = 0; i < pageItems.size(); i++) {
            if (pageItems.valueAt(i).player == player) {
                return pageItems.keyAt(i);
            }
        }
        return -1;
    }

    private PagePlayerApi getPlayerAt(int index) {
        PageViewHolder holder = pageItems.get(index);
        return holder != null ? holder.player : null;
    }

    /**
     * The consumer receives each holder's player, including null, so each caller must handle null.
     */
    private void forEachPlayer(Consumer<PagePlayerApi> consumer) {
        Collections2.forEachValue(pageItems, item -> {
            if (consumer != null) {
                consumer.accept(item.player);
            }
        });
    }

    /**
     * Runs one deferred playItem for the position set by scheduleTraversal, reaching the
     * controller only through withObject.
     */
    private static class TraversalIdleHandler extends WeakIdleHandler<PageSnapPlayerController> {
        private int position;
        public void setPosition(int index) {
            position = index;
        }

        TraversalIdleHandler(PageSnapPlayerController controller) {
            super(controller);
        }

        @Override
        public boolean queueIdle() {
            LogUtils.logInfoFormat(TAG, "TraversalIdleHandler:queueIdle");
            withObject(controller -> controller.playItem(position));
            // Returning false removes this handler from the queue after one run, so each
            // scheduleTraversal call yields at most one playItem.
            return false;
        }
    }

    /**
     * Lets playerManager look players up by adapter key, and find a player's key, from this
     * controller's current pageItems.
     */
    private class ControllerProvider implements PlayerController.PlayerProvider {
        @Override
        public PagePlayerApi getPlayerAt(int position) {
            return PageSnapPlayerController.this.getPlayerAt(position);
        }

        @Override
        public int getPositionOf(PagePlayerApi player) {
            return indexOfPlayer(player);
        }

        @Override
        public SparseArray<PagePlayerApi> getPlayers() {
            SparseArray<PagePlayerApi> players = new SparseArray<>();
            PagePlayerApi player;
            for (int i = 0; i < pageItems.size(); i++) {
                player = pageItems.valueAt(i).player;
                players.put(i, player);
            }
            return players;
        }
    }
}
