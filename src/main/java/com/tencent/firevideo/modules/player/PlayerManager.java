/*
 * Binds one TVK media player host to the event bus of a player controller. Bus events such as
 * load, pause, resume, seek, stop, definition change, mute and speed become calls on the host.
 * Host callbacks, which may arrive off the main thread, are re-posted as bus events through a
 * main-looper Handler. Shared state lives in the player info from the base class: player state and
 * the playing, page-paused and media-opened flags, which handlers read and write so later events
 * see earlier results. Preparation is the main sequence: a load sets LOADING_VIDEO and opens the
 * media, and the prepared callback queues a main-thread task that either emits VideoPreparedEvent
 * or starts playback directly when resume conditions allow.
 */
package com.tencent.firevideo.modules.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.attachable.exposure.PlayerLog;
import com.tencent.firevideo.modules.player.constants.VideoDefinition;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.listener.CompletionListener;
import com.tencent.firevideo.modules.player.listener.ErrorListener;
import com.tencent.firevideo.modules.player.listener.InfoListener;
import com.tencent.firevideo.modules.player.listener.MediaPlayerListener;
import com.tencent.firevideo.modules.player.listener.NetVideoInfoListener;
import com.tencent.firevideo.modules.player.listener.SeekCompleteListener;
import com.tencent.firevideo.modules.player.listener.VideoPreparedListener;
import com.tencent.firevideo.modules.player.listener.VideoPreparingListener;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.firevideo.modules.player.playerui.TvkOperateUtils;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekVolumeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnReRenderEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.BufferingEndEvent;
import com.tencent.firevideo.modules.player.event.playerevent.BufferingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.FirstBufferingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.GetM3u8Event;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.MuteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopCompleteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseAtStartEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseDownloadEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeDownloadEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.SetLoopBackEvent;
import com.tencent.firevideo.modules.player.event.playerevent.SpeedRatioChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StartRenderingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StopEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparingEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.DefinitionFetchedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.RequestDefinitionChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.RequestDefinitionChangeSeamlessReopenEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionDoneEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionFailEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionTriggerEvent;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the controller and implements every TVK callback interface; the wrapper listeners built
 * in initListeners are constructed with this instance and are the objects registered on the host.
 */
