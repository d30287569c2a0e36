/*
 * Wraps one AttachablePlayer and relays events between it, an AttachableView observer and an
 * optional PlayerHolderListener. The constructor takes the UI type from the subclass's
 * createUiType, builds a player for that type through AttachablePlayerFactory and hands itself to
 * that player. setPlayData then derives the play key and looks up the observer by it. Player
 * events arrive through the PlayerEventListener and PlayerViewCallback methods; where both
 * receivers are told, the observer goes first. Lifecycle calls such as resumePlay and pausePlay
 * are forwarded to the player.
 */
package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerViewCallback;
import com.tencent.firevideo.modules.player.PlayerViewCallbackUtils;
import com.tencent.firevideo.modules.player.Releasable;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.AttachableView;
import com.tencent.firevideo.modules.player.attachable.PlayableCheck;
import com.tencent.firevideo.modules.player.attachable.PlayerStateListener;
import com.tencent.firevideo.modules.player.attachable.PlayerTouchEventDispatcher;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.attachable.player.AttachablePlayer;
import com.tencent.firevideo.modules.player.attachable.player.AttachablePlayerFactory;
import com.tencent.firevideo.modules.player.attachable.listener.PlayerEventListener;
import com.tencent.firevideo.modules.player.attachable.listener.PlayerEventListeners;
import com.tencent.firevideo.modules.player.attachable.preload.AttachablePreloadManager;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;

public abstract class BasePlayerHolder implements PlayerEventListener, Releasable, PlayerViewCallback {
    /**
     * Assigned by setUi and null until then.
     */
    protected AttachablePreloadManager ui;
    /**
     * Fixed at construction from createUiType and passed to the player factory.
     */
    private UIType uiType;
    /**
     * setConfig replaces this reference but does not rebuild the player, which was created from
     * the config given to the constructor.
     */
    private PlayerLayoutConfig config;
    /**
     * View group that loadVideo reports the element on; null until setContainer is called.
     */
    private ViewGroup container;
    /**
     * Derived from playData in setPlayData and used as the key for the observer lookup.
     */
    protected String playKey;

    /**
     * Built once in the constructor by createPlayer. The constructor, setPlayerHost and the
     * NullSafe calls allow the factory to return null.
     */
    protected AttachablePlayer player;
    /**
     * The object most recently passed to setPlayData; the play key and the observer both come from
     * it.
     */
    protected Object playData;
    /* 是否横屏全屏 */
    protected boolean fullScreen = false;

    /**
     * Optional; every notification to it is guarded by a null check.
     */
    protected PlayerHolderListener holderListener;

    private Context context;

    /**
     * createObserver looks the observer up here by play key.
     */
    protected PlayerViewFinder dataFactory;
    /**
     * Replaced by each setPlayData or setObserver call; every use is null-checked first.
     */
    protected AttachableView observer;

