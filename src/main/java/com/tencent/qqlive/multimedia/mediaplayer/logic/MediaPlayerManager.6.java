package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
    
    private IPlayerBase mMediaPlayer;

    public static int STATE_CGIED = 100003;
    public static int STATE_PREPARED = 100005;
    public static int STATE_RUNNING = 100006;

    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    private EventHandler mWorkThreadHandler;

    private ListenerManager mLisMgr;

    private int mMgrState = STATE_IDLE;

    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_PREPARING = 200003;
    public static int AD_STATE_PREPARED = 200004;
    public static int AD_STATE_PLAYING = 200005;
    public static int AD_STATE_DONE = 200006;

    
    /**
     * Mid-ad and pause-ad states use the 2000xx AD_STATE codes, which never overlap the 1000xx
     * manager states.
     */
    private int mMidAdState = AD_STATE_NONE;
    private int mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
    private int mPauseAdState = AD_STATE_NONE;
    
    // 是否外部设定调用了playback的官方pause，中插不自动播放
    private boolean mIsPauseBeforeMidAdPlay = false;

    private IVideoMidAdBase mMidAdBase;
    private IVideoPauseAdBase mPauseAdBase;

    private boolean mIsContinuePlay = false;
    
    private AdBreakTimeInfo mCurMidAdBreakTime;
    private long mMidCount = 0;

    private int mMidAdPlayerType = 0;
    
    /**
     * This is the main-video position taken when a mid ad interrupts playback, in either player
     * type.
     */
    private long mMidAdBreakPosition = 0;
    
    /**
     * These callbacks drive the mid-ad state from NONE through PREPARING, PREPARED and PLAYING to
     * DONE, and decide when the main player is stopped, paused or resumed.
     */
    private IVideoMidAdBase.VideoMidAdListener mVideoMidAdListener = new IVideoMidAdBase.VideoMidAdListener()
    {
        @Override
        public void onReceivedAd(List<String> adPlayUrls, long duration, long countdown)
        {
            QLogUtil.i(TAG, "OnReceivedMidAd, ");
            mMidAdState = AD_STATE_PREPARING;

            if (mLisMgr != null)
            {
                // Type 0 starts the countdown as soon as the ad is received. The other types start
                // it from onAdPrepared, and only when countdown is positive, so each type gets a
                // single start notice.
                if (mMidAdPlayerType == 0)
                {
                    mLisMgr.onMidAdStartCountdown(MediaPlayerManager.this, countdown,duration);
                }
                
            }
        }

        @Override
        public void onGetAdError(int taskType, boolean isContinueLayAd)
        {
            QLogUtil.e(TAG, "OnGetMidAdError" + " post ad: " + ", error: " + taskType);
            try
            {
                // A failed fetch only resets the mid-ad state and frees the ad object. It pushes
                // no 5304 event, sends no completion callback and never restarts the main player.
                mMidAdState = AD_STATE_DONE;
                // Every path that ends the ad also clears the saved pre-interrupt state, so no
                // stale value is left for the next break.
                mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                mIsPauseBeforeMidAdPlay = false;

                if (mMidAdBase != null)
                {
                    mMidAdBase.release();
                    mMidAdBase = null;
                }
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }

        }

        @Override
        public void onPlayAdError(int errorCode, int reqType)
        {
            try
            {

                QLogUtil.e(TAG, "OnPlayMidAdError" + " error: " + errorCode);
                mMidAdState = AD_STATE_DONE;
                mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                // The inner try keeps a failed resume from skipping the cleanup that follows. The
                // ad object is still released and listeners still get onMidAdPlayCompleted.
                try
                {
                    if (mMidAdPlayerType != 0)
                    {
                        // The main player is resumed only once it has reached PREPARED or RUNNING.
                        // In any other state it is left alone, but the ad is still released and
                        // completion is still reported below.
                        if (mMgrState == STATE_PREPARED || mMgrState == STATE_RUNNING)
                        {
                            mMgrState = STATE_RUNNING;
                            mIsContinuePlay = false;
                            if (!mIsPauseBeforeMidAdPlay)
                            {
                                mMediaPlayer.start();
                            }
                            
                        }
                        else
                        {
                            QLogUtil.i(TAG, "OnPlayMidAdError, mgr state error, so wait!, state: " + mMgrState);
                        }
                        
                    }
                }
                catch (Exception e)
                {
                    QLogUtil.i(TAG, "OnPlayMidAdError, Resume exception: " + e.toString());
                }
                
                // This is cleared on every path that ends the ad, so the next mid ad starts
                // without inheriting this pause.
                mIsPauseBeforeMidAdPlay = false;
                
                if (mMidAdBase != null)
                {
                    mMidAdBase.release();
                    mMidAdBase = null;
                }
                
                if(mLisMgr !=null)
                {
                    mLisMgr.onMidAdPlayCompleted(MediaPlayerManager.this);
                }

                // Type 0 stopped the main player when the countdown ended, so only this message
                // brings the main video back. The other types resume it directly above.
                if (mMidAdPlayerType == 0)
                {
                    Utils.sendMessage(mWorkThreadHandler, 900009, 0, 0, null);
                }
                
                pushEvent(5304, 0, 0, "", null);

            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onAdPrepared(long countdown, long duration)
        {

            QLogUtil.i(TAG,
                    "OnMidAdPrepared" + ", mgrState: " + mMgrState + ", countdown: " + countdown + ", duraton: "
                            + duration);
            try
            {

                mMidAdState = AD_STATE_PREPARED;
                
                // The pause ad is closed once the mid ad is ready, so the two ads are never shown
                // together. The countdown-completion paths close it again.
                if(mPauseAdBase != null)
                {
                    mPauseAdState = AD_STATE_NONE;
                    mPauseAdBase.closeAd();
                } 
                
                if (mLisMgr != null && countdown > 0 && mMidAdPlayerType != 0)
                {
                    mLisMgr.onMidAdStartCountdown(MediaPlayerManager.this, countdown,duration);
                }
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onAdCountDown(long countdown)
        {
            // The latest value is stored even when it is zero or negative, but only positive
            // values reach the listener.
            mMidCount = countdown;

            if (mLisMgr != null && countdown > 0)
            {
                mLisMgr.onMidAdCountDown(MediaPlayerManager.this, countdown);
            }
        }

        @Override
        public void onAdCountDownCompletion()
        {
            try
            {
                if (mMidAdBase != null)
                {
                    // In continue-playing mode the main video keeps running. Only the pause ad is
                    // closed and the countdown end is reported, with no break position recorded
                    // and no 5303 event.
                    if (mMidAdBase.isContinuePlaying())
                    {
                        QLogUtil.i(TAG, "OnAdCountDownCompletion, IsContinuePlaying, notify UI");

                        if (mPauseAdBase != null)
                        {
                            mPauseAdState = AD_STATE_NONE;
                            mPauseAdBase.closeAd();
                        }

                        // On TV builds the listener also gets onVideoPrepared here, because the
                        // main video carries on instead of being interrupted.
                        if (MediaPlayerConfig.IS_TV)
                        {
                            if (mLisMgr != null)
                            {
                                mLisMgr.onVideoPrepared(MediaPlayerManager.this);
                            }
                        }
                        
                        if (mLisMgr != null)
                        {
                            mLisMgr.onMidAdEndCountdown(MediaPlayerManager.this, mMidAdBase.getDuration());
                        }

                    }
                    else
                    {

                        // 这里取当前位置进行广告插入
                        if (null != mMediaPlayer)
                        {
                            // With type 0 the main player is stopped and dropped, not paused. The
                            // position is saved in mMidAdBreakPosition and the manager falls back
                            // to STATE_CGIED, so playback has to be set up again through message
                            // 900009 once the ad ends.
                            if(mMidAdPlayerType == 0)
                            {
                                long curPos = mMediaPlayer.getCurrentPostion();
                                mMidAdBreakPosition = curPos;

                                mMediaPlayer.stop();
                                mMediaPlayer = null;
                                mMgrState = STATE_CGIED;
                                
                                QLogUtil.i(TAG, "MidAd OnAdCountDownCompletion, close current player.");
                                
                            }
                            else
                            {
                                long curPos = mMediaPlayer.getCurrentPostion();
                                mMidAdBreakPosition = curPos;

                                // If the main video is already paused, it is not paused again.
                                // Only the flag is recorded, so the video stays paused when the ad
                                // ends.
                                if (mMediaPlayer.isPauseing())
                                {
                                    QLogUtil.i(
                                            TAG,
                                            "OnAdCountDownCompletion, pause state, position: " + curPos
                                                    + ", breakPosition: " + mCurMidAdBreakTime.adBreakTime);

                                    // The user had already paused the main video, so it is left
                                    // paused. This flag then keeps the completion, error and skip
                                    // paths from calling start() on their own.
                                    mIsPauseBeforeMidAdPlay = true;
                                }
                                else
                                {
                                    
                                    QLogUtil.i(
                                            TAG,
                                            "OnAdCountDownCompletion, start mid ad, position: " + curPos
                                                    + ", breakPosition: " + mCurMidAdBreakTime.adBreakTime);

                                    // If the pause fails, it is only logged and the mid ad still
                                    // starts below.
                                    try
                                    {
                                        mMediaPlayer.pause();
                                    }
                                    catch (Exception e)
                                    {
                                        QLogUtil.i(TAG, "OnAdCountDownCompletion, pause exception: " + e.toString());
                                    }
                                    
                                   
                                }
                                
                            }
                        }
                        else
                        {
                            QLogUtil.i(TAG,
                                    "OnAdCountDownCompletion, start mid ad, mediaplayer is null");
                        }
                        
                        if (mPauseAdBase != null)
                        {
                            mPauseAdState = AD_STATE_NONE;
                            mPauseAdBase.closeAd();
                        }
                        
                        if(mLisMgr !=null)
                        {
                            mLisMgr.onMidAdEndCountdown(MediaPlayerManager.this, mMidAdBase.getDuration());
                        }
                        
                        // Event 5303 marks the start of an interrupting mid ad. Completion, play
                        // error and direct skip all push 5304 to close it.
                        pushEvent(5303, 0, 0, "", null);

                    }

                }
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onAdCompletion(int reqType)
        {
            try
            {
                QLogUtil.i(TAG, "OnMidAdCompletion" + ", mgrState: " + mMgrState);

                mMidAdState = AD_STATE_DONE;
                mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                
                if (mMidAdPlayerType != 0)
                {
                    try
                    {
                        if (mMgrState == STATE_PREPARED || mMgrState == STATE_RUNNING)
                        {
                            mMgrState = STATE_RUNNING;
                            mIsContinuePlay = false;
                            if (!mIsPauseBeforeMidAdPlay)
                            {
                                mMediaPlayer.start();
                            }
                        }
                        else
                        {
                            QLogUtil.i(TAG, "OnMidAdCompletion, mgr state error, so wait!, state: " + mMgrState);
                        }
                        
                    }
                    catch (Exception e)
                    {
                        QLogUtil.i(TAG, "OnMidAdCompletion, Resume exception: " + e.toString());
                    }
                }
            
                mIsPauseBeforeMidAdPlay = false;
                
                // The ad object is released before listeners hear of completion, so mMidAdBase is
                // already null when they run.
                if (mMidAdBase != null)
                {
                    mMidAdBase.release();
                    mMidAdBase = null;
                }
                if(mLisMgr !=null)
                {
                    mLisMgr.onMidAdPlayCompleted(MediaPlayerManager.this);
                }
                
                if (mMidAdPlayerType == 0)
                {
                    Utils.sendMessage(mWorkThreadHandler, 900009, 0, 0, null);
                }

                pushEvent(5304, 0, 0, "", null);
                

            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onAdStartPlay() 
        {
            // This only moves PREPARED to PLAYING. A start report in any other state, such as
            // after an error or skip set DONE, leaves the state unchanged.
            if (mMidAdState == AD_STATE_PREPARED)
            {
                QLogUtil.i(TAG, "mid ad start play.");
                mMidAdState = AD_STATE_PLAYING;
            }
        }

        @Override
        public void onClickDetail()
        {

        }

        @Override
        public void onClickSkip(int reqType, boolean isskipDirect, boolean isWarnerVideo)
        {

            try
            {
                QLogUtil.i(TAG, "OnClickSkip" + ", isskipDirect: " + isskipDirect + " isWarnerVideo: " + isWarnerVideo);

                // A direct skip ends the ad right here with the same steps as onAdCompletion.
                // Otherwise the choice is handed to the listener, and the ad keeps running until
                // it calls back.
                if (isskipDirect)
                {
                    if (mMidAdBase != null)
                    {
                        mMidAdBase.release();
                        mMidAdBase = null;
                    }
                    mMidAdState = AD_STATE_DONE;
                    mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                    
                    if (mMidAdPlayerType == 0)
                    {
                        Utils.sendMessage(mWorkThreadHandler, 900009, 0, 0, null);
                    }
                    else
                    {
                        try
                        {
                            // Unlike the completion and error paths, this sets RUNNING without
                            // first checking that the manager reached PREPARED.
                            mMgrState = STATE_RUNNING;
                            mIsContinuePlay = false;
                            if (!mIsPauseBeforeMidAdPlay)
                            {
                                mMediaPlayer.start();
                            }
                        }
                        catch (Exception e)
                        {
                            QLogUtil.i(TAG, "OnMidAdCompletion, Resume exception: " + e.toString());
                        }
                    }
                    
                    mIsPauseBeforeMidAdPlay = false;
                    
                    if(mLisMgr !=null)
                    {
                        mLisMgr.onMidAdPlayCompleted(MediaPlayerManager.this);
                    }
                    pushEvent(5304, 0, 0, "", null);

                }
                else
                {

                    if (mLisMgr != null)
                    {
                        mLisMgr.onAdSkipClick(MediaPlayerManager.this, isWarnerVideo);
                    }
                    else
                    {
                        QLogUtil.e(TAG, "OnClickSkip, lis is null, SkipAD");
                    }
                }
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onReturnClick(int reqType)
        {
            try
            {
                QLogUtil.i(TAG, "OnReturnClick" + " post");

                if (mLisMgr != null)
                {
                    mLisMgr.onAdReturnClick(MediaPlayerManager.this);
                }

            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onFullScreenClick()
        {
            QLogUtil.i(TAG, "OnFullScreenClick" + " ");

            if (mLisMgr != null)
            {
                mLisMgr.onAdFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onExitFullScreenClick()
        {
            QLogUtil.i(TAG, "OnExitFullScreenClick" + " ");

            if (mLisMgr != null)
            {
                mLisMgr.onAdExitFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onWarnerTipClick()
        {
            QLogUtil.i(TAG, "OnWarnerTipClick");

            if (mLisMgr != null)
                mLisMgr.onAdWarnerTipClick(MediaPlayerManager.this);
            else
                QLogUtil.i(TAG, "OnWarnerTipClick, listener is null");
        }

        @Override
        public void onCaptureSucceed(int reqType, long time, int where, int format, Bitmap imgBitmap, int newimg) {



            QLogUtil.i(TAG, "ad onCaptureSucceed , id: " + reqType + " , width: " + where + " height: " + format + ", times: " + newimg );

            if (mLisMgr != null) {

                mLisMgr.onCaptureImageSucceed(MediaPlayerManager.this, reqType, where, format,
                        imgBitmap);
            }

        }

        @Override
        public void onCaptureFailed(int reqType, int errCode) {

            QLogUtil.e(TAG, "onCaptureFailed , id: " + reqType + ", errCode: " + errCode);
            if (mLisMgr != null) {
                mLisMgr.onCaptureImageFailed(MediaPlayerManager.this, reqType, errCode);
            }
        }

        @Override
        public void onLandingViewClosed() {
            if (mLisMgr != null) {
                mLisMgr.onLandingViewClosed(MediaPlayerManager.this);
            }
        }

        @Override
        public Object onCustomCommand(String arg0, Object arg1) {
            if (mLisMgr != null) {
                // Without a listener, a custom command gets null back.
                return mLisMgr.onAdCustonCommand(MediaPlayerManager.this, arg0, arg1);
            }
            return null;
        }

    };
    
}
