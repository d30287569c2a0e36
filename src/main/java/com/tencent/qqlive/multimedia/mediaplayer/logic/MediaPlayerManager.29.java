package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.LiveIVBAdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.ArrayList;

/**
 * EventHandler is a non-static inner Handler, so it keeps a reference to this manager.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer{

    public static int STATE_PREPARING = 100004;
    private PlayerEnumUtil mPlayerEnumUtil = null;

    private IIvbAdBase mIvbAdBase = null;
    public static int AD_STATE_NONE = 200001;  // 初始状态，尚未进行广告请求
    public static int AD_STATE_CGIING = 200002;  // 广告请求中
    /**
     * Together with AD_STATE_NONE, this marks that no ad of that kind is in progress.
     */
    public static int AD_STATE_DONE = 200006;

    private AdBreakTimeInfo mCurIvbAdBreakTime;
    private LiveIVBAdBreakTimeInfo mLiveIVBBreakTime;
    private IPlayerBase mMediaPlayer;
    private TVK_IMediaPlayer.OnGetUserInfoListener mOnGetUserInfoListener;
    private ArrayList<Integer> mPlayerTryList;
    private IVideoPostrollAdBase mPostrollAdBase;
    private VideoInfo mVodGetVInfoRet;
    private VideoInfo mVodSwitchDefnVinfoRet;
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
    /**
     * -1 means no definition switch ID is set.
     */
    private int mVodSwitchDefDwID = -1;
    /**
     * -1 means no proxy play is active; cases 8 and 9 test against this.
     */
    private int mVodPlayDWID = -1;
    private IPlayManager mIDownloadProxy = null;
    private TVK_PlayerVideoInfo mVideoInfo = null;
    private TVK_UserInfo mUserInfo = null;
    private long mSkipEndMilsec = 0L;
    private String mReqPlayDef = "";
    /**
     * Raised only when the current state is higher, before a forced-H264 retry.
     */
    private volatile int mMgrStateBeforeSwitchPlayer = MediaPlayerManager.STATE_IDLE;
    private int mMgrState = MediaPlayerManager.STATE_IDLE;
    private int mPreAdState = MediaPlayerManager.AD_STATE_NONE;
    private int mPostrollAdState = MediaPlayerManager.AD_STATE_NONE;
    private int mMidAdState = MediaPlayerManager.AD_STATE_NONE;
    private int mIvbAdState = MediaPlayerManager.AD_STATE_NONE;
    private boolean mIsOutputMute = false;
    private int mPlayerDescID = 1;
    private String mLastUrl = null;
    private String[] mLastBakUrl = null;
    private int mVideoHeight = -1;
    private int mVideoWidth = -1;

    private TVK_NetVideoInfo mNetVInfo = null;
    private boolean mIsForceH264 = false;
    private VideoInfo mVodSwitchAudioTrackVinfoRet = null;
    private int mSeekCompleteCount = 0;
    private boolean mLiveBuffering = false;
    private long mMidAdBreakPosition = 0;
    private Context mContext;
    private ListenerManager mLisMgr;
    private TVK_PlayerVideoView mVideoView;

    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // Every message except 27 is logged, and 27 is also ignored in the switch below.
            if(msg.what != 27)
                QLogUtil.i(TAG, "PlayerCore msg arrives: " + mPlayerEnumUtil.enumKey2Value(1, msg.what) + ", value: " + msg.what +
                        ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2);
            switch (msg.what) {
                case 0:
                    handleComplete(msg);
                    break;
                case 1:
                    if(mLisMgr != null){
                        mLisMgr.onSeekComplete(MediaPlayerManager.this);
                    }
                    //[seek结束时间]
                    pushEvent(110, 0, 0, "", new HashMapBuilder().put("petime", getCurrentPostion() / 1000).put("letime", System.currentTimeMillis()).readOnly());
                    if (mIDownloadProxy != null)
                        mIDownloadProxy.setPlayingState(mVodPlayDWID, 0);
                    // Counts every seek-complete message this manager handles.
                    mSeekCompleteCount++;
                    break;
                case 2:
                    handlePrepared(msg);
                    break;
                case 3:
                    if(mLisMgr != null){
                        mLisMgr.onVideoSizeChanged(MediaPlayerManager.this, msg.arg1, msg.arg2);
                    }
                    mVideoWidth = msg.arg1;
                    mVideoHeight = msg.arg2;
                    // Event 3000 is pushed only for positive dimensions with a view and a player
                    // present. None of the pre, mid or postroll ads may be running, which means
                    // each is either AD_STATE_NONE or AD_STATE_DONE.
                    if (mVideoWidth > 0 && mVideoHeight > 0 && mVideoView != null && mMediaPlayer != null) {
                        if ((mPreAdState == AD_STATE_DONE || mPreAdState == AD_STATE_NONE)) {
                            if (mMidAdState == AD_STATE_DONE || mMidAdState == AD_STATE_NONE) {
                                if (mPostrollAdState == AD_STATE_DONE || mPostrollAdState == AD_STATE_NONE) {
                                    pushEvent(3000, mVideoWidth, mVideoHeight, "", mVideoView);
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    handlePermissionTimeout(msg);
                    break;
                case 5:
                    if(mLisMgr != null){
                        mLisMgr.onExternalSubtitleInfo(MediaPlayerManager.this, true, msg.arg1);
                    }
                    break;
                case 6:
                    if(mLisMgr != null){
                        mLisMgr.onExternalSubtitleInfo(MediaPlayerManager.this, false, msg.arg1);
                    }
                    break;
                case 7:
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 28, msg.arg1);
                    }
                    break;
                case 8:
                    // Ready to switch definition. The old proxy play ID is stopped only when a
                    // switch ID is set (not -1) and differs from it. After that the switch ID
                    // becomes the playing ID.
                    QLogUtil.i(TAG, "PLAYER_BASE_READY_TO_SWITCH_DEF, stop proxy: " + mVodPlayDWID + ", switchDefID: " + mVodSwitchDefDwID);
                    if (mVodSwitchDefDwID != mVodPlayDWID && mVodSwitchDefDwID != -1) {
                        mIDownloadProxy.stopPlay(mVodPlayDWID);
                        mVodPlayDWID = mVodSwitchDefDwID;
                    }
                    //[SwitchClarity]
                    int defSwitchType = 0;
                    // Download type 8 maps to switch type 2, type 3 to 1, and every other type to
                    // 0.
                    if (mVodGetVInfoRet.getDownloadType() == 8)
                        defSwitchType = 2;
                    else if (mVodGetVInfoRet.getDownloadType() == 3)
                        defSwitchType = 1;
                    pushEvent(700, 0, 0, "", new HashMapBuilder().put("type", defSwitchType).put("stime", System.currentTimeMillis()).readOnly());
                    break;
                case 9:
                    QLogUtil.i(TAG, "PLAYER_BASE_SWITCH_DEF_DONE, mVodPlayDWID: " + mVodPlayDWID +
                            ", switchDefID: " + mVodSwitchDefDwID);
                    // The pending switch result becomes the current video info and is cleared, so
                    // a later switch-done message cannot apply it again.
                    if (mVodSwitchDefnVinfoRet != null) {
                        mVodGetVInfoRet = mVodSwitchDefnVinfoRet;
                        mNetVInfo = mVodSwitchDefnVinfoRet;
                        mVodSwitchDefnVinfoRet = null;
                    }
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 43, msg.arg1);
                    }
                    // Event 14 is pushed only for a positive play ID; -1 means no proxy play is
                    // active.
                    if (mVodPlayDWID > 0) {
                        pushEvent(14, 0, 0, "",
                                mIDownloadProxy==null?null:mIDownloadProxy.getCurrentPlayCDNURL(mVodPlayDWID));
                    }

                    // Report 701 carries the end time paired with the start time sent in event
                    // 700.
                    realtimeReport(mIDownloadProxy, mVodPlayDWID, 701, new HashMapBuilder<String, Object>()
                            .put("etime", System.currentTimeMillis())
                            .build());

                    realtimeReport(mIDownloadProxy, mVodPlayDWID, 801,
                            new HashMapBuilder<String, Object>()
                            .put("petime", getCurrentPostion() / 1000)
                            .put("etime", System.currentTimeMillis())
                            .build());
                    break;
                case 10:
                    handleLoopbackChanged();
                    break;
                case 11:
                    handleOneLoopComplete();
                    break;
                case 12:
                    handleOneLoopStart();
                    break;
                case 13:
                    QLogUtil.i(TAG, "PLAYER_BASE_SWITCH_AUDIOTRACK_DONE, mVodPlayDWID: " + mVodPlayDWID + ", audio track : " + msg.obj);
                    if (mVodSwitchAudioTrackVinfoRet != null) {
                        mVodGetVInfoRet = mVodSwitchAudioTrackVinfoRet;
                        mVodSwitchAudioTrackVinfoRet = null;
                    }
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 59, msg.arg1);
                    }

                    realtimeReport(mIDownloadProxy, mVodPlayDWID, 5801,
                            new HashMapBuilder<String, Object>()
                                    .put("petime", getCurrentPostion() / 1000)
                                    .put("etime", System.currentTimeMillis())
                                    .build());
                    break;
                // buffering messages
                case 20:
                case 21:
                case 22: {
                    try {
                        // Local files skip all buffering handling. For the rest: 21 marks
                        // buffering start (playing state 2, event 5310 with stime), 22 marks the
                        // end (state 0, event 5311 with etime), and 20 is only forwarded to the
                        // listener.
                        if (mIDownloadProxy != null && mIDownloadProxy.isLocalVideo(mVodPlayDWID)) {
                            QLogUtil.i(TAG, "Offline or Download-Completed files. No buffering...");
                        } else {
                            int infoWhat = 0;
                            if (21 == msg.what) {
                                if (mIDownloadProxy != null)
                                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 2);
                                infoWhat = 21;
                            } else if (22 == msg.what) {
                                if (mIDownloadProxy != null)
                                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 0);
                                infoWhat = 22;
                            } else if (20 == msg.what) {
                                infoWhat = 20;
                            }
                            if (mLisMgr != null) {
                                mLisMgr.onInfo(MediaPlayerManager.this, infoWhat, null);
                            }
                            if (21 == msg.what) {
                                pushEvent(5310, 0, 0, null,
                                        new HashMapBuilder().put("stime", System.currentTimeMillis()).readOnly());
                            } else if (22 == msg.what) {
                                pushEvent(5311, 0, 0, null,
                                        new HashMapBuilder().put("etime", System.currentTimeMillis()).readOnly());
                            }
                        }

                        // live stall state
                        if ((1 == mVideoInfo.getPlayType() || 8 == mVideoInfo.getPlayType())
                                && !mLiveBuffering && isPlayingVideo() && 21 == msg.what) {
                            mLiveBuffering = true;
                        } else if ((1 == mVideoInfo.getPlayType() || 8 == mVideoInfo.getPlayType())
                                && mLiveBuffering && isPlayingVideo() && 22 == msg.what) {
                            mLiveBuffering = false;
                        }
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                }
                case 23:
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 23, null);
                    }
                    break;
                case 24:
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 24, msg.arg1);
                    }
                    pushEvent(5300, 0, 0, null, Integer.valueOf(msg.arg1));
                    break;
                // These messages are accepted and ignored.
                case 27:
                case 28:
                case 33:
                case 34:
                    break;
                case 29:
                    // arg1 is divided by 1000 with integer truncation, so 2500 becomes 2. Cases 30
                    // and 31 do the same.
                    pushEvent(5600, msg.arg1 / 1000, 0, "", null);
                    break;
                case 30:
                    int getFirstDataTime = msg.arg1 / 1000;
                    QLogUtil.i(TAG, "player get stream data time " + getFirstDataTime);
                    pushEvent(5602, getFirstDataTime, 0, "", null);
                    break;
                case 31:
                    int getFirstIFrameTime = msg.arg1 / 1000;
                    QLogUtil.i(TAG, "player get sync frame time " + getFirstIFrameTime);
                    pushEvent(5601, getFirstIFrameTime, 0, "", null);
                    break;
                case 35:
                    // Only logged; nothing is forwarded.
                    int decodeSlowFps = msg.arg1;
                    QLogUtil.i(TAG, "player get hw decode slow fps " + decodeSlowFps);
                    break;
                case 36:
                    pushEvent(5302, msg.arg1, msg.arg2, "", null);
                    break;
                case 37:
                    pushEvent(5301, 0, 0, "", null);
                    break;
                case 38:
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 53, msg.obj);
                    }
                    break;
                case 39:
                    QLogUtil.i(TAG, "PLAYER_BASE_INFO_INTERNAL_PAUSE");
                    pushEvent(6000, 0, 0, "", null);
                    // fall through
                case 900001: {
                    mPostrollAdBase = VideoAdFactory.CreateVideoPostrollAdBase(mContext, mVideoView);
                    try {
                        if(mPostrollAdBase != null){
                            mPostrollAdBase.setVideoAdListener(mVideoPostrollAdListener);
                            if(mOnGetUserInfoListener != null)
                                mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                            // The state reads AD_STATE_CGIING before loadAd runs. Any exception in
                            // this block is dropped without logging.
                            mPostrollAdState = AD_STATE_CGIING;
                            mPostrollAdBase.setOutputMute(mIsOutputMute);
                            mPostrollAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
                        } else{
                            mPostrollAdState = AD_STATE_NONE;
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                // These codes all go to the system player error handler.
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
                case 113015:
                case 113016:
                case 113017:
                    handleSystemPlayerError(msg);
                    break;
                // Errors here are caught and logged so one failing handler cannot break later
                // messages.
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
                case 114163:
                    try {
                        handleSelfPlayerError(msg);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                // Play type 3 and above takes the ordinary error path. Lower play types retry the
                // current definition with H264 forced instead of reporting an error.
                case 114108: {
                    if (mVideoInfo != null && mVideoInfo.getPlayType() >= 3) {
                        try {
                            handleSelfPlayerError(msg);
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                        break;
                    }
                    // retry with forced H264
                    if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                        mMgrStateBeforeSwitchPlayer = mMgrState;
                    }
                    // The previous player try list is dropped before the forced-H264 switch.
                    mPlayerTryList = null;
                    mIsForceH264 = true;
                    switchDefinitionInner(mReqPlayDef, msg.arg1);
                    break;
                }
                case 900003: {
                    if (mVideoView == null) {
                        QLogUtil.e(TAG, "INTERNAL_Main_MSG_Load_IvbAd, view is null:");
                        mMidAdState = AD_STATE_NONE;
                    } else {
                        QLogUtil.i(TAG, "INTERNAL_Main_MSG_Load_IvbAd, start create mid ad");
                        // An extra object that is a View becomes the ad's anchor in place of the
                        // video view.
                        if (mVideoInfo.getExtraObject() instanceof View) {
                            mIvbAdBase = VideoAdFactory.CreateVideoIvbAdBase(mContext, (View)(mVideoInfo.getExtraObject()));
                        } else {
                            mIvbAdBase = VideoAdFactory.CreateVideoIvbAdBase(mContext, mVideoView);
                        }
                        // Live play (type 1) with a live break time loads with index -1 and the
                        // live start break time. Otherwise it uses the current break time's index
                        // and break position. A missing ad base or break time leaves the IVB state
                        // at AD_STATE_NONE.
                        if (mVideoInfo != null && 1 == mVideoInfo.getPlayType() && mLiveIVBBreakTime != null) {
                            try {
                                if(mIvbAdBase != null && mLiveIVBBreakTime != null){
                                    if(mOnGetUserInfoListener != null)
                                        mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                                    mIvbAdBase.setVideoIvbAdLisntener(mVideoIvbAdListener);
                                    mIvbAdState = AD_STATE_CGIING;
                                    // 直播广告index为-1
                                    mIvbAdBase.loadAd(-1, mLiveIVBBreakTime.requestAdType, mLiveIVBBreakTime.startBreakTime, mVideoInfo, mReqPlayDef, mUserInfo);
                                } else{
                                    mIvbAdState = AD_STATE_NONE;
                                }
                            } catch (Exception e) {
                                QLogUtil.e(TAG, e);
                            }
                        } else {
                            try {
                                if(mIvbAdBase != null && mCurIvbAdBreakTime != null){
                                    if(mOnGetUserInfoListener != null)
                                        mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                                    mIvbAdBase.setVideoIvbAdLisntener(mVideoIvbAdListener);
                                    mIvbAdState = AD_STATE_CGIING;
                                    mIvbAdBase.loadAd(mCurIvbAdBreakTime.index, mCurIvbAdBreakTime.requestAdType, mCurIvbAdBreakTime.adBreakTime, mVideoInfo, mReqPlayDef, mUserInfo);
                                } else{
                                    mIvbAdState = AD_STATE_NONE;
                                }
                            } catch (Exception e) {
                                QLogUtil.e(TAG, e);
                            }

                        }
                    }
                    break;
                }
                // 获取点播vinfo回调
                case 900004: {
                    handleOnPlayInfoData(msg.arg1, (VideoInfo)msg.obj);
                    break;
                }
                // A null obj is replaced by an empty string, so the error handler never receives
                // null data.
                case 900005: {
                    if (msg.obj != null) {
                        handleOnPlayInfoError(msg.arg1, msg.arg2, msg.obj);
                    } else {
                        String errorData = "";
                        handleOnPlayInfoError(msg.arg1, msg.arg2, errorData);
                    }
                    break;
                }
                // 直播回调
                case 900006: {
                    handleGetLiveInfoSucceed((LiveProgInfo)msg.obj);
                    break;
                }
                case 900007: {
                    handleGetLiveFailed((LiveProgInfo)msg.obj);
                    break;
                }
                case 900008: {
                    // Only arg1 == 1 means true; any other value means false.
                    handlePlayVideoAfterAd(msg.arg1==1?true:false);
                    break;
                }
                // Resumes after a mid ad. The old player is stopped and dropped, and a new one is
                // built with the same descriptor ID. It reopens the saved URLs at
                // mMidAdBreakPosition. The state becomes STATE_PREPARING before the open call.
                case 900009: {
                    if(mMediaPlayer != null){
                        try {
                            mMediaPlayer.stop();
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                        mMediaPlayer = null;
                    }
                    createPlayer(mPlayerDescID);
                    mMgrState = STATE_PREPARING;
                    QLogUtil.i(TAG, "mid continue play, position:"+mMidAdBreakPosition);
                    try {
                        mMediaPlayer.openPlayerByURL(mLastUrl, mLastBakUrl, mMidAdBreakPosition, mSkipEndMilsec);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                }
                // Overwrites arg2 with the STARTED ordinal and, when a player exists, arg1 with
                // its current position cast to int. With no player, arg1 keeps the value it was
                // sent with.
                case 900010:{
                    // set arg2 as player's state
                    msg.arg2 = IPlayerBase.PlayerState.STARTED.ordinal();
                    if(mMediaPlayer != null){
                        msg.arg1 = (int)mMediaPlayer.getCurrentPostion();
                    }
                    handleSwitchDefinitionMsg(msg);
                    break;
                }

                default:
                    QLogUtil.w(TAG, "MediaPlayerManager.handleMessage() doesn't handle this msg!!");
                    break;
            }
        }
    }
}
