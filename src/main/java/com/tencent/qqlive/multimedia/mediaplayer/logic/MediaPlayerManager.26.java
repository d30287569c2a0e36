package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.player.self.HWUtils;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
	public static int STATE_IDLE = 100001;
	public static int STATE_CGIING = 100002;
	public static int STATE_CGIED = 100003;
	public static int STATE_PREPARING = 100004;
	public static int STATE_PREPARED = 100005;

	private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
	private VideoInfo mVodGetVInfoRet = null;
	private ArrayList<Integer> mPlayerTryList = null;
	private StringBuffer mChooseSysPlayerReason = null;
	private List<AdBreakTimeInfo> mMidAdBreakTimeList;
	private List<AdBreakTimeInfo> mIvbAdBreakTimeList;
	private TVK_IMediaPlayer.OnGetUserInfoListener mOnGetUserInfoListener;
	private TVK_PlayerVideoInfo mVideoInfo = null;
	private TVK_UserInfo mUserInfo = null;
	private long mSkipEndMilsec = 0;
	private float mSpeedRatio = -1;
	private String mReqPlayDef = "";
	private boolean mIsSwitchDef = false;
	private boolean mIsInnerSwitchDef = false;
	private boolean mIsUserSwitchDef = false;
	private volatile int mMgrStateBeforeSwitchPlayer = STATE_IDLE;
	private IPlayerBase.PlayerState mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
	private volatile boolean mIsProcessPlayError = false;
	private int mMgrState = STATE_IDLE;

	private int mPreAdState = AD_STATE_NONE;
	private boolean mIsLoopback = false;
	private boolean mIsOutputMute = false;
	private float mAudioGain = 1.0f;
	private boolean mIsDolby2Aac = false;
	private boolean mIsForceH264 = false;
	private PluginBase mLogoPlugin = null;
	private PluginBase mDynamicsLogoPlugin = null;

	private ListenerManager mLisMgr;
	private PluginManager mPluginManager;
	private IPlayerBase mMediaPlayer;

	private String mCurAudioTrack = null;
	private int mHevclv = 0;
	private int mPlayTime =0;
		
	private int mVodSwitchDefDwID = -1;
	private int mVodPlayDWID = -1;
	private Context mContext;
	private IPlayManager mIDownloadProxy = null;
	private GetVideoInfoWrapper mGetVideoInfoWrapper = null;
	private boolean mSuperIvbEnable = false;

	/**
	 * Restarts the player on the given definition, keeping playback settings and the saved state
	 * from before the switch.
	 */
	private void switchDefinitionInner(String definition, long position)
	{
		QLogUtil.i(TAG, "switchDefinitionInner, switch to: " + definition +" ,position = "+position);
		Context appContext =mContext;
		TVK_UserInfo userinfo = mUserInfo;
		TVK_PlayerVideoInfo videoinfo = mVideoInfo;

		if (videoinfo != null)
		{
			// "defnsrc" is added only when the definition differs from the last requested one.
			if(!TextUtils.isEmpty(definition)&&!definition.equals(mReqPlayDef))
				videoinfo.addExtraRequestParamsMap("defnsrc", String.valueOf(10));
		}
		if (mOnGetUserInfoListener != null)
		{
			// User info is refreshed from the listener. A null result keeps the previous info.
			mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
			if (mUserInfo != null)
				userinfo = mUserInfo;
		}
		if(mLisMgr!=null)
		{
			mLisMgr.onInfo(MediaPlayerManager.this,40,definition);
			mLisMgr.onInfo(MediaPlayerManager.this,21, null);
		}
		// pstime is in seconds, e.g. 65400 ms gives 65. This path reports auto=0; switchDefinition
		// reports auto=1.
		pushEvent(800,0, 0, "",
				new HashMapBuilder().put("pstime",getCurrentPostion()/1000).put("auto",0).put("isforceh264",String.valueOf(mIsForceH264)).readOnly());

		// A negative position means resume from the current playback position.
		long pos = position;
		if (pos < 0)
			pos = getCurrentPostion();
		
		// Play types 8 and 1 always restart from 0, whatever position was passed.
		if (videoinfo != null && ((8 == videoinfo.getPlayType())||(1 == videoinfo.getPlayType())))
			pos = 0;
		
		long milsec = mSkipEndMilsec;
		ArrayList<Integer> player_list = mPlayerTryList;
		StringBuffer system_decoderBuffer = mChooseSysPlayerReason;
		boolean isForceH264 = mIsForceH264;
		IPlayerBase.PlayerState state = mPlayerStateBeforeSwithcPlayer;
		int mgrState = mMgrStateBeforeSwitchPlayer;
		float rate = mSpeedRatio;
		boolean loop = mIsLoopback;
		boolean muted = mIsOutputMute;
		float gain = mAudioGain;
		boolean enableIVb = mSuperIvbEnable;

		// Each field that must outlast the restart is copied into a local before pause() and
		// stop(true) and written back afterwards, so the reopened player keeps it whatever
		// stop(true) resets. A field added here also needs a matching restore.
		pause();
		stop(true);

		mPlayerTryList = player_list;
		mChooseSysPlayerReason = system_decoderBuffer;
		mIsInnerSwitchDef = true;
		mIsProcessPlayError = false;
		mIsForceH264 = isForceH264;
		mSkipEndMilsec = milsec;
		mIsOutputMute = muted;
		mIsLoopback = loop;
		mAudioGain = gain;
		mSpeedRatio = rate;
		mSuperIvbEnable = enableIVb;
		mPlayerStateBeforeSwithcPlayer = state;
		mMgrStateBeforeSwitchPlayer = mgrState;
		openMediaPlayer(appContext, userinfo, videoinfo, definition, pos, milsec);
	}

	/**
	 * Throws if the manager is idle, if video_Info is null, or if play type is 2 or 3 and no video
	 * info has been fetched yet.
	 */
	private void switchDefinition(TVK_UserInfo user_info, TVK_PlayerVideoInfo video_Info, String defin, boolean force)
	{
		if (mMgrState == STATE_IDLE)
			throw new IllegalStateException("state error, player not running");
		if (video_Info == null)
			throw new IllegalArgumentException("argument error, videoInfo is null");
		if (mVodGetVInfoRet == null && (2 == video_Info.getPlayType() || 3 == video_Info.getPlayType()))
			throw new IllegalStateException("state error, none definition to choose");

		QLogUtil.i(TAG, "switchDefinition, switch to: " + defin + ", isForce: " + force + ", use_new: " + MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue());
		if(1!=video_Info.getPlayType())
			pushEvent(800, 0, 0, "",
					new HashMapBuilder().put("pstime", getCurrentPostion()/1000).put("auto",1).put("isforceh264",String.valueOf(mIsForceH264)).readOnly());
		boolean conditionDefSwithAudio = ((mReqPlayDef != null && !TextUtils.isEmpty(mReqPlayDef) && mReqPlayDef.equals("audio"))
				|| (defin != null && !TextUtils.isEmpty(defin) && defin.equals("audio")));
		boolean isNeedTryChangePlayerState =  !conditionDefSwithAudio;//换清晰度为audio，没必要改变playerstate状态

		// Set before the checks below, so they test the requested definition rather than the
		// playing one.
		mReqPlayDef = defin;

		if(mMediaPlayer!=null&&(mMediaPlayer.getPlayerDescriptionId()==3)&& !TextUtils.isEmpty(mReqPlayDef))
		{
			if(MediaPlayerConfig.IS_TV&&Utils.defLevelCompare(mReqPlayDef,MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue())>0)//>self_soft_hevc_definition 
				isNeedTryChangePlayerState = false;
			else if(mReqPlayDef.equals("fhd"))//切fhd
				isNeedTryChangePlayerState = false;
		}
		
		if(MediaPlayerConfig.IS_TV&&(mMgrState == STATE_CGIING || mMgrState ==  STATE_CGIED || mMgrState ==  STATE_PREPARING || mMgrState ==  STATE_PREPARED))
		{
			QLogUtil.i(TAG, "switchDefinition, manager state:" + mMgrState);
			isNeedTryChangePlayerState = false;
		}
		if (MediaPlayerConfig.IS_TV&&(mMediaPlayer != null) && (!MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue())&&(mMediaPlayer.getPlayerDescriptionId() == 2)&&(mReqPlayDef.equals("uhd")))
		{
			QLogUtil.i(TAG, "switchDefinition failed, def is uhd.");
			isNeedTryChangePlayerState = false;
		}
		
		// Seamless path: the download layer fetches the new definition while the current player
		// keeps running. It is used only for the new switch mode, play type other than 1, download
		// type 3 or 8, a non-forced request, no blocking reason found above, and player id 2 or 3.
		// Every other case takes the full stop-and-reopen path below.
		if(MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue() && (1 != video_Info.getPlayType()) && (mVodGetVInfoRet  != null) && 
				((mVodGetVInfoRet.getDownloadType() == 3) || (mVodGetVInfoRet.getDownloadType() == 8)) && //点播，有底层缓存策略
				(!force) && (isNeedTryChangePlayerState) && (mMediaPlayer != null) && 
				((mMediaPlayer.getPlayerDescriptionId() == 3)||(mMediaPlayer.getPlayerDescriptionId() == 2))
						
			)
		{
			int first_format = PlayerStrategy.getFirstTryFormatForVOD(mContext, mVideoInfo, mReqPlayDef);
			int USEH265Flag = 0;
			USEH265Flag = Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag", ""),0);
			
			// A pending seamless switch whose download id differs from the playing one is stopped
			// before a new one starts, so only one switch download runs at a time. -1 means no
			// pending switch.
			if ((mVodSwitchDefDwID != mVodPlayDWID) && (mVodSwitchDefDwID != -1))//连续换的情况
			{
				QLogUtil.i(TAG, "switchDefinition, stop old proxy, vodPlayerID: " + mVodSwitchDefDwID);
				mIDownloadProxy.stopPlay(mVodSwitchDefDwID);
			}
			
			mVideoInfo.addProxyExtraMap("play_start_time", String.valueOf(getCurrentPostion()/1000));//需动态
			
			if(MediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue() && !TextUtils.isEmpty(mCurAudioTrack))
			{
				mVideoInfo.addExtraRequestParamsMap("atime", String.valueOf(getCurrentPostion()/1000));//需动态
				mVideoInfo.addExtraRequestParamsMap("track", mCurAudioTrack);
			}
			
			if (MediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue())
			{
				mVideoInfo.addExtraRequestParamsMap("atime", String.valueOf(getCurrentPostion()/1000));//需动态
			}
			
			if (mLisMgr != null)
			{
				mLisMgr.onInfo(MediaPlayerManager.this, 46, 1);
				// Download type 8 is reported as 1, anything else as 0.
				boolean decodetype =  (mVodGetVInfoRet.getDownloadType() == 8);
				int infoType =  (decodetype ? 1 : 0);
				mLisMgr.onInfo(MediaPlayerManager.this, 48, infoType);
			}
			
			mHevclv = PlayerUtils.dealHevcLv(mVideoInfo,mReqPlayDef,mIsForceH264);
			
			// Cleared only after dealHevcLv has read it, so the forced H.264 choice applies to
			// this switch only.
			mIsForceH264 = false;

			// On TV, if the requested definition is above what the current decoder (hardware for
			// id 2, software for id 3) supports, the HEVC level is dropped and "hevclv" is removed
			// from the request.
			if (mMediaPlayer != null&&MediaPlayerConfig.IS_TV&&(mMediaPlayer.getPlayerDescriptionId() == 2&&VcSystemInfo.getDefnLevel(mReqPlayDef)>HWUtils.getHevcHWDecLevel()//硬件解码清晰度限制
					||mMediaPlayer.getPlayerDescriptionId() == 3&&VcSystemInfo.getDefnLevel(mReqPlayDef)>VcSystemInfo.getPlayerHevcLevel()//软件解码清晰度限制
					))
			{
				mHevclv = -1;
				mVideoInfo.getExtraRequestParamsMap().remove("hevclv");
			}

			// On failure the error is only logged and mVodSwitchDefDwID keeps its previous value,
			// so the next switch compares against the old id.
			try
			{
				mVodSwitchDefDwID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, 
						first_format, mVideoInfo.getCid(), mVideoInfo.getVid(),
						mReqPlayDef, mVideoInfo.isNeedCharge(), false, USEH265Flag, mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(), mVideoInfo.getExtraRequestParamsMap());

				QLogUtil.i(TAG, "switchDefinition seamless, new vodPlayerID: " + mVodSwitchDefDwID + ", dltype: " + mVodGetVInfoRet.getDownloadType());

			}
			catch (Throwable thr)
			{
				QLogUtil.e(TAG, thr);
			}
		}
		else
		{
			long pos = getCurrentPostion();
			if((8 == video_Info.getPlayType())||(1 == video_Info.getPlayType()))//换清晰度回到开头
			{
				pos = 0;
			}
			if(mLisMgr!=null)
				mLisMgr.onInfo(MediaPlayerManager.this, 46, 0);
			long milsec = mSkipEndMilsec;
			float rate = mSpeedRatio;
			Context appContext = mContext;
			boolean isForceH264 = mIsForceH264;
			boolean loop = mIsLoopback;
			boolean muted = mIsOutputMute;
			float gain = mAudioGain;
			IPlayerBase.PlayerState state = mPlayerStateBeforeSwithcPlayer;
			int mgrState = mMgrStateBeforeSwitchPlayer;
			PluginBase logoPlugin = mLogoPlugin;
			PluginBase dynamicsLogoPlugin = mDynamicsLogoPlugin;
			List<AdBreakTimeInfo> midAdBreakTimeList = mMidAdBreakTimeList;
			List<AdBreakTimeInfo> ivbAdBreakTimeList = mIvbAdBreakTimeList;
			boolean enableIVb = mSuperIvbEnable;
			int adState = mPreAdState;
			int mPlayTime_ = mPlayTime;
			pause();
			stop(true);
			mMidAdBreakTimeList = midAdBreakTimeList;
			mIvbAdBreakTimeList = ivbAdBreakTimeList;
			mIsSwitchDef = true;
			mIsUserSwitchDef = true;
			mSpeedRatio = rate;
			mIsLoopback = loop;
			mAudioGain = gain;
			mIsOutputMute = muted;
			mSkipEndMilsec = milsec;
			mIsForceH264 = isForceH264;
			mLogoPlugin = logoPlugin;
			mDynamicsLogoPlugin = dynamicsLogoPlugin;
			// Logo plugins are added back to the plugin manager after the restart.
			if(mPluginManager!=null&& mLogoPlugin!=null)
				mPluginManager.addPlugin(mLogoPlugin);
			if(mPluginManager!=null&& mDynamicsLogoPlugin!=null)
				mPluginManager.addPlugin(mDynamicsLogoPlugin);
			
			mPlayerStateBeforeSwithcPlayer = state;
			mMgrStateBeforeSwitchPlayer = mgrState;
			mSuperIvbEnable = enableIVb;
			mPlayTime = mPlayTime_;
			openMediaPlayer(appContext, user_info, video_Info, defin, pos, milsec);
		}
	}

	/**
	 * Reopens the same definition at the given position with mIsDolby2Aac set, keeping the
	 * playback settings.
	 */
	private void switchToAac(long position)
	{
		QLogUtil.i(TAG, "switchToAac, position: " + position);
		Context appContext = mContext;
		long milsec = mSkipEndMilsec;
		String dest_defin = mReqPlayDef;
		TVK_PlayerVideoInfo videoInfo = mVideoInfo;
		TVK_UserInfo userinfo = mUserInfo;
		IPlayerBase.PlayerState state = mPlayerStateBeforeSwithcPlayer;
		int mgrState = mMgrStateBeforeSwitchPlayer;
		boolean loop = mIsLoopback;
		boolean muted = mIsOutputMute;
		float gain = mAudioGain;
		float rate = mSpeedRatio;
		boolean enableIVb = mSuperIvbEnable;

		pause();
		stop(true);

		mPlayerStateBeforeSwithcPlayer = state;
		mMgrStateBeforeSwitchPlayer = mgrState;
		mIsDolby2Aac = true;
		mIsProcessPlayError = false;
		mSuperIvbEnable = enableIVb;
		mIsOutputMute = muted;
		mAudioGain = gain;
		mSpeedRatio = rate;
		mSkipEndMilsec = milsec;
		mIsLoopback = loop;

		openMediaPlayer(appContext, userinfo, videoInfo, dest_defin, position, milsec);
	}

}
