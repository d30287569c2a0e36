/*
 * Plays TV-board episodes in full screen by reloading the same player object with new data instead
 * of building a new one. A PlayableDataSource arrives through attachController. Its list callbacks
 * are turned into event objects that are handed to the player through setTag, and the holder
 * subscribes to them only while in full screen. Play requests by position (onPlayerStateChanged)
 * and by key (onPlayerError) are stored in reusable Runnables and posted to the main thread, and
 * each post cancels the other kinds of pending task. Both requests end in reloadPlayer, which
 * stops the current playback at once and, 200 ms later, rebuilds the player info, layout and play
 * data around a media player holder taken from ui.
 */
package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.FirePlayerInfo;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.AttachableView;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;
import com.tencent.firevideo.modules.player.attachable.player.AttachablePlayer;
import com.tencent.firevideo.modules.player.attachable.player.ManualPlayTelevisionPlayer;
import com.tencent.firevideo.modules.player.attachable.manager.PlayableDataSource;
import com.tencent.firevideo.modules.player.constants.ReportInfo;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ShowCoverEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideCompletionRcmdBoard;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListInsertEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListRemoveEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListSelectedChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListUpdateEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdatePreviousNextButton;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.helper.PlaybackManager;
import com.tencent.firevideo.modules.player.helper.TelevisionPlayerHelper;
import com.tencent.firevideo.modules.player.repository.ControllerAware;
import com.tencent.firevideo.modules.player.repository.DataSourceController;
import com.tencent.firevideo.modules.player.repository.ListChangeListener;

import java.util.List;

public class ManualPlayTelevisionWrapper extends TelevisionHolder implements ControllerAware, ListChangeListener, PlaybackManager.PlaybackListener {
    /**
     * Null until attachController receives a PlayableDataSource; PlayKeyTask and
     * onPlayListLoadDataEvent check it for null before use.
     */
    private PlayableDataSource playerManager;
    /**
     * Set only by onFullScreenRequested and cleared by onFullScreenChanged, so a full-screen
     * change that no request came before is ignored.
     */
    private boolean needResume;

    ManualPlayTelevisionWrapper(VideoPlayerHost host,
                                PlayerViewFinder finder,
                                PlayerConfig config,
                                Context context,
                                String key) {
        super(host, finder, config, context, key);
        // This registration lasts until releasePlayer removes it.
        PlaybackManager.getInstance().addListener(this);
    }

    @Override
    public UIType createUiType() {
        return UIType.ManualPlayTelevision;
    }

    @Override
    public void resumeCurrentPlayer() {
        NullSafe.ifPresent(player, VideoPlayer::pause);
    }

    @Override
    public void releasePlayer() {
        // A reload may still be waiting out its 200 ms delay; removing it keeps it from touching
        // the player after release.
        if (reloadTask != null) {
            FireApplication.removeFromMainThread(reloadTask);
        }
        super.releasePlayer();
        PlaybackManager.getInstance().removeListener(this);
    }

    @Override
    public void pausePlay() {
        // Drop every pending play request so that nothing starts a reload after the pause.
        FireApplication.removeFromMainThread(playIndexTask);
        FireApplication.removeFromMainThread(playKeyTask);
        FireApplication.removeFromMainThread(deferredTask);
        super.pausePlay();
    }

    @Override
    public void attachController(DataSourceController controller) {
        // Controllers of any other type are ignored and playerManager keeps its previous value.
        if (controller instanceof PlayableDataSource) {
            playerManager = (PlayableDataSource) controller;
        }
    }

    @Override
    public void onPlayerStateChanged(int position, boolean showToast) {
        schedulePlayIndex(position, showToast);
    }

