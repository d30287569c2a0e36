/*
 * Plays a single URL through one self-developed player instance and keeps a small state machine
 * (IDLE, PREPARING, PREPARED, RUNNING, COMPLETE, STOPPED_CAN_CONTINUE) around it. Opening checks
 * authorization, state and URL, borrows a work thread, records the URL and positions, then has
 * createPlayer build the player, reapply cached settings and push configuration before opening.
 * Player events are turned into messages on the work-thread EventHandler, which drives the
 * prepared, completion, loopback and error handling and notifies the ListenerManager. When the
 * surface is destroyed the player is stopped and its position saved; a new surface re-creates the
 * player and reopens there. reset returns to IDLE, recycles the thread and unregisters the
 * receiver, and release also drops the listeners, view and context.
 */
package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.HttpUtils;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.common.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.irui.IRuiDauReport;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseCallBackAbs;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings such as loopback, mute, gain and speed are cached in fields so each new player built by
 * createPlayer receives them. reset clears most of them, but not the audio gain, the last URL or
 * the skip-end value.
 */
public class SimpleMediaPlayerMgr extends SimpleMediaPlayer {

	private static final String TAG = "MediaPlayerMgr[SimpleMediaPlayerMgr.java]";

	/**
	 * private parameters
	 */
	private Context mContext;
	/**
	 * Replaced on every open, with a default object when null; createPlayer reads its play type
	 * and config map values.
	 */
	private TVK_PlayerVideoInfo mVideoInfo = null;
	private TVK_UserInfo mUserInfo = null;
	/**
	 * Set to null by release; the event paths check for null before notifying.
	 */
	private ListenerManager mLisMgr;
	private boolean mIsLoopback = false;
	private boolean mIsOutputMute = false;
	private float mAudioGain = 1.0f;
	/**
	 * -1 means unset; createPlayer only applies positive ratios, and reset restores -1.
	 */
	private float mSpeedRatio = -1.0f;
	/**
	 * Open position. seekTo stores its target here when no player exists yet, and
	 * getCurrentPostion reports it while IDLE or PREPARING.
	 */
	private long mStartPosition = 0L;
	/**
	 * Passed to every open, and used as the loop end by setLoopback(boolean).
	 */
	private long mSkipEndMilsec = 0L;
	private long mLoopbackStartPos = 0L;
	private long mLoopbackEndPos = 0L;
    /**
     * Last non-negative position read from the player. It stands in when the player reports a
     * negative position and is the first fallback for an error position.
     */
    private long mLastCheckPosition = 0L;
	/**
	 * Saved when the surface is destroyed; continueLastPlay reopens at it and getCurrentPostion
	 * reports it meanwhile.
	 */
	private long mLastPlayingPosition = 0L;
	/**
	 * 0 means not yet known; getDuration fills it on first success.
	 */
	private long mVideoDuration = 0L;
	/**
	 * createPlayer always sets 2, and handlePrepared only applies a pending seek when it is 2.
	 */
	private int mPlayerDescID = 2;
	private String mLastUrl = null;
	/**
	 * -1 means no seek is waiting for the prepared event.
	 */
	private int mSeekWhenPrepared = -1;
	/**
	 * -1 means unknown; the getters then ask the player directly.
	 */
	private int mVideoHeight = -1;
	private int mVideoWidth = -1;
	
	/**
	 * True while reopening after a surface loss, so getCurrentPostion keeps reporting the saved
	 * position; startVideo clears it.
	 */
	private boolean mIsContinuePlay = false;
	/**
	 * Set by continueLastPlay and cleared by handlePrepared; isContinuePlaying reports it.
	 */
	private boolean mIsInterruptBackState = false;
	private int mMgrState = STATE_IDLE;
	/**
	 * Set when a player error is being reported so a second error for the same open is not
	 * reported again.
	 */
	private volatile boolean mIsProcessPlayError = false;

	/**
	 * Set when prepared arrives before the surface is ready; handleSurfaceCreated then sends the
	 * deferred onVideoPrepared.
	 */
	private boolean mIsNeedCallPreparedOnCreated = false;

	
	/**
	 * Called straight from the player's callback thread, not through the work handler.
	 */
	private TVK_IMediaPlayer.OnVideoOutputFrameListener mOnVideoOutputFrameListener;
	private TVK_IMediaPlayer.onAudioPcmDataListener mOnAudioPcmDataListener;

	private TVK_PlayerVideoView mVideoView;
	/**
	 * Every player event is posted here. It is null before the first open and after reset or
	 * release.
	 */
	private EventHandler mWorkThreadHandler;

	/**
	 * Borrowed from HandlerThreadPool and handed back by reset or release.
	 */
	private HandlerThread mHandlerThread = null;

	/**
	 * Non-null while registered; registration is skipped while it is set.
	 */
	private PlayerBroadcastReceiver mNetworkStateListener = null;

	/**
	 * private utils
	 */
	private PlayerEnumUtil mPlayerEnumUtil;

    /**
     * Copy made by setExtraParameters; createPlayer pushes it to the player and reset drops it.
     */
    private Map<Integer, Integer> mConfigMap = null;
	private IPlayerBase mMediaPlayer;

	/**
	 * Kept across a surface-loss restart and reapplied to the new player by continueLastPlay.
	 */
	private String mAudioMixSource = null;

	/**
	 * static parameters
	 */
	public static int STATE_IDLE = 100001;
	/**
	 * States move IDLE to PREPARING on open, to PREPARED on the prepared event, to RUNNING in
	 * startVideo, and to COMPLETE on completion before reset brings them back to IDLE.
	 * STOPPED_CAN_CONTINUE is entered on surface loss and left by continueLastPlay back to
	 * PREPARING.
	 */
	public static int STATE_PREPARING = 100004;
	public static int STATE_PREPARED = 100005;
	public static int STATE_RUNNING = 100006;
	public static int STATE_COMPLETE = 100007;
	public static int STATE_STOPPED_CAN_CONTINUE = 100012;

	/**
	 * The Player Callback for player's trigger on anonymous thread
	 */
	private IPlayerBase.IPlayerBaseCallBack mPlayerBaseCallBack = new PlayerBaseCallBackAbs() {
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Object obj) {
			// Every player event becomes a message with what set to the event type, so all state
			// handling runs in order on the work thread.
			Utils.sendMessage(mWorkThreadHandler, eventType, arg1, arg2, obj);
		}

		@Override
		public void onVideoFrameOut_RGB(byte[] data, int width, int height, int anyKey, long timeStamp) {
			if (null != mOnVideoOutputFrameListener) {
				// The fifth argument of the listener is always passed as 0.
				mOnVideoOutputFrameListener.OnVideoOutputFrame(data, width, height, anyKey, 0, timeStamp);
			}
		}

