/*
 * Gates video loading on network state and reacts to network and free-flow changes for one player.
 * The constructor registers with the network dispatcher and FreeFlowManager, and starts a
 * LoadingTimeoutHelper whose timeout posts StopEvent followed by an ErrorEvent. ReleaseEvent stops
 * that timer and unregisters. onLoadVideoEvent cancels loads that must not run; otherwise, once
 * the host is prepared, it marks the media opened and posts the rendering, buffering, prepared and
 * definition events. Connectivity callbacks map to WiFi, Cellular or None: free networks resume or
 * reload on the main thread, and paid cellular may pause, stop and show the mobile-data tip.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.text.TextUtils;

import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.common.base.freeflow.StateListenerHelper;
import com.tencent.firevideo.common.base.freeflow.utils.SimCarrier;
import com.tencent.firevideo.common.global.manager.MobileTipManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.NetworkChangeDispatcher;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.exposure.PlayerLog;
import com.tencent.firevideo.modules.player.constants.VideoDefinition;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.playerevent.BufferingEndEvent;
import com.tencent.firevideo.modules.player.event.playerevent.BufferingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.FirstBufferingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseDownloadEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleasePlayerEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeDownloadEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.SetLoopBackEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StartRenderingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StopEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.DefinitionFetchedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideMobileTipEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.MobilePlayConfirmedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowMobileTipEvent;
import com.tencent.firevideo.modules.player.helper.LoadingTimeoutHelper;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;

import org.greenrobot.eventbus.Subscribe;

/**
 * 网络事件
 */