    /**
     * One PlayIndexTask instance is reused, so two calls before it runs leave only the later index
     * and showToast values in effect.
     */
    private void schedulePlayIndex(int position, boolean showToast) {
        // While isPagePaused is true, no index is scheduled.
        if (getPlayerInfo().isPagePaused()) {
            LogUtils.logInfoFormat("ManualPlayTelevisionAttachablePlayerWrapper", "isOnPagePause,can not play next!");
            return;
        }

        if (playIndexTask == null) {
            playIndexTask = new PlayIndexTask();
        }
        playIndexTask.setIndex(position);
        playIndexTask.setShowToast(showToast);

        // Cancel the deferred and key-based tasks so that this index request is the pending
        // reload.
        FireApplication.removeFromMainThread(deferredTask);
        FireApplication.removeFromMainThread(playKeyTask);
        FireApplication.postToMainThread(playIndexTask);
    }

    @Override
    public void onStateChanged(boolean hasSub, boolean audioOnly, boolean hasAudio) {
        // The first flag becomes hasNext, the second hasPrevious and the third multiAudio; the
        // UpdatePreviousNextButton event then lets the player refresh its controls from this info.
        IFirePlayerInfo info = getPlayerInfo();
        info.setHasNext(hasSub);
        info.setMultiAudio(hasAudio);
        info.setHasPrevious(audioOnly);
        this.getPlayer().setTag(new UpdatePreviousNextButton());
    }

    /**
     * Each list callback is forwarded unchanged to the player as an event object through setTag.
     */
    @Override
    public void onDataLoaded(boolean refresh, boolean insertPrevious, boolean hasPreviousPage, boolean hasNextPage, List changed) {
        ManualPlayTelevisionWrapper.this.getPlayer().setTag(new PlayerListUpdateEvent(refresh, insertPrevious, hasPreviousPage, hasNextPage, changed));
    }

    @Override
    public void onItemsChanged(int position, List dataList) {
        ManualPlayTelevisionWrapper.this.getPlayer().setTag(new PlayerListInsertEvent(position, dataList));
    }

    @Override
    public void onItemRangeInserted(int position, int itemCount) {
        ManualPlayTelevisionWrapper.this.getPlayer().setTag(new PlayerListRemoveEvent(position, itemCount));
    }

    @Override
    public void onError(String key) {
        ManualPlayTelevisionWrapper.this.getPlayer().setTag(new PlayerListSelectedChangeEvent(key));
    }

    /**
     * Release is turned off on the player before it is paused, because reloadPlayer keeps using
     * this same player object. The cast requires player to be a ManualPlayTelevisionPlayer.
     */
    private void stopCurrentPlayer() {
        ((ManualPlayTelevisionPlayer) player).setReleaseEnabled(false);
        player.onPagePause();
        player.start();

        NullSafe.ifPresent(observer, AttachableView::onPlayerRelease);
    }

    /**
     * Returns false when nothing could be loaded, which lets PlayIndexTask show a toast or fall
     * back to the cover. Returns true when not in full-screen mode or when a reload was scheduled.
     */
    private boolean playItemAt(int position) {
        // Without a holderListener nothing is loaded, and PlayIndexTask treats the result as a
        // failure.
        if (holderListener == null) {
            return false;
        }

        if (!getPlayerInfo().isFullScreenMode()) {
            return true;
        }
        // The vid of the current play data and the requested position go to getNextPlayableData; a
        // null result or a null config falls through to false.
        String vid = PlayerUtilsFactory.extractVid(getPlayData());
        ReportInfo data = playerManager.getNextPlayableData(vid, position);
        if (data != null) {
            PlayerConfig config = TelevisionPlayerHelper.createTelevisionPlayer(data.payload, data.reportData, 0L);
            if (config != null) {
                // The new config carries over the current player's extraFlag.
                config.getPlayer().getExtra().extraFlag = player.getPlayerInfo().getExtra().extraFlag;
                return reloadPlayer(config, data.clicked, data.exposed, data.reported);
            }
        }
        return false;
    }

    /**
     * Posted from onFullScreenChanged after leaving full screen while the data source is not
     * ready. It shows the cover when no observer can be created; otherwise it reports the current
     * play key to holderListener.onError and resumes play. schedulePlayIndex, onPlayerError and
     * pausePlay cancel it.
     */
    private Runnable deferredTask = () -> {
        createObserver();
        if (observer == null) {
            showCover();
        } else {
            AttachablePlayer player = getPlayer();
            if (player != null) {
                NullSafe.ifPresent(holderListener, (s) -> holderListener.onError(getPlayKey()));

                resumePlay();
            }
        }
    };
    /**
     * Holds the one pending delayed reload; reloadPlayer replaces it, and the task sets it back to
     * null when it runs.
     */
    private Runnable reloadTask;



