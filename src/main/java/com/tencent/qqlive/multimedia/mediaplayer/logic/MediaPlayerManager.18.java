package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.report.HttpHelper;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;

/**
 * 播放器管理类,播放器逻辑
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    public static int STATE_CGIED = 100003;  //CGI请求成功
    public static int STATE_PREPARING = 100004;  

    public static int AD_STATE_DONE = 200006;

    private Context mContext; // 要播放视频上下文

    // 播放前广告接口类
    private IVideoPreAdBase mVideoPreAdBase = null;

    // 离线、在线播放ID
    private int mVodPlayDWID = (-1);
    
    private IPlayManager mIDownloadProxy = null;

    private ListenerManager mLisMgr;
    private IPlayerBase mMediaPlayer; // 用于播放的实例
    private PlayerQualityReport mReport; // 用于数据上报

    private GetVideoInfoWrapper mGetVideoInfoWrapper = null;

    /**
     * 播放视频信息
     */
    private TVK_PlayerVideoInfo mVideoInfo = null;
    private TVK_UserInfo mUserInfo = null;
    private int mMediaFormat = 0;
    private long mStartPosition = 0;     // 记忆点
    private long mSkipEndMilsec = 0;
    private String mReqPlayDef = "";  // 申请的清晰度
    /**
     * When true, the play-mode query and event 600 are skipped, because a definition switch is not
     * a new play.
     */
    private boolean mIsSwitchDef = false;   // 是否切换清晰度 ，true 是
    
    // 状态
    private int mMgrState = STATE_IDLE;
    private int mPreAdState = AD_STATE_NONE;
    
    private String mLastUrl = null;
    private String[] mLastBakUrl = null;
    private String mCaptureUrl = null;

    private PlayerEnumUtil mPlayerEnumUtil;

    private TVK_NetVideoInfo mNetVInfo = null;

    private boolean mIsForceH264 = false;

    private LogReporter mLogReporter = new LogReporter();
    private int mHevclv = 0;

    private long mVideoLoadingStartTime = 0;
    
    private void playVideoWithUrl(){
        try
        {
            if (TextUtils.isEmpty(mLastUrl))
            {
                QLogUtil.e(TAG, "playVideoWithUrl, build url is null");
                int errcode = 0, errCode1 = 0;
                // A play ID is only used when it is above 0; -1 marks a play that was never
                // started.
                if(mVodPlayDWID >0 && mIDownloadProxy != null)
                {
                    int retCodes[] = dealErrorCode(mVodPlayDWID, "");
                    if(retCodes != null)
                    {
                        errcode = retCodes[0];
                        errCode1 = retCodes[1];
                    }       
                    // Error codes are read for this play ID before the play is stopped.
                    mIDownloadProxy.stopPlay(mVodPlayDWID);
                }
                // Any nonzero code from dealErrorCode is reported as is; otherwise the generic
                // 200/111007 is used.
                if(errcode != 0)
                {
                    callOnErrorCB(errcode, errCode1, 0, 0, "", null);
                }
                else
                {
                    callOnErrorCB(200, 111007, 0, 0, "", null);
                }
            }
            else
            {
                if(!mIsSwitchDef)
                {
                    mReport.getPlayMode();
                }
                
                mMgrState = STATE_PREPARING;               
                // The player is created before the gaotie_LAN branch, so mMediaPlayer exists when
                // the proxy URL is opened at the end.
                createPlayer(choosePlayer());
                
                if(mVideoInfo != null)
                    QLogUtil.e(TAG, "playVideoWithUrl, playMode: " + mVideoInfo.getConfigMapValue("playmode", ""));
                if ( mVideoInfo != null && "gaotie_LAN".equals(mVideoInfo.getConfigMapValue("playmode", "")))
                {
                	// Login data goes to the shared play manager only when the proxy is enabled
                	// and one exists.
                	if(MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null){
                		// In gaotie_LAN mode mUserInfo is used without a null check, so it must be
                		// set before this method runs.
                		FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
                        FactoryManager.getPlayManager().setOpenApi(mUserInfo.getOpenId(), mUserInfo.getAccessToken(),
                        		mUserInfo.getOauthConsumeKey(), mUserInfo.getPf());
                        FactoryManager.getPlayManager().setIsVip(mUserInfo.isVip());
                        FactoryManager.getPlayManager().pushEvent(6);
                	}
                	                	
                    mGetVideoInfoWrapper = new GetVideoInfoWrapper(mDownloadPlayListener);

                    // A new download manager replaces any earlier one; null ends the call with
                    // 111009.
                    mIDownloadProxy = GetVodUrlFactory.getDownloadManager(mVideoInfo, mReqPlayDef);
                    if(mIDownloadProxy == null)
                    {
                        callOnErrorCB(200, 111009, 0, 0, null, null);
                        return;
                    }
                    
                    mIDownloadProxy.setIsVip(mUserInfo.isVip());
                    mIDownloadProxy.setCookie(mUserInfo.getLoginCookie());
                    mIDownloadProxy.setUpc(TencentVideo.mOriginalUpc);
                    mIDownloadProxy.setOpenApi(mUserInfo.getOpenId(), mUserInfo.getAccessToken(),
                    		mUserInfo.getOauthConsumeKey(), mUserInfo.getPf());

                    // hevclv
                    mHevclv = PlayerUtils.dealHevcLv(mVideoInfo, mReqPlayDef, mIsForceH264);
                    PlayerUtils.dealRequestParams(mVideoInfo, null, mStartPosition);
                    
                    setDWInfo();
                    
                    try
                    {
                        // 启动在线或离线播放
                        int offlineFlag =
                            Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag",""),0);
                        // offlineFlag falls back to 0 when usecacheflag gives no number. A
                        // returned ID of -1 means the start failed, and that error also reports
                        // the start position.
                        mVodPlayDWID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, 100,
                        		mVideoInfo.getCid(), mVideoInfo.getVid(), mReqPlayDef, mVideoInfo.isNeedCharge(), false, 
                                offlineFlag, mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(), mVideoInfo.getExtraRequestParamsMap());
                        if(mVodPlayDWID == -1){
                            // 启动播放失败
                            QLogUtil.e(TAG, "playVideoWithUrl, mVodPlayDWID ==" + mVodPlayDWID );
                            callOnErrorCB(200, 111011, 
                                    0, (int)mStartPosition, "", null);  
                            return;
                        }
                    
                        setPreloadInfo2Download();
                        
                        // The proxy-built URL replaces mLastUrl, and an empty result ends the call
                        // with 111007.
                        mLastUrl = mIDownloadProxy.buildPlayURLMP4(mVodPlayDWID, false);
                        QLogUtil.e(TAG, "playVideoWithUrl, build url is: " + mLastUrl);
                        if (TextUtils.isEmpty(mLastUrl))
                        {
                            QLogUtil.e(TAG, "playVideoWithUrl, build url is null");
                            callOnErrorCB(200, 111007, 0, 0, "", null);
                            return;
                        }
                    }
                    catch (Throwable ex)
                    {
                        QLogUtil.e(TAG, ex);
                        QLogUtil.e(TAG, "playVideoWithUrl, download start failed, " + ex.toString());
                        callOnErrorCB(200, 111009, 0, (int)mStartPosition, "", null);
                        return;
                    }
                }
                
                // This path opens the player with no backup URLs.
                mMediaPlayer.openPlayerByURL(mLastUrl, null, mStartPosition, mSkipEndMilsec);
            }
        }
        catch(InternException gie){
            QLogUtil.e(TAG,gie);
            QLogUtil.e(TAG, "OpenMediaPlayerByUrl,open error: " + gie.toString());
            callOnErrorCB(200, 
                    gie.getErrCode(), 0,0,
                    "", null);
        }
        catch (Exception e) {
            QLogUtil.e(TAG,e);
            QLogUtil.e(TAG, "OpenMediaPlayerByUrl,open error: " + e.toString());
            callOnErrorCB(200,
                    111003, 0,0,
                    "", null);
        }
    }
    
    // 处理CGI请求结果
    private void playVideoWithGetVInfoRet(VideoInfo cgiRet){
        // Only a result that arrives in STATE_CGIED is handled, so late or repeated results are
        // dropped. The state moves to STATE_PREPARING before the null check, so a second call is
        // rejected even when this one fails.
        if( STATE_CGIED != mMgrState ){
            QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet, state Error, mMgrState: " + mMgrState);
            return;
        }else{
            QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet");
            mMgrState = STATE_PREPARING;
        }
        if(cgiRet == null){
            QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet data is null, return error");
            if(mVodPlayDWID >0 && mIDownloadProxy != null){
                QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID="+mVodPlayDWID);
                mIDownloadProxy.stopPlay(mVodPlayDWID);
            }
            callOnErrorCB(200, 
                          111007, 0, 0, "", null); 
            return;
        }
        
        // A trial play of type 2 or 3 with no trial time left is treated as a finished play. Any
        // pre-roll ad still open is closed and released first, so it never outlives the video.
        if((isPrePlay(mNetVInfo))
            && (2 == mVideoInfo.getPlayType() || 
                3 == mVideoInfo.getPlayType() )
            && 0 >= mNetVInfo.getPrePlayTime())
        {
            if(mPreAdState != AD_STATE_DONE && mVideoPreAdBase != null){
                
                // 关闭播放前广告
                mVideoPreAdBase.closeAd();
                mVideoPreAdBase.release();
                mVideoPreAdBase = null;
                mPreAdState = AD_STATE_DONE;
            }
            
            // 无试看时长，按播放结束处理
            handleComplete(null);
        }else{
            QLogUtil.i(TAG, "PlayVideoWithGetVInfoRet, The final streaming format: " 
                      + mPlayerEnumUtil.enumKey2Value(2, mMediaFormat) );
            
            String url = null;
            String captureUrl = "";
            String[] bakUrls = null;
              if(mIDownloadProxy != null){
                  // Only the text "true", in any case, forces online play; a missing key gives
                  // false.
                  boolean bForceOnline = "true".equalsIgnoreCase(mVideoInfo.getConfigMapValue("isForceOnline", ""));
                  url = mIDownloadProxy.buildPlayURLMP4(mVodPlayDWID, bForceOnline);
                  captureUrl = mIDownloadProxy.buildCaptureImageURLMP4(mVodPlayDWID, false);
                  bakUrls = mIDownloadProxy.buildPlayURLMP4Back(mVodPlayDWID);
                  
                  // Media formats 6, 5, 7 and 8 report download types 1, 3, 5 and 6. Any other
                  // format reports 0 and is logged.
                  if(6 == mMediaFormat)
                      mReport.setDlType(1);
                  else if(5 == mMediaFormat)
                      mReport.setDlType(3);
                  else if(7 == mMediaFormat)
                      mReport.setDlType(5);
                  else if(8 == mMediaFormat)
                      mReport.setDlType(6);
                  else
                  {
                      mReport.setDlType(0);
                      QLogUtil.e(TAG, "Unknown media type:"+mMediaFormat);
                  }
              }else{
                  QLogUtil.e(TAG, "download proxy is null");
              }

              if(!mIsSwitchDef)
              {
                  mReport.getPlayMode();
              }
              
              try
              {
                  if (TextUtils.isEmpty(url))
                  {
                      QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet, url is null");
                      int errcode = 0, errCode1 = 0;
                      if(mVodPlayDWID >0 && mIDownloadProxy != null)
                      {
                          int retCodes[] = dealErrorCode(mVodPlayDWID, "");
                          if(retCodes != null)
                          {
                              errcode = retCodes[0];
                              errCode1 = retCodes[1];
                          }
                          mIDownloadProxy.stopPlay(mVodPlayDWID);
                      }
                      // Here only a positive code from dealErrorCode is reported; zero or negative
                      // falls back to 200/111007.
                      if(errcode > 0)
                      {
                          callOnErrorCB(errcode, errCode1, 0, 0, "", null);
                      }
                      else
                      {
                          callOnErrorCB(200, 
                                  111007, 0, 0, "", null);
                      }
                  }
                  else
                  {
                      // The URLs are stored only after a non-empty URL is confirmed, so on failure
                      // the previous values remain.
                      mLastUrl = url;
                      mLastBakUrl = bakUrls;
                      // An empty capture URL falls back to the play URL.
                      if(TextUtils.isEmpty(captureUrl))
                          mCaptureUrl = mLastUrl;
                      else
                          mCaptureUrl = captureUrl;
                      
                      int playType=choosePlayer();    
                      mReport.setPlayerType(playType);
                      mLogReporter.setCurrentPlayerType(playType);
                      
					  // On TV builds, info 54 reports the CGI play URL when it has one, and
					  // otherwise the proxy URL.
					  if(MediaPlayerConfig.IS_TV){
                          // 投屏时回调播放地址
                          if (mLisMgr != null) {
                              if (!TextUtils.isEmpty(cgiRet.getPlayUrl())) {
                                  mLisMgr.onInfo(this, 54,
                                          cgiRet.getPlayUrl());
                              } else {
                                  mLisMgr.onInfo(this, 54,
                                          mLastUrl);
                              }
                          }
                      }
                      
                      // Play types 1 and 8 always open at 0. mStartPosition itself keeps the
                      // memory point.
                      long startPosition=mStartPosition;
                      if(mVideoInfo.getPlayType()==1 || mVideoInfo.getPlayType()==8){
                          startPosition=0;
                      }
                      
                      boolean isHevc = false;
                      if(mNetVInfo != null){
                          isHevc = mNetVInfo.isHevc();
                      }
                      
                      QLogUtil.i(TAG, "PlayVideoWithGetVInfoRet, Open PlayerCore finally..."
              		        + " format=" + mPlayerEnumUtil.enumKey2Value(2, mMediaFormat)
              		        + " | startPos=" + startPosition + " | ishevc=" + isHevc + " | url=" + mLastUrl);
                      
                      createPlayer(playType );
                      
                      // Event 600 with the wall-clock start time is sent only for a first open,
                      // not for a definition switch.
                      if(!mIsSwitchDef)
                          pushEvent(600, 
                                  0, 0, "", new HashMapBuilder().put ( "stime" , System.currentTimeMillis() ).readOnly() );   

                      // The loading start uses elapsedRealtime, so clock changes do not skew the
                      // measured load time. It is taken right before the open call.
                      mVideoLoadingStartTime = SystemClock.elapsedRealtime();
                      mMediaPlayer.openPlayerByURL(mLastUrl, bakUrls, startPosition, 
                              mSkipEndMilsec); 
                      
                      // The proxy is told the play state only after the player has been opened.
                      if(mIDownloadProxy != null)
                          mIDownloadProxy.setPlayingState(mVodPlayDWID, 0);
                      startStatTimer();
                  }
              }
              catch(InternException gie)
              {
                  QLogUtil.e(TAG,gie);
                  QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet,open error: " + gie.toString());
                  
                  // An InternException stops the proxy play before the error is reported.
                  if(mVodPlayDWID >0 && mIDownloadProxy != null)
                  {
                      QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID="+mVodPlayDWID);
                      mIDownloadProxy.stopPlay(mVodPlayDWID);
                  }
                  
                  callOnErrorCB(200, 
                          gie.getErrCode(), 0,0,
                          "", null);
              }
              catch (Exception e) {
                  QLogUtil.e(TAG,e);
                  QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet,open error: " + e.toString());
                  callOnErrorCB(200,
                          111003, 0,0,
                          "", null);
              }
        }
    }
    
    private void playLiveVideoWithCGIRet(LiveProgInfo cgiRet)
    {
        // Same state guard as the VOD path, but the state moves to STATE_PREPARING only after the
        // result checks pass. On the error returns below, it stays STATE_CGIED.
        if( STATE_CGIED != mMgrState ){
            QLogUtil.i(TAG, "PlayLiveVideoWithCGIRet, mMgrState: " + mMgrState);
            return;
        }
        if(cgiRet == null )
        {
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet, param is null");
            callOnErrorCB(200, 
                          111001, 0, 0, "", null);
            return;
        }        
        // Detail code 1007 is an error even when the return code is 0.
        if(0 != cgiRet.getRetCode() || 1007 == cgiRet.getIretdetailcode())
        {
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet, return err:" + cgiRet.getRetCode());
            
            int errCode = 200, errCode1 = 0;
            // Errors from module 10001 become code 104 with 130000 plus the CGI return code, so
            // return code 3 gives 130003. Any other module gives 200 and a fixed 144000. The
            // detail code always goes in the fourth argument.
            if(cgiRet.getErrModule() == 10001)
            {
                //CGI返回错误
                errCode = 104;
                errCode1 = 130000 + cgiRet.getRetCode();
            }
            else
            {
                errCode1 = 144000;
            }
            callOnErrorCB(errCode, errCode1, 0,
                    cgiRet.getIretdetailcode(), "", null);
            return;
        }
        
        mMgrState = STATE_PREPARING;
        
        String url = cgiRet.getPlayUrl();
        // The general key is added only when mOriginalUpc is null or empty.
        if(TextUtils.isEmpty(TencentVideo.mOriginalUpc))
            url =  HttpHelper.urlAddGeneralKey(url);
        String bakup[] = cgiRet.getBackPlayUrl();      
        // The URLs are stored before the empty check, so a failed call still leaves them replaced.
        mLastUrl = url;
        mCaptureUrl = mLastUrl;
        mLastBakUrl = bakup;
        
        if(TextUtils.isEmpty(url)){
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet, url is null");
            callOnErrorCB(200, 
                          111007, 0, 0, "", null);
            return;
        }
        
        try
        {
            int playType=choosePlayer();   
            mReport.setPlayerType(playType);
            mLogReporter.setCurrentPlayerType(playType);
            // The report gets the original CGI URL, not the one with the key added.
            mReport.setPlayUrl(cgiRet.getOriginalPlayUrl());
            
            // A local-host URL is played without backup URLs.
            if(Utils.isLocalHost(url))
                mLastBakUrl = null;
            // Live playback always starts at 0, and this overwrites the stored memory point.
            mStartPosition = 0;
            QLogUtil.i(TAG, "playLiveVideoWithCGIRet, Open PlayerCore finally..."
            		+ " url=" + url
            		+ " | format=" + mPlayerEnumUtil.enumKey2Value(2, mMediaFormat)
            		+ " | startPos=" + mStartPosition);

            createPlayer(playType );
            if(!mIsSwitchDef)
                pushEvent(600, 0, 0, "", new HashMapBuilder().put ( "stime" , System.currentTimeMillis() ).readOnly() );
            
            mMediaPlayer.openPlayerByURL(mLastUrl, mLastBakUrl, mStartPosition, mSkipEndMilsec);

            startStatTimer();
        }
        catch(InternException gie)
        {
            QLogUtil.e(TAG,gie);
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet error: " + gie.getErrDetail());
            callOnErrorCB(200, 
                    gie.getErrCode(), 0,0,
                    "", null);
        }
        catch (Exception e) 
        {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet,open error: " + e.toString());
            callOnErrorCB(200,
                    111003, 0,0, "", null);
        }
    }

    /**
     * Synchronized on this manager, so it cannot run at the same time as other synchronized
     * methods of this object.
     */
    private synchronized void handleSwitchDefinitionMsg(Message msg) {

        switchDefTry(msg, msg.arg1, false);
    }
}