public class NetworkController extends PlayerController
        implements FreeFlowManager.StateListener, NetworkMonitor.ConnectivityChangeListener {

    private static final String TAG = "NetworkController";

    /**
     * Coarse link kind taken from a NetInfo. WiFi is checked before mobile, so a NetInfo reporting
     * both counts as WiFi.
     */
    private enum NetworkState {
        None,
        Cellular,
        WiFi;

        public static NetworkState fromNetInfo(AppNetworkUtils.NetInfo netInfo) {
            if (netInfo.isWiFi()) {
                return WiFi;
            } else if (netInfo.isMobile()) {
                return Cellular;
            } else {
                return None;
            }
        }
    }

    /**
     * Carrier subscription last seen. shouldReloadPlayer compares its network type with the
     * current one and then overwrites it, and onReset refreshes it.
     */
    private CarrierSubscription carrierSubscription;

    public NetworkController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
        // Registration happens in the constructor, so each instance receives network and free-flow
        // callbacks until unregister runs on ReleaseEvent.
        NetworkChangeDispatcher.getInstance().addListener(this);
        FreeFlowManager.getInstance().addListener(this);

        playerTimer = new LoadingTimeoutHelper();
        playerTimer.start();
        // On timeout the player is stopped before the error is posted, and the buffered position
        // is passed into the PlayerError.
        playerTimer.setListener(() -> {
            final long currentPosition = getPlayerInfo().getBufferedPosition();
            postEvent(new StopEvent());
            postEvent(new ErrorEvent(new PlayerError(0, 0, (int) currentPosition, "", ""), false));
        });
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {
        // Losing focus only cancels a pending overtime check, unlike the stop calls made
        // elsewhere.
        playerTimer.cancelOvertimeCheck();
    }

    @Override
    protected void onReset() {
        // Reset stops the timer and re-reads the current carrier and free-flow status.
        // shouldReloadPlayer compares against these as the baseline.
        playerTimer.stop();
        carrierSubscription = FreeFlowManager.getInstance().getCurrentSubscription();
        isFreeFlow = FreeFlowManager.getInstance().isCurrentFreeFlowNetwork();
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        // After this the instance gets no more network or free-flow callbacks.
        playerTimer.stop();
        unregister();
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        LogUtils.logDebug(TAG, "onLoadVideoEvent");

        // The first matching branch wins. Every branch except the state 1 return and the final
        // else cancels delivery of the load instead of loading.
        if (!getPlayerInfo().canOpenMedia()) {
            LogUtils.logInfoFormat(TAG, "player state error,can not open mediaPlayer");
            cancelEvent(event);
        } else if (getVideoInfo().getType() == 1) {
            // Type 1 videos skip every network check, and onPlayerLoaded is not called for them
            // here.
            return;
        } else if (!AppNetworkUtils.isNetworkActive() && !getPlayerInfo().isHostPrepared()) {
            cancelEvent(event);
            postEvent(new StopEvent());
            postEvent(new ErrorEvent(new PlayerError(-800, 0, 0, "", ""), true));
        } else if (getPlayerInfo().isLive() && !getPlayerInfo().isWifiOnly()) {
            cancelEvent(event);
        } else if (MobileTipManager.getInstance().shouldShowTip() && !PlayerUtils.isDataAllowed()) {
            cancelEvent(event);
            if (hasActivePlayer()) {
                postEvent(new ShowMobileTipEvent());
            }
        } else {
            // The free-flow status is captured at load time, so a later network change can be
            // compared with it.
            isFreeFlow = FreeFlowManager.getInstance().isCurrentFreeFlowNetwork();
            onPlayerLoaded();
        }

    }

    /**
     * Does nothing unless the host is prepared. FirstBufferingEvent arms the overtime check and
     * VideoPreparedEvent, handled in this class, stops the timer again.
     */
    private void onPlayerLoaded() {
        if (getPlayerInfo().isHostPrepared()) {
            postEvent(new StartRenderingEvent());
            getPlayerInfo().setMediaOpened(true);
            postEvent(new FirstBufferingEvent());
            postEvent(new VideoPreparedEvent());
            if (getPlayerInfo().isLoopback()) {
                //当前需要设置循环播放
                postEvent(new SetLoopBackEvent(true));
            }
            ITVKMediaPlayer controller = getPlayerInfo().getController();
            if (controller != null) {
                // Definitions are applied only when a controller exists, but
                // DefinitionFetchedEvent is posted either way.
                VideoDefinition.applyDefinitions(controller.getCurNetVideoInfo(), getPlayerInfo());

            }

            postEvent(new DefinitionFetchedEvent());
        }
    }

    /**
     * Every active-player check in this class reads isManualPlay.
     */
    private boolean hasActivePlayer() {
        return getPlayerInfo().isManualPlay();
    }

    @Subscribe
    public void onMobilePlayConfirmedEvent(MobilePlayConfirmedEvent event) {
        MobileTipManager.getInstance().saveTipState(AppNetworkUtils.isMobile(), event.isNeedNextMonthShown());

        // Downloads paused by handleCellularNetwork are resumed here, before playback restarts.
        resumeDownload();
        // A prepared player resumes in place. Otherwise the load is posted again and passes
        // through onLoadVideoEvent's checks once more, now with the tip state saved.
        if (getPlayerInfo().isVideoPrepared()) {
            postEvent(new ResumeEvent());
        } else {
            //不能使用ResumeEvent，因为此时播放器不能保证处于Paused状态
            postEvent(new LoadVideoEvent(getVideoInfo()));
        }
    }

    @Subscribe
    public void onFirstBufferingEvent(FirstBufferingEvent event) {
        playerTimer.scheduleOvertimeCheck();
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent event) {
        playerTimer.stop();
        // Restores the start position saved by shouldReloadPlayer, then resets the field to -1,
        // meaning none pending. For example, start 0 is saved, the reload opens at buffered 30000,
        // and after prepare the start is 0 again.
        if (pendingSeekPosition >= 0) {
            getVideoInfo().setStartPosition(pendingSeekPosition);
            pendingSeekPosition = -1;
        }
    }

    @Subscribe
    public void onBufferingEvent(BufferingEvent event) {
        // Page-paused players are ignored. Without an active player, buffering with no network
        // releases the player; with one, it arms the overtime check.
        if (getPlayerInfo().isPagePaused()) {
            return;
        }

        if (!hasActivePlayer()) {
            if (!PlayerUtils.isNetworkAvailable()) {
                postEvent(new ReleasePlayerEvent());
            }
        } else {
            playerTimer.scheduleOvertimeCheck();
        }
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        final PlayerError error = event.getErrorData();
        // Video info may be absent, so the position is stored only when it exists. The timer is
        // stopped either way.
        if (getVideoInfo() != null) {
            getVideoInfo().setStartPosition((long) error.getPosition());
        }

        playerTimer.stop();
    }

    /**
     * Like the error and prepared handlers, completion, stop and buffering-end each stop the timer
     * armed by the buffering handlers.
     */
    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        playerTimer.stop();
    }

    @Subscribe
    public void onStopEvent(StopEvent event) {
        playerTimer.stop();
    }

    @Subscribe
    public void onBufferingEndEvent(BufferingEndEvent event) {
        playerTimer.stop();
    }

    /**
     * Free-flow status seen at the last load, reset or reload check. shouldReloadPlayer compares
     * it with the current status.
     */
    private boolean isFreeFlow;

    /**
     * Start position to put back after a reload-driven stop. A value of -1 means none is pending.
     */
    private long pendingSeekPosition = -1;
    private LoadingTimeoutHelper playerTimer;
    @Override
    public void onConnected(AppNetworkUtils.NetInfo currentNetInfo) {
        handleNetworkState(NetworkState.fromNetInfo(currentNetInfo));
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo lastNetInfo) {
        // A disconnect always counts as None, whatever lastNetInfo reports.
        handleNetworkState(NetworkState.None);
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo last, AppNetworkUtils.NetInfo current) {
        //普通的网络切换，例如WIFI与不同网络类型之间的切换
        handleNetworkState(NetworkState.fromNetInfo(current));
    }

    private void handleNetworkState(NetworkState newState) {
        LogUtils.logDebug(TAG, "onNetworkStateChanged newState:" + newState);

        // WiFi always takes the free-network path. Cellular takes it only when FreeFlowManager
        // reports free flow, and otherwise goes to the paid path. None only logs.
        switch (newState) {
            case WiFi:
                reloadOnFreeNetwork();
                break;

            case Cellular:
                if (!tryFreeFlowNetwork()) {
                    handleCellularNetwork();
                }
                break;

            case None:
                handleOffline();
                break;
        }
    }

    private void reloadOnFreeNetwork() {
        // Posted to the main thread, so it runs after the current callback. canAutoResume is set first,
        // so resumePlayback posts ResumeEvent rather than LoadVideoEvent.
        FireApplication.postToMainThread(() -> {
            // Video info is read again on the main thread, and without it there is nothing to
            // resume.
            if (getVideoInfo() == null) {
                return;
            }

            PlayerLog.logDebug(TAG, "onFreeNetwork");
            postEvent(new HideMobileTipEvent());
            resumeDownload();
            getPlayerInfo().setCanAutoResume(true);
            resumePlayback(shouldReloadPlayer());
        });
    }

    private boolean shouldReloadPlayer() {
        CarrierSubscription carrierType = FreeFlowManager.getInstance().getCurrentSubscription();

        IFirePlayerInfo playerInfo = getPlayerInfo();
        VideoPlayerHost playerHost = playerInfo.getController();
        // When the host holds a different video than this player, no reload happens and the stored
        // baseline is left unchanged.
        if (playerHost != null && !TextUtils.equals(playerHost.getVideoId(), playerInfo.getPlayerId())) {
            return false;
        }
        // A change in either the free-flow status or the carrier network type counts. For example,
        // a baseline of not-free that is now free gives isChanged true, and with a manually played
        // player shouldReload is then true.
        boolean isChanged = isFreeFlow != FreeFlowManager.getInstance().isCurrentFreeFlowNetwork() ||
                isCarrierChanged(carrierType);
        final boolean shouldReload = isChanged && hasActivePlayer();


        LogUtils.logInfoFormat(TAG, "reloadPlayer reload:" + shouldReload + " mIsCurrentFreeFlow:" + isFreeFlow + " isFreeFlowNetwork:" + FreeFlowManager.getInstance().isCurrentFreeFlowNetwork() + " carrierType:" + carrierType + " " + carrierSubscription);
        // The baseline is updated even when no reload follows, so the same change is not detected
        // twice.
        isFreeFlow = FreeFlowManager.getInstance().isCurrentFreeFlowNetwork();
        carrierSubscription = carrierType;

        // Only opened media is stopped. The current start position goes into pendingSeekPosition,
        // and the buffered position becomes the start for the reload.
        if (shouldReload && getPlayerInfo().isMediaOpened()) {
            LogUtils.logInfoFormat(TAG, "call StopEvent");
            pendingSeekPosition = getVideoInfo().getStartPosition();
            getVideoInfo().setStartPosition(getPlayerInfo().getBufferedPosition());
            postEvent(new StopEvent());
        }
        return shouldReload;
    }

    private boolean isCarrierChanged(CarrierSubscription type) {
        // Compares only the network types that SimCarrier derives, so two subscriptions with the
        // same network type count as unchanged.
        return SimCarrier.getNetworkType(carrierSubscription) != SimCarrier.getNetworkType(type);
    }

    private void resumePlayback(boolean shouldReload) {
        // Acts on a requested reload, or with an active player that can resume. A paused
        // player resumes; otherwise it reloads only while the media is not opened.
        if ((hasActivePlayer() && getPlayerInfo().canResume()) || shouldReload) {
            // Nothing is posted while the page is paused, even when a reload was requested.
            if (!getPlayerInfo().isPagePaused()) {
                LogUtils.logDebug(TAG, "reloadPlayer");
                if (getPlayerInfo().isVideoPrepared()) {
                    postEvent(new ResumeEvent());
                } else if (!getPlayerInfo().isMediaOpened()) {
                    postEvent(new LoadVideoEvent(getVideoInfo()));
                }
            }
        }
    }

    private void resumeDownload() {
        postEvent(new ResumeDownloadEvent());
    }

    private void pauseDownload() {
        postEvent(new PauseDownloadEvent());
    }

    private boolean tryFreeFlowNetwork() {
        LogUtils.logDebug(TAG, "tryFreeFlowNetwork state:" + FreeFlowManager.getInstance().getFreeFlowState() + " isPlaying:" + getPlayerInfo().isVideoPlaying());
        // Free flow on the current network is handled like WiFi. The tip appears only if a video
        // is playing at that moment. Returning true tells the caller that the paid-cellular path
        // is not needed.
        if (FreeFlowManager.getInstance().isCurrentFreeFlowNetwork()) {
            reloadOnFreeNetwork();

            if (getPlayerInfo().isVideoPlaying()) {
                FreeFlowManager.getInstance().showFreeFlowTip();
            }

            return true;
        } else {
            return false;
        }
    }

    private void handleCellularNetwork() {
        // Runs only when FreeFlowManager's state is nonzero. With state 0, a switch to paid
        // cellular does nothing here.
        if (FreeFlowManager.getInstance().getFreeFlowState() != 0) {
            FireApplication.postToMainThread(() -> {
                // Checks run in order on the main thread: release an inactive player that has no
                // network, then skip unopened media, and skip missing or type 1 video info.
                if (!hasActivePlayer() && !PlayerUtils.isNetworkAvailable()) {
                    postEvent(new ReleasePlayerEvent());
                    return;
                }

                if (!getPlayerInfo().isMediaOpened()) {
                    return;
                }

                if (getVideoInfo() == null || getVideoInfo().getType() == 1) {
                    return;
                }

                // An inactive player, or one that must show the tip, stops downloading on paid
                // data.
                if (shouldPauseDownload()) {
                    pauseDownload();
                }

                // Called before the active-player branch, so the baseline is refreshed even for an
                // inactive player. For an active one with changed billing, it may already post
                // StopEvent.
                boolean shouldReload = shouldReloadPlayer();
                if (hasActivePlayer()) {
                    if (MobileTipManager.getInstance().shouldShowTip()) {
                        // A prepared player is paused in place. An unprepared one is stopped, so a
                        // later confirmation reloads it through LoadVideoEvent.
                        if (getPlayerInfo().isVideoPrepared()) {
                            postEvent(new PauseEvent(false));
                        } else {
                            postEvent(new StopEvent());
                        }

                        postEvent(new ShowMobileTipEvent());
                    } else {
                        resumePlayback(shouldReload);
                    }
                }
            });
        }
    }

    private boolean shouldPauseDownload() {
        return !hasActivePlayer() || MobileTipManager.getInstance().shouldShowTip();
    }

    private void handleOffline() {
        PlayerLog.logDebug(TAG, "onOfflineEntered: ");
    }

    @Override
    public void onFreeFlowStateChanged(int newState) {
        // A free-flow state change goes through the same free-flow check as a network switch. The
        // paid-cellular path runs only while the device is on mobile data.
        if (!tryFreeFlowNetwork() && AppNetworkUtils.isMobile()) {
            handleCellularNetwork();
        }
    }

    public void unregister() {
        // Undoes both registrations made in the constructor.
        NetworkChangeDispatcher.getInstance().removeListener(this);
        FreeFlowManager.getInstance().removeListener(this);
    }

    @Override
    public void onFreeFlowNetworkChanged(boolean isStartFreeFlow) {
        // Hands this listener and the flag to StateListenerHelper. No field here changes.
        StateListenerHelper.notifyNetworkChanged(this, isStartFreeFlow);
    }
}
