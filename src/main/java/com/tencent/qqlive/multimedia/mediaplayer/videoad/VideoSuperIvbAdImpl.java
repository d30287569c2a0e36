/*
 * Connects the ad SDK's AdView to the media player for a super ivb ad. loadAd builds an AdRequest
 * from the video, user, config and network state and hands it to the AdView. The AdView's
 * callbacks come back through the anonymous AdListener, which attaches the ad to the display view
 * and forwards events to the VideoSuperIvbAdListener the caller set. onEvent turns player state
 * codes into AdView status codes and closes the ad on stop codes. mIsLoading is shared by both
 * paths to block overlapping requests; after release, the next loadAd builds a fresh AdView.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoSuperIvbAdImpl implements PluginBase, ISuperIvbAdBase {

	private static final String TAG = "MediaPlayerMgr[VideoSuperIvbAdImpl.java]";
	
	private Context mContext;

	private AdView mAdView;
	private VideoSuperIvbAdListener mIvbAdListener;
	/**
	 * Held as an Object; loadAd passes it to the request as a String key.
	 */
	private Object mAdBreakkey = "";
	/**
	 * Used in two ways: to find the owning Activity when an AdView is built, and as the attach
	 * target when it is a ViewGroup. When non-null it must be a View, because it is cast to View.
	 */
	private Object mDispView;
	
	/**
	 * Set by loadAd. Cleared by onReceiveAd, onFailed, closeAd and release, so a new load can only
	 * start after one of these.
	 */
	private boolean mIsLoading = false;
	
	/**
	 * Keeps the application context for request fields. The AdView itself is built on the Activity
	 * that owns dispView, falling back to the app-wide context when there is no view or no
	 * Activity.
	 */
	public VideoSuperIvbAdImpl(Context context, Object dispView, Object adBreakkey) {
		mContext = context.getApplicationContext();
		mDispView = dispView;
		mAdBreakkey = adBreakkey;
		
		Context act = null;
		if(mDispView != null) {
			act = Utils.getActivity((View)mDispView);
		}
		if(act == null) {
			act = TencentVideo.getApplicationContext();
		}
		
		mAdView = new AdView(act);
		mAdView.setAdListener(mAdListener);
	}
	
	private AdListener mAdListener = new AdListener() {

		@Override
		public void onReceiveAd(AdVideoItem[] arg0, int arg1) {
			QLogUtil.i(TAG, "onReceiveAd, ivb ad: " + arg1);
			// The flag is cleared before the caller is notified, so the caller may start another
			// load from inside onReceivedAd.
			mIsLoading = false;
			if(mAdView != null) {
				if(mDispView instanceof ViewGroup) {
					try {
						// Attaching only happens when the display view is a ViewGroup. Any attach
						// failure is swallowed, and the caller still gets onReceivedAd.
						mAdView.attachTo((ViewGroup)mDispView);
					} catch (Exception e) {
					}
				}
				
				if(mIvbAdListener != null) {
					mIvbAdListener.onReceivedAd();
				}
			}
		}

		@Override
		public void onSeekAd(int arg0) {
		}

		@Override
		public void onReceiveAdSelector(int arg0) {
		}

		@Override
		public void onVolumnChange(float arg0) {
			
		}

		@Override
		public Object onCustomCommand(String arg0, Object arg1) {
			if (mIvbAdListener != null) {
				return mIvbAdListener.onCustomCommand(arg0, arg1);
			}
			
			return null;
		}

		@Override
		public int getDevice() {
			// Tells the SDK which player level this device has.
			return VcSystemInfo.getPlayerLevel();
		}

		@Override
		public void onFailed(ErrorCode arg0) {
			mIsLoading = false;
			QLogUtil.e(TAG, "onFailed, errcode: " + arg0.getCode() + " msg: " + arg0.getMsg());
			if(mIvbAdListener != null) {
				// The second argument is true only when the error code is exactly 200.
				mIvbAdListener.onGetAdError(arg0.getCode(), arg0.getCode() == 200);
			}
		}

		@Override
		public void onFullScreenClicked() {
			QLogUtil.i(TAG, "onFullScreenClicked");
		}

		@Override
		public void onGetTickerInfoList(List<AdTickerInfo> arg0) {
		}

		@Override
		public void onLandingViewClosed() {
			if(mIvbAdListener != null) {
				mIvbAdListener.onLandingViewClosed();
			}
		}

		@Override
		public void onLandingViewPresented() {
			
		}

		@Override
		public void onLandingViewWillPresent() {
			if(mIvbAdListener != null) {
				mIvbAdListener.onLandingViewWillPresent();
			}
		}

		@Override
		public void onPauseApplied() {
			if(mIvbAdListener != null) {
				mIvbAdListener.onPauseAdApplied();
			}
		}

		@Override
		public void onResumeApplied() {
			if(mIvbAdListener != null) {
				mIvbAdListener.onResumeAdApplied();
			}
		}

		@Override
		public void onReturnClicked() {
			
		}

		@Override
		public void onSkipAdClicked() {
			
		}

		@Override
		public void onWarnerTipClick() {
			
		}

		@Override
		public int reportPlayPosition() {
			// The long position is narrowed to int by a cast. A missing listener or any exception
			// from it gives 0.
			try
			{
			if(mIvbAdListener != null) {
				return (int)mIvbAdListener.onReportPlayPosition();
			}
			}
			catch (Exception e)
			{
				QLogUtil.i(TAG, "reportPlayPosition ex:" + e.toString());
			}
			return 0;
		}

		@Override
		public void onIvbDestoryed() {
			// The SDK destroying the ad is reported to the caller as completion.
			if(mIvbAdListener != null) {
				mIvbAdListener.onAdCompletion();
			}
		}

		@Override
		public void onForceSkipAd(boolean arg0) {
			QLogUtil.i(TAG, "onForceSkipAd: skipAll: " + arg0);
			if(mAdView != null) {
				// The view is closed first, then the SDK is told the skip was forced, then the
				// caller hears completion.
				mAdView.close();
				mAdView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
			}
			if(mIvbAdListener != null) {
				mIvbAdListener.onAdCompletion();
			}
		}
		
	};

	
	
	// ************************************ interface *************************************************
	@Override
	public void setVideoIvbAdLisntener(VideoSuperIvbAdListener listener) {
		mIvbAdListener = listener;
	}

	@Override
	public void loadAd(TVK_PlayerVideoInfo videoInfo, String fmt, TVK_UserInfo userInfo) {
		// A second call while a request is still out returns without sending anything.
		if(mIsLoading) {
			QLogUtil.i(TAG, "is loading ivb Ad, and not load again");
			return;
		}
		
		mIsLoading = true;
		
		final String vid = videoInfo.getVid();
		String cid = videoInfo.getCid();
		// When cid equals vid it is blanked. For example, vid "a" with cid "a" sends cid "". A
		// null vid leaves cid unchanged.
		if(vid != null && vid.equals(cid)) {
			cid = "";
		}
		// The config is looked up with the unmodified cid from videoInfo, not the possibly blanked
		// one.
		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());
		
		QLogUtil.i(TAG, "load ivb Ad, vid: " + vid + " cid: " + cid
				+ ", uin: " + userInfo.getUin() + ", isVip: " + userInfo.isVip());
		
		VideoAdUtils.setAdConfig(videoInfo);
		
		AdRequest request = new AdRequest(vid, cid, 9);
		
		if(this.mAdBreakkey instanceof String && !TextUtils.isEmpty((String)this.mAdBreakkey)) {
			request.setKey((String)this.mAdBreakkey);
		}
		
		request.setKey((String)this.mAdBreakkey);
		request.setUin(userInfo.getUin());
		request.setLoginCookie(userInfo.getLoginCookie());
		request.setFmt(fmt);
		request.setMid(VideoAdUtils.getMid(mContext));
		request.setSdtfrom(PlayerStrategy.getSdtfrom());
		request.setPlatform(PlayerStrategy.getPlatform());
		request.setGuid(TencentVideo.getStaGuid());
		
		// Free-flow entries are merged only when mOriginalUpc is non-empty, the flow map exists
		// and the network is mobile. They go into whatever map getAdRequestParamMap returned, or
		// into a new map if that was null. Any exception is logged and the request still goes out.
		Map<String, String> requestInfoMap = videoInfo.getAdRequestParamMap();
		try {
			if(TextUtils.isEmpty(TencentVideo.mOriginalUpc) == false &&
					TencentVideo.mFreeNetFlowRequestMap != null &&
					VcSystemInfo.isNetworkTypeMobile(mContext)) {
				if(requestInfoMap == null) {
					requestInfoMap = new HashMap<String, String>();
				}
				requestInfoMap.putAll(TencentVideo.mFreeNetFlowRequestMap);
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
		request.setRequestInfoMap(requestInfoMap);
		
		request.setAppInfoMap(videoInfo.getAdParamsMap());
		request.setReportInfoMap(videoInfo.getAdReportInfoMap());
		
		// Both config flags must be on for NORMAL mode. Otherwise the request goes out in CONTROL
		// mode, with no live or cache fields set.
		if (adConfig.use_ad && adConfig.super_ivb_use_ad) {
			request.setPlayMode("NORMAL");
			
			// Play type 1 marks the request live. Types 3 and 4 always mark it cached and add the
			// recorded duration when the proxy is on. Any other type is cached only when the proxy
			// reports an offline record for this vid and fmt.
			if(1 == videoInfo.getPlayType()) {
				request.setLive(1);
			} else if (3 == videoInfo.getPlayType() ||
					   4 == videoInfo.getPlayType()) {
				request.setCache(true);
				
				if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
					long duration = FactoryManager.getPlayManager().getRecordDuration(vid, fmt);
					request.setVideoDura(duration);
				}
			} else if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null
					&& FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), fmt)) {
				request.setCache(true);
				
				long duration = FactoryManager.getPlayManager().getRecordDuration(vid, fmt);
				request.setVideoDura(duration);
			}
		} else {
			QLogUtil.i(TAG, "load ivb Ad, config closed");
			request.setPlayMode("CONTROL");
		}
		
		// With neither an access token nor a login cookie, pu is 0. Otherwise pu is 2 for VIP
		// users and 1 for the rest; for example, a cookie with isVip false gives 1.
		if(TextUtils.isEmpty(userInfo.getAccessToken()) && TextUtils.isEmpty(userInfo.getLoginCookie())) {
			request.setPu(0);
		} else {
			if(userInfo.isVip()) {
				request.setPu(2);
			} else {
				request.setPu(1);
			}
		}
		
		// The view is null only after release. It is rebuilt with the same context fallback the
		// constructor uses.
		if(mAdView == null) {
			Context act = null;
			if(mDispView != null) {
				act = Utils.getActivity((View) mDispView);
			}
			if(act == null) {
				act = TencentVideo.getApplicationContext();
			}
			
			mAdView = new AdView(act);
		}

		// The listener is set again on every load because release clears it.
		mAdView.setAdListener(mAdListener);
		mAdView.loadAd(request);
	}

	@Override
	public void closeAd() {
		QLogUtil.i(TAG, "closeAd");
		if(mAdView != null) {
			mAdView.close();
		}
		// Resetting the flag lets the next loadAd go ahead even if no callback arrived.
		mIsLoading = false;
	}
	
	@Override
	public void release() {
		if(mAdView != null) {
			// Detaching the listener stops late SDK callbacks from reaching this object once it is
			// released.
			mAdView.setAdListener(null);
			mAdView = null;
		}
		mContext = null;
		mIsLoading = false;
	}

	@Override
	public void setRealTimeStrategy(Map<String, Object> strategy) {
		if(mAdView != null) {
			mAdView.triggerInstantUIStrategy(strategy);
		}
	}

	//************************* touch ***********************************************
	
	@Override
	public boolean onTouchEvent(View view, MotionEvent event) {
		// With no AdView, the event is reported as not handled.
		return mAdView != null ? mAdView.onTouchEvent(view, event) : false;
	}

	@Override
	public boolean isAdMidPagePresent() {
		boolean ret = false;
		if (mAdView == null) {
			QLogUtil.e(TAG, "Ad IsAdMidPagePresent adview is null");
		} else {
			ret = mAdView.hasLandingView();
		}
		return ret;
	}

	@Override
	public void removeAdMidPage() {
		if (mAdView == null) {
			QLogUtil.e(TAG, "Ad RemoveAdMidPage adview is null");
		} else {
			if (mAdView.hasLandingView()) {
				mAdView.closeLandingView();
			}
		}
	}

	@Override
	public void updatePlayerView(IVideoViewBase dispView) {
		// A null view is ignored. The new view is used on the next onReceiveAd attach and when an
		// AdView is rebuilt.
		if(dispView != null) {
			mDispView = dispView;
		}
	}
	
	@Override
	public void onEvent(int arg0, int arg1, int arg2, String arg3, Object arg4) {
		// Only arg0 is read; the other arguments have no effect here.
		if(mAdView == null) {
			QLogUtil.e(TAG, "onPlayerStateChange, adview is null");
			return;
		}
		
		// maps player events to the ad view's player status codes
		switch (arg0) {
		case 103:
			QLogUtil.i(TAG, "onPlayerStateChange, state: PLAYER_State_Start_Play");
			mAdView.informPlayerStatus(2);
			break;
		case 104:
			QLogUtil.i(TAG, "onPlayerStateChange, state: PLAYER_State_Pause");
			mAdView.informPlayerStatus(3);
			break;
		case 109:
			QLogUtil.i(TAG, "onPlayerStateChange, state: PLAYER_State_Start_Seek");
			mAdView.informPlayerStatus(6);
			break;
		case 111:
			QLogUtil.i(TAG, "onPlayerStateChange, state: PLAYER_State_StartBuffering");
			mAdView.informPlayerStatus(1);
			break;
		// These three codes all report status 4.
		case 105:
		case 110:
		case 112:
			QLogUtil.i(TAG, "onPlayerStateChange, resume, state: " + arg0);
			mAdView.informPlayerStatus(4);
			break;
			
		// Stop codes report status 5 and then call closeAd, which also resets the loading flag.
		case 107:
		case 108:
		case 113:
			QLogUtil.i(TAG, "onPlayerStateChange, stop, state: " + arg0);
			mAdView.informPlayerStatus(5);
			closeAd();
			break;
		default:
			break;
		}
	}

	
}
