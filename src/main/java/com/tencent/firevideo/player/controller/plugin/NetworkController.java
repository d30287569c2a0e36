/*
 * Gates and recovers playback based on network state, listening both to player events on the
 * EventBus and to connect, disconnect and change callbacks from the ViewMixin singleton. When a
 * video load arrives, it is cancelled when there is no network, raising an error, or when mobile
 * play is not allowed, raising the mobile tip; confirming the tip records the choice and resumes
 * or reloads. During loop playback, buffering schedules a toast and a later connectivity check on
 * a main-thread handler, and error, completion, stop or buffering-end events cancel them. Wi-Fi,
 * cellular and offline transitions are mapped to an enum and handled separately.
 */
package com.tencent.firevideo.player.controller.plugin;

import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.player.MobilePlaySettings;
import com.tencent.firevideo.player.PlaybackNetworkHelper;
import com.tencent.firevideo.player.controller.BasePlayerController;
import com.tencent.firevideo.player.core.log.PlayerLogger;
import com.tencent.firevideo.player.model.FireVideoInfo;
import com.tencent.firevideo.player.ErrorData;
import com.tencent.firevideo.player.event.playerevent.BufferingEndEvent;
import com.tencent.firevideo.player.event.playerevent.BufferingEvent;
import com.tencent.firevideo.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.player.event.playerevent.PauseDownloadEvent;
import com.tencent.firevideo.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.player.event.playerevent.ReleasePlayerEvent;
import com.tencent.firevideo.player.event.playerevent.ResumeDownloadEvent;
import com.tencent.firevideo.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.player.event.playerevent.StopEvent;
import com.tencent.firevideo.player.event.pluginevent.HideMobileTipEvent;
import com.tencent.firevideo.player.event.pluginevent.MobilePlayConfirmedEvent;
import com.tencent.firevideo.player.event.pluginevent.ShowMobileTipEvent;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.qqlive.utils.NetworkUtils;
import com.tencent.qqlive.utils.ViewMixin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NetworkController extends BasePlayerController implements ViewMixin.NetworkListener {
    /**
     * Last video handed to a load, kept so that a confirmed tip or a return to Wi-Fi can reload
     * it; null until the first LoadVideoEvent.
     */
    private FireVideoInfo videoInfo;
    /**
     * Both tasks are single reused instances, so removeCallbacks in cancelDelayedChecks can find
     * and drop every pending post of them.
     */
    private ShowToastRunnable toastTask;
    private NetworkErrorChecker errorCheckTask;
    private Handler handler;

    /**
     * The handler and tasks are built before listening for network callbacks.
     */
    public NetworkController(EventBus eventBus, IFirePlayerInfo playerInfo) {
        super(eventBus, playerInfo);

        initHandlers();
        ViewMixin.getInstance().registerListener(this);
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        // Stored before the checks so that a load cancelled here can still be replayed later from
        // onMobilePlayConfirmedEvent.
        videoInfo = event.getFireVideoInfo();

        if (!NetworkUtils.isNetworkAvailable()) {
            cancelEvent(event);
            // No network: the load is cancelled and an ErrorEvent with zero codes and empty
            // strings is raised instead.
            postEvent(new ErrorEvent(new ErrorData(0, 0, 0, "", ""), false));
        } else if (!MobilePlaySettings.getInstance().isAllowed() && !PlaybackNetworkHelper.isNetworkUsable()) {
            cancelEvent(event);
            postEvent(new ShowMobileTipEvent());
        }
    }

    @Subscribe
    public void onMobilePlayConfirmedEvent(MobilePlayConfirmedEvent event) {
        // The permission stored is whether the current network is mobile at confirm time, so
        // confirming while not on mobile stores false.
        MobilePlaySettings.getInstance().setAllowed(NetworkUtils.isMobile());
        resumeDownload();

        // A locked player is only resumed; otherwise the saved video is loaded again, which passes
        // through onLoadVideoEvent's checks once more.
        if (getPlayerInfo().isLocked()) {
            postEvent(new ResumeEvent());
        } else {
            postEvent(new LoadVideoEvent(videoInfo));
        }
    }

    @Subscribe
    public void onBufferingEvent(BufferingEvent event) {
        // 循环播放时，延迟提示网络差并检查网络错误
        if (!getPlayerInfo().isAutoPlay()) {
            // Not looping: on any non-Wi-Fi network, the player is released rather than kept
            // buffering.
            if (!getPlayerInfo().isLoop()) {
                if (!NetworkUtils.isWifi()) {
                    postEvent(new ReleasePlayerEvent());
                }
            } else if (getPlayerInfo().isLoop()) {
                // Looping: a toast at 5000 ms and a connectivity check at 10000 ms. Each buffering
                // event queues another pair; removeCallbacks later drops all of them at once.
                handler.postDelayed(toastTask, 5000);
                handler.postDelayed(errorCheckTask, 10000);
            }
        }
    }

    /**
     * Reached only from NetworkErrorChecker; marks the player ERROR before announcing it.
     */
    private void setErrorState() {
        getPlayerInfo().setPlayerState(IFirePlayerInfo.PlayerState.ERROR);
        postEvent(new ErrorEvent(new ErrorData(0, 0, 0, "", ""), false));
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Saves the play position into the stored video so a reload can continue from there.
        videoInfo.setPosition(getPlayerInfo().getCurrentPosition());
        cancelDelayedChecks();
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        cancelDelayedChecks();
    }

    @Subscribe
    public void onStopEvent(StopEvent event) {
        cancelDelayedChecks();
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        // Same release rule as non-loop buffering: pausing off Wi-Fi outside loop mode releases
        // the player.
        if (!getPlayerInfo().isLoop() && !NetworkUtils.isWifi()) {
            postEvent(new ReleasePlayerEvent());
        }
    }

    private void initHandlers() {
        // Bound to the main looper, so the toast and the error check run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        toastTask = new ShowToastRunnable();
        errorCheckTask = new NetworkErrorChecker();
    }

    private void cancelDelayedChecks() {
        handler.removeCallbacks(toastTask);
        handler.removeCallbacks(errorCheckTask);
    }

    @Subscribe
    public void onBufferingEndEvent(BufferingEndEvent event) {
        cancelDelayedChecks();
    }

    @Override
    public void onNetworkConnected(NetworkUtils.NetInfo newNet) {
        // A new network is classified by its NetInfo; a disconnect is always treated as None.
        handleNetworkState(NetworkState.fromNetInfo(newNet));
    }

    @Override
    public void onNetworkDisconnected(NetworkUtils.NetInfo oldNet) {
        handleNetworkState(NetworkState.None);
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetInfo oldNet, NetworkUtils.NetInfo newNet) {
        handleNetworkState(NetworkState.fromNetInfo(newNet));
    }

    private void handleNetworkState(NetworkState state) {
        switch (state) {
            case WiFi:
                onWifiConnected();
                break;
            case Cellular:
                onCellularConnected();
                break;
            case None:
                onOfflineConnected();
                break;
            // Never taken, since every NetworkState value has its own case.
            default:
                break;
        }
    }

    private void onWifiConnected() {
        // The work is handed to FireApplication.post rather than run inside the network callback.
        FireApplication.post(() -> {
            PlayerLogger.log("NetworkController", "onWiFiEntered: ");
            hideMobileTip();
            resumeDownload();
            getPlayerInfo().setFullScreen(true);

            // hideMobileTip runs first and clears loop when drag is enabled, so in that case this
            // resume/reload branch is skipped.
            if (getPlayerInfo().isLoop() && getPlayerInfo().isTouchEnabled() && !getPlayerInfo().isAutoPlay()) {
                if (getPlayerInfo().isLocked()) {
                    postEvent(new ResumeEvent());
                } else if (videoInfo != null) {
                    postEvent(new LoadVideoEvent(videoInfo));
                }
            }
        });
    }

    private void resumeDownload() {
        postEvent(new ResumeDownloadEvent());
    }

    private void pauseDownload() {
        postEvent(new PauseDownloadEvent());
    }

    /**
     * Only acts when drag is enabled: it leaves loop mode, goes full screen and hides the tip.
     */
    private void hideMobileTip() {
        if (getPlayerInfo().isDragEnabled()) {
            getPlayerInfo().setLoop(false);
            getPlayerInfo().setFullScreen(true);
            postEvent(new HideMobileTipEvent());
        }
    }

    private void onCellularConnected() {
        FireApplication.post(() -> {
            PlayerLogger.log("NetworkController", "onCellularEntered: ");

            // Cellular entry only matters for a locked player.
            if (getPlayerInfo().isLocked()) {
                if (shouldPauseDownload()) {
                    pauseDownload();
                }

                // The player is paused before the tip is shown; whenever this holds,
                // shouldPauseDownload is also true, so the download was paused just before.
                if (shouldShowMobileTip()) {
                    postEvent(new PauseEvent(false));
                    postEvent(new ShowMobileTipEvent());
                }
            }
        });
    }

    private boolean shouldPauseDownload() {
        // Example: loop on and mobile allowed gives false, so the download continues; loop off
        // gives true regardless of the setting.
        return !getPlayerInfo().isLoop() || !MobilePlaySettings.getInstance().isAllowed();
    }

    private boolean shouldShowMobileTip() {
        // True only for loop mode with mobile play not yet allowed.
        return getPlayerInfo().isLoop() && !MobilePlaySettings.getInstance().isAllowed();
    }

    private void onOfflineConnected() {
        // Going offline is only logged; errors come from the delayed check or the load gate.
        PlayerLogger.log("NetworkController", "onOfflineEntered: ");
    }

    // Put all Runnables at bottom
    private static class ShowToastRunnable implements Runnable {

        /**
         * Static, so it holds no controller reference; it only shows a fixed string resource as a
         * toast.
         */
        @Override
        public void run() {
            ToastUtils.show(R.string.h8);
        }
    }

    /**
     * Inner class because it needs the controller's context and setErrorState; it raises an error
     * only if the device is still disconnected when it fires.
     */
    private class NetworkErrorChecker implements Runnable {

        @Override
        public void run() {
            if (!NetworkUtils.isConnected(getContext())) {
                setErrorState();
            }
        }
    }

    private enum NetworkState {
        None, Cellular, WiFi;

        public static NetworkState fromNetInfo(NetworkUtils.NetInfo info) {
            // Wi-Fi is tested first; a network that is neither Wi-Fi nor cellular maps to None and
            // is handled like a disconnect.
            return info.isWifi() ? WiFi :
                    info.isCellular() ? Cellular : None;
        }
    }
}