public class PlayerManager extends PlayerController implements VideoPlayerHost.Callback,
        ITVKMediaPlayer.OnCompletionListener, ITVKMediaPlayer.OnErrorListener,
        ITVKMediaPlayer.OnInfoListener, ITVKMediaPlayer.OnNetVideoInfoListener,
        ITVKMediaPlayer.OnSeekCompleteListener, ITVKMediaPlayer.OnVideoPreparedListener,
        ITVKMediaPlayer.OnVideoPreparingListener {

    private static final String TAG = "PlayerManager";

    /**
     * Listener wrappers created once per manager and registered again on each host passed to
     * setMediaPlayer.
     */
    private CompletionListener completionListener;
    private SeekCompleteListener seekCompleteListener;
    private MediaPlayerListener playerEventListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;
    private VideoPreparingListener videoPreparingListener;
    private VideoPreparedListener videoPreparedListener;
    private NetVideoInfoListener netVideoInfoListener;

    /**
     * Current host; playback calls go to it, and most handlers call it without a null check.
     */
    private VideoPlayerHost mediaPlayer;
    /**
     * Optional; when set and its popup is not closed, canResumePlayback refuses playback unless a
     * pending switch applies.
     */
    private PlayerState callback;
    /**
     * Set by onPauseAtStartEvent so that the next seek completion posts a pause; cleared by that
     * completion, by any SeekEvent and by startPlay.
     */
    private boolean seekPending;
    /**
     * Page title taken from the video info extra; only read by the startPlay log line.
     */
    private CharSequence videoTitle = "";
    /**
     * Posts host callbacks to the main thread, where bus events are emitted; also queues the
     * pending prepared task.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayerManager(VideoPlayerHost mediaPlayer, IFirePlayerInfo playerInfo) {
        super(playerInfo);
        // initListeners must run before setMediaPlayer, otherwise null listeners would be
        // registered on the first host.
        initListeners();
        setMediaPlayer(mediaPlayer);
    }

    private void initListeners() {
        videoPreparedListener = new VideoPreparedListener(this);
        videoPreparingListener = new VideoPreparingListener(this);
        infoListener = new InfoListener(this);
        netVideoInfoListener = new NetVideoInfoListener(this);
        errorListener = new ErrorListener(this);
        completionListener = new CompletionListener(this);
        seekCompleteListener = new SeekCompleteListener(this);
        playerEventListener = new MediaPlayerListener(this);
    }

    public void setCallback(PlayerState callback) {
        this.callback = callback;
    }

    public void setXYAxis(int axis) {
        mediaPlayer.setXYaxis(axis);
    }

    public void setIsPreload(boolean isPreload) {
        TvkOperateUtils.setRealtimeInfo(mediaPlayer, isPreload);
    }

    public void setMediaPlayer(VideoPlayerHost mediaPlayer) {
        // Switching away from an existing host runs detachMediaPlayer before the field is
        // overwritten, so its check still reads the previous host's video id; passing the same
        // host, or the first host, skips this.
        if (mediaPlayer != this.mediaPlayer && this.mediaPlayer != null) {
            LogUtils.logDebugFormat(TAG, "mediaPlayer changed, previous mediaPlayer lost Callback,uniqueId=%s", getVid());
            detachMediaPlayer();
        }

        this.mediaPlayer = mediaPlayer;

        // A null host is stored as is, with no listeners registered.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnVideoPreparingListener(videoPreparingListener);
            this.mediaPlayer.setOnVideoPreparedListener(videoPreparedListener);
            this.mediaPlayer.setOnInfoListener(infoListener);
            this.mediaPlayer.setOnNetVideoInfoListener(netVideoInfoListener);
            this.mediaPlayer.setOnErrorListener(errorListener);
            this.mediaPlayer.setOnCompletionListener(completionListener);
            this.mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            this.mediaPlayer.setCallback(playerEventListener);
        }
    }

    /**
     * Returns focus to the globally cached holder looked up by getVid, but only when the current
     * host's video id equals the player id in the player info; otherwise nothing happens. It reads
     * the host field without a null check, so a host must be set.
     */
    void detachMediaPlayer() {
        PureMediaPlayerHolder playerHolder = GlobalMediaPlayerOperator.getInstance().getExistingPlayerHolder(getVid());
        if (playerHolder != null && TextUtils.equals(mediaPlayer.getVideoId(), getPlayerInfo().getPlayerId())) {
            playerHolder.requestFocus();
        }
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onFocus() {
        // Gaining focus cancels any prepared task still queued on the main handler.
        removeVideoPreparedMessage();
    }

    @Override
    public void onCallback() {
        // Same cancellation as onFocus, for the host callback interface.
        removeVideoPreparedMessage();
    }

    private void removeVideoPreparedMessage() {
        // Removal here and posting in onVideoPrepared both hold lock, so a removal cannot
        // interleave with a post in progress; removeCallbacks drops every queued copy of the task.
        synchronized (lock) {
            LogUtils.logInfoFormat(TAG, "removeVideoPreparedMessage", new Object[0]);
            mainHandler.removeCallbacks(videoPreparedTask);
        }
    }

    @Override
    protected void onVideoInfoReady() {
        // With no extra, the previously cached title is kept.
        if (getVideoInfo().getExtra() == null) {
            return;
        }
        videoTitle = getVideoInfo().getExtra().pageTitle;
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent loadVideoEvent) {
        // The prepared task from an earlier load is cancelled first so it cannot start playback
        // for this load. The stored speed is applied before the host-prepared exit so it holds on
        // both paths.
        LogUtils.logInfoFormat(TAG, "onLoadVideoEvent", new Object[0]);
        removeVideoPreparedMessage();
        mediaPlayer.setPlaySpeedRatio(getPlayerInfo().getSpeed());
        // With the host prepared, the media is not opened and the flag is only cleared.
        if (getPlayerInfo().isHostPrepared()) {
            getPlayerInfo().setHostPrepared(false);
            return;
        }

        // The state is set to LOADING_VIDEO before opening, so the prepared task takes the
        // VideoPreparedEvent path once the host reports preparation.
        getPlayerInfo().setPlayerState(IFirePlayerInfo.PlayerState.LOADING_VIDEO);
        TvkOperateUtils.openMedia(mediaPlayer, FireApplication.getInstance(), getVideoInfo());

        // Loopback is only switched on here, never off; SetLoopBackEvent can change it either way.
        if (getPlayerInfo().isLoopback()) {
            mediaPlayer.setLoopback(true);
        }
        // Marking the media open sends page resume and definition switches down their in-place
        // paths instead of reopening.
        getPlayerInfo().setMediaOpened(true);
        postEvent(new FirstBufferingEvent());
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        // Release cancels the queued prepared task and returns focus to the cached holder; the
        // host itself is not stopped or cleared here.
        removeVideoPreparedMessage();
        detachMediaPlayer();
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent videoPreparedEvent) {
        // Also called directly, with null, from videoPreparedTask when the state is not
        // LOADING_VIDEO. Playback starts without StartRenderingEvent, which is left to onInfo
        // here.
        getPlayerInfo().setPlayerState(IFirePlayerInfo.PlayerState.VIDEO_PREPARED);
        LogUtils.logInfoFormat(TAG, "VideoPreparedEvent", new Object[0]);
        if (canResumePlayback()) {
            startPlay(false);
        }
    }

    @Subscribe
    public void setLoopBackEvent(SetLoopBackEvent event) {
        // The flag goes straight to the host and is skipped when no host is set; the player info
        // loopback flag is not updated.
        LogUtils.logInfoFormat(TAG, "setLoopBack=" + event.getLoopBack(), new Object[0]);
        if (mediaPlayer != null) {
            mediaPlayer.setLoopback(event.getLoopBack());
        }
    }

    @Subscribe
    public void onSeekVolumeEvent(SeekVolumeEvent event) {
        if (getPlayerInfo() == null) {
            return;
        }

        // Only the player info volume is updated; nothing is sent to the host here.
        LogUtils.logDebugFormat(TAG, "setVolume=%d,maxVolume=%d", event.getVolume(), event.getMaxVolume());

        getPlayerInfo().setVolume(event.getVolume());
    }

    private boolean hasPendingSwitch() {
        // A pending switch is reported by the portrait-lock flag of the player info.
        return getPlayerInfo().isPortraitLocked();
    }

    private boolean canResumePlayback() {
        // Example: page not paused, canResume true, no pending switch and a callback with an open
        // popup gives false; the same with the popup closed, or with no callback, gives true. With
        // a pending switch, the popup check is skipped and the prepared flag decides instead.
        boolean isHeadsetOnPluggedIn = getPlayerInfo().canResume();
        LogUtils.logInfoFormat(TAG, "isPagePause=%b,canResume=%b,vid=%s",
                new Object[]{getPlayerInfo().isPagePaused(), isHeadsetOnPluggedIn, getVid()});
        // Both conditions must hold: not page-paused and canResume. With a pending switch,
        // the player must also be paused.
        boolean canResume = !getPlayerInfo().isPagePaused() && isHeadsetOnPluggedIn;
        if (hasPendingSwitch()) {
            boolean isPaused = getPlayerInfo().isVideoPrepared();
            return canResume && isPaused;
        }
        if (callback != null && !callback.isPopupClosed()) {
            return false;
        }
        return canResume;
    }

    private void startPlay(boolean notify) {
        // Shared by the prepared and resume paths. Clearing seekPending stops a pending
        // pause-at-start from pausing the playback just started. The playing flag is set before
        // the host starts and before PlayEvent is posted, and notify adds StartRenderingEvent,
        // which only onResumeEvent requests.
        seekPending = false;
        LogUtils.logDebugFormat(TAG, "startPlay,vid=%s,videoTitle=%s", getVid(), videoTitle);
        getPlayerInfo().setVideoPlaying(true);
        mediaPlayer.start();
        postEvent(new PlayEvent());
        if (notify) {
            postEvent(new StartRenderingEvent());
        }
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        // The pause applies only when the player info reports isVideoPlaying.
        if (!getPlayerInfo().isVideoPlaying()) {
            return;
        }
        LogUtils.logDebugFormat(TAG, "pause,vid=%s,isWillJumpBottomPage=%b", getVid(), getPlayerInfo().isWillJumpBottomPage());

        // The playing flag is cleared on both branches, so a later ResumeEvent passes its guard
        // even when the host was never paused.
        getPlayerInfo().setVideoPlaying(false);
        // When a jump to the bottom page is pending, only that flag is cleared and the player keeps
        // running.
        if (getPlayerInfo().isWillJumpBottomPage()) {
            getPlayerInfo().setWillJumpBottomPage(false);
        } else {
            mediaPlayer.pause();
        }
    }

    @Subscribe
    public void onResumeEvent(ResumeEvent event) {
        // The mirror of onPauseEvent: resuming happens only when isVideoPlaying is false.
        if (!getPlayerInfo().isVideoPlaying()) {
            if (canResumePlayback()) {
                startPlay(true);
            }
        }
    }

    @Override
    protected void onUnFocus() {
        // Losing focus marks the page paused and pauses synchronously, without the bus; the
        // page-paused flag then blocks canResumePlayback until a page resume clears it.
        getPlayerInfo().setPagePaused(true);
        onPauseEvent(null);
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
        LogUtils.logInfoFormat(TAG, "PagePauseEvent", new Object[0]);
        // Unlike onUnFocus, the pause goes through the bus as a PauseEvent, so other subscribers
        // see it too.
        getPlayerInfo().setPagePaused(true);
        postEvent(new PauseEvent());
    }

    @Subscribe
    public void onPauseDownloadEvent(PauseDownloadEvent event) {
        PlayerLog.logWarning(TAG, "vid=%s, onPauseDownloadEvent", getVid());
        // Only downloading on the host is paused or resumed here; playback flags are untouched.
        mediaPlayer.pauseDownload();
    }

    @Subscribe
    public void onResumeDownloadEvent(ResumeDownloadEvent event) {
        PlayerLog.logWarning(TAG, "vid=%s, onResumeDownloadEvent", getVid());
        mediaPlayer.resumeDownload();
    }

    @Subscribe
    public void onPageResumeEvent(PageResumeEvent event) {
        LogUtils.logInfoFormat(TAG, "onPageResumeEvent", new Object[0]);
        reloadOnPageResume();
    }

    private void reloadOnPageResume() {
        // Page pause is cleared first so canResumePlayback can pass; page resume and re-render
        // events both come through here. After onStopEvent the media is marked closed, so a resume
        // then posts a full LoadVideoEvent.
        getPlayerInfo().setPagePaused(false);

        if (canResumePlayback()) {
            // Unopened media triggers a full reload of the video. Opened media resumes the
            // current one.
            if (!getPlayerInfo().isMediaOpened()) {
                postEvent(new LoadVideoEvent(getVideoInfo()));
            } else {
                postEvent(new ResumeEvent());
            }
        }
    }

    @Subscribe
    public void onRenderEvent(OnReRenderEvent event) {
        reloadOnPageResume();
    }

    @Subscribe
    public void onStopEvent(StopEvent event) {
        // Marks the cached holder completed, stops the host and resets state, playing and
        // media-opened flags. onError and handleCompletion both post StopEvent, so those paths end
        // here too.
        LogUtils.logInfoFormat(TAG, "onStop, vid = " + (getVideoInfo() == null ? "null videoInfo" : getVid()), new Object[0]);

        if (getVid() != null) {
            GlobalMediaPlayerOperator.getInstance().markPlayerHolderCompleted(getVid());
        }

        mediaPlayer.stop();
        getPlayerInfo().setPlayerState(IFirePlayerInfo.PlayerState.STOPPED);
        getPlayerInfo().setVideoPlaying(false);
        getPlayerInfo().setMediaOpened(false);
    }

    @Subscribe
    public void onSeekEvent(SeekEvent seekEvent) {
        // An explicit seek cancels a pending pause-at-start, so its completion will not post a
        // pause.
        seekPending = false;
        seekTo(seekEvent);
    }

    private void seekTo(SeekEvent seekEvent) {
        // The time is narrowed to int before the accurate seek; onPauseAtStartEvent also seeks
        // through here.
        mediaPlayer.seekToAccuratePos((int) seekEvent.getTime());
    }

    @Subscribe
    public void onMuteEvent(MuteEvent muteEvent) {
        mediaPlayer.setOutputMute(muteEvent.isMute());
    }

    @Subscribe
    public void onSpeedRadioChangeEvent(SpeedRatioChangeEvent event) {
        // Speed is stored in the player info as well as applied, so onLoadVideoEvent applies it
        // again on the next load.
        getPlayerInfo().setSpeed(event.getSpeedRatio());
        mediaPlayer.setPlaySpeedRatio(event.getSpeedRatio());
    }

    @Override
    public void onVideoPreparing(ITVKMediaPlayer iTvkMediaPlayer) {
        // The bus event is emitted only after re-posting to the main thread.
        mainHandler.post(() -> postEvent(new VideoPreparingEvent()));
    }

    /**
     * Guards the post in onVideoPrepared and the removal in removeVideoPreparedMessage.
     */
    private final Object lock = new Object();

    @Override
    public void onVideoPrepared(ITVKMediaPlayer iTvkMediaPlayer) {
        synchronized (lock) {
            LogUtils.logInfoFormat(TAG, " before onVideoPrepared,vid=" + getVid(), new Object[0]);
            // Queues one shared Runnable rather than a new lambda, so removeVideoPreparedMessage
            // can cancel it by identity.
            mainHandler.post(videoPreparedTask);
        }
    }

    /**
     * Runs on the main thread. Example: after a load, the state is LOADING_VIDEO, so
     * VideoPreparedEvent is posted and the cached holder is marked prepared; the change to
     * VIDEO_PREPARED happens in onVideoPreparedEvent. In any other state, such as after a seamless
     * switch that left the state unchanged, onVideoPreparedEvent is called directly and the holder
     * is not marked.
     */
    private Runnable videoPreparedTask = () -> {
        LogUtils.logInfoFormat(TAG, "after onVideoPrepared,vid=" + getVid(), new Object[0]);
        if (getPlayerInfo().getPlayerState() == IFirePlayerInfo.PlayerState.LOADING_VIDEO) {
            postEvent(new VideoPreparedEvent());
            if (getVid() != null) {
                GlobalMediaPlayerOperator.getInstance().setPureMediaPlayerHolderVideoPrepared(getVid());
            }

            return;
        }
        onVideoPreparedEvent(null);
    };

    @Subscribe
    public void onRequestDefinitionChangeEvent(RequestDefinitionChangeEvent event) {
        VideoDefinition definition = event.getDefinition();
        // When playing, the switch runs at once. Otherwise, user-trigger pause is cleared, a
        // ResumeEvent is posted, and the switch is deferred to a later main-thread turn through
        // FireApplication.postToMainThread.
        if (getPlayerInfo().isVideoPlaying()) {
            switchDefinition(definition);
        } else {
            getPlayerInfo().setUserTriggerPause(false);
            postEvent(new ResumeEvent());
            FireApplication.postToMainThread(() -> switchDefinition(definition));
        }
    }

    private void switchDefinition(VideoDefinition definition) {
        // The summary is set to the matched name on every path, so the reopen branch opens with
        // the updated video info. The in-place branch records the definition and blocks seeks
        // until onInfo codes 43 or 44 lift the block.
        getVideoInfo().setSummary(definition.getMatchedName());
        // With the media opened, the switch happens in place and only once net video info exists.
        // Otherwise, the media is reopened instead.
        if (getPlayerInfo().isMediaOpened()) {
            if (mediaPlayer != null && mediaPlayer.getCurNetVideoInfo() != null) {
                getPlayerInfo().setCurrentDefinition(definition);
                getPlayerInfo().setSeekBlocked(true);
                LogUtils.logDebugFormat(TAG, "onRequestDefinitionChangeEvent=%s", definition.toString());
                TvkOperateUtils.switchDefinition(mediaPlayer, getVideoInfo(), definition.getMatchedName());
            }
        } else {
            TvkOperateUtils.openMedia(mediaPlayer, FireApplication.getInstance(), getVideoInfo());
        }
    }

    @Subscribe
    public void onRequestDefinitionChangeSeamlessReopenEvent(RequestDefinitionChangeSeamlessReopenEvent event) {
        seamlessReopenDefinition();
    }

    private void seamlessReopenDefinition() {
        VideoDefinition definition = getPlayerInfo().getCurrentDefinition();
        // Reuses the stored definition. Nothing happens when the media is not opened or no net
        // video info is known.
        if (getPlayerInfo().isMediaOpened()) {
            if (mediaPlayer != null && mediaPlayer.getCurNetVideoInfo() != null) {
                // Seeks are blocked as in switchDefinition, and the block is lifted by onInfo
                // codes 43 or 44.
                getPlayerInfo().setSeekBlocked(true);
                LogUtils.logDebugFormat(TAG, "onRequestDefinitionChangeSeamlessReopenEvent,definition=%s", definition.toString());
                TvkOperateUtils.switchDefinitionAndReopen(mediaPlayer, getVideoInfo(), definition.getMatchedName());
            }
        }
    }

    @Override
    public void onNetVideoInfo(ITVKMediaPlayer iTvkMediaPlayer, TVKNetVideoInfo tvkNetVideoInfo) {
        // Logs the current and all offered definitions, then handles the info on the main thread,
        // inline when already there and posted otherwise.
        PlayerLog.logWarning(TAG, "onNetVideoInfo: format = %s", tvkNetVideoInfo.getCurDefinition().getDefnName());
        Collections2.forEach(tvkNetVideoInfo.getDefinitionList(), definition ->
                PlayerLog.logWarning(TAG, "    all format: %s %s %s", definition.getDefnRate(),
                        definition.getDefn(), definition.getDefnName()));
        if (Looper.getMainLooper() == Looper.myLooper()) {
            handleNetVideoInfo(tvkNetVideoInfo);
        } else {
            mainHandler.post(() -> handleNetVideoInfo(tvkNetVideoInfo));
        }
    }

    private void handleNetVideoInfo(TVKNetVideoInfo tvkNetVideoInfo) {
        // The offered definitions are written into the player info before DefinitionFetchedEvent
        // is posted, so subscribers read the updated list.
        VideoDefinition.applyDefinitions(tvkNetVideoInfo, getPlayerInfo());
        postEvent(new DefinitionFetchedEvent());
    }

    @Override
    public boolean onError(ITVKMediaPlayer iTvkMediaPlayer, int what, int extraCode, int extraInfo, String info, Object extra) {
        // Errors are acted on only when video info exists: a user event is reported, then
        // StopEvent and ErrorEvent are posted on the main thread in that order. Returns false in
        // every case.
        if (getVideoInfo() != null) {
            MTAReport.reportUserEvent("client_player_play_error", new String[]{"isOffLine", getVideoInfo().isVertical() ? "1" : "0", "playId", MiscUtils.getStringOrDefault(NullSafe.mapNonNull(getVideoInfo(), (Function<PlayerInfo, String>) PlayerInfo::getDisplayTitle), "")});
            mainHandler.post(() -> {
                postEvent(new StopEvent());
                postEvent(new ErrorEvent(new PlayerError(what, extraCode, extraInfo, info, extra), true));
            });
        }
        return false;
    }

    @Override
    public boolean onInfo(ITVKMediaPlayer iTvkMediaPlayer, int what, Object extra) {
        PlayerLog.logWarning(TAG, "onInfo: what = %d", what);
        // Every code is handled on the main thread, and the method returns true for all of them;
        // codes without a case do nothing.
        mainHandler.post(() -> {
            // "what" codes reported by the TVK player
            switch (what) {
                case 21:
                    postEvent(new BufferingEvent());
                    return;
                case 22:
                    postEvent(new BufferingEndEvent());
                    return;
                case 23:
                    postEvent(new StartRenderingEvent());
                    return;
                case 55:
                    postEvent(new OneLoopCompleteEvent());
                    // Each loop pass also reports a user event with the video info tag and
                    // category.
                    MTAReport.reportUserEvent("boss_cmd_loop", new String[]{"reportKey", getVideoInfo().getTag(), "reportParams", getVideoInfo().getCategory()});
                    return;
                case 46:
                    // Example: extra as Integer 1 gives a seamless switch, and the state is left
                    // alone; 0 or a non-Integer gives a non-seamless one, and the state returns to
                    // LOADING_VIDEO, so the next prepared task posts VideoPreparedEvent.
                    boolean isSeamlessSwitch = (extra instanceof Integer) && ((Integer) extra) == 1;
                    if (extra instanceof Integer) {
                        LogUtils.logInfoFormat(TAG, "Seamless,onInfo: PLAYER_INFO_SWITCH_DEFINITION_TYPE -->send SEAMLESS_SWITCH_DEFINITION_TRIGGER  support=" + extra, new Object[0]);
                    }
                    if (!isSeamlessSwitch) {
                        getPlayerInfo().setPlayerState(IFirePlayerInfo.PlayerState.LOADING_VIDEO);
                    }
                    postEvent(new SeamlessSwitchDefinitionTriggerEvent(isSeamlessSwitch));
                    return;

                case 43:
                    LogUtils.logInfoFormat(TAG, "Seamless,onInfo: PLAYER_INFO_SEAMLESS_SWITCH_DEFINITION_DONE", new Object[0]);
                    // The done and fail codes both lift the seek block set by switchDefinition and
                    // seamlessReopenDefinition.
                    getPlayerInfo().setSeekBlocked(false);
                    postEvent(new SeamlessSwitchDefinitionDoneEvent());
                    return;

                case 44:
                    LogUtils.logInfoFormat(TAG, "Seamless,onInfo: PLAYER_INFO_SEAMLESS_SWITCH_DEFINITION_FAIL", new Object[0]);
                    getPlayerInfo().setSeekBlocked(false);
                    postEvent(new SeamlessSwitchDefinitionFailEvent());
                    return;

                case 53:
                    LogUtils.logInfoFormat(TAG, "run: m3u8, info = " + extra, new Object[0]);
                    LogUtils.logInfoFormat("M3U8Test", "%08x.PlayerManager.onInfo: extra = %s", new Object[]{PlayerManager.this.hashCode(), extra});
                    // extra is cast to String and passed on in GetM3u8Event.
                    postEvent(new GetM3u8Event((String) extra));
                    return;

                case 26:
                    PlayerLog.logWarning(TAG, "onInfo: PLAYER_INFO_RETURN_VIDEO_DURATION, duration = %s", extra.toString());
                    return;

                default:
                    // no-ops
            }
        });
        return true;
    }

    private void handleCompletion() {
        // The holder's completion mark is cleared and the player stopped (the library has reset
        // it, as it does at an error) before CompletionEvent is posted.
        if (getVid() != null) {
            GlobalMediaPlayerOperator.getInstance().clearPlayerHolderCompletion(getVid());
        }
        postEvent(new StopEvent());
        postEvent(new CompletionEvent());
    }

    @Override
    public void onCompletion(ITVKMediaPlayer iTvkMediaPlayer) {
        // Completion work is moved to the main thread, where bus events are emitted.
        mainHandler.post(() -> handleCompletion());
    }

    private String getVid() {
        // Returns the display title of the video info, or an empty string when there is none; used
        // as the key for the global holder cache calls.
        return getVideoInfo() == null ? "" : getVideoInfo().getDisplayTitle();
    }

    @Subscribe
    public void onPauseAtStartEvent(PauseAtStartEvent pauseAtStartEvent) {
        // Example: the start position is sought with seekPending set; when the host reports
        // completion, onSeekComplete clears the flag and posts PauseEvent and then RefreshEvent
        // once. A SeekEvent or startPlay before completion clears the flag, and no pause follows.
        seekPending = true;
        seekTo(new SeekEvent(getVideoInfo().getStartPosition()));
    }

    @Override
    public void onSeekComplete(ITVKMediaPlayer iTvkMediaPlayer) {
        // Only the completion after a pause-at-start seek does anything; the flag is cleared
        // before posting, so a second completion is ignored.
        if (seekPending) {
            seekPending = false;
            mainHandler.post(() -> {
                postEvent(new PauseEvent());
                postEvent(new RefreshEvent(getPlayerInfo(), false));
            });
        }
    }
}
