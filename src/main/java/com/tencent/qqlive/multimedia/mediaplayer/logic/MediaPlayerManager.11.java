package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.IGetLiveInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
    /**
     * Content states use the 1000xx range and ad states the 2000xx range. They are kept in
     * separate fields and never compared with each other.
     */
    public static int STATE_CGIING = 100002;
    public static int STATE_CGIED = 100003;
    public static int STATE_PREPARING  = 100004;
    public static int STATE_PREPARED = 100005;
    public static int STATE_RUNNING = 100006;
    public static int STATE_STOPPED_CAN_CONTINUE  = 100012;
    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_DONE = 200006;

    private Context mContext ;
    private IPlayerBase mMediaPlayer;
    private TVK_UserInfo mUserInfo = null;
    private long mLastPlayingPosition = 0L;
    private ListenerManager mLisMgr ;
    private String mLastUrl = null;
    private String mReqPlayDef = "";
    private String mCaptureUrl = null;
    private String[] mLastBakUrl = null;
    private IPlayManager mIDownloadProxy = null;
    private int mVodPlayDWID = -1;
    private int mLivePlayID = -1;
    private int mMgrState = STATE_IDLE;
    private int mPreAdState = AD_STATE_NONE;
    private boolean mIsContinuePlay = false;
    private long mStartPosition = 0L;
    private long mSkipEndMilsec = 0L;
    private long mStartTimeStmp;
    private IVideoPreAdBase mVideoPreAdBase;
    private boolean mIsInterruptBackState = false;
    private TVK_PlayerVideoInfo mVideoInfo = null;
    private GetVideoInfoWrapper mGetVideoInfoWrapper = null;
    private PlayerEnumUtil mPlayerEnumUtil ;
    private boolean mIsSwitchPlayer = false;
    private boolean mIsInnerSwitchDef = false;
    private int mPostrollAdState = AD_STATE_NONE;
    private IVideoPostrollAdBase mPostrollAdBase ;
    private ArrayList<Integer> mPlayerTryList ;
    private int mPlayerDescID = 1;  // 当前Player Type
    private EventHandler mWorkThreadHandler ;
    private long mUserStartTime = 0L;
    private TVK_NetVideoInfo mNetVInfo = null;

    private volatile int mMgrStateBeforeSwitchPlayer = STATE_IDLE;
    private IPlayerBase.PlayerState mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;

    /*****************广告开始******************/
    public static int AD_STATE_CGIING = 200002;
    public static int AD_STATE_PREPARING = 200003;
    public static int AD_STATE_PREPARED = 200004;
    public static int AD_STATE_PLAYING = 200005;
    /*****************中插广告*****************/
    private IVideoMidAdBase mMidAdBase;
    private int mMidAdState = AD_STATE_NONE;
    private int mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
    private boolean mIsNeedNotifyUISkipAdForVIP = false;

    private boolean mIsDolby2Aac = false;
    private IGetLiveInfo mGetLiveInfo = null;
    private int mMgrStateBeforeInterrupt ;

    /**
     * Runs when the surface is lost. It saves the content and mid-ad states for start(), then
     * stops whichever of pre-ad, mid-ad, postroll or content owns the screen, checked in that
     * order. It is synchronized so the state fields change together.
     */
    private synchronized void handleSurfaceDestory() {
        mMgrStateBeforeInterrupt = mMgrState;
        mMidAdLastStateBeforeInterrunpt = mMidAdState;

        // 广告--p
        if((mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_CGIING || mPreAdState == AD_STATE_PREPARING || mPreAdState == AD_STATE_PREPARED) && mVideoPreAdBase != null) {
            if(mVideoPreAdBase == null) {
                QLogUtil.e(TAG, "OnSurfaceDestory, pointer is null");
            } else {
                try {
                    QLogUtil.i(TAG, "mPreAdState:" + mPreAdState + ", PreAd.getAdCurrentPosition():" + mVideoPreAdBase.getAdCurrentPosition());
                    mVideoPreAdBase.closeAdVideoBySurfaceDestroy();
                } catch(Exception e){
                    QLogUtil.e(TAG, e);
                }
            }
            try {
                // The content has not played yet behind the pre-ad, so the resume point is the
                // requested start position.
                mLastPlayingPosition = mStartPosition;

                if((mMgrState == STATE_PREPARED || mMgrState == STATE_PREPARING )&& mMediaPlayer != null) {
                    stopStatTimer();
                    // continueLastPlay() returns early unless the state is
                    // STATE_STOPPED_CAN_CONTINUE, so this pre-ad path leaves the content in
                    // STATE_CGIED instead.
                    mMgrState = STATE_CGIED;
                    // stop mediaplayer, save background state
                    QLogUtil.i(TAG, "OnSurfaceDestory, pread, stop player, lastPosition: "+mLastPlayingPosition+" isPaused: "+mMediaPlayer.isPauseing());
                    if (mPlayerTryList != null) {
                        mPlayerTryList.add(0, mPlayerDescID);   // 当前 player type 加到列表开始位置
                    }
                    try {
                        // A failing pause is ignored so that stopAsync still runs and the player
                        // reference is still dropped.
                        mMediaPlayer.pause();
                    } catch (Exception e) {
                    }
                    mMediaPlayer.stopAsync();
                    // Dropping the reference makes pause() and the null checks below treat the
                    // player as gone until continueLastPlay() creates a new one.
                    mMediaPlayer = null;
                } else { QLogUtil.i(TAG, "OnSurfaceDestory, pread, stop player, mgrState: "+mMgrState); }
            } catch(Exception e){
                QLogUtil.w(TAG, "OnSurfaceDestory,stop mediaplayer, Exception happened: "+e.toString());
            }
        }
        // 广告--中间
        else if((mMidAdState == AD_STATE_PLAYING || mMidAdState == AD_STATE_CGIING || mMidAdState == AD_STATE_PREPARING || mMidAdState == AD_STATE_PREPARED) && mMidAdBase != null) {
            if(mMidAdBase == null) {
                QLogUtil.e(TAG, "OnSurfaceDestory, midAdBase pointer is null");
            } else {
                try {
                    mMidAdBase.closeAdVideoBySurfaceDestroy();
                } catch(Exception e){
                    QLogUtil.e(TAG, e);
                }
            }
            // stop mediaplayer, save background state
            try {
                // A prepared player has not started, so its current position is not used.
                if(mMgrState == STATE_PREPARED) {
                    mLastPlayingPosition = mStartPosition;
                } else {
                    mLastPlayingPosition = (int) mMediaPlayer.getCurrentPostion();
                }
                stopStatTimer();
                mMgrState = STATE_STOPPED_CAN_CONTINUE;
                QLogUtil.i(TAG, "OnSurfaceDestory, midad, stop player, lastPosition: "+mLastPlayingPosition+" isPaused: "+mMediaPlayer.isPauseing());
                try {
                    mMediaPlayer.pause();
                } catch (Exception e) {
                }
                mMediaPlayer.stopAsync();
                mMediaPlayer = null;
            } catch(Exception e){
                QLogUtil.w(TAG, "OnSurfaceDestory,stop mediaplayer, Exception happened: "+e.toString());
            }
        }
        // 广告--b
        else if( mPostrollAdState == AD_STATE_PLAYING && mPostrollAdBase != null) {
            if(mPostrollAdBase == null) {
                QLogUtil.e(TAG, "OnSurfaceDestory, pointer is null");
            } else {
                try {
                    mPostrollAdBase.closeAdVideoBySurfaceDestroy();
                } catch(Exception e){
                    QLogUtil.e(TAG, e);
                }
            }
        }
        //内容---正常播控
        else {
            // step1 : stop mediaplayer, save background state
            try {
                // No player exists yet while the video info request is running. Clearing the URLs
                // makes continueLastPlay() send the request again instead of opening a stale URL.
                if(mMgrState == STATE_CGIING || mMgrState == STATE_CGIED) {
                    mLastUrl = "";
                    mLastBakUrl = null;
                    mCaptureUrl = "";
                    mMgrState = STATE_STOPPED_CAN_CONTINUE;
                } else if(mMediaPlayer == null) {
                    QLogUtil.w(TAG, "OnSurfaceDestory,Pointer 'mMediaPlayer' is NullPointer!!");
                } else {
                    // A preparing or prepared player has not begun playback, so it resumes from
                    // the start position, not the player position.
                    if(mMgrState == STATE_CGIING || mMgrState == STATE_CGIED || mMgrState == STATE_PREPARING || mMgrState == STATE_PREPARED)
                        mLastPlayingPosition = mStartPosition;
                    else
                        mLastPlayingPosition = (int) mMediaPlayer.getCurrentPostion();

                    stopStatTimer();
                    mMgrState = STATE_STOPPED_CAN_CONTINUE;
                    QLogUtil.i(TAG, "OnSurfaceDestory, stop player, lastPosition: "+mLastPlayingPosition+" isPaused: "+mMediaPlayer.isPauseing());
                    try {
                        mMediaPlayer.pause();
                    } catch (Exception e) {
                    }
                    mMediaPlayer.stopAsync();
                    mMediaPlayer = null;
                }
            } catch(Exception e){
                QLogUtil.w(TAG, "OnSurfaceDestory,stop mediaplayer, Exception happened: "+e.toString());
                QLogUtil.e(TAG, e);
            }
        }
    }

    /**
     * 继续上一次播放
     */
    private void continueLastPlay() {
        // Resuming is only valid after a surface loss has stopped the content in the continuable
        // state.
        if( mMgrState != STATE_STOPPED_CAN_CONTINUE ){
            QLogUtil.w(TAG, "ContinueLastPlay, state error: "+mMgrState);
            return;
        }
        // For live play (type 1) that needs payment, with live_complete enabled, this reports
        // completion instead of reconnecting.
        if(mLisMgr != null && mVideoInfo.getPlayType() == 1 && mNetVInfo != null && mNetVInfo.getNeedPay() > 0 && MediaPlayerConfig.PlayerConfig.live_complete.getValue()){
            QLogUtil.w(TAG, "###ContinueLastPlay, complete ");
            mLisMgr.onCompletion(this);
            return;
        }
        // Preparing is reported only when no pre-ad or mid-ad is playing or loading, so the ad
        // keeps the UI.
        if( mLisMgr != null && mMidAdState !=  AD_STATE_PLAYING && mPreAdState !=  AD_STATE_CGIING && mPreAdState !=  AD_STATE_PREPARING && mPreAdState !=  AD_STATE_PREPARED && mPreAdState !=  AD_STATE_PLAYING ){
            mLisMgr.onVideoPreparing(this);
        }

        mIsInterruptBackState = true;
        mIsSwitchPlayer = false;
        mIsInnerSwitchDef = false;
        String url = mLastUrl;
        if( TextUtils.isEmpty(url)){
            QLogUtil.w(TAG, "ContinueLastPlay, url is null, try again cgi ");
            // 重新cgi
            mMgrState = STATE_CGIING;
            // The old download task is stopped before a new one starts. Ids above 0 are live tasks
            // and -1 means none.
            if( mVodPlayDWID > 0 && mIDownloadProxy != null) {
                QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID="+mVodPlayDWID);
                mIDownloadProxy.stopPlay(mVodPlayDWID);
                mVodPlayDWID = -1;
            }
            mStartTimeStmp = System.currentTimeMillis();
            // Play type 1 goes through the live info request. Every other type starts a download
            // task.
            if( 1 == mVideoInfo.getPlayType()){
                int livePlayType = PlayerStrategy.getLiveStreamingFormat(mContext,mVideoInfo);
                mLivePlayID = mGetLiveInfo.getLiveInfo(mUserInfo, mVideoInfo,mReqPlayDef, livePlayType,PlayerStrategy.isNeedPlayDolbyForLive(mContext,mIsDolby2Aac));
            }else {
                int firstTryFormat = PlayerStrategy.getFirstTryFormatForVOD(mContext,mVideoInfo,mReqPlayDef);
                QLogUtil.i(TAG, "ContinueLastPlay, Send out request... | vid=" + mVideoInfo.getVid() +
                        " | def=" + mReqPlayDef + " | type=" + mPlayerEnumUtil.enumKey2Value(4, firstTryFormat));

                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
                    FactoryManager.getPlayManager().pushEvent(6);
                }
                setDWInfo();
                try {
                    int useCacheFlag = Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
                    mVodPlayDWID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, firstTryFormat, mVideoInfo.getCid(), mVideoInfo.getVid(), mReqPlayDef, mVideoInfo.isNeedCharge(), false,
                            useCacheFlag, mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(), mVideoInfo.getExtraRequestParamsMap());
                    setPreloadInfo2Download();
                } catch (Throwable e) {
                    QLogUtil.e(TAG, "ContinueLastPlay, download start failed, " + e.toString());
                    callOnErrorCB(200, 111001, 0, ( int ) mStartPosition, "", null);
                }
            }
        }else{
            // start sync
            try {
                mIsContinuePlay = true;
                mMgrState = STATE_PREPARING;
                int intPlayer = mPlayerDescID;
                QLogUtil.i(TAG, "ContinueLastPlay, startpos: "+mLastPlayingPosition+", url: "+ url);
                // Live (1) and type 8 always restart at 0. Other types resume where the surface
                // loss left them.
                long startpos = (mVideoInfo.getPlayType() == 1 || mVideoInfo.getPlayType() == 8 ) ? 0 : mLastPlayingPosition;
                createPlayer(intPlayer);
                mMediaPlayer.openPlayerByURL(url, mLastBakUrl,startpos, mSkipEndMilsec);
                if(mIDownloadProxy != null) {
                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 0);
                }
                // Keeping the start position equal to the resume point means a second interruption
                // during preparing resumes from here again.
                mStartPosition = mLastPlayingPosition;
                startStatTimer();
            } catch (InternException e0) {
                QLogUtil.e(TAG, e0);
                QLogUtil.e(TAG, "ContinueLastPlay error: " + e0.getErrDetail());
                if (mVodPlayDWID > 0 && mIDownloadProxy != null) {
                    QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID=" + mVodPlayDWID);
                    mIDownloadProxy.stopPlay(mVodPlayDWID);
                }
                callOnErrorCB(200, e0.getErrCode(), 0, ( int ) mLastPlayingPosition, "", null);
            } catch (Exception e0) {
                QLogUtil.e(TAG, e0);
                QLogUtil.e(TAG, "ContinueLastPlay error: " + e0.toString());
                if (mVodPlayDWID > 0 && mIDownloadProxy != null) {
                    QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID=" + mVodPlayDWID);
                    mIDownloadProxy.stopPlay(mVodPlayDWID);
                }
                callOnErrorCB(200, 111003, 0, ( int ) mLastPlayingPosition, "", null);
            }
        }
    }

    /**
     * 播放
     */
    @Override
    public void start() {
        QLogUtil.i(TAG, "start, state: " + mMgrState+"preAdstate: "+mPreAdState+", midAdState: "+mMidAdState+", postrollAdState: "+mPostrollAdState);
        // 若广告准备中或准备好了，则直接start
        if(mPreAdState == AD_STATE_PREPARING || mPreAdState == AD_STATE_PREPARED || mPostrollAdState == AD_STATE_PREPARED) {
            startVideo();
        } else if((AD_STATE_PREPARED == mMidAdState || AD_STATE_PLAYING == mMidAdState) && null != mMidAdBase && mMidAdBase.isReadyToStart()) {
            startVideo();
        } else if (STATE_PREPARED == mMgrState && (mPreAdState == AD_STATE_NONE || mPreAdState == AD_STATE_DONE) && (mPostrollAdState == AD_STATE_NONE || mPostrollAdState == AD_STATE_DONE)){
            // Only the first user start is recorded. Later starts keep the original time.
            if(mUserStartTime==0) {
                mUserStartTime = System.currentTimeMillis();
            }
            startVideo();
            //免广告做延时发送
            if (mIsNeedNotifyUISkipAdForVIP) {
            	// The notice is posted to the work thread so it follows startVideo(). The flag is
            	// checked and cleared inside, so the notice is sent once even if start() runs
            	// twice.
            	mWorkThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        	if(mIsNeedNotifyUISkipAdForVIP){
                        		mIsNeedNotifyUISkipAdForVIP = false;
                        		 if(mLisMgr != null) {
                                     QLogUtil.i(TAG, "start, notify ui skip ad for vip");
                                     mLisMgr.onInfo(MediaPlayerManager.this,25, 0);
                                 }
                        	}
                        } catch(Throwable t) {
                        	QLogUtil.e(TAG,t);
                        }
                    }
                });
            }
        }
        else if( mMgrStateBeforeInterrupt == STATE_RUNNING && mPostrollAdBase != null && mPostrollAdState != AD_STATE_PLAYING){
            // 中断前正片在播放且后贴广告未在播放，重新开始播放
            startVideo();
        }
        else {
            // Any other state is treated as a paused session to resume.
            resumeVideo();
        }
    }


    /**
     * 暂停
     */
    @Override
    public void pause() {
        QLogUtil.i(TAG, "Pause");
        try {
            // 广告p...
            if(mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_CGIING || mPreAdState == AD_STATE_PREPARING || mPreAdState == AD_STATE_PREPARED) {
                if (mVideoPreAdBase != null)
                    mVideoPreAdBase.pauseAd();
                else
                    QLogUtil.e(TAG, "Pause, state is error");
                return;
            }
            // 中插广告
            if (mMidAdState == AD_STATE_PLAYING) {
                if (mMidAdBase != null)
                    mMidAdBase.pauseAd();
                else
                    QLogUtil.e(TAG, "Pause, mMidAdBase is null");
                return;
            }
            // b
            if (mPostrollAdState == AD_STATE_PLAYING) {
                if (mPostrollAdBase != null)
                    mPostrollAdBase.pauseAd();
                else
                    QLogUtil.e(TAG, "Pause, state is error");
                return;
            }
        }catch (Exception e){
            QLogUtil.e(TAG, e);
        }

        try {
            if( mMediaPlayer != null ){
                mMediaPlayer.pause();

                // During a definition or player switch, the paused state is recorded so the switch
                // does not restart playback.
                if(mIsInnerSwitchDef || mIsSwitchPlayer){
                    mMgrStateBeforeSwitchPlayer = STATE_RUNNING;
                    mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.PAUSED;
                }
                if(mIDownloadProxy != null )
                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 5);
                pushEvent(104, 0, 0, "", null);
            }else
                QLogUtil.w(TAG, "Pause, mMediaPlayer is null ");
        }catch (Exception e){
            QLogUtil.w(TAG, "Pause, Exception happened: "+e.toString());
        }
    }


}