		@Override
		public void onAudioFrameOut_PCM(byte[] data, int bytesPerSample, int anyValue, long timeStamp) {
			if (null != mOnAudioPcmDataListener) {
				mOnAudioPcmDataListener.onAudioPcmData(data, bytesPerSample, anyValue, timeStamp);
			}
		}
	};

	/**
	 * The Player ViewCallback for player's trigger on UIThread
	 */
	private IVideoViewBase.IVideoViewCallBack mViewCallBack = new IVideoViewBase.IVideoViewCallBack() {

		@Override
		public void onSurfaceCreated(Object sfhHolder) {
            // Arrives on the UI thread.
            QLogUtil.i(TAG, "onSurfaceCreated, mMgrState:" + mMgrState);
            
            // Only when the config flag is on, the player is handed the new holder at once;
            // failures are only logged.
            if (MediaPlayerConfig.PlayerConfig.set_display_mul_times_surfaceCreate.getValue()) {
                try {
                    if (null != mMediaPlayer) {
                        mMediaPlayer.setDisplay(sfhHolder);
                    }
                } catch (Throwable e) {
                	QLogUtil.w(TAG,"onSurfaceCreated : " + e.toString());
                }
            }
			// The state work runs on the work thread; when no handler exists (before open or after
			// reset) nothing further happens.
			if(mWorkThreadHandler != null){
				mWorkThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						handleSurfaceCreated();
					}
				});
			}
		}
		
		@Override
		public void onSurfaceDestory(Object sfhHolder) {
			// With no running player there is nothing to stop or save, so the event is ignored.
			if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE) {	
				QLogUtil.i(TAG, "OnSurfaceDestory, return,state error: "+ mMgrState);
				return;
			}
			QLogUtil.i(TAG, "OnSurfaceDestory, State: " + mMgrState);
			
			if(mWorkThreadHandler != null){
				mWorkThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						handleSurfaceDestory();
					}
				});
			}
		}


		@Override
		public void onSurfaceChanged(Object sfhHolder) {
			// Same state guard as surface destruction: no player is expected in these states.
			if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE) {
				QLogUtil.i(TAG, "onSurfaceChanged, return,state error: "+ mMgrState);
				return;
			}
            // Passing the holder again is controlled by its own config flag and is separate from
            // the surface-created flag.
            if (MediaPlayerConfig.PlayerConfig.set_display_mul_times_surfacechange.getValue()) {
                try {
                    if (null != mMediaPlayer) {
                        mMediaPlayer.setDisplay(sfhHolder);
                    }
                } catch (Throwable e) {
                	QLogUtil.w(TAG,"onSurfaceChanged : " + e.toString());
                }
            }
        }
	};

	/**
	 * Create Mgr instance, prepared video
	 * 
	 * @param context
	 * @param videoView
	 */
	public SimpleMediaPlayerMgr(Context context, IVideoViewBase videoView) {
		QLogUtil.i(TAG, "Create MediaPlayerManager, version: "+ PlayerStrategy.getPlayerVersion());
		mMgrState = STATE_IDLE;
		// Keeps the application context; the network and headset receiver is registered on it.
		this.mContext = context.getApplicationContext();
		this.mUserInfo = new TVK_UserInfo();
		mLisMgr = new ListenerManager();
		mPlayerEnumUtil = new PlayerEnumUtil();

		// Only a TVK_PlayerVideoView is used; any other view type leaves no view, so no surface
		// callbacks arrive.
		if (null != videoView && videoView instanceof TVK_PlayerVideoView) {
			mVideoView = (TVK_PlayerVideoView) videoView;
		} else {
			mVideoView = null;
		}
		if (mVideoView != null) {
			mVideoView.addViewCallBack(mViewCallBack);
		}
		try {
			// The constructor and openMediaPlayerByUrl register this receiver, while reset() and
			// release() unregister it.
			regesterNetworkStateListener();
		} catch (Throwable e) {
			QLogUtil.i(TAG, "regesterNetworkStateListener Exception, " + e.toString());
		}

		// Refreshes the network info off the calling thread.
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				VcSystemInfo.onNetworkChange(SimpleMediaPlayerMgr.this.mContext);
			}
		});
	}

	/**
	 * Open media player by url
	 * 
	 * @param context
	 * @param videoUrl
	 * @param startPositionMillis
	 *            from start position to play
	 * @param skipEndMilsec
	 *            skip play the end of position, 0 to disable it
	 */
	@Override
	public void openMediaPlayerByUrl(Context context, String videoUrl, long startPositionMillis, long skipEndMilsec) {
		openMediaPlayerByUrl(context, videoUrl, startPositionMillis, skipEndMilsec, null, null);
	}

	/**
	 * Open media player by url, errors are reported through the error listener
	 * 
	 * @param context
	 * @param videoUrl
	 * @param startPositionMillis
	 *            from start position to play
	 * @param skipEndMilsec
	 *            skip play the end of position, 0 to disable it
	 * @param userInfo
	 *            if null, a default one is used
	 * @param videoInfo
	 *            if null, a default one is used
	 */
	@Override
	public synchronized void openMediaPlayerByUrl(Context context, String videoUrl, long startPositionMillis,
			long skipEndMilsec, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {
		// Checks run in order: authorization, IDLE state, then non-empty URL. Each failure reports
		// type 200 with its own code through callOnErrorCB. Because that also runs reset, the
		// state-error case stops any playback already in progress, while the other two arrive in
		// IDLE and reset leaves everything as it was.
		if (!SDKMgrWrapper.isAuthorized_()) {
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl fail, because unAuthorized or authorized failed!");
			callOnErrorCB(200, 111005, 0, 0, "",null);
			return;
		}

		if (mMgrState != STATE_IDLE) {
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl, state error: " + mMgrState);
			callOnErrorCB(200, 111003, 0, 0, "",null);
			return;
		}

		if (TextUtils.isEmpty(videoUrl)) {
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl fail, because param is invalid!");
			callOnErrorCB(200, 111002, 0, 0, "",null);
			return;
		}

		// 把创建线程放到请求播放的时候（Open的时候）
		createWorkHandler();

		// The context passed here replaces the one from the constructor.
		mContext = context.getApplicationContext();
		try {
			// Does nothing if the receiver is still registered; reset unregisters it, so a second
			// open registers it again.
			regesterNetworkStateListener();
		} catch (Throwable e) {
			QLogUtil.i(TAG, "regesterNetworkStateListener Exception, " + e.toString());
		}
		// reset removes this callback, so it is added again on every open.
		if (mVideoView != null) {
			mVideoView.addViewCallBack(mViewCallBack);
		}

		mUserInfo = userInfo;
		if (null == mUserInfo) {
			mUserInfo = new TVK_UserInfo();
		}
		mVideoInfo = videoInfo;
		if (null == mVideoInfo) {
			mVideoInfo = new TVK_PlayerVideoInfo();
		}

		// Unless it is a live stream, a url is played as vod and anything else
		// as a local video or cache.
		if (1 != mVideoInfo.getPlayType()) {
			if(HttpUtils.isUrl(videoUrl)){
				mVideoInfo.setPlayType(5);  
			}
			else {
				mVideoInfo.setPlayType(4);   
			}
		}

		IRuiDauReport.reportDau(mContext);

		// The state must be PREPARING before the player is opened, or handlePrepared would reject
		// the prepared event.
		mMgrState = STATE_PREPARING;
		mLastUrl = videoUrl;
		mStartPosition = startPositionMillis;
		mSkipEndMilsec = skipEndMilsec;
		QLogUtil.i(TAG, "OpenMediaPlayerByUrl, url: " + videoUrl + " startpos: " + startPositionMillis);

		// 播放开始回调
		if (null != mLisMgr) {
			mLisMgr.onVideoPreparing(this);
		}

		// 点播播放
		playVideoWithUrl();
	}

	private void playVideoWithUrl(){
		// An InternException keeps its own code, such as 111006 when the factory fails; any other
		// exception maps to 111003. Both routes reset the manager through callOnErrorCB.
		try {
			createPlayer();
			// Start open the player components.
			mMediaPlayer.openPlayerByURL(mLastUrl, null, mStartPosition, mSkipEndMilsec);
		} catch (InternException e) {
			QLogUtil.e(TAG,e);
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl,open error: " + e.toString());
			callOnErrorCB(200, e.getErrCode(), 0, 0, "",
					null);
		} catch (Exception e) {
			QLogUtil.e(TAG,e);
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl,open error: " + e.toString());
			callOnErrorCB(200, 111003, 0, 0, "",
					null);
		}
	}
	private void createPlayer() {
		// -------------mediaPlayer Create--------------//
		mPlayerDescID = 2;

		if (null != mLisMgr)
			mLisMgr.onInfo(this, 31, mPlayerDescID);

        try {
            // A factory failure is rethrown as InternException 111006, which playVideoWithUrl and
            // continueLastPlay report.
            mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, mPlayerBaseCallBack,
                    mVideoView);
        } catch (Exception e) {
            throw new InternException(111006, e.toString());
        }
		
		// Cached settings are pushed only when they differ from their defaults, so a value set
		// before open, or for an earlier player, carries over.
		if (mIsLoopback) {
			mMediaPlayer.setLoopback(mIsLoopback, mLoopbackStartPos, mLoopbackEndPos);
		}
		if (mIsOutputMute) {
			mMediaPlayer.setOutputMute(mIsOutputMute);
		}
		if (mAudioGain != 1.0f) {
			mMediaPlayer.setAudioGainRatio(mAudioGain);
		}
		if (mSpeedRatio > 0) {
			mMediaPlayer.setPlaySpeedRatio(mSpeedRatio);
		}

		// Play type 4 is chosen in open for non-URL sources.
		if (null != mVideoInfo && 4 == mVideoInfo.getPlayType()) {
			mMediaPlayer.setConfigMap("offline", "true");
		}
		
		// The timeout config is multiplied by 1000 before it is passed, e.g. 30 becomes 30000.
		mMediaPlayer.setExtraParameters(45, MediaPlayerConfig.PlayerConfig.max_play_timeout.getValue()*1000, MediaPlayerConfig.PlayerConfig.max_retry_times.getValue(), 0L);
		// "1" matches case-insensitively here, and turns off hardware acceleration as well as
		// enabling frame output; the audio flag below must equal "1" exactly.
		if (null != mVideoInfo && ("1").equalsIgnoreCase(mVideoInfo.getConfigMapValue("video_frame_output", ""))) {
			mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
            mMediaPlayer.setVideoFrameOutput(1);
		}
		if(null != mVideoInfo && Integer.toString(1).equals(mVideoInfo.getConfigMapValue("audio_frame_output", "0"))){
		    mMediaPlayer.setAudioPcmOutput(1);
		}

		mMediaPlayer.setExtraParameters(13, MediaPlayerConfig.PlayerConfig.preload_buffer_size_vod.getValue());
		mMediaPlayer.setExtraParameters(71, 0);
		// fll_buffer_size
		if(null != mVideoInfo && 1 == Utils.optInt(mVideoInfo.getConfigMapValue("min_buffer_mode", ""), 0)){
			mMediaPlayer.setExtraParameters(14, MediaPlayerConfig.PlayerConfig.player_buffer_min_size.getValue());
		} else if (null != mVideoInfo && mVideoInfo.getPlayType() == 1) {
			if(mVideoInfo != null && "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))){
				mMediaPlayer.setExtraParameters(14, MediaPlayerConfig.PlayerConfig.buffer_pool_livestreaming_dati.getValue());
			}
			else{
				mMediaPlayer.setExtraParameters(14, MediaPlayerConfig.PlayerConfig.buffer_pool_liveStreaming.getValue());
			}
		} else {
			if(MediaPlayerConfig.PlayerConfig.enable_ffmpeg_cache.getValue()){
				mMediaPlayer.setExtraParameters(14, MediaPlayerConfig.PlayerConfig.max_player_buffer_packet_num_with_proxy.getValue());
			} else {
				mMediaPlayer.setExtraParameters(14, MediaPlayerConfig.PlayerConfig.buffer_pool_avgSize.getValue());
			}
		}
		// Both buffering times go through the four-argument form, scaled by 1000, e.g. 2 becomes
		// 2000.
		mMediaPlayer.setExtraParameters(1, 0, MediaPlayerConfig.PlayerConfig.min_buffering_time.getValue() * 1000, 0L);
		mMediaPlayer.setExtraParameters(2, 0, MediaPlayerConfig.PlayerConfig.max_buffering_time.getValue() * 1000, 0L);
		
		// 答题直播（QAGame）使用单独的重试次数配置
		if(null != mVideoInfo && "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))){
			mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.primary_url_retry_times_dati.getValue());
	        mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.bak_url_retry_times_dati.getValue());
	        mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.max_retry_times_once_dati.getValue());
		} 
		else{
			mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.primary_url_retry_times.getValue());
	        mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.bak_url_retry_times.getValue());
	        mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.max_retry_times_once.getValue());
		}
		// Sent only when the configured size is positive.
		if (MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0) {
            //seek时检验最小数据大小
            mMediaPlayer.setExtraParameters(21, MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
        }
		//设置是否开启hls keep alive
		if (MediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue()) {
            mMediaPlayer.setExtraParameters(31, 1);
        }
		if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue()) {
            mMediaPlayer.setExtraParameters(40, 1);
        }
		
		// The "video_composition" mode sets parameter 3 to 9 and then pushes the edit map. Key 511
		// goes through the four-argument form with the value as its third argument, and every
		// other key through the two-argument form.
		if(null != mVideoInfo && "video_composition".equals(mVideoInfo.getConfigMapValue("playmode", ""))){
			mMediaPlayer.setExtraParameters(3, 9);
			Map<Integer, Integer> videoEditParametersMap =  mVideoInfo.getVideoEditParametersMap(); 
			if(null != videoEditParametersMap){
				for(Map.Entry<Integer, Integer> entry : videoEditParametersMap.entrySet()){
					if(entry.getKey() == 511){
						mMediaPlayer.setExtraParameters(entry.getKey(), 0, entry.getValue(), 0L);
					}else{
						mMediaPlayer.setExtraParameters(entry.getKey(), entry.getValue());
					}
					QLogUtil.i(TAG, "moka player config : " + entry.getKey() +" - "+entry.getValue());
				}
			}
			// The default "true" turns hardware acceleration off unless software_play is set to a
			// value Boolean.valueOf reads as false.
			if(Boolean.valueOf(mVideoInfo.getConfigMapValue("software_play", "true"))){
				mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
			}
		}
		
		// Applied after the fixed settings, so for keys also set above, this map's value is the
		// last one sent; key 511 is handled as in the composition map.
		if (null != mConfigMap && !mConfigMap.isEmpty()) {
            for (Map.Entry<Integer, Integer> entry : mConfigMap.entrySet()) {
                if (entry.getKey() == 511) {
                    mMediaPlayer.setExtraParameters(entry.getKey(), 0,
                            entry.getValue(), 0L);
                } else {
                    mMediaPlayer.setExtraParameters(entry.getKey(), entry.getValue());
                }
                QLogUtil.i(TAG, "moka player config : " + entry.getKey() + " - " + entry.getValue());
            }
        }

		QLogUtil.i(TAG, "To create: " + mPlayerEnumUtil.enumKey2Value(3, mPlayerDescID));
	}

	/**
	 * Update player's video view
	 * 
	 * @param videoView
	 */
	@Override
	public void updatePlayerVideoView(IVideoViewBase videoView) {
		// The same instance changes nothing.
		if (videoView == mVideoView) {
			QLogUtil.e(TAG, "updatePlayerVideoView, the same");
			return;
		}

		QLogUtil.i(TAG, "updatePlayerVideoView, is null: " + (null == videoView));
		// The old view stops sending surface events to this manager before the new one is
		// attached.
		TVK_PlayerVideoView lastVideoView = mVideoView;
		if (lastVideoView != null) {
			lastVideoView.removeViewCallBack(mViewCallBack);
		}

		if (null != videoView && videoView instanceof TVK_PlayerVideoView) {
			mVideoView = (TVK_PlayerVideoView) videoView;
		} else {
			mVideoView = null;
		}
		if (null != mVideoView) {
			mVideoView.addViewCallBack(mViewCallBack);
			QLogUtil.i(TAG,"updatePlayerVideoView, ready:" + mVideoView.isSurfaceReady() + ", NO: " + mVideoView.getSeriableNO());
            
            // A view with no parent or root view is dropped and handled as if null had been
            // passed.
            if (null == mVideoView.getParent() || null == mVideoView.getRootView()) {
                QLogUtil.e(TAG, "updatePlayerVideoView, parent is null:");
                mVideoView.removeViewCallBack(mViewCallBack);
                mVideoView = null;
            }
			// If playback was stopped by a surface loss and the new view's surface is already
			// ready, playback resumes at once on the calling thread, since no surface-created
			// event will follow.
			if (mMgrState == STATE_STOPPED_CAN_CONTINUE && null != mVideoView && mVideoView.isSurfaceReady()) {
				handleSurfaceCreated();
			}

		}
		// The player gets the new view, or null when the view was cleared or dropped.
		if (null != mMediaPlayer) {
			mMediaPlayer.updateVideoView(mVideoView);
		}
		// reset the previous view
		if(null != lastVideoView){
			// The old view is reset with false when no view was passed, and with true when one was
			// passed.
			if (null == videoView) {
				lastVideoView.resetView(false);
			} else {
				lastVideoView.resetView(true);
			}
		}
	}

	/**
	 * Start(continue) play after completed openPlayerByURL(). if seekTo() is
	 * combined with start(), seekTo() has to be called after start().
	 */

	@Override
	public void start() {
		QLogUtil.i(TAG, "start, state: " + mMgrState);
		// Start play after onSeccess or onPause
		if (STATE_PREPARED == mMgrState) {
			startVideo();
		} else {
			resumeVideo();
		}
	}

	public void startVideo() {
		try {
			if (null == mMediaPlayer) {
				QLogUtil.e(TAG, "StartVideo, mMediaPlayer is null");
				return;
			}
			QLogUtil.i(TAG, "StartVideo");
			// Set into STATE_RUNNING before start, because may be return from
			// handler on the method start()
			mMgrState = STATE_RUNNING;
			mMediaPlayer.start();
			// The cached size is replaced only when both dimensions are positive, so a zero or
			// negative report keeps the prepared-time size.
			int lastwidth = mMediaPlayer.getVideoWidth();
			int lastheight = mMediaPlayer.getVideoHeight();
			if (lastheight > 0 && lastwidth > 0) {
				// Possibly different from the prepared state, based on the
				// underlying implementation.
				mVideoWidth = lastwidth;
				mVideoHeight = lastheight;
			}
			if (true == mIsContinuePlay) {
				mIsContinuePlay = false;
			}

		} catch (IllegalStateException e) {
			// Because the handle is asynchronous, might have been stopped
			// before the method is called.
			QLogUtil.w(TAG, "StartVideo, IllegalStateException happened: " + e.toString());
			// pause and then stop the player
			try {
				// An IllegalStateException pauses and then stops the player, each step guarded on
				// its own, and reports 111001, which resets the manager.
				if(null != mMediaPlayer){
					mMediaPlayer.pause();
				}
			} catch (Exception e1) {
			}
			
			try{
				if (null != mMediaPlayer) {
					mMediaPlayer.stopAsync();
				}
			}catch(Exception ex){
				QLogUtil.e(TAG,ex);
			}
			callOnErrorCB(200, 111001, 0, 0, "",null);
		} catch (Exception e) {
			QLogUtil.w(TAG, "StartVideo, Exception happened: " + e.toString());
			QLogUtil.e(TAG,e);
		}
	}

	public void resumeVideo() {
		try {
			// A pause is undone only in RUNNING; before the first start, start() goes through
			// startVideo instead.
			if (null != mMediaPlayer && STATE_RUNNING == mMgrState) {
				QLogUtil.i(TAG, "ResumeVideo");
				mMediaPlayer.start();
			} else {
				QLogUtil.w(TAG, "ResumeVideo, mMediaPlayer is null or state error: " + mMgrState);
			}
		} catch (Exception e) {
			QLogUtil.e(TAG,e);
		}
	}

	/**
	 * Pause player, must after start player is then valid.
	 */
	@Override
	public void pause() {
		QLogUtil.i(TAG, "Pause");
		try {
			// No state check: any existing player is paused.
			if (null != mMediaPlayer) {
				mMediaPlayer.pause();
			} else {
				QLogUtil.w(TAG, "Pause, mMediaPlayer is null ");
			}
		} catch (Exception e) {
			QLogUtil.w(TAG, "Pause, Exception happened: " + e.toString());

		}
	}

	/**
	 * Stop the player and reset the state.
	 */
	@Override
	public synchronized void stop() {
		QLogUtil.i(TAG, "Stop,  curpos: " + mLastPlayingPosition);
		// Already IDLE means nothing is open, so the call is ignored.
		if (mMgrState == STATE_IDLE) {
			QLogUtil.e(TAG, "Stop, state error: " + mMgrState);
			return;
		}

		try {
            if (null != mMediaPlayer) {
				QLogUtil.i(TAG, "Stop, position: " + mMediaPlayer.getCurrentPostion());
				// Clearing the field stops reset from stopping the same player a second time.
				mMediaPlayer.stopAsync();
                mMediaPlayer = null;
			}
			reset();
		} catch (Exception e) {
			QLogUtil.w(TAG, "Stop, Exception happened: " + e.toString());
			QLogUtil.e(TAG,e);
			// reset runs even when stopping throws, so the state still returns to IDLE.
			reset();
		}
	}

	@Override
	public void switchAudioTrack(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {

	}

	/**
	 * Release the player: unregister the receiver, release the listeners,
	 * recycle the work thread and detach the video view. The player must be
	 * opened again before the next play.
	 */
	@Override
	public void release() {
		QLogUtil.i(TAG, "release!");

		// Unlike reset, release leaves mMediaPlayer and mMgrState as they are; only stop or reset
		// stops the player.
		unRegesterNetworkStateListner();

		if(null != mLisMgr){
			mLisMgr.release();
			mLisMgr = null;
		}
		if(mHandlerThread != null){
			// The same handler goes back to the pool with its thread.
			HandlerThreadPool.getInstance().recycle(mHandlerThread, mWorkThreadHandler);
			mHandlerThread = null;
		}
		
		mWorkThreadHandler = null;
		if (mVideoView != null) {
			mVideoView.removeViewCallBack(mViewCallBack);
			mVideoView = null;
		}
		mContext = null;
	}

	/**
	 * Send out a large error callback, and data processing, execution of the
	 * list callback.
	 * 
	 * @param errortype
	 *            error type, such as 200
	 * @param errcode
	 *            error code, such as 111003
	 * @param dwErrorCode
	 *            sub error code
	 * @param lastPlayPosition
	 *            last play position
	 * @param detailInfo
	 *            error detail info for last player
	 * @param param
	 *            extra error object
	 */

	private void callOnErrorCB(int errortype, int errcode, int dwErrorCode, int lastPlayPosition, String detailInfo,Object param) {
		QLogUtil.e(TAG, "callOnErrorCB = " + errortype + ",errcode = " + errcode + ",dwErrorCode= " + dwErrorCode
				+ ", position: " + lastPlayPosition + ", detail: " + detailInfo);

		// reset runs first, so listeners see an IDLE manager with no player.
		reset();

		mMediaPlayer = null;

		// The type is offset by 10000, plus 40000 on TV: 200 becomes 10200, or 50200 on TV.
		int errorType = 10000 + errortype;
		
		if(MediaPlayerConfig.IS_TV){
			errorType += 40 * 1000;
		}

		if (null != mLisMgr) {
			mLisMgr.onError(this, errorType, errcode, lastPlayPosition, detailInfo, param);
		}

	}

	private void reset() {
		QLogUtil.i(TAG, "reset, game over");

		// This early return makes repeated calls harmless, and leaves validation failures in open,
		// which arrive in IDLE, without side effects.
		if (mMgrState == STATE_IDLE) {
			QLogUtil.e(TAG, "reset, state error");
			return;
		}

		if (null != mMediaPlayer) {
			try {
				mMediaPlayer.stopAsync();
			} catch (Throwable ex) {
				QLogUtil.w(TAG, "reset," + ex.toString());
			}
			mMediaPlayer = null;
		}

		// mLastUrl, mSkipEndMilsec, mAudioGain, the cached size, mLastPlayingPosition and
		// mAudioMixSource are kept.
		mMgrState = STATE_IDLE;
		mStartPosition = 0;
		mLoopbackStartPos = 0;
		mLoopbackEndPos = 0;
		mVideoDuration = 0;

		mIsContinuePlay = false;
		mIsInterruptBackState = false;
		mIsLoopback = false;
		mIsOutputMute = false;
		mSeekWhenPrepared = -1;
		mSpeedRatio = -1.0f;
		mIsNeedCallPreparedOnCreated = false;
		mLastCheckPosition = 0L;
		mIsProcessPlayError = false;
		// This clears the copy stored by setExtraParameters after stop, error or completion.
		if (null != mConfigMap) {
            mConfigMap.clear();
            mConfigMap = null;
		}
		if (mVideoView != null) {
			try {
                // Setting keep_last_frame to "true" leaves the last picture on the view; the
                // callback is removed either way.
                if (null == mVideoInfo || (!("true").equalsIgnoreCase(mVideoInfo.getConfigMapValue("keep_last_frame", "")))) {
					mVideoView.resetView(true);
				}
				mVideoView.removeViewCallBack(mViewCallBack);
			} catch (Exception e) {
				QLogUtil.e(TAG,e);
			}
			
		}

		// recycle handler and thread
		if (mHandlerThread != null){
			// Returned to the pool, so the next open obtains a thread again.
			HandlerThreadPool.getInstance().recycle(mHandlerThread, mWorkThreadHandler);
			mHandlerThread = null;
		}
		
		mWorkThreadHandler = null;

		// 反注册网络监听
		unRegesterNetworkStateListner();
	}

	/**
	 * Jump to specified play, not accurate seek
	 * 
	 * @param nPoint
	 */
	@Override
	public void seekTo(int nPoint) {
		seekTo(false, false, nPoint);
	}

	/**
	 * Accurately jump to specified play
	 * 
	 * @param nPoint
	 */
	@Override
	public void seekToAccuratePos(int nPoint) {
		seekTo(true, false, nPoint);
	}

	/**
	 * Accurate and fast jump to specified play, not recommended to use
	 * 
	 * @param nPoint
	 */
	@Override
	public void seekToAccuratePosFast(int nPoint) {
		seekTo(true, true, nPoint);
	}

	private void seekTo(boolean isAccurate, boolean isFast, int nPoint) {
		QLogUtil.i(TAG, "SeekTo, state: " + mMgrState + ", postion = " + nPoint + ", isAccurate: " + isAccurate);
		// Before a player exists the target becomes the open position. While preparing with a
		// player, the seek is sent with mode 2 (18 if accurate) and also kept in
		// mSeekWhenPrepared, which handlePrepared repeats with mode 2.
		if (STATE_IDLE == mMgrState || STATE_PREPARING == mMgrState) {
			if (null == mMediaPlayer) {
				mStartPosition = nPoint;
				return;
			}
			try {
				// The default setting is not accurate seek
				mMediaPlayer.seekTo(nPoint, isAccurate == false ? 2 : 18);
			} catch (Exception e) {
				QLogUtil.w(TAG, "SeekTo, Exception happened: " + e.toString());
				QLogUtil.e(TAG,e);
			}
			mSeekWhenPrepared = nPoint;
		} else if (mMgrState == STATE_RUNNING || STATE_PREPARED == mMgrState) {
			try {
				// The default setting is not accurate seek
				mMediaPlayer.seekTo(nPoint, isAccurate == false ? 2 : (isFast == true ? 50 : 18));
			} catch (Exception e) {
				QLogUtil.w(TAG, "SeekTo, Exception happened: " + e.toString());
			}
		} else {
			QLogUtil.e(TAG, "SeekTo, state error: " + mMgrState);
		}
	}

	@Override
	public boolean setOutputMute(boolean bOutputMute) {
		// Cached even without a player so createPlayer applies it later. Returns false when there
		// is no player or the call throws.
		mIsOutputMute = bOutputMute;
		try {
			if (null != mMediaPlayer) {
				return mMediaPlayer.setOutputMute(mIsOutputMute);
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public boolean getOutputMute() {
		// The player's live value takes precedence over the cached flag.
		if (null != mMediaPlayer) {
			return mMediaPlayer.isOutputMute();
		} else {
			return mIsOutputMute;
		}
	}

	@Override
	public boolean isLoopBack() {
		return mIsLoopback;
	}

	@Override
	public void setLoopback(boolean isLoopback) {
		QLogUtil.i(TAG, "setLoopback, isLoopback: " + isLoopback);
		mIsLoopback = isLoopback;
		// Loops between the open position and the skip-end value given at open, e.g. 10000 and
		// 5000 for an open at 10000 with 5000 skipped.
		mLoopbackStartPos = mStartPosition;
		mLoopbackEndPos = mSkipEndMilsec;

		if (null != mMediaPlayer) {
			mMediaPlayer.setLoopback(mIsLoopback, mStartPosition, mSkipEndMilsec);
		}
	}

	@Override
	public void setLoopback(boolean isLoopback, long startMilsec, long endMilsec) {
		QLogUtil.i(TAG, "setLoopback, isLoopback: " + isLoopback + ", start:" + startMilsec + " - endTime :" + endMilsec);
		mIsLoopback = isLoopback;
		mLoopbackStartPos = startMilsec;
		mLoopbackEndPos = endMilsec;

		if (null != mMediaPlayer) {
			mMediaPlayer.setLoopback(mIsLoopback, startMilsec, endMilsec);
		}
	}

	@Override
	public long getDuration() {
		// Cached once positive. With no player or an exception, 0 is cached, so the next call asks
		// again.
		if (mVideoDuration <= 0) {
			long divalue = 0;
			try {
				if (null != mMediaPlayer) {
					divalue = mMediaPlayer.getDuration();
				}
			} catch (Exception e) {
			}
			mVideoDuration = divalue;
		}
		return mVideoDuration;
	}

	@Override
	public long getCurrentPostion() {
		long currentPos = 0L;
		// Priority order: the saved position while continuing or stopped, the open position while
		// IDLE or PREPARING, else the player. Example: after a read of 42000, a later read of -1
		// returns 42000.
		if (mIsContinuePlay || mMgrState == STATE_STOPPED_CAN_CONTINUE) {
			// Return the position recorded when the playback was interrupted
			if (mLastPlayingPosition >= 0) {
				currentPos = mLastPlayingPosition;
			}
		} else if (mMgrState == STATE_IDLE || mMgrState == STATE_PREPARING) {
			currentPos = mStartPosition;
		} else {
			if (null == mMediaPlayer) {
				QLogUtil.e(TAG, "getCurrentPostion, mMediaPlayer == null");
			} else {
				try {
					currentPos = mMediaPlayer.getCurrentPostion();
				} catch (Exception e) {
				}

				// The player may report a negative position
				if (currentPos < 0) {
					// Returns the last time the position
					currentPos = mLastCheckPosition;
				} else {
					mLastCheckPosition = currentPos;
				}
			}
		}
		return currentPos;
	}

	@Override
	public int getVideoWidth() {
		// The cached size from prepared, start or a size-change event wins; 0 without a player.
		if (mVideoWidth > 0) {
			return mVideoWidth;
		}
		return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		if (mVideoHeight > 0) {
			return mVideoHeight;
		}
		return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoHeight();
	}

	@Override
	public boolean isPlaying() {
		boolean isPlay = false;
		// Only RUNNING can report playing, and any exception, including a missing player, gives
		// false.
		if (mMgrState == STATE_RUNNING) {
			try {
				isPlay = mMediaPlayer.isPlaying();
			} catch (Exception e) {
				isPlay = false;
			}
		}
		return isPlay;
	}

	@Override
	public boolean isPauseing() {
		// A manager not in RUNNING is never reported as paused.
		return mMgrState == STATE_RUNNING && null != mMediaPlayer ? mMediaPlayer.isPauseing() : false;
	}

	@Override
	public boolean isContinuePlaying() {
		// True while waiting for a new surface, and also during the reopen until prepared arrives.
		return mMgrState == STATE_STOPPED_CAN_CONTINUE || mIsInterruptBackState;
	}

	@Override
	public void setOnVideoPreparingListener(TVK_IMediaPlayer.OnVideoPreparingListener listener) {
		// Registered with mLisMgr; reset does not remove listeners, so they stay for later opens
		// until release.
		mLisMgr.addOnVideoPreparingListener(listener);
	}

	@Override
	public void setOnVideoPreparedListener(TVK_IMediaPlayer.OnVideoPreparedListener listener) {
		mLisMgr.addOnVideoPreparedListener(listener);
	}

	@Override
	public void setOnCompletionListener(TVK_IMediaPlayer.OnCompletionListener listener) {
		mLisMgr.addOnCompletionListener(listener);
	}

	@Override
	public void setOnLoopbackChangedListener(TVK_IMediaPlayer.OnLoopBackChangedListener listener) {
		mLisMgr.addOnLoopbackChangedListener(listener);
	}

	@Override
	public void setOnSeekCompleteListener(TVK_IMediaPlayer.OnSeekCompleteListener listener) {
		mLisMgr.addOnSeekCompleteListener(listener);
	}

	@Override
	public void setOnErrorListener(TVK_IMediaPlayer.OnErrorListener listener) {
		mLisMgr.addOnErrorListener(listener);
	}

	@Override
	public void setOnInfoListener(TVK_IMediaPlayer.OnInfoListener listener) {
		mLisMgr.addOnInfoListener(listener);
	}

	@Override
	public void setOnNetVideoInfoListener(TVK_IMediaPlayer.OnNetVideoInfoListener listener) {
		mLisMgr.addOnNetVideoInfoListener(listener);
	}

	@Override
	public void setOnVideoOutputFrameListener(TVK_IMediaPlayer.OnVideoOutputFrameListener listener) {
		// Stored directly and replaced on each call; the player callback reads it on every frame.
		mOnVideoOutputFrameListener = listener;
	}

	@Override
	public void setOnAudioPcmDataListener(TVK_IMediaPlayer.onAudioPcmDataListener listener) {
		mOnAudioPcmDataListener = listener;
	}

	@Override
	public void setAudioGainRatio(float fRatio) {
		// reset does not clear the gain, so it is reapplied to every later player.
		mAudioGain = fRatio;
		try {
			if (null != mMediaPlayer) {
				mMediaPlayer.setAudioGainRatio(mAudioGain);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void setPlaySpeedRatio(float fSpeedRatio) {
		// Cached for createPlayer; reset restores -1.
		mSpeedRatio = fSpeedRatio;
		if (null != mMediaPlayer) {
			mMediaPlayer.setPlaySpeedRatio(mSpeedRatio);
		}
	}

	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// 27 arrives too often to be logged
			if (27 != msg.what) {
				QLogUtil.i(TAG, "PlayerCore msg arrives: "
						+ mPlayerEnumUtil.enumKey2Value(1, msg.what)
						+ ", value: " + msg.what
						+ ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2);
			}
			switch (msg.what) {
			// Events 20, 21 and 22 are accepted without any action.
			case 20:
			case 21:
			case 22:
				break;

			case 1: // seek complete
				if (null != mLisMgr) {
					mLisMgr.onSeekComplete(SimpleMediaPlayerMgr.this);
				}
				break;

			// Listeners hear the new size before the cached width and height are replaced.
			case 3: // video size changed
				if (null != mLisMgr) {
					mLisMgr.onVideoSizeChanged(SimpleMediaPlayerMgr.this, msg.arg1, msg.arg2);
				}
				mVideoWidth = msg.arg1;
				mVideoHeight = msg.arg2;

				break;
			case 24:
				if (null != mLisMgr) {
					mLisMgr.onInfo(SimpleMediaPlayerMgr.this, 24, msg.arg1);
				}
				break;
			// Event 7 is passed on as info 28 with arg1; event 38 below becomes info 53 with the
			// message object.
			case 7:
				if (null != mLisMgr) {
					mLisMgr.onInfo(SimpleMediaPlayerMgr.this, 28, msg.arg1);
				}
				break;

			case 23:
				if (null != mLisMgr) {
					mLisMgr.onInfo(SimpleMediaPlayerMgr.this, 23, null);
				}
				break;

			case 0: // complete
				handleComplete(msg);
				break;

			case 2: // prepared
				handlePrepared(msg);
				break;

			case 10: // loopback changed
				handleLoopbackChanged();
				break;

			case 11: // one loop complete
				handleOneLoopComplete();
				break;
			case 12: // one loop start
				handleOneLoopStart();
				break;

			/** For player performance monitoring */
			case 34:
				QLogUtil.i(TAG, "player get sw decode slow fps " + msg.arg1);
				break;

			case 35:
				QLogUtil.i(TAG, "player get hw decode slow fps " + msg.arg1);
				break;
		
			case 38:
				if (null != mLisMgr) {
					mLisMgr.onInfo(SimpleMediaPlayerMgr.this, 53, msg.obj);
				}
				break;
			
			// player errors
			case 114100:
			case 114101:
			case 114105:
			case 114106:
			case 114107:
			case 114111:
			case 114112:
			case 114113:
			case 114141:
			case 114142:
			case 114160:
			case 114161:
			case 114162:
				// Each listed code is a player error. Exceptions are logged so the handler keeps
				// processing later messages.
				try {
					handleSelfPlayerError(msg);
				} catch (Exception e) {
					QLogUtil.e(TAG,e);
				}
				break;
			default:
				QLogUtil.w(TAG, "MediaPlayerManager.handleMessage() doesn't handle this msg!!");
				break;
			}
		}
	}

	/******************************************************************************/

	private void createWorkHandler() {
		// Only obtains a thread when none is held. If the pool fails, it tries a Looper on the
		// current thread, and if that throws, the main looper.
		if (mHandlerThread == null) {
			try{
				mHandlerThread = HandlerThreadPool.getInstance().obtain("SimpleMediaPlayer");
				mWorkThreadHandler = new EventHandler(mHandlerThread.getLooper());
			}catch(Throwable e){
				QLogUtil.e(TAG,e);
				Looper looper = null;
				try{//获取工作线程失败时，在当前线程上创建looper
					looper = Looper.myLooper();
					Looper.prepare();
					
					mWorkThreadHandler = new EventHandler(looper);
					
					Looper.loop();
					
				}catch(Throwable ex){
					QLogUtil.e(TAG, ex);
					mWorkThreadHandler = new EventHandler(Looper.getMainLooper());
				}
			}
		}
	}

	/******************************************************************************/

	// Surface创建之后继续播放，或补发onVideoPrepared回调
	private synchronized void handleSurfaceCreated() {
		try{
			// A surface loss is resumed by reopening; otherwise a prepared event that arrived
			// before the surface is now delivered.
			if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
				continueLastPlay();
			} else if (mIsNeedCallPreparedOnCreated) {
				QLogUtil.i(TAG, "onSurfaceCreated, open MediaPlayer really, url:" + mLastUrl + ", mStartPosition:" + mStartPosition);
				mIsNeedCallPreparedOnCreated = false;
				mWorkThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (null != mLisMgr) {
							mLisMgr.onVideoPrepared(SimpleMediaPlayerMgr.this);	
						}
					}
				});
			}	
		}catch(Exception ex){
			QLogUtil.e(TAG,ex);
		}	
	}
	
	private synchronized void handleSurfaceDestory() {
		try {
			if (null == mMediaPlayer) {
				QLogUtil.w(TAG, "OnSurfaceDestory,Pointer 'mMediaPlayer' is NullPointer!!");
				return;
			}
			// Before playback has started, the open position is saved; otherwise the player's
			// current position, cast to int.
			if (mMgrState == STATE_PREPARING) {
				mLastPlayingPosition = mStartPosition;
			} else if (mMgrState == STATE_PREPARED) {
				mLastPlayingPosition = mStartPosition;
			} else {
				mLastPlayingPosition = (int) mMediaPlayer.getCurrentPostion();
			}
			// The state changes before the player stops, so later complete, error and loop events
			// are dropped by their state guards.
			mMgrState = STATE_STOPPED_CAN_CONTINUE;	
			QLogUtil.i(TAG, "OnSurfaceDestory, stop player, lastPosition: " + mLastPlayingPosition + " isPaused: " + mMediaPlayer.isPauseing());

			try {
				// A failed pause is ignored so the stop below still runs.
				mMediaPlayer.pause();
			} catch (Exception ex) {

			}
			
			mMediaPlayer.stopAsync();
			mMediaPlayer = null;
		} catch (Exception e) {
			QLogUtil.w(TAG, "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());
			QLogUtil.e(TAG,e);
		}
	}

	private void continueLastPlay() {
		if (mMgrState != STATE_STOPPED_CAN_CONTINUE) {
			QLogUtil.w(TAG, "ContinueLastPlay, state error: " + mMgrState);
			return;
		}
		// The flag is set even when there is no URL, so isContinuePlaying stays true in that case.
		mIsInterruptBackState = true;
		if (TextUtils.isEmpty(mLastUrl)) {
			QLogUtil.w(TAG, "ContinueLastPlay, url is null");
			return;
		}
		try {
			mIsContinuePlay = true;
			// PREPARING lets the coming prepared event pass handlePrepared's check.
			mMgrState = STATE_PREPARING;
			QLogUtil.i(TAG, "ContinueLastPlay, startpos: " + mLastPlayingPosition + ", url: " + mLastUrl);
			// Create a player
			createPlayer();
			// Open play
			mMediaPlayer.openPlayerByURL(mLastUrl, null, mLastPlayingPosition, mSkipEndMilsec);
			// Set after opening so the open position matches the resumed one for later error
			// handling and surface loss.
			mStartPosition = mLastPlayingPosition;
			
			// An audio mix source stored by updateDataProperty is given to the new player.
			if (!TextUtils.isEmpty(mAudioMixSource)) {
                mMediaPlayer.updateDataProperty(mAudioMixSource);
			}
		} catch (InternException e) {
			QLogUtil.e(TAG,e);
			QLogUtil.e(TAG, "ContinueLastPlay error: " + e.getErrDetail());
			// Errors carry the saved position as their last play position.
			callOnErrorCB(200, e.getErrCode(), 0, (int) mLastPlayingPosition, "",null);
		} catch (Exception e) {
			QLogUtil.e(TAG,e);
			QLogUtil.e(TAG, "ContinueLastPlay error: " + e.toString());
			callOnErrorCB(200, 111003, 0,
					(int) mLastPlayingPosition, "",null);
		}
	}

	private synchronized void handlePrepared(Message msg) {
		// Only PREPARING accepts prepared, so a stray or repeated event is ignored.
		if (mMgrState != STATE_PREPARING) {
			QLogUtil.e(TAG, "onPrepared, state error: " + mMgrState);
			return;
		}
		mIsInterruptBackState = false;
		mMgrState = STATE_PREPARED;
		if(mMediaPlayer != null){
			mVideoWidth = mMediaPlayer.getVideoWidth();
			mVideoHeight = mMediaPlayer.getVideoHeight();
		}
		
		// Caches the duration once the player can report it.
		if (0 == mVideoDuration && null != mMediaPlayer) {
			getDuration();
		}
		// A seek requested while preparing is sent again with mode 2 and then cleared.
		if (null != mMediaPlayer && 0 <= mSeekWhenPrepared) {
			if (2 == mPlayerDescID) {
				QLogUtil.i(TAG, "onPrepared, seekWhenPrepared = " + mSeekWhenPrepared);
				try {
					//点播默认为非精准定位
					mMediaPlayer.seekTo(mSeekWhenPrepared, 2);
				} catch (Exception e) {
					QLogUtil.w(TAG,"onPrepared, seekTo : " + e.toString());
				}
				mSeekWhenPrepared = -1;
			}
		}

		QLogUtil.i(TAG, "onPrepared, start ");
		if (null != mLisMgr) {
			// With a view whose surface is not ready, the callback is deferred to
			// handleSurfaceCreated.
			if (null != mVideoView && (!mVideoView.isSurfaceReady())) {
				mIsNeedCallPreparedOnCreated = true;
				QLogUtil.w(TAG, "PLAYER_PREPARED, surface have not create, wait surface create");
				return;
			}
			mLisMgr.onVideoPrepared(SimpleMediaPlayerMgr.this);	
		}
	}

	private synchronized void handleComplete(Message msg) {
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleComplete, state error: " + mMgrState);
			return;
		}
		// COMPLETE is set and reset then leaves IDLE, so a repeated completion event is rejected
		// by the guard above.
		mMgrState = STATE_COMPLETE;
		reset();// Reset cannot remove

		if (null != mLisMgr) {
			mLisMgr.onCompletion(this);
		}
	}

	private void handleLoopbackChanged() {
		// The same state guard protects both loop events below, which are passed on as info 55 and
		// 56.
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleABLoopChanged, state error: " + mMgrState);
			return;
		}

		if (null != mLisMgr) {
			QLogUtil.i(TAG, "handleABLoopChanged");
			mLisMgr.onLoopbackChanged(this);
		}
	}

	private void handleOneLoopComplete() {
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleOneLoopComplete, state error: " + mMgrState);
			return;
		}
		if (null != mLisMgr) {		
			mLisMgr.onInfo(SimpleMediaPlayerMgr.this, 55, null);	
		}
	}

	private void handleOneLoopStart() {
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleOneLoopStart, state error: " + mMgrState);
			return;
		}

		if (null != mLisMgr) {
			mLisMgr.onInfo(SimpleMediaPlayerMgr.this, 56, null);			
		}

	}

	private synchronized void handleSelfPlayerError(Message msg) {
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleSelfPlayerError, state error: " + mMgrState);
			return;
		}
		QLogUtil.i(TAG, "Current mMgrState: " + mMgrState);

		if (null == mMediaPlayer) {
			QLogUtil.e(TAG, "handleSelfPlayerError, mediaplayer is null,: " + mMgrState);
			return;
		}

		// The flag is set just below and cleared by the reset() that the report runs, which also
		// leaves the state IDLE, so a later error of the same open is dropped by the check above.
		if (true == mIsProcessPlayError) {
			QLogUtil.w(TAG, "handleSelfPlayerError, mIsProcessPlayError = " + mIsProcessPlayError
					+ ", ignore it");
			return;
		}

		if (msg == null) {
			QLogUtil.e(TAG, "handleSelfPlayerError, msg is null,: " + mMgrState);
			return;
		}

		mIsProcessPlayError = true;

		// arg1 is the error position and arg2 the error code. When arg1 is 0 or less the last
		// checked position is used, else the open position: arg1 0 and a last check of 30000 give
		// 30000.
		long errorPos = msg.arg1;
		if (errorPos <= 0) {
			if (mLastCheckPosition > 0) {
				errorPos = mLastCheckPosition;
			} else {
				errorPos = mStartPosition;
			}
		}
		callOnErrorCB(200, msg.arg2, 0, (int) errorPos, "", null);
	}

	private void setAudioPlugType(boolean isPlug) {
		// Ignored when no player exists; nothing is cached for the next player.
		if(null != mMediaPlayer){
			mMediaPlayer.setHeadPhonePlug(isPlug);
		}
	}
	
	/******************************************************************************/

	private void regesterNetworkStateListener() {
		// Listens for connectivity, becoming-noisy and headset-plug broadcasts on mContext.
		if (mNetworkStateListener == null) {
			mNetworkStateListener = new PlayerBroadcastReceiver(this);
			final IntentFilter theFilter = new IntentFilter();
			theFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// connectivity
			theFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			theFilter.addAction(Intent.ACTION_HEADSET_PLUG);
			mContext.registerReceiver(mNetworkStateListener, theFilter);
		}
	}

	private void unRegesterNetworkStateListner() {
		if (mNetworkStateListener != null) {
			try {
				// The field is cleared only after a successful unregister; if it throws, later
				// registration calls are skipped.
				mContext.unregisterReceiver(mNetworkStateListener);
				mNetworkStateListener = null;
			} catch (Exception ex) {

			}
		}
	}

	/******************************************************************************/

	static class PlayerBroadcastReceiver extends BroadcastReceiver {

		/**
		 * A weak reference, so the registered receiver does not keep the manager reachable.
		 */
		private WeakReference<SimpleMediaPlayerMgr> mMgrRef;

		public PlayerBroadcastReceiver(SimpleMediaPlayerMgr mgr) {
			mMgrRef = new WeakReference<SimpleMediaPlayerMgr>(mgr);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Connectivity broadcasts are received but trigger nothing.
			if (ConnectivityManager.CONNECTIVITY_ACTION == intent.getAction()) {
				// connectivity changes need no handling here
			}else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				QLogUtil.i("MediaPlayermgr", "耳机拔出");
				SimpleMediaPlayerMgr mgr = mMgrRef.get();
				if(null != mgr){
					mgr.setAudioPlugType(false);
				}
			}else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // State 0 only logs, 1 marks the headset as plugged, and any other value does
                // nothing.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        QLogUtil.i("MediaPlayermgr", "耳机拔出");
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        QLogUtil.i("Mediaplayermgr", "耳机连接");
						SimpleMediaPlayerMgr mgr = mMgrRef.get();
						if(null != mgr){
							mgr.setAudioPlugType(true);
						}
                    }
                }
            }
		}
	}

	public boolean setRenderProcessMgr(long nMgrID) {
		boolean ret = true;
		// Returns false when no player exists; the ID is not cached, so it must be set after the
		// player is created.
		if (null != mMediaPlayer) {
			mMediaPlayer.setExtraParameters(78, 1, nMgrID, 0L);
		} else {
			ret = false;
		}
		return ret;
	}
	
	public void setExtraParameters(Map<Integer, Integer> configMap) {
        // The copy takes effect at the next createPlayer; null clears it, and reset drops it after
        // stop, error or completion.
        mConfigMap = (null == configMap) ? null : new HashMap<Integer, Integer>(configMap);
    }

	public int updateDataProperty(String info) {
		// Stored even when empty. The player's result is returned only for a non-empty value with
		// a player; otherwise 0.
		mAudioMixSource = info;
		if (!TextUtils.isEmpty(info) && mMediaPlayer != null) {
			return mMediaPlayer.updateDataProperty(info);
		}
		
		return 0;
	}
}
