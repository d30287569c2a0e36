/*
 * Plays a mid-roll video ad. It requests the ad through an AdView and turns the returned items
 * into either one joined URL or a list of per-item URLs. It plays them with an IPlayerBase on the
 * surface of an AdContainerView and reports progress and outcome to an AdController.AdCallback.
 * Control runs from loadMidAd to AdListener.onReceiveAd, then to startJointPlay or
 * startSinglePlay, then through player events handled by AdHandler on a worker HandlerThread, then
 * PLAYER_PREPARED, a 200 ms countdown and startAd, and finally completion, skip, error or closeAd;
 * the paths that end the ad call resetAd. The AdState field, the surface flags and countdownMs are
 * shared by the SDK callbacks, the surface listener, the worker handler and the public methods.
 * resetAd quits the worker thread and clears the handler, and loadMidAd only sends a request while
 * the handler exists, so an instance serves a single ad run.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdCountView;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.api.VideoViewFactory;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.download.AdDownloadManager;
import com.tencent.qqlive.mediaplayer.logic.ConfigSwitch;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerEventListener;
import com.tencent.qqlive.mediaplayer.player.PlayerFactory;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.ExecutorUtil;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.ViewUtils;
import com.tencent.qqlive.mediaplayer.view.AdContainerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK replies, closeAd and startSinglePlay all synchronize on this instance. A reply that arrives
 * while the ad is being closed therefore sees state DONE and returns without opening a player.
 */
public class VideoMidAdImpl implements AdController
{

    /**
     * States move forward: NONE, then CGIING in loadMidAd, CGIED in onReceiveAd, PREPARING when a
     * player is opened or reopened, PREPARED on the PLAYER_PREPARED message, PLAYING in startAd or
     * when a later single item starts directly, and DONE in closeAd or resetAd. onReceiveAd and
     * closeAd both treat DONE and NONE as an ad that has already ended.
     */
    public enum AdState
    {
        AD_STATE_NONE, // 未指定广告
        AD_STATE_CGIING, // 请求广告中
        AD_STATE_CGIED, // 请求广告回包
        AD_STATE_PREPARING, // 下发url，准备执行
        AD_STATE_PREPARED, // 播放器prepare完成
        AD_STATE_PLAYING, // 正在播放
        AD_STATE_DONE, // 播放结束
    }

    /**
     * Holds the application context from the constructor. Player creation, device checks and later
     * AdCountView instances use it, and release clears it.
     */
    private Context context;
    /**
     * Host view. videoView and, when enabled, the countdown overlay are added to it only if it is
     * a ViewGroup. resetAd clears it.
     */
    private AdContainerView parentView;
    /**
     * The view whose surface the players render into and to which startAd attaches the AdView.
     * resetAd removes it from its parent and nulls it on the main thread.
     */
    private AdContainerView videoView;
    /**
     * The current ad player. createPlayer makes a new one for the joined URL, for each item and
     * for each reopen, and the field is set to null whenever playback is stopped or released.
     */
    private IPlayerBase mediaPlayer;
    /**
     * Bound to workerThread. It receives player events, the 200 ms countdown ticks and the delayed
     * onAdPrepared posts. It is null after resetAd, and scheduleCountdown then does nothing.
     */
    private AdHandler handler;
    private HandlerThread workerThread = null;

    // 广告参数
    private int zcIndex;
    /**
     * The request parameters are kept so that resumeAfterSurfaceCreated can send the same
     * loadMidAd again when the surface was lost before a reply arrived.
     */
    private TVK_PlayerVideoInfo videoInfo;
    private String definition;
    private String requestId;
    private TVK_UserInfo userInfo;
    // 单个广告回包参数
    private List<AdPlayItem> adItems;
    /**
     * A single URL for all items when jointPlay holds. After a surface loss it is reopened at
     * lastPlayPosition.
     */
    private String jointPlayUrl;
    /**
     * Entries parsed from the play manager's startAdvPlay reply. resetAd stops playback of the
     * local URL of each entry.
     */
    private ArrayList<AdItemHelper.AdDownloadItem> downloadItems;
    /**
     * Index into adItems of the item playing in single-play mode. Completion and a partial forced
     * skip advance it, and the run ends when it equals adItems.size(). Position reporting also
     * sums the durations of the items before it.
     */
    private int currentIndex;
    /**
     * Id returned by the play manager's StartPlayByUrl for a streaming ad, used to build that ad's
     * MP4 play URL.
     */
    private int playerId = -1;
    /**
     * True while a reopen or repeated request still has to announce the ad. In single-play mode it
     * makes PLAYER_PREPARED run the full prepare path even after the first item, and
     * isWaitingForSurface reports it.
     */
    private boolean playPending = false;
    private boolean adStarted = false; // startAd被调用，则置true，显示广告view
    private long countdownMs = 0; // 倒计时时的剩余时间，毫秒级别
    private AdController.AdCallback adCallback;
    private boolean surfaceSuspended = false; // suspendAd时置true
    private boolean adReceived = false; // 是否广告已返回的标记
    private boolean openPlayerOnSurfaceCreated = false; // 播放器准备完成时surface未就绪，需在surface创建后继续
    /**
     * Read from the player only if the state is PLAYING when the surface is destroyed. It is
     * passed as the start offset when the player is reopened; in single-play mode it is the offset
     * within the current item.
     */
    private long lastPlayPosition; // 广告播放的进度
    private boolean surfaceDestroyed = false; // surface销毁
    /**
     * Starts true, and onReceiveAd sets it false unless every joint-play condition holds. It
     * chooses between the joined URL and per-item playback for opening, completion, forced skips
     * and position reporting.
     */
    private boolean jointPlay = true;
    private boolean needFetchUrl = false; // surface销毁时，是否需要再次去取url
    /**
     * Sum of all item durations from the last reply; for example, 15000 + 10000 gives 25000. It is
     * passed to onAdUrlsReady and onAdPrepared, and to setVideoDuration when the TV HLS switch is
     * on.
     */
    private long adDuration = 0;
    private AdState state = AdState.AD_STATE_NONE;
    private boolean skipOnError = false; // 广告请求返回101或200错误

    // 流媒体广告标记
    private boolean streamingAd = false;

    // 静音状态
    private boolean mute = false;
    /**
     * Last volume set by the SDK or the caller. createPlayer applies it, together with the mute
     * flag above, to each new player and skips the default of 1.
     */
    private float volume = 1;

    /**
     * Checked before every start path (startAd, resumeAd and the landing page closing), so an SDK
     * pause is not overridden by the host resuming.
     */
    private boolean pauseRequested = false; // 广告SDK请求暂停的标记

    AdDownloadManager.AdDownloadListener defaultCallback = new AdDownloadManager.AdDownloadListener() {
    };

    /**
     * Reacts to the video view's own surface. On destruction it tears down the player and keeps
     * the position; on creation it continues through resumeAfterSurfaceCreated.
     */
    private AdContainerView.SurfaceListener surfaceListener = new AdContainerView.SurfaceListener() {

        @Override
        public void onSurfaceSizeChanged(int w, int h, int gw, int gh) {
        }

        @Override
        public void onSurfaceDestroyed(Object surface) {

            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory");

            // Set first so that startJointPlay and startSinglePlay refuse to open a player, and
            // CountdownTask and reportPlayPosition halt, until the surface returns.
            surfaceDestroyed = true;

            // Before the reply there is no player to save. needFetchUrl makes the surface's return
            // repeat the whole request instead of reopening a URL.
            if (adReceived) {
                // 广告已经收到
                try {
                    if (adCountView != null && ConfigSwitch.adCountEnabled) {
                        adCountView.close();
                    }
                    // The position is taken only while playing. In any other state the earlier
                    // lastPlayPosition stays, and a reopen starts from it.
                    if (state == AdState.AD_STATE_PLAYING) {
                        lastPlayPosition = mediaPlayer.getCurrentPosition();
                    }
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                            "CloseAdVideoBySurfaceDestroy， mLastPlayPosition: " + lastPlayPosition);

                    if (mediaPlayer != null) {
                        // pauseAd only acts in PLAYING state. The player is stopped and dropped
                        // rather than released, and resumeAfterSurfaceCreated builds a new one.
                        pauseAd();
                        mediaPlayer.stop();
                        mediaPlayer = null;
                    }
                } catch (Exception ex) {
                    Logger.printException("MediaPlayerMgr", ex);
                }
            } else {
                needFetchUrl = true;
            }
        }

