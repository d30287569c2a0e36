/*
 * Collects quality data for one playback session from player events and reports it as a custom
 * key/value event through StatService. The single entry point is onEvent: some message ids fill
 * user, video, pay and ad fields, id 15 starts a new session keyed by a flow id, and the finish
 * ids send the report once. Id 16 writes a snapshot of the report to a disk cache under the flow
 * id, and the finish ids and 901 delete it. On the first construction in the process, any
 * snapshots still on disk are sent from a background thread. The disk cache and the replay flag
 * are static and shared by all instances, and sending, saving and deleting all run on a shared
 * thread pool.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.odk.player.StatService;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.DiskReadWrite;
import com.tencent.qqlive.multimedia.common.utils.MtaOptions;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ReportProperties;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * Subclasses pass the event name to the constructor; the reporting itself is driven by onEvent and
 * addPlayTime.
 */
public abstract class PlayerQualityReportBase implements PluginBase
{
	private static final String TAG = "PlayerQualityReportBase[PlayerQualityReportBase.java]";
	private static final String KEY_NETWORK_TYPE = "net_type";
	private static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";
	private static final String KEY_OS_VERSION = "os_ver";
	private static final String KEY_DEVMODEL = "dev_model";
	private static final String KEY_APP_VERSION = "app_ver";
	private static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";
	private static final String KEY_PLAYER_VER = "player_ver";
	private static final String KEY_STA_GUID = "sta_guid";
	private static final String KEY_GUID = "guid";
	private static final String KEY_BIZ_TYPE = "biz_type";
	private static final String KEY_QQ = "qq";
	private static final String KEY_PLAY_DURATION = "play";
	private static final String KEY_REAL_EVENT_TIME = "realEventTime";
	private static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";
	private static final String KEY_PLAY_STATUS = "play_status";
	private static final String KEY_AD_CALL = "adcall";
	private static final String KEY_AD_TIME = "ad_time";
	private static final String KEY_AD_PLAY_TIME = "ad_play_time";
	private static final String KEY_AD_COMPLETE = "ad_play_step";
	private static final String KEY_VUSER_ID = "vuserid";
	private static final String KEY_IS_VIP = "is_vip";
	private static final String KEY_MARKET_ID = "market_id";
	private static final String KEY_PAY_TYPE = "pay_type";
	private static final String KEY_WX_OPENID = "openid";
	private static final String KEY_MAIN_LOGIN = "main_login";
	private static final String KEY_IS_HOT_PLAY = "hot_play_flag";

	// 0：初始值（不需要付费/不存在付费）1：未付费 2：已付费 9：无定义
	private static final int PAY_TYPE_NO_DEFI = 9;
	private static final int PAY_TYPE_NO_NEED_PAY = 0;
	private static final int PAY_TYPE_UNPAYED = 1;
	private static final int PAY_TYPE_PAYED = 2;

	/**
	 * Shared by every instance and created by the first constructor under the class lock; it holds
	 * one Properties snapshot per flow id.
	 */
	private static DiskReadWrite mCache = null;
	private Context mCtx = null;
	/**
	 * Lets playVideoFinish send only one report per session; only init clears it.
	 */
	private Boolean mSendEnable = false;
	private CommonParameters mCommonParams = new CommonParameters();
	/**
	 * Extra key/value pairs taken from the video info (event 12) and added after the common keys
	 * in every report; entries with a null key or value are skipped.
	 */
	private Map<String, String> mExtraReportMap = null;
	private String mEventName = null;
	/**
	 * Set once event 16 has written a snapshot, so repeated 16 events write only once; only event
	 * 901 clears it, and init does not.
	 */
	private boolean mSaveFin = false;
	/**
	 * Process-wide flag, so cached snapshots are replayed once, by whichever instance's background
	 * task first takes the class lock.
	 */
	private static boolean Init = false;

