package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.api.TVK_IVisionWidget;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 主控功能类
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
	
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
   
    public static int STATE_IDLE = 100001;       //初始并复位状态
    
    public static int AD_STATE_NONE = 200001;    //该广告不存在或参数设置无需播放广告状态
    public static int AD_STATE_CGIING = 200002;     //cgi请求中
    public static int AD_STATE_PLAYING = 200005; //广告播放中
    public static int AD_STATE_DONE = 200006;    //广告播放结束

    //消息
	private EventHandler mWorkThreadHandler;

    // <editor-fold defaultstate="collapsed" desc="context">
    private Context mContext;
    private IPlayerBase mMediaPlayer;
    private ListenerManager mLisMgr;
    private PluginManager mPluginManager;
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="AD player">
    private IIvbAdBase mIvbAdBase;
    private IVideoPreAdBase mVideoPreAdBase;
    private IVideoMidAdBase mMidAdBase;
    private ISuperIvbAdBase mSuperIvbAdBase;
    private IVideoPostrollAdBase mPostrollAdBase;
    private IVideoPauseAdBase mPauseAdBase;
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="play stat">
    private PlayerQualityReport mReport;
    private VideoInfo mVodGetVInfoRet;
    private OnVideoOutputFrameListener mOnVideoOutputFrameListener;
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="input params">
    private TVK_PlayerVideoInfo mVideoInfo = null;       //主流程视频信息
    private TVK_PlayerVideoInfo mNextLoopVideoInfo = null; // 待续播的视频信息，让openMediaPlayer以外的接口来续播下时，暂时存储它，给续播广告配套使用
    private TVK_UserInfo mUserInfo = null;               //登陆用户信息
    private long mStartPosition = 0;                     //用户设置的起播位置
    private float mSpeedRatio = -1;
    private IPlayManager mIDownloadProxy = null;
    private String mReqPlayDef = "";
    private int  mVodPlayDWID    = -1;
    private GetVideoInfoWrapper mGetVideoInfoWrapper = null;
    
    private int mMgrState = STATE_IDLE;
    private int mPreAdState = AD_STATE_NONE;
    private int mPostrollAdState = AD_STATE_NONE;
    private int mMidAdState = AD_STATE_NONE;
    private int mIvbAdState = AD_STATE_NONE;
    private int mLoopAdState = AD_STATE_NONE;
    private int mPauseAdState = AD_STATE_NONE;
    private int mPlayerDescID = 1;
    private String mStreamDumpInfo = "";
    private boolean  mIsForceH264 = false;
    private SparseArray<Object> mRealTimeInfoMap =  null;
    private String mCurAudioTrack = null;
    private int  mVodSwitchAudioTrackDwID    = -1;
    private long mAudioTrackPreviewStartPos = 0;
    private int mHevclv =0;
    // </editor-fold>
	
	@Override
    public void switchAudioTrack(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {
	    
        if (mMgrState == STATE_IDLE)
        {
            throw new IllegalStateException("state error, player not running");
        }
        
        if (videoInfo == null)
        {
            throw new IllegalArgumentException("argument error, videoInfo is null");
        }
        
         //点播dolby流播放时，不支持切换音轨操作
         if((null == mVodGetVInfoRet) && (2 == videoInfo.getPlayType()
                 || 3 == videoInfo.getPlayType()))
         {
             throw new IllegalStateException("state error, can not choose dolby audio");         
         }
        
         //当前播放器不支持切换音轨操作
         if (!MediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()) {
             throw new IllegalStateException("state error, not support mutliaudiotrack");             
         } 
         
         // On TV, a track switch is done as a definition switch at the current requested
         // definition.
         if (MediaPlayerConfig.IS_TV) {
             switchDefinition(userInfo, videoInfo, mReqPlayDef, true);
             return;
         }
         
         // The target track comes from the held mVideoInfo's "track" config value, not from the
         // videoInfo argument; an empty value means going back to the default track.
         String inputTrack = mVideoInfo.getConfigMapValue("track", "");
         // Nothing to do when both tracks are empty, or when the requested one is non-empty and
         // equals the current one.
         if ((TextUtils.isEmpty(mCurAudioTrack)&&TextUtils.isEmpty(inputTrack))||
                 (!TextUtils.isEmpty(inputTrack)&&inputTrack.equals(mCurAudioTrack))) {
             QLogUtil.i(TAG, "switchAudioTrack, current AudioTrack is same : " + inputTrack);
             return;
         }
         QLogUtil.i(TAG, "switchAudioTrack, switch to " + inputTrack);

         mCurAudioTrack = inputTrack;
         
         //上报
         if (1 != videoInfo.getPlayType()) {
             HashMapBuilder<String, Object> map = new HashMapBuilder<String, Object>();
             map.put("pstime",getCurrentPostion()/1000L);
             map.put("atrack",inputTrack );
             pushEvent(5800, 0, 0, "", map);
         }
         
         if (TextUtils.isEmpty(inputTrack)) {
             
             try {
                 if (mMediaPlayer != null) {
                     mMediaPlayer.switchAudioTrackForURL(null, null, null);
                     if (mVodGetVInfoRet != null) {
                         mVodGetVInfoRet.setCurAudioTrack(null);    
                     }
                 }
             } catch (Exception e) {
                 QLogUtil.e(TAG, e);
                 QLogUtil.e(TAG, "switchAudioTrack, has exception: " + e.toString());
             }  
         }else {
             TVK_NetVideoInfo.AudioTrackInfo info = mVodGetVInfoRet.getAudioTrackByTrackName(inputTrack);
             if (info != null) {
                 // With a direct URL the player switches in place; without one a new proxy
                 // download carries the track.
                 if (!TextUtils.isEmpty(info.getAudioPlayUrl())) {
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.switchAudioTrackForURL(inputTrack,info.getAudioPlayUrl(),info.getAudioBakUrlList());
                        }
                        mVodGetVInfoRet.setCurAudioTrack(info);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                        QLogUtil.e(TAG, "switchAudioTrack, has exception: " + e.toString());
                    }  
                 }else {
                     // No play URL and a preview time of 0 means the track cannot be played
                     // without paying, so no download is started.
                     if (info.getAudioPrePlayTime()==0) {
                         QLogUtil.e(TAG,"switchAudioTrack, the audio need pay, please login and switch it again! ");
                         return;
                     }
                     int playFormat = PlayerStrategy.getFirstTryFormatForVOD(mContext, mVideoInfo, mReqPlayDef);
                     int useCacheFlag =  Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
                     // Stop the earlier track-switch download only when it has a real ID (-1 means
                     // none) and is not the main playback download, so the main stream is never
                     // stopped here.
                     if (mVodSwitchAudioTrackDwID != mVodPlayDWID &&  mVodSwitchAudioTrackDwID != -1) {
                         QLogUtil.i(TAG, "switchAudioTrack, stop old proxy, vodPlayerID: " + mVodSwitchAudioTrackDwID);
                         mIDownloadProxy.stopPlay(mVodSwitchAudioTrackDwID);
                     }
                     mVideoInfo.addProxyExtraMap("play_start_time", String.valueOf(getCurrentPostion()/1000));
                     // The preview start is refreshed only when the preview time is not -1;
                     // otherwise the last value (initially 0) is sent as atime.
                     if (info.getAudioPrePlayTime()!=-1) {
                         mAudioTrackPreviewStartPos = getCurrentPostion();
                     }
                     // atime is in whole seconds, e.g. position 95500 ms gives "95".
                     mVideoInfo.addExtraRequestParamsMap("atime", String.valueOf(mAudioTrackPreviewStartPos/1000));
                     mVideoInfo.addExtraRequestParamsMap("track", mCurAudioTrack);
                     mHevclv = PlayerUtils.dealHevcLv(mVideoInfo, mReqPlayDef, mIsForceH264); 
                     // Forcing H.264 applies to one request only and is cleared after use.
                     mIsForceH264 = false;
                     try {
                         // The new download ID goes into mVodSwitchAudioTrackDwID and mVodPlayDWID
                         // stays unchanged; a failure here is only logged, and mCurAudioTrack
                         // keeps the new track.
                         mVodSwitchAudioTrackDwID =  mIDownloadProxy.startOnlineOrOfflinePlay(mContext, playFormat, mVideoInfo.getCid(), mVideoInfo.getVid(), 
                                 mReqPlayDef, mVideoInfo.isNeedCharge(), false, useCacheFlag, mGetVideoInfoWrapper,mVideoInfo.getProxyExtraMap(),mVideoInfo.getExtraRequestParamsMap());
                         QLogUtil.i(TAG, "switchAudioTrack seamless, new vodPlayerID: " + mVodSwitchAudioTrackDwID);
                     } catch (Throwable e) {
                         QLogUtil.e(TAG, e);
                     }
                 }
             }else {
                 QLogUtil.e(TAG,"switchAudioTrack, track list is not include track ");
             }

         }
         
                  
    }
    
    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        
        boolean ret = false;
        // Priority order: interactive ad (only while active, not NONE or DONE), then super
        // interactive ad, then pause ad; an unhandled touch is forwarded as event 5100 and false
        // is returned.
        if (((mIvbAdState != AD_STATE_NONE) && (mIvbAdState != AD_STATE_DONE)) && mIvbAdBase != null
                && mIvbAdBase.onTouchEvent( view, event)) {
            ret = true;  //mpp暂定方案，先给广告层处理，不支持时，提供给用户
        } else if (mSuperIvbAdBase != null && mSuperIvbAdBase.onTouchEvent(view, event)) {
            ret = true; 
        } else if (mPauseAdBase != null && mPauseAdBase.onTouchEvent(view, event)) {
            ret = true; 
        } else {
            //当用户都不处理时，返回false，告诉上层，如果需要返回，则由上层在处理
            pushEvent(5100, 0, 0, "", event);
        }
        
        return ret;
    }
    
    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
    	QLogUtil.i(TAG, "onKeyEvent");
    	boolean isKeyHandleDone = false;
        
        //pre广告存在，且在播放中
        if (mVideoPreAdBase != null && (AD_STATE_NONE != mPreAdState ) && (AD_STATE_DONE != mPreAdState)) {
            isKeyHandleDone = mVideoPreAdBase.onKeyEvent(keyEvent);
        }else if (MediaPlayerConfig.IS_TV) {
            
            // The pause ad receives keys only while its state is NONE, unlike the others, which
            // need PLAYING.
            if ((mPauseAdBase != null) && (AD_STATE_NONE == mPauseAdState)) {
                isKeyHandleDone = mPauseAdBase.onKeyEvent(keyEvent);
            }else if ((mMidAdBase != null) && (AD_STATE_PLAYING == mMidAdState)) {
                isKeyHandleDone = mMidAdBase.onKeyEvent(keyEvent);
            } else if ((mPostrollAdBase != null) && (AD_STATE_PLAYING == mPostrollAdState)) {
                isKeyHandleDone = mPostrollAdBase.onKeyEvent(keyEvent);
            }
            else if ((mIvbAdBase != null) && (AD_STATE_PLAYING == mIvbAdState)) {
                isKeyHandleDone = mIvbAdBase.onKeyEvent(keyEvent);
            }
        }
        
        return isKeyHandleDone;
    }


	@Override
	public void updateUserInfo(TVK_UserInfo userInfo) {
		mUserInfo = userInfo;
		
	}

	@Override
	public String getStreamDumpInfo() {
		String streamDumpInfo = null;
		if (null != mMediaPlayer) {
			streamDumpInfo = mMediaPlayer.getStreamDumpInfo();
		}
		// Falls back to the cached dump when there is no player or it returns an empty string.
		if (TextUtils.isEmpty(streamDumpInfo)) {
			streamDumpInfo = mStreamDumpInfo;
		}
		return streamDumpInfo;
	}

	//用于自行对接续播
	@Override
	public void setNextLoopVideoInfo(final TVK_PlayerVideoInfo videoInfo, String definition) {
		QLogUtil.i(TAG, "setNextLoopVideoInfo()");
		
		//判断入参有效性
		if (!PlayerUtils.isValidForInParam(mContext, videoInfo, definition,0) 
				|| (mWorkThreadHandler == null) 
				|| (mLisMgr == null) 
				|| (!mLisMgr.isHaveOnVideoPreparedListener())) 
        {
			QLogUtil.e(TAG, "OpenMediaPlayer fail, because param is invalid!");
			// On invalid input the next video is not stored and no download is scheduled.
			callOnErrorCB(200, 111002, 0, 0, "", null);
        } 
		else {
			mNextLoopVideoInfo = videoInfo;
			// For play type 8, the next video is tagged as task type 1 and starts from the
			// beginning rather than the previous start position.
			if (8 == mNextLoopVideoInfo.getPlayType()) {
				mNextLoopVideoInfo.addProxyExtraMap("tv_task_type", String.valueOf(1));
				//续播时去除起播位置
				mNextLoopVideoInfo.removeProxyExtraMap("play_start_time");
			}
			//处理续播广告
			dealLoopAd();
			
			//延迟启动续播视频的下载
			mWorkThreadHandler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The download starts only if the loop ad is still requesting or absent; while
					// it plays or once it is done, the delayed start is skipped.
					if (AD_STATE_CGIING == mLoopAdState || AD_STATE_NONE == mLoopAdState) {
						try {
							mLoopAdState = AD_STATE_NONE;
							// Proxy extras are read from the current mVideoInfo, while request
							// params come from the next video.
							mVodPlayDWID =  mIDownloadProxy.startOnlineOrOfflinePlay(mContext, 3, mNextLoopVideoInfo.getCid(), mNextLoopVideoInfo.getVid(), 
									mReqPlayDef, mNextLoopVideoInfo.isNeedCharge(), false, 0,mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(),mNextLoopVideoInfo.getExtraRequestParamsMap());
							// Replays the last stored preload state onto the new download ID,
							// since mVodPlayDWID was just replaced.
							setPreloadInfo2Download();
						} catch (Throwable e) {
							QLogUtil.e(TAG, "dealVideoRequest, download start failed, " + e.toString());
		                    callOnErrorCB(200, 111001, 0, (int) mStartPosition, "", null);
						}
					}
				}
			}, MediaPlayerConfig.PlayerConfig.fetch_loop_vinfo_delay_time.getValue());
		}
	}

	@Override
	public void saveReport() {
		QLogUtil.i(TAG, "saveReport");
		
		HashMapBuilder<String, Object> extra = new HashMapBuilder<String, Object>();
		long playDuration = getAdCurrentPosition();
		// playduration is sent in seconds as a float, e.g. 12500 ms gives 12.5; negative positions
		// are left out.
		if(playDuration >= 0){
			extra.put("playduration", playDuration / 1000.0f);
		}
		//需要补报一次eventid=16的上报
		realtimeReport(mIDownloadProxy, mVodPlayDWID, 16, extra.put("reason", 2)
				.put("currentposition", getCurrentPostion()).build());
		
		// Failures while saving the report are swallowed so saving never throws.
		try {
			if (mReport != null) {
				mReport.saveReport();
			}            	
		} catch (Throwable e) {
		}      
	}


	@Override
	public String getHlsTagInfo(String hlsTagname) {
		return mMediaPlayer!=null?mMediaPlayer.getHlsTagInfo(hlsTagname):"";
	}
	
	@Override
	public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener l) {
		mOnVideoOutputFrameListener = l;
	}

	@Override
	public void setPlaySpeedRatio(float ratio) {
		
		// The ratio is kept even when no player exists yet.
		mSpeedRatio=ratio;
		if (mMediaPlayer != null) {
			mMediaPlayer.setPlaySpeedRatio(ratio);
		}
		
        HashMapBuilder<String, Object> extList = new HashMapBuilder<String, Object>();
		extList.put("scene_type", 2);
		extList.put("speed_ratio", String.valueOf(ratio));
		// The ratio is sent as a string under scene type 2.
		pushEvent(4000, 0, 0, "",extList.readOnly());
		
		 if (FactoryManager.getPlayManager() != null) {        
			 FactoryManager.getPlayManager().setPlayInfo(mPlayerDescID, // ID
	                 "play_speed",
	                 String.valueOf(ratio));
	     }
		
	}
	
	/**
	 * ext must be mutable, because p2p info is added before it is wrapped read-only.
	 */
	private void realtimeReport(IPlayManager playManager, int videoPlayerID, int evtID, Map<String, Object> ext) {
		//获取准实时p2p信息
		PlayerUtils.getP2pInfo(playManager, videoPlayerID, ext);
		pushEvent(evtID, 0, 0, "", Collections.unmodifiableMap(ext));
	}
	
	/**
	 * Plugin exceptions are logged and never reach the caller; does nothing without a plugin
	 * manager.
	 */
	private void pushEvent(int eventId, int param1, int param2, String info, Object extra) {
		
		try {
			if(null != mPluginManager){
				mPluginManager.onEvent(eventId, param1, param2, info, extra);
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}
	
	private void pushEvent(int eventId, int param1, int param2, String info, Object extra, boolean flag, List<PluginBase> plugins) {
		
		try {
			if(null != mPluginManager){
				mPluginManager.onEvent(eventId, param1, param2, info, extra, flag, plugins);
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * 用户产生播放相关事件时调用
	 * sceneType 事件类型，1：起播（包括正常播放，断点播放，设置起播位置）; 2：拖动播放进度成功; 3：带宽切换成功
	 * dragTime  拖拽时间
	 * */
	@Override
	public void userPlayScene(int sceneType, int dragTime) {
		HashMapBuilder<String, Object> extList = new HashMapBuilder<String, Object>();
		int notifyEventId;
		switch (sceneType) {
			case 1:
				notifyEventId = 4000;
				extList.put("scene_type", 1);
				break;
			// Scenes 2 and 3 both send event 4001 with action type 3.
			case 2:
				notifyEventId = 4001;
				extList.put("action_type", 3);
				break;
			case 3:
				notifyEventId = 4001;
				extList.put("action_type", 3);
				break;
			default:
				// Unknown scenes send no event.
				QLogUtil.w(TAG, "### unknown scene.");
				return;
		}
		pushEvent(notifyEventId, 0, 0, "", extList.readOnly());
	}

	@Override
	public void setEnableClick(boolean enabled) {
		// Only pre-roll, mid-roll and post-roll ads are affected.
		if(null != mVideoPreAdBase){
			mVideoPreAdBase.setEnableClick(enabled);
		}
		if(null != mMidAdBase){
			mMidAdBase.setEnableClick(enabled);
		}
		if(null != mPostrollAdBase){
			mPostrollAdBase.setEnableClick(enabled);
		}
		
	}

	@Override
	public void updateVideoParams(int type, Map<String, String> ext) {
		
		
		// Only type 1 with a non-empty map is applied, and only once video info exists.
		if (ext != null && ext.size() > 0 ){
			
			if (null != mVideoInfo) {
				if(type == 1){
					mVideoInfo.addAdRequestParamMap(ext);
				}
			}
		}
	}

	@Override
	public TVK_IVisionWidget getVisionWidget() {
		return null;
	}

	@Override
	public void onRealTimeInfoChange(int key, Object value) {
		if (null ==  mRealTimeInfoMap) {
			mRealTimeInfoMap = new SparseArray<Object>();
		}
		// Every key is stored so it can be replayed later onto a new download.
		mRealTimeInfoMap.put(key, value); 
		switch (key) {
		// 1: 预加载状态
		case 1:
			QLogUtil.i(TAG, "onRealTimeInfoChange, PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD, mIDownloadProxy is null: " + (mIDownloadProxy == null)
					+ ", value is : " + (value == null));
			if (mIDownloadProxy != null && value != null && value instanceof Integer) {
				QLogUtil.i(TAG, "onRealTimeInfoChange, PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD, value is: " + (Integer) value + ", dwID: " + mVodPlayDWID);
				
				// Preload value 0 maps to download state 101 and 1 to 100; other values are
				// ignored.
				if ((Integer) value == 0) {
					mIDownloadProxy.setPlayingState(mVodPlayDWID, 101);
			    } else if ((Integer) value == 1) {
                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 100);
			    }
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Applies the stored key-1 preload state to the current mVodPlayDWID; does nothing without a
	 * proxy or stored info.
	 */
	private void setPreloadInfo2Download() {
		if (mIDownloadProxy != null && mRealTimeInfoMap != null) {
			
			if ((null != mRealTimeInfoMap.get(1, null))
					&& (mRealTimeInfoMap.get(1) instanceof Integer)) {
				int value = (Integer) mRealTimeInfoMap.get(1);
				QLogUtil.i(TAG, "setPreloadInfo2Download, value is: " + value + ", dwID: " + mVodPlayDWID);
				
				if (value == 0) {
					mIDownloadProxy.setPlayingState(mVodPlayDWID, 101);
			    } else if ( value == 1) {
                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 100);
			    }
				
			} else {
				QLogUtil.e(TAG, "setPreloadInfo2Download, value is null or not integer: ");
			}
		}
	}


}
