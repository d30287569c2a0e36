package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;

/**
 * 播放器管理类
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
	/**
	 * 运行中
	 */
	public static int STATE_RUNNING = 100006;
	/**
	 * 完成
	 */
	public static int STATE_COMPLETE = 100007;

	/**
	 * The postroll callbacks move through NONE, PREPARING, PREPARED, PLAYING and DONE. An error at
	 * any point jumps straight to DONE.
	 */
	public static int AD_STATE_NONE = 200001;
	public static int AD_STATE_PREPARING = 200003;
	public static int AD_STATE_PREPARED = 200004;
	public static int AD_STATE_PLAYING = 200005;
	public static int AD_STATE_DONE = 200006;
	private IPlayerBase mMediaPlayer;
	private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
	private int mViewVRModel = 0;
	private int mMgrState = STATE_IDLE;
	private int mPostrollAdState = AD_STATE_NONE;
	private int mIvbAdState = AD_STATE_NONE;
	private int mPauseAdState = AD_STATE_NONE;
	private EventHandler mWorkThreadHandler;
	private ListenerManager mLisMgr;
	private TVK_PlayerVideoView mVideoView;
	private IIvbAdBase mIvbAdBase;
	private IVideoPauseAdBase mPauseAdBase;
	private IVideoPostrollAdBase mPostrollAdBase;
	
	private boolean mSuperIvbEnable = false;

	
	/**
	 * 暂停广告监听
	 */
	private IVideoPauseAdBase.VideoPauseAdListener mPauseAdListener = new IVideoPauseAdBase.VideoPauseAdListener() {
		@Override
		public boolean isNeedPlayAd() {
			try {
				// A pause ad is wanted only while the main player is pausing. Any exception counts
				// as not needed.
				if (mMediaPlayer != null && mMediaPlayer.isPauseing()) {
					return true;
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			return false;
		}

		@Override
		public void onReceivedPauseAd() {
			// The in-video ad is closed only while it is active and still held. Marking it
			// AD_STATE_DONE before closing makes a repeated call return early.
			if (mIvbAdState == AD_STATE_NONE || mIvbAdState == AD_STATE_DONE
					|| mIvbAdBase == null) {
				return;
			}
			mIvbAdState = AD_STATE_DONE;

			mIvbAdBase.closeAd();
			mIvbAdBase = null;
		}

		@Override
		public boolean onSuccessShowAd() {
			QLogUtil.i(TAG, "onSuccessShowAd");
			mPauseAdState = AD_STATE_PLAYING;
			return true;
		}

		@Override
		public boolean onCloseAd() {
			// Closing returns the pause ad to AD_STATE_NONE rather than AD_STATE_DONE, so the
			// state no longer shows a pause ad.
			mPauseAdState = AD_STATE_NONE;
			if (mPauseAdBase != null) {
				mPauseAdBase.closeAd();
			}
			return true;
		}
		
        @Override
        public Object onCustomCommand(String key, Object params)
        {
            if (mLisMgr != null) {
                return mLisMgr.onAdCustonCommand(MediaPlayerManager.this, key, params);
            }
            return null;
        }

	};

	/**
	 * 片尾广告事件监听
	 */
	private IVideoPostrollAdBase.VideoPostrollAdListener mVideoPostrollAdListener = new IVideoPostrollAdBase.VideoPostrollAdListener() {

		@Override
		public void onReturnClick(int err) {
			try {
				QLogUtil.i(TAG, "OnReturnClick post");
				// Every postroll exit restores the view's post-processing model to mViewVRModel.
				if (null != mVideoView)
					mVideoView.setPostProcessingModel(mViewVRModel);
				if (mLisMgr != null) {
					mLisMgr.onAdReturnClick(MediaPlayerManager.this);
				}

			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onReceivedAd(int err) {
			try {
				QLogUtil.i(TAG, "OnReceivedAd, ");
				mPostrollAdState = AD_STATE_PREPARING;
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		}

		@Override
		public void onPlayAdError(int err, int finalurlfailnum) {
			try {
				QLogUtil.e(TAG, "OnPlayAdError error: " + err);
				mPostrollAdState = AD_STATE_DONE;
				if (mPostrollAdBase != null) {
					mPostrollAdBase.release();
					mPostrollAdBase = null;
				}
				if (null != mVideoView)
					mVideoView.setPostProcessingModel(mViewVRModel);
				// While the main video is still running, a postroll error only releases the ad and
				// restores the view. It does not reset the manager or report completion, so the
				// running playback is not ended by the ad.
				if (mMgrState == STATE_RUNNING) {
					QLogUtil.e(TAG,
							"OnPlayAdError, player is running, so wait: mMgrState:"
									+ mMgrState);
					return;

				}
				// Reset runs before onCompletion is delivered, the same order used by every path
				// that ends the postroll.
				reset();
				if (mLisMgr != null) {
					mLisMgr.onCompletion(MediaPlayerManager.this);
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onGetAdError(int adtype) {
			try {

				QLogUtil.e(TAG, "OnGetAdError post ad: " + ", error: "
						+ adtype);
				mPostrollAdState = AD_STATE_DONE;
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		}

		@Override
		public void onClickDetail() {
		}

		@Override
		public void onFullScreenClick() {

			QLogUtil.i(TAG, "OnFullScreenClick ");

            if (mLisMgr != null) {
                mLisMgr.onAdFullScreenClick(MediaPlayerManager.this);
            }
		}

		@Override
		public void onExitFullScreenClick() {

			QLogUtil.i(TAG, "OnExitFullScreenClick ");

            if (mLisMgr != null) {
                mLisMgr.onAdExitFullScreenClick(MediaPlayerManager.this);
            }	

		}

		@Override
		public void onClickSkip(int type, boolean isSkipDirect,
				boolean isWarnerVideo) {
			try {
				QLogUtil.i(TAG, "OnClickSkip, isskipDirect: " + isSkipDirect
						+ " isWarnerVideo: " + isWarnerVideo);
				// 直接跳过广告，等于onCompletion
				if (isSkipDirect) {
					if (mPostrollAdBase != null) {
						mPostrollAdBase.release();
						mPostrollAdBase = null;
					}
					mPostrollAdState = AD_STATE_DONE;
					if (null != mVideoView)
						mVideoView.setPostProcessingModel(mViewVRModel);

					reset();
					if (mLisMgr != null)
						mLisMgr.onCompletion(MediaPlayerManager.this);
				} else {
					// 回调忽略广告，做相应处理
					if (mLisMgr != null)
						mLisMgr.onAdSkipClick(MediaPlayerManager.this,
								isWarnerVideo);
					else
						QLogUtil.e(TAG, "OnClickSkip, lis is null, SkipAD");
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onAdPrepared(long duration) {
			try {
				QLogUtil.i(TAG, "PostrollAd OnAdPrepared, mgrState: "
						+ mMgrState + ", duration: " + duration);

				// The ad object is set to null when it fails to play or is skipped directly, so a
				// prepared callback arriving afterwards is ignored.
				if (mPostrollAdBase == null) {
					QLogUtil.i(TAG,
							"PostrollAd OnAdPrepared, mPostrollAdBase is null , state: "
									+ mMgrState);
					return;
				}

				mPostrollAdState = AD_STATE_PREPARED;
				// The ad is only started or handed to the listener once the main video has
				// completed. Otherwise it stays in AD_STATE_PREPARED and is not started here.
				if (mMgrState == STATE_COMPLETE) {
					// A listener that implements onPostrollAdPrepared takes over starting the ad.
					// Without one, the ad starts at once and its state becomes AD_STATE_PLAYING.
					if (mLisMgr != null && mLisMgr.isHaveonPostrollAdPrepared()) {
						mLisMgr.onPostrollAdPrepared(MediaPlayerManager.this,
								duration);
						pushEvent(510,
								0, 0, "", null);
					} else {
						mPostrollAdBase.startAd();
						mPostrollAdState = AD_STATE_PLAYING;
					}
				}
				pushEvent(5305, 0, 0, "", null);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onAdCompletion(int adType) {
			// 广告播完了
			try {
				QLogUtil.i(TAG, "OnAdCompletion post");
				if (null != mVideoView)
					mVideoView.setPostProcessingModel(mViewVRModel);
				reset();
				if (mLisMgr != null)
					mLisMgr.onCompletion(MediaPlayerManager.this);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onCaptureSucceed(int id, long step, int width, int height,
				Bitmap bm, int errcode) {
			QLogUtil.i(TAG, "ad onCaptureSucceed , id:" + id + ", width: "
					+ width + " height: " + height + ", times: " + errcode);
			if (mLisMgr != null) {
				mLisMgr.onCaptureImageSucceed(MediaPlayerManager.this, id,
						width, height, bm);
			}
		}

		@Override
		public void onCaptureFailed(int id, int errcode) {
			QLogUtil.e(TAG, "onCaptureFailed , id: " + id + ", errCode: "
					+ errcode);
			if (mLisMgr != null) {
				mLisMgr.onCaptureImageFailed(MediaPlayerManager.this, id,
						errcode);
			}
		}


		@Override
		public void onWarnerTipClick() {

			QLogUtil.i(TAG, "OnWarnerTipClick");
			if (mLisMgr != null) {
				mLisMgr.onAdWarnerTipClick(MediaPlayerManager.this);
			} else
				QLogUtil.i(TAG, "OnWarnerTipClick, listener is null");
		}

		@Override
		public void onContinuePrepareing() {
			// The preparing notice is posted to the work thread; if there is no handler, it is
			// dropped.
			if (mWorkThreadHandler != null) {
				mWorkThreadHandler.post(new Runnable() {

					@Override
					public void run() {
						if (mLisMgr != null) {
							mLisMgr.onPostrollAdPreparing(MediaPlayerManager.this);
						}
					}
				});
			}
		}
		
        @Override
        public void onLandingViewClosed()
        {
            if (mLisMgr != null) 
            {
                mLisMgr.onLandingViewClosed(MediaPlayerManager.this);
            }
        }
		
        @Override
        public Object onCustomCommand(String key, Object params)
        {
            if (mLisMgr != null) {
                return mLisMgr.onAdCustonCommand(MediaPlayerManager.this, key, params);
            }
            return null;
        }
        
	};

	private int mMidAdPlayerType = 0;
	private long mMidAdBreakPosition = 0L;

}