	/**
	 * Starts a fresh session: every parameter returns to its default except the flow id, which is
	 * carried over (event 15 then overwrites it), and the ad and play timers and the send guard
	 * are reset.
	 */
	protected void init()
	{
		String flowid = mCommonParams.mFlowId;
		mCommonParams = new CommonParameters();
		mCommonParams.mFlowId = flowid;
		mCommonParams.mPlay = 0;
		mSendEnable = false;
		mExtraReportMap = null;
		mPreAdStartTime = 0;
		mPlayStartTime = 0;
	}

	/**
	 * Cache creation is locked because instances may be built on different threads; the replay
	 * task runs asynchronously, so the constructor returns before any old snapshot is sent.
	 */
	public PlayerQualityReportBase(Context ctx, String ev)
	{
		mCtx = ctx;

		synchronized (PlayerQualityReportBase.class)
		{
			if (mCache == null)
			{
				mCache = new DiskReadWrite(mCtx, "PlayerQualityReportBase");
			}
		}
		mEventName = ev;
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{

			@Override
			public void run()
			{
				synchronized (PlayerQualityReportBase.class)
				{
					if (!Init)
					{
						handleLastMsg(mCtx);
						Init = true;
					}
				}
			}
		});
	}

	/**
	 * Sends each cached snapshot under this instance's event name and skips null entries; a read
	 * exception is logged, and it and a null list both send nothing.
	 */
	private void handleLastMsg(Context context)
	{
		ArrayList<Properties> cache;
		try
		{
			cache = (ArrayList<Properties>) mCache.readAllFile();
			if (cache == null)
			{
				return;
			}
		}
		catch (Exception e)
		{
			QLogUtil.e(TAG, e);
			return;
		}
		for (int i = 0; i < cache.size(); ++i)
		{
			Properties ps = cache.get(i);
			if (ps != null)
			{
				_sendEvent(context, mEventName, ps);
			}
		}
	}

	/**
	 * Optional keys (guid, biz_type, album, play duration) are added only when present, and play
	 * duration appears only after addPlayTime has built a positive total. A null mIsVip is
	 * reported as 0. realEventTime is the wall-clock time when loading runs, not when the event is
	 * sent.
	 */
	protected void msgLoad(ReportProperties properties)
	{
		properties.put(KEY_QQ, mCommonParams.mQQ);
		properties.put(KEY_STA_GUID, TencentVideo.getStaGuid());
		if (VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()) != null)
		  properties.put(KEY_GUID, VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
		if (!TextUtils.isEmpty(PlayerStrategy.getPlayerChannelId()))
			properties.put(KEY_BIZ_TYPE, PlayerStrategy.getPlayerChannelId());
		properties.put(KEY_APP_VERSION, PlayerStrategy.getPlayerVersion());
		properties.put(KEY_THRID_PARTY_APP_VERSION, VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
		properties.put(KEY_PLAYER_VER, PlayerStrategy.getPlayerVersion());
		if(!TextUtils.isEmpty(String.valueOf(VcSystemInfo.getMarketId(TencentVideo.getApplicationContext()))))
		properties.put(KEY_MARKET_ID, String.valueOf(VcSystemInfo.getMarketId(TencentVideo.getApplicationContext())));
		properties.put(KEY_IS_HOT_PLAY, mCommonParams.mHotPlayFlag);
		if (!TextUtils.isEmpty(mCommonParams.mAblum))
		  properties.put(KEY_CURRENT_PLAY_COVER_ID, mCommonParams.mAblum);
		properties.put(KEY_WX_OPENID, mCommonParams.mOpenId);
		if (mCommonParams.mPlay > 0)
		{
			properties.put(KEY_PLAY_DURATION, mCommonParams.mPlay);
		}
		properties.put(KEY_PLAY_STATUS, mCommonParams.mPlayStatus);
		properties.put(KEY_AD_CALL, mCommonParams.mAdcall ? 1 : 0);
		properties.put(KEY_AD_TIME, mCommonParams.mAdTime);
		properties.put(KEY_AD_PLAY_TIME, mCommonParams.mAdPlayTime);
		properties.put(KEY_AD_COMPLETE, mCommonParams.mAdPlayStep);
		properties.put(KEY_VUSER_ID, mCommonParams.mVuserId);
		properties.put(KEY_IS_VIP, Boolean.TRUE.equals(mCommonParams.mIsVip) ? 1 : 0);
		properties.put(KEY_PAY_TYPE, mCommonParams.mPayType);
		properties.put(KEY_REAL_EVENT_TIME, System.currentTimeMillis());
		properties.put(KEY_MAIN_LOGIN, mCommonParams.mMainLogin);
		if (mExtraReportMap != null && mExtraReportMap.size() > 0)
		{
			String key;
			String value;
			for (Map.Entry<String, String> entry : mExtraReportMap.entrySet())
			{
				key = entry.getKey();
				value = entry.getValue();
				if (key != null && value != null)
				{
					properties.put(key, value);
				}
			}
		}
	}

	/**
	 * Exceptions from the statistics call are logged and swallowed so they never reach the caller;
	 * the message is logged whether or not delivery succeeded.
	 */
	private void _sendEvent(Context context, String eventName, Properties msg)
	{
		try
		{
			StatService.trackCustomKVEvent(context, eventName, msg, MtaOptions.getMtaSpecifInfo());
		}
		catch (Exception e)
		{
			QLogUtil.e(TAG, e);
		}
		QLogUtil.i(TAG, "PlayerQuality, Cmd:" + eventName + ", Msg Content =>{" + msg.toString() + "}");
	}

	/**
	 * Network type, network class, OS release and device model are read on the pool thread at send
	 * time, not when msgLoad ran.
	 */
	private void sendEvent(final Context context, final ReportProperties msg, final String eventName)
	{
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			public void run()
			{
				msg.put(KEY_NETWORK_TYPE, VcSystemInfo.getNetWorkType(TencentVideo.getApplicationContext()));
				msg.put(KEY_MOBLIE_NETWORK_TYPE, VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()));
				msg.put(KEY_OS_VERSION, android.os.Build.VERSION.RELEASE);
				msg.put(KEY_DEVMODEL, android.os.Build.MODEL);

				_sendEvent(context, eventName, msg.getProperties());
				QLogUtil.i(TAG, "PlayerQuality, Cmd:" + eventName + ", Msg Content =>{" + msg.toString() + "}");
			}
		});
	}

	/**
	 * Removes the cached snapshot for a flow id in the background, because a report sent directly
	 * needs no replay.
	 */
	private void delMessage(final String key)
	{
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{

			@Override
			public void run()
			{
				mCache.rmFile(key);

			}
		});
	}

	/**
	 * Session fields are loaded on the calling thread and the flow id is captured before posting,
	 * so a later init or event 15 cannot change what is written or its key; only the network and
	 * device fields are added on the pool thread.
	 */
	private void saveMessage()
	{
		final ReportProperties msg = new ReportProperties();
		msgLoad(msg);
		final String flowId = mCommonParams.mFlowId;

		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			public void run()
			{
				msg.put(KEY_NETWORK_TYPE, VcSystemInfo.getNetWorkType(TencentVideo.getApplicationContext()));
				msg.put(KEY_MOBLIE_NETWORK_TYPE, VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()));
				msg.put(KEY_OS_VERSION, android.os.Build.VERSION.RELEASE);
				msg.put(KEY_DEVMODEL, android.os.Build.MODEL);
				mCache.writeFile(flowId, msg.getProperties());
			}
		});

	}

	/**
	 * Later finish events in the same session send nothing until init clears mSendEnable.
	 */
	private void playVideoFinish()
	{
		if (mSendEnable == false)
		{
			mSendEnable = true;
			ReportProperties event = new ReportProperties();
			msgLoad(event);
			sendEvent(mCtx, event, mEventName);
		}
	}

	/**
	 * elapsedRealtime when a pre-roll ad started, or 0 when no ad interval is open.
	 */
	private long mPreAdStartTime = 0;
	private long mPlayStartTime = 0;

	/**
	 * Adds the open ad interval to the ad play time and closes it: a start at 10000 ms and a call
	 * at 13500 ms add 3500. Zeroing the start stops a later 503, 900 or finish from counting the
	 * same span again.
	 */
	private void calPreAdPlayTime()
	{
		if (mPreAdStartTime > 0)
		{
			mCommonParams.mAdPlayTime += SystemClock.elapsedRealtime() - mPreAdStartTime;
			mPreAdStartTime = 0;
		}
	}

	/**
	 * Ids not listed are ignored. For 103, 201 and 301, obj is cast to Map without a type check.
	 */
	public void onEvent(int msgId, int id, int extra, String desc, Object obj)
	{
		QLogUtil.i(TAG, "MsgID:" + msgId);

		switch (msgId)
		{
		case 1:
			if (obj instanceof LiveProgInfo)
			{
				LiveProgInfo info = (LiveProgInfo) obj;
				int isPay = info.getIsPay();
				int needPay = info.getNeedPay();

				// When needPay is 1, the result is 1 if isPay is 0 and 2 if isPay is 1; any other
				// combination keeps 0.
				int payType = PAY_TYPE_NO_NEED_PAY;

				if (isPay == 0 && 1 == needPay)
				{
					payType = PAY_TYPE_UNPAYED;
				}
				else if (1 == isPay && 1 == needPay)
				{
					payType = PAY_TYPE_PAYED;
				}
				mCommonParams.mPayType = payType;
			}
			break;
		case 5:
			if (obj != null && obj instanceof Map<?, ?>)
				mCommonParams.mHotPlayFlag = Utils.getMapValueInteger((Map<?, ?>) obj, "hotvideoflag", mCommonParams.mHotPlayFlag);
			break;
		case 11:
			if (obj instanceof TVK_UserInfo)
			{
				TVK_UserInfo info = (TVK_UserInfo) obj;
				mCommonParams.mQQ = info.getUin();
				mCommonParams.mVuserId = info.getVuserId();
				mCommonParams.mOpenId = info.getWx_openID();
				mCommonParams.mIsVip = info.isVip();
				// LOGIN_QQ maps to 1, LOGIN_WX to 2, and any other login type to 0.
				int login = 0;
				if (TVK_UserInfo.LOGINTYPE.LOGIN_QQ == info.getLogintype())
				{
					login = 1;
				}
				else if (TVK_UserInfo.LOGINTYPE.LOGIN_WX == info.getLogintype())
				{
					login = 2;
				}
				mCommonParams.mMainLogin = login;
			}
			break;
		case 12:
			if (obj instanceof TVK_PlayerVideoInfo)
			{
				TVK_PlayerVideoInfo info = (TVK_PlayerVideoInfo) obj;
				// The cid is reported as the album only when it is non-empty and differs from the
				// vid.
				if (!TextUtils.isEmpty(info.getCid()) && !info.getCid().equals(info.getVid()))
				{
					mCommonParams.mAblum = info.getCid();
				}
				mExtraReportMap = ((TVK_PlayerVideoInfo) obj).getReportInfoMap();
			}
			break;
		case 15: {
			// A non-null obj, the new flow id string, starts a new session; a null obj leaves the
			// current one untouched.
			if (obj != null)
			{
				init();
				mCommonParams.mFlowId = (String) obj;
			}
		}
			break;
		case 16:
			if (!mSaveFin)
			{
				saveMessage();
				mSaveFin = true;
			}
			break;
		case 103:
			// Play status comes from the map, with the current value as fallback, and the play
			// start time is stamped.
			mCommonParams.mPlayStatus = Utils.getMapValueInteger((Map<?, ?>) obj, "playstatus", mCommonParams.mPlayStatus);
			mPlayStartTime = SystemClock.elapsedRealtime();
			break;
		case 105:
			mPlayStartTime = SystemClock.elapsedRealtime();
			break;
		case 107:
			// A stop that is not a definition switch, including one with a null obj, falls through
			// to the finish path below.
			if (obj != null)
			{
				String switchDefn = (String) ((Map<?, ?>) obj).get("switchDefn");
				if (!TextUtils.isEmpty(switchDefn))
				{
					// a definition switch does not finish the play report
					if (switchDefn.equalsIgnoreCase("true"))
						break;
				}
			}

		case 108:
		case 113:
			// Any open ad interval is closed first so the ad play time is complete; then the disk
			// snapshot is dropped and the report is sent at most once.
			calPreAdPlayTime();
			delMessage(mCommonParams.mFlowId);
			playVideoFinish();
			break;
		case 201:
			mCommonParams.mPayType = Utils.getMapValueInteger((Map<?, ?>) obj, "paytype", mCommonParams.mPayType);
			break;
		case 300:
			mCommonParams.mAdcall = true;
			break;
		case 301:
			// The ad duration comes from the map, with the current value as fallback.
			mCommonParams.mAdTime = Utils.getMapValueLong((Map<?, ?>) obj, "adduration", mCommonParams.mAdTime);
			break;
		case 502:
			// Opens an ad interval that calPreAdPlayTime later closes.
			mPreAdStartTime = SystemClock.elapsedRealtime();
			break;
		case 503:
			calPreAdPlayTime();
			// The ad step moves from its initial 50 to 60.
			mCommonParams.mAdPlayStep = 60;
			break;
		case 900:
			calPreAdPlayTime();
			break;
		case 901:
			// Lets the next event 16 write a fresh snapshot again and removes the current one.
			mSaveFin = false;
			delMessage(mCommonParams.mFlowId);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Play time builds up over the session; init resets it to 0, and msgLoad reports it only when
	 * it is positive.
	 */
	public void addPlayTime(long time)
	{  
		mCommonParams.mPlay += time;
	}

	/**
	 * Per-session values written by onEvent and read by msgLoad; init replaces the instance, so
	 * every default applies again except mFlowId.
	 */
	private static class CommonParameters
	{
		private String mAppVer;
		private String mTh3App;
		private String mAppId;
		private int mVtime;
		private String mGuid;
		private long mAppStartTime;
		private long mRealEventTime;
		private int mLoginType;
		private String mOsVer;
		private String mNetType;
		private String mPlayStep;
		private int mCallType;
		private int mPlayno;
		private String mOmgid;
		private String mVodAddr;
		private int mFrom;
		private String mPlayerVer;
		private String mVid;
		private String mQQ;
		private String mBizType;
		private long mExitTime;
		private String mIdfa;
		private String mDevMoel;
		private String mStaGuid;
		private int mVodf;
		private String mPageId;
		private long mPageStep;
		private String mRefPageId;
		private String mSeekRecord;
		private String mPlaySource;
		private int mReportType;
		private String mReportParams;
		private String mReportKey;
		private boolean mUseDlna;
		private String mLastPreviewSpan;
		private String mExtraInfo;
		/**
		 * Key for the disk snapshot and for its deletion; it is the one field init carries over.
		 */
		private String mFlowId;

		private String mAblum;
		private int mPlayStatus;
		private int mAdPlayStep = 50;
		private boolean mAdcall;
		private long mAdTime;
		private long mAdPlayTime;
		private String mVuserId;
		private Boolean mIsVip;
		private int mPayType;
		private String mOpenId;
		private int mMainLogin;
		private long mPlay;
		private int mHotPlayFlag;
	}

}