    @Override
    public void onFullScreenRequested(VideoPlayer sender, boolean isFullScreen, boolean isFromUserClick) {
        // Arms the next onFullScreenChanged call; one state update allows one full-screen
        // handling.
        needResume = true;
        if (isFullScreen) {
            // Subscribe to list changes only while the player is in full screen.
            playerManager.addListener(this);
        } else {
            playerManager.removeListener(this);
        }

        super.onFullScreenRequested(sender, isFullScreen, isFromUserClick);
    }

    @Override
    public void onFullScreenChanged(boolean fullscreen) {
        if (needResume) {
            needResume = false;
            // Leaving full screen cancels pending index and key requests; deferredTask is posted
            // only when playerManager reports that it is not ready.
            if (!fullscreen) {
                FireApplication.removeFromMainThread(playIndexTask);
                FireApplication.removeFromMainThread(playKeyTask);
                if (!playerManager.isReady()) {
                    FireApplication.postToMainThread(deferredTask);
                }
            } else if (getPlayerInfo().isCompletionShown()) {
                // Entering full screen with the completion board shown clears that flag, sets
                // canAutoResume, hides the completion board and posts a resume.
                getPlayerInfo().setCompletionShown(false);
                getPlayerInfo().setCanAutoResume(true);
                getPlayer().setTag(new HideCompletionRcmdBoard());
                getPlayer().setTag(new ResumeEvent());
            }
        }
    }

    private void resetToCover() {
        player.isPrepared();
        showCover();
    }

    private void showCover() {
        // The player's cover controller shows the cover on this event.
        NullSafe.ifPresent(player, p -> p.setTag(new ShowCoverEvent()));
    }

    /**
     * Returns false only when ui is null. When the page is paused it logs and returns true without
     * reloading, so PlayIndexTask shows no toast. Otherwise the current playback is stopped
     * immediately, any older pending reload is replaced, and the new one runs 200 ms later.
     */
    private boolean reloadPlayer(PlayerConfig config,
                                 boolean audioOnly, boolean hasSub, boolean hasAudio) {
        if (ui == null) {
            return false;
        }

        if (getPlayerInfo().isPagePaused()) {
            LogUtils.logInfoFormat("ManualPlayTelevisionAttachablePlayerWrapper", "isOnPagePause,can not reloadPlayer!");
            return true;
        }
        stopCurrentPlayer();

        if (reloadTask != null) {
            FireApplication.removeFromMainThread(reloadTask);
        }

        // The new FirePlayerInfo copies display state from the current info, forces pagePaused to
        // false and applies the three flags as hasPrevious, hasNext and multiAudio, in that order
        // of arguments.
        reloadTask = () -> {
            reloadTask = null;
            String key = PlayerUtilsFactory.getPlayKey(config.getExtraData());
            FirePlayerInfo playerInfo = new FirePlayerInfo(getContext());
            playerInfo.setVideoId(getPlayerInfo().getVideoId());
            playerInfo.setControllerShown(getPlayerInfo().isControllerShown());
            playerInfo.setPlayListShown(getPlayerInfo().isPlayListShown());
            playerInfo.setSlideDistance(getPlayerInfo().getSlideDistance());
            playerInfo.setHasPlayList(getPlayerInfo().hasPlayList());
            playerInfo.setPagePaused(false);
            playerInfo.setHasPrevious(audioOnly);
            playerInfo.setHasNext(hasSub);
            playerInfo.setMultiAudio(hasAudio);
            playerInfo.setHorizontalScreen(getPlayerInfo().isHorizontalScreen());
            playerInfo.setFullScreenMode(getPlayerInfo().isFullScreenMode());
            player.setPlayerInfoData(playerInfo);

            setConfig(config.getLayoutConfig());
            ((ManualPlayTelevisionPlayer) player).updateLayout(config.getLayoutConfig(),
                    !getPlayerInfo().isFullScreenMode(), playerInfo);

            setPlayData(config.getExtraData());

            // 初始化ITVkMediaPlayer
            PureMediaPlayerHolder holder = ui.getPlayerInfoByVid(config.getPlayer().getDisplayTitle());
            player.setPlayerHost(holder.getMediaPlayer());

            // An unprepared holder leaves the cover showing while the video loads.
            if (!holder.isVideoPrepared()) {
                player.setTag(new ShowCoverEvent());
            }

            // The holder's prepared state is passed to loadVideo, and its result decides whether
            // ui.onPlayChanged is called with the new key.
            boolean reported = loadVideo(config.getPlayer(), config.getReportData(),
                    true, holder.isVideoPrepared());

            if (playerInfo.isHorizontalScreen()) {
                player.setTag(new OrientationChangeEvent(true));
            }

            if (reported) {
                ui.onPlayChanged(key);
            }
        };
        FireApplication.postToMainThreadDelayed(reloadTask, 200L);

        return true;
    }

