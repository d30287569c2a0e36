/*
 * Page player that plays no media itself. It inflates its layout into the container, builds a
 * PlayerControllerGroup of plugins plus one controller from ExtendedControllerFactory, and drives
 * them through events on its own EventBus. Most lifecycle calls become setTag posts. The
 * PlayerInfo held from setPlayerInfo gates loading and prepared events and supplies getVid, while
 * setPlayerInfoData pushes the IFirePlayerInfo data to every controller. The instance itself
 * subscribes to the bus for full-screen requests and forwards them to the callback.
 */
package com.tencent.firevideo.modules.player.pagersnap.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.PlayerView;
import com.tencent.firevideo.modules.player.PlayerViewCallbackUtils;
import com.tencent.firevideo.modules.player.PlayerControllerGroup;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.VideoPlayerUtils;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.ExtendedControllerFactory;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnPopupCloseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnPopupShowEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.InitEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayerViewExpandStructUpdateEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideMobileTipEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerFocusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerResetEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerUnFocusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 互动播放器
 */
public class InteractPlayer implements PagePlayerApi {

    /**
     * Holds the plugins and the one controller built in the constructor; setPlayerInfoData updates
     * each of them.
     */
    private PlayerControllerGroup controller;
    /**
     * Created per instance, so events from this player reach only its own bound controllers and
     * itself.
     */
    private EventBus eventBus;
    /**
     * Null until setPlayerInfo. While it is null, loadVideo does nothing, setVideoPrepared posts
     * no event and getVid returns null.
     */
    private PlayerInfo player;
    /**
     * Receives UIType.Interact in the constructor, so it must be non-null at that point.
     */
    private IFirePlayerInfo playerInfo;
    private PlayerView playerView;
    /**
     * Set through setPlayerUnit and reached only through notifyCallbacks.
     */
    private PageSnapCallback callback;
    /**
     * Cleared by setPlayerInfo and set by setVideoPrepared.
     */
    private boolean isPlayerReady = false;

    public InteractPlayer(Context context, ViewGroup container, IFirePlayerInfo player, PageSnapCallback callback,
                          PlayerLayoutConfig attachInfo) {
        View.inflate(context, R.layout.kk, container);
        // The inflated layout must contain a PlayerView with id hs, since the lookup runs on the
        // container right after inflation.
        this.playerView = (PlayerView) container.findViewById(R.id.hs);
        this.playerInfo = player;
        this.playerInfo.setUiType(UIType.Interact);
        this.eventBus = PlayerUtils.createEventBus();
        this.controller = new PlayerControllerGroup();
        // Plugins are added before the controller, which fixes the order in which initialize and
        // setPlayerInfo reach them.
        this.controller.addAll(createController().createPlugins(playerInfo));
        this.controller.add(createController().createController(playerInfo, container));
        // Registration lets onRequestFullScreenEvent receive events posted on this bus.
        this.eventBus.register(this);
        // Controllers are initialized and bound to the bus only for an Activity context. With any
        // other context they stay unbound, and posted events reach only this instance.
        if (context instanceof Activity) {
            controller.forEach(item -> {
                item.initialize(context);
                item.bindEventBus(eventBus);
            });
        }
        setPlayerUnit(callback);
    }

    private ControllerFactory createController() {
        return new ExtendedControllerFactory();
    }

    @Override
    public void onUnFocus() {
        // Unfocus here only posts the event and notifies the callback; no preload or pause state
        // changes, unlike the base page players.
        setTag(new PlayerUnFocusEvent());
        notifyCallbacks(listener -> listener.onPlayerUnFocus(this));
    }

    @Override
    public void onFocus() {
        // Focus is posted every time, with no check of the focused flag.
        setTag(new PlayerFocusEvent());
    }

    @Override
    public View getPlayerView() {
        // There is no separate player view; the inflated PlayerView is exposed through
        // getContainerView instead.
        return null;
    }

