package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import static com.tencent.qqlive.multimedia.mediaplayer.videoad.VideoPostrollAdImpl.AdState.*;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseCallBackAbs;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPostrollAdImpl implements AdListener, IVideoPostrollAdBase{
	private final static String TAG = "MediaPlayerMgr[VideoPostrollAdImpl.java]";
    private static final int MSG_AD_PREPARED = 101;
    public enum AdState {
        AD_STATE_NONE,
        AD_STATE_CGIING,
        AD_STATE_ADSELECT_RECEIVED,
        AD_STATE_ADSELECTING,
        AD_STATE_RECEIVED_ADURL,
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE,
    };
    private AdView mAdView;
    private IPlayerBase mMediaPlayer;
    private AdState mAdState;
	private HandlerThread mHandlerThread = null;
    private VideoPostrollAdListener mVideoAdListener ;
    private EventHandler mEventHandler;
    private TVK_PlayerVideoView mDispView;
    
    private List<AdPlayUrlInfo> mPlayUrlList;
    private int mCurPlayIndex;
    private String mPlayUrl;
    private ArrayList<VideoAdUtils.DwReturnVInfo> mDwUrlList;
    private boolean mIsContinuePlaying = false;
    private boolean mHaveStartAd = false;
  
    private int mDWPlayID = -1;
    
    private Context mContext;
    private TVK_PlayerVideoInfo mVideoInfo;
    private String mDefinition;
    private TVK_UserInfo mUserInfo;
    
    private boolean mIsNeedCallPreparedOnCreated=false;
    private boolean mIsNeedContinuePlay=false;
    private boolean mIsNeedGetAdUrl=false;
    private long mLastPlayPosition;
    private int mAllDuration = 0;
    private boolean mIsNeedCallAdReport = false;
    private boolean mIsHls = false;
    private boolean mIsOutputMute = false;
    private float mAudioGain = 1.0f;
    private boolean mIsRequestPause = false;
    private boolean mIsPauseForSinglePlay = false; // 是否手动调用pauseAd()接口，暂停多个sdp的非首个sdp
    private static boolean USE_JOINT_PLAY = true;
    
    IPlayerImageCapture.CaptureMediaImageListener capImageLis = new IPlayerImageCapture.CaptureMediaImageListener() {
		@Override
		public void onCaptureSucceed(int captureIndex, long inPointMs,
				int outWidth, int outHeight, Bitmap bmp, int timeMs) {
			QLogUtil.i(TAG, "onCaptureSucceed , width: " + outWidth + " height: " + outHeight);
			if(mVideoAdListener != null){
				mVideoAdListener.onCaptureSucceed(captureIndex, inPointMs, outWidth, outHeight, bmp, timeMs);
			}
		}
		
		@Override
		public void onCaptureFailed(int captureIndex, int errCode) {
			QLogUtil.e(TAG, "onCaptureFailed , errCode: " + errCode);
			if(mVideoAdListener != null){
				mVideoAdListener.onCaptureFailed(captureIndex, errCode);
			}	
		}
	};
    
    private IPlayerBase.IPlayerBaseCallBack mPlayerBaseCallBack = new PlayerBaseCallBackAbs() {

		@Override
		public void onEvent(int what, int arg1, int arg2, Object obj) {
			Utils.sendMessage(mEventHandler, what, arg1, arg2, obj);
		}

		@Override
		public void onCaptureSucceed(int captureIndex, long inPointMs,
				int outWidth, int outHeight, Bitmap bmp, int timeMs) {
			QLogUtil.i(TAG, "onCaptureSucceed , id: " + captureIndex
					+ ", width: " + outWidth + " height: " + outHeight
					+ ", times: " + timeMs);
			if (mVideoAdListener != null) {
				mVideoAdListener.onCaptureSucceed(captureIndex, inPointMs,
						outWidth, outHeight, bmp, timeMs);
			}

		}

		@Override
		public void onCaptureFailed(int captureIndex, int errCode) {
			QLogUtil.e(TAG, "onCaptureFailed , id: " + captureIndex
					+ ", errCode: " + errCode);
			if (mVideoAdListener != null) {
				mVideoAdListener.onCaptureFailed(captureIndex, errCode);
			}

		}
    };
	
    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler{
	    public EventHandler(Looper looper)
	    {
	    	super(looper);
	    }
	    
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0: // player complete
					QLogUtil.i(TAG, "Ad PLAYER_COMPLETE arrives: "+msg.what);
					if( USE_JOINT_PLAY )
					{
						int adPlayedTime = 0;
						if( mAdView != null )
						{
							try{
								adPlayedTime = mAdView.getAdPlayedDuration();
								mAdView.informAdFinished();
							}
							catch (Exception e) {
							}
							
						}
						Reset();
						if( mVideoAdListener != null )
						{
							mVideoAdListener.onAdCompletion(adPlayedTime);
						}
						
					}
					else // singleplay
					{
						mCurPlayIndex++;
						if(mCurPlayIndex == mPlayUrlList.size())
						{
							int adPlayedTime = 0;
							if( mAdView != null )
							{
								adPlayedTime = mAdView.getAdPlayedDuration();
								mAdView.informAdFinished();
							}
							Reset();
							if( mVideoAdListener != null )
							{
								mVideoAdListener.onAdCompletion(adPlayedTime);
							}
							
						}
						else
						{
							doPlayForSinglePlay();
						}
					}
                    break;
                case 1: // seek completed
                	QLogUtil.i(TAG, "Ad PLAYER_SEEK_COMPLETED arrives: "+msg.what);
                    break;
                case 2: // prepared
					QLogUtil.i(TAG, "Ad PLAYER_PREPARED arrives: "+msg.what);
					if (mAdView == null) {
						QLogUtil.e(TAG, "Ad PLAYER_PREPARED  adView is NULL");
		    			return;
		    		}
					try {
						if( USE_JOINT_PLAY ) //联播
						{
							mAdView.informAdPrepared();
							mAdState = AdState.AD_STATE_PREPARED;
							
							if( mVideoAdListener != null)
							{
								if( mDispView!=null && !mDispView.isSurfaceReady())
								{
									QLogUtil.w(TAG, "Ad PLAYER_PREPARED, surface not ready: ");
									mIsNeedCallPreparedOnCreated = true;
									return;
								}
								mIsContinuePlaying = false;
								mVideoAdListener.onAdPrepared(mAllDuration);
							}
						}
						else // 独立播放
						{
							if( mCurPlayIndex == 0 || mIsContinuePlaying)
							{
								mAdView.informAdPrepared();
		                        mAdState = AdState.AD_STATE_PREPARED;
								
		                        if( mVideoAdListener != null)
								{
									if( mDispView!=null && !mDispView.isSurfaceReady())
									{
										QLogUtil.w(TAG, "Ad PLAYER_PREPARED, surface not ready: ");
										mIsNeedCallPreparedOnCreated = true;
										return;
									}
									mIsContinuePlaying = false;
									mVideoAdListener.onAdPrepared(mAllDuration);
								}
							}
							else
							{
								if( mMediaPlayer != null && !mIsPauseForSinglePlay)
								{
									try{
										mMediaPlayer.start();
										mAdState = AdState.AD_STATE_PLAYING;
									}
									catch (Exception e) {
										QLogUtil.e(TAG, "Ad start exception!");
										QLogUtil.e(TAG, e);
										int adPlayedTime = 0;
										if( mAdView != null )
										{
											adPlayedTime = mAdView.getAdPlayedDuration();
											mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
										}
										Reset();
										if( mVideoAdListener != null )
										{
											mVideoAdListener.onPlayAdError(114112, adPlayedTime);
										}
									}
								}
							}
						}
					} catch (Exception e) {
						QLogUtil.e(TAG,e);
					}

                    break;
                case 3: // size change
                	QLogUtil.i(TAG, "Ad PLAYER_SIZE_CHANGE arrives: "+msg.what);
                    break;
                case 4: // permission timeout
                	QLogUtil.i(TAG, "Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: "+msg.what);
                    break;
				case 26: // no more data
					QLogUtil.i(TAG, "Ad PLAYER_INFO_NOMORE_DATA arrive");
					break;
				case 20:
				case 21:
				case 22:
				case 23:
					QLogUtil.i(TAG, "Ad Info arrives: " + msg.what);
					break;
                case MSG_AD_PREPARED:
                	if( mVideoAdListener != null)
    				{
    					mIsContinuePlaying = false;
						mVideoAdListener.onAdPrepared(mAllDuration);
    				}
                	break;
    			// player errors
    			case 113000:
    			case 113001:
    			case 113002:
    			case 113003:
    			case 113004:
    			case 113005:
    			case 113006:
    			case 113007:
    			case 113008:
    			case 113009:
    			case 113010:
    			case 113011:
    			case 113012:
    			case 113013:
    			case 113014:
    			case 113016:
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
					QLogUtil.e(TAG, "Ad Err arrives: " + msg.what);
    				try{
    					if (mAdView == null) {
    						QLogUtil.e(TAG, "Ad Err arrives: " + msg.what +", adView is null");
                            Reset();
                            if( mVideoAdListener != null )
                            {
                            	int lastErrCode = 0;
                            	if( mMediaPlayer != null )
                            	{
                            		lastErrCode = mMediaPlayer.getLastErrNO();
                            	}
                            	mVideoAdListener.onPlayAdError(lastErrCode, 0);
                            }
    	    				return;
    	    			}
    					int adPlayedTime = mAdView.getAdPlayedDuration();
						if( 114142 == msg.what 
								|| 114141 == msg.what 
								|| 113011 == msg.what
								|| 113010 == msg.what
								|| 113009 == msg.what
								|| 113016 == msg.what )
						{
			                mAdView.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
						}
						else
						{
			                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
						}

    					Reset();
                        if( mVideoAdListener != null )
                        {
                        	int lastErrCode = 0;
                        	if( mMediaPlayer != null )
                        	{
                        		lastErrCode = mMediaPlayer.getLastErrNO();
                        	}
                        	mVideoAdListener.onPlayAdError(lastErrCode, adPlayedTime);
                        }
                    }
                    catch (Exception e){
                    	QLogUtil.e(TAG,e);
                    }
                	break;
                default:
                	QLogUtil.i(TAG, "Ad other msg arrives: " + msg.what);
                    break;
            }
        }
    }

	public VideoPostrollAdImpl(Context context,IVideoViewBase dispView) {
		super();
		mIsContinuePlaying = false;
		mHaveStartAd = false;
		mHandlerThread = null;
		mDWPlayID = -1;
		mIsNeedCallPreparedOnCreated = false;
		mIsNeedContinuePlay = false;
		mIsNeedGetAdUrl = false;
		mAllDuration = 0;
		mAdState = AdState.AD_STATE_NONE;
		mIsNeedCallAdReport = false;
		mIsHls = false;
		mIsOutputMute = false;
		mAudioGain = 1f;
		mIsRequestPause = false;
		mIsPauseForSinglePlay = false;
		
		mContext = context.getApplicationContext();
		mDispView = (TVK_PlayerVideoView)dispView;
		
		try {
			mHandlerThread =  HandlerThreadPool.getInstance().obtain("TVK_VideoPostrollAdImpl");
			mEventHandler = new EventHandler(mHandlerThread.getLooper());
		} catch (Throwable e) {
			Reset();
			QLogUtil.i(TAG, "thread start failed ");
			return;
		}
		
		Context act = null;
		if(mDispView != null)
		{
			act = Utils.getActivity(mDispView);
		}
		if(act == null)
		{
			act = TencentVideo.getApplicationContext();
		}
		
		mAdView = new AdView(act);
		mAdView.setAdListener(this);
		
		mCurPlayIndex=0;
	}

	@Override
	public void loadAd(TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo) {
		
		mVideoInfo = videoInfo;
		mDefinition = definition;
		mUserInfo = userInfo;
		
		mIsNeedCallPreparedOnCreated=false;
		mIsNeedContinuePlay=false;
		mIsNeedGetAdUrl=false;
		mIsContinuePlaying = false;
		
		if(mEventHandler == null)
		{
			return;
		}
		
		String encryVid = videoInfo.getVid();
		String encryCid = videoInfo.getCid();
		if (encryVid!= null && encryVid.equals(encryCid))
		{
			encryCid = "";
		}
		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());
		
		if(!adConfig.postroll_use_ad){
			
			QLogUtil.e(TAG, "load postroll Ad, config need not get, vid: " + encryVid + " cid: "+encryCid +
					", uin: " + mUserInfo.getUin() + ", isVip: " + mUserInfo.isVip());
			return;
		}
		
		QLogUtil.i(TAG, "load postroll Ad, vid: " + encryVid + " cid: "+encryCid + 
				", uin: " + mUserInfo.getUin() + ", isVip: " + mUserInfo.isVip()
				 + ", def: " + definition);
		
    	mAdState = AdState.AD_STATE_CGIING;
        
    	VideoAdUtils.setAdConfig(videoInfo);
        AdRequest adRequest = new AdRequest(encryVid, encryCid, 3);
		adRequest.setUin(mUserInfo.getUin());
		if (TextUtils.isEmpty(mUserInfo.getAccessToken())){
			adRequest.setLoginCookie(mUserInfo.getLoginCookie());
		} else {
			String cookie = ("openid=" + mUserInfo.getOpenId() + ";access_token=" + mUserInfo.getAccessToken() + ";oauth_consumer_key=" + mUserInfo.getOauthConsumeKey() + ";pf=" + mUserInfo.getPf());
			if (!TextUtils.isEmpty(mUserInfo.getLoginCookie())){
				cookie =  cookie + ";" + mUserInfo.getLoginCookie();
			}
			adRequest.setLoginCookie(cookie);
		}
		adRequest.setFmt(definition);
		adRequest.setMid(VideoAdUtils.getMid(mContext));
		adRequest.setSdtfrom(PlayerStrategy.getSdtfrom());
		adRequest.setPlatform(PlayerStrategy.getPlatform());
        adRequest.setGuid(TencentVideo.getStaGuid());
        
        Map<String, String> requestParams = videoInfo.getAdRequestParamMap();
        if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null && VcSystemInfo.isNetworkTypeMobile(mContext)) {
        	if (requestParams == null) {
        		requestParams = new HashMap<String, String>();
        	}
        	requestParams.putAll(TencentVideo.mFreeNetFlowRequestMap);
        }
        adRequest.setRequestInfoMap(requestParams);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());
        
        
        if (adConfig.postroll_use_ad && adConfig.use_ad) { // config
        	adRequest.setPlayMode("NORMAL");
        	
            if (1 == videoInfo.getPlayType()) {
                // 直播
            	adRequest.setLive(1);
            }
            else if (3 == videoInfo.getPlayType() || 4 == videoInfo.getPlayType()) {
            	adRequest.setCache(true);
            	if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null){
            		adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(encryVid, definition));
            	}

            }else{
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null
                		&& FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), definition)){
                	adRequest.setCache(true);
                	adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(encryVid, definition));
                }
            }

        } else {
        	adRequest.setPlayMode("CONTROL");
    		 QLogUtil.i(TAG, "loadpostroll, config closed");
        }
        
		if (TextUtils.isEmpty(mUserInfo.getAccessToken()) && TextUtils.isEmpty(mUserInfo.getLoginCookie())){
			adRequest.setPu(0);
		}else{
			if (mUserInfo.isVip()){
				adRequest.setPu(2);
			}else{
				adRequest.setPu(1);
			}
		}

        if (mAdView == null) {
    		Context act = null;
    		if(mDispView != null)
    		{
    			act = Utils.getActivity(mDispView);
    		}
    		if(act == null)
    		{
    			act = TencentVideo.getApplicationContext();
    		}
    		
    		mAdView = new AdView(act);
    		mAdView.setAdListener(this);
        }

        mAdView.setAdListener(this);
			
		//show ad view
		mAdView.loadAd(adRequest);
	}

	public void setVideoAdListener(VideoPostrollAdListener videoAdListener)
	{
		mVideoAdListener = videoAdListener;
	}
	
	public void informVideoFinish()
	{
        if ( null != mAdView )
        {
        	try{
        		mAdView.informVideoFinished();
        	}
        	catch (Exception e) {
					QLogUtil.e(TAG, e);
			}
		
        }
	}
	

	@Override
	public boolean havePostrollAd() {
		return (AdState.AD_STATE_ADSELECT_RECEIVED == mAdState
				||AD_STATE_ADSELECTING == mAdState
				|| AD_STATE_RECEIVED_ADURL == mAdState 
				|| AD_STATE_PREPARING == mAdState
				|| AD_STATE_PREPARED == mAdState );
	}

	@Override
	public void preparedAd() {
		QLogUtil.e(TAG, "preparedAd, state: "+ mAdState);
		if (AdState.AD_STATE_ADSELECT_RECEIVED == mAdState){
			if (mAdView != null) {
                mAdState = AD_STATE_ADSELECTING;
				
				if (mDispView!=null&&mDispView instanceof ViewGroup){
                    mAdView.attachTo(mDispView);
                }else{
                    QLogUtil.e( TAG, "onReceiveAdSelector, Dispview is error" );
                    return;
                }
			}
		}else if(isUsePlayPreload() ) {
			// already started while receiving the ad
		}else{
			if (AD_STATE_RECEIVED_ADURL != mAdState ) {
                QLogUtil.w( TAG, "startAd, state is error!" );
                return ;
			}
			QLogUtil.i(TAG, "preparedAd " );
			mAdState = AD_STATE_PREPARING;
			if( USE_JOINT_PLAY )
			{
				doPlayForJointPlay();
			}
			else
			{
				doPlayForSinglePlay();
			}

		}
	}

	@Override
	public void startAd() {
		QLogUtil.i(TAG, "startAd, mIsRequestPause: " + mIsRequestPause);
		
		if(mAdState == AD_STATE_PREPARED)
		{
			if ( mAdView == null || mMediaPlayer == null ) {
				QLogUtil.e(TAG, "startAd, mAdView or mMediaPlayer is null");
				return;
	    	}
			if(mAdView.hasLandingView())
	    	{
	    		QLogUtil.w(TAG, "startAd, have midPage, return");
	    		return;
	    	}
			mAdState = VideoPostrollAdImpl.AdState.AD_STATE_PLAYING;
			mHaveStartAd = true;
			
			if (mAdView != null){
				if (mDispView!=null&&mDispView instanceof ViewGroup){
					if( Looper.myLooper() != Looper.getMainLooper() ){
						ThreadUtil.postRunnableOnMainThread(new Runnable(){
                            public void run(){
                                try {
                                    mAdView.attachTo(mDispView);
                                } catch (Exception e) {
                                }
                            }
                        });
					}else{
						mAdView.attachTo(mDispView);
					}
                }else{
                    QLogUtil.e(TAG, "Dispview is error");
                }
			}
			if (mMediaPlayer != null)
			{
				try  {
					if(!mIsRequestPause){
						mMediaPlayer.start();
					}
				}
				catch (Exception e) {
					QLogUtil.e(TAG, e);
					return;
				}

			}
		}
		else {
			resumeAd();
		}
	}

	@Override
	public void pauseAd() {
		if( mAdState == AD_STATE_PREPARING && !mIsNeedContinuePlay && mCurPlayIndex >= 1 )
		{
			// singlePlay, from preparing to pause:
			//just set flag , status switch while from preparing to playing
			mIsPauseForSinglePlay = true;
		}
		else if( mAdState == AD_STATE_PLAYING && mMediaPlayer != null )
		{
			QLogUtil.i(TAG,"pauseAd" );
			try {
				mMediaPlayer.pause();		
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		}
		else
		{
			QLogUtil.w(TAG,"pauseAd, state error or mediaPlayer is null" );
		}
	}
	
	private void resumeAd() {
		int adPlayedTime = 0;
		if( mAdState == AD_STATE_PREPARING && !mIsNeedContinuePlay && mCurPlayIndex >= 1 )
		{
			mIsPauseForSinglePlay = false;
			try  {
				mMediaPlayer.start();
				mAdState = AD_STATE_PLAYING;
			}
			catch (Exception e) {
				QLogUtil.e(TAG,"Ad start exception");
				QLogUtil.e(TAG, e);
				
				if( mAdView != null )
				{
					adPlayedTime = mAdView.getAdPlayedDuration();
                    mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
				}
				Reset();
                if( mVideoAdListener != null )
                {
                	mVideoAdListener.onPlayAdError(114112, adPlayedTime);
                }
			}	
		}
		else if( mAdState == AD_STATE_PLAYING && mMediaPlayer != null )
		{
			QLogUtil.i(TAG,"resumeAd, mIsRequestPause: " + mIsRequestPause);
			if ( mAdView == null || mAdView.hasLandingView() ) {
				QLogUtil.w(TAG,"resumeAd, have midPage, return" );
	    		return;
	    	}
			
			try  {
				if(!mIsRequestPause){
					mMediaPlayer.start();
				}
			}
			catch (Exception e) {
				QLogUtil.e(TAG,e);
				return;
			}	
		}
		else
		{
			QLogUtil.w(TAG,"resumeAd, state error or mediaPlayer is null" );
		}

	}
	
	@Override
	public void release() {
		if (mAdView != null){
			mAdView.setAdListener(null);
			mAdView = null;
		}
		mAllDuration = 0;
		mVideoAdListener = null;
		try {
			if (mHandlerThread != null) {
				HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
				mHandlerThread = null;
			}

			if (mEventHandler != null){
				mEventHandler = null;
			}
        	
		} catch (Throwable e) {
		}
		
		mContext = null;
	}

	
	@Override
	public void closeAdVideoBySurfaceDestroy() {
		QLogUtil.i(TAG, "CloseAdVideoBySurfaceDestroy");
		mIsNeedContinuePlay=true;
		if( mAdState == AD_STATE_CGIING )
		{
			mIsNeedGetAdUrl = true;
		}
		else if( mAdState == AD_STATE_ADSELECTING )
		{
			if( mAdView != null )
			{
				mAdView.informAppStatus(1);
			}
			
		}
		else if( mAdState == AD_STATE_ADSELECT_RECEIVED )
		{
			;//nothing need do
		}
		else
		{
			try{
				if (mAdState == AD_STATE_PLAYING)
				{
					mLastPlayPosition = mMediaPlayer.getCurrentPostion();
				}
				QLogUtil.i(TAG, "CloseAdVideoBySurfaceDestroy， mLastPlayPosition: "+mLastPlayPosition);
				if (mMediaPlayer != null) {
                    pauseAd();
                    mMediaPlayer.stopAsync(); // mediaplayer用关闭屏幕的异步stop
                    
                    mMediaPlayer = null;
                }		        
			}catch (Exception e)
			{
				QLogUtil.e(TAG,e);
			}
		}
	}
	
	@Override
	public void closeAd() {
		synchronized (this) {
			QLogUtil.i(TAG, "CloseAd");
			if (mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE) {
				mAdState = AdState.AD_STATE_DONE;
	            
				if( mAdView != null )
				{
					mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
				}
				if (mMediaPlayer == null) {
	                QLogUtil.w(TAG,"CloseAd, mMediaPlayer is null");
	                Reset();
	                return;
	            }
				try{
						mMediaPlayer.pause();
				}catch(Exception e)
				{
					;
				}
		        
	            try {
						mMediaPlayer.stopAsync();
		                mMediaPlayer = null;
	            } 
	            catch(Exception e)
	            {
	            	QLogUtil.e(TAG,e);
	            }	        
		        
			}
			Reset();
		}
	}

	@Override
	public void cancelAd() {
		QLogUtil.i(TAG, "cancelAd");
		if (mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE) {
			mAdState = AdState.AD_STATE_DONE;
			
			if( mAdView != null )
			{
				mAdView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
			}
			
			if (mMediaPlayer == null) {
	            QLogUtil.w(TAG,"CloseAd, mMediaPlayer is null");
	            Reset();
	            return;
	        }
	        
			try {
					mMediaPlayer.stop();
					mMediaPlayer = null;
				
			} catch (Exception e) {
				QLogUtil.e(TAG,e);
			}
	        
		}
		Reset();
	}

	@Override
	public long getAdCurrentPosition() {
		
		if( USE_JOINT_PLAY )
		{
			if (mMediaPlayer != null)
	    	{
				return mMediaPlayer.getCurrentPostion();
	    	}
				
		}
		else // singleplay
		{
			int adPlayedTime = 0;
			for( int index =0; index < mCurPlayIndex; ++index )
			{
				adPlayedTime +=mPlayUrlList.get(index).getDuration();
			}
			
			if (mMediaPlayer != null)
	    	{
				adPlayedTime +=(int)(mMediaPlayer.getCurrentPostion());
	    	}
			return adPlayedTime;
		}
		
		return 0;
	}

	@Override
	public void skipAd() {
		QLogUtil.i(TAG, "SkipAd ");
		
		if (mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE) {
            if( mAdView != null )
            {
            	mAdView.informAdSkipped(AdView.SkipCause.USER_SKIP);
            }
            
            if (mMediaPlayer == null) {
                QLogUtil.e(TAG,"SkipAd, mMediaPlayer is null");
                Reset();
                return;
            }
            try {
            		mMediaPlayer.stopAsync();
	                
	                mMediaPlayer = null;
	            
	        } catch (Exception e) {
	        	QLogUtil.e(TAG,e);
	        }
	            
        }
        Reset();
	}

	@Override
	public void onSurfaceCreate() {
		if( mIsNeedCallPreparedOnCreated )
		{
			QLogUtil.i(TAG, "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
			mIsNeedCallPreparedOnCreated = false;
			Utils.sendMessage(mEventHandler, MSG_AD_PREPARED, 0, 0, null);
		}
		else if( mIsNeedContinuePlay )
		{
				mIsNeedContinuePlay = false;
				if( mIsNeedGetAdUrl )
				{
					QLogUtil.i(TAG, "OnSurfaceCreate, ContinuePlay, need get url");
					loadAd(mVideoInfo, mDefinition, mUserInfo);
					mIsContinuePlaying = true;
					
					if( mVideoAdListener != null)
					{
						mVideoAdListener.onContinuePrepareing();
					}
				}
				else
				{
					if( mAdState == AD_STATE_ADSELECTING )
					{
						if( mAdView != null)
						{
							mAdView.informAppStatus(2);
						}
					}
					else if( mAdState == AdState.AD_STATE_ADSELECT_RECEIVED )
					{
						; // do nothing
					}
					else
					{
			        	QLogUtil.i(TAG,"OnSurfaceCreate, ContinuePlay, need continue play, startPosition: " + mLastPlayPosition);
			        	mIsContinuePlaying = true;
			        	mAdState = AD_STATE_PREPARING;
			        	
						if( mVideoAdListener != null)
						{
							mVideoAdListener.onContinuePrepareing();
						}
						try{
							createPlayer();
							if( USE_JOINT_PLAY )
							{
								mMediaPlayer.openPlayerByURL(mPlayUrl, null, mLastPlayPosition, 0);
							}
							else // single play
							{
								mMediaPlayer.openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null, mLastPlayPosition, 0);
							}
						}
						catch (Exception e) {
							QLogUtil.e(TAG, e);
							QLogUtil.i(TAG,"OnSurfaceCreate, ContinuePlay, exception happed " + e.toString());
							int adPlayedTime = 0;
							if( mAdView != null )
							{
								adPlayedTime = mAdView.getAdPlayedDuration();
								mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
							}
							Reset();
			                if( mVideoAdListener != null )
			                {
			                	mVideoAdListener.onPlayAdError(114112, adPlayedTime);
			                }
							return;
						}
					}
				}
		}
		else 
		{
			QLogUtil.i(TAG, "OnSurfaceCreate, ContinuePlay, do nothing");
		}

	}
	
	@Override
	public boolean isAdMidPagePresent() {
		if( mAdView == null)
		{
			QLogUtil.w(TAG, "Ad IsAdMidPagePresent adview is null");
			return false;
		}
		return mAdView.hasLandingView();
	}
	
	/*
	 * close the midPage of ad, and start the ad-player
	 */
	@Override
	public void removeAdMidPage() {
		if( mAdView == null)
		{
			QLogUtil.w(TAG, "Ad RemoveAdMidPage adview is null");
			return;
		}
		if( mAdView.hasLandingView() )
		{
			mAdView.closeLandingView();
			try{
				if( mMediaPlayer != null )
				{
					mMediaPlayer.start();
				}
			}
			catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		}
	}
	
	@Override
	public boolean isContinuePlaying() {
		return (mIsContinuePlaying || mIsNeedContinuePlay);
	}
	
	@Override
	public  boolean isFirstPlaying() {
		return !mHaveStartAd;
	}

	@Override
	public boolean isPauseState() {
		if (mMediaPlayer == null){
			return false;
		}else{
			return mMediaPlayer.isPauseing();
		}
	}
	
	@Override
	public boolean isPlayState() {
		try {
			if (mAdState == AdState.AD_STATE_ADSELECTING){
				return true;
			}
			else if (mMediaPlayer == null || mAdState == AdState.AD_STATE_DONE || mAdState == AdState.AD_STATE_NONE){
				return false;
			}else{
				return mMediaPlayer.isPlaying();
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public void onClickReturn() {
		 if( mAdView != null && mIsNeedCallAdReport )
	        {
			 QLogUtil.i(TAG, "onClickReturn");
			 mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
	        }
	}

	@Override
	public int getDevice() {
		return VcSystemInfo.getPlayerLevel();
	}
	
	@Override
	public void onFailed(ErrorCode error) {
		if(error != null){
			QLogUtil.e(TAG, "onFailed, errcode: " + error.getCode() + " msg: "+ error.getMsg());
			if(error.getCode() == 101 || error.getCode() == 200 ){
				mIsNeedCallAdReport = true;
			}
	        Reset();
			try {
	            if(mVideoAdListener != null){
	            	mVideoAdListener.onGetAdError(error.getCode());
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onFullScreenClicked() {
		QLogUtil.i(TAG, "onFullScreenClicked");

		if( mVideoAdListener != null)
		{
			mVideoAdListener.onFullScreenClick();
		}
		
	}
	
	@Override
	public void onLandingViewClosed() {
		if( mMediaPlayer == null)
		{
			QLogUtil.w(TAG,"onLandingViewClosed, mediaPlayer is null");
		}
		else
    	{
			QLogUtil.i(TAG, "onLandingViewClosed, mIsRequestPause: " + mIsRequestPause);
			try{
				if(!mIsRequestPause){
					mMediaPlayer.start();
				}
			}
			catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			if( mVideoAdListener != null )
			{
				mVideoAdListener.onLandingViewClosed();
			}
    	}
		
	}
		
	@Override
	public void onLandingViewPresented() {
	}
	
	@Override
	public void onLandingViewWillPresent() {
		if( mVideoAdListener != null )
		{
			mVideoAdListener.onClickDetail();
		}
		
		if( mMediaPlayer == null)
		{
			QLogUtil.w(TAG,"onLandingViewWillPresent, mediaPlayer is null");
		}
		else
    	{
			QLogUtil.i(TAG, "onLandingViewWillPresent,");
			try{
				mMediaPlayer.pause();
			}
			catch (Exception e) {
				QLogUtil.e( TAG, e);
			}
			
    	}
	}

	@Override
	public void onPauseApplied() {
		QLogUtil.e( TAG, "onPauseAdApplied ");
		mIsRequestPause = true;
		if (mMediaPlayer != null)
		{
			try {
				mMediaPlayer.pause();		
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
				return;
			}
		}
	}

	@Override
	public void onResumeApplied() {
		QLogUtil.e( TAG, "onResumeAdApplied ");
		mIsRequestPause = false;
		if(mMediaPlayer != null) {
			try {
				mMediaPlayer.start();
			}catch(Exception e){
				QLogUtil.e(TAG, e);
			}
		}
	}
	
	@Override
	public void onVolumnChange(float rate) {
		setAudioGainRatio(rate);
	}

	@Override
	public void onSkipAdClicked() {
		MediaPlayerConfig.AdConfig config = null;
		if (mVideoInfo != null){
			config = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
		}
		if (config == null){
			QLogUtil.i(TAG, "onSkipAdClicked, config is null ");
			return;
		}
		if (mAdView == null)
		{
			QLogUtil.e( TAG, "onSkipAdClicked adview is null");
			return;
		}
		
        int adTotalDuration = mAdView.getVideoDuration();
        boolean isWarnerVideo = mAdView.isWarnerVideo();
        int adPlayedDuration = mAdView.getAdPlayedDuration();
        QLogUtil.i(TAG, "onSkipAdClicked, videoDuration: " + adTotalDuration + " isWarnerVideo: " + isWarnerVideo
        		+ "minvideosize_skip: " + config.min_videosize_for_can_skip_video);
        
		
        // length of AD video less than option
        if (adTotalDuration < config.min_videosize_for_can_skip_video) {
            //for warner AD
            if (isWarnerVideo && config.isSpecielDealForSkipWarner) {
            	if( (mVideoAdListener != null) )
	            {
	            	mVideoAdListener.onClickSkip(adPlayedDuration,false,isWarnerVideo);
	            }
            	
            } else {
                // tell engine user skip AD
                if( mAdView != null )
                {
                	mAdView.informAdSkipped(AdView.SkipCause.USER_SKIP);
                }
                
                try {
                	mMediaPlayer.stop();
                	mMediaPlayer = null;
	            } catch (Exception e) {
	            	QLogUtil.e( TAG, e);
	            } finally{
    				Reset();
    				if( (mVideoAdListener != null) )
    	            {
    	            	mVideoAdListener.onClickSkip(adPlayedDuration,true,isWarnerVideo);
    	            }
    			}
            }
        } else {
        	if( (mVideoAdListener != null) )
            {
            	mVideoAdListener.onClickSkip(adPlayedDuration,false,isWarnerVideo);
            }
		}
	}

	@Override
	public int reportPlayPosition() {
		
        int actualPlayTime = 0;
        
        if( mAdState == AD_STATE_DONE || mIsNeedContinuePlay )
        {
        	return actualPlayTime;
        }
        
        if( USE_JOINT_PLAY )
        {
        	if( mMediaPlayer != null )
        	{
        		actualPlayTime = (int)(mMediaPlayer.getCurrentPostion());
        	}
        }
        else
        {
        	for( int i=0; i<mCurPlayIndex; ++i )
        	{
        		actualPlayTime += mPlayUrlList.get(i).getDuration();
        	}
        	if( mMediaPlayer != null && ( mAdState == AD_STATE_PLAYING))
        	{
        		actualPlayTime += (int)(mMediaPlayer.getCurrentPostion());
        	}
        }
        
        return actualPlayTime;
	}
	
	
	@Override
	public void onReturnClicked() {
		if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
			QLogUtil.i(TAG, "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
			if (mVideoAdListener != null) {
				mVideoAdListener.onExitFullScreenClick();
			}	
		}else{
			QLogUtil.i(TAG, "onReturnClicked, return");
			int adTotalDuration = 0;
	        try
	        {
	        	adTotalDuration = mAdView.getAdPlayedDuration();
	        }
	        catch (Exception e) {
				QLogUtil.e( TAG, e);
			}
	        finally
	        {
	        	if( mVideoAdListener != null )
	        	{
	        		mVideoAdListener.onReturnClick(adTotalDuration);
	        	}
	        }
		}
	}

	
    /**
     * doPlay()方法.
     * 在用联播的时候，使用该方法，一次播放整个联播地址
     */
    private void doPlayForJointPlay(){
    	if( mAdState == AD_STATE_DONE)
    	{
    		QLogUtil.e(TAG,"doPlayForJointPlay, is closed");
    		return;
    	}
    	if( mIsNeedContinuePlay )
    	{
    		QLogUtil.e(TAG, "doPlayForJointPlay, surface destory, don't play");
    		return;
    	}

        try {
        	QLogUtil.i(TAG,"Ad doPlay");
        	mAdState = AD_STATE_PREPARING;
			if(TextUtils.isEmpty(mPlayUrl)){
				throw new Exception("url is NULL");
			}

			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
			}
			
			createPlayer();
			
			mMediaPlayer.openPlayerByURL(mPlayUrl, null, 0, 0);
        } catch (Exception e) {
        	QLogUtil.e( TAG, e);
			QLogUtil.i(TAG,"doPlayForJointPlay, exception happed " + e.toString());
			int adTotalDuration = 0;
			if( mAdView != null )
			{
				adTotalDuration = mAdView.getAdPlayedDuration();
				mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			Reset();
            if( mVideoAdListener != null )
            {
            	mVideoAdListener.onPlayAdError(114112,adTotalDuration);
            }
        }
    }
    
    /**
     * doPlay()方法.
     * 在用独立播放的时候，使用该方法，一个一个的播放
     */
    private void doPlayForSinglePlay(){
    	if( mAdState == AD_STATE_DONE)
    	{
    		QLogUtil.e(TAG,"doPlayForSinglePlay, is closed");
    		return;
    	}
    	if( mIsNeedContinuePlay )
    	{
    		QLogUtil.e(TAG, "doPlayForSinglePlay, surface destory, don't play");
    		return;
    	}

    	if( mPlayUrlList == null || mCurPlayIndex > mPlayUrlList.size()-1 )
    	{
    		QLogUtil.e(TAG,"doPlayForSinglePlay, index error, cur:"+ mCurPlayIndex);
    		int adTotalDuration = 0;
			if( mAdView != null )
			{
				adTotalDuration = mAdView.getAdPlayedDuration();
				mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			Reset();
            if( mVideoAdListener != null )
            {
            	mVideoAdListener.onPlayAdError(114112,adTotalDuration);
            }
    		return;
    	}
    	
        try {
        	QLogUtil.i(TAG,"doPlayForSinglePlay,Ad doPlay");
        	mAdState = AD_STATE_PREPARING;	
			if(TextUtils.isEmpty(mPlayUrlList.get(mCurPlayIndex).getPlayUrl())){
				throw new Exception("url is NULL");
			}
			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
			}
			createPlayer();
			
			mMediaPlayer.openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null, 0, 0);
        } catch (Exception e) {
        	QLogUtil.e( TAG, e);
			QLogUtil.i(TAG,"doPlayForSinglePlay, exception happed " + e.toString());
			int adTotalDuration = 0;
			if( mAdView != null )
			{
				adTotalDuration = mAdView.getAdPlayedDuration();
				mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			Reset();
            if( mVideoAdListener != null )
            {
            	mVideoAdListener.onPlayAdError(114112,adTotalDuration);
            }
        }
    }

	@Override
	public void onReceiveAd(AdVideoItem[] aryItem, int eType) {
		synchronized (this) {
			try{
		        if (mAdView == null || 
		        		mAdState == AdState.AD_STATE_DONE || mAdState == AdState.AD_STATE_NONE) {
		            QLogUtil.i(TAG,"onReceiveAd state error, state: " + mAdState);
		            return;
		        }
		        QLogUtil.i(TAG,"onReceiveAd, type: " + eType + ", itmes: " + (aryItem == null ? 0 : aryItem.length) + ", isWarner: " + mAdView.isWarnerVideo());
		        mAllDuration = 0;
		        for( int i=0; aryItem != null && i<aryItem.length; ++i )
		        {
		        	mAllDuration += aryItem[i].getDuration();
		        }
		        if( mVideoAdListener != null && mAdState != AD_STATE_ADSELECTING )
		        {
		        	mVideoAdListener.onReceivedAd(mAllDuration);
		        }
		        mAdState = AD_STATE_RECEIVED_ADURL;
		        
		        dealReceivedAdItem(aryItem);

			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		}
	}

	
	@Override
	public void onReceiveAdSelector(int eType) {
		synchronized (this) {
			QLogUtil.i(TAG, "onReceiveAdSelector, state: " + mAdState);
			if( mVideoAdListener != null )
	        {
				mVideoAdListener.onReceivedAd(mAllDuration);
	        }
			mAdState = AD_STATE_ADSELECT_RECEIVED;
		}
		
	}

	
	private void dealReceivedAdItem( AdVideoItem[] aryItem )
	{
		if (aryItem == null)
		{
			QLogUtil.e(TAG, "dealReceivedAdItem, array is null");
			if (mAdView != null) {
	            mAdView.close();
	        	mAdView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
			}
	
	        Reset();
	        if( mVideoAdListener != null )
	        {
	        	mVideoAdListener.onAdCompletion(0);
	        }

	        return;
		}
		if( mAdView != null )
		{
			QLogUtil.i(TAG,"dealReceivedAdItem, itmes: " + aryItem.length + ", isWarner: " + mAdView.isWarnerVideo());
		}
		else
		{
			QLogUtil.i(TAG,"dealReceivedAdItem,  mAdView is null");
		}
	
        mAllDuration = 0;
        boolean isCacheOver = true;
		for( int i=0; i<aryItem.length; ++i )
		{
			mAllDuration += aryItem[i].getDuration();
			if( !aryItem[i].isCache() )
			{
				isCacheOver = false;
			}
		}
		if( aryItem.length == 1 ) //不是联播队列，是直播流视频
		{
			if( aryItem[0].isStreaming() )
			{
				mIsHls = true;
			}
		}
        
		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
		
		if( !MediaPlayerConfig.AdPlayerConfig.globalConfig.pre_ad_player.equalsIgnoreCase("self") 
				|| !PlayerStrategy.isSelfPlayerAvailable(mContext) 
				|| !MediaPlayerConfig.AdPlayerConfig.globalConfig.use_joint_play 
				|| mIsHls)
		{
			USE_JOINT_PLAY = false;
		}
        try
        {
        	if( !isCacheOver )
        	{
        		if( adConfig.is_use_download && FactoryManager.getPlayManager() != null &&  FactoryManager.getPlayManager().isExistP2P() && MediaPlayerConfig.PlayerConfig.use_proxy.getValue())
        		{
            		QLogUtil.i(TAG, "use download local proxy ");
        			if( MediaPlayerConfig.IS_TV && mIsHls && FactoryManager.getPlayManager() != null) //是tv平台并且是直播流广告默认使用mp4下载
        			{
        				QLogUtil.i(TAG, "TV & HLS");
        				FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
        				FactoryManager.getPlayManager().pushEvent(6);
        				mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(aryItem);
            			mDWPlayID = FactoryManager.getPlayManager().StartPlayByUrl(0, 3, 2, "", "", 0, false, TencentVideo.getStaGuid(), 0, 0, mPlayUrlList.get(0).getPlayUrl() );
            			String downloadMp4Url = FactoryManager.getPlayManager().buildPlayURLMP4( mDWPlayID, false );
            			if (!TextUtils.isEmpty(downloadMp4Url)){
            				mPlayUrlList.get(0).setPlayUrl(downloadMp4Url);
            			}
        			}
        			else if( FactoryManager.getPlayManager() != null)
        			{
        				FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
        				FactoryManager.getPlayManager().pushEvent(6);
            			String xmlString = VideoAdUtils.PackOnlineUrlForDW( aryItem );
            			String resultString = FactoryManager.getPlayManager().startAdvPlay(xmlString);
            			if( USE_JOINT_PLAY )
            			{
            				if(TextUtils.isEmpty(resultString) ){
            					mPlayUrl = VideoAdUtils.PackUrlForJointPlay( aryItem );
            					
    						}else{
    							mDwUrlList = VideoAdUtils.parseDwXml(resultString);
    							mPlayUrl = VideoAdUtils.PackUrlForJointPlay( aryItem, mDwUrlList);
    						}
            			}
            			else
            			{
    						if(TextUtils.isEmpty(resultString) ){
    							mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay( aryItem );
    						}else{
    							mDwUrlList = VideoAdUtils.parseDwXml(resultString);
    							mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay( aryItem, mDwUrlList );
    						}			
            			}
        			}
        		}
        		else
        		{
        			if( USE_JOINT_PLAY )
        			{
        				mPlayUrl = VideoAdUtils.PackUrlForJointPlay( aryItem );
        			}
        			else
        			{
        				mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay( aryItem );
        			}
        		}
        	}
        	else // all cache
        	{
        		if( USE_JOINT_PLAY )
    			{
    				mPlayUrl = VideoAdUtils.PackUrlForJointPlay( aryItem );
    			}
    			else
    			{
    				mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay( aryItem );
    			}
        	}

        }
        catch (Exception e) {
        	QLogUtil.e(TAG, "dealReceivedAdItem, pack Exception" );
        	if( mAdView != null )
			{
				mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
            if( mVideoAdListener != null )
            {
            	mVideoAdListener.onPlayAdError(999,0);
            }
            Reset();
            return;
		}
        if( isUsePlayPreload()){
    		mAdState = AD_STATE_PREPARING;
    		if( USE_JOINT_PLAY )
    		{
    			doPlayForJointPlay();
    		}
    		else
    		{
    			doPlayForSinglePlay();
    		}

    	}

	}
	
	private boolean isUsePlayPreload(){
		return MediaPlayerConfig.PlayerConfig.is_allow_preload_postrollad.getValue();
		
	}
	
	private void Reset()
	{
		if ( mDwUrlList != null )
        {
            for( VideoAdUtils.DwReturnVInfo info : mDwUrlList )
            {
                if (FactoryManager.getPlayManager() != null)
                	FactoryManager.getPlayManager().stopPlay(Utils.optInt(info.getDataID(),0));
            }
        }
		if(FactoryManager.getPlayManager() != null){
			FactoryManager.getPlayManager().setAdvDownloadListener(null);
		}
		mAdState = AdState.AD_STATE_DONE;
		mHaveStartAd = false;
		mIsPauseForSinglePlay = false;
		mCurPlayIndex = 0;
		mIsHls = false;
		try {
			if (mHandlerThread != null) {
				HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
				mHandlerThread = null;
			}

			if (mEventHandler != null){
				mEventHandler = null;
			}
        	
		} catch (Throwable e) {
		}
		mDispView = null;
		
	}
	
	// 2: self developed player, 1: system player
	private int  selectPlayer(){
		boolean isUseExternalPlayer = MediaPlayerConfig.AdPlayerConfig.globalConfig.postroll_ad_player.equalsIgnoreCase("system");
		if(!isUseExternalPlayer && PlayerStrategy.isSelfPlayerAvailable(mContext)){
			return 2;
		}else{
			return 1;
		}
	}
	
	private void  createPlayer(){
		if( mDispView != null )
		{
			mDispView.setPostProcessingModel(0);
		}
		int nPlayerCore = selectPlayer();
		if (1 == nPlayerCore){
			QLogUtil.i(TAG, "createPlayer, create system player");
			mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(mContext,mPlayerBaseCallBack,mDispView);
			if(!MediaPlayerConfig.PlayerConfig.is_ad_use_ha.getValue()){
				mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
			}
		}else{
			QLogUtil.i(TAG, "createPlayer, create self player");
			mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext,mPlayerBaseCallBack,mDispView);
		}
		
		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
		mMediaPlayer.setExtraParameters(14, MediaPlayerConfig.PlayerConfig.buffer_pool_ad.getValue());
		mMediaPlayer.setExtraParameters(45, adConfig.max_adplay_timeout*1000, adConfig.max_adretry_times,0);
		mMediaPlayer.setExtraParameters(44, 0,adConfig.max_adplay_timeout*1000*1000, 0);
		mMediaPlayer.setExtraParameters(3,99);
		mMediaPlayer.setExtraParameters(1, 0, MediaPlayerConfig.PlayerConfig.min_buffering_time.getValue()*1000, 0);
		mMediaPlayer.setExtraParameters(2, 0, MediaPlayerConfig.PlayerConfig.max_buffering_time.getValue()*1000, 0);
		mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.ad_primary_url_retry_times.getValue());
		mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.ad_bak_url_retry_times.getValue());
		mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.ad_max_retry_times_once.getValue());

		if(MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0){
			mMediaPlayer.setExtraParameters(21, MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
		}	
		if(MediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue()){
			mMediaPlayer.setExtraParameters(31, 1);
		}	
		if(MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue()){
			mMediaPlayer.setExtraParameters(40, 1);
		}
		
        if(mIsOutputMute){
        	mMediaPlayer.setOutputMute(mIsOutputMute);
        }
        
        if(mAudioGain != 1.0f){
        	mMediaPlayer.setAudioGainRatio(mAudioGain);
        }
	}

	@Override
	public void updateUserInfo(TVK_UserInfo userInfo) {
		mUserInfo = userInfo;
		QLogUtil.i(TAG, "updateUserInfo, uin: " + mUserInfo.getUin()
				+ ", vip: " + mUserInfo.isVip());
	}
	
	@Override
	public int captureImageInTime(int width, int height)
			throws IllegalAccessException {
		
		if( (mAdState != AD_STATE_PLAYING) || (mMediaPlayer == null) ){
			QLogUtil.i(TAG, "CaptureImageInTime, mediaplayer is not running");
			throw new IllegalStateException("ad mediaplayer is not running");
		}
		
		QLogUtil.i(TAG, "CaptureImageInTime, width:" + width + " height:" + height + " position: " + mMediaPlayer.getCurrentPostion());
		if( width <= 0 || height <= 0 )
		{
			width = mMediaPlayer.getVideoWidth();
			height = mMediaPlayer.getVideoHeight();
		}
		
		int captureIndex = 0;
		String url = USE_JOINT_PLAY?mPlayUrl:mPlayUrlList.get(mCurPlayIndex).getPlayUrl();
		captureIndex = mMediaPlayer.captureImageInTime(url, 99, width, height,MediaPlayerConfig.PlayerConfig.ad_post_seek_search_range.getValue(),
				MediaPlayerConfig.PlayerConfig.enable_hls_cap_seek_inter.getValue(),MediaPlayerConfig.PlayerConfig.hls_cap_seek_max_time.getValue());
		
		//create capture image class failed
		if( captureIndex < 0 ){
			throw new IllegalAccessException("Create capture image class failed");
		}
		return captureIndex;
	}
	
	@Override
	public void onWarnerTipClick() {
		QLogUtil.i(TAG, "onWarnerTipClick ");
		if( mVideoAdListener != null ){
			mVideoAdListener.onWarnerTipClick();
		}
	}
	
	@Override
	public long getAdDuration() {
		return mAllDuration;
	}

	@Override
	public void onGetTickerInfoList(List<AdTickerInfo> tickerInfoList) {
		
	}

	@Override
	public void setRealTimeStrategy(Map<String, Object> map){
		if (mAdView != null){
			mAdView.triggerInstantUIStrategy(map);
		}
	}
	
	@Override
	public Object onCustomCommand(String methodName, Object param) {
		return mVideoAdListener != null ? mVideoAdListener.onCustomCommand(methodName, param) : null;
	}
	
	@Override
	public void onIvbDestoryed() {
		
	}
	
	@Override
	public boolean isCopyRightForWarner() {
		return mAdView!=null ? mAdView.isWarnerVideo():false;
	}

	@Override
	public void onForceSkipAd(boolean skipAll) {
		QLogUtil.i(TAG, "onForceSkipAd: skipAll: " + skipAll);
		if( skipAll ){ // 点击跳过所有
			try{
        		mMediaPlayer.stop();
	        	mMediaPlayer = null;
	        }catch (Exception e){
	        	QLogUtil.e(TAG,e);
	        }
			
			try{
				if (mAdView != null){
					mAdView.close();
					mAdView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
				}
			}catch(Exception e){
				QLogUtil.e(TAG,e);
			}
			
			Reset();
			
			if( mVideoAdListener != null ){
				mVideoAdListener.onAdCompletion(0);
	        }
		}else{ // 点击跳过下一个sdp
			if( USE_JOINT_PLAY ){
				if (mMediaPlayer != null) {
					try{
                        mMediaPlayer.seekToNextClip();
                        
	        		}catch (Exception e) {
	        			QLogUtil.e(TAG, e);
	        			return;
	        		}
                }
			}else{
				mCurPlayIndex++;
				if( mCurPlayIndex == mPlayUrlList.size() ){
					int adPlayedTime = 0;
					if( mAdView != null ){
						adPlayedTime = mAdView.getAdPlayedDuration();
						mAdView.informAdFinished();
					}
					Reset();
					
					if( mVideoAdListener != null ){
						mVideoAdListener.onAdCompletion(adPlayedTime);
					}
				}else{
					doPlayForSinglePlay();
				}
			}
		}
		
		
	}

	public void onSeekAd(int progress){
	}
	
	@Override
	public boolean setOutputMute(boolean isMute) {
		mIsOutputMute = isMute;
		if(mMediaPlayer != null){
			mMediaPlayer.setOutputMute(isMute);
		}
		return true;
	}
	
	@Override
    public void setAudioGainRatio(float rate){
    	mAudioGain = rate;
    	if(mMediaPlayer != null){
			mMediaPlayer.setAudioGainRatio(mAudioGain);
		}
    }

	@Override
	public boolean getOutputMute() {
		return mIsOutputMute;
	}

	@Override
	public void updatePlayerView(IVideoViewBase dispView) {
		if (dispView != null && dispView instanceof TVK_PlayerVideoView) {
		    mDispView = (TVK_PlayerVideoView) dispView;
		} else {
		    mDispView = null;
		}
		// 需要重新attach adview
		if (mAdState == AD_STATE_PLAYING &&
				mAdView != null && mDispView != null) {
			try {
        		if (mAdView.getParent() != null) {
                    ((ViewGroup)mAdView.getParent()).removeView(mAdView);
                }
        		
        		mAdView.attachTo(mDispView);
        	} catch (Exception e){}
		}

		if (null != mMediaPlayer) {
			mMediaPlayer.updateVideoView(mDispView);
		}
	}
	
	@Override
	public void setDisplay(Object holder) {
		if (null != mMediaPlayer) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void setEnableClick(boolean isEnable) {
		if (mAdView != null) {
			mAdView.setEnableClick(isEnable);
		}
		
	}
	
	@Override
	public boolean onKeyEvent(KeyEvent keyEvent) {
		QLogUtil.i(TAG, "onKeyEvent");
		boolean result = false;
		if (mAdView != null) {
			result = mAdView.onKeyEvent(keyEvent);
		} else {
			 QLogUtil.i(TAG, "mAdView is null");
		}
		return result;
	}

}