    @Override
    public void onPlayListLoadDataEvent(boolean isLoadMore) {
        // A load-more request maps to loadData and any other request maps to refreshData; nothing
        // happens without a playerManager.
        if (isLoadMore) {
            NullSafe.ifPresent(playerManager, DataSourceController::loadData);
        } else {
            NullSafe.ifPresent(playerManager, DataSourceController::refreshData);
        }
    }

    /**
     * Reuses one PlayKeyTask, cancels the deferred and index tasks, and posts a reload of the item
     * identified by key.
     */
    @Override
    public void onPlayerError(String key) {
        if (playKeyTask == null) {
            playKeyTask = new PlayKeyTask();
        }
        playKeyTask.setKey(key);
        FireApplication.removeFromMainThread(deferredTask);
        FireApplication.removeFromMainThread(playIndexTask);
        FireApplication.postToMainThread(playKeyTask);
    }

    @Override
    public boolean isAutoPlay() {
        // Always reports auto-play.
        return true;
    }

    private PlayIndexTask playIndexTask;
    private PlayKeyTask playKeyTask;

    private class PlayIndexTask implements Runnable {

        private int index;
        private boolean showToast;

        public void setIndex(int index) {
            this.index = index;
        }

        void setShowToast(boolean showToast) {
            this.showToast = showToast;
        }

        @Override
        public void run() {
            // On failure with showToast set, the message depends on hasNext and hasPrevious;
            // without showToast the view returns to the cover.
            if (!playItemAt(index)) {
                if (showToast) {
                    // The toast checks run in order: no next item first, then no previous item,
                    // otherwise the third message. For example, with hasNext true and hasPrevious
                    // false the second toast is shown.
                    if (!getPlayerInfo().hasNext()) {
                        ToastHelper.showToast(R.string.h8);
                    } else if (!getPlayerInfo().hasPrevious()) {
                        ToastHelper.showToast(R.string.h9);
                    } else {
                        ToastHelper.showToast(R.string.h4);
                    }
                } else {
                    resetToCover();
                }
            }
        }
    }

    /**
     * Does nothing when playerManager is null, when getPlayableData finds nothing, or when no
     * config can be built. The result of reloadPlayer is ignored, so unlike PlayIndexTask there is
     * no toast and no return to the cover.
     */
    private class PlayKeyTask implements Runnable {

        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public void run() {

            if (playerManager == null) {
                return;
            }

            ReportInfo data = playerManager.getPlayableData(key);
            if (data != null) {
                PlayerConfig config = TelevisionPlayerHelper.createTelevisionPlayer(data.payload, data.reportData, 0L);
                if (config != null) {
                    config.getPlayer().getExtra().extraFlag = player.getPlayerInfo().getExtra().extraFlag;
                    reloadPlayer(config, data.clicked, data.exposed, data.reported);
                }
            }
        }
    }
}