    @Override
    public View getContainerView() {
        return playerView;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setTag(Object tag) {
        // Logs the event's simple class name before posting, so tag must be non-null.
        LogUtils.logDebug("PlayerEvent", "post " + tag.getClass().getSimpleName());
        this.eventBus.post(tag);
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void loadVideo(boolean autoStart) {
        // Like setVideoPrepared, loading needs a PlayerInfo from setPlayerInfo.
        if (player != null && playerInfo != null) {
            // autoStart is stored as the released flag of the info data before the load event is
            // posted.
            playerInfo.setReleased(autoStart);
            setTag(new LoadVideoEvent(player));
        }
    }

    @Override
    public long getPreparedTime() {
        // This player gets no prepared events, so it keeps the "not yet prepared" value.
        return -1L;
    }

    @Override
    public String getVid() {
        if (player == null) {
            return null;
        }
        // The display title of the held info serves as the vid.
        return player.getDisplayTitle();
    }

    @Override
    public IFirePlayerInfo getPlayerInfoData() {
        return playerInfo;
    }

    @Override
    public boolean isPrepared() {
        // For horizontal-screen info this posts OnBackPressedEvent and returns true. Otherwise it
        // returns false and posts nothing.
        if (playerInfo.isHorizontalScreen()) {
            setTag(new OnBackPressedEvent());
            return true;
        }
        return false;
    }

    @Override
    public boolean isVideoPrepared() {
        return isPlayerReady;
    }

    @Override
    public boolean isPlaying() {
        // Playing here means only that the info data is focused; no media state is consulted.
        return playerInfo != null && playerInfo.isFocused();
    }

    @Override
    public void setPlayerUnit(PageSnapCallback playerUnit) {
        this.callback = playerUnit;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void setPosition(long position) {
    }

    @Override
    public void setVideoPrepared(boolean prepared) {
        // Sets the flag to true regardless of the argument; setPlayerInfo is the only place that
        // clears it.
        isPlayerReady = true;
        if (player != null && getPlayerInfoData() != null) {
            setTag(new LoadVideoEvent(player));
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        VideoPlayerUtils.setPlayerEnabled(this, isFullScreen);
    }

    @Override
    public void setIsPreload(boolean isPreload) {

    }

    @Override
    public void setLoop(boolean loop) {
    }

    @Override
    public void setPlayerHost(VideoPlayerHost playerHost) {
        VideoPlayerUtils.attachPlayerHost(this, playerHost);
    }

    @Override
    public void startPlayback(VideoPlayerHost playerHost, long position, boolean startImmediate) {
        VideoPlayerUtils.startPlayback(this, playerHost, position, startImmediate);
    }

    @Override
    public void setPlayerInfoData(IFirePlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        // Each controller receives the new data, plugins first and then the controller.
        controller.forEach(item -> item.setPlayerInfo(playerInfo));
    }

    @Override
    public void setPlayerInfo(PlayerInfo player) {
        // The info is stored and readiness cleared first. Plugins then get a reset followed by an
        // init carrying the new info.
        this.player = player;
        this.isPlayerReady = false;
        setTag(new PlayerResetEvent());
        setTag(new InitEvent(player));
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return player;
    }

    @Override
    public void onVidChanged(String vid) {
        PlayerViewCallbackUtils.onVidChanged(this, vid);
    }

    @Override
    public void release() {
        setTag(new OnBackPressedEvent());
    }

    @Override
    public void start() {
        setTag(new ReleaseEvent());
    }

    @Override
    public void stop() {
        VideoPlayerUtils.attachPlayer(this);
    }

    @Override
    public boolean isVideoPlayer() {
        return false;
    }

    @Override
    public void pausePlayer() {

    }

    @Override
    public void onReRender() {

    }

    @Override
    public void setExpandStruct(PlayerLayoutConfig attachInfo) {
        // The config is posted to plugins but not kept by this player.
        setTag(new PlayerViewExpandStructUpdateEvent(attachInfo));
        updateMargins(!attachInfo.layoutApplied);
    }

    @Override
    public void setFullScreen3(boolean fullScreen) {
        updateMargins(fullScreen);
    }

    private void updateMargins(boolean fullScreen) {

    }

    @Override
    public void hideMobileTip() {
        setTag(new HideMobileTipEvent());
    }

    @Override
    public void onPagePause() {
        setTag(new PagePauseEvent());
    }

    @Override
    public void onPageResume() {
        setTag(new PageResumeEvent());
    }

    @Override
    public void setPlayMode(int playMode) {

    }

    @Override
    public void onPopupShow() {
        setTag(new OnPopupShowEvent());
    }

    @Override
    public void onPopupClose() {
        setTag(new OnPopupCloseEvent());
    }

    private void notifyCallbacks(Consumer<PageSnapCallback> consumer) {
        NullSafe.ifPresent(callback, consumer);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onRequestFullScreenEvent(RequestFullScreenEvent e) {
        // Any orientation other than portrait counts as a full-screen request. The cast holds
        // because PagePlayerApi extends VideoPlayer.
        notifyCallbacks(callback -> callback.onFullScreenRequested((VideoPlayer) this,
                e.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, e.isFromUserClick));
    }

    @Override
    public String toString() {
        return null;
    }
}
