package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;

/**
 * Facade that routes queries and controls between the video player and whichever ad object
 * currently owns playback, tracked by one manager state and one state per ad type.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{

    // private
    private String                 TAG                            = "MediaPlayerMgr[MediaPlayerManager.java]";

    private ListenerManager        mLisMgr;

    private IPlayerBase            mMediaPlayer                   = null;

    private IPlayManager           mIDownloadProxy                = null;
    /**
     * Passed to the download proxy to query offsets; -1 until a download is assigned.
     */
    private int                    mVodPlayDWID                   = -1;

    private TVK_PlayerVideoInfo    mVideoInfo                     = null;
    private LiveProgInfo           mLiveProgInfo;
    private VideoInfo              mVodGetVInfoRet;
    private VideoInfo              mVodSwitchAudioTrackVinfoRet   = null;
    
    private int                    mMgrState                      = STATE_IDLE;
    private int                    mPreAdState                    = AD_STATE_NONE;
    private int                    mPostrollAdState               = AD_STATE_NONE;
    private int                    mMidAdState                    = AD_STATE_NONE;
    private int                    mIvbAdState                    = AD_STATE_NONE;
    private int                    mPauseAdState                  = AD_STATE_NONE;

    private IVideoPreAdBase        mVideoPreAdBase;
    private IVideoMidAdBase        mMidAdBase;
    private IVideoPostrollAdBase   mPostrollAdBase;
    private IIvbAdBase             mIvbAdBase;
    private ISuperIvbAdBase        mSuperIvbAdBase;
    private IVideoPauseAdBase      mPauseAdBase;
    
    private boolean                mIsContinuePlay                = false;
    private boolean                mIsInterruptBackState          = false;
    private boolean                mIsPreparedDownload            = false;
    
    /**
     * Last value returned by getBufferPercent, served unchanged while mIsContinuePlay is set.
     */
    private int mLastCachePercent = 0;
    
    private String                 mCurAudioTrack                  = null;	//保留正在播放的音轨名称
    
    public static int STATE_IDLE = 100001;                  // 空闲状态
    public static int STATE_CGIING = 100002;                // 获取播放信息状态
    public static int STATE_CGIED = 100003;                 // 获取播放信息完成状态
    public static int STATE_PREPARING = 100004;             // 准备状态
    public static int STATE_PREPARED = 100005;              // 准备完成状态
    public static int STATE_RUNNING = 100006;               // 播放器开始播放状态
    public static int STATE_COMPLETE = 100007;              // 播放完成状态
    public static int STATE_ERROR = 100008;                 // 播放错误状态
    public static int STATE_STOPPED_CAN_CONTINUE = 100012;  // 播放结束（可恢复）状态
    
    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_PREPARING = 200003;          // 广告预备状态
    public static int AD_STATE_PREPARED = 200004;           // 广告准备完成状态
    public static int AD_STATE_PLAYING = 200005;            // 广告播放器开始播放状态
    public static int AD_STATE_DONE = 200006;               // 广告播放器播放完成
    
    @Override
    public boolean isADRunning()
    {
        // Only ads actually in the PLAYING state count; a prepared pre-roll waiting to start does
        // not.
        return (mPreAdState == AD_STATE_PLAYING) || 
                (mPostrollAdState == AD_STATE_PLAYING) || 
                (mMidAdState == AD_STATE_PLAYING)||
                ((MediaPlayerConfig.IS_TV) && (mPauseAdState == AD_STATE_PLAYING) );
    }

    @Override
    public boolean isPlayingAD()
    {
        // Unlike isADRunning, a pre-roll that is preparing or prepared already counts, so callers
        // can treat the gap before the ad starts as ad time. The pause ad counts only on TV
        // builds.
        return ((mPreAdState != AD_STATE_NONE) && (mPreAdState != AD_STATE_DONE))
                || (mPostrollAdState == AD_STATE_PLAYING)
                || (mMidAdState == AD_STATE_PLAYING)
                || (MediaPlayerConfig.IS_TV && (mPauseAdState == AD_STATE_PLAYING));
    }

    @Override
    public boolean isPlaying()
    {
        boolean isPlaying = false;
        try
        {
            // Ads are checked in fixed priority: pre-roll, then mid-roll, then post-roll. Once a
            // branch matches, its answer is returned even when false, so the video player is not
            // consulted while that ad owns the screen. A pre-roll that is only preparing or
            // prepared already counts here.
            if ((mPreAdState != AD_STATE_NONE) && (mPreAdState != AD_STATE_DONE))
            {
                if (null != mVideoPreAdBase)
                {
                    isPlaying = mVideoPreAdBase.isPlayState();
                }
                return isPlaying;
            }
            else if (mMidAdState == AD_STATE_PLAYING)
            {
                if (null != mMidAdBase)
                {
                    isPlaying = mMidAdBase.isPlayState();
                }
                return isPlaying;
            }
            else if (mPostrollAdState == AD_STATE_PLAYING)
            {
                if ((mPostrollAdState == AD_STATE_PLAYING) && (null != mPostrollAdBase))
                {
                    isPlaying = mPostrollAdBase.isPlayState();
                } 
                return isPlaying;
            }

        } catch (Throwable e)
        {
            QLogUtil.e(TAG, e);
        }
        // no ad answered the query (or it failed), so ask the video player
        return isPlayingVideo();
    }

    @Override
    public boolean isPauseing()
    {
        boolean isPauseing = false;
        // A pre-roll or post-roll that is prepared but not started is reported as paused. The
        // video player is asked only in RUNNING.
        if (mPreAdState == AD_STATE_PLAYING)
        {
            if (null != mVideoPreAdBase)
            {
                isPauseing = mVideoPreAdBase.isPauseState();
            }
        }
        else if (mPreAdState == AD_STATE_PREPARED)
        {
            isPauseing = true;
        }
        else if (mMidAdState == AD_STATE_PLAYING)
        {
            if (null != mMidAdBase)
            {
                isPauseing = mMidAdBase.isPauseState();
            }
        }
        else if (mPostrollAdState == AD_STATE_PLAYING)
        {
            if (null != mPostrollAdBase)
            {
                isPauseing = mPostrollAdBase.isPauseState();
            }
        }
        else if (mPostrollAdState == AD_STATE_PREPARED)
        {
            isPauseing = true;
        }
        else
        {
            if ((mMgrState == STATE_RUNNING) && (mMediaPlayer != null))
            {
                isPauseing = mMediaPlayer.isPauseing();
            }
        }
        return isPauseing;
    }

    private boolean isPlayingVideo()
    {
        boolean isPlaying = false;
        if (mMgrState == STATE_RUNNING)
        {
            try
            {
                // Any failure, including a missing player, is swallowed and reported as not
                // playing.
                isPlaying = mMediaPlayer.isPlaying();
            } catch (Exception e)
            {

            }
        }
        return isPlaying;
    }
    
    @Override
    public boolean isContinuePlaying()
    {
        // True if the manager or any ad object reports it can continue, whatever that ad's state
        // is.
        boolean isContinuePlay = ((mMgrState == STATE_STOPPED_CAN_CONTINUE) || mIsInterruptBackState);
        if((mVideoPreAdBase != null ? mVideoPreAdBase.isContinuePlaying():false) ||
                (mMidAdBase != null ? mMidAdBase.isContinuePlaying():false) ||
                (mPostrollAdBase != null? mPostrollAdBase.isContinuePlaying():false)){
            isContinuePlay = true;
        }
        
        return isContinuePlay;
    }
    
    @Override
    public boolean isAdMidPagePresent()
    {
        // The first match wins. The super IVB and pause ads are asked whenever they exist, with no
        // state check, so they shadow the IVB ad below.
        if (((mPreAdState == AD_STATE_PLAYING) || (mPreAdState == AD_STATE_PREPARED)) && (mVideoPreAdBase != null))
        {
            return mVideoPreAdBase.isAdMidPagePresent();
        }
        else if (((mMidAdState == AD_STATE_PLAYING) || (mMidAdState == AD_STATE_PREPARED)) && (mMidAdBase != null))
        {
            return mMidAdBase.isAdMidPagePresent();
        }
        else if (((mPostrollAdState == AD_STATE_PLAYING) || (mPostrollAdState == AD_STATE_PREPARED))
                && (mPostrollAdBase != null))
        {
            return mPostrollAdBase.isAdMidPagePresent();
        }
        else if (null != mSuperIvbAdBase)
        {
            return mSuperIvbAdBase.isAdMidPagePresent();
        }
        else if (null != mPauseAdBase)
        {
            return mPauseAdBase.isAdMidPagePresent();
        }
        else if((mIvbAdState == AD_STATE_PLAYING) && (mIvbAdBase != null))
        {
            return mIvbAdBase.isAdMidPagePresent();
        }
        return false;
    }
    
    @Override
    public void removeAdMidPagePresent()
    {
        // Only the first playing ad in this chain is cleared; the pause ad is reached only when
        // none of the others is playing.
        if ((mPreAdState == AD_STATE_PLAYING) && (mVideoPreAdBase != null))
        {
            mVideoPreAdBase.removeAdMidPage();
        }
        else if((mMidAdState == AD_STATE_PLAYING) && (mMidAdBase != null))
        {
            mMidAdBase.removeAdMidPage();
        }
        else if((mPostrollAdState == AD_STATE_PLAYING) && (mPostrollAdBase != null))
        {
            mPostrollAdBase.removeAdMidPage();
        }
        else if((mIvbAdState == AD_STATE_PLAYING) && (mIvbAdBase != null))
        {
            mIvbAdBase.removeAdMidPage();
        }
        else if(null != mPauseAdBase)
        {
            mPauseAdBase.removeAdMidPage();
        }
        
        // The super IVB page is cleared independently of the chain above, even after another ad's
        // page was removed.
        if (null != mSuperIvbAdBase)
        {
            mSuperIvbAdBase.removeAdMidPage();
        }
    }
    
    @Override
    public boolean isNeedPlayPostrollAd(){
        // NONE and DONE both mean no post-roll remains to be played.
        return (mPostrollAdState == AD_STATE_PREPARING
                || mPostrollAdState == AD_STATE_PREPARED
                || mPostrollAdState == AD_STATE_PLAYING);
    }

    @Override
    public int getBufferPercent()
    {
        // 如果正在切换中，则直接返回上一次的缓冲百分比
        if (mIsContinuePlay)
        {
            return mLastCachePercent;
        }

        // ERROR, PREPARED, RUNNING and STOPPED_CAN_CONTINUE fall through, and from here mVideoInfo
        // is dereferenced, so it must be set before the manager leaves these states.
        if ((mMgrState == STATE_IDLE)
                || (mMgrState == STATE_CGIING)
                || (mMgrState == STATE_CGIED)
                || (mMgrState == STATE_PREPARING)
                || (mMgrState == STATE_COMPLETE))
        {
            mLastCachePercent = 0;
            return 0;
        }

        int bufferPercent = 0;

        if (4 == mVideoInfo.getPlayType())
        {
            mLastCachePercent = 100;
            return 100;
        }

        if (1 == mVideoInfo.getPlayType() || 5 == mVideoInfo.getPlayType())
        {
            if (mMediaPlayer != null)
            {
                mLastCachePercent = mMediaPlayer.getBufferPercent();
                return mLastCachePercent;
            }
            else
            {
                mLastCachePercent = 0;
                return 0;
            }
        }

        // 直接获取下载的百分比
        if (mIDownloadProxy != null && (3 == mIDownloadProxy.getDWType()))
        {
            if (mMediaPlayer != null)
            {
                mLastCachePercent = mMediaPlayer.getBufferPercent();
                return mLastCachePercent;
            }
            else
            {
                mLastCachePercent = 0;
                return 0;
            }
        }

        long currentOffset = 0;
        long totalOffset = 0;
        if (mIDownloadProxy != null)
        {
            currentOffset = mIDownloadProxy.getCurrentOffset(mVodPlayDWID);
            totalOffset = mIDownloadProxy.getTotalOffset(mVodPlayDWID);
        }

        // An unknown or empty total, including an unset mVodPlayDWID of -1 answered with 0,
        // reports 0 rather than dividing by zero.
        if (totalOffset <= 0)
        {
            mLastCachePercent = 0;
            QLogUtil.e(TAG, "getBufferPercent, error, current: " + currentOffset + " total:" + totalOffset);
            return 0;
        }
        // The product is computed in long, so offsets beyond 21 MB cannot overflow int. Example:
        // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
        bufferPercent = (int) ((currentOffset * 100) / totalOffset);

        // A value out of range is reported as 0, not clamped to 100.
        if ((bufferPercent < 0) || (bufferPercent > 100))
        {
            bufferPercent = 0;
        }
        mLastCachePercent = bufferPercent;
        return bufferPercent;
    }
    
    // ADD_API 注册各种监听回调的接口
    @Override
    public void setOnPreAdListener(TVK_IMediaPlayer.OnPreAdListener listener)
    {
        mLisMgr.addOnPreAdListener(listener);
    }
    
    @Override
    public void setOnMidAdListener(TVK_IMediaPlayer.OnMidAdListener listener)
    {
        mLisMgr.addOnMidAdListener(listener);
    }
    
    @Override
    public void setOnPostrollAdListener(TVK_IMediaPlayer.OnPostrollAdListener listener)
    {
        mLisMgr.addOnPostrollAdListener(listener);
    }
    
    @Override
    public void setOnVideoPreparingListener(TVK_IMediaPlayer.OnVideoPreparingListener listener)
    {
        mLisMgr.addOnVideoPreparingListener(listener);
    }
    
    @Override
    public void setOnVideoPreparedListener(TVK_IMediaPlayer.OnVideoPreparedListener listener)
    {
        mLisMgr.addOnVideoPreparedListener(listener);
    }
    
    @Override
    public void setOnCompletionListener(TVK_IMediaPlayer.OnCompletionListener listener)
    {
        mLisMgr.addOnCompletionListener(listener);
    }
    
    @Override
    public void setOnLoopbackChangedListener(TVK_IMediaPlayer.OnLoopBackChangedListener listener)
    {
        mLisMgr.addOnLoopbackChangedListener(listener);
    }
    
    @Override
    public void setOnPermissionTimeoutListener(TVK_IMediaPlayer.OnPermissionTimeoutListener listener)
    {
        mLisMgr.addOnPermissionTimeoutListener(listener);
    }
    
    @Override
    public void setOnSeekCompleteListener(TVK_IMediaPlayer.OnSeekCompleteListener listener)
    {
        mLisMgr.addOnSeekCompleteListener(listener);
    }
    
    @Override
    public void setOnErrorListener(TVK_IMediaPlayer.OnErrorListener listener)
    {
        mLisMgr.addOnErrorListener(listener);
    }
    
    @Override
    public void setOnInfoListener(TVK_IMediaPlayer.OnInfoListener listener){
        mLisMgr.addOnInfoListener(listener);
    }
    
    @Override
    public void setOnCaptureImageListener(TVK_IMediaPlayer.OnCaptureImageListener listener)
    {
        mLisMgr.addOnCaptureImageListener(listener);
    }
    
    @Override
    public void setOnNetVideoInfoListener(TVK_IMediaPlayer.OnNetVideoInfoListener listener){
        mLisMgr.addOnNetVideoInfoListener(listener);
    }
    
    @Override
    public void setOnAdClickedListener(TVK_IMediaPlayer.OnAdClickedListener listener){
        mLisMgr.addOnAdClickedListener(listener);
    }
    
    @Override
    public void setOnAdCustonCommandListener(TVK_IMediaPlayer.OnAdCustonCommandListener listener){
        if(null != mLisMgr){
            mLisMgr.addCustonCommandListener(listener);
        }
    }
    
    @Override
    public void setOnLogoPositonlistener(TVK_IMediaPlayer.OnLogoPositonlistener positonlistener){
        mLisMgr.addOnLogoPositonlistener(positonlistener);
    }
    
    
    @Override
    public void setOnScrollAdListener(TVK_IMediaPlayer.OnScrollAdListener listener)
    {
        mLisMgr.addScrollAdListener(listener);
    }
    
    @Override
    public void setOnVideoSizeChangedListener(TVK_IMediaPlayer.OnVideoSizeChangedListener listener)
    {
        mLisMgr.addOnVideoSizeChangedListener(listener);
    }
    
    /**
     * Runs when an ad ends or is skipped. Synchronized so the state read and the playback start
     * happen as one step against other callers. A video already prepared or preparing only gets
     * its listener notification repeated; playback is started only from CGIED.
     */
    synchronized private void handlePlayVideoAfterAd(boolean hasPrepared)
    {
        if (STATE_ERROR == mMgrState)
        {
            QLogUtil.e(TAG, "PlayVideoAfterAd, error state, on error");
        }
        else if (STATE_PREPARED == mMgrState)
        {
            QLogUtil.i(TAG, "PlayVideoAfterAd, video has prepared, so send to UI");
            if (mLisMgr != null)
            {
                mLisMgr.onVideoPrepared(this);
            }
        }
        else if (STATE_PREPARING == mMgrState)
        {
            QLogUtil.i(TAG, "PlayVideoAfterAd, video preparing, just wait");
            if (mLisMgr != null)
            {
                mLisMgr.onVideoPreparing(this);
            }
        }
        else
        {
            QLogUtil.i(TAG, "PlayVideoAfterAd, mgrState: " + mMgrState + ", preAdState: " + mPreAdState);
            if (mMgrState == STATE_CGIED)
            {
                // hasPrepared suppresses a second preparing notification when the caller already
                // sent one.
                if (null != mLisMgr && !hasPrepared)
                {
                    mLisMgr.onVideoPreparing(this);
                }

                if (mVideoInfo.getPlayType() == 1)
                {
                    playLiveVideoWithCGIRet(mLiveProgInfo);
                }
                else if ((mVideoInfo.getPlayType() == 4) || (mVideoInfo.getPlayType() == 5))
                {
                    playVideoWithUrl();
                }
                else
                {
                    playVideoWithGetVInfoRet(mVodGetVInfoRet);
                }
            }
            else
            {
                QLogUtil.e(TAG, "PlayVideoAfterAd, error state, mgrState: " + mMgrState);
            }
        }
    }

	private void handleOnPlayInfoDataForSwitchAudioTrack(final int reqID,
			VideoInfo videoinfo) {
		if (videoinfo == null) {
			QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,data is null");
		} else {
			// Both events are pushed before the track is checked, so they are recorded for failed
			// switches as well.
			pushEvent(0, 0, 0, "", videoinfo);
			pushEvent(201, 0, 0, "", new HashMapBuilder().put("etime", System.currentTimeMillis()).readOnly());
			QLogUtil.i(TAG, "handleOnPlayInfoDataForSwitchAudioTrack(), start prepared download, mIsPreparedDownload: "
					+ mIsPreparedDownload);
			// Stored even when the switch below is not performed.
			mVodSwitchAudioTrackVinfoRet = videoinfo;

			// The switch happens only if the returned track is the one currently selected and it
			// carries a playable URL; otherwise listeners get info 60 and the player is left
			// unchanged.
			if(mVodSwitchAudioTrackVinfoRet.getCurAudioTrack() != null && mVodSwitchAudioTrackVinfoRet.getCurAudioTrack().getAudioTrack().equals(mCurAudioTrack) &&
					!TextUtils.isEmpty(mVodSwitchAudioTrackVinfoRet.getCurAudioTrack().getAudioPlayUrl())){
				try{
					if(mMediaPlayer != null){
						mMediaPlayer.switchAudioTrackForURL(mCurAudioTrack, 
								mVodSwitchAudioTrackVinfoRet.getCurAudioTrack().getAudioPlayUrl(), 
								mVodSwitchAudioTrackVinfoRet.getCurAudioTrack().getAudioBakUrlList());
					}
				}catch(Exception e){
					QLogUtil.e(TAG, e);
					QLogUtil.e(TAG, "switchAudioTrack, has exception: "+e.toString());
				}
			}else{
				QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchAudioTrack, audio url is null ");
				if(mLisMgr != null){
					mLisMgr.onInfo(this, 60, 0);
				}
			}
		}
	}
}
