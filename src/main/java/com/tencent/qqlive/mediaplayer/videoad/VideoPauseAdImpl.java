/*
 * Runs a pause-time ad: it takes callbacks from the ad view and from a player frame capture, and
 * decides when to attach the ad view to the parent view group. adState records where the ad
 * request stands, and adAttached keeps the view from being attached twice. Unless
 * ConfigSwitch.pauseAdNoCapture is set or the capture timeout has passed, the ad is attached only
 * once both the ad and a capture result (success or failure) have arrived. Whichever of the two
 * arrives second does the attach, handing over the captured frame when there is one.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.ConfigSwitch;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.util.List;

public class VideoPauseAdImpl implements AdListener, VideoPauseAd
{
    /**
     * Ad view that gets attached, closed and told of skips; release drops it, and it is the only
     * field besides context that release nulls.
     */
    private AdView adView;
    private Context context;

	/**
	 * Set to true before the parentView check, so a missing parent still counts as attached and no
	 * later callback retries the attach.
	 */
	private boolean adAttached;
	private ViewGroup parentView;
    /**
     * Only AD_STATE_CGIING lets onReceiveAd proceed. AD_STATE_DONE makes a late capture callback
     * close the view instead of attaching it.
     */
    private AdState adState;
	/**
	 * Frame passed to setPlayerCapture and then cleared, so a bitmap is handed over at most once.
	 */
	private Bitmap captureBitmap;
    /**
     * Set by both capture callbacks, so onReceiveAd can tell a failed capture (bitmap still null)
     * from one that is still pending.
     */
    private boolean captureDone;
    /**
     * Wall-clock milliseconds, compared against System.currentTimeMillis() in onReceiveAd to bound
     * the wait for a capture.
     */
    private long pauseTime;
    private TVK_PlayerVideoInfo videoInfo;
    private PauseAdCallback listener;
	
	public enum AdState
	{
		AD_STATE_NONE,
		AD_STATE_CGIING,
		AD_STATE_CGIED,
		AD_STATE_DONE
	}

    @Override
    public void setCallback(PauseAdCallback callback)
    {
        this.listener = callback;
    }

	/**
	 * The state becomes DONE before the close, so a capture result that arrives later closes the
	 * view rather than attaching it.
	 */
	@Override
	public void closeAd() 
	{
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseVideo");
		this.adState = AdState.AD_STATE_DONE;
        if (adView != null)
        {
            adAttached = false;
            adView.close();
        }
	}

	@Override
	public int getDevice() 
	{
		return DeviceUtils.getDeviceType();
	}

	/**
	 * Marks the request finished; a capture result that arrives afterwards sees DONE and closes
	 * the view.
	 */
	@Override
	public void onFailed(ErrorCode arg0) {
        Logger.log("VideoPauseAdImpl.java", 0, 10, "MediaPlayerMgr", "onFailed, errcode: " + arg0.getCode() + " msg: " + arg0.getMsg());
        this.adAttached = false;
        this.adState = AdState.AD_STATE_DONE;
	}


	@Override
	public void onFullScreenClicked()
	{
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onFullScreenClicked");
	}

	@Override
	public void onLandingViewClosed()
	{
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewClosed,");
	}

	@Override
	public void onLandingViewPresented()
	{
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewPresented,");
	}

	@Override
	public void onLandingViewWillPresent()
	{
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewWillPresent,");
	}

	/**
	 * Gates the ad on the request state and the callback, then attaches at once, waits for the
	 * capture, or attaches with whatever capture result already exists.
	 */
	@Override
	public void onReceiveAd(AdVideoItem[] list, int index) {
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, pausetype ad");

        // Answers that arrive after a close, a failure or an earlier answer are dropped.
        if (adState != AdState.AD_STATE_CGIING) {
            Logger.log("VideoPauseAdImpl.java", 0, 20, "MediaPlayerMgr", "onReceiveAd, mAdState = " + adState + ", ignore it");
            return;
        }
        // The state moves to DONE only when adView exists; otherwise it stays CGIING and a repeat
        // answer is checked again.
        if (listener == null || !listener.needPlayAd()) {
            Logger.log("VideoPauseAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, pausetype ad need not play");
            if (adView != null) {
                adAttached = false;
                adView.close();
                adState = AdState.AD_STATE_DONE;
            }
            return;
        }
        adState = AdState.AD_STATE_CGIED;

        if (listener != null) {
            listener.onAdReceived();
        }

        if (ConfigSwitch.pauseAdNoCapture) { // attach at once, without waiting for a capture

            if (!adAttached) {
                adAttached = true;
                if (parentView != null && parentView instanceof ViewGroup) {
                    captureBitmap = null;
                    adView.attachTo(parentView);

                    if (listener != null) {
                        listener.onAdAttached();
                    }
                }

            }
        }
        else {
            // No capture result yet. After the timeout the ad goes up without an image; before it,
            // attaching is left to onCaptureSucceed or onCaptureFailed.
            if (captureBitmap == null && captureDone == false) {
                MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig((null != videoInfo) ? videoInfo.getConfigId() : null);
                // Timeout is in seconds. With a value of 3 the limit is 3000 ms, so a pause 3500
                // ms ago attaches now and one 2000 ms ago waits.
                if (System.currentTimeMillis() - pauseTime > (adConfig.pause_ad_captureimage_timeout * 1000l)) {
                    Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, capture bitmap timeout, attach no image");

                    if (!adAttached) {
                        adAttached = true;
                        if (parentView != null && parentView instanceof ViewGroup) {
                            captureBitmap = null;
                            adView.attachTo(parentView);

                            if (listener != null) {
                                listener.onAdAttached();
                            }
                        }

                    }
                } else {
                    Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, capture bitmap have not ready, wait");
                }
            } else if (!adAttached) {
                adAttached = true;
                if (parentView != null && parentView instanceof ViewGroup) {
                    if (captureBitmap != null) {
                        adView.setPlayerCapture(captureBitmap);
                    }
                    captureBitmap = null;

                    adView.attachTo(parentView);

                    if (listener != null) {
                        listener.onAdAttached();
                    }
                }
            }
        }
	}

	@Override
	public void onReceiveAdSelector(int arg0) {
		
	}

    /**
     * Closes the ad, then either tells the callback (no-capture mode) or reports a USER_RETURN
     * skip to the ad view.
     */
    @Override
	public void onReturnClicked() 
	{
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked, ");
        if(adView == null) {
            Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "mAdView is null");

            return;
        }
        adAttached = false;
        adView.close();

        if (ConfigSwitch.pauseAdNoCapture) {
            if (listener != null) {
                listener.onReturnClicked();
            }
        }
        else {
            adView.informAdSkipped(AdView.SkipCause.USER_RETURN);
        }
	}

	@Override
	public void onSkipAdClicked() {
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, ");
	}



	/**
	 * Always reports position 0.
	 */
	@Override
	public int reportPlayPosition() {
		return 0;
	}

	/**
	 * Unhooks this object from the ad view and clears the capture state so the next pause starts
	 * fresh. adState, listener and parentView keep their values.
	 */
	@Override
	public void release() {
        if(adView != null) {
            adView.setAdListener(null);
            adView = null;
        }
        captureDone = false;
        captureBitmap = null;

        context = null;
	}

    @Override
	public void onPauseApplied() {

	}

	@Override
	public void onResumeApplied() {

	}


	@Override
	public void onWarnerTipClick() {
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");
	}

	@Override
	public void onGetTickerInfoList(List<AdTickerInfo> mTickerInfoList) {
		
	}

	@Override
	public void onIvbDestoryed() {
		
	}

	/**
	 * Closes and reports a FORCE_SKIP; the flag is only logged, and adAttached and adState are
	 * left unchanged.
	 */
	@Override
	public void onForceSkipAd(boolean isStartupAd) {
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onForceSkipAd: skipAll: " + isStartupAd);

		if(adView != null) {
			adView.close();
			adView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
		}
	}

	@Override
	public void onSeekAd(int sec) {

	}

    @Override
    public void onVolumnChange(float volumePercent) {

    }

    /**
     * Stores the frame, then attaches with it if the ad is already received, or closes if the ad
     * was already ended. While the request is still in flight the bitmap stays here for
     * onReceiveAd. Exceptions are logged and not rethrown.
     */
    @Override
    public void onCaptureSucceed(int reqId, long ptsms, int width, int height, Bitmap bitmap, int rotate) {
        Logger.log("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onCaptureSucceed , width: " + width + " height: " + height);
        captureBitmap = bitmap;
        captureDone = true;
        try {
            if (!adAttached && adState == AdState.AD_STATE_CGIED) {
                adAttached = true;
                if (parentView != null) {
                    adView.setPlayerCapture(captureBitmap);
                    captureBitmap = null;

                    adView.attachTo(parentView);

                    if (listener != null) {
                        listener.onAdAttached();
                    }
                }

            } else if (adState == AdState.AD_STATE_DONE && adView != null) {
                adAttached = false;
                adView.close();
            }
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
        }

    }

    /**
     * Same flow as onCaptureSucceed but with no image: a received ad is attached bare, and an
     * ended one is closed.
     */
    @Override
    public void onCaptureFailed(int reqId, int errCode) {
        Logger.log("VideoPauseAdImpl.java", 0, 10, "MediaPlayerMgr", "onCaptureFailed , errCode: " + errCode);
        captureBitmap = null;
        captureDone = true;
        try {
            if (!adAttached && adState == AdState.AD_STATE_CGIED) {
                adAttached = true;
                if (parentView != null) {
                    captureBitmap = null;
                    adView.attachTo(parentView);

                    if (listener != null) {
                        listener.onAdAttached();
                    }
                }

            } else if (adState == AdState.AD_STATE_DONE && adView != null) {
                adAttached = false;
                adView.close();
            }
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
        }
    }

    /**
     * Forwards the command to the callback; returns null when none is set.
     */
    @Override
    public Object onCustomCommand(String strCmd, Object object) {
        return listener != null ? listener.onCustomCommand(strCmd, object) : null;

    }
}
