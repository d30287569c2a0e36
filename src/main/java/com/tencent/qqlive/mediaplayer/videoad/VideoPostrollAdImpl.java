/*
 * Plays a post-roll ad after the main video. loadAd sends an AdRequest through the ad SDK's
 * AdView. The SDK answers through the AdListener callbacks, and the ad items it returns become
 * either one joint URL (playUrl) or a list of segments (adSegments), sometimes routed through the
 * play manager's download proxy. An IPlayerBase plays them, and its events go to PlayerHandler on
 * a private HandlerThread. The host moves the ad through the AdState values with prepareAd,
 * startAd, pauseAd, closeAd and the surface callbacks, and hears the outcome through
 * AdControllerListener. resetAdState is the common teardown and leaves the state at AD_STATE_DONE.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import static com.tencent.qqlive.mediaplayer.videoad.VideoPostrollAdImpl.AdState.*;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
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
 * Implements two sides: AdListener receives events from the ad SDK's view, and AdController2
 * receives commands from the player host. Both sides share the fields below, and several methods
 * are called from different threads, with only closeAd, onReceiveAd and onReceiveAdSelector
 * synchronized on this.
 */
public class VideoPostrollAdImpl implements AdListener, AdController2
{
	/**
	 * The usual path is NONE, then CGIING while the request is out, then either ADSELECT_RECEIVED
	 * and ADSELECTING for a selector, or RECEIVED_ADURL for items, then PREPARING, PREPARED,
	 * PLAYING, and finally DONE. isAdActive treats the five middle states from ADSELECT_RECEIVED
	 * to PREPARED as active.
	 */
	public enum AdState
	{
		AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_ADSELECT_RECEIVED, AD_STATE_ADSELECTING, AD_STATE_RECEIVED_ADURL, AD_STATE_PREPARING, AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE
	}

	/**
	 * Started in the constructor. Both release and resetAdState quit it and set it to null.
	 */
	private HandlerThread handlerThread = null;
	/**
	 * Set when the surface comes back and playback must reopen. While set, a PLAYER_PREPARED event
	 * for a later segment is reported through onAdPrepared like the first segment, instead of
	 * starting automatically.
	 */
	private boolean resumingPlay = false;
	private boolean adPlaying = false;
	/**
	 * Set when the player is prepared but the container's surface is not ready. onSurfaceCreated
	 * then posts the delayed onAdPrepared.
	 */
	private boolean needOpenPlayer = false;
	private TVK_UserInfo userInfo;
	private TVK_PlayerVideoInfo videoInfo;
	private String definition;
	/**
	 * While true, doPlayForJointPlay and doPlayForSinglePlay open nothing, and reportPlayPosition
	 * returns 0.
	 */
	private boolean surfaceDestroyed = false;
	/**
	 * Sum of getDuration over the received ad items. It is recomputed in onReceiveAd and
	 * dealReceivedAdItems, and release sets it back to 0.
	 */
	private int adDuration = 0;
	private Context appContext;
	/**
	 * Used only when joint play is off. playIndex selects the segment that is playing or
	 * preparing.
	 */
	private List<AdPlayItem> adSegments;
	private AdState state = AdState.AD_STATE_NONE;
	private AdController2.AdControllerListener callback;
	private IPlayerBase player;
	private PlayerHandler handler;
	private AdView adView;
	private AdContainerView containerView;
	/**
	 * Set by onPauseApplied and cleared by onResumeApplied. startAd, resumeAd and
	 * onLandingViewClosed do not start the player while it is true.
	 */
	private boolean requestPaused = false;
	/**
	 * Cleared by resumeAd and by resetAdState.
	 */
	private boolean pendingPause = false;
	/**
	 * True only when the response has exactly one item and that item is streaming. It turns joint
	 * play off and selects the TV download branch.
	 */
	private boolean streaming = false;
	/**
	 * Kept so that createPlayer can apply it to each new player.
	 */
	private boolean muted = false;

	/**
	 * Player events are re-sent to handler so that handleMessage runs on the ad's handler thread.
	 * The capture results do not go through the handler and reach callback on whatever thread the
	 * player uses.
	 */
	private IPlayerBase.PlayerCallback playerListener = new PlayerEventListener()
	{
		@Override
		public void onEvent(int what, int result, int arg1, Object arg2)
		{
			ViewUtils.sendHandlerMessage(handler, what, result, arg1, arg2);
		}

		@Override
		public void onCaptureImageSucceed(int id, long time, int codec, int format, Bitmap bitmap, int duration)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onCaptureSucceed , id: " + id + ", width: " + codec + " height: " + format + ", times: " + duration);

			if (callback != null)
				callback.onAdCaptureSucceed(id, time, codec, format, bitmap, duration);
		}

		@Override
		public void onCaptureImageFailed(int id, int codec)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onCaptureFailed , id: " + id + ", errCode: " + codec);

