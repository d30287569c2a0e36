package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;

/**
 * Drives one playback through a player, the download proxy, the ad slots and the quality reports.
 * Progress is kept in mMgrState as STATE_* codes, and each ad slot has its own AD_STATE_* code.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer{
	private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
	/**
	 * Internal status
	 */
	public static int STATE_IDLE = 100001;
	public static int STATE_CGIING = 100002;
	public static int STATE_CGIED = 100003;
	public static int STATE_PREPARING = 100004;
	public static int STATE_PREPARED = 100005;
	public static int STATE_RUNNING = 100006;
	public static int STATE_COMPLETE = 100007;
	/**
	 * This is the largest state code, so the "only raise" check in handleComplete keeps it over
	 * any other state once it is recorded.
	 */
	public static int STATE_STOPPED_CAN_CONTINUE = 100012;

	private Context mContext;
	private IPlayerBase mMediaPlayer;
	private ListenerManager mLisMgr;
	private PlayerQualityReport mReport;

	private int mVodPlayDWID = -1;
	private IPlayManager mIDownloadProxy=null;
	/** * Video information */
	private TVK_PlayerVideoInfo mVideoInfo = null;
	private int mMediaFormat = 0;
	private String mReqPlayDef = "";
	private boolean mIsSwitchDef = false;
	private boolean mIsSwitchPlayer = false;
	private boolean mIsInnerSwitchDef = false;
	/**
	 * Highest manager state seen before a player or definition switch. handlePrepared reads it to
	 * bring the new player back to that state. It is only raised in handleComplete, never lowered
	 * there.
	 */
	private volatile int mMgrStateBeforeSwitchPlayer = STATE_IDLE;
	private IPlayerBase.PlayerState mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
	private long mVideoDuration = 0L;

	private ISuperIvbAdBase mSuperIvbAdBase;
	private IVideoPostrollAdBase mPostrollAdBase;
	private IVideoMidAdBase mMidAdBase;
	private IVideoPauseAdBase mPauseAdBase;

	/** * Ad start status */
	public static int AD_STATE_NONE = 200001;
	public static int AD_STATE_PREPARING = 200003;
	public static int AD_STATE_PREPARED = 200004;
	public static int AD_STATE_PLAYING = 200005;
	public static int AD_STATE_DONE = 200006;

	private int mMgrState = STATE_IDLE;
	private int mPreAdState = AD_STATE_NONE;
	private int mPostrollAdState = AD_STATE_NONE;
	private int mMidAdState = AD_STATE_NONE;
	private int mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
	private int mPauseAdState = AD_STATE_NONE;
	private boolean mIsContinuePlay = false;
	private boolean mIsInterruptBackState = false;
	private int mOnPrepareReport = 0;
	private int mReportTypePlayStatus = 0;
	/**
	 * Static, so every manager instance shares this one serial number.
	 */
	private static int mReportSerialNo = 0;

	private TVK_PlayerVideoView mVideoView;
	/**
	 * Set when prepare finishes before the render surface exists, so onVideoPrepared can be
	 * delivered later.
	 */
	private boolean mIsNeedCallPreparedOnCreated = false;
	private int mPlayerDescID = 1;
	private String mLastUrl = null;
	/**
	 * -1 means no seek is pending. Values of 0 and above are applied once, at the next prepare.
	 */
	private int mSeekWhenPrepared = -1;
	private boolean isPreView = false;

	private int mVideoHeight = -1;
	private int mVideoWidth = -1;
	private String mStreamDumpInfo = "";
	private TVK_NetVideoInfo mNetVInfo = null;

	private long mMidCount = 0L;
	private long mVideoLoadingEndTime = 0;

	private LiveProgInfo mLiveProgInfo;

	private Object mAdBreakKey = "";

	private boolean mSuperIvbEnable = false;

	/**
	 * Runs only from STATE_PREPARING; any other state is logged and ignored. The normal path
	 * notifies listeners unless an ad is still running. The switch path restores the state
	 * recorded before the switch.
	 */
	private synchronized void handlePrepared(Message msg){
		boolean dolby = false;
		if (mMgrState != STATE_PREPARING) {
			QLogUtil.e(TAG, "onPrepared, state error: " + mMgrState);
			return;
		}

		mIsInterruptBackState = false;
		mMgrState = STATE_PREPARED;
		if(mMediaPlayer!=null) {
			mVideoWidth = mMediaPlayer.getVideoWidth();
			mVideoHeight = mMediaPlayer.getVideoHeight();
		}

		if(0 == mVideoDuration && null != mMediaPlayer){
			getDuration();
		}

		// The stream dump is fetched only while the cached copy is empty, so Dolby detection
		// happens on the first prepare that returns a dump. The dolby flag is sent only in the
		// switch-path load report.
		if (null != mMediaPlayer && TextUtils.isEmpty(mStreamDumpInfo)) {
			mStreamDumpInfo = mMediaPlayer.getStreamDumpInfo();
			if (!TextUtils.isEmpty(mStreamDumpInfo)) {
				if(mStreamDumpInfo.contains("AudioCodec=ac3") ||
						mStreamDumpInfo.contains("AudioCodec=AC3") ||
						mStreamDumpInfo.contains("AudioCodec=EAC3") ||
						mStreamDumpInfo.contains("AudioCodec=eac3")){
					dolby = true;
				}
			}
		}

		/// for seek position, call seek before start
		if(null != mMediaPlayer && mSeekWhenPrepared>= 0 && 2 == mPlayerDescID){
			QLogUtil.i(TAG, "onPrepared, seekWhenPrepared = " + mSeekWhenPrepared);
			try {
				mMediaPlayer.seekTo(mSeekWhenPrepared, 2);
			} catch (Exception e) {
				QLogUtil.w(TAG, "onPrepared, seekTo : " + e.toString());
			}
			// Cleared so the same seek is not repeated on a later prepare.
			mSeekWhenPrepared = -1;
		}
		QLogUtil.i(TAG, "onPrepared, mIsInnerSwitchDef : "
				+ mIsInnerSwitchDef + ", mIsSwitchPlayer"
				+ mIsSwitchPlayer);
		// Creates and starts the superivb ad at most once for a definition switch, and only when
		// it is enabled and none exists yet.
		if (mIsSwitchDef && mSuperIvbEnable && null == mSuperIvbAdBase) {
			QLogUtil.i(TAG, "Need play ad superivb");
			superIvbCreate(mAdBreakKey);
			superIvbStart();
		}
		// True for a fresh open. A player switch or an inner definition switch takes the else
		// branch instead.
		if (!mIsSwitchPlayer && !mIsInnerSwitchDef) {
			if (mVodPlayDWID > 0) {
				pushEvent(14, 0, 0, "", null != mIDownloadProxy ? mIDownloadProxy.getCurrentPlayCDNURL(mVodPlayDWID) : null);
			}
			if(!mIsContinuePlay
					&& !mIsSwitchDef){
				long openFileTime = 0;
				if(null != mMediaPlayer)
					openFileTime = mMediaPlayer.getOpenFileTime();
				realtimeReport(mIDownloadProxy, mVodPlayDWID, 102, new HashMapBuilder<String, Object>()
						.put("readheadertime", String.valueOf(openFileTime))
						.put("etime", System.currentTimeMillis())
						.put("duration", getDuration())
						.build());
				mVideoLoadingEndTime = SystemClock.elapsedRealtime();

				QLogUtil.e("播放量上报", "正片缓冲就绪上报播放量");
				mReport.reportVV(mContext, mLastUrl, 0, 10, mOnPrepareReport, mReportTypePlayStatus, mReportSerialNo);

				// Later reportVV calls carry 1 here, which marks them as not the first prepare of
				// this manager.
				mOnPrepareReport = 1;
			}
			// A pre-roll that is still running holds back onVideoPrepared. The pre-roll side is
			// left to resume the main video.
			if (mPreAdState != AD_STATE_NONE && mPreAdState != AD_STATE_DONE) {
				QLogUtil.i(TAG,
						"PLAYER_PREPARED, pre ad is playing, so wait, state: " + mPreAdState);
			} else if(mIsContinuePlay
						&& ((AD_STATE_PLAYING == mMidAdLastStateBeforeInterrunpt || AD_STATE_PLAYING == mMidAdState))){
				QLogUtil.i(TAG,
						"PLAYER_PREPARED, mid ad is playing, so wait, midad state: " + mMidAdState);
			} else if(mIsContinuePlay && null != mMidAdBase && mMidCount <= 0 &&
					(AD_STATE_PREPARED == mMidAdLastStateBeforeInterrunpt || AD_STATE_PREPARED == mMidAdState)){

				QLogUtil.i(TAG,
						"PLAYER_PREPARED, mid ad is playing, so wait, midad state: " + mMidAdState);
				if(null != mLisMgr)
					mLisMgr.onMidAdEndCountdown(this, mMidAdBase.getDuration());

			} else if (mLisMgr != null) {
				// Without a surface there is nowhere to render, so the prepared callback is
				// deferred through mIsNeedCallPreparedOnCreated.
				if(null != mVideoView && !mVideoView.isSurfaceReady()){
					mIsNeedCallPreparedOnCreated = true;
					QLogUtil.w(TAG, "PLAYER_PREPARED, surface have not create, wait surface create");
				} else {
					mLisMgr.onVideoPrepared(this);
				}
			}
		} else {
			if (mIsInnerSwitchDef) {
				if(null != mLisMgr){
					mLisMgr.onInfo(this, 41,
							mReqPlayDef);
					mLisMgr.onInfo(this, 22, null);
				}
			}
			if (mIsSwitchPlayer) {
				if(null != mLisMgr)
					mLisMgr.onInfo(this, 47, mReqPlayDef);
			}
			// Cleared before the state is restored, so the next prepare takes the normal path
			// again.
			mIsSwitchPlayer = false;
			mIsInnerSwitchDef = false;

			QLogUtil.i(TAG, "onPrepared, mMgrStateBeforeSwitchPlayer : "
					+ mMgrStateBeforeSwitchPlayer + ", mPlayerStateBeforeSwithcPlayer"
					+ mPlayerStateBeforeSwithcPlayer);
			// A player that was running and not paused starts by itself. A paused one stays in
			// STATE_PREPARED until the caller starts it.
			if (mMgrStateBeforeSwitchPlayer == STATE_RUNNING) {
				if (mPlayerStateBeforeSwithcPlayer != IPlayerBase.PlayerState.PAUSED
						&& mPlayerStateBeforeSwithcPlayer != IPlayerBase.PlayerState.PAUSED_SEEKING) {
					QLogUtil.i(TAG, "switch onPrepared, last state is running");
					try {
						if (mMediaPlayer == null) {
							QLogUtil.e(TAG, "PLAYER_PREPARED, switchpalyer, pointer is null");
							// This return also skips the definition-switch report at the end of
							// the method.
							return;
						}
						QLogUtil.i(TAG, "PLAYER_PREPARED, switchpalyer, start auto");
						mMgrState = STATE_RUNNING;
						mMediaPlayer.start();
					} catch (Exception e){
						QLogUtil.w(TAG, "StartVideo, Exception happened: " + e.toString());
						QLogUtil.e(TAG, e);
					}
				} else {
					QLogUtil.i(TAG, "switch onPrepared, last state is pause");
					mMgrState = STATE_PREPARED;
				}
			} else if (mMgrStateBeforeSwitchPlayer == STATE_PREPARED) {
				QLogUtil.i(TAG, "switch onPrepared, last state is prepared");
				if (mLisMgr != null) {
					mLisMgr.onVideoPrepared(this);
				}
			} else if (mMgrStateBeforeSwitchPlayer == STATE_PREPARING || mMgrStateBeforeSwitchPlayer == STATE_CGIING ||
					mMgrStateBeforeSwitchPlayer == STATE_CGIED) {
				QLogUtil.i(TAG, "switch onPrepared, last state is preparing");

				if (mVodPlayDWID > 0) {
					pushEvent(14, 0, 0, "", null != mIDownloadProxy ? mIDownloadProxy.getCurrentPlayCDNURL(mVodPlayDWID) : null);
				}
				if(!mIsContinuePlay
						&& !mIsSwitchDef){
					HashMapBuilder<String, Object> builder = new HashMapBuilder<String, Object>();
					boolean isGlass = null != mVideoView && 1 == mVideoView.getCurrentRenderType();
					if (null != mLiveProgInfo) {
						builder.put("encformat", mLiveProgInfo.isHevc() ? 1 : 0);
					}
					realtimeReport(mIDownloadProxy, mVodPlayDWID, 102, builder
							.put("readheadertime", String.valueOf(mMediaPlayer.getOpenFileTime()))
							.put("vr", isGlass)
							.put("dolby", dolby)
							.put("etime", System.currentTimeMillis())
							.put("duration", getDuration())
							.build());
					mVideoLoadingEndTime = SystemClock.elapsedRealtime();

					QLogUtil.e("播放量上报", "正片缓冲就绪上报播放量");
					mReport.reportVV(mContext, mLastUrl, 0, 10, mOnPrepareReport, mReportTypePlayStatus, mReportSerialNo);
					mOnPrepareReport = 1;
				}
				if (mPreAdState != AD_STATE_NONE && mPreAdState != AD_STATE_DONE) {
					QLogUtil.i(TAG, "PLAYER_PREPARED, ad is playing, so wait");
				} else if (mLisMgr != null) {
					if(null != mVideoView && !mVideoView.isSurfaceReady()){
						mIsNeedCallPreparedOnCreated = true;
						QLogUtil.w(TAG, "PLAYER_PREPARED, switch player, surface not ready:, wait surface create");
					} else {
						mLisMgr.onVideoPrepared(this);
					}
				}
			} else if (mMgrStateBeforeSwitchPlayer == STATE_STOPPED_CAN_CONTINUE) {
				if ((mMidAdState == AD_STATE_NONE || mMidAdState == AD_STATE_DONE) &&
						(mPreAdState == AD_STATE_NONE || mPreAdState == AD_STATE_DONE) &&
						(mPostrollAdState == AD_STATE_NONE || mPostrollAdState == AD_STATE_DONE)) {
					QLogUtil.i(TAG, "PLAYER_PREPARED, last state is STATE_STOPPED_CAN_CONTINUE");
					if (mLisMgr != null) {
						mLisMgr.onVideoPrepared(this);
					}
				}
			} else {
				QLogUtil.i(
						TAG,
						"PLAYER_PREPARED, must something is wrong, mMgrStateBeforeSwitchPlayer = "
								+ mMgrStateBeforeSwitchPlayer);
			}
		}
		if(mIsSwitchDef){
			realtimeReport(mIDownloadProxy, mVodPlayDWID, 801, new HashMapBuilder<String, Object>()
					.put("petime", getCurrentPostion()/1000)
					.put("etime", System.currentTimeMillis())
					.build());
		}
	}

	/**
	 * Ignored in idle, stopped or complete state. Setting STATE_COMPLETE below makes a repeated
	 * completion message a no-op.
	 */
	private void handleComplete(Message msg){
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleComplete, state error: " + mMgrState);
			return;
		}
		// a looping video never completes, so the player is switched and reopened instead
		if (null != mVideoInfo && 8 == mVideoInfo.getPlayType()){
			// An explicit player_forcetype of 1, 2 or 3 wins. Otherwise the player flips between 1
			// and 2, but only when the config flags and codec or format support allow it.
			if(!PlayerStrategy.isSelfPlayerAvailable(mContext)) {
				mPlayerDescID = 1;
			} else {
				int playerForceType = Utils.optInt(mVideoInfo.getConfigMapValue("player_forcetype", String.valueOf(0)), 0);
				if (1 == playerForceType) {
					mPlayerDescID = 1;
				} else if (2 == playerForceType) {
					mPlayerDescID = 2;
				} else if (3 == playerForceType) {
					mPlayerDescID = 3;
				} else if (1 == mPlayerDescID &&
						PlayerStrategy.isSelfPlayerAvailable(mContext) &&
						MediaPlayerConfig.PlayerConfig.is_allow_system_2_self.getValue() &&
						!MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue() &&
						PlayerStrategy.isMediaCodecSupported()) {
					mPlayerDescID = 2;
				} else if (2 == mPlayerDescID &&
						MediaPlayerConfig.PlayerConfig.is_allow_self_2_system.getValue() &&
						PlayerStrategy.isFormatSupported(1, mMediaFormat)) {
					mPlayerDescID = 1;
				}
			}
			QLogUtil.e(TAG, "handleComplete,loop cann't been completed, switch player retry: " + mPlayerDescID);
			mIsSwitchPlayer = true;

			// Compares the raw codes, so a later state wins. For example, RUNNING (100006)
			// replaces PREPARED (100005), but not the other way round.
			if(mMgrStateBeforeSwitchPlayer < mMgrState) {
				mMgrStateBeforeSwitchPlayer = mMgrState;
			}

			// The looping video reopens from position 0 on the chosen player.
			openPlayerWithPosition(mPlayerDescID, 0);
		} else {
			mMgrState = STATE_COMPLETE;
			HashMapBuilder<String, Object> builder = new HashMapBuilder<>();
			PlayerUtils.getP2pInfo(mIDownloadProxy, mVodPlayDWID, builder.build());
			try {
				if (mVodPlayDWID > 0 && null != mIDownloadProxy) {
					QLogUtil.i(TAG, "handleComplete,FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
					mIDownloadProxy.stopPlay(mVodPlayDWID);
					// Zero makes every later "mVodPlayDWID > 0" check skip the proxy for this
					// play.
					mVodPlayDWID = 0;
				}

				if (mPauseAdBase != null) {
					mPauseAdState = AD_STATE_NONE;
					mPauseAdBase.closeAd();
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			pushEvent(113, 0, 0, "", builder.put("currentposition", getCurrentPostion()).readOnly());
			// Reports are finished and reset before any post-roll or completion callback runs.
			finishReport();
			resetReport();

			try {

				if (mPostrollAdBase != null) {
					// Called whether or not a post-roll exists.
					mPostrollAdBase.informVideoFinish();
				}

				if (mPostrollAdBase != null && mPostrollAdBase.havePostrollAd()) {

					try {
						// A post-roll that is already prepared starts at once. Otherwise it is
						// marked as preparing and only asked to prepare here.
						if (AD_STATE_PREPARED == mPostrollAdState) {
							mPostrollAdBase.startAd();
							mPostrollAdState = AD_STATE_PLAYING;

						if (mLisMgr != null && mLisMgr.isHaveonPostrollAdPrepared()) {
								mLisMgr.onPostrollAdPrepared(this, mPostrollAdBase.getAdDuration());
								pushEvent(510, 0, 0, "", null);
							}
						} else {
							mPostrollAdState = AD_STATE_PREPARING;
							if (mLisMgr != null) {
								mLisMgr.onPostrollAdPreparing(this);
							}
							mPostrollAdBase.preparedAd();
						}
					} catch (Throwable e) {
						QLogUtil.e(TAG, e);
						//////////// 后贴片广告出问题，完成直接回调返回
						reset();
						if (mLisMgr != null) {
							mLisMgr.onCompletion(this);
						}
					}
				} else {

					try {
						if (mPostrollAdBase != null) {
							mPostrollAdBase.cancelAd();
						}
						long prePlayTime = 0;
						// Without net video info these defaults fail both permission checks below,
						// so a plain completion follows.
						int st = 2;
						int ex = 0;
						if(null != mNetVInfo){
							prePlayTime = mNetVInfo.getPrePlayTime();
							st = mNetVInfo.getSt();
							ex =  mNetVInfo.getmExem();
						}
						// A preview of play type 1 ended at its time limit. If the listener does
						// not handle the permission timeout, onCompletion is sent instead.
						if (prePlayTime > 0
								&& mVideoInfo != null
								&& mVideoInfo.getPlayType() == 1) {

							if (mLisMgr != null) {

								isPreView = false;
								reset();

								if (!mLisMgr.onPermissionTimeout(this)) {
									QLogUtil.i(TAG, "In Play limited!mOnPermissionTimeoutListener is null!" + mVodPlayDWID);
									mLisMgr.onCompletion(this);
								}
							}
						} else if( (st == 8 || ex > 0) && mVideoInfo != null
								&& (mVideoInfo.getPlayType() == 2
								|| mVideoInfo.getPlayType() == 3) ){
							if (mLisMgr != null) {
								isPreView = false;
								reset();

								if (!mLisMgr.onPermissionTimeout(this)) {
									QLogUtil.i(TAG, "In Play limited!mOnPermissionTimeoutListener is null!" + mVodPlayDWID);
									mLisMgr.onCompletion(this);
								}
							}
						} else {
							reset();

							if (mLisMgr != null) {
								mLisMgr.onCompletion(this);
							}
						}

					} catch (Throwable e) {
						QLogUtil.e(TAG, e);
					}
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		}
	}

	/**
	 * Loop callbacks are dropped in idle, stopped and complete states, the same states
	 * handleComplete ignores.
	 */
	private void handleLoopbackChanged(){
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleABLoopChanged, state error: " + mMgrState);
			return;
		}

		if (mLisMgr != null) {
			QLogUtil.i(TAG, "handleABLoopChanged");
			mLisMgr.onLoopbackChanged(this);
		}
	}

	private void handleOneLoopComplete(){
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleOneLoopComplete, state error: " + mMgrState);
			return;
		}

		if (mLisMgr != null) {
			mLisMgr.onInfo(this, 55, null);
		}
	}

	private void handleOneLoopStart(){
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleOneLoopStart, state error: " + mMgrState);
			return;
		}

		if (mLisMgr != null) {
			mLisMgr.onInfo(this, 56, null);
		}
	}
}
