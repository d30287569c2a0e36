package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.IGetLiveInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveGetInfo_V5;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.VideoAdFactory;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
	public static int STATE_CGIING = 100002;
	public static int STATE_CGIED = 100003;
	public static int STATE_PREPARING = 100004;
	public static int STATE_PREPARED = 100005;
	public static int STATE_STOPPED_CAN_CONTINUE = 100012;

	public static int AD_STATE_NONE = 200001;
	public static int AD_STATE_CGIING = 200002;
	public static int AD_STATE_PREPARING = 200003;
	public static int AD_STATE_PREPARED = 200004;
	public static int AD_STATE_PLAYING = 200005;
	public static int AD_STATE_DONE = 200006;

	private PlayerQualityReport mReport;
	private static int mReportSerialNo = 0;

	private Context mContext;

	private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

	private TVK_PlayerVideoView mVideoView;

	private TVK_PlayerVideoInfo mVideoInfo = null;
	private TVK_UserInfo mUserInfo = null;
	private EventHandler mWorkThreadHandler;
	private long mStartTimeStmp;
	private PlayerEnumUtil mPlayerEnumUtil;
	private IGetLiveInfo mGetLiveInfo = null;
	private int mVodPlayDWID = -1;
	private int mLivePlayID = -1;
	private IPlayManager mIDownloadProxy = null;
	private GetVideoInfoWrapper mGetVideoInfoWrapper = null;
	private int mMediaFormat = 0;
	private TVK_IMediaPlayer.OnGetUserInfoListener mOnGetUserInfoListener;
	private long mStartPosition = 0;
	private long mSkipEndMilsec = 0;
	private int mHevclv = 0;
	private ListenerManager mLisMgr;
	private ArrayList<Integer> mPlayerTryList;

	private String mReqPlayDef = "";
	private boolean mIsSwitchDef = false;
	private boolean mIsSwitchPlayer = false;
	private boolean mIsInnerSwitchDef = false;
	private volatile int mMgrStateBeforeSwitchPlayer = MediaPlayerManager.STATE_IDLE;
	private int mMgrState = MediaPlayerManager.STATE_IDLE;
	private int mPreAdState = MediaPlayerManager.AD_STATE_NONE;
	private IVideoPreAdBase mVideoPreAdBase;
	private int mPostrollAdState = MediaPlayerManager.AD_STATE_NONE;
	private IVideoPostrollAdBase mPostrollAdBase;
	private int mMidAdState = MediaPlayerManager.AD_STATE_NONE;
	private IVideoMidAdBase mMidAdBase;

	//是否上报过getvinfo
	private int mGetVinfoStartReport = 0;

	private int mReportTypePlayStatus = 0;

	private int mMgrStateBeforeInterrupt;

	private boolean mIsNeedCallPreparedOnCreated = false;

	private boolean mIsOutputMute = false;

	private boolean mIsDolby2Aac = false;
	private int mPlayerDescID = 1;
	private String mLastUrl = null;
	private boolean mIsForceH264 = false;
	private int mMidAdPlayerType = 0;

	/**
	 * Sends the video-info request for the current video. Live play (type 1) goes through
	 * LiveGetInfo_V5; everything else goes through the download proxy. Every false return has
	 * first reported an error through callOnErrorCB.
	 */
	private boolean dealVideoRequest(String reqTVKGUID)
	{
		try {
			mStartTimeStmp = System.currentTimeMillis();

			if (mLisMgr != null) {
				mLisMgr.onInfo(this, 0x21, mStartTimeStmp);
			}

			// Positions go to the proxy in whole seconds, truncated. For example, mStartPosition
			// 90500 ms becomes "90".
			mVideoInfo.addProxyExtraMap("play_start_time", String.valueOf(mStartPosition / 1000));
			mVideoInfo.addProxyExtraMap("play_end_time", String.valueOf(mSkipEndMilsec / 1000));

			if (8 == mVideoInfo.getPlayType()) {
				mVideoInfo.addProxyExtraMap("tv_task_type", String.valueOf(1));
			}

			if (1 == mVideoInfo.getPlayType()) {
				mGetLiveInfo = LiveGetInfo_V5.create(mContext);
				mGetLiveInfo.setOnGetLiveInfoListener(mOnGetLiveInfoListener);
				int streamType = PlayerStrategy.getLiveStreamingFormat(mContext, mVideoInfo);

				// mIsForceH264 applies to one request only: it is read here and cleared right
				// after.
				mHevclv = PlayerUtils.dealHevcLv(mVideoInfo, mReqPlayDef, mIsForceH264);

				mIsForceH264 = false;

				boolean isDlby = PlayerStrategy.isNeedPlayDolbyForLive(mContext, mIsDolby2Aac);
				mLivePlayID = mGetLiveInfo.getLiveInfo(mUserInfo, mVideoInfo, mReqPlayDef, streamType, isDlby);

				pushEvent(202, 0, 0, "", null);

				QLogUtil.i(TAG, "Send out request... | vid=" + mVideoInfo.getVid() + " | def=" + mReqPlayDef
						+ " | format=" + streamType + " playID = " + mLivePlayID);
			} else {
				if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
					if (FactoryManager.getPlayManager() != null) {
						FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
						FactoryManager.getPlayManager().setOpenApi(mUserInfo.getOpenId(),
								mUserInfo.getAccessToken(), mUserInfo.getOauthConsumeKey(), mUserInfo.getPf());
						FactoryManager.getPlayManager().setIsVip(mUserInfo.isVip());
						FactoryManager.getPlayManager().pushEvent(6);
					}
				}

				// The wrapper is built before startOnlineOrOfflinePlay so the proxy has a listener
				// for the whole request.
				mGetVideoInfoWrapper = new GetVideoInfoWrapper(mDownloadPlayListener);

				mIDownloadProxy = GetVodUrlFactory.getDownloadManager(mVideoInfo, mReqPlayDef);
				
				if (mIDownloadProxy == null) {
					callOnErrorCB(200, 111009, 0, 0, null, null);
					return false;
				}
				mIDownloadProxy.setIsVip(mUserInfo.isVip());

				// Play type 8 cannot run on download type 3, so it fails with the same 111009 as a
				// missing proxy.
				if ((8 == mVideoInfo.getPlayType()) && mIDownloadProxy.getDWType() == 3) {
					callOnErrorCB(200, 111009, 0, 0, null, null);
					return false;
				}

				mIDownloadProxy.setCookie(mUserInfo.getLoginCookie());

				mIDownloadProxy.setUpc(TencentVideo.mOriginalUpc);

				mIDownloadProxy.setOpenApi(mUserInfo.getOpenId(), mUserInfo.getAccessToken(),
						mUserInfo.getOauthConsumeKey(), mUserInfo.getPf());

				mHevclv = PlayerUtils.dealHevcLv(mVideoInfo, mReqPlayDef, mIsForceH264);
				// The extra map lives on mVideoInfo and is reused across requests. The flag is
				// removed when not forced, so an earlier forced request does not carry over.
				if (mIsForceH264) {
					mVideoInfo.addProxyExtraMap("play_force_online", "1");
				} else if (mVideoInfo.getProxyExtraMap() != null && mVideoInfo.getProxyExtraMap().size() > 0) {
					mVideoInfo.getProxyExtraMap().remove("play_force_online");
				}
				mIsForceH264 = false;

				int streamType = PlayerStrategy.getFirstTryFormatForVOD(mContext, mVideoInfo, mReqPlayDef);

				setDWInfo();

				HashMapBuilder builder = new HashMapBuilder();
				// downloadkit is 0 for download type 3 and 1 for any other type.
				builder.put("downloadkit", Integer.valueOf((mIDownloadProxy.getDWType() == 3) ? 0 : 1))
						.put("stime", Long.valueOf(System.currentTimeMillis()));
				pushEvent(200, 0, 0, "", builder.readOnly());
				try {
					// usecacheflag falls back to 0 when the config has no value.
					int isUseCache = Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
					// The same GUID is sent as play_sequence_id and flowid, so proxy and request
					// logs share one id.
					mVideoInfo.addProxyExtraMap("play_sequence_id", reqTVKGUID);
					mVideoInfo.addExtraRequestParamsMap("flowid", reqTVKGUID);

					mVodPlayDWID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, streamType,
							mVideoInfo.getCid(), mVideoInfo.getVid(), mReqPlayDef, mVideoInfo.isNeedCharge(),
							false, isUseCache, mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(),
							mVideoInfo.getExtraRequestParamsMap());
					if (mVodPlayDWID == -1) {
						QLogUtil.e(TAG, "dealVideoRequest, mVodPlayDWID ==" + mVodPlayDWID);
						callOnErrorCB(200, 111011, 0, (int) mStartPosition, "", null);
					}
					setPreloadInfo2Download();
				} catch (Throwable ex) {
					QLogUtil.e(TAG, ex);
					QLogUtil.e(TAG, "dealVideoRequest, download start failed, " + ex.toString());
					callOnErrorCB(200, 111009, 0, (int) mStartPosition, "", null);
					return false;
				}

				// Play volume is reported only for a fresh request, not for a definition switch.
				// After the first report (here or from the pre-ad path) the flag passed is 1.
				if (!mIsSwitchDef) {
					QLogUtil.e("播放量上报", "获取正片信息开始上报播放量");
					mReport.reportVV(mContext, null, 0, 6, mGetVinfoStartReport, mReportTypePlayStatus,
							mReportSerialNo);
					mGetVinfoStartReport = 1;
				}

				QLogUtil.i(TAG, "Send out request... | vid=" + mVideoInfo.getVid() + " | def=" + mReqPlayDef
						+ " | type=" + mPlayerEnumUtil.enumKey2Value(4, streamType) + " playDWID = " + mVodPlayDWID);
			}

			return true;
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
			QLogUtil.e(TAG, "dealVideoRequest, failed, " + e.toString());
			callOnErrorCB(200, 111001, 0, 0, null, null);
			return false;
		}

	}

	/**
	 * Decides whether a pre-roll ad runs before the video. If it does not, the video-preparing
	 * callback fires instead.
	 */
	private void dealPreAdRequest()
	{
		boolean needPlayAd = false;

		// A definition switch plays the ad only if it happened while the video info was still
		// being requested (STATE_CGIING).
		if (MediaPlayerConfig.PlayerConfig.is_ad_on.getValue()
				&& (mIsSwitchDef == false || mMgrStateBeforeSwitchPlayer == STATE_CGIING)
				&& (mIsInnerSwitchDef == false || mMgrStateBeforeSwitchPlayer == STATE_CGIING)) {
			needPlayAd = true;
		}

		// On TV this replaces the decision above. The ad plays on a fresh request, or on a switch
		// while a pre-ad is already in progress (neither NONE nor DONE).
		if (MediaPlayerConfig.IS_TV == true) {
			if (MediaPlayerConfig.PlayerConfig.is_ad_on.getValue()
					&& (mIsSwitchDef == false || (mPreAdState != AD_STATE_NONE && mPreAdState != AD_STATE_DONE))) {
				needPlayAd = true;
			} else {
				needPlayAd = false;
			}
		}

		// On TV the ad is kept only if ad_close parses as true or the channel id is not "576".
		// parseBoolean treats anything but "true", in any case, as false.
		if (mVideoInfo != null && MediaPlayerConfig.IS_TV == true && needPlayAd) {
			needPlayAd = Boolean.parseBoolean(mVideoInfo.getConfigMapValue("ad_close", "false"))
					|| !String.valueOf(576).equalsIgnoreCase(PlayerStrategy.getPlayerChannelId());
		}

		try {
			if (needPlayAd) {
				QLogUtil.i(TAG, "Need play ad");

				if (mLisMgr != null) {
					mLisMgr.onPreAdPreparing(this);
				}

				HashMapBuilder builder = new HashMapBuilder();
				pushEvent(300, 0, 0, "", builder.readOnly());

				mVideoPreAdBase = VideoAdFactory.CreateVideoPreAdBase(mContext, mVideoView);

				if (mVideoPreAdBase != null && mVideoInfo != null) {
					try {
						mVideoPreAdBase.setVideoAdListener(mPreAdListener);
						// The state is set before loadAd so that listener callbacks see the ad as
						// in progress.
						mPreAdState = AD_STATE_CGIING;
						mVideoPreAdBase.setOutputMute(mIsOutputMute);
						mVideoPreAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
						if (mVideoPreAdBase != null) {
							mReport.setRequestId(mVideoPreAdBase.getRequestID());
						}
						QLogUtil.e("播放量上报", "获取广告信息开始上报播放量");
						mReport.reportVV(mContext, null, 0, 5, mGetVinfoStartReport,
								mReportTypePlayStatus, mReportSerialNo);
						mGetVinfoStartReport = 1;
					} catch (Exception e) {
						QLogUtil.e(TAG, e);
					}
				} else {
					QLogUtil.i(TAG, "create ad instance failed");
					mPreAdState = AD_STATE_NONE;
				}
			} else {
				QLogUtil.i(TAG, "Need not play ad");
				mPreAdState = AD_STATE_NONE;

				// An inner definition switch announces preparing only when it started during
				// STATE_CGIING.
				if (mLisMgr != null && (mIsInnerSwitchDef == false || mMgrStateBeforeSwitchPlayer == STATE_CGIING)) {
					mLisMgr.onVideoPreparing(this);
				}
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}

	/**
	 * Surface Is Created Notify, and handle it
	 */
	private synchronized void handleSurfaceCreated()
	{
		try {
			if (mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_CGIING
					|| mPreAdState == AD_STATE_PREPARING || mPreAdState == AD_STATE_PREPARED) {
				if (mVideoPreAdBase == null) {
					QLogUtil.e(TAG, "onSurfaceCreated, pread is null");
					mPreAdState = AD_STATE_DONE;
				} else {
					QLogUtil.i(TAG, "onSurfaceCreated, mgrStateBeforeInterrupt: " + mMgrStateBeforeInterrupt);

					// The current player id is put first in the try list, so the video resumes on
					// the same player after the ad.
					if (mMgrState == STATE_PREPARING || mMgrState == STATE_PREPARED) {
						if (mPlayerTryList != null) {
							mPlayerTryList.add(0, mPlayerDescID);
						}
					}

					//Reset interrupt state to CGIED if it has be requested cgi
					if (mMgrStateBeforeInterrupt == STATE_CGIED || mMgrStateBeforeInterrupt == STATE_PREPARING
							|| mMgrStateBeforeInterrupt == STATE_PREPARED) {
						mMgrState = STATE_CGIED;
					}

					// User info is refreshed before the ad resumes, since login state may have
					// changed while the surface was gone.
					mIsSwitchPlayer = false;
					if (mOnGetUserInfoListener != null) {
						mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
					}

					mVideoPreAdBase.updateUserInfo(mUserInfo);
					mVideoPreAdBase.onSurfaceCreate();
				}
			} else if (mMidAdState == AD_STATE_PLAYING || mMidAdState == AD_STATE_CGIING
					|| mMidAdState == AD_STATE_PREPARING || mMidAdState == AD_STATE_PREPARED) {
				if (mMidAdBase == null) {
					QLogUtil.e(TAG, "onSurfaceCreated, mid is null");
					mIsSwitchPlayer = false;
					mMidAdState = AD_STATE_DONE;
					if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
						continueLastPlay();
					}
				} else {
					mIsSwitchPlayer = false;
					if (mOnGetUserInfoListener != null) {
						mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
					}
					mMidAdBase.updateUserInfo(mUserInfo);
					// Mid-ad player type 0 resumes the ad on any surface creation. Other types
					// resume it only together with stopped main playback.
					if (mMidAdPlayerType == 0) {
						mMidAdBase.onSurfaceCreate();
						if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
							continueLastPlay();
						}
					} else {
						if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
							mMidAdBase.onSurfaceCreate();
							continueLastPlay();
						}
					}
				}
			} else if (mPostrollAdState == AD_STATE_PLAYING) {
				if (mPostrollAdBase == null) {
					QLogUtil.e(TAG, "onSurfaceCreated, state is error");
					mPostrollAdState = AD_STATE_DONE;
				} else {
					mIsSwitchPlayer = false;
					if (mOnGetUserInfoListener != null) {
						mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
					}
					mPostrollAdBase.updateUserInfo(mUserInfo);
					mPostrollAdBase.onSurfaceCreate();
				}
			} else if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
				continueLastPlay();
			} else if (mMgrState == STATE_CGIING) {
				QLogUtil.i(TAG, "onSurfaceCreated, cgiing ,return");
			} else if (mIsNeedCallPreparedOnCreated == true) {
				mIsSwitchPlayer = false;
				QLogUtil.i(TAG, "onSurfaceCreated, open MediaPlayer really, url:" + mLastUrl + ", mMediaFormat : "
						+ mMediaFormat + ", mStartPosition:" + mStartPosition);
				// The flag is cleared first so onVideoPrepared is sent once per pending prepare.
				mIsNeedCallPreparedOnCreated = false;

				// The prepared callback runs on the work thread, outside this synchronized method.
				mWorkThreadHandler.post(new Runnable() {
					public void run()
					{
						if (mLisMgr != null) {
							mLisMgr.onVideoPrepared(MediaPlayerManager.this);
						}
					}
				});
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}
}