			if (callback != null)
				callback.onAdCaptureFailed(id, codec);
		}

	};

	/**
	 * Index into adSegments. It starts at 0, goes up by one when a segment completes or is
	 * force-skipped, and resetAdState sets it back to 0.
	 */
	private int playIndex;

	/**
	 * If the handler thread cannot be started, the constructor returns early. handler and adView
	 * then stay null, so loadAd returns before any request is sent.
	 */
	public VideoPostrollAdImpl(Context context, AdContainerView containerView)
	{
		appContext = context.getApplicationContext();
		this.containerView = containerView;

		try
		{
			handlerThread = new HandlerThread("TVK_VideoPostrollAdImpl");
			handlerThread.start();
			handler = new PlayerHandler(handlerThread.getLooper());
		}
		catch (Throwable e)
		{
			return;
		}

		// The AdView prefers the container view's context and falls back to the application
		// context. loadAd uses the same choice when it rebuilds the view.
		Context parentContext = null;
		if (this.containerView != null)
			parentContext = com.tencent.qqlive.mediaplayer.utils.ViewUtils.getViewContext((View) this.containerView);
		if (parentContext == null)
			parentContext = TencentVideo.getApplicationContext();
		adView = new AdView(parentContext);
		adView.setAdListener(this);

		playIndex = 0;
	}

	/**
	 * Clears the flags of the previous load and sends one ad request. The answer comes back later
	 * through onReceiveAd, onReceiveAdSelector or onFailed. Nothing is sent when handler is null,
	 * which is the case after resetAdState, or when postroll_use_ad is off for this cid.
	 */
	@Override
	public void loadAd(TVK_PlayerVideoInfo videoInfo, String def, TVK_UserInfo user)
	{
		this.videoInfo = videoInfo;
		definition = def;
		userInfo = user;
		needOpenPlayer = false;
		surfaceDestroyed = false;
		playAfterCgi = false;
		resumingPlay = false;

		if (handler == null)
			return;

		String vid = videoInfo.getVid();
		String cid = videoInfo.getCid();
		// A cid equal to the vid is sent as empty, so vid "abc" with cid "abc" sends cid "". The
		// config lookup below still uses the original cid from videoInfo.
		if (vid != null && vid.equals(cid))
			cid = "";

		MediaPlayerConfig.AdConfig config = MediaPlayerConfig.findAdConfigByCid(videoInfo.getCid());
		if (!config.postroll_use_ad)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "load postroll Ad, config need not get" + ", vid: " + vid + " cid: " + cid + ", uin: " + userInfo.getUin() + ", isVip: "
					+ userInfo.isVip());
			return;
		}

		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "load postroll Ad, vid: " + vid + " cid: " + cid + ", uin: " + userInfo.getUin() + ", isVip: " + userInfo.isVip() + ", def: "
				+ def);

		// Set before AdView.loadAd so that onReceiveAd, which drops responses in NONE or DONE,
		// accepts the answer.
		state = AdState.AD_STATE_CGIING;

		AdItemHelper.updateVideoInfo(videoInfo);

		AdRequest adRequest = new AdRequest(vid, cid, 3);

		adRequest.setUin(userInfo.getUin());

		// With an access token, the cookie is built from openid, access_token, oauth_consumer_key
		// and pf, and the login cookie is appended after a ';' when present. Without a token, the
		// login cookie is sent as it is.
		if (!TextUtils.isEmpty(userInfo.getAccessToken()))
		{
			String loginCookie = "openid=" + userInfo.getOpenId() + ";access_token=" + userInfo.getAccessToken() + ";oauth_consumer_key=" + userInfo.getOauthConsumerKey() + ";pf=" + userInfo.getPf();
			if (!TextUtils.isEmpty(userInfo.getLoginCookie()))
				loginCookie += ";" + userInfo.getLoginCookie();
			adRequest.setLoginCookie(loginCookie);
		}
		else
		{
			adRequest.setLoginCookie(userInfo.getLoginCookie());
		}
		adRequest.setFmt(def);
		adRequest.setMid(AdItemHelper.getMid(appContext));
		adRequest.setSdtfrom(ConfigSwitch.getSdtfrom());
		adRequest.setPlatform(ConfigSwitch.getPlatform());
		adRequest.setGuid(TencentVideo.getStaGuid());

		Map<String, String> requestInfo = videoInfo.getAdRequestParamMap();
		// Extra parameters are merged only when the tag is non-empty, the map exists and the
		// device allows them. putAll replaces entries with equal keys.
		if (!TextUtils.isEmpty(TencentVideo.extraAdRequestTag) && TencentVideo.extraAdRequestParams != null && DeviceUtils.isExtraAdParamsAllowed(appContext))
		{
			if (requestInfo == null)
				requestInfo = new HashMap<String, String>();

			requestInfo.putAll(TencentVideo.extraAdRequestParams);
		}
		adRequest.setRequestInfoMap(requestInfo);
		adRequest.setAppInfoMap(videoInfo.getAppInfoMap());
		adRequest.setReportInfoMap(videoInfo.getReportInfoMap());

		// postroll_use_ad is already known to be true here, so the mode depends only on use_ad.
		if (config.postroll_use_ad && config.use_ad)
		{
			adRequest.setPlayMode("NORMAL");

			// Play type 1 marks the request as live. Types 3 and 4 mark it as cached and add the
			// recorded duration when the proxy is in use. Any other type counts as cached only
			// when the play manager reports an offline record for this vid and definition.
			if (1 == videoInfo.getPlayType())
			{
				adRequest.setLive(1);
			}
			else if (3 == videoInfo.getPlayType() || 4 == videoInfo.getPlayType())
			{
				adRequest.setCache(true);

				if (MediaPlayerConfig.PlayerConfig.use_proxy && FactoryManager.getPlayManager() != null)
				{
					adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, def));
				}
			}
			else
			{
				if (MediaPlayerConfig.PlayerConfig.use_proxy && FactoryManager.getPlayManager() != null && FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), def))
				{
					adRequest.setCache(true);
					adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, def));
				}
			}

		}
		else
		{
			adRequest.setPlayMode("CONTROL");

			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "loadpostroll, config closed");
		}

		// The pu value is 0 when there is neither an access token nor a login cookie, 2 for a
		// signed-in VIP, and 1 for a signed-in non-VIP.
		final boolean hasPuid = !TextUtils.isEmpty(userInfo.getAccessToken()) || !TextUtils.isEmpty(userInfo.getLoginCookie());
		if (!hasPuid)
		{
			adRequest.setPu(0);
		}
		else if (userInfo.isVip())
		{
			adRequest.setPu(2);
		}
		else
		{
			adRequest.setPu(1);
		}
		// release sets adView to null, so a later load builds a new one with the same context
		// choice as the constructor.
		if (adView == null)
		{
			Context parentContext = null;
			if (containerView != null)
				parentContext = com.tencent.qqlive.mediaplayer.utils.ViewUtils.getViewContext((View) containerView);
			if (parentContext == null)
				parentContext = TencentVideo.getApplicationContext();
			adView = new AdView(parentContext);
			adView.setAdListener(this);
		}

		// Set again because release detaches the listener from the old view.
		adView.setAdListener(this);
		adView.loadAd(adRequest);
	}

	@Override
	public void setCallback(AdControllerListener callback)
	{
		this.callback = callback;
	}

	/**
	 * Errors from the SDK are logged and not passed on.
	 */
	@Override
	public void notifyVideoFinished()
	{
		if (adView != null)
		{
			try
			{
				adView.informVideoFinished();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	@Override
	public boolean isAdActive()
	{
		return AD_STATE_ADSELECT_RECEIVED == state || AD_STATE_ADSELECTING == state || AD_STATE_RECEIVED_ADURL == state || AD_STATE_PREPARING == state || AD_STATE_PREPARED == state;
	}

	/**
	 * Has three paths. After a selector arrives, it attaches the AdView so the selector can show
	 * and moves to ADSELECTING. With preload on, it returns because dealReceivedAdItems has
	 * already started preparing. Otherwise it needs RECEIVED_ADURL and opens the joint URL or the
	 * current segment.
	 */
	@Override
	public void prepareAd()
	{
		Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "preparedAd, state: " + state);

		if (AD_STATE_ADSELECT_RECEIVED == state)
		{
			if (adView != null)
			{
				state = AD_STATE_ADSELECTING;

				if (containerView != null && containerView instanceof ViewGroup)
				{
					adView.attachTo((ViewGroup) containerView);
				}
				else
				{
					Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAdSelector, Dispview is error");
				}
			}
			return;
		}

		if (shouldPreload())
			return;

		if (state != AD_STATE_RECEIVED_ADURL)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, state is error!");
			return;
		}

		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "preparedAd ");

		state = AD_STATE_PREPARING;

		if (useJointPlay)
			doPlayForJointPlay();
		else
			doPlayForSinglePlay();
	}

	/**
	 * When the state is not PREPARED, it acts as resume and hands off to resumeAd. In PREPARED, it
	 * does nothing while a landing view is shown. Otherwise it moves to PLAYING, marks adPlaying,
	 * attaches the AdView and starts the player.
	 */
	@Override
	public void startAd()
	{
		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "startAd, mIsRequestPause: " + requestPaused);

		if (state != AD_STATE_PREPARED)
		{
			resumeAd();
			return;
		}

		if (adView == null || player == null)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "startAd, mAdView or mMediaPlayer is null");
			return;
		}

		if (adView.hasLandingView())
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, have midPage, return");
			return;
		}
		state = AD_STATE_PLAYING;
		adPlaying = true;
		if (adView != null)
		{
			if (containerView != null && containerView instanceof ViewGroup)
			{
				// attachTo changes the view hierarchy, so it is posted to the UI thread when the
				// call comes from another thread. Errors inside the posted task are dropped.
				if (Looper.myLooper() != Looper.getMainLooper())
				{
					ExecutorUtil.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								adView.attachTo((ViewGroup) containerView);
							}
							catch (Exception e)
							{
							}
						}
					});
				}
				else
					adView.attachTo((ViewGroup) containerView);
			}
			else
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Dispview is error");
			}
		}
		if (player != null)
		{
			try
			{
				// keep the ad paused if a pause was requested while it was loading
				if (!requestPaused)
					player.start();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * A pause that arrives while a later segment (playIndex of 1 or more) is preparing with the
	 * surface alive is only recorded. Otherwise only a PLAYING ad with a player is paused.
	 */
	@Override
	public void pauseAd()
	{
		if (state == AD_STATE_PREPARING && !surfaceDestroyed && playIndex >= 1)
		{
			// the next segment is still preparing; it will not be started once prepared
			pendingPause = true;
		}
		else
		{
			if (state != AD_STATE_PLAYING || player == null)
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "pauseAd, state error or mediaPlayer is null");
				return;
			}

			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "pauseAd");

			try
			{
				player.pause();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * Counterpart of pauseAd's recorded pause: it clears pendingPause and starts the preparing
	 * segment directly, moving to PLAYING. If the start throws, which also covers a null player,
	 * the ad ends with error 2012 and the SDK's played duration.
	 */
	private void resumeAd()
	{
		if (state == AD_STATE_PREPARING && !surfaceDestroyed && playIndex >= 1)
		{
			pendingPause = false;

			try
			{
				player.start();
				state = AD_STATE_PLAYING;
			}
			catch (Exception e)
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad start exception");
				Logger.logException("MediaPlayerMgr", e);
				int playDura = 0;
				if (adView != null)
				{
					playDura = adView.getAdPlayedDuration();
					adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
				}
				resetAdState();
				if (callback != null)
					callback.onAdPlayError(2012, playDura);
			}
		}
		else
		{
			if (state != AD_STATE_PLAYING || player == null)
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, state error or mediaPlayer is null");
				return;
			}

			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "resumeAd, mIsRequestPause: " + requestPaused);

			// Playback does not restart while the SDK shows a landing view. onLandingViewClosed
			// restarts it instead.
			if (adView == null || adView.hasLandingView())
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, have midPage, return");
				return;
			}

			try
			{
				// keep the ad paused if a pause was requested while it was loading
				if (!requestPaused)
					player.start();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * Detaches from the SDK view and drops the callback and the player, so no further events reach
	 * the host. It also quits the handler thread.
	 */
	@Override
	public void release()
	{
		if (adView != null)
		{
			adView.setAdListener(null);
			adView = null;
		}

		adDuration = 0;
		callback = null;
		releasePlayer();

		if (null != handlerThread)
		{
			handlerThread.quit();
			handlerThread = null;
		}

		appContext = null;
	}

	/**
	 * Set when the surface is destroyed while the request is out. onSurfaceCreated then sends the
	 * request again, and loadAd clears the flag.
	 */
	private boolean playAfterCgi = false;

	/** Called when the render surface is destroyed. */
	@Override
	public void onSurfaceDestroyed()
	{
		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy");

		surfaceDestroyed = true;

		if (state == AD_STATE_CGIING)
		{
			playAfterCgi = true;
		}
		else if (state == AD_STATE_ADSELECTING)
		{
			if (adView != null)
			{
				adView.informAppStatus(1);
			}
		}
		else if (state == AD_STATE_ADSELECT_RECEIVED)
		{
			//nothing
		}
		else
		{
			try
			{
				if (state == AD_STATE_PLAYING)
				{
					// The position is recorded only while PLAYING. In other states the previous
					// lastPlayPosition stays in place.
					lastPlayPosition = player.getCurrentPosition();
				}

				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy， mLastPlayPosition: " + lastPlayPosition);

				if (player != null)
				{
					// surfaceDestroyed is already true, so pauseAd takes its direct branch and
					// pauses only a PLAYING ad.
					pauseAd();

					player.release();
					player = null;
				}
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * Synchronized with onReceiveAd and onReceiveAdSelector, so a close cannot run in the middle
	 * of handling a response. The state becomes DONE first, so onReceiveAd and the doPlay methods
	 * see the ad as closed. resetAdState runs even when the ad was already DONE or NONE.
	 */
	@Override
	public void closeAd()
	{
		synchronized (this)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAd");

			if (state != AD_STATE_DONE && state != AD_STATE_NONE)
			{
				state = AD_STATE_DONE;
				if (adView != null)
					adView.informAdSkipped(AdView.SkipCause.USER_RETURN);

				if (player == null)
				{
					Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
				}
				else
				{
					try
					{
						player.pause();
					}
					catch (Exception e)
					{
					}

					try
					{
						player.release();
						player = null;
					}
					catch (Exception e)
					{
						Logger.logException("MediaPlayerMgr", e);
					}
				}
			}

			resetAdState();
		}
	}

	/**
	 * Same teardown as closeAd, but the SDK is told REQUEST_TIMEOUT, the player is stopped instead
	 * of paused, and no lock is taken.
	 */
	@Override
	public void cancelAd()
	{
		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "cancelAd");

		if (state != AD_STATE_DONE && state != AD_STATE_NONE)
		{
			state = AD_STATE_DONE;
			if (adView != null)
				adView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);

			if (player == null)
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
			}
			else
			{
				try
				{
					player.stop();
					player.release();
					player = null;
				}
				catch (Exception e)
				{
					Logger.logException("MediaPlayerMgr", e);
				}
			}
		}

		resetAdState();
	}

	/**
	 * In joint mode the player position covers the whole ad. In segment mode it is the sum of the
	 * finished segments plus the position inside the current one: finished segments of 15 and 10
	 * with the player at 3 give 28.
	 */
	@Override
	public long getPlayPosition()
	{
		long time = 0;

		if (useJointPlay)
		{
			if (player != null)
			{
				time = player.getCurrentPosition();
			}
		}
		else
		{
			for (int i = 0; i < playIndex; i++)
			{
				AdPlayItem segment = adSegments.get(i);
				time = (int) (time + segment.getDuration());
			}

			if (player != null)
			{
				time += (int) player.getCurrentPosition();
			}
		}

		return time;
	}

	/**
	 * Start position used when onSurfaceCreated reopens the player. It is taken from
	 * player.getCurrentPosition, so in segment mode it is a position inside the current segment.
	 */
	private long lastPlayPosition;

	/** Called when the render surface is created again. */
	@Override
	public void onSurfaceCreated()
	{
		if (needOpenPlayer)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
			needOpenPlayer = false;

			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (callback != null)
					{
						resumingPlay = false;
						callback.onAdPrepared((long) adDuration);
					}
				}
			});
		}
		else if (surfaceDestroyed)
		{
			surfaceDestroyed = false;

			if (playAfterCgi)
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need get url");

				// loadAd clears resumingPlay, so the flag is set only after the call.
				loadAd(videoInfo, definition, userInfo);

				resumingPlay = true;
				if (callback != null)
					callback.onAdPreparing();
			}
			else if (state == AD_STATE_ADSELECTING)
			{
				if (adView != null)
				{
					adView.informAppStatus(2);
				}
			}
			else if (state == AD_STATE_ADSELECT_RECEIVED || state == AD_STATE_DONE || state == AD_STATE_NONE)
			{
				//nothing
			}
			else
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need continue play" + ", startPosition: " + lastPlayPosition);
				resumingPlay = true;
				state = AD_STATE_PREPARING;

				if (callback != null)
					callback.onAdPreparing();
				try
				{
					createPlayer();

					// Joint mode reopens the whole URL. Segment mode reopens only the segment at
					// playIndex, which matches the position recorded inside that segment.
					if (useJointPlay)
						player.openMediaPlayer(playUrl, null, lastPlayPosition, 0L);
					else
						player.openMediaPlayer(adSegments.get(playIndex).getUrl(), null, lastPlayPosition, 0L);
				}
				catch (Exception e)
				{
					Logger.logException("MediaPlayerMgr", e);
					Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, exception happed " + e.toString());

					int playDura = 0;
					if (adView != null)
					{
						playDura = adView.getAdPlayedDuration();
						adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
					}
					resetAdState();

					if (callback != null)
						callback.onAdPlayError(2012, playDura);
				}
			}
		}
		else
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, do nothing");
		}
	}

	/**
	 * Reads the adPlaying flag, which startAd sets and resetAdState clears. The player's actual
	 * state is not consulted.
	 */
	@Override
	public boolean isNotPlaying()
	{
		return !adPlaying;
	}

	@Override
	public boolean isPlayerPaused()
	{
		return player == null ? false : player.isPaused();
	}

	/**
	 * Selection counts as playing even without a player. Otherwise it reports the player's own
	 * state, except in DONE or NONE. An exception counts as not playing.
	 */
	@Override
	public boolean isAdPlaying()
	{
		try
		{
			if (state == AD_STATE_ADSELECTING)
			{
				return true;
			}

			if (player == null)
			{
				return false;
			}

			if (state == AD_STATE_DONE || state == AD_STATE_NONE)
				return false;

			return player.isPlaying();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Set by onFailed for SDK codes 101 and 200. onBackPressed informs the SDK of a skip only
	 * while it is set.
	 */
	private boolean adUnavailable = false;

	@Override
	public void onBackPressed()
	{
		if (adView != null && adUnavailable)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 50, "MediaPlayerMgr", "onClickReturn");
			adView.informAdSkipped(AdView.SkipCause.USER_RETURN);
		}
	}

	@Override
	public int getDevice()
	{
		return DeviceUtils.getDeviceType();
	}

	/**
	 * A null error code is ignored. Any other failure tears the ad down through resetAdState
	 * before the host is told, and an exception in the host's handler is printed and not rethrown.
	 */
	@Override
	public void onFailed(ErrorCode errcode)
	{
		if (null != errcode)
		{
			int errorCode = errcode.getCode();
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onFailed, errcode: " + errorCode + " msg: " + errcode.getMsg());

			if (errorCode == 101 || errorCode == 200)
			{
				adUnavailable = true;
			}

			resetAdState();

			try
			{
				if (null != callback)
				{
					callback.onAdRequestFailed(errorCode);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFullScreenClicked()
	{
		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onFullScreenClicked");
		if (null != callback)
			callback.onAdFullScreenClick();
	}

	@Override
	public void onLandingViewClosed()
	{
		if (player == null)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewClosed, mediaPlayer is null");
			return;
		}

		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewClosed, mIsRequestPause: " + requestPaused);

		try
		{
			if (!requestPaused)
				player.start();
		}
		catch (Exception e)
		{
			Logger.logException("MediaPlayerMgr", e);
		}

		if (null != callback)
			callback.onAdLandingViewClosed();
	}

	@Override
	public void onLandingViewPresented()
	{
	}

	@Override
	public void onLandingViewWillPresent()
	{
		if (null != callback)
			callback.onAdLandingViewWillPresent();

		if (player == null)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewWillPresent, mediaPlayer is null");
			return;
		}

		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewWillPresent,");

		try
		{
			player.pause();
		}
		catch (Exception e)
		{
			Logger.logException("MediaPlayerMgr", e);
		}
	}

	/**
	 * Drops responses that arrive after a close (DONE or NONE) or after release (adView null).
	 * Durations are added up: items of 15 and 30 give 45. onAdReceived is skipped in ADSELECTING
	 * because onReceiveAdSelector has already reported.
	 */
	@Override
	public void onReceiveAd(AdVideoItem[] items, int key)
	{
		synchronized (this)
		{
			try
			{
				if (adView == null || state == AD_STATE_DONE || state == AD_STATE_NONE)
				{
					Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd state error, state: " + state);
					return;
				}

				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, type: " + key + ", itmes: " + (null == items ? 0 : items.length) + ", isWarner: " + adView.isWarnerVideo());

				adDuration = 0;
				if (null != items)
				{
					for (AdVideoItem item : items)
						adDuration += item.getDuration();
				}

				if (null != callback && state != AD_STATE_ADSELECTING)
				{
					callback.onAdReceived(adDuration);
				}

				state = AD_STATE_RECEIVED_ADURL;

				dealReceivedAdItems(items);
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * Reports the adDuration currently held, which this method does not recompute. prepareAd then
	 * attaches the view for the selector.
	 */
	@Override
	public void onReceiveAdSelector(int key)
	{
		synchronized (this)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAdSelector, state: " + state);

			if (null != callback)
			{
				callback.onAdReceived(adDuration);
			}

			state = AD_STATE_ADSELECT_RECEIVED;
		}
	}

	/**
	 * Volume changes from the SDK use the same path as setVolume, so the value also carries over
	 * to players created later.
	 */
	@Override
	public void onVolumnChange(float f)
	{
		this.setVolume(f);
	}

	/**
	 * Returns null when no host callback is set.
	 */
	@Override
	public Object onCustomCommand(String command, Object args)
	{
		if (null != callback)
		{
			return callback.onAdCustomCommand(command, args);
		}
		else
		{
			return null;
		}
	}

	@Override
	public void onGetTickerInfoList(List<AdTickerInfo> list)
	{

	}

	/**
	 * 接收到广告url
	 * @param items
	 */
	private void dealReceivedAdItems(AdVideoItem[] items)
	{
		if (null == items)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "dealReceivedAdItem, array is null");

			if (adView != null)
			{
				adView.close();
				adView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
			}

			resetAdState();

			if (callback != null)
				callback.onAdCompletion(0);

			return;
		}

		if (adView != null)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "dealReceivedAdItem," + " itmes: " + items.length + ", isWarner: " + adView.isWarnerVideo());
		}
		else
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "dealReceivedAdItem,  mAdView is null");
		}

		adDuration = 0;
		boolean isCache = true;
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < items.length; i++)
		{
			adDuration += items[i].getDuration();
			// Only the first URL of each item is read. An item with an empty URL list throws out
			// of this method to onReceiveAd, which logs the exception.
			urls.add(items[i].getUrlList().get(0));
			// isCache stays true only when every item is cached. For example, two cached items and
			// one uncached item give false.
			if (!items[i].isCache())
				isCache = false;
		}

		// A single streaming item sets the flag. Two items with only the first one streaming leave
		// it false.
		if (items.length == 1 && items[0].isStreaming())
		{
			streaming = true;
		}

		MediaPlayerConfig.AdConfig config = MediaPlayerConfig.findAdConfigByCid(videoInfo.getCid());

		// Joint play is turned off when pre_ad_player is not "self", the self player is
		// unavailable, use_joint_play is off, or the response streams. The shown code never sets
		// it back to true.
		if (!MediaPlayerConfig.AdConfig.pre_ad_player.equalsIgnoreCase("self") || !ConfigSwitch.isSelfPlayerAvailable(appContext) || !MediaPlayerConfig.AdConfig.use_joint_play|| streaming)
			useJointPlay = false;

		try
		{
			// Direct URLs are used when any of these holds: all items are cached, download is off
			// for this cid, there is no play manager, no P2P exists, or the proxy is off.
			// Otherwise the play manager serves the ad.
			if (isCache || !config.is_use_download || FactoryManager.getPlayManager() == null || !FactoryManager.getPlayManager().isExistP2P()
					|| !MediaPlayerConfig.PlayerConfig.use_proxy)
			{
				if (useJointPlay)
					playUrl = AdItemHelper.buildJointPlayUrl(items);
				else
					adSegments = AdItemHelper.buildPlayItems(items);
			}
			else
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "use download local proxy ");

				// On TV with a stream, one download task serves the first segment. Its proxied URL
				// replaces the original only when non-empty, and the task id is kept so
				// resetAdState can stop it.
				if (ConfigSwitch.isTV && streaming && FactoryManager.getPlayManager() != null)
				{
					Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "TV & HLS");
					FactoryManager.getPlayManager().setCookie(userInfo.getLoginCookie());
					FactoryManager.getPlayManager().pushEvent(6);

					adSegments = AdItemHelper.buildPlayItems(items);

					downloadTaskId = FactoryManager.getPlayManager().StartPlayByUrl(0, 3, 2, "", "", 0, false, TencentVideo.getStaGuid(), 0, 0, adSegments.get(0).getUrl());

					String url = FactoryManager.getPlayManager().buildPlayURLMP4(downloadTaskId, false);
					if (!TextUtils.isEmpty(url))
						adSegments.get(0).setUrl(url);
				}
				else
				{
					if (null != FactoryManager.getPlayManager())
					{
						FactoryManager.getPlayManager().setCookie(userInfo.getLoginCookie());
						FactoryManager.getPlayManager().pushEvent(6);

						String data = AdItemHelper.buildAdvPlayParams(items);
						// An empty result from startAdvPlay falls back to the direct URLs.
						// Otherwise the parsed download tasks shape the URLs and are kept so
						// resetAdState can stop them.
						String result = FactoryManager.getPlayManager().startAdvPlay(data);
						if (useJointPlay)
						{
							if (TextUtils.isEmpty(result))
								playUrl = AdItemHelper.buildJointPlayUrl(items);
							else
							{
								downloadTasks = AdItemHelper.parseDownloadTasks(result);
								playUrl = AdItemHelper.buildJointPlayUrlWithTasks(items, downloadTasks);
							}
						}
						else
						{
							if (TextUtils.isEmpty(result))
								adSegments = AdItemHelper.buildPlayItems(items);
							else
							{
								downloadTasks = AdItemHelper.parseDownloadTasks(result);
								adSegments = AdItemHelper.buildPlayItemsWithTasks(items, downloadTasks);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception while building the URLs ends the ad with error 999 and 0 played.
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "dealReceivedAdItem, pack Exception");

			if (adView != null)
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);

			if (callback != null)
				callback.onAdPlayError(999, 0);
			resetAdState();
			return;
		}

		// With preload on, playback is prepared as soon as the URLs arrive, and prepareAd later
		// returns early. If packing above failed, the method has already returned and nothing is
		// played.
		if (shouldPreload())
		{
			/** 是否允许预加载后播广告 */
			state = AD_STATE_PREPARING;
			if (useJointPlay)
				doPlayForJointPlay();
			else
				doPlayForSinglePlay();
		}
	}

	/**
	 * A global config flag. When it is on, prepareAd starts preparation only through the selector
	 * path.
	 */
	private boolean shouldPreload()
	{
		return MediaPlayerConfig.PlayerConfig.is_allow_preload_postrollad;
	}

	/**
	 * In landscape, return means leaving full screen. Otherwise the host gets the played duration.
	 * The finally block still calls the host when adView is null, reporting 0.
	 */
	@Override
	public void onReturnClicked()
	{
		Context ctxt = appContext;
		if (null != ctxt && ctxt.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
			if (callback != null)
				callback.onAdExitFullScreenClick();
		}
		else
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked, return");
			int playeTime = 0;
			try
			{
				playeTime = adView.getAdPlayedDuration();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
			finally
			{
				if (callback != null)
					callback.onAdReturnClick(playeTime);
			}
		}
	}

	/**
	 * The ad is skipped only when the SDK's video duration is below
	 * min_videosize_for_can_skip_video. With a minimum of 30, a duration of 20 is skipped and 40
	 * is not, and the host gets false. A warner video under the minimum is also left playing when
	 * isSpecielDealForSkipWarner is set.
	 */
	@Override
	public void onSkipAdClicked()
	{
		if (adView == null)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onSkipAdClicked adview is null");
			return;
		}

		MediaPlayerConfig.AdConfig config = MediaPlayerConfig.findAdConfigByCid(videoInfo.getCid());
		if (config == null)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
			return;
		}

		int videoDuration = adView.getVideoDuration();
		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, videoDuration: " + videoDuration + " isWarnerVideo: " + adView.isWarnerVideo() + "minvideosize_skip: "
				+ config.min_videosize_for_can_skip_video);

		int playDura = adView.getAdPlayedDuration();
		if (videoDuration < config.min_videosize_for_can_skip_video)
		{
			if (adView.isWarnerVideo() && config.isSpecielDealForSkipWarner)
			{
				if (callback != null)
					callback.onAdSkipClick(playDura, false, adView.isWarnerVideo());
				return;
			}

			adView.informAdSkipped(AdView.SkipCause.USER_SKIP);

			// A null player throws here. The finally block still tears down and reports the skip
			// with true.
			try
			{
				player.stop();
				player.release();
				player = null;
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
			finally
			{
				resetAdState();
				if (callback != null)
					callback.onAdSkipClick(playDura, true, adView.isWarnerVideo());
			}
		}
		else
		{
			if (callback != null)
				callback.onAdSkipClick(playDura, false, adView.isWarnerVideo());
		}
	}

	/**
	 * Unlike getPlayPosition, it returns 0 after DONE or while the surface is gone. In segment
	 * mode it adds the current player position only while PLAYING, so during the next segment's
	 * preparation it reports just the finished segments.
	 */
	@Override
	public int reportPlayPosition()
	{
		if (state == AD_STATE_DONE || surfaceDestroyed)
		{
			return 0;
		}

		int time = 0;

		if (useJointPlay)
		{
			if (player != null)
			{
				time = (int) player.getCurrentPosition();
			}
		}
		else
		{
			for (int i = 0; i < playIndex; i++)
			{
				AdPlayItem segment = adSegments.get(i);
				time = (int) (time + segment.getDuration());
			}

			if (player != null && state == AD_STATE_PLAYING)
			{
				time += (int) player.getCurrentPosition();
			}
		}

		return time;
	}

	/**
	 * The single URL for the whole ad in joint mode.
	 */
	private String playUrl;

	/**
	 * Opens playUrl from position 0. While the surface is gone it returns and leaves the state as
	 * the caller set it, so onSurfaceCreated's reopen branch opens the ad later at
	 * lastPlayPosition. Any failure ends the ad with error 2012.
	 */
	private void doPlayForJointPlay()
	{
		if (state == AD_STATE_DONE)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, is closed");
			return;
		}

		if (surfaceDestroyed)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, surface destory, don't play");
			return;
		}

		try
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad doPlay");

			state = AD_STATE_PREPARING;

			if (TextUtils.isEmpty(playUrl))
				throw new Exception("url is NULL");
			// A failing stop, including on a null player before the first play, is ignored.
			try
			{
				player.stop();
			}
			catch (Exception e)
			{
			}
			createPlayer();
			player.openMediaPlayer(playUrl, null, 0L, 0L);
		}
		catch (Exception e)
		{
			Logger.logException("MediaPlayerMgr", e);
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForJointPlay, exception happed " + e.toString());

			int playDura = 0;
			if (adView != null)
			{
				playDura = adView.getAdPlayedDuration();
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			resetAdState();

			if (callback != null)
				callback.onAdPlayError(2012, playDura);
		}
	}

	/**
	 * Opens the segment at playIndex from position 0. An index past the end, or no segments, ends
	 * the ad with error 2012: with 3 segments, playIndex 3 fails. PLAYER_PREPARED for this segment
	 * then starts it or reports it to the host.
	 */
	private void doPlayForSinglePlay()
	{
		if (state == AD_STATE_DONE)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, is closed");
			return;
		}

		if (surfaceDestroyed)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, surface destory, don't play");
			return;
		}

		if (adSegments == null || playIndex > adSegments.size() - 1)
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, index error, cur:" + playIndex);

			int playDura = 0;
			if (adView != null)
			{
				playDura = adView.getAdPlayedDuration();
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			resetAdState();

			if (callback != null)
				callback.onAdPlayError(2012, playDura);
			return;
		}

		try
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay,Ad doPlay");

			state = AD_STATE_PREPARING;

			if (TextUtils.isEmpty(adSegments.get(playIndex).getUrl()))
				throw new Exception("url is NULL");
			// The previous segment's player is stopped and released before a new one takes its
			// place.
			try
			{
				player.stop();
				player.release();
			}
			catch (Exception e)
			{
			}
			createPlayer();
			player.openMediaPlayer(adSegments.get(playIndex).getUrl(), null, 0L, 0L);
		}
		catch (Exception e)
		{
			Logger.logException("MediaPlayerMgr", e);
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay, exception happed " + e.toString());

			int playDura = 0;
			if (adView != null)
			{
				playDura = adView.getAdPlayedDuration();
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			resetAdState();

			if (callback != null)
				callback.onAdPlayError(2012, playDura);
		}
	}

	/**
	 * The reference is cleared even if release throws, so it is never released twice.
	 */
	private void releasePlayer()
	{
		if (player == null)
			return;
		try
		{
			player.release();
		}
		catch (Exception e)
		{
			Logger.logException("MediaPlayerMgr", e);
		}
		player = null;
	}

	/**
	 * The common end of every path. It stops the proxy download tasks, releases the player, resets
	 * the per-ad flags and sets DONE. It also quits the handler thread and clears handler and
	 * containerView, so later loadAd calls return before sending a request.
	 */
	private void resetAdState()
	{
		if (downloadTasks != null)
		{
			for (AdItemHelper.AdDownloadItem item : downloadTasks)
			{
				if (null != FactoryManager.getPlayManager())
					FactoryManager.getPlayManager().stopPlay(ViewUtils.parseIntOrDefault(item.getTaskId(), 0));
			}
		}

		if (downloadTaskId != -1 && null != FactoryManager.getPlayManager())
		{
			FactoryManager.getPlayManager().stopPlay(downloadTaskId);
			downloadTaskId = -1;
		}

		if (null != FactoryManager.getPlayManager())
			FactoryManager.getPlayManager().setAdvDownloadListener(null);

		releasePlayer();

		state = AD_STATE_DONE;
		adPlaying = false;
		pendingPause = false;
		playIndex = 0;
		streaming = false;

		if (null != handlerThread)
		{
			handlerThread.quit();
			handlerThread = null;
		}

		handler = null;
		containerView = null;
	}

	AdDownloadManager.AdDownloadListener defaultListener = new AdDownloadManager.AdDownloadListener()
	{
	};
	/**
	 * -1 means no TV stream download task is running.
	 */
	private int downloadTaskId = -1;
	/**
	 * Filled from the startAdvPlay result. resetAdState stops each entry but does not clear the
	 * list.
	 */
	private ArrayList<AdItemHelper.AdDownloadItem> downloadTasks;
	/**
	 * Each instance has its own flag. The shown code only ever sets it to false, so once a
	 * response falls back to separate segments, this instance plays segment by segment.
	 */
	private boolean useJointPlay = true;

	/** @return 1 for the system player, 2 for the self player */
	private int getPlayerTypeForCreate()
	{
		return !MediaPlayerConfig.AdConfig.postroll_ad_player.equalsIgnoreCase("system") && ConfigSwitch.isSelfPlayerAvailable(appContext) ? 2 : 1;
	}

	/**
	 * Picks the player type, then applies the ad's config options from the cid config and
	 * PlayerConfig. Mute and volume are applied again so that settings made before this player
	 * existed carry over. It reads containerView and videoInfo, so it must run before resetAdState
	 * clears the container.
	 */
	private void createPlayer()
	{
		if (containerView != null)
			containerView.setPostProcessingModel(0);

		if (1 == getPlayerTypeForCreate())
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create system player");
			player = PlayerFactory.createSystemPlayer(appContext, playerListener, containerView);
			// The system player is forced to software decoding unless is_ad_use_ha is set.
			if (!MediaPlayerConfig.PlayerConfig.is_ad_use_ha)
				player.setForceSoftwareDecode(true);
		}
		else
		{
			Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create self player");
			player = PlayerFactory.createSelfPlayer(appContext, playerListener, containerView);
		}

		MediaPlayerConfig.AdConfig config = MediaPlayerConfig.findAdConfigByCid(videoInfo.getCid());
		player.setIntOption(14, MediaPlayerConfig.PlayerConfig.buffer_pool_ad);
		// The timeout is scaled by 1000 here and by 1000 * 1000 in the next option: a
		// max_adplay_timeout of 5 gives 5000 and 5000000.
		player.setLongOption(45, config.max_adplay_timeout * 1000, config.max_adretry_times, 0L);

		player.setLongOption(44, 0, config.max_adplay_timeout * 1000 * 1000, 0L);

		player.setIntOption(3, 99);

		// 最小最大buffering时间
		player.setLongOption(1, 0, MediaPlayerConfig.PlayerConfig.min_buffering_time * 1000, 0L);
		player.setLongOption(2, 0, MediaPlayerConfig.PlayerConfig.max_buffering_time * 1000, 0L);
		player.setIntOption(6, MediaPlayerConfig.PlayerConfig.ad_primary_url_retry_times);
		player.setIntOption(7, MediaPlayerConfig.PlayerConfig.ad_bak_url_retry_times);
		player.setIntOption(8, MediaPlayerConfig.PlayerConfig.ad_max_retry_times_once);
		if (MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking > 0)
			player.setIntOption(21, MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking);
		if (MediaPlayerConfig.PlayerConfig.hls_keep_alive)
		{
			player.setIntOption(31, 1); // 1:开启hls的keep alive功能
		}
		if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff)
		{
			player.setIntOption(40, 1); // 开启端内抽样对比统计
		}
		if (muted)
		{
			player.setOutputMute(muted);
		}

		// The default volume of 1 leaves the gain as the player sets it.
		if (volume != 1.0f)
			player.setAudioGainRatio(volume);

	}

	/**
	 * The new user info is used by the next loadAd. The cookie is masked in the log.
	 */
	@Override
	public void updateUserInfo(TVK_UserInfo userInfo)
	{
		this.userInfo = userInfo;

		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "updateUserInfo, uin: " + userInfo.getUin() + " cookie: " + (TextUtils.isEmpty(userInfo.getLoginCookie()) ? "" : "******") + ", vip: " + userInfo.isVip());
	}

	/**
	 * The flag also holds back later starts from startAd, resumeAd and onLandingViewClosed until
	 * onResumeApplied clears it.
	 */
	@Override
	public void onPauseApplied()
	{
		Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onPauseAdApplied ");

		requestPaused = true;
		if (player != null)
		{
			try
			{
				player.pause();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * Starts any existing player without checking the ad state or a landing view.
	 */
	@Override
	public void onResumeApplied()
	{
		Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onResumeAdApplied ");

		requestPaused = false;
		if (player != null)
		{
			try
			{
				player.start();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	@Override
	public void onWarnerTipClick()
	{
		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");

		if (null != callback)
		{
			callback.onAdWarnerTipClick();
		}
	}

	@Override
	public void onIvbDestoryed()
	{
	}

	@Override
	public long getAdDuration()
	{
		return adDuration;
	}

	/**
	 * skipAll ends the whole ad: a null player throws inside the try and is logged, and the host
	 * gets completion with 0. Otherwise one part is skipped. Joint mode asks the player to skip,
	 * and segment mode advances playIndex the same way a segment completion does.
	 */
	@Override
	public void onForceSkipAd(boolean skipAll)
	{
		Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onForceSkipAd: skipAll: " + skipAll);

		if (skipAll)
		{
			try
			{
				player.stop();
				player.release();
				player = null;
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}

			if (adView != null)
			{
				adView.close();
				adView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
			}

			resetAdState();

			if (callback != null)
				callback.onAdCompletion(0);
		}
		else
		{
			if (useJointPlay)
			{
				if (player != null)
				{
					try
					{
						player.skipToNext();
					}
					catch (Exception e)
					{
						Logger.logException("MediaPlayerMgr", e);
					}
				}
			}
			else
			{
				playIndex += 1;
				if (playIndex == adSegments.size())
				{
					int playDura = 0;
					if (adView != null)
					{
						playDura = adView.getAdPlayedDuration();
						adView.informAdFinished();
					}
					resetAdState();

					if (callback != null)
						callback.onAdCompletion(playDura);
				}
				else
				{
					doPlayForSinglePlay();
				}
			}
		}
	}

	@Override
	public void onSeekAd(int pos)
	{
	}

	/**
	 * The value is stored for later players, and the method always returns true.
	 */
	@Override
	public boolean setMuted(boolean isMuted)
	{
		muted = isMuted;

		if (player != null)
			player.setOutputMute(isMuted);

		return true;
	}

	/**
	 * While PLAYING, the AdView is moved from its old parent into the new container. The player's
	 * render view is updated in every state.
	 */
	@Override
	public void setAdContainer(AdContainerView containerView)
	{
		this.containerView = containerView;

		if (state == AD_STATE_PLAYING && adView != null && this.containerView != null && this.containerView instanceof ViewGroup)
		{
			try
			{
				if (adView.getParent() != null)
					((ViewGroup) adView.getParent()).removeView(adView);

				adView.attachTo((ViewGroup) this.containerView);
			}
			catch (Exception e)
			{
			}
		}

		if (player != null)
		{
			player.updateRenderView(containerView);
		}
	}

	/**
	 * Passed only to the current player. Players created later do not receive it.
	 */
	@Override
	public void setPlayerParam(Object obj)
	{
		if (player != null)
		{
			player.setExtraParam(obj);
		}
	}

	/**
	 * 1 means no gain; createPlayer applies only other values.
	 */
	private float volume = 1;

	/**
	 * Stored so createPlayer can apply it to later players, and applied now if a player exists.
	 */
	public void setVolume(float volume)
	{
		this.volume = volume;
		if (player != null)
			player.setAudioGainRatio(this.volume);
	}

	/**
	 * Handles the ad player's events on the handler thread.
	 */
	@SuppressLint("HandlerLeak")
	private class PlayerHandler extends Handler
	{

		public PlayerHandler(Looper looper)
		{
			super(looper);
		}

		/**
		 * Runs on the ad's handler thread. Code 2 (prepared) either reports to the host or starts
		 * a following segment. Code 0 (completed) finishes the ad or moves to the next segment.
		 * The listed error codes end the ad, and all other codes are only logged.
		 */
		@Override
		public void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
			// player prepared
			case 2:
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_PREPARED arrives: " + msg.what);

				if (adView == null)
				{
					Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad PLAYER_PREPARED  adView is NULL");
					return;
				}
				try
				{
					// In joint mode, one prepare covers the whole ad. If the surface is not ready,
					// the report waits for onSurfaceCreated through needOpenPlayer.
					if (useJointPlay)
					{
						adView.informAdPrepared();
						state = AD_STATE_PREPARED;
						// Without a host callback, the ad stays PREPARED and nothing is reported.
						if (callback == null)
						{
							return;
						}
						if (containerView != null && !containerView.isSurfaceReady())
						{
							Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad PLAYER_PREPARED, surface not ready: ");
							needOpenPlayer = true;
							return;
						}
						resumingPlay = false;
						callback.onAdPrepared((long) adDuration);
					}
					else
					{
						// The first segment, or a reopened one, waits for the host's startAd.
						// Later segments start by themselves unless a pause is pending: with 3
						// segments, only segment 0 is reported through onAdPrepared.
						if (playIndex == 0 || resumingPlay)
						{
							adView.informAdPrepared();
							state = AD_STATE_PREPARED;
							if (callback == null)
							{
								return;
							}
							if (containerView != null && !containerView.isSurfaceReady())
							{
								Logger.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad PLAYER_PREPARED, surface not ready: ");
								needOpenPlayer = true;
								return;
							}
							resumingPlay = false;
							callback.onAdPrepared((long) adDuration);
						}
						else
						{
							if (player == null || pendingPause)
								return;

							try
							{
								player.start();
								state = AD_STATE_PLAYING;
							}
							catch (Exception e)
							{
								Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad start exception!");
								Logger.logException("MediaPlayerMgr", e);

								int playDura = 0;
								if (adView != null)
								{
									playDura = adView.getAdPlayedDuration();
									adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
								}
								resetAdState();
								if (callback != null)
									callback.onAdPlayError(2012, playDura);
							}
						}
					}
				}
				catch (Exception e)
				{
					Logger.logException("MediaPlayerMgr", e);
				}
			}
				break;
			// playback completed
			case 0:
			{
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_COMPLETE arrives: " + msg.what);

				// In joint mode, the end of the URL is the end of the ad. The SDK is told it
				// finished before teardown.
				if (useJointPlay)
				{
					int playDura = 0;
					if (adView != null)
					{
						try
						{
							playDura = adView.getAdPlayedDuration();
							adView.informAdFinished();
						}
						catch (Exception e)
						{
						}
					}

					resetAdState();
					if (callback != null)
						callback.onAdCompletion(playDura);
				}
				else
				{
					// With 2 segments, the first completion moves playIndex to 1 and opens the
					// next segment. The second moves it to 2, which equals the size, so the ad
					// finishes.
					playIndex += 1;
					if (playIndex == adSegments.size())
					{
						int playDura = 0;
						if (adView != null)
						{
							playDura = adView.getAdPlayedDuration();
							adView.informAdFinished();
						}

						resetAdState();
						if (callback != null)
							callback.onAdCompletion(playDura);
					}
					else
					{
						doPlayForSinglePlay();
					}
				}
			}
				break;
			// player errors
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
			{
				// Any of these codes ends the ad. The reported code is the player's own error
				// code, read before resetAdState, which releases the player.
				Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what);

				try
				{
					// Without a view, the SDK is not informed and the host gets 0 as the played
					// duration.
					if (adView == null)
					{
						Logger.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what + ", adView is null");

						int duration = player != null ? player.getErrorCode() : 0;
						resetAdState();
						if (callback != null)
						{
							callback.onAdPlayError(duration, 0);
						}
						return;
					}
					int playDura = adView.getAdPlayedDuration();
					// Six of these codes are reported to the SDK as PLAY_STUCK, and all the others
					// as PLAY_FAILED.
					if (2042 == msg.what || 2041 == msg.what || 1011 == msg.what || 1010 == msg.what || 1009 == msg.what || 1016 == msg.what)
					{
						adView.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
					}
					else
					{
						adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
					}
					int duration = player != null ? player.getErrorCode() : 0;
					resetAdState();
					if (callback != null)
					{
						callback.onAdPlayError(duration, playDura);
					}
				}
				catch (Exception e)
				{
					Logger.logException("MediaPlayerMgr", e);
				}

			}
				break;
			// The codes from here to the end of the switch change no state and are only logged.
			case 3:
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SIZE_CHANGE arrives: " + msg.what);
				break;
			case 1:
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SEEK_COMPLETED arrives: " + msg.what);
				break;
			case 4:
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
				break;
			case 20:
			case 21:
			case 22:
			case 23:
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad Info arrives: " + msg.what);
				break;
			case 26:
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_INFO_NOMORE_DATA arrive");
				break;
			default:
				Logger.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad other msg arrives: " + msg.what);
				break;
			}
		}

	}

}