        @Override
        public void onSurfaceCreated(Object surface) {
            try {
                // Exceptions are swallowed so that a failed resume does not propagate into the
                // view's surface callback.
                resumeAfterSurfaceCreated();
            } catch (Exception ex) {

            }
        }

        @Override
        public void onSurfaceChanged(Object surface) {
        }
    };

    /**
     * Callbacks from the AdView for the request sent in loadMidAd: the reply and failures, landing
     * page and pause requests, skip and return buttons, and the play position the SDK asks for.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onReceiveAd(AdVideoItem[] items, int adsType) {
            // Holds the same monitor as closeAd and startSinglePlay, so a reply cannot interleave
            // with closing.
            synchronized (VideoMidAdImpl.this) {

                // Replies are dropped when the ad was closed or reset (DONE), was never loaded
                // (NONE), or the AdView was cleared by release.
                if (adView == null || state == AdState.AD_STATE_DONE || state == AdState.AD_STATE_NONE) {
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd state error, state: "
                            + state);
                    return;
                }

                // A null item array ends the run as finished with 0 played, not as an error.
                if (items == null) {
                    Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, array is null");
                    if (adView != null) {
                        adView.close();
                        adView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
                    }
                    resetAd();
                    if (adCallback != null) {
                        adCallback.onAdFinished(0);
                    }
                    return;
                }

                Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, type: " + adsType
                        + ", itmes: " + items.length + ", isWarner: " + adView.isWarnerVideo());

                adReceived = true;
                adDuration = 0;
                // cache stays true only if every item is cached. For example, cached, uncached,
                // cached gives false, and false is one of the conditions for the local download
                // proxy path below.
                boolean cache = true;
                List<String> urlList = new ArrayList<String>();
                for (int i = 0; i < items.length; i++) {
                    adDuration += items[i].getDuration();
                    // Only the first URL of each item goes into the list reported to the host.
                    urlList.add(items[i].getUrlList().get(0));
                    cache = cache & items[i].isCache();
                }

                // Streaming is set only for a reply with exactly one item. It rules out joint
                // play, and resetAd clears it.
                if (items.length == 1 && items[0].isStreaming()) {
                    streamingAd = true;
                }

                MediaPlayerConfig.AdConfig config = MediaPlayerConfig.findAdConfigByCid(videoInfo.getCid());
                String midPlayType = MediaPlayerConfig.AdConfig.mid_ad_player;

                // 仅自研播放器、高端机、允许拼接且非流媒体广告时才拼接播放
                if (!("self".equalsIgnoreCase(midPlayType) && ConfigSwitch.isHighEndDevice(context)
                        && MediaPlayerConfig.AdConfig.use_joint_play && !streamingAd)) {
                    jointPlay = false;
                }

                // The host learns the URLs and the total duration before any player is opened; the
                // last argument is always 0 here.
                if (adCallback != null) {
                    adCallback.onAdUrlsReady(urlList, adDuration, 0L);
                }

                // 准备下载
                state = AdState.AD_STATE_CGIED;
                // The proxy path needs an uncached item, downloads enabled for this cid, the proxy
                // in use with a play manager that has P2P, and the TV HLS switch off. Otherwise
                // the items play straight from their own URLs, joined or one by one.
                try {
                    if (cache == false && config.is_use_download && MediaPlayerConfig.PlayerConfig.use_proxy
                            && (FactoryManager.getPlayManager() != null)
                            && FactoryManager.getPlayManager().isExistP2P() && (!ConfigSwitch.tvHlsEnabled)) {
                        Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "use download local proxy ");

                        if (ConfigSwitch.tvHlsEnabled && streamingAd && FactoryManager.getPlayManager() != null) {
                            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "TV & HLS");

                            FactoryManager.getPlayManager().setCookie(userInfo.getLoginCookie());
                            FactoryManager.getPlayManager().pushEvent(6);
                            adItems = AdItemHelper.toAdPlayItems(items);

                            // 针对流媒体广告单独处理
                            playerId = FactoryManager.getPlayManager().StartPlayByUrl(0, 3, 2, "", "", 0, false,
                                    TencentVideo.getStaGuid(), 0, 0, adItems.get(0).getUrl());
                            String url = FactoryManager.getPlayManager().buildPlayURLMP4(playerId, false);
                            if (!TextUtils.isEmpty(url)) {
                                adItems.get(0).setUrl(url);
                            }
                            startSinglePlay();
                        } else {
                            if (FactoryManager.getPlayManager() != null) {
                                FactoryManager.getPlayManager().setCookie(userInfo.getLoginCookie());
                                FactoryManager.getPlayManager().pushEvent(6);
                                String iVideoUrls = AdItemHelper.joinAdvUrls(items);
                                // The play manager's reply decides the URLs. An empty reply keeps
                                // the items' own URLs; otherwise the parsed download entries are
                                // merged into the joined URL or into each play item.
                                String nRet = FactoryManager.getPlayManager().startAdvPlay(iVideoUrls);
                                if (jointPlay) {
                                    // 本地代理的广告拼接播放
                                    if (TextUtils.isEmpty(nRet)) {
                                        jointPlayUrl = AdItemHelper.joinPlayUrls(items);
                                        startJointPlay();
                                    } else {
                                        downloadItems = AdItemHelper.parseDownloadItems(nRet);
                                        jointPlayUrl = AdItemHelper.joinPlayUrlsWithDownloads(items, downloadItems);
                                        startJointPlay();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(nRet)) {
                                        adItems = AdItemHelper.toAdPlayItems(items);
                                        startSinglePlay();
                                    } else {
                                        downloadItems = AdItemHelper.parseDownloadItems(nRet);
                                        adItems = AdItemHelper.toAdPlayItemsWithDownloads(items, downloadItems);
                                        startSinglePlay();
                                    }
                                }
                            }
                        }
                    } else if (jointPlay) {
                        jointPlayUrl = AdItemHelper.joinPlayUrls(items);
                        startJointPlay();
                    } else {
                        adItems = AdItemHelper.toAdPlayItems(items);
                        startSinglePlay();
                    }
                } catch (Exception ex) {
                    // Any failure while building URLs or starting playback tells the SDK the play
                    // failed, sends error 999 with 0 played to the host, and resets.
                    Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, pack Exception");
                    // 构造播放URL出现异常，关闭广告
                    if (adView != null) {
                        adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                    }

                    if (adCallback != null) {
                        adCallback.onAdError(999, 0);
                    }
                    resetAd();
                }
            }
        }

        @Override
        public void onReceiveAdSelector(int index) {
        }

        @Override
        public void onVolumnChange(float volumn) {
            // SDK volume changes go through setVolume, so they also reach players created later.
            setVolume(volumn);
        }

        @Override
        public Object onCustomCommand(String key, Object value) {
            if (adCallback != null) {
                return adCallback.onCustomCommand(key, value);
            }

            return null;
        }

        @Override
        public int getDevice() {
            return DeviceUtils.getDeviceType();
        }

        @Override
        public void onFailed(ErrorCode error) {
            Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onFailed, errcode: " + error.getCode()
                    + " msg: " + error.getMsg());

            // The second callback argument is true only for code 200. resetAd runs first, so the
            // instance is already DONE when the host hears of the failure.
            if (error.getCode() == 101 || error.getCode() == 200) {
                skipOnError = true;
            }
            resetAd();
            if (adCallback != null) {
                adCallback.onAdFailed(error.getCode(), error.getCode() == 200 ? true : false);
            }
        }

        @Override
        public void onFullScreenClicked() {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onFullScreenClicked");
            if (adCallback != null) {
                adCallback.onFullScreenClicked();
            }
        }

        @Override
        public void onGetTickerInfoList(List<AdTickerInfo> ivbInfoList) {
        }

        @Override
        public void onIvbDestoryed() {

        }

        @Override
        public void onLandingViewClosed() {
            // Without a player the method returns before the host is told that the landing page
            // closed. With a player, playback resumes only if the SDK has not asked for a pause.
            if (mediaPlayer == null) {
                Logger.print("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr",
                        "onLandingViewClosed, mediaPlayer is null");
                return;
            }

            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewClosed, mIsRequestPause: "
                    + pauseRequested);

            // 投放落地页关闭后进行播放，除非广告SDK请求过暂停
            try {
                if (!pauseRequested) {
                    mediaPlayer.start();
                }
            } catch (Exception ex) {
                Logger.printException("MediaPlayerMgr", ex);
            }

            if (adCallback != null) {
                adCallback.onLandingClosed();
            }
        }

        @Override
        public void onLandingViewPresented() {

        }

        @Override
        public void onLandingViewWillPresent() {
            // The host is told first, even when there is no player; playback then pauses so the ad
            // does not run behind the landing page.
            if (adCallback != null) {
                adCallback.onLandingPresenting();
            }

            if (mediaPlayer == null) {
                Logger.print("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr",
                        "onLandingViewWillPresent, mediaPlayer is null");
                return;
            }

            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewWillPresent,");
            // 落地页弹出前停止播放
            try {
                mediaPlayer.pause();
            } catch (Exception ex) {
                Logger.printException("MediaPlayerMgr", ex);
            }
        }

        @Override
        public void onPauseApplied() {
            Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onPauseAdApplied ");

            // The flag outlives this call: startAd, resumeAd and onLandingViewClosed all leave the
            // player paused until onResumeApplied clears it.
            pauseRequested = true;

            if (mediaPlayer != null) {
                try {
                    mediaPlayer.pause();
                } catch (Exception ex) {
                    Logger.printException("MediaPlayerMgr", ex);
                }
            }
        }

        @Override
        public void onResumeApplied() {
            Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onResumeAdApplied ");

            // Clears the SDK pause and restarts the player right away, without checking the state
            // or a landing page.
            pauseRequested = false;

            if (mediaPlayer != null) {
                try {

                    mediaPlayer.start();
                } catch (Exception ex) {
                    Logger.printException("MediaPlayerMgr", ex);
                }
            }
        }

        @Override
        public void onReturnClicked() {

            // In landscape the return key only asks the host to leave full screen. Otherwise the
            // host is told to exit the ad with the played duration, which stays 0 if the AdView
            // throws; the finally block makes sure the callback still runs.
            if (context != null && context.getResources() != null
                    && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                        "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");

                // 横屏退出全屏
                if (adCallback != null) {
                    adCallback.onExitFullScreen();
                }
            } else {
                Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked, return");
                int playedDuration = 0;
                try {
                    playedDuration = adView.getAdPlayedDuration();
                } catch (Exception ex) {
                    Logger.printException("MediaPlayerMgr", ex);
                } finally {
                    if (adCallback != null) {
                        adCallback.onExitAd(playedDuration);
                    }
                }
            }
        }

        @Override
        public void onSkipAdClicked() {
            // 广告可跳过
            if (adView == null) {
                Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onSkipAdClicked adview is null");
                return;
            }

            // Skipping needs the ad config for the cid; with no config the click is ignored.
            MediaPlayerConfig.AdConfig config = MediaPlayerConfig.findAdConfigByCid(videoInfo.getCid());
            if (config == null) {
                Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
                return;
            }

            int videoDuration = adView.getVideoDuration();
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, videoDuration: "
                    + videoDuration + " isWarnerVideo: " + adView.isWarnerVideo() + "minvideosize_skip: "
                    + config.min_videosize_for_can_skip_video);

            // The played duration is read before the player is stopped, so the host gets the value
            // reached at the click.
            int playedDuration = adView.getAdPlayedDuration();

            // The threshold decides whether the ad can be skipped. With a threshold of 30, a video
            // duration of 20 is skipped, while 45 is not skipped and the host only gets
            // onAdSkipped with false.
            if (videoDuration < config.min_videosize_for_can_skip_video) {
                // When isWarnerVideo is true and the config's isSpecielDealForSkipWarner flag is
                // set, the click is reported as not skipped and playback continues.
                if (adView != null && adView.isWarnerVideo() && config.isSpecielDealForSkipWarner) {
                    if (adCallback != null) {
                        adCallback.onAdSkipped(playedDuration, false, adView.isWarnerVideo());
                    }
                    return;
                }

                // The SDK is told before teardown. resetAd and the skipped callback sit in
                // finally, so they run even if stop throws.
                adView.informAdSkipped(AdView.SkipCause.USER_SKIP);

                try {
                    mediaPlayer.pause();
                } catch (Exception ex) {

                }

                try {
                    mediaPlayer.stop();
                    mediaPlayer = null;
                } catch (Exception ex) {
                    Logger.printException("MediaPlayerMgr", ex);
                } finally {
                    resetAd();
                    if (adCallback != null) {
                        adCallback.onAdSkipped(playedDuration, true, adView.isWarnerVideo());
                    }
                }

                return;

            } else {
                if (adCallback != null) {
                    adCallback.onAdSkipped(playedDuration, false, adView.isWarnerVideo());
                }
                return;
            }
        }

        @Override
        public void onWarnerTipClick() {
            // 华纳片源角标点击
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");
            if (adCallback != null) {
                adCallback.onWarnerTipClicked();
            }
        }

        @Override
        public int reportPlayPosition() {
            // Once DONE, or while the surface is destroyed, the SDK gets 0 whatever the player
            // holds.
            if (state == AdState.AD_STATE_DONE || surfaceDestroyed) {
                // 回收后不报点
                return 0;
            }

            // 获取播放进度
            int currentPositionMs = 0;
            if (jointPlay) {
                currentPositionMs = (mediaPlayer != null) ? (int) mediaPlayer.getCurrentPosition() : 0;
            } else {
                // 已经播完的广告时长累加
                for (int i = 0; i < currentIndex; i++) {
                    currentPositionMs += adItems.get(i).getDuration();
                }

                // 当前正在播放的广告
                if (mediaPlayer != null && state == AdState.AD_STATE_PLAYING) {
                    currentPositionMs += (int) mediaPlayer.getCurrentPosition();
                }
            }

            return currentPositionMs;
        }

        @Override
        public void onForceSkipAd(boolean skipAll) {
            // 广告强行跳过
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onForceSkipAd: skipAll: " + skipAll);
            // A full skip stops the player and ends the run with 0 played. Otherwise joint play
            // asks the player to skip inside the joined stream, and single play moves to the next
            // item, ending the run when the index reaches the item count, as PLAYER_COMPLETE does.
            if (skipAll) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer = null;
                } catch (Exception ex) {
                    Logger.printException("MediaPlayerMgr", ex);
                }

                if (adView != null) {
                    adView.close();
                    adView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
                }
                resetAd();

                if (adCallback != null) {
                    adCallback.onAdFinished(0);
                }
            } else {
                if (jointPlay) {
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.skipAd();

                        } catch (Exception ex) {
                            Logger.printException("MediaPlayerMgr", ex);
                        }
                    }
                } else {
                    currentIndex++;
                    if (currentIndex == adItems.size()) {
                        int playedDuration = 0;
                        if (adView != null) {
                            playedDuration = adView.getAdPlayedDuration();
                            adView.informAdFinished();
                        }
                        resetAd();

                        if (adCallback != null) {
                            adCallback.onAdFinished(playedDuration);
                        }
                    } else {
                        startSinglePlay();
                    }
                }
            }
        }

        @Override
        public void onSeekAd(int position) {

        }

    };

    /**
     * A single shared Runnable, so scheduleCountdown can remove the pending tick before posting a
     * new one.
     */
    private Runnable countdownTask = new CountdownTask();

    private IPlayerBase.PlayerCallback playerListener = new PlayerEventListener() {

        @Override
        public void onEvent(int msg, int arg1, int arg2, Object obj) {
            // Player events go to ViewUtils.dispatchEvent together with the worker handler;
            // AdHandler below switches on these msg codes.
            ViewUtils.dispatchEvent(handler, msg, arg1, arg2, obj);
        }

        @Override
        public void onCaptureSucceeded(int id, long timeMs, int width, int height, Bitmap bitmap, int times) {
            // Frame captures are only logged and passed on to the host.
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onCaptureSucceed , id: " + id
                    + ", width: " + width + " height: " + height + ", times: " + times);

            if (adCallback != null) {
                adCallback.onCaptureSucceeded(id, timeMs, width, height, bitmap, times);
            }
        }

        @Override
        public void onCaptureFailed(int id, int errCode) {
            Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onCaptureFailed , id: " + id + ", errCode: "
                    + errCode);

            if (adCallback != null) {
                adCallback.onCaptureFailed(id, errCode);
            }
        }
    };

    /**
     * The ad SDK view. It sends the request, is attached over videoView in startAd, and is told
     * when the ad is prepared, finished or skipped. It is created in the constructor, and again in
     * loadMidAd if release cleared it.
     */
    private AdView adView;
    /**
     * Countdown overlay, used only while ConfigSwitch.adCountEnabled is on; otherwise countdown
     * values go to the host's onCountdown.
     */
    private AdCountView adCountView;

    /**
     * Runs player events on workerThread, the same thread as the delayed countdown and prepared
     * posts, so these work on the shared fields one at a time.
     */
    @SuppressLint("HandlerLeak")
    private class AdHandler extends Handler {
        public AdHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int playedDuration = 0;
            switch (msg.what) {
                // Completion. Joint play ends the run at once. Single play counts the item as
                // done: with 3 items the index goes to 1, 2 and then 3, which equals the size and
                // ends the run, while lower values open the next item. The played duration is read
                // before informAdFinished, and resetAd runs before releasePlayer.
                case 0:
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_COMPLETE arrives: "
                            + msg.what);
                    if (jointPlay) {
                        if (adView != null) {
                            playedDuration = adView.getAdPlayedDuration();
                            adView.informAdFinished();
                        }
                        resetAd();
                        releasePlayer();

                        if (adCallback != null) {
                            adCallback.onAdFinished(playedDuration);
                        }
                    } else {
                        currentIndex++;
                        if (currentIndex == adItems.size()) {

                            if (adView != null) {
                                playedDuration = adView.getAdPlayedDuration();
                                adView.informAdFinished();
                            }
                            resetAd();
                            releasePlayer();

                            if (adCallback != null) {
                                adCallback.onAdFinished(playedDuration);
                            }
                        } else {
                            startSinglePlay();
                        }
                    }
                    break;
                case 1:
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SEEK_COMPLETED arrives: "
                            + msg.what);
                    break;
                case 2:
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_PREPARED arrives: "
                            + msg.what);

                    // Without an AdView the prepare is ignored and the player is left as it is.
                    if (adView == null) {
                        Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr",
                                "Ad PLAYER_PREPARED  adView is NULL");
                        return;
                    }

                    try {
                        if (jointPlay) {
                            // 拼接播放只会存在一次
                            adView.informAdPrepared();
                            // A positive countdown is shown before the ad starts. The shown value
                            // is clamped to at least 1000: 800 remaining displays as 1000, and
                            // 4000 displays as 4000. The overlay is used when enabled; otherwise
                            // the host gets onCountdown.
                            if (countdownMs > 0) {
                                playPending = false;
                                if (adCountView != null && ConfigSwitch.adCountEnabled) {
                                    adCountView.setCountDown(countdownMs < 1000 ? 1000 : (int) countdownMs);
                                    if (parentView instanceof ViewGroup) {
                                        adCountView.attachTo((ViewGroup) parentView);
                                    }
                                } else if (adCallback != null) {
                                    adCallback.onCountdown(countdownMs < 1000 ? 1000 : (int) countdownMs);
                                }
                            }

                            // State becomes PREPARED even without a callback. startAd needs this
                            // state to attach the AdView and start the player.
                            state = AdState.AD_STATE_PREPARED;
                            if (adCallback != null) {
                                // Without a surface, onAdPrepared and the countdown are deferred
                                // to resumeAfterSurfaceCreated, which checks
                                // openPlayerOnSurfaceCreated.
                                if (videoView != null && (!videoView.isSurfaceReady())) {
                                    // surface 没有准备好，surface创建后再继续
                                    Logger.print("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr",
                                            "Ad PLAYER_PREPARED, surface not ready: ");
                                    openPlayerOnSurfaceCreated = true;
                                } else {
                                    playPending = false;

                                    adCallback.onAdPrepared(countdownMs, adDuration);
                                    // With no countdown the host gets onAdStart right after
                                    // onAdPrepared. With a countdown, the first tick runs 200 ms
                                    // later on the worker thread, and onAdStart comes when the
                                    // countdown reaches 0.
                                    if (countdownMs <= 0) {
                                        if (adCountView != null && ConfigSwitch.adCountEnabled) {
                                            adCountView.close();
                                        }
                                        if (adCallback != null) {
                                            adCallback.onAdStart();
                                        }
                                    } else {
                                        scheduleCountdown();
                                    }
                                }
                            }
                        } else {
                            // 单次播放的情况，需要区分是跟随播放状态，还是第一次播放
                            if (currentIndex == 0 || playPending) {
                                // 第一次播放或者处于playPending
                                adView.informAdPrepared();
                                // Same countdown setup as the joint branch. In single play it runs
                                // only for the first item or after a reopen, so later items do not
                                // restart the countdown.
                                if (countdownMs > 0) {
                                    playPending = false;
                                    if (adCountView != null && ConfigSwitch.adCountEnabled) {
                                        adCountView.setCountDown(countdownMs < 1000 ? 1000 : (int) countdownMs);
                                        if (parentView instanceof ViewGroup) {
                                            adCountView.attachTo((ViewGroup) parentView);
                                        }
                                    } else if (adCallback != null) {
                                        adCallback.onCountdown(countdownMs < 1000 ? 1000 : (int) countdownMs);
                                    }
                                }

                                state = AdState.AD_STATE_PREPARED;
                                if (adCallback != null) {
                                    if (videoView != null && (!videoView.isSurfaceReady())) {
                                        // surface 没有准备好，surface创建后再继续
                                        Logger.print("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr",
                                                "Ad PLAYER_PREPARED, surface not ready: ");
                                        openPlayerOnSurfaceCreated = true;
                                    } else {
                                        playPending = false;
                                        adCallback.onAdPrepared(countdownMs, adDuration);
                                        if (countdownMs <= 0) {
                                            if (adCountView != null && ConfigSwitch.adCountEnabled) {
                                                adCountView.close();
                                            }
                                            if (adCallback != null) {
                                                adCallback.onAdStart();
                                            }
                                        } else {
                                            scheduleCountdown();
                                        }
                                    }
                                }
                            } else {
                                // 非第一次切换广告时直接播放
                                if (mediaPlayer != null) {
                                    try {
                                        // Later items start at once and move to PLAYING, bypassing
                                        // onAdPrepared and startAd. A failed start ends the run
                                        // with error 2012 and the played duration.
                                        mediaPlayer.start();
                                        state = AdState.AD_STATE_PLAYING;
                                    } catch (Exception ex) {
                                        Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr",
                                                "Ad start exception! " + ex.toString());

                                        if (adView != null) {
                                            playedDuration = adView.getAdPlayedDuration();
                                            adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                                        }
                                        resetAd();

                                        if (adCallback != null) {
                                            adCallback.onAdError(2012, playedDuration);
                                        }
                                    }
                                }
                                return;
                            }
                        }

                    } catch (Exception ex) {
                        // An exception anywhere in prepare handling is only logged, and the state
                        // reached so far is kept.
                        Logger.printException("MediaPlayerMgr", ex);
                    }
                    break;
                case 3:
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SIZE_CHANGE arrives: "
                            + msg.what);
                    break;
                case 4:
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                            "Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
                    break;
                case 26:
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                            "Ad PLAYER_INFO_NOMORE_DATA arrive, ");
                    break;
                case 20:
                case 21:
                case 22:
                case 23:
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad Info arrives: " + msg.what);
                    break;
                // Every one of these codes ends the run. The SDK is told the play was stuck or
                // failed, resetAd runs, and the host gets onAdError with the player's own error
                // code. The player is released only afterwards, because getErrorCode is read from
                // it first.
                case 1000:
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                case 1007:
                case 1008:
                case 1009:
                case 1010:
                case 1011:
                case 1012:
                case 1013:
                case 1014:
                case 1016:
                case 2000:
                case 2001:
                case 2005:
                case 2006:
                case 2007:
                case 2011:
                case 2012:
                case 2013:
                case 2041:
                case 2042:
                    Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what);
                    int playerErrPos = 0;

                    // Without an AdView the played duration is 0 and the SDK is not informed.
                    if (adView == null) {
                        Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what
                                + ", adView is null");
                        resetAd();
                        if (adCallback != null) {
                            playerErrPos = (mediaPlayer != null) ? mediaPlayer.getErrorCode() : 0;
                            adCallback.onAdError(playerErrPos, 0);
                        }
                        releasePlayer();
                        break;
                    }

                    playedDuration = adView.getAdPlayedDuration();

                    try {
                        // These six codes are reported to the SDK as stuck playback; every other
                        // code in this group is reported as a failed play.
                        if ((2042 == msg.what)
                                || (2041 == msg.what)
                                || (1011 == msg.what)
                                || (1010 == msg.what)
                                || (1009 == msg.what)
                                || (1016 == msg.what))
                        {
                            adView.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
                        } else {
                            adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                        }
                    } catch (Exception ex) {
                    }

                    resetAd();

                    if (adCallback != null) {
                        playerErrPos = (mediaPlayer != null) ? mediaPlayer.getErrorCode() : 0;
                        try {
                            adCallback.onAdError(playerErrPos, playedDuration);
                        } catch (Exception ex) {

                        }
                    }
                    releasePlayer();
                    break;
                default:
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad other msg arrives: " + msg.what);
                    break;
            }

        }
    }

    /**
     * Builds the video view, the worker thread and the AdView up front; nothing is requested until
     * loadMidAd.
     */
    public VideoMidAdImpl(Context context, AdContainerView parent) {
        super();
        // The application context is stored. The AdView gets a view context below, found through
        // videoView.
        this.context = context.getApplicationContext();
        parentView = parent;

        // 创建播放view
        if (Build.VERSION.SDK_INT < 14) {
            // Below API 14 the plain factory view is used, otherwise the scrolling variant;
            // surfaceListener is registered on whichever is made.
            videoView = VideoViewFactory.getInstance().createVideoView(this.context, false,
                    true);
        } else {
            videoView = VideoViewFactory.getInstance()
                    .createVideoView_Scroll(this.context);
        }
        videoView.addSurfaceListener(surfaceListener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        if ((this.parentView) instanceof ViewGroup) {
            ((ViewGroup) this.parentView).addView((View) videoView, lp);
        }

        // 启动handler消息处理线程
        try {
            // If the worker thread cannot start, the constructor returns with handler and adView
            // null. loadMidAd then sends nothing, because it needs the handler.
            workerThread = new HandlerThread("TVK_VideoMidAdImpl");
            workerThread.start();
        } catch (Throwable ex) {
            return;
        }
        handler = new AdHandler(workerThread.getLooper());
        // 初始化广告view
        Context appContext = null;
        // The AdView prefers the context found on videoView and falls back to the application
        // context.
        if (videoView != null) {
            appContext = ViewUtils.findContext((View) videoView);
        }
        if (appContext == null) {
            appContext = TencentVideo.getApplicationContext();
        }
        adView = new AdView(appContext);
        adView.setAdListener(adListener);

        // 初始化倒计时控件
        if (ConfigSwitch.adCountEnabled) {
            // Here context is the constructor parameter, which shadows the field, so the first
            // countdown view gets the caller's context. Views made after a surface loss get the
            // stored application context.
            adCountView = new AdCountView(context);
        }
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
        // The stored user is read by the next loadMidAd and by onReceiveAd, which passes its login
        // cookie to the play manager.
        this.userInfo = userInfo;
        Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "updateUserInfo, uin: " + userInfo.getUin()
                + ", vip: " + userInfo.isVip());
    }

    /**
     * 启动中间广告
     */
    @Override
    public void loadMidAd(int zcindex, TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo) {
        // The surface and reply flags are cleared first, so a repeated request starts fresh;
        // currentIndex and jointPlay keep their values.
        this.zcIndex = zcindex;
        this.videoInfo = videoInfo;
        this.definition = definition;
        this.userInfo = userInfo;
        openPlayerOnSurfaceCreated = false;
        surfaceDestroyed = false;
        adReceived = false;
        needFetchUrl = false;
        playPending = false;

        // A request goes out only with a live handler and video info; otherwise the call just
        // stores its arguments.
        if (handler != null && videoInfo != null) {
            String vid = videoInfo.getVid();
            String cid = videoInfo.getCid();
            // A cid equal to the vid is sent as empty, while the ad config is still looked up with
            // the original cid.
            if (vid != null && vid.equals(cid)) {
                cid = "";
            }
            MediaPlayerConfig.AdConfig config = MediaPlayerConfig.findAdConfigByCid(videoInfo.getCid());
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "loadMidAd, vid: " + vid + " cid: " + cid
                    + ", index:" + zcindex + ", uin: " + this.userInfo.getUin() + ", isVip: " + this.userInfo.isVip()
                    + ", def: " + definition);

            // State moves to CGIING before the request, so onReceiveAd accepts the reply. The
            // countdown below is the config value times 1000; for example, 5 gives 5000, which
            // CountdownTask consumes in 25 ticks of 200 ms.
            state = AdState.AD_STATE_CGIING;
            AdItemHelper.prepareVideoInfo(videoInfo);
            // 配置倒计时
            countdownMs = config.play_mid_ad_countdown_time * 1000;

            // 打开广告请求
            AdRequest request = new AdRequest(vid, cid, 4);
            request.setZCIndex(this.zcIndex);
            request.setUin(this.userInfo.getUin());

            // With an access token, the login cookie is a semicolon-separated list of openid,
            // access_token, oauth_consumer_key and pf, followed by the plain login cookie if there
            // is one. Without a token, only the plain cookie is sent.
            if (!TextUtils.isEmpty(this.userInfo.getAccessToken())) {
                StringBuilder cookieAll = new StringBuilder();
                cookieAll.append("openid=").append(this.userInfo.getOpenId()).append(";access_token=")
                        .append(this.userInfo.getAccessToken()).append(";oauth_consumer_key=")
                        .append(this.userInfo.getOauthConsumerKey())
                        .append(";pf=").append(this.userInfo.getPf());

                if (!TextUtils.isEmpty(this.userInfo.getLoginCookie())) {
                    cookieAll.append(";").append(this.userInfo.getLoginCookie());
                }
                request.setLoginCookie(cookieAll.toString());
            } else {
                request.setLoginCookie(this.userInfo.getLoginCookie());
            }

            request.setFmt(definition);
            request.setMid(AdItemHelper.getMid(context));
            request.setSdtfrom(ConfigSwitch.getSdtFrom());
            request.setPlatform(ConfigSwitch.getPlatform());
            request.setGuid(TencentVideo.getStaGuid());

            Map<String, String> requestMap = videoInfo.getAdRequestParamMap();
            // Extra global parameters are merged into the request map only when both a tag and a
            // parameter map are set and CDN use is enabled; a map is created if videoInfo gave
            // none.
            if (!TextUtils.isEmpty(TencentVideo.adExtraTag) && TencentVideo.adExtraParams != null
                    && DeviceUtils.isCdnEnabled(context)) {
                if (requestMap == null) {
                    requestMap = new HashMap<String, String>();
                }
                requestMap.putAll(TencentVideo.adExtraParams);
            }

            request.setRequestInfoMap(requestMap);
            request.setAppInfoMap(videoInfo.getAdAppInfoMap());
            request.setReportInfoMap(videoInfo.getAdReportInfoMap());

            // The play mode is NORMAL only when ads and mid ads are both on for the cid, otherwise
            // CONTROL. Play type 1 is marked live. Types 3 and 4 are always sent as cached, with
            // the recorded duration when the proxy is available. Other types are cached only when
            // the play manager has an offline record for this vid and definition.
            if (config.use_ad && (config.mid_ad_on)) {
                request.setPlayMode("NORMAL");
                if (1 == videoInfo.getPlayType()) {
                    // 直播类型
                    request.setLive(1);
                } else if ((3 == videoInfo.getPlayType()) || (4 == videoInfo.getPlayType())) {
                    request.setCache(true);
                    if (MediaPlayerConfig.PlayerConfig.use_proxy && FactoryManager.getPlayManager() != null) {
                        request.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                    }
                } else {
                    if (MediaPlayerConfig.PlayerConfig.use_proxy && FactoryManager.getPlayManager() != null
                            && FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), definition)) {
                        request.setCache(true);
                        request.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                    }
                }
            } else {
                request.setPlayMode("CONTROL");
            }

            // The user level is 0 when there is neither a token nor a cookie. VIP status is only
            // consulted for a logged-in user, so a VIP flag without a login still gives 0.
            if (TextUtils.isEmpty(this.userInfo.getAccessToken()) && TextUtils.isEmpty(this.userInfo.getLoginCookie())) {
                request.setPu(0);// 未登录
            } else if (this.userInfo.isVip()) {
                request.setPu(2);// vip
            } else {
                request.setPu(1);// 登录
            }

            // 初始化广告view
            if (adView == null) {
                // The AdView is rebuilt here when release cleared it, choosing the context the
                // same way the constructor does.
                Context appContext = null;
                if (videoView != null) {
                    appContext = ViewUtils.findContext((View) videoView);
                }
                if (appContext == null) {
                    appContext = TencentVideo.getApplicationContext();
                }
                adView = new AdView(appContext);
                adView.setAdListener(adListener);
            }

            adView.setAdListener(adListener);
            adView.loadAd(request);
            requestId = request.getRequestId();
        }
    }

    /**
     * 设置回调
     */
    @Override
    public void setCallback(AdController.AdCallback callback) {
        // Each call replaces the callback. release clears it, and every host notification is
        // skipped after that.
        adCallback = callback;
    }

    /**
     * 设置surface
     */
    @Override
    public void setDisplay(Object surface) {
        // Only the current player gets this surface. A player made later is bound to videoView by
        // createPlayer instead.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surface);
        }
    }

    /**
     * 开始广告播放
     */
    @Override
    public void startAd() {

        Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "startAd, mIsRequestPause: " + pauseRequested);
        // Only a PREPARED ad is started. In any other state the call acts as resumeAd, which
        // itself only starts a PLAYING player.
        if (state == AdState.AD_STATE_PREPARED) {
            if (adView == null || mediaPlayer == null) {
                Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr",
                        "startAd, mAdView or mMediaPlayer is null");
                return;
            }
            // While a landing page is shown, the start is refused and the state stays PREPARED, so
            // a later startAd tries again.
            if (adView.hasLandingView()) {
                Logger.print("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, have midPage, return");
                return;
            }
            state = AdState.AD_STATE_PLAYING;
            adStarted = true;
            if (adView != null) {
                if (videoView != null && (videoView instanceof ViewGroup)) {
                    // The AdView is attached on the main thread. Off that thread the attach is
                    // posted, so it may happen after the player below starts.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // 当前线程非主线程，要切换
                        ExecutorUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adView.attachTo((ViewGroup) videoView);
                                    ((ViewGroup) videoView).setBackgroundColor(Color.BLACK);
                                } catch (Exception ex) {

                                }
                            }
                        });

                    } else {
                        adView.attachTo((ViewGroup) videoView);
                        ((ViewGroup) videoView).setBackgroundColor(Color.BLACK);
                    }
                } else {
                    Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "Dispview is error");
                }
            }

            if (mediaPlayer != null) {
                try {
                    // An SDK pause request wins: the state becomes PLAYING and the view is
                    // attached, but the player stays paused until onResumeApplied.
                    if (!pauseRequested) {
                        mediaPlayer.start();
                    }
                } catch (Exception ex) {
                    Logger.printException("MediaPlayerMgr", ex);
                }
            }
        } else {
            resumeAd();
        }
    }

    /**
     * 暂停广告播放
     */
    @Override
    public void pauseAd() {
        Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "pauseAd");
        // Pausing is ignored unless the ad is PLAYING with a player, so a PREPARED ad waiting for
        // startAd is left alone.
        if (state != AdState.AD_STATE_PLAYING || mediaPlayer == null) {
            Logger.print("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr",
                    "pauseAd, state error or mediaPlayer is null");
            return;
        }

        try {
            mediaPlayer.pause();
        } catch (Exception ex) {
            Logger.printException("MediaPlayerMgr", ex);
        }
    }

    /**
     * 恢复广告播放
     */
    private void resumeAd() {
        // Resuming needs PLAYING state, a player, an AdView and no landing page, and an SDK pause
        // request still blocks the start.
        if (state != AdState.AD_STATE_PLAYING || mediaPlayer == null) {
            Logger.print("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr",
                    "resumeAd, state error or mediaPlayer is null, state: " + state);
            return;
        }

        Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                "resumeAd, mIsRequestPause:" + pauseRequested);

        if (adView == null || adView.hasLandingView()) {
            Logger.print("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, have midPage, return");
            return;
        }
        try {
            if (!pauseRequested) {
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            Logger.printException("MediaPlayerMgr", ex);
        }
    }

    /**
     * 释放广告资源
     */
    @Override
    public void release() {
        // With the listener detached, SDK callbacks no longer reach this instance. Quitting the
        // worker thread drops pending player events and countdown ticks.
        if (adView != null) {
            adView.setAdListener(null);
            adView = null;
        }

        adDuration = 0;
        adCallback = null;

        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
        context = null;
    }

    /**
     * 暂停广告播放器并停止倒计时
     */
    @Override
    public void suspendAd() {
        Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy");
        try {
            // Only pauses the player and sets the flag. CountdownTask sees the flag on its next
            // tick and stops rescheduling; resumeAfterSuspend or onSurfaceCreated restarts it.
            surfaceSuspended = true;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Exception ex) {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy， "
                    + "pause exception:" + ex.toString());
        }
    }

    /**
     * 关闭广告
     */
    @Override
    public void closeAd() {
        synchronized (VideoMidAdImpl.this) {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseVideo");
            // An ad that is already DONE, or was never loaded, only gets resetAd again.
            if (state == AdState.AD_STATE_DONE || state == AdState.AD_STATE_NONE) {
                resetAd();
                return;
            }

            // DONE is set before anything else, so a reply handled after this monitor is released
            // is dropped, and startJointPlay and startSinglePlay refuse to open a player.
            state = AdState.AD_STATE_DONE;
            if (adView != null) {
                adView.informAdSkipped(AdView.SkipCause.USER_RETURN);
            }

            if (adCountView != null && ConfigSwitch.adCountEnabled) {
                adCountView.close();
            }

            if (mediaPlayer == null) {
                Logger.print("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
                resetAd();
                return;
            }

            try {
                mediaPlayer.stop();
                mediaPlayer = null;
            } catch (Exception ex) {
                Logger.printException("MediaPlayerMgr", ex);
                resetAd();
            }
            resetAd();
        }
    }

    /**
     * 在surfaceCreated时调用
     */
    @Override
    public void onSurfaceCreated() {
        // This host-called entry point clears the suspend flag. It does nothing without a player
        // or while the view's own surface is destroyed; resumeAfterSurfaceCreated handles that
        // case.
        surfaceSuspended = false;
        if (mediaPlayer == null || surfaceDestroyed) {
            return;
        }

        // A finished countdown means the ad was already showing, so after 200 ms the host gets
        // onAdPrepared with 0 followed by onAdStart. Otherwise the remaining time is announced
        // again after 200 ms and the ticks resume.
        if (isCountdownFinished()) {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                    "OnSurfaceCreate, start mediaplayer directly");
            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // playPending stays true only when no callback is set.
                        playPending = true;
                        if (adCallback != null) {
                            playPending = false;
                            adCallback.onAdPrepared(0, adDuration);
                            adCallback.onAdStart();
                        }
                    }
                }, 200);
            } catch (Exception ex) {
                Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, start exception");
            }
        } else {
            // 倒计时未结束，继续倒计时
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adCallback != null) {
                        playPending = false;
                        adCallback.onAdPrepared(countdownMs, adDuration);
                    }
                }
            }, 200);
            scheduleCountdown();
        }
    }

    /**
     * Handles three cases. A prepare that arrived without a surface is completed now; a surface
     * destroyed mid-run is recovered by sending the request again or reopening the player;
     * otherwise nothing happens. openPlayerOnSurfaceCreated is cleared on use so it acts once.
     */
    private void resumeAfterSurfaceCreated() {
        int playedDuration = 0;
        if (openPlayerOnSurfaceCreated) {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                    "dealOnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
            openPlayerOnSurfaceCreated = false;
            // 启动倒计时
            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adCallback != null) {
                            adCallback.onAdPrepared(countdownMs, adDuration);
                        }
                    }
                }, 200);
            } catch (Exception ex) {
                Logger.printException("MediaPlayerMgr", ex);
            }
            // The delayed onAdPrepared and the restarted ticks both run on the worker thread, with
            // onAdPrepared 200 ms after this call.
            scheduleCountdown();
        } else if (surfaceDestroyed) {
            surfaceDestroyed = false;
            if (ConfigSwitch.adCountEnabled) {
                // A fresh countdown view is made, because onSurfaceDestroyed closed the old one
                // once an ad had been received.
                adCountView = new AdCountView(context);
            }
            if (needFetchUrl) {
                Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                        "dealOnSurfaceCreate, ContinuePlay, need get url");
                // Before a reply arrived, the same request is sent again with the stored
                // parameters, and playPending makes the next prepare run the full path.
                loadMidAd(zcIndex, videoInfo, definition, userInfo);
                playPending = true;
            } else {
                Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                        "dealOnSurfaceCreate, ContinuePlay, need continue play, startPosition: " + lastPlayPosition);

                playPending = true;
                // After a reply, a new player reopens the joined URL or the current item at
                // lastPlayPosition. The state goes back to PREPARING, and the next PLAYER_PREPARED
                // announces the ad again.
                state = AdState.AD_STATE_PREPARING;
                // 创建播放器，从上次的进度继续播放
                try {
                    createPlayer();
                    if (jointPlay) {
                        mediaPlayer.openPlayer(jointPlayUrl, null, lastPlayPosition, 0L);
                    } else {
                        mediaPlayer.openPlayer(adItems.get(currentIndex).getUrl(), null, lastPlayPosition, 0L);
                    }
                } catch (Exception ex) {
                    Logger.printException("MediaPlayerMgr", ex);
                    Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                            "dealOnSurfaceCreate, ContinuePlay, exception happed " + ex.toString());
                    if (adView != null) {
                        playedDuration = adView.getAdPlayedDuration();
                        adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                    }
                    resetAd();
                    if (adCallback != null) {
                        adCallback.onAdError(2012, playedDuration);
                    }
                }
            }
        } else {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                    "dealOnSurfaceCreate, ContinuePlay, do nothing");
        }
    }

    @Override
    public boolean isWaitingForSurface() {
        // True while a reopen or repeated request awaits its prepare, or while the surface is
        // gone.
        return playPending || surfaceDestroyed;
    }

    @Override
    public boolean isPlayerActive() {
        return mediaPlayer == null ? false : mediaPlayer.isActive();
    }

    @Override
    public boolean isPlayerPlaying() {
        boolean play = false;
        try {
            // Returns false without a player, before loading, after the run ends, or when the
            // player throws.
            play = ((mediaPlayer != null) && (state != AdState.AD_STATE_DONE)
                    && (state != AdState.AD_STATE_NONE)) ? mediaPlayer.isPlaying() : false;

        } catch (Exception ex) {
        }
        return play;
    }

    @Override
    public long getCurrentPosition() {
        long position = 0;
        // Unlike reportPlayPosition, this adds the player's position in any state and still
        // answers after DONE. In single-play mode the durations of finished items are added first.
        if (jointPlay) {
            position = (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0;
        } else {
            for (int i = 0; i < currentIndex; i++) {
                position += adItems.get(i).getDuration();
            }
            position = (mediaPlayer != null) ? position + (int) mediaPlayer.getCurrentPosition() : position;
        }

        return position;
    }

    /**
     * 播放结束后广告相关参数的复位
     */
    private void resetAd() {
        // Ends a run: stops playback of any downloaded items, clears the play manager's download
        // listener, removes videoView on the main thread, and marks the state DONE. It does not
        // stop or release the player; callers that need that do it themselves.
        Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "MidAd reset");

        if (downloadItems != null) {
            // 停止下载项的播放
            for (AdItemHelper.AdDownloadItem item : downloadItems) {
                if (FactoryManager.getPlayManager() != null)
                    FactoryManager.getPlayManager().stopPlay(ViewUtils.buildLocalUrl(item.getUrl(), 0));
            }
        }

        // 清除下载回调
        if (FactoryManager.getPlayManager() != null)
            FactoryManager.getPlayManager().setAdvDownloadListener(null);
        // The view removal is posted, so videoView is cleared later on the main thread, and code
        // that runs right after resetAd can still see the old reference.
        ExecutorUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 播放view的释放
                if (videoView != null && (videoView instanceof ViewGroup)
                        && (((View) videoView).getParent()) != null) {
                    videoView.removeSurfaceListener(surfaceListener);
                    ((ViewGroup) videoView).removeAllViews();
                    ((ViewGroup) ((View) videoView).getParent()).removeView((View) videoView);
                    videoView = null;
                }
            }
        });
        state = AdState.AD_STATE_DONE;
        adStarted = false;
        streamingAd = false;

        // Handler和Thread的释放
        if (workerThread != null) {
            // Quitting the worker thread and clearing the handler makes the reset final:
            // scheduleCountdown becomes a no-op and loadMidAd no longer sends requests.
            workerThread.quit();
            workerThread = null;
        }
        handler = null;
        parentView = null;
    }

    /**
     * 拼接播放
     */
    private void startJointPlay() {
        int playedDuration = 0;
        // The player is not opened when the run is DONE or the surface is destroyed, and either
        // case leaves the state unchanged.
        if (state == AdState.AD_STATE_DONE) {
            Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, is closed");
            return;
        }
        // 判断surface是否已经销毁
        if (surfaceDestroyed) {
            Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr",
                    "doPlayForJointPlay, surface destory, don't play");
            return;
        }
        try {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForJointPlay, Ad doPlay");
            state = AdState.AD_STATE_PREPARING;
            // An empty URL takes the same path as any open failure: the SDK is told PLAY_FAILED,
            // the run is reset, and the host gets 2012 with the played duration.
            if (TextUtils.isEmpty(jointPlayUrl)) {
                throw new Exception("url is NULL");
            }
            // 创建播放器
            try {
                // Any previous player is released first. With no player the call throws
                // NullPointerException, which is ignored.
                mediaPlayer.release();
            } catch (Exception ex) {

            }
            createPlayer();
            mediaPlayer.openPlayer(jointPlayUrl, null, 0L, 0L);
        } catch (Exception ex) {
            Logger.printException("MediaPlayerMgr", ex);
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                    "doPlayForJointPlay, exception happed " + ex.toString());
            if (adView != null) {
                playedDuration = adView.getAdPlayedDuration();
                adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            resetAd();
            if (adCallback != null) {
                adCallback.onAdError(2012, playedDuration);
            }
        }
    }

    /**
     * 逐个播放广告
     */
    private synchronized void startSinglePlay() {
        // Holds this instance's monitor, shared with onReceiveAd and closeAd, while the current
        // item's player is opened.
        int playedDuration = 0;
        if (state == AdState.AD_STATE_DONE) {
            Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, is closed");
            return;
        }
        // 判断surface是否已经销毁
        if (surfaceDestroyed) {
            Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr",
                    "doPlayForSinglePlay, surface destory, don't play");
            return;
        }

        // Missing items, or an index past the end (for example 2 with two items), fail the run
        // with 2012.
        if ((adItems == null) || (currentIndex > adItems.size() - 1)) {
            Logger.print("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, index error, cur:"
                    + currentIndex);

            if (adView != null) {
                playedDuration = adView.getAdPlayedDuration();
                adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            resetAd();

            if (adCallback != null) {
                adCallback.onAdError(2012, playedDuration);
            }

            return;
        }

        try {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay, Ad doPlay");
            state = AdState.AD_STATE_PREPARING;
            if (TextUtils.isEmpty(adItems.get(currentIndex).getUrl())) {
                throw new Exception("url is NULL");
            }
            // 创建播放器
            try {
                mediaPlayer.release();
            } catch (Exception ex) {

            }
            createPlayer();
            mediaPlayer.openPlayer(adItems.get(currentIndex).getUrl(), null, 0L, 0L);
        } catch (Exception ex) {
            Logger.printException("MediaPlayerMgr", ex);
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr",
                    "doPlayForSinglePlay, exception happed " + ex.toString());
            if (adView != null) {
                playedDuration = adView.getAdPlayedDuration();
                adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            resetAd();
            if (adCallback != null) {
                adCallback.onAdError(2012, playedDuration);
            }
        }
    }

    // 1: 系统播放器 2: 自研播放器 3: 自研播放器软解
    private int getPlayerType() {
        // A device that is not high-end gets the system player whatever the config says. Otherwise
        // "self" gives 2, "soft_self" gives 3, and any other value falls back to 2.
        String midPlayType = MediaPlayerConfig.AdConfig.mid_ad_player;
        if (!ConfigSwitch.isHighEndDevice(context) || ("system".equalsIgnoreCase(midPlayType))) {
            return 1;
        } else if ("self".equalsIgnoreCase(midPlayType)) {
            return 2;
        } else if ("soft_self".equalsIgnoreCase(midPlayType)) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * 创建播放器并设置参数
     */
    private void createPlayer() {
        // Every open gets a brand-new player bound to videoView and playerListener, so all options
        // and the audio state are applied again here.
        int playerType = getPlayerType();
        if (1 == playerType) {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create system player");

            // 系统播放器
            mediaPlayer = PlayerFactory.createSystemPlayer(context, playerListener, videoView);
            // Soft decoding can be turned on here by the system-player flag and again below by the
            // mid-ad flag; either one is enough.
            if (!MediaPlayerConfig.PlayerConfig.is_ad_use_ha) {
                mediaPlayer.setSoftDecode(true);
            }
        } else if (3 == playerType) {
            mediaPlayer = PlayerFactory.createSelfPlayer(context, playerListener, videoView);
            mediaPlayer.setSoftDecode(true);
        } else {
            Logger.print("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create self player");

            mediaPlayer = PlayerFactory.createSelfPlayer(context, playerListener, videoView);
        }

        MediaPlayerConfig.AdConfig config = MediaPlayerConfig.findAdConfigByCid(videoInfo.getCid());
        // Video Duration 设置
        if (ConfigSwitch.tvHlsEnabled && adDuration >= 0 && MediaPlayerConfig.PlayerConfig.vinfo_duration_enable) {
            mediaPlayer.setVideoDuration(adDuration);
        }

        // 缓存池
        mediaPlayer.setOption(14, MediaPlayerConfig.PlayerConfig.buffer_pool_ad);

        // 超时时间及重试次数
        mediaPlayer.setOption(45, config.max_adplay_timeout * 1000, config.max_adretry_times, 0L);
        // The same timeout setting goes out in two scales: for example, 10 becomes 10000 for
        // option 45, together with the retry count, and 10000000 for option 44.
        mediaPlayer.setOption(44, 0, config.max_adplay_timeout * 1000 * 1000, 0L);

        mediaPlayer.setOption(3, 99);
        // The buffering bounds are the config values times 1000; for example, 2 and 10 become 2000
        // and 10000.
        mediaPlayer.setOption(1, 0, MediaPlayerConfig.PlayerConfig.min_buffering_time * 1000, 0L);
        mediaPlayer.setOption(2, 0, MediaPlayerConfig.PlayerConfig.max_buffering_time * 1000, 0L);

        // 主备地址及单次重试次数
        mediaPlayer.setOption(6, MediaPlayerConfig.PlayerConfig.ad_primary_url_retry_times);
        mediaPlayer.setOption(7, MediaPlayerConfig.PlayerConfig.ad_bak_url_retry_times);
        mediaPlayer.setOption(8, MediaPlayerConfig.PlayerConfig.ad_max_retry_times_once);

        if (MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking > 0) {
            mediaPlayer.setOption(21, MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking);
        }
        if (MediaPlayerConfig.PlayerConfig.hls_keep_alive) {
            mediaPlayer.setOption(31, 1);
        }

        if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff) {
            mediaPlayer.setOption(40, 1);
        }

        if (!MediaPlayerConfig.PlayerConfig.is_mid_ad_use_ha) {
            mediaPlayer.setSoftDecode(true);
        }

        // Mute and volume chosen before this player existed are carried over to it here.
        if (mute) {
            mediaPlayer.setOutputMute(mute);
        }

        if (volume != 1) {
            mediaPlayer.setVolume(volume);
        }
    }

    @Override
    public long getAdDuration() {
        return adDuration;
    }

    /**
     * Removing the pending tick first keeps at most one tick queued, so calls from several paths
     * never speed up the countdown.
     */
    private void scheduleCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 200);
        }
    }

    /**
     * stop and release are tried separately, so a failing stop still reaches release, and the
     * field is set to null either way.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ex) {
                Logger.printException("MediaPlayerMgr", ex);
            }
            try {
                mediaPlayer.release();
            } catch (Exception ex) {
                Logger.printException("MediaPlayerMgr", ex);
            }
            mediaPlayer = null;
        }
    }

    /**
     * Each tick takes 200 ms off countdownMs and reschedules itself until the value reaches 0.
     * While the surface is destroyed or suspended, a tick returns without rescheduling, which
     * halts the countdown until scheduleCountdown is called again.
     */
    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            if (surfaceDestroyed || surfaceSuspended) {
                return;
            }

            countdownMs -= 200;
            // At 0 or below, the overlay closes and the host gets onAdStart; with 5000 ms this
            // happens on the 25th tick. Shown values are clamped, so 800 displays as 1000.
            if (countdownMs <= 0) {
                if (adCountView != null && ConfigSwitch.adCountEnabled) {
                    adCountView.close();
                }
                if (adCallback != null) {
                    adCallback.onAdStart();
                }
            } else {
                if (adCountView != null && ConfigSwitch.adCountEnabled) {
                    try {
                        adCountView.setCountDown(countdownMs < 1000 ? 1000 : (int) countdownMs);
                    } catch (Exception ex) {

                    }
                } else if (adCallback != null) {
                    adCallback.onCountdown(countdownMs < 1000 ? 1000 : (int) countdownMs);
                }
                scheduleCountdown();
            }
        }
    }

    @Override
    public boolean isCountdownFinished() {
        // True once countdownMs is 0 or below, which includes a config that gave no countdown at
        // all.
        return countdownMs <= 0;
    }

    @Override
    public void resumeAfterSuspend() {
        // Only undoes suspendAd's effect on the countdown: ticks resume if time remains, but the
        // player is not restarted here.
        if (surfaceSuspended) {
            surfaceSuspended = false;
            if (countdownMs > 0) {
                scheduleCountdown();
            }
        }
    }

    @Override
    public boolean setMute(boolean mute) {
        // Stored so that later players inherit it; the method always returns true.
        this.mute = mute;
        if (mediaPlayer != null) {
            mediaPlayer.setOutputMute(this.mute);
        }
        return true;
    }

    public void setVolume(float volume) {
        // 改变播放器音量
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(this.volume);
        }
    }

    @Override
    public void updateVideoView(AdContainerView view) {

        // While PLAYING, the AdView moves from its current parent onto this instance's videoView.
        // The given view is passed only to the player, and the videoView field is not replaced.
        if (state == AdState.AD_STATE_PLAYING && adView != null && this.videoView != null && this.videoView instanceof ViewGroup) {
            try {
                if (null != adView.getParent()) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                adView.attachTo((ViewGroup) videoView);
            } catch (Exception ex) {

            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.updatePlayerVideoView(view);
        }
    }

}
