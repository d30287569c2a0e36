package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdPlayUrlInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoLoopAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
	/**
	 * The states are compared with ==, so each value must stay distinct from the others.
	 */
	public static int AD_STATE_NONE = 200001;
	public static int AD_STATE_CGIING = 200002;
	public static int AD_STATE_PLAYING = 200005;
	public static int AD_STATE_DONE = 200006;

	private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
	
    private Context mContext = null;
    private ListenerManager mLisMgr = null;
    private EventHandler mWorkThreadHandler = null;
    
    private int mVodPlayDWID = -1;
    private IPlayerBase mMediaPlayer = null;
    private OnVideoOutputFrameListener mOnVideoOutputFrameListener = null;
    private IPlayManager mIDownloadProxy = null;
    private GetVideoInfoWrapper mGetVideoInfoWrapper = null;
	private TVK_PlayerVideoInfo mVideoInfo = null;
	private TVK_PlayerVideoInfo mNextLoopVideoInfo = null;
    private long mStartPosition = 0;
    private String mReqPlayDef = "";
    
    /**
     * Mid, ivb and loop ads each keep their own state, and all start at NONE.
     */
    private int mMidAdState = AD_STATE_NONE;
    private int mIvbAdState = AD_STATE_NONE;
    private int mLoopAdState = AD_STATE_NONE;
    private List<AdBreakTimeInfo> mIvbAdBreakTimeList = null;
    private AdBreakTimeInfo mCurIvbAdBreakTime = null;
    private List<AdPlayUrlInfo> mAdPlayUrlList = null;
    private long mAdAllDuration = 0;
	/**
	 * -1 means no pause ad capture is pending.
	 */
	private int mPauseAdCaptrueImageID = -1;
	
	private IIvbAdBase mIvbAdBase = null;
	private ISuperIvbAdBase mSuperIvbAdBase = null;
	private IVideoPauseAdBase mPauseAdBase = null;
	/**
	 * This handles loop ad results. When ads arrive it plays the first URL; when the request fails
	 * it starts the next loop video instead.
	 */
	private IVideoLoopAdBase.VideoLoopAdListener mVideoLoopAdListener = new IVideoLoopAdBase.VideoLoopAdListener() {
		@Override
		public void onReceivedAd(List<AdPlayUrlInfo> adPlayUrlList, long allDuration) {
			QLogUtil.i(TAG, "loop ad, onReceivedAd mLoopAdState:" + mLoopAdState);
			
			// Only a response that arrives while the loop ad request is pending is acted on. One
			// that arrives after the state has moved on is ignored.
			if (AD_STATE_CGIING == mLoopAdState) {
				if (adPlayUrlList != null && !adPlayUrlList.isEmpty()) {
					mLoopAdState = AD_STATE_PLAYING;
					mAdPlayUrlList = adPlayUrlList;
					QLogUtil.i(TAG, "loop ad, StartPlayByUrl:" + mAdPlayUrlList.get(0).getPlayUrl());

					IPlayManager playMgr = FactoryManager.getPlayManager();
					if (null != playMgr) {
						mVodPlayDWID = playMgr.StartPlayByUrl(0, 3, 3, "", "", 0, false, TencentVideo.getStaGuid(),
								0, 0, mAdPlayUrlList.get(0).getPlayUrl());
						// mAdPlayUrlList is the caller's list, not a copy. Removing the URL that
						// has just started leaves the rest of the group in that same list.
						mAdPlayUrlList.remove(0);
						mAdAllDuration = allDuration; // 记录这组loop视频总时长
					}
				} else {
					QLogUtil.e(TAG, "loop ad, adPlayUrlList is empty");		
					mLoopAdState = AD_STATE_NONE;
				}
			}
		}

		@Override
		public void onGetAdError(int errCode, boolean bNeedRetry) {
			QLogUtil.i(TAG, "onGetAdError(), loop ad, onGetAdError, mLoopAdState = " + mLoopAdState);
			
			if (AD_STATE_CGIING == mLoopAdState) {
				// The state is set to DONE before the next video starts, so even if the start
				// throws, this branch does not run again for the same request.
				mLoopAdState = AD_STATE_DONE;
				// startPlay nextVideo
				try {
					// A null mNextLoopVideoInfo throws inside the try and is reported through
					// callOnErrorCB, not thrown to the caller.
					QLogUtil.i(TAG, "onGetAdError(), startOnlineOrOfflinePlay, vid = " + mNextLoopVideoInfo.getVid());
					
					int useCacheFlag = Utils.optInt(mNextLoopVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
					mVodPlayDWID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, 3, mNextLoopVideoInfo.getCid(), 
										mNextLoopVideoInfo.getVid(), mReqPlayDef, 
										mNextLoopVideoInfo.isNeedCharge(), false, useCacheFlag, mGetVideoInfoWrapper, 
										mVideoInfo.getProxyExtraMap(),  
										mNextLoopVideoInfo.getExtraRequestParamsMap());
					
					// 设置平滑切换信息到下载层
					setPreloadInfo2Download();
				} catch (Throwable e) {
					QLogUtil.e(TAG, "dealVideoRequest, download start failed, " + e.toString());
					// mStartPosition is cast to int, so a value above Integer.MAX_VALUE wraps
					// around.
					callOnErrorCB(200, 111001, 0, (int) mStartPosition, "", null);
				}
			}
		}

        @Override
        public Object onCustomCommand(String strKey, Object extraInfo) {
            // This returns null when there is no listener manager.
            Object result = null;
            if (null != mLisMgr) {
                result = mLisMgr.onAdCustonCommand(MediaPlayerManager.this, strKey, extraInfo);
            }
			return result;
		}
	};
	
	// iVideoBase回调用于处理ivb业务
	private IIvbAdBase.VideoIvbAdListener mVideoIvbAdListener = new IIvbAdBase.VideoIvbAdListener() {
		@Override
		public void onReceivedAd() {
			// The ivb state becomes PLAYING whatever it was before. The loop below only logs the
			// matching break time and changes nothing.
			mIvbAdState = AD_STATE_PLAYING;
			
			if (mIvbAdBreakTimeList != null 
					&& !mIvbAdBreakTimeList.isEmpty()) {
				for (AdBreakTimeInfo adBreakTime : mIvbAdBreakTimeList) {
					if (mCurIvbAdBreakTime != null 
							&& adBreakTime.adBreakTime == mCurIvbAdBreakTime.adBreakTime) {
						QLogUtil.i(TAG, "onReceivedAd , index: " + mCurIvbAdBreakTime.index 
																			+ ", value: " + mCurIvbAdBreakTime.adBreakTime);
						break;
					}
				}
			}
		}
		
		@Override
		public void onGetAdError(int errCode, boolean bNeedRetry) {
			// The ad object is released and cleared so later callbacks see null and do not release
			// it twice.
			mIvbAdState = AD_STATE_DONE;
			if (null != mIvbAdBase) {
				mIvbAdBase.release();
				mIvbAdBase = null;
			}
			if (mIvbAdBreakTimeList != null 
					&& !mIvbAdBreakTimeList.isEmpty()) {
				for (AdBreakTimeInfo adBreakTime : mIvbAdBreakTimeList) {
					if (mCurIvbAdBreakTime != null 
							&& adBreakTime.adBreakTime == mCurIvbAdBreakTime.adBreakTime) {
						QLogUtil.i(TAG, "onGetAdError , index: " + mCurIvbAdBreakTime.index 
																			+ ", value: " + mCurIvbAdBreakTime.adBreakTime);
						break;
					}
					
				}
			}
		}
		
		@Override
		public long onReportPlayPosition() {
			// This returns 0 when there is no player or when the player throws.
			if (mMediaPlayer != null) {
				try {
					return mMediaPlayer.getCurrentPostion();
				} catch (Exception e) {
				}
			}
			return 0;
		}
		
		@Override
		public void onAdCompletion() {
			QLogUtil.i(TAG, "ivb onAdCompletion ");
			mIvbAdState = AD_STATE_DONE;
			if (null != mIvbAdBase) {
				mIvbAdBase.release();
				mIvbAdBase = null;
			}
		}

		@Override
		public void onLandingViewClosed() {
			QLogUtil.i(TAG, "ivb onLandingViewClosed ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.start();
					pushEvent(5402, 0, 0, "", null);
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onLandingViewWillPresent() {
			QLogUtil.i(TAG, "ivb onLandingViewWillPresent ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.pause();
					pushEvent(5401, 0, 0, "", null);
				} catch (Exception e) {
				}
			}
		}
		
		@Override
		public void onPauseAdApplied() {
			QLogUtil.i(TAG, "ivb onPauseAdApplied ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.pause();
					pushEvent(5401, 0, 0, "", null);
				} catch (Exception e) {
					QLogUtil.e(TAG, e);
				}
			}
		}
		
		@Override
		public void onResumeAdApplied() {
			QLogUtil.i(TAG, "ivb onResumeAdApplied ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.start();
					pushEvent(5402, 0, 0, "", null);
				} catch (Exception e) {
					QLogUtil.e(TAG, e);
				}
			}
		}
		
        @Override
        public Object onCustomCommand(String strKey, Object extraInfo) {
            Object result = null;
            if (null != mLisMgr) {
                result = mLisMgr.onAdCustonCommand(MediaPlayerManager.this, strKey, extraInfo);
            }
			return result;
		}
	};
	
	
	private ISuperIvbAdBase.VideoSuperIvbAdListener mSuperIvbAdLis = new ISuperIvbAdBase.VideoSuperIvbAdListener() {
		// This is per listener and is written only in onLandingViewWillPresent.
		private boolean mInnerIsPause = false; // 用于记录暂停状态
		
		@Override
		public void onReceivedAd() {
			QLogUtil.i(TAG, "onReceivedsuperivbAd");
		}

		@Override
		public void onGetAdError(int errCode, boolean bNeedRetry) {
			QLogUtil.i(TAG, "superivbAd onGetAdError");
		}
		
		@Override
		public long onReportPlayPosition() {
			return getCurrentPostion();
		}
		
		@Override
		public void onAdCompletion() {
			QLogUtil.i(TAG, "superIvb onAdCompletion ");
			if (null != mSuperIvbAdBase) {
				mSuperIvbAdBase.release();
				mSuperIvbAdBase = null;
			}
		}

		@Override
		public void onLandingViewClosed() {
			QLogUtil.i(TAG, "superIvb onLandingViewClosed" + ", innerisPause: " + mInnerIsPause + 
							", midAdState: " + mMidAdState);
			if (null != mMediaPlayer) {
				try {
					// 仅关闭落地页，不触发播放并且广告中, 不主动播放
					if (!mInnerIsPause && mMidAdState != AD_STATE_PLAYING) {
						mMediaPlayer.start();
						pushEvent(5402, 0, 0, "", null);
					}
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onLandingViewWillPresent() {
			QLogUtil.i(TAG, "superIvb onLandingViewWillPresent ");
			if (null != mMediaPlayer) {
				try {
					// This is read before pause() so it records whether the video was already
					// paused before the landing page opened. Read afterwards, it would always be
					// true.
					mInnerIsPause = mMediaPlayer.isPauseing();
					mMediaPlayer.pause();
					pushEvent(5401, 0, 0, "", null);
				} catch (Exception e) {
				}
			}
		}
		
		@Override
		public void onPauseAdApplied() {
			QLogUtil.i(TAG, "superIvb onPauseAdApplied ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.pause();
					pushEvent(5401, 0, 0, "", null);
				} catch (Exception e) {
					QLogUtil.e(TAG, e);
				}
			}
		}
		
		@Override
		public void onResumeAdApplied() {
			QLogUtil.i(TAG, "superIvb onResumeAdApplied ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.start();
					pushEvent(5402, 0, 0, "", null);
				} catch (Exception e) {
					QLogUtil.e(TAG, e);
				}
			}
		}
		
        @Override
        public Object onCustomCommand(String strKey, Object extraInfo) {
            Object result = null;
            if (null != mLisMgr) {
                result = mLisMgr.onAdCustonCommand(MediaPlayerManager.this, strKey, extraInfo);
            }
			return result;
		}
	};
    
    private PlayerBroadcastReceiver mNetworkStateListener = null;
	
    
    /**
     * This receives the player's frames, events, encrypted file reads and capture results, and
     * routes each to its consumer.
     */
    private IPlayerBase.IPlayerBaseCallBack mPlayerBaseCallBack = new IPlayerBase.IPlayerBaseCallBack() {
		
		@Override
		public void onVideoFrameOut_YUV(byte[] yData, byte[] uData, byte[] vData, int width, int height, int decodeTs,
				long offset) {
		}
		
		@Override
		public void onVideoFrameOut_RGB(byte[] frameBuf, int width, int height, int decodeTs, long offset) {
			if (null != mOnVideoOutputFrameListener) {
				mOnVideoOutputFrameListener.OnVideoOutputFrame(frameBuf, width, height, decodeTs, 0, offset);
			}

		}
		
		@Override
		public void onEvent(int msg, int arg1, int arg2, Object obj) {
			// Player events are not handled here; they are passed to mWorkThreadHandler.
			Utils.sendMessage(mWorkThreadHandler, msg, arg1, arg2, obj);
		}
		
		@Override
		public long decryptIOOpen(String filePath) {
			// Any exception from the encrypted file layer is logged and comes back as 0. The
			// player never sees the exception.
			long nRet = 0;
			try {
				nRet = FactoryManager.getEncryptFileIO().decryptIOOpen(filePath);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			return nRet;
		}
		
		@Override
		public long decryptIORead(String filePath, byte[] buffer, int nSize, long nOffset) {
			long nRet = 0;
			try {
				nRet = FactoryManager.getEncryptFileIO().decryptIORead(filePath, buffer, nSize, nOffset);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			return nRet;
		}
		
		@Override
		public long decryptIOClose(String filePath) {
			long nRet = 0;
			try {
				nRet = FactoryManager.getEncryptFileIO().decryptIOClose(filePath);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			return nRet;
		}
		
		@Override
		public void onAudioFrameOut_PCM(byte[] buffer, int size, int flag, long timestamp) {
		}

		@Override
		public void onCaptureSucceed(int requestID, long duration, int width, int height, Bitmap bitmap, int resultCode) {
			QLogUtil.i(TAG, "onCaptureSucceed , id: " + requestID + ", width: "  + width + " height: " + height + ", times: " + resultCode);
			// A capture result goes to the pause ad only when its ID matches the pending pause ad
			// request. Resetting the ID to -1 sends later captures to mLisMgr.
			if (requestID == mPauseAdCaptrueImageID && null != mPauseAdBase) {
				mPauseAdBase.onCaptureSucceed(requestID, duration, width, height, bitmap, resultCode);
				mPauseAdCaptrueImageID = -1;
			}
			else if (null != mLisMgr) {
                mLisMgr.onCaptureImageSucceed(MediaPlayerManager.this, requestID, width, height, bitmap);
            }
		}
		
		@Override
		public void onCaptureFailed(int requestID, int errCode) {
			QLogUtil.e(TAG, "onCaptureFailed , id: " + requestID + ", errCode: " + errCode);
			if (requestID == mPauseAdCaptrueImageID && null != mPauseAdBase) {
				mPauseAdBase.onCaptureFailed(requestID, errCode);
				mPauseAdCaptrueImageID = -1;
			}
			else if (null != mLisMgr) {
                mLisMgr.onCaptureImageFailed(MediaPlayerManager.this, requestID, errCode);
            }
		}
	};

	private boolean mVodBuffering = false;
}
