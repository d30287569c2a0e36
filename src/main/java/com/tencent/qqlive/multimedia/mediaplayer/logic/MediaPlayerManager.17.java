package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.LogoMgr;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.ErrorInfo;
import java.util.Iterator;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
	private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

	private static int mReportSerialNo = 0; // 播放量

	public static int STATE_CGIING = 100002;
	public static int STATE_CGIED = 100003;
	public static int AD_STATE_NONE = 200001;
	public static int AD_STATE_CGIING = 200002;
	public static int AD_STATE_DONE = 200006;

	private int mVodSwitchDefDwID = -1;

	private int mVodPlayDWID = -1;

	private IPlayManager mIDownloadProxy = null;

	private TVK_PlayerVideoInfo mVideoInfo = null;

	private int mMediaFormat = 0;
	private long mStartPosition = 0;

	private boolean mIsInnerSwitchDef = false; // 播放器内部切换清晰度

	/**
	 * This field is read from the delayed runnable on the work thread, as well as from the calling
	 * thread.
	 */
	private volatile int mMgrStateBeforeSwitchPlayer = STATE_IDLE; // 切换player前的状态
	private int mMgrState = STATE_IDLE;
	private int mPreAdState = AD_STATE_NONE;
	private int mGetVinfoCompleteReport = 0;
	private int mReportTypePlayStatus = 0;
	private long mLiveStartPlayTime = 0;
	private boolean isPreView = false;
	private TVK_NetVideoInfo mNetVInfo = null;
	private LiveProgInfo mLiveProgInfo;
	private PluginBase mLogoPlugin = null;
	private long mStartTimeStmp;

	private int mVodSwitchAudioTrackDwID = -1;

	private Context mContext;
	private PluginManager mPluginManager;
	private ListenerManager mLisMgr;
	private PlayerEnumUtil mPlayerEnumUtil;
	private EventHandler mWorkThreadHandler;
	private PlayerQualityReport mReport;
	private TVK_PlayerVideoView mVideoView;

	private IVideoPreAdBase mVideoPreAdBase;

	private boolean mSuperIvbEnable = false;
	private ISuperIvbAdBase mSuperIvbAdBase;

	private void handleOnPlayInfoError(int id, int errorCode, Object obj)
	{
		// Definition and audio-track switch requests have their own handler, which sends no
		// play-count report and reports position 0.
		if (id == mVodSwitchDefDwID || id == mVodSwitchAudioTrackDwID)
		{
			handleOnPlayInfoErrorForSwitchDef(id, errorCode, obj);
		}
		else if (id == mVodPlayDWID)
		{
			QLogUtil.e("播放量上报", "获取正片信息结束上报播放量");
			// The first report passes 0 for the completion flag, and every later report in this
			// instance passes 1.
			mReport.reportVV(mContext, null, errorCode, 8, mGetVinfoCompleteReport, mReportTypePlayStatus,
					mReportSerialNo);
			mGetVinfoCompleteReport = 1;
			String errCode = "";
			Object info = obj;
			if (obj != null && obj instanceof ErrorInfo)
			{
				errCode = ((ErrorInfo) obj).errCode;
				info = ((ErrorInfo) obj).info;
			}
			QLogUtil.e(TAG, "onPlayInfoError (playId:" + id + ", errorCode:"
					+ mPlayerEnumUtil.enumKey2Value(5, errorCode) + ")");

			int realRetCode = 0;
			int realSubErrorCode = 0;
			// Detailed codes come from the proxy only for a positive id with a proxy present. They
			// are read before stopPlay releases that request. Otherwise both stay 0 and the main
			// code falls back to 200.
			if (id > 0 && mIDownloadProxy != null)
			{
				int[] returnCode = dealErrorCode(id, errCode);
				if (returnCode != null)
				{
					realRetCode = returnCode[0];
					realSubErrorCode = returnCode[1];
				}
				mIDownloadProxy.stopPlay(id);
			}

			int retCode = 0;
			switch (errorCode)
			{
			case 10007:
				// Only this error code gets a default sub code. With no proxy code, the result is
				// "200.111010". The other branches keep the proxy sub code, or 0.
				retCode = realRetCode == 0 ? 200 : realRetCode;
				realSubErrorCode = realRetCode == 0 ? 111010 : realSubErrorCode;
				break;
			case 10006:
				if (obj == null)
				{
					retCode = realRetCode == 0 ? 200 : realRetCode;
				}
				else
				{
					info = obj;
					retCode = realRetCode == 0 ? 200 : realRetCode;
				}
				break;
			case 10010:
				retCode = realRetCode == 0 ? 200 : realRetCode;
				break;
			case 30001:
				retCode = realRetCode == 0 ? 200 : realRetCode;
				break;
			default: // 其他错误，统一默认
				retCode = realRetCode == 0 ? 200 : realRetCode;
				break;
			}
			// The code is sent as "main.sub", for example "200.0".
			pushEvent(201, 0, 0, "", new HashMapBuilder().put("code",
					String.valueOf(retCode) + "." + String.valueOf(realSubErrorCode))
					.put("etime", System.currentTimeMillis()).readOnly());
			// String info becomes the error message. Any other info goes through as the extra
			// object with an empty message.
			if (info != null && info instanceof String)
			{
				callOnErrorCB(retCode, realSubErrorCode, 0, (int) mStartPosition, (String) info, "");
			}
			else
			{
				callOnErrorCB(retCode, realSubErrorCode, 0, (int) mStartPosition, "", info);
			}
		}
		else
		{
			QLogUtil.e(TAG, "handleOnPlayInfoData, id not equal error, returnID: " + id);
		}
	}

	/**
	 * 点播切换清晰度获取播放地址失败
	 */
	private void handleOnPlayInfoErrorForSwitchDef(int id, int errorCode, Object obj)
	{
		QLogUtil.e(TAG, "onPlayInfoError (playId:" + id + ", errorCode:"
				+ mPlayerEnumUtil.enumKey2Value(5, errorCode) + ")");
		String errCode = "";
		Object info = obj;
		if (obj != null && obj instanceof ErrorInfo)
		{
			errCode = ((ErrorInfo) obj).errCode;
			info = ((ErrorInfo) obj).info;
		}

		int realRetCode = 0;
		int realSubErrorCode = 0;
		if (id > 0 && mIDownloadProxy != null)
		{
			int[] returnCode = dealErrorCode(id, errCode);
			if (returnCode != null)
			{
				realRetCode = returnCode[0];
				realSubErrorCode = returnCode[1];
			}
			mIDownloadProxy.stopPlay(id);
		}

		int retCode = 0;

		switch (errorCode)
		{
		case 10006:
			if (obj == null)
			{
				retCode = realRetCode == 0 ? 200 : realRetCode;
			}
			else
			{
				info = obj;
				retCode = realRetCode == 0 ? 200 : realRetCode;
			}
			break;
		case 10010:
			retCode = realRetCode == 0 ? 200 : realRetCode;
			break;
		case 30001:
			retCode = realRetCode == 0 ? 200 : realRetCode;
			break;
		default: // 其他错误，统一默认
			retCode = realRetCode == 0 ? 200 : realRetCode;
			break;
		}
		pushEvent(201, 0, 0, "", new HashMapBuilder().put("code",
				String.valueOf(retCode) + "." + String.valueOf(realSubErrorCode))
				.put("etime", System.currentTimeMillis()).readOnly());
		if (info != null && info instanceof String)
		{
			callOnErrorCB(retCode, realSubErrorCode, 0, 0, (String) info, null);
		}
		else
		{
			callOnErrorCB(retCode, realSubErrorCode, 0, 0, "", info);
		}
	}

	/**
	 * 直播获取播放地址成功
	 * 
	 * @param progInfo 直播节目信息
	 */
	private synchronized void handleGetLiveInfoSucceed(LiveProgInfo progInfo)
	{
		// Results only count while this manager is still fetching. Late or repeated callbacks
		// after a state change are logged and ignored, and a null result leaves the state
		// unchanged.
		if (mMgrState != STATE_CGIING)
		{
			QLogUtil.e(TAG, "onGetLiveInfoSucceed, state error: " + mMgrState);
			return;
		}
		if (null == progInfo)
		{
			QLogUtil.e(TAG, "onGetLiveInfoSucceed, proginfo is null ");
			return;
		}

		if (null != progInfo.getLogoInfo())
		{
			// At most one logo plugin exists. If construction throws, the plugin stays null and
			// nothing is added, so a later result can try again.
			if (MediaPlayerConfig.PlayerConfig.is_use_logo.getValue() && progInfo.getLogoInfo().size() > 0
					&& mLogoPlugin == null)
			{
				// 有台标，显示台标
				QLogUtil.i(TAG, "onGetLiveInfoSucceed, add logo ");
				try
				{
					mLogoPlugin = new LogoMgr(mContext);
				}
				catch (Exception e)
				{
					mLogoPlugin = null;
				}

				if (mPluginManager != null && mLogoPlugin != null)
				{
					mPluginManager.addPlugin(mLogoPlugin);
				}
			}
			else if (progInfo.getLogoInfo().size() == 0 && mLogoPlugin != null)
			{
				// 无台标，移除台标插件
				QLogUtil.e(TAG, "onGetLiveInfoSucceed, logo size equal to zero ");
				pushEvent(2002, 0, 0, "", mVideoView);
				if (mPluginManager != null)
				{
					mPluginManager.removePlugin(mLogoPlugin);
				}
				mLogoPlugin = null;
			}
			QLogUtil.i(TAG, "onGetLiveInfoSucceed, notify logo ");
		}

		pushEvent(1, 0, 0, "", progInfo);

		mMediaFormat = PlayerStrategy.getServerLiveFormat(progInfo);

		if (0 != progInfo.getCdnid())
		{
			mReport.setCdnId(progInfo.getCdnid());
		}

		mLiveProgInfo = progInfo;
		// The state must be STATE_CGIED before the ad branches below, since the delayed runnable
		// only plays when it still finds this state.
		mMgrState = STATE_CGIED;
		mLiveStartPlayTime = System.currentTimeMillis();

		// Preview applies only with a nonzero preview time, a positive daily preview count,
		// content that needs payment and is not paid, and a play URL.
		if (0 != progInfo.getPrePlayTime() && 0 < progInfo.getPrePlayCountPerDay()
				&& 1 != progInfo.getIsPay() && 1 == progInfo.getNeedPay() && null != progInfo.getPlayUrl())
		{
			isPreView = true;
		}
		else
		{
			isPreView = false;
		}

		try
		{
			mNetVInfo = progInfo;
			if (null != mNetVInfo)
			{
				// 非时移时去掉playbacktime参数
				if (mNetVInfo.getmPlayBackStart() == 0 && mVideoInfo != null
						&& !TextUtils.isEmpty(mVideoInfo.getExtraRequestparamValue("playbacktime", "")))
				{
					mVideoInfo.getExtraRequestParamsMap().remove("playbacktime");
				}
				if (mLisMgr != null)
				{
					if (null != mNetVInfo && null != mNetVInfo.getDefinitionList())
					{
						String list = "";
						Iterator iterator = mNetVInfo.getDefinitionList().iterator();
						while (iterator.hasNext())
						{
							list += ((TVK_NetVideoInfo.DefnInfo) iterator.next()).getmDefn();
							list += ",";
						}
						QLogUtil.i(TAG, "PlayLiveVideoWithCGIRet 2, curDef: "
								+ mNetVInfo.getCurDefinition().getmDefn() + " list: " + list + ", previewTime: "
								+ mNetVInfo.getPrePlayTime() + ", st: " + mNetVInfo.getSt());
					}
					mLisMgr.onNetVideoInfo(this, mNetVInfo);
					mLisMgr.onOriginalLogoPosition(this, progInfo.getBrandPosX(), progInfo.getBrandPosY(),
							progInfo.getBrandPosHeight(), progInfo.getBrandPosWidth(),
							progInfo.getBrandPosShow() == 0 ? false : true);
				}

				if (null != mNetVInfo && null != mReport)
				{
					// Pay type is 1 when payment is needed but not made, 2 when payment is needed
					// and made, and 0 otherwise.
					int tmpPaytype = 0;
					int preCgiIsPay = mNetVInfo.getIsPay();
					int preCgiNeedPay = mNetVInfo.getNeedPay();
					if (preCgiIsPay == 0 && 1 == preCgiNeedPay)
					{
						// 需付费但未付费
						tmpPaytype = 1;
					}
					else if (1 == preCgiIsPay && 1 == preCgiNeedPay)
					{
						// 需付费且已付费
						tmpPaytype = 2;
					}
					mReport.setPayType(tmpPaytype);
				}
			}

		}
		catch (Exception e)
		{
			QLogUtil.e(TAG, e);
			QLogUtil.i(TAG, "PlayLiveVideoWithCGIRet, parse vod cgi " + e.getMessage());
		}

		long timeUsed = System.currentTimeMillis() - mStartTimeStmp;
		// The ad timeout is configured in seconds and converted to ms here. For example, a timeout
		// of 5 gives 5000, so after 1200 ms already spent in the live request, playback waits
		// another 3800 ms.
		int adTime = MediaPlayerConfig.getAdConfig(mVideoInfo != null ? mVideoInfo.getCid() : "").get_ad_timeout
				* 1000;
		QLogUtil.i(TAG, "onGetLiveInfoSucceed, ad cgiing, timeout: " + adTime + ", use time: " + timeUsed
				+ ", format: " + mMediaFormat + ", havelogo: " + (this.mLiveProgInfo.getLogoInfo() != null));

		// An audio-only definition does not wait for the pre-roll ad. Any ad still in flight is
		// closed and released, and the ad state is forced to done so the video starts directly
		// below.
		if (mPreAdState != AD_STATE_DONE && mPreAdState != AD_STATE_NONE && mNetVInfo != null
				&& !TextUtils.isEmpty(mNetVInfo.getCurDefinition().getmDefn())
				&& mNetVInfo.getCurDefinition().getmDefn().equalsIgnoreCase("audio"))
		{
			QLogUtil.i(TAG,
					"onGetLiveInfoSucceed, audio, closead, queue: " + mNetVInfo.getQueue_status());
			if (mVideoPreAdBase != null)
			{
				mVideoPreAdBase.closeAd();
				mVideoPreAdBase.release();
				mVideoPreAdBase = null;
			}
			mPreAdState = AD_STATE_DONE;
		}

		// The ad request is still running, so the video waits up to the remaining timeout. If the
		// timeout has already passed, the ad is dropped and the video plays at once.
		if (mPreAdState == AD_STATE_CGIING)
		{
			if (timeUsed < adTime)
			{
				QLogUtil.i(TAG, "onGetLiveInfoSucceed, live cgi reach，need wait:" + (adTime - timeUsed));
				mWorkThreadHandler.postDelayed(new Runnable()
				{
					public void run()
					{
						try
						{
							QLogUtil.i(TAG, "onGetLiveInfoSucceed, live time out, ready to play, state: "
									+ mMgrState);
							// This re-checks the state under the same lock as the outer handler
							// because the delay ends on the work thread, after stop, switch or ad
							// completion may already have changed it. The video only starts if the
							// state is still STATE_CGIED.
							synchronized (MediaPlayerManager.this)
							{
								if (mMgrState == STATE_CGIED
										&& (AD_STATE_CGIING == mPreAdState || AD_STATE_DONE == mPreAdState || AD_STATE_NONE == mPreAdState))
								{
									QLogUtil.i(TAG, "onGetLiveInfoSucceed live timeout, need play video");
									if (mLisMgr != null
											&& (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
									{
										mLisMgr.onVideoPreparing(MediaPlayerManager.this);
									}

									if (AD_STATE_CGIING == mPreAdState)
									{
										if (mVideoPreAdBase != null)
										{
											mVideoPreAdBase.closeAdForTimeout();
											mVideoPreAdBase.release();
											mVideoPreAdBase = null;
										}
										if (mSuperIvbEnable && mSuperIvbAdBase != null)
										{
											superIvbStart();
										}
									}
									mPreAdState = AD_STATE_DONE;
									playLiveVideoWithCGIRet(mLiveProgInfo);
								}
							}
						}
						catch (Exception e)
						{
							QLogUtil.e(TAG, e);
						}
					}
				}, (adTime - timeUsed));
			}
			else
			{
				if (AD_STATE_CGIING == mPreAdState)
				{
					try
					{
						if (mVideoPreAdBase != null)
						{
							mVideoPreAdBase.closeAdForTimeout();
							mVideoPreAdBase.release();
							mVideoPreAdBase = null;
						}
					}
					catch (Exception e)
					{
						QLogUtil.e(TAG, e);
					}
					if (mSuperIvbEnable && mSuperIvbAdBase != null)
					{
						superIvbStart();
					}
				}

				mPreAdState = AD_STATE_DONE;
				if (mLisMgr != null && (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
				{
					mLisMgr.onVideoPreparing(MediaPlayerManager.this);
				}
				playLiveVideoWithCGIRet(mLiveProgInfo);
			}
		}
		else if (mPreAdState == AD_STATE_DONE || mPreAdState == AD_STATE_NONE)
		{
			// onVideoPreparing is only raised here for AD_STATE_DONE, not AD_STATE_NONE. Inside a
			// player-internal definition switch, it is only raised if the switch began while still
			// fetching.
			if (mLisMgr != null && mPreAdState == AD_STATE_DONE
					&& (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
			{
				mLisMgr.onVideoPreparing(MediaPlayerManager.this);
			}
			playLiveVideoWithCGIRet(mLiveProgInfo);
		}
	}

	/**
	 * 直播获取播放地址失败
	 * 
	 * @param progInfo 直播节目信息
	 */
	private void handleGetLiveFailed(LiveProgInfo progInfo)
	{
		int curState = mMgrState;
		if (curState != STATE_CGIING)
		{
			QLogUtil.e(TAG, "onGetLiveInfoFailed, state error: " + mMgrState);
			return;
		}
		if (null == progInfo)
		{
			QLogUtil.e(TAG, "onGetLiveInfoFailed, progInfo is null: ");
			return;
		}
		QLogUtil.i(TAG, "onGetLiveInfoFailed, get live info failed, module: " + progInfo.getErrModule()
				+ ", retCode: " + progInfo.getRetCode());

		if (0 != progInfo.getCdnid())
		{
			mReport.setCdnId(progInfo.getCdnid());
		}

		int mainErrCode = 200;
		int subErrCode = 0;
		// For module 10001, the main code is 104 and the sub code is 130000 plus retCode, so
		// retCode 5 gives 130005. For module 10000, the main code is 200 with the raw retCode. Any
		// other module gives "200.144000".
		if (10001 == progInfo.getErrModule())
		{
			mainErrCode = 104;
			subErrCode = 130000 + progInfo.getRetCode();
			mNetVInfo = progInfo;
		}
		else if (10000 == progInfo.getErrModule())
		{
			subErrCode = progInfo.getRetCode();
		}
		else
		{
			subErrCode = 144000;
		}

		// This is the same event as on success, but without program info.
		pushEvent(1, 0, 0, "", null);

		callOnErrorCB(mainErrCode, subErrCode, 0, progInfo.getIretdetailcode(), "", null);
	}
}
