package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.HttpUtils;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoLoopAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.VideoAdFactory;
import java.util.UUID;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager
    implements TVK_IMediaPlayer
{
  /**
   * Static, so the count is shared by every manager instance.
   */
  private static int mReportSerialNo = 0;

  private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

  public static int AD_STATE_NONE = 200001;
  public static int AD_STATE_CGIING = 200002;
  public static int AD_STATE_PREPARED = 200004;
  public static int AD_STATE_PLAYING = 200005;
  public static int AD_STATE_DONE = 200006;

  private Context mContext;

  private HandlerThread mHandlerThread = null;
  private EventHandler mWorkThreadHandler;

  private IPlayerBase mMediaPlayer;

  private int mViewVRModel = 0;// 保存view的 vr 模式

  private ListenerManager mLisMgr;
  private int mVodPlayDWID = -1;// 播放点播的id

  private IPlayManager mIDownloadProxy = null;
  private GetVideoInfoWrapper mGetVideoInfoWrapper = null;
  private TVK_PlayerVideoInfo mVideoInfo = null;
  private TVK_PlayerVideoInfo mNextLoopVideoInfo = null;

  private TVK_UserInfo mUserInfo = null;

  private long mSkipEndMilsec = 0;

  private String mReqPlayDef = "";

  private boolean mIsSwitchDef = false;// 是否请求清晰度出错

  private boolean mIsInnerSwitchDef = false; // 是否是inner内部请求的

  private boolean mIsUserSwitchDef = false; // 是否是user用户切请求的

  private long mVideoDuration = 0;

  private int mPreAdState = AD_STATE_NONE;

  private int mPostrollAdState = AD_STATE_NONE;

  private int mMidAdState = AD_STATE_NONE;

  private int mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;// 在中断前，中插的状态

  private int mIvbAdState = AD_STATE_NONE;

  private int mLoopAdState = AD_STATE_NONE;

  private AdBreakTimeInfo mCurMidAdBreakTime;

  private boolean mIsPauseBeforeMidAdPlay = false;// prepare 以后，start 之前暂停标记，只有中插才有这种用法，当用户点击错误界面时，要重新播放，如果错误时，正在播放点中插，那么期本身就是暂停状态

  private boolean mIsPreloadAd = false;// 预加载广告

  private boolean mIsSwitchOffLine2OnLine = false; // 本地文件切在线点播

  private boolean mIsOutputMute = false;// 是否是静音播放

  private boolean mIsDolby2Aac = false;

  private int mPlayerDescID = 1;

  private boolean mIsSuccessReportVV = false;// 是否播放成功（用于上报）

  private ViewGroup mMidLayout = null;

  private IVideoPreAdBase mVideoPreAdBase;
  private IVideoMidAdBase mMidAdBase;
  private IVideoPostrollAdBase mPostrollAdBase;

  private ISuperIvbAdBase mSuperIvbAdBase;

  private IVideoLoopAdBase mLoopAdBase; // 循环播放

  private int preloadAdTimeout = 0; // 开始请求下一个广告的时间,进入预加载广告中再将配置的秒进行转换为毫秒

  private OnGetUserInfoListener mOnGetUserInfoListener;

  private OnVideoOutputFrameListener mOnVideoOutputFrameListener;

  private TVK_PlayerVideoView mVideoView;

  private int mMidAdPlayerType = 0; // 0 为单播放器，其他为双播放器

  private PlayerBroadcastReceiver mNetworkStateListener = null;

  private PluginManager mPluginManager;

  @Override
  public void onSkipAdResult(boolean isSucceed)
  {
    QLogUtil.i(TAG, "OnSkipAdResult, isSucceed: " + isSucceed);
    if (isSucceed)
    {
      // An empty cid is passed when there is no video info, so a config can still be looked up.
      MediaPlayerConfig.AdConfig config = MediaPlayerConfig.getAdConfig(mVideoInfo == null ? "" : mVideoInfo.getCid());
      if (null == config)
      {
        QLogUtil.i(TAG, "onSkipAdClicked, config is null ");// 这个时候不应该为null
        return;
      }

      try
      {

        // The pre-roll slot is checked first: while it is neither NONE nor DONE, the skip result
        // applies to the pre-roll, and the mid-roll and post-roll are looked at only after that.
        if (AD_STATE_DONE == mPreAdState || AD_STATE_NONE == mPreAdState)
        {

          if (AD_STATE_PLAYING == mMidAdState || AD_STATE_PREPARED == mMidAdState)
          {
            // Mid-roll state and the interrupt bookkeeping are cleared before resuming, so a later
            // error retry does not treat the video as paused before a mid-roll.
            mMidAdState = AD_STATE_DONE;
            mIsPauseBeforeMidAdPlay = false;
            mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;

            if (mMidAdBase != null)
            {
              if (mMidAdBase.isCopyRightForWarner() && config.isSpecielDealForSkipWarner)
              {
                mMidAdBase.startAd();
              }
              else
              {
                mMidAdBase.skipAd();
                mMidAdBase.release();
                mMidAdBase = null;

                if (null != mVideoView)
                {
                  mVideoView.setPostProcessingModel(mViewVRModel);
                }
                if (mMediaPlayer != null)
                {
                  try
                  {
                    mMediaPlayer.start();// 开始播放
                  }
                  catch (Exception e)
                  {
                    QLogUtil.e(TAG, e);
                  }
                }

              }
            }
            else
            {
              if (mMediaPlayer != null)
              {
                try
                {
                  mMediaPlayer.start();// 开始播放
                }
                catch (Exception e)
                {
                  QLogUtil.e(TAG, e);
                }
              }
            }

            /**
             * 发送开始播放事件
             */
            pushEvent(5402, 0, 0, "", null);

            return;
          }
          else if (AD_STATE_DONE != mPostrollAdState && AD_STATE_NONE != mPostrollAdState)
          {

            try
            {
              if (mPostrollAdBase != null)
              {
                if (mPostrollAdBase.isCopyRightForWarner() && config.isSpecielDealForSkipWarner)
                {
                  mPostrollAdBase.startAd();
                }
                else
                {
                  mPostrollAdBase.skipAd();
                  mPostrollAdBase.release();
                  mPostrollAdBase = null;
                  mPostrollAdState = AD_STATE_DONE;
                  stopPostrollAdAuto();
                  return;
                }

              }
              else
              {
                mPostrollAdState = AD_STATE_DONE;// 通知后贴播放结束，也是调用自动
                stopPostrollAdAuto();
                return;
              }
            }
            catch (Exception e)
            {
              QLogUtil.e(TAG, e);
            }
          }
          else
          {
            QLogUtil.e(TAG, "OnSkipAdResult, state error, preAd: " + mPreAdState + ", postrollAd: " + mPostrollAdState);
            return;
          }

        }
        else
        {

          if (mVideoPreAdBase != null)
          {
            if (mVideoPreAdBase.isCopyRightForWarner() && config.isSpecielDealForSkipWarner)
            {
              mVideoPreAdBase.startAd();
            }
            else
            {
              mVideoPreAdBase.skipAd();
              mVideoPreAdBase.release();
              mVideoPreAdBase = null;

              mPreAdState = AD_STATE_DONE;

              if (mVideoView != null)
              {
                mVideoView.setPostProcessingModel(mViewVRModel);
              }

              playVideoAfterAd(false);
            }

          }
          else
          {
            // 说明出现了异常
            mPreAdState = AD_STATE_DONE;
            // The state says a pre-roll is active but no ad object exists. The slot is marked done
            // so the main video still starts.
            playVideoAfterAd(false);
          }

          // 要再次判断mSuperIvbAdBase的广告是否需要播放
          if (null != mSuperIvbAdBase && mVideoInfo != null)
          {
            mSuperIvbAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
          }

          return;
        }
      }
      catch (Exception e)
      {
        QLogUtil.e(TAG, e);
      }

    }
    else
    // skip fail, continue to play ad
    {
      // The skip failed, so the active ad is resumed, using the same priority as on success:
      // pre-roll, then mid-roll, then post-roll. Nothing is resumed when no slot is active.
      if ((AD_STATE_DONE != mPreAdState) && (AD_STATE_NONE != mPreAdState))// preAD
      {
        if (mVideoPreAdBase != null)
        {
          mVideoPreAdBase.startAd();

        }
      }
      else if ((AD_STATE_PLAYING == mMidAdState) || (AD_STATE_PREPARED == mMidAdState))
      {
        if (mMidAdBase != null)
        {
          mMidAdBase.startAd();
        }
      }
      else if ((AD_STATE_DONE == mPostrollAdState) || (AD_STATE_NONE == mPostrollAdState))// postrollAd
      {
        QLogUtil.e(TAG, "OnSkipAdResult, state error, preAd: " + mPreAdState + ", postrollAd: " + mPostrollAdState);
        return;
      }
      else
      {
        if (mPostrollAdBase != null)
        {
          mPostrollAdBase.startAd();
        }

      }

    }

  }
  
  
  private void stopPostrollAdAuto()
  {
    QLogUtil.i(TAG, "stopPostrollAdAuto");
    // Marked done before posting, so the slot already reads done while the runnable waits. The
    // work thread must already exist here.
    mPostrollAdState = AD_STATE_DONE;
    mWorkThreadHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (null != mLisMgr)
        {
          // Completion is reported before reset so listeners see it while the player still holds
          // its state.
          mLisMgr.onCompletion(MediaPlayerManager.this);
        }

        MediaPlayerManager.this.reset();
      }
    });
  }

  @Override
  public void setOnGetUserInfoListener(OnGetUserInfoListener mOnGetUserInfoListener)
  {
    this.mOnGetUserInfoListener = mOnGetUserInfoListener;
  }

  

  public void setDWInfo()
  {
    // User data is pushed to the download proxy only when the proxy is enabled.
    if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue())
    {
      IPlayManager playManager = FactoryManager.getPlayManager();
      if (null != playManager)
      {
        playManager.setUserData(PlayerUtils.getUserDataMap(mUserInfo));
      }
    }
  }

 

  @Override
  public void release()
  {
    QLogUtil.i(TAG, "release!");
    // The receiver is unregistered first because it needs mContext, which is cleared at the end.
    unRegesterNetworkStateListner();
    pushEvent(1000, 0, 0, "", null);

    mOnGetUserInfoListener = null;

    mOnVideoOutputFrameListener = null;

    if (null != mGetVideoInfoWrapper)
    {
      mGetVideoInfoWrapper.setIGetVideoVinfoListener(null);
      mGetVideoInfoWrapper = null;
    }

    if (null != mLisMgr)
    {
      mLisMgr.release();
      mLisMgr = null;
    }

    if (null != mMidLayout)
    {
      mMidLayout = null;
    }

    if (null != mHandlerThread)
    {
      // After quit, anything still posted to mWorkThreadHandler, such as the post-roll completion,
      // is no longer run.
      mHandlerThread.quit();
      mHandlerThread = null;
    }

    if (null != mVideoView)
    {
      mVideoView.removeViewCallBack(mViewCallBack);
      mVideoView = null;
    }

    if (mPluginManager != null)
    {
      mPluginManager.release();
      mPluginManager = null;
    }
    mContext = null;

  }

  

  private void checkNetWorkForOffline2Online(Context context)
  {

    if (context == null)
    {
      return;
    }

    if (VcSystemInfo.isNetworkAvailable(context))
    {
      QLogUtil.e(TAG, "Network switch to 3G, isOffline2Online: " + mIsSwitchOffLine2OnLine);
      // 播放时，如果切到移动网络，停止在线播放并报错
      if (VcSystemInfo.isNetworkTypeMobile(context))
      {

        // Online play on a mobile network is stopped only after a local-to-online switch with no
        // free-flow data, meaning an empty original upc or a null request map.
        if ((TextUtils.isEmpty(TencentVideo.mOriginalUpc)
            || TencentVideo.mFreeNetFlowRequestMap == null)
            && mIsSwitchOffLine2OnLine)
        {
          QLogUtil.e(TAG, "Network switch to 3G, and stop online player");
          int currentPlayingTime = 0;

          try
          {
            if (mMediaPlayer != null)
            {
              // Pause first so output stops even if the asynchronous stop below fails.
              mMediaPlayer.pause();
            }
          }
          catch (Exception e)
          {
          }

          // stop & record
          try
          {
            currentPlayingTime = 0;
            if (mMediaPlayer != null)
            {
              // The position is read before the player reference is dropped so the error callback
              // can report where playback stopped.
              currentPlayingTime = (int) mMediaPlayer.getCurrentPostion();
              mMediaPlayer.stopAsync();
              mMediaPlayer = null;
            }

          }
          catch (Exception e)
          {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "stop exception(mPlayID=" + mVodPlayDWID);
          }

          // Only positive ids are live download-proxy plays. Resetting to -1 keeps stopPlay from
          // being sent twice for the same id.
          if (mVodPlayDWID > 0 && mIDownloadProxy != null)
          {
            QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
            mIDownloadProxy.stopPlay(mVodPlayDWID);
            mVodPlayDWID = -1;// 这里需要设置一下
          }

         
          // The error code depends on the player description id: 113000 when it is 1, otherwise
          // 114101.
          callOnErrorCB(200, mPlayerDescID == 1 ? 113000 : 114101, 0, currentPlayingTime, "", null);
        }
      }
    }
  }

  private void setAudioPlugType(boolean isPlugged)
  {
    if (null != mMediaPlayer)
    {
      mMediaPlayer.setHeadPhonePlug(isPlugged);
    }
  }

  private void regesterNetworkStateListener()
  {
    // Registers at most once per listener, and mContext must be non-null here. The filter covers
    // connectivity changes, audio becoming noisy and headset plug events.
    if (null == mNetworkStateListener)
    {
      mNetworkStateListener = new PlayerBroadcastReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      filter.addAction("android.media.AUDIO_BECOMING_NOISY");
      filter.addAction("android.intent.action.HEADSET_PLUG");
      mContext.registerReceiver(mNetworkStateListener, filter);
    }
  }

  private void unRegesterNetworkStateListner()
  {
    if (null != mNetworkStateListener)
    {
      // Exceptions are ignored, for example from a receiver the platform no longer has registered.
      try
      {
        mContext.unregisterReceiver(mNetworkStateListener);
        mNetworkStateListener = null;
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * userInfo and info must both be non-null. Login and user values are written to the static
   * TencentVideo state as well as to this report.
   */
  private void setReportInternalUserAndVideoInfo(PlayerQualityReport qualityReport, TVK_UserInfo userInfo,
      TVK_PlayerVideoInfo info, String fileURL)
  {

    TencentVideo.setQQ(userInfo.getUin());
    TencentVideo.setWxOpenID(userInfo.getWx_openID());
    TencentVideo.setReportInfoMap(info.getReportInfoMap());

    TencentVideo.setVuserId(userInfo.getVuserId());

    TencentVideo.setKpOpenID(userInfo.getOpenId());
    TencentVideo.setKpAccessToken(userInfo.getAccessToken());
    int mainLoginType = 0;
    // Login type maps as follows: QQ is 1, WeChat is 2, anything else is 0.
    if (TVK_UserInfo.LOGINTYPE.LOGIN_QQ == userInfo.getLogintype())
    {
      mainLoginType = 1;
    }
    else if (TVK_UserInfo.LOGINTYPE.LOGIN_WX == userInfo.getLogintype())
    {
      mainLoginType = 2;
    }
    TencentVideo.setMainLoginType(mainLoginType);
    qualityReport.setMainLoginType(mainLoginType);

    qualityReport.setEpisodeId(info.getVid());
    qualityReport.enterPlayer();
    qualityReport.setPlayerVideoInfo(info);
    qualityReport.setUserInfo(userInfo);
    qualityReport.reportInfoCopy();
    // A retry position is recorded only for an internal definition switch that the user did not
    // request.
    if (mIsInnerSwitchDef && !mIsUserSwitchDef)
    {
      qualityReport.addPlayerRetryPostion();
    }

    QLogUtil.i(TAG, "mIsSwitchDef:" + mIsSwitchDef + ",mIsSuccessReportVV:" + mIsSuccessReportVV
        + ",mIsUserSwitchDef:" + mIsUserSwitchDef + ", mIsInnerSwitchDef:" + mIsInnerSwitchDef);

    
    if (!mIsDolby2Aac)
    {
      qualityReport.setRetryType(0);
    }
    else
    {
      qualityReport.setRetryType(1);
    }

    // Play type maps to play mode as follows: 1 gives 2, 2 gives 1, 3 or 4 give 3, and 8 gives 7.
    // Any other type gives 6 for a network URL, which is also recorded, or 4 otherwise.
    if (1 == info.getPlayType())
    {
      qualityReport.setPlayMode(2);
    }
    else if (2 == info.getPlayType())
    {
      qualityReport.setPlayMode(1);
    }
    else if (3 == info.getPlayType() || 4 == info.getPlayType())
    {
      qualityReport.setPlayMode(3);
    }
    else if (8 == info.getPlayType())
    {
      qualityReport.setPlayMode(7);
    }
    else
    {
      if(HttpUtils.isUrl(fileURL))// 如果是网络地址
      {
        qualityReport.setPlayMode(6);
        qualityReport.setPlayUrl(fileURL);
      }
      else
      {
        qualityReport.setPlayMode(4);
      }

    }

    // A new serial number is issued unless all three switch flags are set, so such a switch is
    // reported under the previous serial.
    if (!(mIsSwitchDef && mIsInnerSwitchDef && mIsUserSwitchDef))
    {
      mReportSerialNo++;
      qualityReport.setPlaySerialNum(UUID.randomUUID().toString());
    }

  }

  /**
   * video播放到一定时间后，提前预加载下一个vid广告
   */
  private void dealPreloadAd(long position)
  {
    MediaPlayerConfig.PlayerConfig config = MediaPlayerConfig.PlayerConfig.is_ad_on;
    // 计算当前video播放剩余时间
    if (preloadAdTimeout == 0)
    {
      // The configured lead time is in seconds and is cached in milliseconds, so 10 becomes 10000.
      // A configured 0 is looked up again on every call. mVideoInfo and its ad config must be
      // non-null.
      preloadAdTimeout = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid()).preload_nextad_beforetimes * 1000;
    }
    // Remaining time excludes the skipped ending. For example, a duration of 600000, a position of
    // 585000 and a skipped end of 5000 leave 10000, which reaches a 10000 lead time.
    long msec = mVideoDuration - position - mSkipEndMilsec;
    if (config.getValue().booleanValue() && !mIsPreloadAd && msec <= preloadAdTimeout
        && !TextUtils.isEmpty(mVideoInfo.getConfigMapValue("next_vid", "")))
    {
      // Set before the request so preloading fires at most once, even if the request below throws.
      mIsPreloadAd = true;
      if(mVideoPreAdBase==null)
      {
        mVideoPreAdBase = VideoAdFactory.CreateVideoPreAdBase(mContext, mVideoView);
      }
      
      if (mVideoPreAdBase != null)
      {
        try
        {
          if (null != mOnGetUserInfoListener)
          {
            mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
          }
          // 如果是预加载广告
          mVideoPreAdBase.preLoadNextAd(mVideoInfo, mReqPlayDef, mUserInfo);
          mIsPreloadAd = true;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

    }
  }

  /**
   * 判断中插广告的时间，达到配置的提前时间时，就开始请求广告，在里面主要是启动线程去加载广告
   */
  private void dealMidAd(long position)
  {
    if (isNeedRequestMidAd(position))
    {
      // Set before posting, so the state already shows a request in progress while the main-thread
      // runnable is pending.
      mMidAdState = AD_STATE_CGIING;

      // Ad views are created on the main thread.
      ThreadUtil.postRunnableOnMainThread(new Runnable()
      {
        @Override
        public void run()
        {
          try
          {
            if (null == mVideoView)
            {
              QLogUtil.e(TAG, "mid ad, view is null:");
              mMidAdState = AD_STATE_NONE;
            }
            else
            {
              QLogUtil.i(TAG, "start create mid ad");
              // A type of 0 makes the mid-roll share the main player, and any other value creates
              // a separate ad player.
              if (mMidAdPlayerType == 0)
              {
                // 内核单播单播放剧中广告
                mMidAdBase = VideoAdFactory.CreateVideoMidAdSinglePlayerBase(mContext, mVideoView);
              }
              else
              { // 双播放器
                mMidAdBase = VideoAdFactory.CreateVideoMidAdBase(mContext, mVideoView);
              }
              if (mMidAdBase != null)
              {
                if (null != mOnGetUserInfoListener)
                {
                  mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                }
                mMidAdBase.setVideoAdListener(mVideoMidAdListener);
                mMidAdState = AD_STATE_CGIING;

                mMidAdBase.setOutputMute(mIsOutputMute);

                // mCurMidAdBreakTime must already be set, because its index selects which mid-roll
                // break is requested.
                mMidAdBase.loadAd(mCurMidAdBreakTime.index, mVideoInfo, mReqPlayDef, mUserInfo);
              }
              else
              {
                mMidAdState = AD_STATE_NONE;
              }
            }
          }
          catch (Throwable e)
          {
            QLogUtil.e(TAG, e);
          }
        }

      });
    }

  }

  private void dealLoopAd()
  {
    MediaPlayerConfig.PlayerConfig config = MediaPlayerConfig.PlayerConfig.is_ad_on;
    if (config.getValue().booleanValue())
    {
      ThreadUtil.postRunnableOnMainThread(new Runnable()
      {
        @Override
        public void run()
        {
          if (null == mVideoView)
          {
            mLoopAdState = AD_STATE_NONE;
            QLogUtil.e(TAG, "loop ad, view is null:");
          }
          else
          {
            try
            {
              QLogUtil.i(TAG, "start create loop ad");
              mLoopAdBase = VideoAdFactory.CreateVideoLoopAdBase(mContext, mVideoView);

              if (mLoopAdBase != null)
              {
                if (null != mOnGetUserInfoListener)
                {
                  mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                }
                mLoopAdState = AD_STATE_CGIING;
                mLoopAdBase.setVideoAdListener(mVideoLoopAdListener);
                // The loop ad is requested for the next loop video, not the current one.
                mLoopAdBase.loadAd(mNextLoopVideoInfo, mReqPlayDef, mUserInfo);
              }
              else
              {
                mLoopAdState = AD_STATE_NONE;
              }
            }
            catch (Exception e)
            {
              // Any failure returns the slot to NONE so a later loop can request again.
              mLoopAdState = AD_STATE_NONE;
              QLogUtil.e(TAG, "loop ad, e:" + e.toString());
            }
          }
        }
      });
    }
  }

  /**
   * ivb广告
   */

  private void dealIvbAd(long position)
  {
    if (isNeedRequestIvbAd(position))
    {
      // The state is set before the message so the request shows as in progress until the work
      // thread handles 900003.
      mIvbAdState = AD_STATE_CGIING; // 表示去请求广告
      mWorkThreadHandler.sendEmptyMessage(900003);
    }
  }

}
