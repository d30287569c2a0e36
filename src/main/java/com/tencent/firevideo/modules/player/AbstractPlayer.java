/*
 * Base player that builds a root view and a video view, and wires a group of controllers around
 * one event bus. It then turns events from that bus into calls on the attached listener. The
 * constructor stamps the player info with an id taken from hashCode and creates plugins, the
 * PlayerManager and a factory controller. It initializes and binds those controllers only when the
 * context is an Activity, then registers itself on the bus. Most public commands don't act
 * directly: they post an event through setTag, and the controllers react to it. Shared state is
 * the player info, the video info, the current host, the stored muted flag and the play mode,
 * which loadVideo, onPageResume and startPlayback reapply.
 */
package com.tencent.firevideo.modules.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.attachable.exposure.PlayerLog;
import com.tencent.firevideo.modules.player.controller.PlayerController;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.pageevent.BackClickEvent;
import com.tencent.firevideo.modules.player.event.pageevent.DismissOverlay;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnConfigurationChangedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnPopupCloseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnPopupShowEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.InitEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.MuteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopCompleteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PageResumeReloadEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReportVirtualViewEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ShowCoverEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoFinishEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoStartEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideMobileTipEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowBottomProgressBarEvent;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.playerui.VirtualViewReporter;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播放器基类
 */

public abstract class AbstractPlayer <T extends PlayerStateListener> implements VideoPlayer<T>, PlayerState {

    protected View rootView;
    protected EventBus eventBus;
    protected T listener;
    protected PlayerManager playerHelper;
    protected PlayerView playerView;
    protected PlayerInfo videoInfo;
    protected PlayerLayoutConfig playerConfig;
    protected VideoPlayerHost playerProxy;
    protected ITVKVideoViewBase videoView;
    /**
     * Holds the last value passed to setPlayMode; startPlayback reapplies this value instead of
     * asking getPlayMode again.
     */
    protected int playMode;
    protected IFirePlayerInfo playerInfo;
    /**
     * Filled in the order plugins, playerHelper, factory controller; forEach visits them in that
     * order when info is pushed out.
     */
    private PlayerControllerGroup controllerManager;
    /**
     * Stays -1 until the first VideoPreparedEvent, then holds the wall-clock millis of the latest
     * one.
     */
    private long preparedTime = -1;
    /**
     * Last value given to setMuted; loadVideo, onPageResume and startPlayback post it again, so a
     * new host or a reload keeps the mute state.
     */
    private boolean muted;
    /**
     * Stays null when getPlayerRoot is not a ViewGroup, and onReportVirtualViewEvent then drops
     * every event.
     */
    private VirtualViewReporter virtualViewReporter;
    private Context context;

    public AbstractPlayer(Context context, ViewGroup container, VideoPlayerHost playerProxy,
                          PlayerLayoutConfig playerConfig, @NonNull IFirePlayerInfo playerInfo) {
        // Each player gets its own bus, so events posted through setTag reach this player's bound
        // controllers and this object.
        eventBus = PlayerUtils.createEventBus();
        this.context = context;   
        this.playerConfig = playerConfig;
        // createRootView runs inside the superclass constructor, before subclass field
        // initializers, so overrides can't rely on subclass fields.
        rootView = createRootView(context, container);
        playerView = (PlayerView) rootView.findViewById(R.id.hs);
        // playerView is null if the layout lacks that id, and the hook receives null;
        // setupVideoView then only logs an error.
        onPlayerViewReady(playerView);//优先回调该方法
        videoView = PlayerUtils.createVideoView(context);
        // Passes the constructor argument because this.playerInfo is not assigned yet at this
        // point.
        setupVideoView(playerConfig, playerInfo);
        this.playerProxy = playerProxy;
        // The id is the decimal hashCode of this player; setPlayerInfoData applies the same id, so
        // it stays stable when the info object is replaced.
        playerInfo.setPlayerId(String.valueOf(hashCode()));//设置playerId
        this.playerProxy.setVideoId(playerInfo.getPlayerId());
        // playerProxy was assigned just above, so this hands videoView to the host; with a null
        // host the call would do nothing.
        setFullScreen(false);//默认置为竖屏
        this.playerInfo = playerInfo;
        this.playerInfo.setController(this.playerProxy);
        this.playerInfo.setUiType(getPlayerType());
        this.playerInfo.setPlayer(this);
        controllerManager = new PlayerControllerGroup();
        initPlayer(context, playerConfig);

        controllerManager.addAll(createControllers().createPlugins(this.playerInfo));
        // playerHelper must exist before the setPlayMode call on the next line, because setPlayMode writes
        // straight into playerHelper. Creating it later would throw during construction.
        playerHelper = new PlayerManager(this.playerProxy, this.playerInfo);//依赖于playerProxy;
        setPlayMode(getPlayMode());
        playerHelper.setCallback(this);
        controllerManager.add(playerHelper);
        controllerManager.add(createControllers().createController(this.playerInfo, rootView));
        // With a non-Activity context the controllers are neither initialized nor bound to the bus
        // here, but the player still registers itself below.
        if (context instanceof Activity) {//必须是Activity
            controllerManager.forEach((Consumer<PlayerController>) controller -> {//初始化每一个控制器
                controller.initialize(context);
                controller.bindEventBus(eventBus);
            });
        }
        eventBus.register(this);
        // getPlayerRoot returns playerView unless overridden; a null or non-ViewGroup result
        // leaves reporting off.
        View report = getPlayerRoot();
        if (report instanceof ViewGroup) {
            virtualViewReporter = new VirtualViewReporter();
            virtualViewReporter.attachViews((ViewGroup) report);
        }
    }

