/*
 * Plays pre-roll ads. It builds an ad request from the video and user info, hands it to a linkage
 * ad view, and when the item array comes back it creates a player and plays the items, either as
 * one joined URL or one after another. Player events are posted to a private handler thread, where
 * AdPlayerHandler moves the AdState machine forward and reports preparation, completion and errors
 * to the VideoAdListener. The host calls loadPreAd, then startAd once onAdPrepared arrives.
 * Surface destroy and create calls save the position, release the player and later reopen at that
 * position. Every ending path runs resetAdState, which quits the handler thread, so loadPreAd
 * returns early from then on.
 */
package com.tencent.qqlive.mediaplayer.videoad;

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
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ads.view.linkage.LinkageAdListener;
import com.tencent.ads.view.linkage.LinkageAdView;
import com.tencent.ads.view.linkage.LinkageView;
import com.tencent.ads.view.preload.PreloadAdView;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
import com.tencent.qqlive.mediaplayer.addownload.AdDownloadManager;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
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
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Plays two roles: the ad view calls back into it as a LinkageAdListener, and the host drives it
 * through VideoAdController. Both sides read and write the same state fields.
 */
public class VideoPreAdImpl implements
		LinkageAdListener,
		VideoAdController
{
	/**
	 * Container the ad view is attached to and that each new player renders into. resetAdState
	 * nulls it, so a later attach attempt only logs "Dispview is error".
	 */
	private AdContainerView mVideoView;
	/**
	 * Replaced by every createPlayer call. The stop and release paths null it, but resetAdState
	 * does not, so the error handler can still read getLastErrorCode after a reset.
	 */
	private IPlayerBase mMediaPlayer;
	/**
	 * Receives the ad request and gets told about prepare, finish and skip. release nulls it, and
	 * loadPreAd rebuilds it if it is null.
	 */
	private LinkageAdView mAdView;
	private Context mContext;
	private VideoAdListener mVideoAdListener;

	/**
	 * In joint play, the single URL that covers every ad item. doPlayForJointPlay and the
	 * continue-play reopen both use it.
	 */
	private String mAdUrl;
	/**
	 * Proxy items parsed from the local download result. resetAdState stops each one by its play
	 * id, parsed as an int with a fallback of 0.
	 */
	private ArrayList<AdItemHelper.AdDownloadItem> mLocalProxyItems;
	/**
	 * Starts true. Only dealReceivedAdItem assigns it, and only to false, so once single play is
	 * chosen this instance stays in single play.
	 */
	private boolean mIsJointPlay = true;
	/**
	 * Its looper backs mHandler. Both resetAdState and release quit it and null the field.
	 */
	private HandlerThread mHandlerThread = null;

	/**
	 * Runs every player event forwarded by mPlayerListener and the delayed onAdPrepared post. It
	 * is null if the thread failed to start and after any reset.
	 */
	private AdPlayerHandler mHandler;
	private TVK_PlayerVideoInfo mVideoInfo;
	private String mDefinition;
	private TVK_UserInfo mUserInfo;
	/**
	 * Stays -1 unless the TV streaming path starts a download task. release stops the task only
	 * when the id is above 0.
	 */
	private int mDownloadTaskId = -1;

	/**
	 * Set when startAd moves from PREPARED to PLAYING and cleared by resetAdState. isAdNotStarted
	 * returns its inverse.
	 */
	private boolean mIsAdStarted = false;
	/**
	 * Makes sure onDownloadFinish fires at most once per session. Three sources can fire it: the
	 * download listener, player message 26, and the all-cached post in dealReceivedAdItem.
	 * resetAdState clears the guard.
	 */
	private boolean mHaveNotifyFinish = false;
	/**
	 * Set when a player reports prepared while the surface is not ready. The next onSurfaceCreate
	 * then reports onAdPrepared after a 200 delay instead of reopening.
	 */
	private boolean mNeedOpenPlayerOnCreated = false;

	/**
	 * Set by closeAdVideoBySurfaceDestroy. While it is set, doPlay calls do nothing and
	 * reportPlayPosition returns 0, until onSurfaceCreate clears it.
	 */
	private boolean mIsSurfaceDestroyed = false;
	/**
	 * True while an item is being reopened after the surface comes back. The single-play prepare
	 * handler then treats that item like the first one and waits for startAd. Clearing it happens
	 * on onAdPrepared.
	 */
	private boolean mIsContinuePlay = false;
	/**
	 * Set when the surface is destroyed while the request is still in flight (CGIING).
	 * onSurfaceCreate then sends loadPreAd again with the stored video info.
	 */
	private boolean mNeedContinueRequest = false;

	/**
	 * Sum of the returned item durations. For example, items of 5000, 10000 and 15000 give 30000.
	 * It is used for remaining-time maths, onAdPrepared and the player's duration hint.
	 */
	private long mAdDuration = 0L;
	/**
	 * Position saved on surface destroy and used as the start offset when the player is reopened.
	 * It is saved only in PLAYING; every other state stores 0.
	 */
	private long mLastPlayPosition;
	private AdState mAdState = AdState.AD_STATE_NONE;

	/**
	 * Normal order is NONE, CGIING, then optionally ADSELECT_RECEIVED and ADSELECTING, then
	 * RECEIVED_ADURL, PREPARING, PREPARED, PLAYING and finally DONE. onReceiveAd drops callbacks
	 * that arrive in NONE or DONE.
	 */
	public enum AdState
	{
		AD_STATE_NONE,
		AD_STATE_CGIING,
		AD_STATE_ADSELECT_RECEIVED,
		AD_STATE_ADSELECTING,
		AD_STATE_RECEIVED_ADURL,
		AD_STATE_PREPARING,
		AD_STATE_PREPARED,
		AD_STATE_PLAYING,
		AD_STATE_DONE;

	}

	/**
	 * Single-play items and the index of the one playing now. Completion and force-skip move the
	 * index forward, and resetAdState sets it back to 0.
	 */
	private List<AdPlayItem> mAdItemList;
	private int mCurrentAdIndex;
	/**
	 * Set by onFailed for codes 101 and 200. onClickReturn and onClickPlay pass user clicks on to
	 * the ad view only while it is set.
	 */
	private boolean mIsAdError = false;
	/**
	 * Set when the selector callback arrives and cleared by resetAdState. isAdSelector reports it.
	 */
	private boolean mIsAdSelector = false;

	/**
	 * True only when exactly one item comes back and that item is streaming. It forces single play
	 * and picks the TV download path.
	 */
	private boolean mIsStreaming = false;

	/**
	 * Kept here because each createPlayer builds a new player. That player gets these values only
	 * when they differ from the defaults.
	 */
	private boolean mIsMuted = false;
	private float mVolume = 1.f;

	private boolean mIsRequestPause = false; //用户手动pause，则不启动播放

	/**
	 * Set only in single play, when pauseAd arrives while the next item (index 1 or later) is
	 * still preparing. The prepare handler then holds the item instead of starting it.
	 */
	private boolean mIsPendingPause = false; //pause

	/** The next single-play item prepared while mIsPendingPause was set; resumeAd starts it. */
	private boolean mIsPreparedOnPendingPause = false;

	/**
	 * Called by the play manager once all ad downloads finish. It forwards onDownloadFinish a
	 * single time per session, guarded by mHaveNotifyFinish.
	 */
	IAdvDownloadListener mDownloadListener = new IAdvDownloadListener()
	{
		@Override
		public void onAllAdvDownloadFinish()
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", " onAllAdvDownloadFinish, haveNotify: " + mHaveNotifyFinish);
			if (mVideoAdListener != null && !mHaveNotifyFinish)
			{
				mVideoAdListener.onDownloadFinish();
				mHaveNotifyFinish = true;
			}
		}
	};

	AdDownloadManager.AdDownloadListener mAdDownloadListener = new AdDownloadManager.AdDownloadListener()
	{
	};

	public VideoPreAdImpl(Context context, AdContainerView videoView)
	{
		// Keeps the application context so the object does not hold an activity. The ad view is
		// created further down with the view's own context.
		mContext = context.getApplicationContext();
		mVideoView = videoView;
		try
		{
			mHandlerThread = new HandlerThread("TVK_VideoPreAdImpl");
			mHandlerThread.start();
		}
		catch (Throwable e)
		{
			// If the handler thread cannot start, construction stops here and leaves mHandler and
			// mAdView null. loadPreAd then returns at its handler check.
			return;
		}
		mHandler = new AdPlayerHandler(mHandlerThread.getLooper());

		// Takes the context from the container view first, so the ad view lives in the same
		// window, and falls back to the application context.
		Context cxx = null;
		if (mVideoView != null)
		{
			cxx = ViewUtils.getContextFromView((View) mVideoView);
		}
		if (cxx == null)
		{
			cxx = TencentVideo.getApplicationContext();
		}

		mAdView = new LinkageAdView(cxx);
		mAdView.setAdListener(this);
		mCurrentAdIndex = 0;
		mIsAdSelector = false;
	}

	@Override
	public void setAdListener(VideoAdListener listener)
	{
		mVideoAdListener = listener;
	}

	/**
	 * load 广告
	 */
	@Override
	public void loadPreAd(TVK_PlayerVideoInfo info, String playcode, TVK_UserInfo userinfo)
	{
		// Stored so onSurfaceCreate can send the same request again when the surface was destroyed
		// mid-request.
		mVideoInfo = info;
		mDefinition = playcode;
		mUserInfo = userinfo;

		// Clears the resume flags left over from an earlier surface cycle before the new request
		// starts.
		mIsContinuePlay = false;
		mIsSurfaceDestroyed = false;
		mNeedContinueRequest = false;
		mNeedOpenPlayerOnCreated = false;

		// Runs after the fields are stored, so a later onSurfaceCreate re-request also ends here
		// once resetAdState has nulled the handler.
		if (null == mHandler)
		{
			return;
		}

		String vvid = info.getVid();
		String ccid = info.getCid();

		// A cid equal to the vid is sent as empty. For example, vid "x" with cid "x" sends vid "x"
		// and cid "".
		if (vvid != null && vvid.equals(ccid))
		{
			ccid = "";
		}

		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.findAdConfigByCid(info.getCid());

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "loadpreAd, vid: " + vvid + " cid: " + ccid + ", uin: " + mUserInfo.getUin() + ", isVip: "
				+ mUserInfo.isVip() + ", def: " + playcode);
		// Set before loadAd so that ad callbacks pass onReceiveAd's check, which rejects NONE and
		// DONE. A surface destroy in this state marks the request for reissue.
		mAdState = AdState.AD_STATE_CGIING;

		AdItemHelper.prepareAdRequest(info);

		AdRequest request = new AdRequest(vvid, ccid, 1);

		request.setUin(mUserInfo.getUin());
		// With an access token the cookie becomes
		// "openid=A;access_token=B;oauth_consumer_key=C;pf=D", with ";" and the login cookie added
		// if that is non-empty. Without a token only the raw login cookie is sent.
		if (!TextUtils.isEmpty(mUserInfo.getAccessToken()))
		{
			String token = "openid=" + mUserInfo.getOpenId() + ";" + "access_token=" + mUserInfo.getAccessToken() + ";" + "oauth_consumer_key=" + mUserInfo.getOauthConsumeKey() + ";" + "pf="
					+ mUserInfo.getPf();
			if (!TextUtils.isEmpty(mUserInfo.getLoginCookie()))
			{
				token += ";" + mUserInfo.getLoginCookie();
			}
			request.setLoginCookie(token);
		}
		else
		{
			request.setLoginCookie(mUserInfo.getLoginCookie());
		}
		request.setFmt(playcode);
		request.setMid(AdItemHelper.getMid(mContext));
		request.setSdtfrom(ConfigSwitch.getSdtfrom());
		request.setPlatform(ConfigSwitch.getPlatform());
		request.setGuid(TencentVideo.getStaGuid());

		// Starts from the video's own request map and creates a new map only when extras or previd
		// must be added to a null one.
		Map<String, String> reqInfomap = info.getAdRequestParamMap();
		if (!TextUtils.isEmpty(TencentVideo.adExtraInfoKey) && TencentVideo.adExtraInfoMap != null && DeviceUtils.shouldAddExtraRequestInfo(mContext))
		{
			if (reqInfomap == null)
				reqInfomap = new HashMap<String, String>();
			reqInfomap.putAll(TencentVideo.adExtraInfoMap);
		}
		if (!TextUtils.isEmpty(info.getExtraRequestParamValue("previd", "")))
		{
			if (reqInfomap == null)
			{
				reqInfomap = new HashMap<String, String>();
			}
			reqInfomap.put("previd", info.getExtraRequestParamsMap().get("previd"));
		}

		request.setRequestInfoMap(reqInfomap);

		request.setAppInfoMap(info.getAppInfoMap());
		request.setReportInfoMap(info.getReportInfoMap());

		// NORMAL mode applies only when the cid's config enables both pre_ad_on and use_ad.
		// Otherwise the request still goes out, in CONTROL mode.
		if (adConfig.pre_ad_on && adConfig.use_ad)
		{
			request.setPlayMode("NORMAL");
			// Play type 1 marks the request live. Types 3 and 4 are always cached and take their
			// duration from the play manager. Any other type is cached only if the proxy reports
			// an offline record for this vid and definition.
			if (1 == info.getPlayType())
			{
				request.setLive(1);
			}
			else if (3 != info.getPlayType() && 4 != info.getPlayType())
			{
				if (MediaPlayerConfig.PlayerConfig.use_proxy && FactoryManager.getPlayManager() != null && FactoryManager.getPlayManager().isOfflineRecord(info.getVid(), playcode))
				{
					request.setCache(true);
					request.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vvid, playcode));
				}
			}
			else
			{
				request.setCache(true);
				String url = vvid + "." + playcode;
				if (MediaPlayerConfig.PlayerConfig.use_proxy && FactoryManager.getPlayManager() != null)
					request.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vvid, playcode));
			}
		}
		else
		{
			request.setPlayMode("CONTROL");
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "loadpreAd, config closed");
		}

		// The pu value comes from login state: 0 when both access token and login cookie are
		// empty, 2 for a logged-in VIP, otherwise 1.
		if (TextUtils.isEmpty(mUserInfo.getAccessToken()) && TextUtils.isEmpty(mUserInfo.getLoginCookie()))
		{
			request.setPu(0);
		}
		else if (mUserInfo.isVip())
		{
			request.setPu(2);
		}
		else
		{
			request.setPu(1);
		}

		// release nulls mAdView, so it is rebuilt here with the same context choice as in the
		// constructor.
		if (null == mAdView)
		{
			Context cxx = null;
			if (mVideoView != null)
			{
				cxx = ViewUtils.getContextFromView((View) mVideoView);
			}
			if (cxx == null)
			{
				cxx = TencentVideo.getApplicationContext();
			}

			mAdView = new LinkageAdView(cxx);
			mAdView.setAdListener(this);
		}

		// Registered again on every load, because release clears the listener on the view.
		mAdView.setAdListener(this);
		mAdView.loadAd(request);

		// Kept for getAdRequestId, which returns "NONE" until a request has been made.
		mRequestId = request.getRequestId();
	}

	/**
	 * Sends the ad request for the next video ahead of time, using vid and cid from that video's
	 * config map. The request fields are built the same way as in loadPreAd. mAdState is not
	 * touched, and this method replaces the stored mUserInfo.
	 */
	@Override
	public void preLoadNextAd(TVK_PlayerVideoInfo nextVideoInfo, String playcode, TVK_UserInfo userinfo)
	{
		mUserInfo = userinfo;
		String vvid = nextVideoInfo.getConfigMapValue("next_vid", "");
		String ccid = nextVideoInfo.getConfigMapValue("next_cid", "");

		// With no next vid there is nothing to request. An empty cid alone does not stop the
		// preload.
		if (TextUtils.isEmpty(vvid))
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "preLoadNextAd, vid empty, need not load, vid: " + vvid + " cid: " + ccid);
			return;
		}

		if (vvid.equals(ccid))
		{
			ccid = "";
		}

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "preLoadNextAd, vid: " + vvid + " cid: " + ccid + ", uin: " + userinfo.getUin() + ", isVip: "
				+ userinfo.isVip());

		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.findAdConfigByCid(nextVideoInfo.getCid());

		AdItemHelper.prepareAdRequest(nextVideoInfo);

		AdRequest request = new AdRequest(vvid, ccid, 1);
		request.setUin(mUserInfo.getUin());
		if (!TextUtils.isEmpty(this.mUserInfo.getAccessToken()))
		{
			String token = "openid=" + this.mUserInfo.getOpenId() + ";" + "access_token=" + this.mUserInfo.getAccessToken() + ";" + "oauth_consumer_key=" + this.mUserInfo.getOauthConsumeKey() + ";"
					+ "pf=" + this.mUserInfo.getPf();
			if (!TextUtils.isEmpty(mUserInfo.getLoginCookie()))
			{
				token += ";" + this.mUserInfo.getLoginCookie();
			}
			request.setLoginCookie(token);
		}
		else
		{
			request.setLoginCookie(this.mUserInfo.getLoginCookie());
		}
		request.setFmt(playcode);
		request.setMid(AdItemHelper.getMid(mContext));
		request.setSdtfrom(ConfigSwitch.getSdtfrom());
		request.setPlatform(ConfigSwitch.getPlatform());
		request.setGuid(TencentVideo.getStaGuid());

		Map<String, String> reqInfomap = nextVideoInfo.getAdRequestParamMap();
		if (!TextUtils.isEmpty(TencentVideo.adExtraInfoKey) && TencentVideo.adExtraInfoMap != null && DeviceUtils.shouldAddExtraRequestInfo(mContext))
		{
			if (reqInfomap == null)
				reqInfomap = new HashMap<String, String>();
			reqInfomap.putAll(TencentVideo.adExtraInfoMap);
		}
		if (!TextUtils.isEmpty(nextVideoInfo.getExtraRequestParamValue("previd", "")))
		{
			if (reqInfomap == null)
			{
				reqInfomap = new HashMap<String, String>();
			}
			reqInfomap.put("previd", nextVideoInfo.getExtraRequestParamsMap().get("previd"));
		}
		request.setRequestInfoMap(reqInfomap);
		request.setAppInfoMap(nextVideoInfo.getAppInfoMap());
		request.setReportInfoMap(nextVideoInfo.getReportInfoMap());

		if (adConfig.pre_ad_on && adConfig.use_ad)
		{
			request.setPlayMode("NORMAL");
			if (1 == nextVideoInfo.getPlayType())
			{
				request.setLive(1);
			}
			else if (3 != nextVideoInfo.getPlayType() && 4 != nextVideoInfo.getPlayType())
			{
				if (MediaPlayerConfig.PlayerConfig.use_proxy && FactoryManager.getPlayManager() != null && FactoryManager.getPlayManager().isOfflineRecord(nextVideoInfo.getVid(), playcode))
				{
					request.setCache(true);
					request.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vvid, playcode));
				}
			}
			else
			{
				request.setCache(true);
				if (MediaPlayerConfig.PlayerConfig.use_proxy && FactoryManager.getPlayManager() != null)
					request.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vvid, playcode));
			}
		}
		else
		{
			request.setPlayMode("CONTROL");
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "loadpreAd, config closed");
		}

		if (TextUtils.isEmpty(userinfo.getAccessToken()) && TextUtils.isEmpty(userinfo.getLoginCookie()))
		{
			request.setPu(0);
		}
		else if (userinfo.isVip())
		{
			request.setPu(2);
		}
		else
		{
			request.setPu(1);
		}

		// A separate preload view is used so that mAdView's current session is left alone.
		// Callbacks it sends to this listener go through the same state checks as mAdView's.
		PreloadAdView adPreloadAdView = new PreloadAdView(mContext);
		adPreloadAdView.setAdListener(this);

		adPreloadAdView.loadAd(request);
	}

	/**
	 * 请求返回的广告请求id
	 */
	private String mRequestId;

	/**
	 * 填充广告URL
	 */
	@Override
	public void onReceiveAd(AdVideoItem[] array, int groupId)
	{
		// Locks on this object, as the close methods and onReceiveAdSelector do, so a close cannot
		// interleave with the handling of received items.
		synchronized (this)
		{
			try
			{
				// Rejects items that arrive after a close or reset (DONE) or before any load
				// (NONE), and after release has nulled the view.
				if (null == mAdView || AdState.AD_STATE_DONE == mAdState || AdState.AD_STATE_NONE == mAdState)
				{
					Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd state error, state: " + mAdState);
					return;
				}

				// A null array ends the session as an empty completion: the view is closed, the
				// skip is reported as OTHER_REASON, and onAdComplete(0) is called.
				if (array == null)
				{
					Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "dealReceivedAdItem, array is null");

					if (mAdView != null)
					{
						mAdView.close();
						mAdView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
					}

					resetAdState();

					if (mVideoAdListener != null)
					{
						mVideoAdListener.onAdComplete(0);
					}
					return;
				}

				boolean isWarner = false;
				if (mAdView != null)
				{
					isWarner = mAdView.isWarnerVideo();
				}
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, type: " + groupId + ", itmes: " + array.length + ", isWarner: "
						+ isWarner);
				// Reset before summing, so a second delivery does not add onto the first total.
				mAdDuration = 0;
				for (int i = 0; i < array.length; i++)
				{
					mAdDuration += array[i].getDuration();
				}

				if (mVideoAdListener != null)
				{
					// In ADSELECTING the duration has already been reported once by
					// onReceiveAdSelector, so it is not reported again here.
					if (mAdState != AdState.AD_STATE_ADSELECTING)
					{
						mVideoAdListener.onReceivedAdDuration(mAdDuration);
					}
				}

				// RECEIVED_ADURL is set first, and dealReceivedAdItem then moves the state to
				// PREPARING before any player opens.
				mAdState = AdState.AD_STATE_RECEIVED_ADURL;
				dealReceivedAdItem(array);

				// Builds a summary keyed by item index, with format, vid and duration as strings.
				// Two items give keys 0 and 1.
				HashMap<Integer, Object> adAry = new HashMap<Integer, Object>();
				for (int i = 0; i < array.length; i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("format", String.valueOf(array[i].getCodeFormat()));
					map.put("vid", String.valueOf(array[i].getVid()));
					map.put("duration", String.valueOf(array[i].getDuration()));
					adAry.put(i, map);
				}
				mVideoAdListener.onReceivedAdItems(adAry);
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	/*
	 * 收到导流广告回调
	 */
	@Override
	public void onReceiveAdSelector(int selector)
	{
		// Records that a selector ad came instead of plain items. startAd later attaches the view
		// and enters ADSELECTING.
		synchronized (this)
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAdSelector, state: " + mAdState);

			mIsAdSelector = true;

			if (mVideoAdListener != null)
			{
				mVideoAdListener.onReceivedAdDuration(mAdDuration);
			}

			mAdState = AdState.AD_STATE_ADSELECT_RECEIVED;
		}
	}

	@Override
	public void onVolumnChange(float volumn)
	{
		// Stores the volume as well, so a player created later gets it too.
		setVolume(volumn);
	}

	@Override
	public Object onCustomCommand(String command, Object obj)
	{
		// Returns null when no host listener is set.
		if (mVideoAdListener != null)
		{
			return mVideoAdListener.onCustomCommand(command, obj);

		}

		return null;
	}

	/**
	 * 开始播放
	 */
	@Override
	public void startAd()
	{
		// The player is not null-checked here. Only a missing ad view stops the call.
		if (null == mAdView)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "startAd, mAdView or mMediaPlayer is null, state: " + mAdState);
			return;
		}

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "startAd, mIsRequestPause: " + mIsRequestPause);

		// The first start after the prepare report. It does nothing while a landing page is
		// showing, and onLandingViewClosed starts playback later.
		if (AdState.AD_STATE_PREPARED == mAdState)
		{
			if (mAdView.hasLandingView())
			{
				Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, have midPage, return");
				return;
			}

			mAdState = AdState.AD_STATE_PLAYING;
			mIsAdStarted = true;

			try
			{
				// Polls until playback moves and then attaches the ad view. An OutOfMemoryError
				// from scheduling is swallowed so playback still starts.
				startPositionTimer();
			}
			catch (OutOfMemoryError oom)
			{

			}

			try
			{
				// Under a user pause the state still becomes PLAYING, but the player waits for
				// onResumeApplied.
				if (!mIsRequestPause)
				{
					mMediaPlayer.start();
				}
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
		else if (mAdState == AdState.AD_STATE_ADSELECT_RECEIVED)
		{
			if (mAdView != null)
			{
				mAdState = AdState.AD_STATE_ADSELECTING;

				if (mVideoView != null && mVideoView instanceof ViewGroup && mAdView.getParent() == null)
				{
					mAdView.attachTo((ViewGroup) mVideoView);
				}
				else
				{
					Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAdSelector, Dispview is error");
				}
			}
		}
		else
		{
			// Any other state is treated as a resume, which also releases a pending pause.
			resumeAd();
		}
	}

	/**
	 * 关闭视频
	 */
	@Override
	public void closeAd()
	{
		// Stops the player but does not release it, and reports the skip as USER_RETURN.
		// resetAdState runs whatever the state was.
		synchronized (this)
		{
			try
			{
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseVideo, state: " + mAdState);

				// Only an active session sends the skip report and stops the player, so closing
				// twice reports once.
				if (AdState.AD_STATE_DONE != mAdState && AdState.AD_STATE_NONE != mAdState)
				{
					mAdState = AdState.AD_STATE_DONE;

					if (mAdView != null)
					{
						mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
					}

					if (null == mMediaPlayer)
					{
						Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
					}
					else
					{
						try
						{
							// Errors from pause are ignored so that stop is still attempted.
							mMediaPlayer.pause();
						}
						catch (Exception e)
						{
						}
						try
						{
							mMediaPlayer.stop();
							mMediaPlayer = null;
						}
						catch (Exception e)
						{
							Logger.logException("MediaPlayerMgr", e);
						}
					}
				}

				resetAdState();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	@Override
	public void closeAdAndRelease()
	{
		// Same as closeAd, except that the player is released instead of stopped.
		synchronized (this)
		{
			try
			{
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseVideo, state: " + mAdState);

				if (AdState.AD_STATE_DONE != mAdState && AdState.AD_STATE_NONE != mAdState)
				{
					mAdState = AdState.AD_STATE_DONE;

					if (mAdView != null)
					{
						mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
					}

					if (null == mMediaPlayer)
					{
						Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
					}
					else
					{
						try
						{
							mMediaPlayer.pause();
						}
						catch (Exception e)
						{
						}
						try
						{
							mMediaPlayer.release();
							mMediaPlayer = null;
						}
						catch (Exception e)
						{
							Logger.logException("MediaPlayerMgr", e);
						}
					}
				}

				resetAdState();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	@Override
	public void closeAdForTimeout()
	{
		// Same as closeAd, but the skip is reported as REQUEST_TIMEOUT.
		synchronized (this)
		{
			try
			{
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdForTimeout, state: " + mAdState);

				if (AdState.AD_STATE_DONE != mAdState && AdState.AD_STATE_NONE != mAdState)
				{
					mAdState = AdState.AD_STATE_DONE;

					if (mAdView != null)
					{
						mAdView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
					}

					if (null == mMediaPlayer)
					{
						Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "CloseAdForTimeout, mMediaPlayer is null");
					}
					else
					{
						try
						{
							mMediaPlayer.pause();
						}
						catch (Exception e)
						{
						}
						try
						{
							mMediaPlayer.stop();
							mMediaPlayer = null;
						}
						catch (Exception e)
						{
							Logger.logException("MediaPlayerMgr", e);
						}
					}
				}

				resetAdState();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * 暂停广告
	 */
	@Override
	public void pauseAd()
	{
		// In single play, a pause that comes while a later item is preparing and the surface is
		// alive is held instead. The prepare handler then keeps that item paused.
		if (!mIsJointPlay)
		{
			if (AdState.AD_STATE_PREPARING == mAdState && !mIsSurfaceDestroyed && mCurrentAdIndex >= 1)
			{
				mIsPendingPause = true;
				return;
			}
		}

		// Outside PLAYING there is nothing to pause, apart from the pending case above.
		if (AdState.AD_STATE_PLAYING == mAdState && mMediaPlayer != null)
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "pauseAd");
			try
			{
				mMediaPlayer.pause();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
		else
		{
			Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "pauseAd, state error or mediaPlayer is null");
		}
	}

	/**
	 * 恢复播放广告
	 */
	private void resumeAd()
	{
		// Undoes a pending pause. If the held item has already prepared, the state moves to
		// PLAYING so the start below runs.
		if (!mIsJointPlay)
		{
			if (AdState.AD_STATE_PREPARING == mAdState && !mIsSurfaceDestroyed && mCurrentAdIndex >= 1)
			{
				mIsPendingPause = false;
				if (mIsPreparedOnPendingPause)
				{
					mIsPreparedOnPendingPause = false;
					mAdState = AdState.AD_STATE_PLAYING;
				}
			}
		}

		if (AdState.AD_STATE_PLAYING == mAdState && mMediaPlayer != null)
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "resumeAd, mIsRequestPause:" + mIsRequestPause);
			// A showing landing page blocks the start. onLandingViewClosed resumes playback
			// instead.
			if (mAdView != null && !mAdView.hasLandingView())
			{
				try
				{
					if (!mIsRequestPause)
					{
						mMediaPlayer.start();
					}
				}
				catch (Exception e)
				{
					Logger.logException("MediaPlayerMgr", e);
				}
			}
			else
			{
				Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, have midPage, return");
				return;
			}
		}
		else
		{
			Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, state error or mediaPlayer is null, state: " + mAdState);
		}
	}

	/**
	 * Records the destroy and then acts by state: a request in flight is marked for reissue, a
	 * selector is told status 1, and any other state except ADSELECT_RECEIVED saves the position
	 * and releases the player.
	 */
	@Override
	public void closeAdVideoBySurfaceDestroy()
	{
		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy");
		mIsSurfaceDestroyed = true;

		if (AdState.AD_STATE_CGIING == mAdState)
		{
			//cgi超时或者回包时，播广告
			mNeedContinueRequest = true;
		}
		else if (mAdState == AdState.AD_STATE_ADSELECTING)
		{
			if (mAdView != null)
			{
				mAdView.informAppStatus(1);
			}
		}
		else if (mAdState != AdState.AD_STATE_ADSELECT_RECEIVED)
		{
			try
			{
				if (AdState.AD_STATE_PLAYING == mAdState)
				{
					// The position is saved only while PLAYING. In any other state the item
					// reopens from 0.
					mLastPlayPosition = mMediaPlayer.getCurrentPosition();
				}
				else
				{
					mLastPlayPosition = 0;
				}

				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy，" + " mLastPlayPosition: " + mLastPlayPosition);
				if (mMediaPlayer != null)
				{
					// mIsSurfaceDestroyed is already true, so pauseAd skips its pending branch and
					// only pauses when the state is PLAYING.
					pauseAd();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}
	}

	@Override
	public void onSurfaceCreate()
	{
		// A prepare report that was held back because the surface was not ready is now delivered
		// on the handler after 200.
		if (mNeedOpenPlayerOnCreated)
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
			mNeedOpenPlayerOnCreated = false;
			mHandler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					if (mVideoAdListener != null)
					{
						mIsContinuePlay = false;
						mVideoAdListener.onAdPrepared(mAdDuration);
					}

				}
			}, 200);
		}
		else if (mIsSurfaceDestroyed)
		{
			// Branches are tried in order: reissue the request, tell the selector status 2, or
			// reopen the player. ADSELECT_RECEIVED leaves everything as it was.
			mIsSurfaceDestroyed = false;

			if (mNeedContinueRequest)
			{
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need get url");
				loadPreAd(mVideoInfo, mDefinition, mUserInfo);
				mIsContinuePlay = true;

				if (mVideoAdListener != null)
				{
					mVideoAdListener.onContinuePlayAd();
				}
			}
			else if (mAdState == AdState.AD_STATE_ADSELECTING)
			{
				if (mAdView != null)
				{
					mAdView.informAppStatus(2);
				}
			}
			else if (mAdState != AdState.AD_STATE_ADSELECT_RECEIVED)
			{
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need continue play, startPosition: "
						+ mLastPlayPosition);
				mIsContinuePlay = true;

				if (mVideoAdListener != null)
				{
					mVideoAdListener.onContinuePlayAd();
				}

				// PREPARING together with mIsContinuePlay makes the prepare handler report
				// onAdPrepared for this item, whatever its index, and the host then calls startAd.
				mAdState = AdState.AD_STATE_PREPARING;

				try
				{
					int playerType = selectPlayerType();
					createPlayer(playerType);

					// Joint play reopens the combined URL. Single play reopens the current item.
					// Both start at mLastPlayPosition, for example 4200 if that is where the
					// surface went away.
					if (mIsJointPlay)
					{
						mMediaPlayer.openByUrl(mAdUrl, null, mLastPlayPosition, 0);
					}
					else
					{
						mMediaPlayer.openByUrl(mAdItemList.get(mCurrentAdIndex).getUrl(), null, mLastPlayPosition, 0);
					}
				}
				catch (Exception e)
				{
					Logger.logException("MediaPlayerMgr", e);
					Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, exception happed " + e.toString());

					// A failed reopen ends the session with error 2012 and the played duration
					// taken from the ad view.
					int duration = 0;
					if (mAdView != null)
					{
						duration = mAdView.getAdPlayedDuration();

						mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
					}

					resetAdState();

					if (mVideoAdListener != null)
					{
						mVideoAdListener.onAdError(2012, duration);
					}

				}
			}
		}
		else
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, do nothing");
		}

	}

	/**
	 * 返回播放时间
	 * 
	 * @return int
	 */
	@Override
	public int reportPlayPosition()
	{
		int iPlaypos = 0;

		// Reports 0 after the session ends or while the surface is gone.
		if (AdState.AD_STATE_DONE != mAdState && !mIsSurfaceDestroyed)
		{
			if (mIsJointPlay)
			{
				if (mMediaPlayer != null)
				{
					iPlaypos = (int) mMediaPlayer.getCurrentPosition();
				}
			}
			else
			{
				// In single play this adds the durations of finished items, plus the current
				// position only while PLAYING. Items of 15000 and 10000 at index 1 with the player
				// at 3000 give 18000.
				for (int i = 0; i < mCurrentAdIndex; i++)
				{
					iPlaypos += mAdItemList.get(i).getDuration();
				}

				if (mMediaPlayer != null)
				{
					if (AdState.AD_STATE_PLAYING == mAdState)
					{
						iPlaypos += (int) mMediaPlayer.getCurrentPosition();
					}
				}
			}
		}

		return iPlaypos;
	}

	/**
	 * Opens the joined URL from position 0. The player-prepared message later moves the state to
	 * PREPARED.
	 */
	private void doPlayForJointPlay()
	{
		int duration = 0;

		if (AdState.AD_STATE_DONE == mAdState)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, is closed");
			return;
		}

		if (mIsSurfaceDestroyed)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, surface destory, don't play");
			return;
		}

		try
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForJointPlay, Ad doPlay");

			// PREPARING is set before the open, so pauseAd and onSurfaceCreate see the right state
			// while the player is preparing.
			mAdState = AdState.AD_STATE_PREPARING;

			if (!TextUtils.isEmpty(mAdUrl))
			{
				try
				{
					// Stops any earlier player before createPlayer replaces the field. On the
					// first call the player is null, and the exception is ignored.
					mMediaPlayer.stop();
				}
				catch (Exception e)
				{

				}

				int playerType = selectPlayerType();

				createPlayer(playerType);

				mMediaPlayer.openByUrl(mAdUrl, null, 0, 0);
			}
			else
			{
				// An empty URL goes through the shared failure path: PLAY_FAILED, reset, and
				// onAdError(2012).
				throw new Exception("url is NULL");
			}
		}
		catch (Exception e)
		{
			Logger.logException("MediaPlayerMgr", e);
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForJointPlay, exception happed " + e.toString());

			if (mAdView != null)
			{
				duration = mAdView.getAdPlayedDuration();
				mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}

			resetAdState();

			if (mVideoAdListener != null)
			{
				mVideoAdListener.onAdError(2012, duration);
			}
		}
	}

	/**
	 * Opens the item at mCurrentAdIndex from position 0. The completion and force-skip handlers
	 * call it again after moving the index forward.
	 */
	private void doPlayForSinglePlay()
	{
		int duration = 0;

		if (AdState.AD_STATE_DONE == mAdState)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, is closed");
			return;
		}

		if (mIsSurfaceDestroyed)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, surface destory, don't play");
			return;
		}

		// Catches a missing list and an index past the end. With an empty list, size minus one is
		// -1, so index 0 fails and 2012 is reported.
		if (mAdItemList == null || mCurrentAdIndex > mAdItemList.size() - 1)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, index error, cur:" + mCurrentAdIndex);

			if (mAdView != null)
			{
				duration = mAdView.getAdPlayedDuration();
				mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}

			resetAdState();

			if (mVideoAdListener != null)
			{
				mVideoAdListener.onAdError(2012, duration);
			}

			return;
		}

		try
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay, Ad doPlay");

			mAdState = AdState.AD_STATE_PREPARING;

			if (!TextUtils.isEmpty(mAdItemList.get(mCurrentAdIndex).getUrl()))
			{
				try
				{
					mMediaPlayer.stop();

				}
				catch (Exception e)
				{
				}

				int playerType = selectPlayerType();

				createPlayer(playerType);

				mMediaPlayer.openByUrl(mAdItemList.get(mCurrentAdIndex).getUrl(), null, 0, 0);
			}
			else
			{
				throw new Exception("url is NULL");
			}
		}
		catch (Exception e)
		{
			Logger.logException("MediaPlayerMgr", e);

			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay, exception happed " + e.toString());

			if (mAdView != null)
			{
				duration = mAdView.getAdPlayedDuration();
				mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}

			resetAdState();

			if (mVideoAdListener != null)
			{
				mVideoAdListener.onAdError(2012, duration);
			}
		}
	}

	private void resetAdState()
	{
		// Stops each local proxy play task and removes the download listener before the session
		// flags are cleared.
		if (mLocalProxyItems != null)
		{
			for (AdItemHelper.AdDownloadItem item : mLocalProxyItems)
			{
				if (FactoryManager.getPlayManager() != null)
					FactoryManager.getPlayManager().stopPlay(ViewUtils.parseInt(item.getPlayId(), 0));
			}
		}
		if (FactoryManager.getPlayManager() != null)
			FactoryManager.getPlayManager().setAdvDownloadListener(null);
		// Lets the next session send its own download-finished notice.
		mHaveNotifyFinish = false;

		mAdState = AdState.AD_STATE_DONE;
		mIsAdStarted = false;
		mIsPendingPause = false;
		mIsPreparedOnPendingPause = false;
		mCurrentAdIndex = 0;
		mIsAdSelector = false;
		mIsStreaming = false;
		try
		{
			// Quitting the thread stops all handler work, including a pending delayed
			// onAdPrepared. Errors from quit are ignored.
			if (mHandlerThread != null)
			{
				mHandlerThread.quit();
				mHandlerThread = null;
			}
		}
		catch (Throwable e)
		{
		}
		mHandler = null;
		mVideoView = null;
	}

	@Override
	public boolean isContinuePlaying()
	{
		// Also true between a surface destroy and the next onSurfaceCreate, even before the reopen
		// has started.
		return mIsContinuePlay || mIsSurfaceDestroyed;
	}

	@Override
	public boolean isAdNotStarted()
	{
		return !mIsAdStarted;
	}

	@Override
	public boolean isPausing()
	{
		// Asks the player only while a session is active, so a leftover player after DONE reads as
		// not pausing.
		if (mMediaPlayer != null && AdState.AD_STATE_DONE != mAdState
				&& AdState.AD_STATE_NONE != mAdState)
		{
			return mMediaPlayer.isPausing();
		}

		return false;
	}

	@Override
	public boolean isPlaying()
	{
		try
		{
			// The selector view has no player, so ADSELECTING counts as playing.
			if (mAdState == AdState.AD_STATE_ADSELECTING)
			{
				return true;
			}
			else if (mMediaPlayer != null && AdState.AD_STATE_DONE != mAdState
					&& AdState.AD_STATE_NONE != mAdState)
			{
				return mMediaPlayer.isPlaying();
			}
		}
		catch (Exception e)
		{
			return false;
		}

		return false;
	}

	@Override
	public int getDevice()
	{
		return DeviceUtils.getDeviceType();
	}

	@Override
	public void release()
	{
		// Breaks the link with the ad view and the host listener, cancels the attach timer, stops
		// the TV download task and quits the handler thread. The player is left alone.
		Logger.log("VideoPreAdImpl.java", 0, 50, "MediaPlayerMgr", "release");

		if (mAdView != null)
		{
			mAdView.setAdListener(null);
			mAdView = null;
		}

		stopTimer();
		if(mDownloadTaskId > 0)
		{
			FactoryManager.getPlayManager().stopPlay(mDownloadTaskId);
			FactoryManager.getPlayManager().setAdvDownloadListener(null);
		}
		mAdDuration = 0;
		mVideoAdListener = null;
		if (mHandlerThread != null)
		{
			mHandlerThread.quit();
			mHandlerThread = null;
		}
		mContext = null;
	}

	/**
	 * Forwards a return click to the ad view only after onFailed has flagged a 101 or 200 failure.
	 */
	@Override
	public void onClickReturn()
	{
		if (mAdView != null && mIsAdError)
		{
			Logger.log("VideoPreAdImpl.java", 0, 50, "MediaPlayerMgr", "onClickReturn");
			try
			{
				mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}

		}

	}

	@Override
	public void onClickPlay()
	{
		try
		{
			// Sends the played notice only after a flagged failure, and logs any exception from
			// the ad view.
			if (mAdView != null && mIsAdError)
			{
				Logger.log("VideoPreAdImpl.java", 0, 50, "MediaPlayerMgr", "onClickPlay");
				mAdView.informVideoPlayed();
			}
		}
		catch (Exception e)
		{
			Logger.log("VideoPreAdImpl.java", 0, 50, "MediaPlayerMgr", "informVideoPlayed exception, :" + e.toString());
		}
	}

	private int selectPlayerType()
	{
		String strCreatePlayer;
		int createPlayerType;
		// The self player is chosen unless the config says "system" or the device cannot run it.
		// For example, "auto" on a supported device gives type 2. The choice is sent to the host
		// as event 11.
		if (!MediaPlayerConfig.AdConfig.pre_ad_player.equalsIgnoreCase("system") && ConfigSwitch.isSelfPlayerSupported(mContext))
		{
			strCreatePlayer = "use self player";
			createPlayerType = 2;
		}
		else
		{
			strCreatePlayer = "use_self_player is false or self player is not supported";
			createPlayerType = 1;
		}

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "ad createPlayer, " + strCreatePlayer);

		if (mVideoAdListener != null)
		{
			mVideoAdListener.onAdEvent(11, createPlayerType);
		}

		return createPlayerType;
	}

	/**
	 * Builds a fresh player and applies buffering, retry and timeout options from config, then any
	 * mute and volume stored here.
	 */
	private void createPlayer(int playerType)
	{
		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.findAdConfigByCid(mVideoInfo.getCid());

		// The post-processing model is reset on the container before the player is attached to it.
		if (mVideoView != null)
			mVideoView.setPostProcessingModel(0);

		if (2 == playerType)
		{
			mMediaPlayer = PlayerFactory.createSelfPlayer(mContext, mPlayerListener, mVideoView);

			// The self player is forced to software decoding unless config allows hardware
			// decoding for ads.
			if (!MediaPlayerConfig.PlayerConfig.is_ad_use_ha)
			{
				mMediaPlayer.setForceSoftDecode(true);
			}
		}
		else
		{
			mMediaPlayer = PlayerFactory.createSystemPlayer(mContext, mPlayerListener, mVideoView);
		}

		// Only on TV, and only when enabled, does the player get the summed ad duration as a hint.
		if (ConfigSwitch.isTV && mAdDuration >= 0 && MediaPlayerConfig.PlayerConfig.vinfo_duration_enable)
		{
			mMediaPlayer.setVideoDuration((long) mAdDuration);
		}
		mMediaPlayer.setPlayerOption(14, MediaPlayerConfig.PlayerConfig.buffer_pool_ad);
		// The same timeout setting is scaled two ways. A value of 10 is passed as 10000 to option
		// 45 and as 10000000 to option 44.
		mMediaPlayer.setPlayerOptionEx(45, adConfig.max_adplay_timeout * 1000, adConfig.max_adretry_times, 0);

		mMediaPlayer.setPlayerOptionEx(44, 0, adConfig.max_adplay_timeout * 1000 * 1000, 0);

		mMediaPlayer.setPlayerOption(3, 99);
		mMediaPlayer.setPlayerOptionEx(1, 0, MediaPlayerConfig.PlayerConfig.min_buffering_time * 1000, 0);
		mMediaPlayer.setPlayerOptionEx(2, 0, MediaPlayerConfig.PlayerConfig.max_buffering_time * 1000, 0);

		mMediaPlayer.setPlayerOption(6, MediaPlayerConfig.PlayerConfig.ad_primary_url_retry_times);
		mMediaPlayer.setPlayerOption(7, MediaPlayerConfig.PlayerConfig.ad_bak_url_retry_times);
		mMediaPlayer.setPlayerOption(8, MediaPlayerConfig.PlayerConfig.ad_max_retry_times_once);

		if (MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking > 0)
		{
			mMediaPlayer.setPlayerOption(21, MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking);
		}

		if (MediaPlayerConfig.PlayerConfig.hls_keep_alive)
		{
			mMediaPlayer.setPlayerOption(31, 1);
		}
		if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff)
		{
			mMediaPlayer.setPlayerOption(40, 1);
		}
		// Only values that differ from the defaults are applied, since a new player starts unmuted
		// at full volume.
		if (mIsMuted)
		{
			mMediaPlayer.setOutputMute(mIsMuted);
		}

		if (mVolume != 1.f)
		{
			mMediaPlayer.setVolume(mVolume);
		}

	}

	@Override
	public long getAdRemainTime()
	{
		long leftTime = 0;

		// In joint play the remaining time is the total minus the player position. Example: 30000
		// minus 12000 gives 18000.
		if (mIsJointPlay)
		{
			if (mMediaPlayer != null)
			{
				leftTime = mAdDuration - mMediaPlayer.getCurrentPosition();
			}
		}
		else
		{
			// Single play adds finished durations and the current position. Total 30000, items
			// 15000 and 10000, index 1, position 4000: the result is 30000 minus 19000, which is
			// 11000.
			int iPlaypos = 0;

			for (int i = 0; i < mCurrentAdIndex; i++)
			{
				iPlaypos += mAdItemList.get(i).getDuration();
			}

			if (mMediaPlayer != null)
			{
				iPlaypos += (int) mMediaPlayer.getCurrentPosition();
			}

			leftTime = mAdDuration - iPlaypos;
		}

		return leftTime;
	}

	@Override
	public long getAdCurrentPosition()
	{
		long playTime = 0;

		// Unlike reportPlayPosition, this adds the player position in every state and does not
		// check for DONE or a destroyed surface.
		if (mIsJointPlay)
		{
			if (mMediaPlayer != null)
			{
				playTime = mMediaPlayer.getCurrentPosition();
			}
		}
		else
		{
			int iPlaypos = 0;

			for (int i = 0; i < mCurrentAdIndex; i++)
			{
				iPlaypos += mAdItemList.get(i).getDuration();
			}

			if (mMediaPlayer != null)
			{
				iPlaypos += (int) mMediaPlayer.getCurrentPosition();
			}

			playTime = iPlaypos;
		}

		return playTime;
	}

	@Override
	public void updateUserInfo(TVK_UserInfo userInfo)
	{
		mUserInfo = userInfo;
		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "updateUserInfo, uin: " + userInfo.getUin() + ", vip: "
				+ userInfo.isVip());
	}

	@Override
	public String getAdRequestId()
	{
		// The id comes from the last loadPreAd call. Before any load, or when it is empty, "NONE"
		// is returned.
		return TextUtils.isEmpty(mRequestId) ? "NONE" : mRequestId;
	}

	/**
	 * Runs player events on the ad handler thread. mPlayerListener delivers them as messages, with
	 * the event code in msg.what.
	 */
	@SuppressLint("HandlerLeak")
	private class AdPlayerHandler extends Handler
	{
		public AdPlayerHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// The message logged as PLAYER_PREPARED. Which branch runs depends on play mode and on
			// whether this is the first item or a continue-play reopen.
			case 2:
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_PREPARED arrives: " + msg.what);

				if (mAdView == null)
				{
					Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad PLAYER_PREPARED  adView is NULL");
					return;
				}

				try
				{
					// In joint play every prepare is treated as the first. The state becomes
					// PREPARED and onAdPrepared is sent if the surface is ready; otherwise it
					// waits for onSurfaceCreate.
					if (mIsJointPlay)
					{
						mAdView.informAdPrepared();
						mAdState = AdState.AD_STATE_PREPARED;

						if (mVideoAdListener != null)
						{
							//安全检测
							if (mVideoView == null || mVideoView.isSurfaceReady())
							{
								mIsContinuePlay = false;

								mVideoAdListener.onAdPrepared(mAdDuration);
							}
							else
							{
								Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad PLAYER_PREPARED, surface not ready: ");
								mNeedOpenPlayerOnCreated = true;
							}
						}

						return;
					}
					else
					{
						// In single play, the first item or a reopened item waits for the host's
						// startAd, just like joint play.
						if (mCurrentAdIndex == 0 || mIsContinuePlay)
						{
							mAdView.informAdPrepared();
							mAdState = AdState.AD_STATE_PREPARED;

							if (mVideoAdListener != null)
							{
								if (mVideoView == null || mVideoView.isSurfaceReady())
								{
									mIsContinuePlay = false;

									mVideoAdListener.onAdPrepared(mAdDuration);
								}
								else
								{
									Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad PLAYER_PREPARED, surface not ready: ");
									mNeedOpenPlayerOnCreated = true;
								}
							}

							return;
						}
						else
						{
							// Later items start right away, with no new onAdPrepared, unless a
							// landing page is showing or a pause is pending.
							if (mMediaPlayer != null)
							{
								if (!mIsPendingPause)
								{
									try
									{
										if (mAdView.hasLandingView())
										{
											Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, have midPage, return");
											return;
										}

										mMediaPlayer.start();
										mAdState = AdState.AD_STATE_PLAYING;
									}
									catch (Exception e)
									{
										Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad start exception!");
										Logger.logException("MediaPlayerMgr", e);

										int duration = 0;
										if (mAdView != null)
										{
											duration = mAdView.getAdPlayedDuration();
											mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
										}

										resetAdState();

										if (mVideoAdListener != null)
										{
											mVideoAdListener.onAdError(2012, duration);
										}
									}
								}
								else
								{
									// The item is prepared but held. resumeAd later sets PLAYING
									// and starts it.
									mIsPreparedOnPendingPause = true;
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					Logger.logException("MediaPlayerMgr", e);
				}

				break;
			// The message logged as PLAYER_COMPLETE. In joint play it ends the session. In single
			// play it moves on to the next item.
			case 0:
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_COMPLETE arrives: " + msg.what);
				int duration = 0;

				if (mIsJointPlay)
				{
					// DONE is set before the ad view is told, so state checks running at the same
					// time stop at once. The player is released and the session reset before
					// onAdComplete.
					mAdState = AdState.AD_STATE_DONE;

					try
					{
						if (mAdView != null)
						{
							duration = mAdView.getAdPlayedDuration();
							mAdView.informAdFinished();
						}
					}
					catch (Exception e)
					{
					}

					try
					{
						if (mMediaPlayer != null)
						{
							mMediaPlayer.release();
							mMediaPlayer = null;
						}
					}
					catch (Exception e)
					{
						Logger.logException("MediaPlayerMgr", e);
					}

					resetAdState();

					if (mVideoAdListener != null)
					{
						mVideoAdListener.onAdComplete(duration);
					}

					return;
				}

				// With two items, the first completion moves the index to 1 and opens item 1. The
				// second makes it 2, equal to the size, and the session finishes.
				mCurrentAdIndex++;

				if (mCurrentAdIndex == mAdItemList.size())
				{
					mAdState = AdState.AD_STATE_DONE;

					if (mAdView != null)
					{
						duration = mAdView.getAdPlayedDuration();
						mAdView.informAdFinished();
					}
					resetAdState();

					if (mVideoAdListener != null)
					{
						mVideoAdListener.onAdComplete(duration);
					}
				}
				else
				{
					doPlayForSinglePlay();
				}

				break;
			case 1:
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SEEK_COMPLETED arrives: " + msg.what);
				break;
			case 3:
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SIZE_CHANGE arrives: " + msg.what);

				break;
			case 4:
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
				break;
			// These info codes are only logged.
			case 20:
			case 21:
			case 22:
			case 23:
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad Info arrives: " + msg.what);

				break;
			// The proxy ran out of data to fetch. This is reported as download finished, once per
			// session.
			case 26:
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_INFO_NOMORE_DATA arrive, haveNotify: " + mHaveNotifyFinish);
				if (mVideoAdListener != null && !mHaveNotifyFinish)
				{
					mVideoAdListener.onDownloadFinish();
					mHaveNotifyFinish = true;
				}
				break;
			// Error codes. Each one ends the session, and the listener is given the player's own
			// last error code, not msg.what.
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
				try
				{
					Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what);
					duration = 0;

					// Without an ad view no skip report can be sent. The session is reset and the
					// error is reported with a played duration of 0.
					if (mAdView == null)
					{
						Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what + ", adView is null");
						resetAdState();

						if (mVideoAdListener != null)
						{

							int lastErrCode = 0;
							if (mMediaPlayer != null)
							{
								lastErrCode =  mMediaPlayer.getLastErrorCode();
							}
							mVideoAdListener.onAdError(lastErrCode, 0);
						}
						break;
					}

					duration = mAdView.getAdPlayedDuration();
					// These six codes are reported as stuck playback. Every other code in this
					// group is reported as failed playback.
					if (2042 == msg.what
							|| 2041 == msg.what
							|| 1011 == msg.what
							|| 1010 == msg.what
							|| 1009 == msg.what
							|| 1016 == msg.what)
					{
						mAdView.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
					}
					else
					{
						mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
					}
					resetAdState();

					if (mVideoAdListener != null)
					{
						// resetAdState does not null the player, so its last error code can still
						// be read after the reset.
						int errorCode = (mMediaPlayer != null) ? mMediaPlayer.getLastErrorCode() : 0;
						mVideoAdListener.onAdError(errorCode, duration);
					}
				}
				catch (Exception e)
				{
					Logger.logException("MediaPlayerMgr", e);
				}

				break;
			default:
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad other msg arrives: " + msg.what);
				break;
			}
		}
	}

	/**
	 * 填充一组广告
	 * 
	 * @param array
	 */
	private void dealReceivedAdItem(AdVideoItem[] array)
	{
		// Turns the received items into a playable URL or item list: it decides joint or single
		// play, routes through the local download proxy when config allows, and opens the first
		// player. The null case repeats onReceiveAd's handling for direct callers.
		if (array == null)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "dealReceivedAdItem, array is null");

			if (mAdView != null)
			{
				mAdView.close();
				mAdView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
			}

			resetAdState();

			if (mVideoAdListener != null)
			{
				mVideoAdListener.onAdComplete(0);
			}

			return;
		}

		// When the host no longer wants the ad, for example because the request took too long, the
		// session ends as REQUEST_TIMEOUT with onAdComplete(0).
		if (!mVideoAdListener.isNeedPlayAd())
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "dealReceivedAdItem, need not play ad, ");

			if (mAdView != null)
			{
				mAdView.close();
				mAdView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
			}

			resetAdState();

			if (mVideoAdListener != null)
			{
				mVideoAdListener.onAdComplete(0);
			}

			return;
		}

		boolean isWarner = false;
		if (mAdView != null)
		{
			isWarner = mAdView.isWarnerVideo();
		}

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "dealReceivedAdItem, itmes: " + array.length + ", isWarner: " + isWarner);

		// One uncached item is enough to clear the flag. An empty array leaves it true, and no
		// proxy is used.
		boolean allAdCached = true;
		for (int i = 0; i < array.length; i++)
		{
			if (!array[i].isCache())
			{
				allAdCached = false;
			}
		}

		if (array.length == 1 && array[0].isStreaming())
		{
			mIsStreaming = true;
		}

		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.findAdConfigByCid(mVideoInfo.getCid());

		// Joint play needs pre_ad_player to be exactly "self", a supported self player, joint play
		// enabled in config, and no streaming. So "auto" can still pick the self player but plays
		// the items one at a time.
		if (!MediaPlayerConfig.AdConfig.pre_ad_player.equalsIgnoreCase("self") || !ConfigSwitch.isSelfPlayerSupported(mContext) || !MediaPlayerConfig.AdConfig.use_joint_play || mIsStreaming)
		{
			mIsJointPlay = false;
		}

		// PREPARING is set before any URL work, so a failure below still ends in a state the close
		// methods act on.
		mAdState = AdState.AD_STATE_PREPARING;
		try
		{
			// The download proxy is used only when some item is uncached, the cid allows
			// downloading, a P2P module exists and the proxy is enabled.
			if (allAdCached == false && adConfig.is_use_download && FactoryManager.getPlayManager() != null && FactoryManager.getPlayManager().isExistP2P() && MediaPlayerConfig.PlayerConfig.use_proxy)
			{
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "use download local proxy ");
				// A single streaming item on TV gets a download task of its own. Its URL is
				// replaced by the local play URL, and the host gets event 12 when that works.
				if (ConfigSwitch.isTV && mIsStreaming)
				{
					Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "TV & HLS");

					FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
					FactoryManager.getPlayManager().pushEvent(6);
					FactoryManager.getPlayManager().setAdvDownloadListener(mDownloadListener);

					mAdItemList = AdItemHelper.buildAdPlayItems(array);

					mDownloadTaskId = FactoryManager.getPlayManager().StartPlayByUrl(0, 3, 2, "", "", 0, false, TencentVideo.getStaGuid(), 0, 0, mAdItemList.get(0).getUrl());
					String playUrl = FactoryManager.getPlayManager().buildPlayURLMP4(mDownloadTaskId, false);
					if (!TextUtils.isEmpty(playUrl))
					{
						mAdItemList.get(0).setUrl(playUrl);
						if (mVideoAdListener != null)
						{
							mVideoAdListener.onAdEvent(12, 0);
						}
					}
					doPlayForSinglePlay();
				}
				else if (FactoryManager.getPlayManager() != null)
				{
					FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
					FactoryManager.getPlayManager().pushEvent(6);
					FactoryManager.getPlayManager().setAdvDownloadListener(mDownloadListener);

					String urlsToProxy = AdItemHelper.buildProxyUrls(array);

					// An empty result from the proxy means fall back to the direct item URLs.
					// Otherwise the parsed proxy items replace the URLs and are stopped on reset.
					String result = FactoryManager.getPlayManager().startAdvPlay(urlsToProxy);

					if (mIsJointPlay)
					{
						if (TextUtils.isEmpty(result))
						{
							mAdUrl = AdItemHelper.buildJointPlayUrl(array);
							doPlayForJointPlay();
						}
						else
						{
							mLocalProxyItems = AdItemHelper.parseProxyItems(result);
							mAdUrl = AdItemHelper.buildProxyJointPlayUrl(array, mLocalProxyItems);
							doPlayForJointPlay();
						}
					}
					else
					{
						if (TextUtils.isEmpty(result))
						{
							mAdItemList = AdItemHelper.buildAdPlayItems(array);
							doPlayForSinglePlay();
						}
						else
						{
							mLocalProxyItems = AdItemHelper.parseProxyItems(result);
							mAdItemList = AdItemHelper.buildProxyAdPlayItems(array, mLocalProxyItems);
							doPlayForSinglePlay();
						}
					}
				}
			}
			else
			{
				if (mIsJointPlay)
				{
					mAdUrl = AdItemHelper.buildJointPlayUrl(array);
					doPlayForJointPlay();
				}
				else
				{
					mAdItemList = AdItemHelper.buildAdPlayItems(array);
					doPlayForSinglePlay();
				}
			}

			// Items that are all local need no download, so the finished notice is posted to the
			// handler at once, guarded so it fires once.
			if (allAdCached)
			{
				Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", " all ad is local file, haveNotify: " + mHaveNotifyFinish);
				if (mHandler != null)
				{
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (mVideoAdListener != null && !mHaveNotifyFinish)
							{
								try
								{
									mVideoAdListener.onDownloadFinish();
									mHaveNotifyFinish = true;
								}
								catch (Exception e)
								{
									Logger.logException("MediaPlayerMgr", e);
								}
							}
						}
					});
				}
			}

		}
		catch (Exception e)
		{
			// A failure while building the URLs is reported as error 999 with 0 played, before the
			// reset.
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "dealReceivedAdItem, pack Exception");
			if (mAdView != null)
			{
				mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			if (mVideoAdListener != null)
			{
				mVideoAdListener.onAdError(999, 0);
			}

			resetAdState();
		}

	}

	/**
	 * 广告加载失败
	 */
	@Override
	public void onFailed(ErrorCode errorCode)
	{
		Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onFailed, errcode: " + errorCode.getCode() + " msg: " + errorCode.getMsg());

		// Code 101 or 200 enables the click forwarding in onClickReturn and onClickPlay. Only 200
		// is reported to the host as a failed request.
		if (errorCode.getCode() == 101 || errorCode.getCode() == 200)
		{
			mIsAdError = true;

		}

		// Reset first, so the host sees the session as already ended when it gets the failure.
		resetAdState();

		int errCode = errorCode.getCode();
		boolean isReqFailed = false;
		if (200 == errCode)
		{
			isReqFailed = true;
		}

		if (mVideoAdListener != null)
		{
			mVideoAdListener.onAdRequestFailed(errCode, isReqFailed, errorCode.isNoAdForStrategy());
		}
	}

	/**
	 * 中间页关闭了
	 */
	@Override
	public void onLandingViewClosed()
	{
		// Resumes playback after the landing page closes unless the user paused it. The state
		// becomes PLAYING only when the start succeeds.
		if (mMediaPlayer == null)
		{
			Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewClosed, mediaPlayer is null");
			return;
		}

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewClosed, mIsRequestPause: " + mIsRequestPause);

		try
		{
			if (!mIsRequestPause)
			{
				mMediaPlayer.start();
				mAdState = AdState.AD_STATE_PLAYING;
			}
		}
		catch (Exception e)
		{
			Logger.logException("MediaPlayerMgr", e);
		}

		if (mVideoAdListener != null)
		{
			mVideoAdListener.onLandingViewClosed();
		}

	}

	/**
	 * 中间页展示了
	 */
	@Override
	public void onLandingViewPresented()
	{

	}

	/**
	 * 中间页将要被展示
	 */
	@Override
	public void onLandingViewWillPresent()
	{
		// The host is told before the player pauses, and the host is told even when there is no
		// player.
		if (mVideoAdListener != null)
		{
			mVideoAdListener.onLandingViewWillPresent();
		}

		if (mMediaPlayer == null)
		{
			Logger.log("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewWillPresent, mediaPlayer is null");
			return;
		}

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewWillPresent,");

		try
		{
			mMediaPlayer.pause();
		}
		catch (Exception e)
		{
			Logger.logException("MediaPlayerMgr", e);
		}

	}

	/**
	 * 点击了中间页的回退按钮
	 */
	@Override
	public void onReturnClicked()
	{

		// In landscape, return only leaves full screen. Otherwise the played duration is passed to
		// the host.
		if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");

			if (mVideoAdListener != null)
			{
				mVideoAdListener.onExitFullScreen();
			}
		}
		else
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked, return");

			int playedDuration = 0;
			try
			{
				playedDuration = mAdView.getAdPlayedDuration();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
			finally
			{
				// The host is told in finally, so a failure reading the played duration still
				// sends 0.
				if (mVideoAdListener != null)
				{
					mVideoAdListener.onReturnClicked(playedDuration);
				}
			}
		}
	}

	/**
	 * 点击了跳过广告
	 */
	@Override
	public void onSkipAdClicked()
	{
		// Decides whether the skip click ends the ad here or is passed to the host. A long enough
		// ad, or a warner video with special handling enabled, is only passed on with the skipped
		// flag set to false.
		if (null == mAdView)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onSkipAdClicked adview is null");
			return;
		}

		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.findAdConfigByCid(mVideoInfo.getCid());

		if (adConfig == null)
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
			return;
		}

		int videoSize = mAdView.getVideoDuration();

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, videoDuration: " + videoSize + " isWarnerVideo: " + "minvideosize_skip: "
				+ adConfig.min_videosize_for_can_skip_video);

		int playedDuration = 0;
		try
		{
			playedDuration = mAdView.getAdPlayedDuration();
		}
		catch (Exception e)
		{
			return;
		}

		// With a config minimum of 30, a duration of 45 is passed to the host. A duration of 15 is
		// skipped here, unless it is a warner video with special handling.
		if (videoSize >= adConfig.min_videosize_for_can_skip_video)
		{
			if (mVideoAdListener != null)
			{
				mVideoAdListener.onSkipAdClicked(playedDuration, false, mAdView.isWarnerVideo());
			}
		}
		else
		{
			if (mAdView.isWarnerVideo() && adConfig.isSpecielDealForSkipWarner)
			{
				if (mVideoAdListener != null)
				{
					mVideoAdListener.onSkipAdClicked(playedDuration, false, mAdView.isWarnerVideo());
				}
			}
			else
			{
				// The skip is reported before the player stops. The host gets the skipped flag set
				// to true from finally, even if stop throws.
				mAdView.informAdSkipped(AdView.SkipCause.USER_SKIP);

				try
				{
					mMediaPlayer.pause();
				}
				catch (Exception e)
				{
				}
				try
				{
					mMediaPlayer.stop();
					mMediaPlayer = null;
				}
				catch (Exception e)
				{
					Logger.logException("MediaPlayerMgr", e);
				}
				finally
				{
					resetAdState();

					if (mVideoAdListener != null)
					{
						mVideoAdListener.onSkipAdClicked(playedDuration, true, mAdView.isWarnerVideo());
					}

				}
			}
		}

	}

	/**
	 * 点击了全屏按钮
	 */
	@Override
	public void onFullScreenClicked()
	{
		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onFullScreenClicked");

		if (mVideoAdListener != null)
		{
			mVideoAdListener.onFullScreenClicked();
		}
	}

	/**
	 * Every 400 ms it checks the player position. As soon as the position is not 0, it attaches
	 * the ad view on the UI thread and cancels itself, so the overlay appears once frames move.
	 */
	private void startPositionTimer()
	{
		mTimerFuture = ExecutorUtil.getScheduledExecutor().scheduleAtFixedRate(new Runnable()
		{
			@Override
			public void run()
			{
				long currentPosition = -1;
				if (null != mMediaPlayer)
				{
					currentPosition = mMediaPlayer.getCurrentPosition();
				}
				// With no player the position stays -1, which is not 0, so the view is attached
				// and the timer stops on the first tick.
				if (0 != currentPosition)
				{
					Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "pread, startStatTimer, currentPosition= " + currentPosition);

					ExecutorUtil.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (mAdView != null)
							{
								if (mVideoView != null && mVideoView instanceof ViewGroup && mAdView.getParent() == null)
								{
									mAdView.attachTo((ViewGroup) mVideoView);
								}
								else
								{
									Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Dispview is error");
								}
							}
						}
					});
					stopTimer();
				}
			}
		}, 0, 400, TimeUnit.MILLISECONDS);
	}

	/**
	 * Cancels with interruption and nulls the future, so calling it twice is harmless.
	 */
	private void stopTimer()
	{
		try
		{
			if (null != mTimerFuture)
			{
				mTimerFuture.cancel(true);
				mTimerFuture = null;
			}
		}
		catch (Throwable e)
		{
			Logger.logException("MediaPlayerMgr", e);
		}
	}

	/**
	 * Stored first so a player created later gets the volume too. Errors from the current player
	 * are ignored.
	 */
	public void setVolume(float volume)
	{
		mVolume = volume;
		try
		{
			if (this.mMediaPlayer != null)
			{
				this.mMediaPlayer.setVolume(mVolume);
			}

		}
		catch (Exception e)
		{

		}
	}

	/**
	 * A swap during PLAYING moves the ad view out of its old parent into the new container. The
	 * player, if any, is given the new view in any state.
	 */
	@Override
	public void updateVideoView(AdContainerView videoView)
	{
		mVideoView = videoView;
		if (mAdState == AdState.AD_STATE_PLAYING && mAdView != null && mVideoView != null && mVideoView instanceof ViewGroup)
		{
			try
			{
				if (mAdView.getParent() != null)
				{
					((ViewGroup) mAdView.getParent()).removeView(mAdView);
				}

				mAdView.attachTo((ViewGroup) mVideoView);
			}
			catch (Exception e)
			{
			}
		}
		if (mMediaPlayer != null)
		{
			mMediaPlayer.updateVideoView(videoView);
		}
	}

	/**
	 * Sets the user-pause flag that blocks starts in startAd, resumeAd and onLandingViewClosed,
	 * then pauses any player.
	 */
	@Override
	public void onPauseApplied()
	{
		Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onPauseAdApplied ");
		mIsRequestPause = true;
		if (null != mMediaPlayer)
		{
			try
			{
				mMediaPlayer.pause();
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}
		}

	}

	/**
	 * Clears the user pause and starts any existing player straight away, whatever the ad state
	 * is.
	 */
	@Override
	public void onResumeApplied()
	{
		Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onResumeAdApplied ");
		mIsRequestPause = false;
		if (null != mMediaPlayer)
		{
			try
			{
				mMediaPlayer.start();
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
		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");
		if (mVideoAdListener != null)
		{
			mVideoAdListener.onWarnerTipClick();
		}
	}

	@Override
	public void setExtraParam(Object param)
	{
		// Forwarded only to a live player. It is not kept for players created later.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.setExtraParam(param);
		}
	}

	/**
	 * Sorts the ticker entries into video, picture and super lists plus live break info, sends
	 * each non-empty group to the host, and logs the time strings.
	 */
	@Override
	public void onGetTickerInfoList(List<AdTickerInfo> videoTickerInfoList)
	{
		if (null == videoTickerInfoList)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onGetTickerInfoList, videoList is null ");
			return;
		}

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onGetTickerInfoList, videoList size: " + videoTickerInfoList.size());

		String videoList = "";
		String picList = "";
		String superIvbList = "";
		List<AdTickerItem> videoAdList = new ArrayList<AdTickerItem>();
		List<AdTickerItem> picAdList = new ArrayList<AdTickerItem>();
		List<AdTickerItem> superIvbAdList = new ArrayList<AdTickerItem>();
		LiveAdBreakInfo breakInfo = null;

		for (AdTickerInfo entry : videoTickerInfoList)
		{
			AdTickerItem item = new AdTickerItem();
			item.index = entry.getIndex();
			item.playMode = entry.getPlaymode();
			item.adType = entry.getAdType();
			item.time = entry.getTime();
			item.key = entry.getKey();

			// Checks run in order: type 4 always goes to the video list. Then, for a live video
			// (play type 1), every other entry becomes break info and joins no list. Type 9 goes
			// to the super list, and anything left goes to the picture list.
			if (entry.getAdType() == 4)
			{
				videoAdList.add(item);
				videoList += item.time;
				videoList += ", ";
			}
			else if (1 == mVideoInfo.getPlayType())
			{
				// 存储直播相关的ivb break 信息
				if (entry.getStartTime() > 0 && entry.getInterval() > 0)
				{
					// Only the last valid live entry is kept. Entries with a start time or
					// interval of 0 or less are only logged.
					breakInfo = new LiveAdBreakInfo();
					breakInfo.adType = entry.getAdType();
					breakInfo.startBreakTime = entry.getStartTime();
					breakInfo.adInterval = entry.getInterval();

					Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onGetTickerInfoList, live ivb," + " startBreakTime: "
							+ breakInfo.startBreakTime + ", adInterval: " + breakInfo.adInterval);
				}
				else
				{

					Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onGetTickerInfoList, live ivb err, " + entry.getStartTime() + ", "
							+ entry.getInterval());

				}
			}
			else if (entry.getAdType() == 9)
			{
				superIvbAdList.add(item);
				superIvbList += item.time;
				superIvbList += ", ";
			}
			else
			{
				picAdList.add(item);
				picList += item.time;
				picList += ", ";
			}
		}

		// An exception from a host callback is printed, and the remaining lists in that pass are
		// not delivered.
		try
		{
			if (mVideoAdListener != null)
			{
				if (!videoAdList.isEmpty())
				{
					mVideoAdListener.onReceivedIvbVideoList(videoAdList);
				}
				if (!picAdList.isEmpty())
				{
					mVideoAdListener.onReceivedIvbPicList(picAdList);
				}
				if (!superIvbAdList.isEmpty())
				{
					mVideoAdListener.onReceivedSuperIvbList(superIvbAdList);
				}
				if (breakInfo != null)
				{
					mVideoAdListener.onReceivedLiveAdBreakInfo(breakInfo);
				}
			}
			else
			{
				Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onGetTickerInfoList, mVideoAdListener is null");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onGetTickerInfoList, videoList: " + videoList + ", picList: " + picList
				+ ", superIvbList: " + superIvbList);

	}

	@Override
	public void onIvbDestoryed()
	{
	}

	/**
	 * isVipVideo skips every item: the player stops, the view closes with FORCE_SKIP, and
	 * onAdComplete(0) is called. Otherwise only the current item is skipped.
	 */
	@Override
	public void onForceSkipAd(boolean isVipVideo)
	{
		Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onForceSkipAd: skipAll: " + isVipVideo);

		int duration = 0;
		//全部跳过
		if (isVipVideo)
		{
			try
			{
				mMediaPlayer.stop();
				mMediaPlayer = null;
			}
			catch (Exception e)
			{
				Logger.logException("MediaPlayerMgr", e);
			}

			if (mAdView != null)
			{
				mAdView.close();
				mAdView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
			}

			resetAdState();

			if (mVideoAdListener != null)
			{
				mVideoAdListener.onAdComplete(0);
			}
		}
		else
		{
			// Joint play asks the player to skip inside the joined stream. There is no state
			// change here.
			if (mIsJointPlay)
			{
				if (null != mMediaPlayer)
				{
					try
					{
						mMediaPlayer.skipAd();
					}
					catch (Exception e)
					{
						Logger.logException("MediaPlayerMgr", e);
					}
				}
			}
			else
			{
				// Single play moves forward just as completion does. Passing the last item stops
				// the player and finishes the session with the played duration.
				mCurrentAdIndex++;

				if (mCurrentAdIndex == mAdItemList.size())
				{
					if (mMediaPlayer == null)
					{
						Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onForceSkipAd, mMediaPlayer is null");
					}
					else
					{
						try
						{
							mMediaPlayer.stop();
							mMediaPlayer = null;
						}
						catch (Exception e)
						{
							Logger.logException("MediaPlayerMgr", e);
						}
					}

					if (mAdView != null)
					{
						duration = mAdView.getAdPlayedDuration();
						mAdView.informAdFinished();
					}

					resetAdState();

					if (mVideoAdListener != null)
					{
						mVideoAdListener.onAdComplete(duration);
					}
				}
				else
				{
					doPlayForSinglePlay();
				}
			}
		}

	}

	@Override
	public void onSeekAd(int seekTime)
	{

	}

	/**
	 * 广告是否静音设置
	 */
	@Override
	public boolean setOutputMute(boolean isMuted)
	{
		// Stored for players created later. This always returns true.
		mIsMuted = isMuted;
		if (null != mMediaPlayer)
		{
			mMediaPlayer.setOutputMute(isMuted);
		}

		return true;
	}

	@Override
	public long getAdDuration()
	{
		return mAdDuration;
	}

	@Override
	public boolean isAdSelector()
	{
		return mIsAdSelector;
	}

	/**
	 * The attach timer created by startPositionTimer. stopTimer and release cancel it.
	 */
	private Future<?> mTimerFuture = null;
	/**
	 * Bridges player callbacks into this class. Events go through mHandler, while capture results
	 * go straight to the host on the caller's thread.
	 */
	private IPlayerBase.PlayerCallback mPlayerListener = new PlayerEventListener()
	{
		@Override
		public void onEvent(int event, int param1, int param2, Object obj)
		{
			// Each event becomes a handler message with the event as its what and the two ints and
			// object carried along, so AdPlayerHandler processes them in order on its thread.
			ViewUtils.sendMessage(mHandler, event, param1, param2, obj);
		}

		@Override
		public void onCaptureSucceed(int tag, long currentPos, int width, int height, Bitmap bmp, int retryTimes)
		{
			Logger.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onCaptureSucceed , id: " + tag + ", width: " + width + " height: " + height
					+ ", times: " + retryTimes);
			// Capture results do not touch ad state, so they are passed to the host directly.
			if (mVideoAdListener != null)
			{
				mVideoAdListener.onCaptureSucceed(tag, currentPos, width, height, bmp, retryTimes);
			}
		}

		@Override
		public void onCaptureFailed(int tag, int errType)
		{
			Logger.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onCaptureFailed , id: " + tag + ", errCode: " + errType);
			if (mVideoAdListener != null)
			{
				mVideoAdListener.onCaptureFailed(tag, errType);
			}
		}
	};

	/**
	 * Passes the ad view's finish notice and its duration straight to the host. The local state is
	 * not changed.
	 */
	@Override
	public void onFinishAd(int duration)
	{
		Logger.log("MediaPlayerManager", 0, 40, "MediaPlayerMgr", "onFinishAd");
		if (mVideoAdListener != null)
		{
			mVideoAdListener.onFinishAd(duration);
		}
	}

	/**
	 * Passes the switch to the host with the new item and linkage view. The player keeps running.
	 */
	@Override
	public void onSwitchAd(int type, AdVideoItem item, LinkageView linkageView)
	{
		Logger.log("MediaPlayerManager", 0, 40, "MediaPlayerMgr", "onSwitchAd");

		if (mVideoAdListener != null)
		{
			mVideoAdListener.onSwitchAd(type, item, linkageView);
		}
	}
}