    public BasePlayerHolder(VideoPlayerHost playerHost, PlayerViewFinder observerFactory,
                            PlayerLayoutConfig config, Context context, String key) {
        this.config = config;
        // uiType must be set before createPlayer, which passes it to the factory. Because
        // createUiType runs inside this constructor, subclass fields are not yet initialised when
        // it runs, so overrides return constants.
        this.uiType = createUiType();
        this.context = context;
        this.player = createPlayer(config, playerHost, context, key);
        this.dataFactory = observerFactory;
        // setPlayerUnit runs only when the factory produced a player.
        if (player != null) {
            player.setPlayerUnit(this);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setAttachListener(PlayableCheck check) {
        player.setAttachListener(check);
    }

    public void setUi(AttachablePreloadManager ui) {
        this.ui = ui;
    }

    public void startPlayback(VideoPlayerHost videoPlayerHost, long startPosition) {
        // The page-paused flag is cleared before each start, but only when player info exists.
        NullSafe.ifPresent(player.getPlayerInfoData(), info -> info.setPagePaused(false));
        player.startPlayback(videoPlayerHost, startPosition, false);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public PlayerLayoutConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerLayoutConfig config) {
        this.config = config;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public AttachablePlayer getPlayer() {
        return player;
    }

    @Override
    public void release() {
        // Releases only the player. The progress-notifier registration that some subclasses make
        // is removed in releasePlayer, not here.
        NullSafe.ifPresent(player, (Consumer<VideoPlayer>) VideoPlayer::release);
    }

    /**
     * Runs from the constructor after uiType is set, so overrides must not depend on subclass
     * fields.
     */
    protected AttachablePlayer createPlayer(PlayerLayoutConfig layoutConfig,
                                            VideoPlayerHost playerHost, Context context, String key) {
        return AttachablePlayerFactory.createPlayer(uiType, playerHost, layoutConfig, context, key);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Attaches the info to the player, then reports the element on the container and sets its
     * policy. Always returns true.
     */
    public boolean loadVideo(PlayerInfo playerInfo, ElementReportData elementReportData, boolean isMuted, boolean fromActive) {
        player.attachPlayer(playerInfo, isMuted, fromActive);
        ReportUtil2.reportElement(container, elementReportData);
        ReportUtil2.setNonePolicy(container);
        LogUtils.logDebug("ExpTest", "loadVideo: experiment = " + elementReportData);
        return true;
    }

    /**
     * Order matters here: playKey must be derived before createObserver looks the observer up by
     * it. A new board replaces the key and the observer together.
     */
    public void setPlayData(Object board) {
        playData = board;
        playKey = PlayerUtilsFactory.getPlayKey(board);
        createObserver();

    }

    public Object getPlayData() {
        return playData;
    }


    public String getPlayKey() {
        return playKey;
    }

    public AttachableView getObserver() {
        return observer;
    }

    public View getPlayerView() {
        return player.getContainerView();
    }

    public View getCoverView() {
        return player.getPlayerView();
    }

    public IFirePlayerInfo getPlayerInfo() {
        return player.getPlayerInfoData();
    }

    public void releasePlayer() {
        // Pauses first only when the current info is not page-paused. The observer is notified
        // last.
        NullSafe.ifPresent(player.getPlayerInfoData(),
                info -> {
                    if (!info.isPagePaused()) {
                        pausePlay();
                    }
                });
        player.start();
        NullSafe.ifPresent(observer, AttachableView::onPlayerRelease);
    }

    /**
     * TrackHolder applies its pending seek after calling this. TelevisionHolder may change the
     * start position before calling it.
     */
    public void resumePlay() {
        NullSafe.ifPresent(player, PlayerStateListener::onPageResume);
    }

    public void setPlayerHost(VideoPlayerHost host) {
        if (player != null) {
            player.setPlayerHost(host);
        }
    }

    public void pausePlay() {
        NullSafe.ifPresent(player, PlayerStateListener::onPagePause);
    }

    public void onPopupShow() {
        NullSafe.ifPresent(player, PlayerStateListener::onPopupShow);
    }

    public void onPopupClose() {
        NullSafe.ifPresent(player, PlayerStateListener::onPopupClose);
    }

    /**
     * Overwrites any observer set earlier through setObserver.
     */
    public void createObserver() {
        observer = dataFactory.findWrapperByKey(playKey);
    }

    public void setObserver(AttachableView observer) {
        this.observer = observer;
    }

    public void setHolderListener(PlayerHolderListener holderListener) {
        this.holderListener = holderListener;
    }

    /**
     * 该Holder绑定的播放类型
     *
     * @return 播放uiType
     */
    public abstract UIType createUiType();

    /**
     * @return 该Holder是否自动播放
     */
    public boolean isAutoPlay() {
        return false;
    }

    /**
     * Returns the player info's title, or an empty string when the player has no info. The
     * progress-listener subclasses match update keys against this value and skip empty keys, so no
     * update matches while there is no info.
     */
    protected String getPlayKeyOrEmpty() {
        AttachablePlayer player = getPlayer();
        PlayerInfo playerInfo = player.getPlayerInfo();
        return playerInfo == null ? "" : playerInfo.getTitle();
    }

    public PlayerTouchEventDispatcher getPlayerStatus() {
        return player.getAttachHelper();
    }

    @Override
    public void onPlayerStateChanged(int what, boolean running) {
        PlayerEventListeners.dispatchPlayerState(this, what, running);
    }

    @Override
    public void onPlayerError(String msg) {
        PlayerEventListeners.dispatchPlayerError(this, msg);
    }

    @Override
    public void onVidChanged(String vid) {
        PlayerViewCallbackUtils.onVidChanged(this, vid);
    }

    @Override
    public void onPlayerError(VideoPlayer player, PlayerError error) {

    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {

    }

    @Override
    public void onPlayerDetached(VideoPlayer videoPlayer) {

    }

    /**
     * Does nothing here. TelevisionHolder calls this before it restores its saved start position.
     */
    @Override
    public void onVideoPrepared(VideoPlayer videoPlayer) {

    }

    @Override
    public void onFullScreenRequested(VideoPlayer player, boolean isFullScreen, boolean isFromUserClick) {
        // Notifies only when the reported state differs from the holder's full-screen flag. This
        // callback does not update the flag; only setFullScreen does.
        if (BasePlayerHolder.this.fullScreen != isFullScreen) {
            NullSafe.ifPresent(holderListener, listener -> listener.onFullScreenChanged(BasePlayerHolder.this, isFullScreen));
        }
    }

    @Override
    public void onPlayCompletion(VideoPlayer videoPlayer, PlayerInfo playerInfo) {
        // The observer is told before the holder listener. notifyCompleted is a protected hook, so
        // a subclass can change only the listener side.
        NullSafe.ifPresent(observer, ob -> ob.onPlayerCompletion(playerInfo));
        notifyCompleted(playerInfo);
    }

    @Override
    public void onReset() {
        player.onReset();
    }

    protected void notifyCompleted(PlayerInfo playerInfo) {
        NullSafe.ifPresent(holderListener, listener -> listener.onPlayerCompleted(this, playerInfo));
    }

    @Override
    public void onPlayerRecycle() {
        // TeenagerManualPlayTelevisionHolder also calls this after every loop, not only when the
        // player recycles the holder.
        if (holderListener != null) {
            holderListener.onHolderRecycled(this);
        }
    }

    @Override
    public Object getExtraData2() {
        // Null when no observer is set; otherwise the observer's extra data.
        return getObserver() != null ? getObserver().getExtraData() : null;
    }

    @Override
    public void onSingleClick() {
        NullSafe.ifPresent(observer, AttachableView::onPlayerSingleClick);
    }

    @Override
    public void onFullScreenClick() {
        NullSafe.ifPresent(observer, AttachableView::onPlayerFullScreenClick);
    }

    @Override
    public void onOneLoopComplete(VideoPlayer videoPlayer) {
        NullSafe.ifPresent(observer, observer -> observer.onOneLoopComplete(videoPlayer));
    }

    @Override
    public void onPlayerInfoChanged(VideoPlayer player, IFirePlayerInfo playerInfo) {
        // Progress reaches the observer first and then the holder listener, both only when
        // present.
        NullSafe.ifPresent(observer, observer -> observer.onProgressRefresh(playerInfo));
        if (holderListener != null) {
            holderListener.onProgressRefresh(playerInfo);
        }
    }

    @Override
    public void onPlayStart(VideoPlayer videoPlayer, PlayerInfo playerInfo) {
        NullSafe.ifPresent(observer, ob -> ob.onPlayerStart(playerInfo));
        NullSafe.ifPresent(holderListener, listener -> listener.onPlayerStart(playerInfo));
    }

    @Override
    public void onPlayListLoadDataEvent(boolean isSucc) {
        PlayerEventListeners.onPlayListLoadDataEvent(this, isSucc);
    }

    /**
     * Holder-level events. The holder sends them only when a listener is set, and sends
     * onFullScreenChanged only when the requested state differs from its fullScreen flag.
     */
    public interface PlayerHolderListener {
        /**
         * 播放进度变化事件回调
         *
         * @param info 当前播放状态
         */
        void onProgressRefresh(IFirePlayerInfo info);

        /**
         * 播放结束事件回调
         *
         * @param holder 发生时间的Holder
         * @param info   当前播放信息
         */
        void onPlayerCompleted(BasePlayerHolder holder, PlayerInfo info);

        /**
         * 全屏状态变化事件回调
         *
         * @param holder    发生时间的Holder
         * @param isFullScreen true表示全屏，否则不是全屏
         */
        void onFullScreenChanged(BasePlayerHolder holder, boolean isFullScreen);

        /**
         * 播放开始事件回调
         *
         * @param info 当前播放信息
         */
        void onPlayerStart(PlayerInfo info);

        /**
         * VideoPlayer被播放器回收时调用
         */
        void onHolderRecycled(BasePlayerHolder holder);

        void onError(String error);
    }
}