    @Subscribe
    public void onReportVirtualViewEvent(ReportVirtualViewEvent event) {
        if (virtualViewReporter != null) {
            virtualViewReporter.reportEvent(event.getEvent());
        }
    }

    public Context getContext() {
        return context;
    }

    protected abstract View createRootView(Context context, ViewGroup container);

    protected abstract ControllerFactory createControllers();

    public abstract UIType getPlayerType();

    protected void onPlayerViewReady(PlayerView view) {
    }

    protected void onPlayerInfoReady(IFirePlayerInfo info) {
    }

    @Override
    public void setPlayerUnit(T unit) {
        listener = unit;
    }

    @Override
    public void setFullScreen(boolean sFulScreen) {
        // true detaches the video view from the host by passing null, and false hands it back;
        // both are skipped while no host is set.
        if (playerProxy != null) {
            if (sFulScreen) {
                playerProxy.updatePlayerVideoView(null);//如果是全屏，移除掉
            } else {
                playerProxy.updatePlayerVideoView(videoView);//否则加入到view中
            }
        }
    }

    @Override
    public void setTag(Object tag) {
        // Despite its name, this posts the given object onto this player's bus; most commands in
        // this class are carried out by posting an event here.
        PlayerUtils.postEvent(eventBus, tag);
    }

    @Override
    public void setPlayerInfoData(IFirePlayerInfo data) {
        // Re-stamps the new info with the same id, host, player and UI type as the constructor,
        // then pushes it to every controller; the listener is not notified here.
        playerInfo = data;
        playerInfo.setPlayerId(String.valueOf(hashCode()));//设置playerId
        playerInfo.setController(playerProxy);
        playerInfo.setPlayer(this);
        playerInfo.setUiType(getPlayerType());
        controllerManager.forEach((Consumer<PlayerController>) controller -> controller.setPlayerInfo(data));
    }

    public void bindVideoInfoToControllers(PlayerInfo info) {
        // Unlike setPlayerInfo, this posts no InitEvent and reports no action: it only stores the
        // info (summary forced to "auto") and passes it to every controller.
        updateVideoInfo(info);
        controllerManager.forEach((Consumer<PlayerController>) controller -> controller.setVideoInfo(info));
    }

    @Override
    public void start() {
        setTag(new ReleaseEvent());
    }

    @Override
    public void pause() {
        setTag(new HideMobileTipEvent());
    }

    @Override
    public void loadVideo(boolean autoStart) {
        // Does nothing until setPlayerInfo or bindVideoInfoToControllers has stored video info.
        if (videoInfo == null) {
            return;
        }
        // Re-attaches the host to playerHelper and posts the stored mute state and getPlayMode()
        // again before LoadVideoEvent goes out.
        playerHelper.setMediaPlayer(playerProxy);
        setMuted(muted);
        setPlayMode(getPlayMode());
        playerInfo.setReleased(autoStart);
        setTag(new LoadVideoEvent(videoInfo));
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        // setVideoPrepared and startPlayback also post LoadVideoEvent, so onPlayStart can run more
        // than once for one video.
        if (listener != null) {
            listener.onPlayStart(this, videoInfo);
        }
    }

