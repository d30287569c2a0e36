package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import java.util.ArrayList;

/**
 * Tracks manager, ad and player-switch state, and recovers from player errors by switching to an
 * online address, another player or a lower definition.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
	/*
	 * 初始态 
	 */
	public static int STATE_IDLE = 100001;

	/*
	 * 获取了vid的播放URL. 
	 */
	public static int STATE_CGIED = 100003;

	/*
	 * 播放器正在准备
	 */
	public static int STATE_PREPARING = 100004;

	/*
	 * 播放器初始化完成 
	 */
	public static int STATE_PREPARED = 100005;

	/*
	 * 正在播放
	 */
	public static int STATE_RUNNING = 100006;

	/*
	 * 播放结束 
	 */
	public static int STATE_COMPLETE = 100007;

	/*
	 * 播放已停止,可继续播放
	 */
	public static int STATE_STOPPED_CAN_CONTINUE = 100012;


    private IPlayerBase mMediaPlayer;
    private Context mContext;

    private PlayerQualityReport mReport;

    private ListenerManager mLisMgr;
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    /**
     * Proxy calls are guarded by "> 0", so the initial -1 and the 0 written after stopPlay both
     * mean no active play.
     */
    private int mVodPlayDWID = -1;
    private IPlayManager mIDownloadProxy = null;
    private TVK_PlayerVideoInfo mVideoInfo = null;
    private long mStartPosition = 0;

    //播放器切换错误处理标志
    private boolean mIsSwitchPlayer = false;
    //切换播放器前的管理器状态
    private volatile int mMgrStateBeforeSwitchPlayer = STATE_IDLE;


    //切换播放器前的播放器状态
    private IPlayerBase.PlayerState mPlayerStateBeforeSwithcPlayer= IPlayerBase.PlayerState.IDLE;
    
    //是否正在处理错误
    private volatile boolean mIsProcessPlayError = false;

    //最新的已经播放点
    private long mLastCheckPosition = 0;

    /*
	 * 播放器的当前状态
	 */
    private int mMgrState = STATE_IDLE;

    //广告状态
    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_PREPARING = 200003;
    public static int AD_STATE_PREPARED = 200004;
    public static int AD_STATE_PLAYING = 200005;
    public static int AD_STATE_DONE = 200006;

	/*
	 * 播放器广告状态
	 */
    private int mPreAdState = AD_STATE_NONE;
    private int mPostrollAdState = AD_STATE_NONE;
    
    //暂停广告状态
    private int mPauseAdState = AD_STATE_NONE;

	/*
	 * 后贴广告和暂停广告
	 */
    private IVideoPostrollAdBase mPostrollAdBase;
    private IVideoPauseAdBase mPauseAdBase;


    //当前播放地址是否是本地地址切换到线上
    private boolean mIsSwitchOffLine2OnLine = false;

    /*
	 * 尝试播放器链,首先播放第一个,出错后，依次使用后面的播放器.
	 */
    private ArrayList<Integer> mPlayerTryList;
    /**
     * Starts at 1, the id whose errors handleSystemPlayerError accepts.
     */
    private int mPlayerDescID = 1;

    private String mLastUrl = null;
    /**
     * Only the first entry is used, as the retry URL.
     */
    private String[] mLastBakUrl = null;
    private long mLiveStartPlayTime = 0;
    private boolean isPreView = false;
    private TVK_NetVideoInfo mNetVInfo = null;
    private boolean mIsForceH264 = false; // 强制h264标记
    private boolean mForceH264Record = false; 
    private String mReportDetailError = "";

    


    /**
     * Handles errors only while preparing, prepared or running, and only once at a time.
     */
    private synchronized void handleSystemPlayerError(Message msg) {
        QLogUtil.i(TAG, "handleSystemPlayerError, msg.what=" + msg.what + ", msg.arg1=" + msg.arg1);
        
        if (mMediaPlayer == null) {
            QLogUtil.e(TAG, "onError, mediaplayer is null,: " + mMgrState);
            return;
        }

        // Only errors from the player whose description id is 1 are handled here; errors from any
        // other player are logged and dropped.
        if (mMediaPlayer.getPlayerDescriptionId() != 1) {
            QLogUtil.e(TAG, "onError, mediaplayer error: " + mMgrState);
            return;
        }
        
        if (mMgrState != STATE_PREPARING //prepareAsync阶段
            && mMgrState != STATE_PREPARED //prepareAsync完成后,start之前
            && mMgrState != STATE_RUNNING) {//start后stop之前 
            QLogUtil.e(TAG, "onError, state error: " + mMgrState);
            return;
        }
        
        if (mIsProcessPlayError) {
            QLogUtil.w(TAG, "handleSystemPlayerError, mIsProcessPlayError = " + mIsProcessPlayError + ", ignore it");
            return;
        }
        // Set before any recovery step, so errors raised while recovering are dropped by the check
        // above. This method does not clear it.
        mIsProcessPlayError = true;

        //关闭暂停广告
        if (mPauseAdBase != null) {
            mPauseAdState = AD_STATE_NONE;
            mPauseAdBase.closeAd();
        }

        //出错时的播放点
        long switchPosition = (long) msg.arg1;
        // msg.arg1 is the error position. When it is 0 or negative, the last checked position is
        // used, and if that is also 0, the start position. Example: arg1 0, mLastCheckPosition 0,
        // mStartPosition 30000 gives 30000.
        if (switchPosition <= 0) {
            //优先使用检查到的播放点
            if (mLastCheckPosition > 0) {
                switchPosition = mLastCheckPosition;
            } else {
                //否则使用起播点
                switchPosition = mStartPosition;
            }
        }
        
        if (mIDownloadProxy != null) {
            QLogUtil.i(TAG, "system player error, playDWID: " + mVodPlayDWID +
            		",isLocalVideo: "+mIDownloadProxy.isPermitForceOnline(mVodPlayDWID)+", network: "+
                    VcSystemInfo.getNetWorkType(mContext) + ", isWitched: " + mIsSwitchOffLine2OnLine + ", state: " + mMgrState + ", upc: "+TencentVideo.mOriginalUpc);
        }

        // A local video moves to its online address only if the proxy permits it, the network is
        // up and of type 1 or 5 (or a free-flow request is set), and no such switch has been made
        // yet.
        if (mIDownloadProxy != null &&
        		mIDownloadProxy.isPermitForceOnline(mVodPlayDWID) &&
            VcSystemInfo.isNetworkAvailable(mContext) &&
            (1 == VcSystemInfo.getNetWorkTypeInRealTime(mContext) ||
            5 == VcSystemInfo.getNetWorkTypeInRealTime(mContext) ||
            (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && (null != TencentVideo.mFreeNetFlowRequestMap)))
            && !mIsSwitchOffLine2OnLine) {
            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 21, null);
            }

            //切换到线上地址.
            openLocalVideoByOnline(mPlayerDescID, switchPosition);
        } else if (!VcSystemInfo.isNetworkAvailable(mContext) &&
               (mVideoInfo.getPlayType() == 1
               || mVideoInfo.getPlayType() == 5
               || mVideoInfo.getPlayType() == 2)) {
        	int errCode=0,detail=0;
        	if(mVodPlayDWID > 0 && mIDownloadProxy != null) {
            	int err[] = dealErrorCode(mVodPlayDWID,"");
	            if (err != null) {
	            	errCode = err[0];
	            	detail = err[1];
	            }
            	
	            // The download play is stopped and its id zeroed, so later "mVodPlayDWID > 0"
	            // checks skip it.
	            mIDownloadProxy.setPlayingState(mVodPlayDWID, 3);
	            mIDownloadProxy.stopPlay(mVodPlayDWID);
	            mVodPlayDWID = 0;
            }
            
        	if(mVideoInfo.getPlayType() == 1 && msg.what!=114112){
                // On a live preview, the elapsed seconds since start are compared with the preview
                // length. Example: started 60 s ago with prePlayTime 30 ends the preview, and
                // isPreView is cleared so this fires once.
                if (null != mNetVInfo && ((System.currentTimeMillis() - mLiveStartPlayTime) / 1000) > mNetVInfo.getPrePlayTime() && this.isPreView) {
                	this.isPreView = false;
                  handlePermissionTimeout(null);
        		} else {
	        	    callOnErrorCB(errCode, detail, 0, (int)switchPosition, String.valueOf(detail), null);
            }
        	} else {
        	    callOnErrorCB(200, msg.what, detail, (int)switchPosition, String.valueOf(detail), null);
        	}
        	    
        } else if (isVodPrePlayTimeout(switchPosition)) {
            QLogUtil.i(TAG, "handleSysPlayerError2(), vod handlePermissionTimeout");
            handlePermissionTimeout(null);
        } else if (mVideoInfo.getPlayType() == 1 &&  null != mNetVInfo && ((System.currentTimeMillis() - mLiveStartPlayTime) / 1000) > mNetVInfo.getPrePlayTime() && this.isPreView) {
        	this.isPreView = false;
          handlePermissionTimeout(null);
        } else {
            long endTime = 0;
            if (mNetVInfo != null) {
                endTime = mNetVInfo.getPrePlayTime()*1000;
            }
            // Treats the error as playback reaching the preview end. endTime is the preview length
            // in ms, and the ratio uses long division. Example: prePlayTime 360 gives endTime
            // 360000; a switchPosition of 350000 gives 360000/10000 = 36, which completes if 36
            // exceeds duration_error_ignore_ratio. The "> 0" test keeps the divisor non-zero, and
            // the exact-equal case is handled first.
            if (null != mNetVInfo
                    && mNetVInfo.getPrePlayTime() > 0
                    && switchPosition > 0
                    && (endTime == switchPosition 
                            || (endTime - switchPosition > 0 && endTime
                                    / (endTime - switchPosition) > MediaPlayerConfig.PlayerConfig.duration_error_ignore_ratio
                                    .getValue()))) {
                QLogUtil.i(TAG, "switched position is close to Duration,  oncomplete, prePlayTime: " + mNetVInfo.getPrePlayTime());
                Message tmpMsg = Message.obtain();
                tmpMsg.what = 0;
                handleComplete(tmpMsg);
            } else {
                playRetry(msg, switchPosition, 1);
            }
        }
    }

    private void switchDefTry(Message msg, long switchPosition, boolean doPlayerSwitch) {
        String switchMaterialFormat = null;
        if(MediaPlayerConfig.IS_TV) {
            // 电视上播放HEVC编码的hd视频出错时回退到AVC编码
            try {
                if(mNetVInfo != null && mNetVInfo.getCurDefinition().getmDefn().equalsIgnoreCase("hd") && mNetVInfo.isHevc()) {
                        mPlayerTryList = null ;
                        mIsForceH264 = true;
        
                        // Manager states rise with playback progress (PREPARED 100005 < RUNNING
                        // 100006), so keeping the larger value records the furthest state reached
                        // across repeated switches.
                        if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                            mMgrStateBeforeSwitchPlayer = mMgrState;
                        }
        
                        // msg.arg2 carries a PlayerState ordinal. Only ordinals below STOPPED are
                        // kept; anything from STOPPED up is recorded as IDLE.
                        if (msg.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal()) {
                            mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.values()[msg.arg2];
                        } else {
                            mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
                        }
        
                        this.switchDefinitionInner(mNetVInfo.getCurDefinition().getmDefn(), switchPosition);
                        return;
                }
            } catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //首先尝试切换清晰度
        if (mVideoInfo != null && mNetVInfo != null) {
            // Stepping down the definition is skipped only when the config value is exactly
            // "false", ignoring case.
            String val = mVideoInfo.getConfigMapValue("decrease_def", "true");
            if (TextUtils.isEmpty(val) || !val.equalsIgnoreCase("false")) {
				if (MediaPlayerConfig.PlayerConfig.switch_def_strategy_optimize
						.getValue()) {
					//根据下载速度选择清晰度
					int speed = getDownloadSpeed(3);
					QLogUtil.i(TAG, "switchDefinition ready, get download speed:" + speed);
					switchMaterialFormat = PlayRetry.switchDefinition(speed,
							mNetVInfo.getCurDefinition(),
							mNetVInfo.getDefinitionList(),
							mVideoInfo.getPlayType(), mNetVInfo.getPrePlayTime());
				} else {
                switchMaterialFormat = PlayRetry.switchNextDefinition(mNetVInfo.getCurDefinition(), mNetVInfo.getDefinitionList(), mVideoInfo.getPlayType());
				}
            }
        }
        
        // With doPlayerSwitch true, this block runs even when no definition was found, which ends
        // in the error callback below.
        if (null != switchMaterialFormat
                || doPlayerSwitch) {
            if (!MediaPlayerConfig.PlayerConfig.hevc_to_h264_to_sd.getValue()
                    && mNetVInfo != null) {
                try {
                    // After a forced H264 fallback on hd, the step down to a lower definition is
                    // dropped unless hevc_to_h264_to_sd is on, so an error is reported instead.
                    if (mNetVInfo.getCurDefinition().getmDefn().equalsIgnoreCase("hd")
                            && !mNetVInfo.isHevc()
                            && this.mForceH264Record) {
                        switchMaterialFormat = null;
                    }
                } catch (Exception e) {
                }
            }

            int errCode = 0, detail = 0;
            if (mVodPlayDWID > 0
                    && mIDownloadProxy != null) {

                QLogUtil.i(TAG, "playRetry, FacadeFactory.getFacade().stopPlay(mPlayID="
                        + mVodPlayDWID);

                String errDetail = mIDownloadProxy.getPlayErrorCodeStr(mVodPlayDWID);
                QLogUtil.i(TAG, "playRetry, FacadeFactory.getFacade().stopPlay mPlayID="
                        + mVodPlayDWID + ", errorcode: " + errDetail);

                if (!TextUtils.isEmpty(errDetail)) {
                    // The proxy error string is "code;detail", and the detail may carry a dotted
                    // suffix. Example: "1401;12.3" gives errCode 1401, detail 12 and
                    // mReportDetailError "12.3". Parts that are not numbers become 0.
                    String[] strArr = errDetail.split(";");
                    if (null != strArr && strArr.length >= 2) {
                        errCode = Utils.optInt(strArr[0], 0);
                        mReportDetailError = strArr[1];
                        if (!TextUtils.isEmpty(strArr[1])
                                && strArr[1].contains(".")) {
                            strArr[1] = strArr[1].split("[.]")[0];
                        }
                        detail = Utils.optInt(strArr[1], 0);
                    }
                }

                mIDownloadProxy.setPlayingState(mVodPlayDWID, 3);
                mIDownloadProxy.stopPlay(mVodPlayDWID);
                mVodPlayDWID = 0;
            }

            if (null == switchMaterialFormat) {
            	// errCode 0 means the proxy gave no usable code, so the generic 200 is reported
            	// with arg2.
            	if(errCode == 0) {
                    callOnErrorCB(200, msg.arg2, 0, (int)switchPosition, String.valueOf(detail), null);
            	} else {
                    callOnErrorCB(errCode, detail, 0, (int)switchPosition, String.valueOf(detail), null);
            	}
            } else { //切换清晰度
                //先把可能使用的播放器链清空
                mPlayerTryList = null;
                if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                    mMgrStateBeforeSwitchPlayer = mMgrState;
                }

                if (msg.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal()) {
                    mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.values()[msg.arg2];
                } else {
                    mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
                }

                mReport.addPlayerRetryCode(String.valueOf(msg.what));
                switchDefinitionInner(switchMaterialFormat, switchPosition);
            }
        }
    }
    /**
     * 找下一个播放器重试,若找不到,则尝试切换清晰度
     * @param msg
     * @param switchPosition, last fail position.
     */
    private void playRetry(Message msg, long switchPosition, int playErrTYep) {
        if (msg == null) {
            QLogUtil.i(TAG, "playRetyr, msg=null");
            return;
        }
        int nextPlayerDescId;
        if (MediaPlayerConfig.PlayerConfig.switch_def_strategy_optimize.getValue()) {
			//根据错误消息选择播放器
			nextPlayerDescId = PlayRetry.switchPlayerType(mPlayerTryList, msg);
		} else {
			//保持原来的策略
        nextPlayerDescId = PlayRetry.switchNextPlayer(mPlayerTryList);
		}
        
        // A negative id means no player is left to try, so a definition switch is attempted, or
        // failing that an error is reported.
        if (nextPlayerDescId >= 0) {
            this.mIsSwitchPlayer = true;
            if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                mMgrStateBeforeSwitchPlayer = mMgrState;
            }

            if (msg.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal()) {
                mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.values()[msg.arg2];
            } else {
                mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
            }

            pushEvent(5701, 0, 0, "", null);
            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 21, null);
            }

            if (mLisMgr != null) {
                // Any playErrTYep other than 0 is labelled "self".
                mLisMgr.onInfo(this, 29, (playErrTYep == 0 ? "sys" : "self") + " player retry, err code=" + msg.what);
            }

            QLogUtil.i(TAG, "Try to switchPlayer. Player: " + nextPlayerDescId + " | startPos:" + switchPosition);
            // The backup URL is used only for errors 113009 and 113016 with type 1, the type
            // handleSystemPlayerError passes. Only the first backup entry is ever taken.
            if (((113009 == msg.what) ||
                (113016 == msg.what))
                && mLastBakUrl != null
                && mLastBakUrl.length > 0
                && playErrTYep == 1) {
                //改用备用地址
                mLastUrl = mLastBakUrl[0]; 
            }

            this.openPlayerWithPosition(nextPlayerDescId, switchPosition);
        } else {
            switchDefTry(msg, switchPosition, true);
        }
    }

    private synchronized void handleSelfPlayerError(Message msg) {
        // The checks run in order: ignored state, missing player, error already being handled,
        // then null msg. The busy flag is set only after all of them pass.
        if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
            //播放器可能已经停止对外层抛出了，过滤底层停止后继续抛出的异常
            QLogUtil.e(TAG, "handleSelfPlayerError, state error: " + mMgrState);
            return;
        }

        QLogUtil.i(TAG, "Current mMgrState: " + mMgrState);

        //应急保护
        if (mMediaPlayer == null) {
            QLogUtil.e(TAG, "handleSelfPlayerError, mediaplayer is null,: "
                    + mMgrState);
            return;
        }

        if (mIsProcessPlayError) {
            //错误处理期间，忽略所有的错误
            QLogUtil.w(TAG, "handleSelfPlayerError, mIsProcessPlayError = "
                    + mIsProcessPlayError + ", ignore it");
            return;
        }

        if (msg == null) {
            QLogUtil.e(TAG, "handleSelfPlayerError, msg is null,: "
                    + mMgrState);
            return;
        }

        mIsProcessPlayError = true;

        //关闭暂停广告
        if (mPauseAdBase != null) {
            mPauseAdState = AD_STATE_NONE;
            mPauseAdBase.closeAd();
        }

        //出错时的播放点
        long switchPosition = (long) msg.arg1;
        if (switchPosition <= 0) {
            if (mLastCheckPosition > 0) {
                switchPosition = mLastCheckPosition;
            } else {
                //否则使用起播点
                switchPosition = mStartPosition;
            }
        }

        // On a live stream, error 114107 switches to AAC audio and skips the rest of the error
        // handling.
        if (mVideoInfo.getPlayType() == 1 && msg.what == 114107) {
            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 27, null);
            }
            switchToAac(switchPosition);
            return;
        } else if ((mVideoInfo.getPlayType() == 1 && (msg.what != 114112))) {
            if (mNetVInfo != null && ((System.currentTimeMillis() - mLiveStartPlayTime) / 1000) > mNetVInfo.getPrePlayTime() && this.isPreView) {//普通直播断开试看
	            this.isPreView = false;
	            handlePermissionTimeout(null);
        		}
        } else if (isVodPrePlayTimeout(switchPosition)) {
            QLogUtil.i(TAG, "handleSelfPlayerError(), vod handlePermissionTimeout");
            handlePermissionTimeout(null);
            return;
        }
        
        if (mIDownloadProxy != null) {
            QLogUtil.i(TAG, "player error, playDWID: " + mVodPlayDWID +
            		",isLocalVideo: "+mIDownloadProxy.isPermitForceOnline(mVodPlayDWID)+", network: "+
                    VcSystemInfo.getNetWorkType(mContext) + ", isWitched: " + mIsSwitchOffLine2OnLine + ", upc: " + TencentVideo.mOriginalUpc);
        }
        
        //本地地址切换到线上
        if (mIDownloadProxy != null &&
        		mIDownloadProxy.isPermitForceOnline(mVodPlayDWID) &&
            VcSystemInfo.isNetworkAvailable(mContext) &&
            (1 == VcSystemInfo.getNetWorkType(mContext) ||
            5 == VcSystemInfo.getNetWorkType(mContext) ||
            (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && (null != TencentVideo.mFreeNetFlowRequestMap)))
            && !mIsSwitchOffLine2OnLine) {
            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 21, null);
            }

            //切换到线上地址.
            this.openLocalVideoByOnline(this.mPlayerDescID, switchPosition);

        } else if (mPreAdState == AD_STATE_NONE
                || mPreAdState == AD_STATE_DONE) {
            //没有正在进行的前贴广告,直接重试
            this.playRetry(msg, switchPosition, 2);
        } else {
            //前贴广告正在进行,先不重试
            QLogUtil.i(TAG, "self player error, ad is playing, so wait");
            if (mPlayerTryList != null) {
                //把当前播放器放回重试列表首位
                mPlayerTryList.add(0, Integer
                        .valueOf(mPlayerDescID));
            }

            mMgrState = STATE_CGIED;
        }
    }

    /**
     * 判断vod播放点是否已接近试看结束点
     * @param switchPosition
     * @return
     */
    private boolean isVodPrePlayTimeout(long switchPosition) {
        if(MediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
            if (((mVideoInfo.getPlayType() == 2) || (mVideoInfo
                    .getPlayType() == 3))
                    && mNetVInfo != null 
                    &&(mNetVInfo.getmExem()>0 ||
                            (2 != mNetVInfo.getSt()))
                    && switchPosition >= 0
                    && ((mNetVInfo.getPrePlayEndPos() >= 0 && (mNetVInfo.getPrePlayEndPos() * 1000) - switchPosition < 10 * 1000)
                    || (mNetVInfo.getPrePlayTime() >= 0 && (mNetVInfo.getPrePlayTime() * 1000) - switchPosition < 10 * 1000))) {
                return true;
            }
        }else{
            if (((mVideoInfo.getPlayType() == 2) || (mVideoInfo
                    .getPlayType() == 3))
                    && mNetVInfo != null 
                    &&(2 != mNetVInfo.getSt())
                    && switchPosition >= 0
                    && (mNetVInfo.getPrePlayTime() >= 0 && (mNetVInfo.getPrePlayTime() * 1000) - switchPosition < 10 * 1000)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取到试看时间的回调
     */
    private void handlePermissionTimeout(Message msg) {
        if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
            QLogUtil.e(TAG, "IPlayerBase.PLAYER_BASE_PERMISSION_TIMEOUT, state error: "
                    + mMgrState);
            return;
        }

        // Set first so that a second call returns at the state check above.
        mMgrState = STATE_COMPLETE;

        HashMapBuilder<String, Object> d = new HashMapBuilder<String, Object>();
        // P2P info is gathered before stopPlay, while mVodPlayDWID still holds the play id.
        PlayerUtils.getP2pInfo(mIDownloadProxy, mVodPlayDWID, d.build());

        if (mVodPlayDWID > 0
                && mIDownloadProxy != null) {

            QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID="
                    + mVodPlayDWID);

            mIDownloadProxy.stopPlay(mVodPlayDWID);
            mVodPlayDWID = 0;
        }

        //关闭暂停广告
        if (mPauseAdBase != null) {
            mPauseAdState = AD_STATE_NONE;
            mPauseAdBase.closeAd();
        }
        
        //推送停止事件
        pushEvent(
                113,
                0,
                0,
                "",
                d.put("currentposition", Long.valueOf(this.getCurrentPostion())).readOnly());

        //结束本次上报
        this.finishReport();

        //重置上报信息
        this.resetReport();
        if (mPostrollAdBase != null) {
            mPostrollAdBase.informVideoFinish();
        }

        //获取影片结束,如果有后贴广告,则去拉后贴广告.没有就当是真实结束处理
        if (mPostrollAdBase != null && mPostrollAdBase.havePostrollAd()) {
            // A prepared post-roll ad starts at once; otherwise it is prepared and the state
            // becomes PREPARING.
            if (AD_STATE_PREPARED == mPostrollAdState) {
                //后贴广告已准备好，直接开始播放
                mPostrollAdBase.startAd();
                mPostrollAdState = AD_STATE_PLAYING;

                if (mLisMgr != null && mLisMgr.isHaveonPostrollAdPrepared()) {
                    mLisMgr.onPostrollAdPrepared(this, mPostrollAdBase.getAdDuration());
                    pushEvent(510, 0, 0, "",
                            null);
                }
            } else {
                mPostrollAdState = AD_STATE_PREPARING;
                if (mLisMgr != null) {
                    mLisMgr.onPostrollAdPreparing(this);
                }

                mPostrollAdBase.preparedAd();
            }
        } else {
            //传递完成消息.
            reset();
            // Completion is reported only when the listener does not handle onPermissionTimeout,
            // and only after reset.
            if (mLisMgr != null
                    && !mLisMgr.onPermissionTimeout(this)) {
                mLisMgr.onCompletion(this);
            }
        }

    }

}