    @Override
    public void stop() {
        if (playerProxy != null) {
            playerProxy.pause();
        }
    }

    @Override
    public void release() {
        setTag(new OnBackPressedEvent());
    }

    @Override
    public boolean isVideoPrepared() {
        return getPlayerInfoData().isVideoPrepared();
    }

    @Override
    public boolean isPopupClosed() {
        return !popupShowing;
    }

    protected void runOnListener(Consumer<T> consumer) {
        // Runs the consumer only after setPlayerUnit has set a listener.
        NullSafe.ifPresent(listener, consumer);
    }

    @Override
    public void setLoop(boolean isLoop){
        NullSafe.ifPresent(playerInfo, info ->{
            info.setLoopback(isLoop);
        });
    }

    @Override
    public String getVid() {
        if (videoInfo == null) {
            return null;
        }
        return videoInfo.getDisplayTitle();
    }

    @Override
    public boolean isPlaying() {
        // Reads the focus flag of the player info, not the host's playback state.
        return playerInfo != null && playerInfo.isFocused();
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public long getPreparedTime() {
        return preparedTime;
    }

    public long getCurrentPosition() {
        if (playerInfo != null) {
            return playerInfo.getCurrentPosition();
        }
        return 0L;
    }

    @Override
    public void onPagePause() {
        // Detaches the video view first, tells the global operator only when a host is set, and
        // then posts PagePauseEvent for the controllers.
        setFullScreen(true);
        if (playerProxy != null) {
            GlobalMediaPlayerOperator.getInstance().onPagePause(getVid());
        }
        setTag(new PagePauseEvent());
    }

    @Override
    public void onPageResume() {
        // The focus key is the display title. When video info exists but its display title is
        // null, the fallback title is used instead; with no video info, null is passed.
        GlobalMediaPlayerOperator.getInstance().setCurrentFocusPlayer(getVid() == null && videoInfo != null ? videoInfo.getFallbackTitle() : getVid());
        setIsPreload(false);
        setMuted(muted);
        setPlayMode(getPlayMode());
        setFullScreen(false);
        // Dereferences playerProxy and playerInfo without checks, so a host and an info must be
        // set before a resume.
        playerProxy.setPlaySpeedRatio(playerInfo.getSpeed());
        playerHelper.setMediaPlayer(playerProxy);
        // Loopback is turned on only when the info asks for it. Otherwise the host's setting is left as it
        // was.
        if (playerInfo.isLoopback()) {
            playerProxy.setLoopback(true);
        }
        setTag(new PageResumeEvent());
        // The bottom progress bar event is posted only while the controller overlay is hidden.
        if(!playerInfo.isControllerShown()){
            setTag(new ShowBottomProgressBarEvent());
        }
    }

    @Override
    public void setIsPreload(boolean b) {//预加载
        // The log prints the player's hashCode in hex, which is the same number playerId holds in
        // decimal.
        LogUtils.logDebugFormat("AbstractPlayer", "setIsPreload: player = %08x, isPreload = %b", hashCode(), b);
        playerHelper.setIsPreload(b);
    }

    /**
     * This is not a pure query. In full-screen mode, it posts exactly one of three events each
     * time it is called and then returns true.
     */
    @Override
    public boolean isPrepared() {
        if (playerInfo.isFullScreenMode()) {
            if (getPlayerInfoData().isOverlayShown()) {
                setTag(new DismissOverlay());
            } else if (getPlayerInfoData().isHorizontalScreen()) {
                setTag(new OnBackPressedEvent());
            } else {
                setTag(new VerticalStreamFullScreenEvent(false));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onReset() {
        // Sets the jump flag only when a video is playing and the network is usable; in every
        // other case the flag is left as it was, never cleared.
        if (getPlayerInfoData().isVideoPlaying() && PlayerUtils.isNetworkUsable()) {
            getPlayerInfoData().setWillJumpBottomPage(true);
        }
    }

    @Override
    public Object getStateData() {
        return null;
    }

    @Override
    public void onVidChanged(String newVid) {
        PlayerViewCallbackUtils.onVidChanged(this, newVid);
    }

    protected void initPlayer(Context context, PlayerLayoutConfig playerConfig) {
        //no-op
    }

    protected void setupVideoView(PlayerLayoutConfig playerConfig, IFirePlayerInfo playerInfo) {
        // The video view goes in at index 0, so it is drawn beneath any other children of
        // playerView.
        if (playerView != null) {
            // With a layout config applied, the width matches the parent and the height and top
            // margin come from the config. For example, height 600 and topMargin 120 place a 600
            // px tall video 120 px below the top.
            if (playerConfig != null && playerConfig.layoutApplied) {//如果有动态高度布局
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, playerConfig.height);
                layoutParams.topMargin = playerConfig.topMargin;
                playerView.addView((View) videoView, 0, layoutParams);
            } else {//没有的话，顶满布局
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                playerView.addView((View) videoView, 0, layoutParams);
            }
        } else {
            LogUtils.logError("AbstractPlayer", "can not find PlayerView, PlayerView id must by R.id.player_view");
        }
    }

    @Override
    public View getContainerView() {
        return playerView;
    }

    public View getPlayerRoot() {
        return playerView;
    }

    protected View inflateRootView(Context context, ViewGroup container, int rootViewRes) {
        // Returns null for resource 0 or a null context. With a non-null container, inflate
        // attaches the layout to the container and returns the container rather than the inflated
        // layout root.
        if (rootViewRes == 0 || context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(rootViewRes, container);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // The listener hears of the new info before it is swapped in, so during that callback
        // getPlayerInfoData still returns the old info.
        if (listener != null && event.getPlayerInfo() != null) {
            listener.onPlayerInfoChanged(this, event.getPlayerInfo());
        }
        if (event.getPlayerInfo() != null) {
            setPlayerInfoData(event.getPlayerInfo());
        }
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        PlayerLog.logInfo("AbstractPlayer", "onCompletionEvent() called with: event = [" + event + "]");
        // The listener is told first, and then the subclass hook onVideoComplete runs.
        if (listener != null) {
            listener.onPlayCompletion(this, videoInfo);
        }
        onVideoComplete();
    }

    @Subscribe
    public void onRequestFullScreenEvent(RequestFullScreenEvent event) {
        // Any orientation other than portrait, including undefined, is reported as a full-screen
        // request.
        runOnListener(l -> l.onFullScreenRequested(this, event.requestedOrientation != Configuration.ORIENTATION_PORTRAIT, event.isFromUserClick));
    }

    @Subscribe
    public void onOneLoopCompleteEvent(OneLoopCompleteEvent event) {
        PlayerLog.logInfo("AbstractPlayer", "onOneLoopCompleteEvent() called with: event = [" + event + "]");
        if (listener != null) {
            listener.onOneLoopComplete(this);
        }
    }

    protected void onVideoComplete() {//No Op
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent event) {
        PlayerLog.logInfo("AbstractPlayer", "onVideoPreparedEvent() called with: event = [" + event + "]");
        // Overwritten on every prepared event, so after a reload it holds the latest time, not the
        // first.
        preparedTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onVideoPrepared(this);
        }
    }

    @Subscribe
    public void onBackClickEvent(BackClickEvent event) {
        PlayerLog.logInfo("AbstractPlayer", "onBackClickEvent() called with: event = [" + event + "]");
        if (listener != null) {
            listener.onPlayerDetached(this);
        }
    }

    @Subscribe
    public void onOnConfigurationChangedEvent(OnConfigurationChangedEvent event) {
        if (listener != null) {
            Configuration config = event.getConfiguration();
            // Uses the same rule as full-screen requests: anything but portrait counts as full
            // screen.
            listener.onFullScreenChanged(config.orientation != Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Subscribe
    public void onPlayerErrorEvent(ErrorEvent event) {
        if (listener != null) {
            listener.onPlayerError(this, event.getErrorData());
        }
    }

    @Subscribe
    public final void onVideoStartEvent(VideoStartEvent event) {
        reportVideoStart(event.getReportParams());
    }

    @Subscribe
    public final void onVideoFinishEvent(VideoFinishEvent event) {
        reportVideoFinish(event.getReportParams());
    }

    protected void reportVideoStart(Map<String, ?> params) {
        // The start report is delayed by 800 ms, while the finish report below goes through
        // reportViewIf with no delay; both are tied to the player root.
        ReportUtil2.reportViewDelayed("new_video_start", getPlayerRoot(), params, false, 800L);
    }

    protected void reportVideoFinish(Map<String, ?> params) {
        ReportUtil2.reportViewIf("new_video_finish", getPlayerRoot(), params, false);
    }

    /**
     * Subclasses override this to pick the value passed to setPlayMode on construction, loadVideo and
     * onPageResume.
     */
    public int getPlayMode() {
        return 2;
    }

    @Override
    public void setPosition(long position) {
        setTag(new SeekEvent(position));
    }

    @Override
    public void setPlayerInfo(PlayerInfo info) {
        // info must not be null. The action is read from extra.videoItem.poster.action and becomes
        // null if any link in that chain is missing; InitEvent is posted last.
        updateVideoInfo(info);
        PlayerInfo.PlayerExtra extra = info.getExtra();
        handleAction(extra != null && extra.videoItem != null && extra.videoItem.poster != null ? extra.videoItem.poster.action : null);
        setTag(new InitEvent(info));
    }

    private void updateVideoInfo(PlayerInfo info){
        videoInfo = info;
        // Changes the summary on the caller's object itself, since only the reference is stored.
        videoInfo.setSummary("auto");
    }

    public void handleAction(Action action) {
        ReportUtil2.reportAction(getPlayerRoot(), action);
    }

    @Override
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        // Stores the mode so that startPlayback can reapply it later.
        playerHelper.setXYAxis(playMode);
    }

    @Override
    public IFirePlayerInfo getPlayerInfoData() {
        return playerInfo;
    }

    public View getCoverView() {
        return getContainerView().findViewById(R.id.a3p);
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return videoInfo;
    }

    @Override
    public View getPlayerView() {
        return (View) videoView;
    }

    /**
     * Set by onPopupShow and cleared by onPopupClose; isPopupClosed reports its inverse.
     */
    private boolean popupShowing = false;

    @Override
    public void onPopupShow() {
        popupShowing = true;
        setTag(new OnPopupShowEvent());
    }

    @Override
    public void onPopupClose() {
        popupShowing = false;
        setTag(new OnPopupCloseEvent());
    }

    /**
     * Hands over whether the taken-over host has the video prepared already. Its prepared event
     * went to the pool holder then, so a load follows, as in InteractPlayer, that re-sends it
     * without opening the video again (NetworkController and PlayerManager read isHostPrepared).
     */
    @Override
    public void setVideoPrepared(boolean prepared) {
        // The host flag is written on both values, so false clears an earlier true; only true
        // posts a load.
        playerInfo.setHostPrepared(prepared);
        if (prepared) {
            setTag(new LoadVideoEvent(videoInfo));
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        setTag(new MuteEvent(muted));
    }

    @Override
    public void setPlayerHost(VideoPlayerHost playerHost) {
        // Needs playerInfo and playerHelper to exist. It swaps the host, gives it the player id
        // and the video view, updates the info's controller and re-attaches playerHelper.
        playerProxy = playerHost;
        playerProxy.setVideoId(playerInfo.getPlayerId());
        setFullScreen(false);//默认置为小窗
        playerInfo.setController(playerProxy);
        playerHelper.setMediaPlayer(playerHost);
    }

    @Override
    public void startPlayback(VideoPlayerHost proxy, long positionMs, boolean needInit) {
        // The player state is reset to NONE before the new host is attached.
        playerInfo.setPlayerState(IFirePlayerInfo.PlayerState.NONE);
        setPlayerHost(proxy);
        // setMuted stores into muted, so the needInit path leaves the player muted for later
        // loadVideo and onPageResume calls too.
        if (needInit) {
            // needInit marks the page paused, turns preload on and mutes; otherwise the stored
            // mute state is kept and a resume reload is posted.
            playerInfo.setPagePaused(true);
            setIsPreload(true);
            setMuted(true);
        } else {
            setMuted(muted);
            setTag(new PageResumeReloadEvent());
        }
        setTag(new ShowCoverEvent());
        // This reapplies the last value given to setPlayMode, not getPlayMode(), so a mode set earlier
        // survives the reload.
        setPlayMode(playMode);
        setTag(new LoadVideoEvent(videoInfo));
        // A seek is posted only for a positive position; 0 or a negative value posts no SeekEvent.
        if (positionMs > 0) {
            setTag(new SeekEvent(positionMs));
        }
    }

    @Override
    public void reset() {
        // Only detaches the host from playerHelper; the playerProxy field and the video view stay
        // as they were.
        playerHelper.detachMediaPlayer();
    }

}
