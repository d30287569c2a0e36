package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Manager states (1000xx) and ad states (2000xx) use separate number ranges. mMgrState and
 * mPreAdState are tracked independently, and the video starts only when both allow it.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
    private Context mContext;
    private ListenerManager mLisMgr;
    private EventHandler mWorkThreadHandler;
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    /**
     * Static, so the serial number is shared by all manager instances.
     */
    private static int mReportSerialNo = 0; // 播放量上报的serial_no

    /** Manager对外的状态 */
    public static int STATE_CGIING    = 100002;
    public static int STATE_CGIED     = 100003;
    public static int STATE_RUNNING   = 100006;



    public static int AD_STATE_NONE    = 200001;
    public static int AD_STATE_CGIING  = 200002;
    public static int AD_STATE_DONE    = 200006;


    private HashMap<String, VideoInfo> getvinfoHashMap; /* 轮播下一个视频的vinfo数据, 以vid为key */
    private ArrayList<Integer>  mPlayerTryList;
    private long                mStartTimeStmp; /* start的时间*/
    private IVideoPreAdBase     mVideoPreAdBase; /*内部使用，拼接广告封装*/
    private ISuperIvbAdBase     mSuperIvbAdBase;

    private int                 mVodSwitchDefDwID = -1;     /* Vod切换了清晰度后的下载ID*/
    private VideoInfo           mVodGetVInfoRet;            /*vod 点播原始getvinfo返回*/
    private int                 mVodPlayDWID = -1;          /* Vod的下载ID 或播放id*/
    private IPlayManager        mIDownloadProxy = null;     /*播放(下载)代理*/
    private TVK_PlayerVideoInfo mVideoInfo = null;             /* 点播Manager的计算出来的播放信息,切换清晰度时也会变化 */
    private TVK_PlayerVideoInfo mNextLoopVideoInfo = null;     /* 记录下一个视频信息 */
    private int                 mMediaFormat = 0;           /* 当前播放的格式*/
    private long                mStartPosition = 0;         /* 开始播放位置*/


    private String              mReqPlayDef = "";           /*请求的清晰度(可能与当前清晰度不同)*/
    private boolean             mIsSwitchDef = false;       /*点播切换清晰度*/
    private boolean             mIsInnerSwitchDef = false;  /* 内部自动切换清晰度*/
    private volatile int        mMgrStateBeforeSwitchPlayer = STATE_IDLE;/*切换下载前的状态*/
    private int                 mMgrState = STATE_IDLE;     /* Manager的状态*/
    private int                 mPreAdState = AD_STATE_NONE;/* 广告状态*/

    private int                 mGetVinfoCompleteReport = 0; // getvinfo完成后的播放量上报标记
    private int                 mReportTypePlayStatus    = 0;
    private int                 mReportTypeGeturlResult  = 1;
    private PlayerQualityReport mReport; /* report快照记录*/
    private PlayerEnumUtil      mPlayerEnumUtil;

    private boolean             mAdIsDownloadDone = false; /*ad结束后，是否缓存完毕*/
    private boolean             mIsPreparedDownload = false;  /*是否已经prepared下载，避免preparedDownload被调用多次*/
    private TVK_NetVideoInfo    mNetVInfo = null;           /* netvideoinfo保存播放时的信息，用于UI层查询获取*/
    private boolean             mIsForceH264 = false;       /* 是否强制播放h264*/


    private LogReporter         mLogReporter = new LogReporter();
    private String				mCurAudioTrack = null;		/* 当前音轨*/
    private int                 mVodSwitchAudioTrackDwID = -1;/* 切换音轨的下载ID*/
    private int                 mLastVideoEnc = -1;         /* 上次的视频编码类型, 1: h264, 2: hevc*/

    private boolean				mSuperIvbEnable = false;


    /**
     * 处理getvinfo请求返回的数据
     * @param returnID 下载返回ID */
    private synchronized void handleOnPlayInfoData(int returnID, VideoInfo getVInfoRet)
    {
        // Handles the getvinfo reply for one download id. A reply for any id other than the
        // current play id or the definition-switch id is logged and dropped. The method is
        // synchronized, and the delayed ad-timeout task locks the same object.
        if((returnID != mVodPlayDWID) && (returnID != mVodSwitchDefDwID))
        {
            QLogUtil.e(TAG, "handleOnPlayInfoData, id not equal error, returnID: "+returnID);
            return;
        }


        // When vinfo_key_previd is set, the vid in the reply replaces the one requested, and the
        // report episode id follows it.
        if(getVInfoRet != null && mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getConfigMapValue("vinfo_key_previd", "")))
        {
            mVideoInfo.setVid(getVInfoRet.getVid());

            if(mReport != null)
            {
                mReport.setEpisodeId(getVInfoRet.getVid());
            }
        }

        // The HEVC capability check runs only off TV, and only when the reply names a current
        // definition.
        if(!MediaPlayerConfig.IS_TV && null != getVInfoRet
                && null != getVInfoRet.getCurDefinition()
                && !TextUtils.isEmpty(getVInfoRet.getCurDefinition().getmDefn())
                && getVInfoRet.isHevc())
        {
            int hevcCapVersion = 0;
            if(null != this.mVideoInfo)
            {
                hevcCapVersion = Utils.optInt(this.mVideoInfo.getConfigMapValue("sysplayer_hevc_cap", ""), 0);
            }

            // Config values 1 and 2 map to capability levels 28 and 33. Any other value passes
            // through as the level itself, e.g. 0 stays 0 and 30 stays 30.
            int android_level_cap = hevcCapVersion;
            if(1 == hevcCapVersion)
            {
                android_level_cap = 28;
            }
            else if(2 == hevcCapVersion)
            {
                android_level_cap = 33;
            }

            /** 新能力 判断是否支持hevc*/
            int defIdx = VcSystemInfo.getDefnHevcLevel(getVInfoRet.getCurDefinition().getmDefn(), android_level_cap);
            // A level of 0 or less means this definition can't be played as HEVC here. Except for
            // play type 3, the reply is dropped and the same requested definition is fetched again
            // from mStartPosition with H264 forced. The return is needed so this reply is not also
            // played.
            if(0 >= defIdx && !(null != mVideoInfo && mVideoInfo.getPlayType() == 3))
            {
                // mMgrStateBeforeSwitchPlayer is only raised here, never lowered, so repeated
                // fallbacks keep the furthest state reached. This relies on the numeric order
                // STATE_CGIING (100002) < STATE_CGIED (100003) < STATE_RUNNING (100006). The play
                // paths below compare it with STATE_CGIING to decide whether onVideoPreparing is
                // sent.
                if(mMgrStateBeforeSwitchPlayer < mMgrState)
                {
                    mMgrStateBeforeSwitchPlayer = mMgrState;
                }
                // The try list is cleared before the forced-H264 retry.
                mPlayerTryList = null;
                this.mIsForceH264 = true;
                switchDefinitionInner(mReqPlayDef, mStartPosition);
                return;
            }
        }

        if(getVInfoRet != null)
        {
            QLogUtil.i(TAG,  "Audio trackName:" + mCurAudioTrack);
            // Audio-track details are reported only when a track was requested and the reply has
            // one. Otherwise the reply's track is cleared so later steps see none.
            if(!TextUtils.isEmpty(mCurAudioTrack) && getVInfoRet.getCurAudioTrack() != null)
            {
                mReport.setDolbyAudioType(getVInfoRet.getCurAudioTrack().getAudioType());
                mReport.setDolbyAudioPreViewTime(getVInfoRet.getCurAudioTrack().getAudioPrePlayTime());
            }
            else
            {
                getVInfoRet.setCurAudioTrack(null);
            }
        }

        dealLogo(getVInfoRet);
        dealQuickPlayer(getVInfoRet);
        dealSubTitle(getVInfoRet);
        /**
         * 处理【杜比音频试看】
         */
        if(MediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue())
        {
            dealPrePlay(getVInfoRet);
        }


        // Info 52 carries the first CDN server, and 51 carries the first CDN id as a string. They
        // are sent before the branches below, so switch and loop replies notify too.
        if(getVInfoRet!=null && mLisMgr != null)
        {
            mLisMgr.onInfo(this, 52, getVInfoRet.getFirstCdnServer());
            mLisMgr.onInfo(this, 51, String.valueOf(getVInfoRet.getFirstCdnId()));
        }
        // 切换清晰度返回
        if(mVodSwitchDefDwID == returnID)
        {
            handleOnPlayInfoDataForSwitchDef(returnID, getVInfoRet);

            // 记录本次解码类型
            if(MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue() &&
                    !MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue())
            {
                mLastVideoEnc = getVInfoRet.isHevc()? 2: 1;
            }
        }
        else
        {
            // 记录本次解码类型
            if(MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue() &&
                    !MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue())
            {
                mLastVideoEnc = getVInfoRet.isHevc()? 2: 1;
            }

            /* 切换音轨返回 */
            if(mVodSwitchAudioTrackDwID == returnID)
            {
                handleOnPlayInfoDataForSwitchAudioTrack(returnID, getVInfoRet);
            }
            /* 处理轮播下一个数据*/
            else if(mMgrState == STATE_RUNNING && mNextLoopVideoInfo != null
                    && 8 == mNextLoopVideoInfo.getPlayType())
            {
                QLogUtil.i(TAG, "handleOnPlayInfoData, lunbo");
                if(getVInfoRet == null)
                {
                    QLogUtil.e(TAG, "handleOnPlayInfoData data is null, return error");
                    // Only a positive play id is stopped.
                    if(mVodPlayDWID > 0 && mIDownloadProxy != null)
                    {
                        /* 停止这个id的播放器播放*/
                        QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID="+mVodPlayDWID);
                        mIDownloadProxy.stopPlay(mVodPlayDWID);
                    }
                    /* 调用回调函数*/
                    callOnErrorCB(200, 111007, 0, 0, "", null);
                }
                else
                {
                    try
                    {
                        if(getVInfoRet != null)
                        {
                            mNetVInfo = getVInfoRet;
                        }


                        /* 去除超过限制的清晰度 */
                        try
                        {
                            // Definitions above force_definition are removed from the reply's own
                            // list through the iterator. Removing them from the list directly
                            // inside the loop would throw ConcurrentModificationException. Info 45
                            // is sent once, with the limit, if anything was removed. Failures here
                            // are only logged.
                            if(mNetVInfo != null && !TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.force_definition.getValue()))
                            {
                                ArrayList<TVK_NetVideoInfo.DefnInfo> tmpList = mNetVInfo.getDefinitionList();
                                if(tmpList != null && !tmpList.isEmpty())
                                {
                                    boolean needNotify = false;
                                    for(Iterator<TVK_NetVideoInfo.DefnInfo> iter = tmpList.iterator(); iter.hasNext();)
                                    {
                                        TVK_NetVideoInfo.DefnInfo item = iter.next();
                                        if(Utils.defLevelCompare(item.getmDefn(), MediaPlayerConfig.PlayerConfig.force_definition.getValue()) > 0)
                                        {
                                            needNotify = true;
                                            iter.remove();
                                        }
                                    }
                                    if(needNotify)
                                    {
                                        mLisMgr.onInfo(this, 45, MediaPlayerConfig.PlayerConfig.force_definition.getValue());
                                    }
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            QLogUtil.w(TAG, "handleOnPlayInfoData, " + e.toString());
                        }

                        /* 记录下一个videoid的数据*/
                        if(mNextLoopVideoInfo != null && mNextLoopVideoInfo.getVid() != null)
                        {
                            // Keyed by the next item's vid, so a later reply for the same vid
                            // replaces the earlier one.
                            getvinfoHashMap.put(mNextLoopVideoInfo.getVid(), getVInfoRet);
                        }
                        /* 通知UI 角标位置及视频信息*/
                        if(mLisMgr != null)
                        {
                            mLisMgr.onOriginalLogoPosition(this, getVInfoRet.getmLogX(), getVInfoRet.getmLogY(), getVInfoRet.getmLogHeight(), getVInfoRet.getmLogWidth(), getVInfoRet.ismIsLogShow());
                            if(this.mNetVInfo != null && this.mNetVInfo.getDefinitionList() != null)
                            {
                                // Built only for the log, as one "definition size," entry per
                                // definition.
                                String listDef = "";
                                ArrayList<TVK_NetVideoInfo.DefnInfo> defList = this.mNetVInfo.getDefinitionList();
                                for(Iterator<TVK_NetVideoInfo.DefnInfo> iter = defList.iterator(); iter.hasNext();)
                                {
                                    TVK_NetVideoInfo.DefnInfo item = iter.next();
                                    listDef += item.getmDefn();
                                    listDef += " ";
                                    listDef += item.getFileSize();
                                    listDef += ",";
                                }
                                QLogUtil.i(TAG, "handleOnPlayInfoData, curDef: "+this.mNetVInfo.getCurDefinition().getmDefn()+" list: "+listDef);

                            }
                            mLisMgr.onNetVideoInfo(this, this.mNetVInfo);
                        }
                    }
                    catch(Exception e)
                    {
                        QLogUtil.w(TAG, "handleOnPlayInfoData, getNetVInfo throw exception:"+e.toString());
                    }
                }
            }
            else/* 点播普通流程*/
            {
                if(getVInfoRet != null)
                {
                    mNetVInfo = getVInfoRet;
                    /* 去除超过限制的清晰度 */
                    try
                    {
                        if(mNetVInfo != null && !TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.force_definition.getValue()))
                        {
                            ArrayList<TVK_NetVideoInfo.DefnInfo> tmpList = mNetVInfo.getDefinitionList();
                            if(tmpList != null && !tmpList.isEmpty())
                            {
                                boolean needNotify = false;
                                for(Iterator<TVK_NetVideoInfo.DefnInfo> iter = tmpList.iterator(); iter.hasNext();)
                                {
                                    TVK_NetVideoInfo.DefnInfo item = iter.next();
                                    if(Utils.defLevelCompare(item.getmDefn(), MediaPlayerConfig.PlayerConfig.force_definition.getValue()) > 0)
                                    {
                                        needNotify = true;
                                        iter.remove();
                                    }
                                }

                                if(needNotify)
                                {
                                    mLisMgr.onInfo(this, 45, MediaPlayerConfig.PlayerConfig.force_definition.getValue());
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        QLogUtil.w(TAG, "handleOnPlayInfoData, " + e.toString());
                    }
                }

                // Stored before the state check, so the reply is kept even when it arrives outside
                // STATE_CGIING. The delayed ad-timeout task plays from this field.
                mVodGetVInfoRet = getVInfoRet;
                // Only a reply that arrives in STATE_CGIING drives playback. Any other reply is
                // stored, logged and otherwise ignored.
                if(mMgrState != STATE_CGIING)
                {
                    QLogUtil.e(TAG, "handleOnPlayInfoData, state error: " + mMgrState + " playId: " + returnID + ", data is null: " + (getVInfoRet == null));
                    return;
                }
                QLogUtil.i(TAG, "handleOnPlayInfoData, adState: "+mPreAdState+" playId: "+returnID+", data is: "+(getVInfoRet == null));

                // The state moves to STATE_CGIED before any playback starts. The delayed task
                // requires exactly this state.
                mMgrState = STATE_CGIED;
                if(null != getVInfoRet)
                {
                    mReport.setGetvinfoResult(getVInfoRet);
                }

                // 更新playUrl到上报中
                String playUrl = FactoryManager.getPlayManager().getCurrentPlayCDNURL(mVodPlayDWID);
                if(!TextUtils.isEmpty(playUrl))
                {
                    mReport.setPlayUrl(playUrl);
                }

                /**处理点播的普通流程, 缓存后，自动播放*/
                if(getVInfoRet == null)
                {
                    // A null reply is reported as result 3 with format 6 and ends in error 10005.
                    // A valid reply is reported as result 2 below.
                    mReportTypeGeturlResult = 3;
                    mMediaFormat = 6;
                    handleOnPlayInfoError(returnID, 10005, "");
                }
                else
                {
                    /* 通知UI 视频信息已获取*/
                    if(mLisMgr != null)
                    {
                        mLisMgr.onInfo(this, 26, mVodGetVInfoRet.getDuration());
                    }

                    mReportTypeGeturlResult = 2;
                    /* 服务器指定的硬软解播放器*/
                    int sevFormat = PlayerStrategy.getServerPreferredFormat(getVInfoRet);

                    QLogUtil.i(TAG, String.format("handleOnPlayInfoData(playId=%d) format=(Svr=%s)",
                            mVodPlayDWID,
                            mPlayerEnumUtil.enumKey2Value(2, sevFormat)));

                    /* 格式选择 */
                    mMediaFormat = sevFormat;



                    /* 回调给UI*/
                    pushEvent(0, 0, 0, "", getVInfoRet);

                    // Stays 0 when no current definition is known; it is sent in event 201.
                    int defnID = 0;
                    if(mNetVInfo != null && mNetVInfo.getCurDefinition() != null)
                    {
                        defnID = mNetVInfo.getCurDefinition().getmDefnId();
                    }
                    // paytype starts at 1. It keeps that value when the mapping below is skipped
                    // for lack of net info or a report, or on the non-Jce path when st is 8.
                    int paytype = 1;
                    // Only DRM type 2 marks the report as a DRM video.
                    if(getVInfoRet.getDrm() == 2)
                    {
                        mReport.setDrm_isDrmVideo(1);
                    }
                    else
                    {
                        mReport.setDrm_isDrmVideo(0);
                    }

                    /* 点播播放量*/
                    if(!mIsSwitchDef)
                    {
                        // Skipped for a definition switch, so one play is counted once.
                        // mGetVinfoCompleteReport is 0 on the first report and 1 afterwards.
                        QLogUtil.e("播放量上报", "获取正片信息结束上报播放量");
                        mReport.reportVV(mContext, null, mReportTypeGeturlResult,
                                8, mGetVinfoCompleteReport,
                                mReportTypePlayStatus, mReportSerialNo);
                        mGetVinfoCompleteReport = 1;
                    }

                    QLogUtil.i(TAG, "handleOnPlayInfoData(), start prepared download, mIsPreparedDownload: "+this.mIsPreparedDownload);


                    // Report and UI failures are caught and logged, so playback below still
                    // starts.
                    try
                    {
                        String listDef = "";
                        if(mNetVInfo != null && mNetVInfo.getDefinitionList() != null)
                        {
                            ArrayList<TVK_NetVideoInfo.DefnInfo> defList = mNetVInfo.getDefinitionList();
                            for(Iterator<TVK_NetVideoInfo.DefnInfo> iter = defList.iterator(); iter.hasNext();)
                            {
                                TVK_NetVideoInfo.DefnInfo item = iter.next();
                                listDef += item.getmDefn();
                                listDef += " ";
                                listDef += item.getFileSize();
                                listDef += ",";
                            }
                            TVK_NetVideoInfo.DefnInfo defnInfo = mNetVInfo.getCurDefinition();
                            if (null != defnInfo && null != mReport)
                            {
                                mReport.setVideoFormat(defnInfo.getmDefnId());
                            }
                            QLogUtil.i(TAG, "handleOnPlayInfoData 1, curDef: "+mNetVInfo.getCurDefinition().getmDefn()+" list: "+listDef+", previewtime: "+mNetVInfo.getPrePlayTime()+", duration: "+mNetVInfo.getDuration()+", st: "+mNetVInfo.getSt());

                        }


                        // With a Jce response, status 8 maps limit 1 to 1, limit 0 to 2 and any
                        // other limit to 9; any other status gives 0. Without a Jce response, st 2
                        // gives 2 if payCh > 0 and 0 if payCh is 0; any other st except 8 gives 9.
                        if(mNetVInfo != null && mReport != null)
                        {
                            if(getVInfoRet != null && getVInfoRet.getJceresponse() != null)
                            {
                                paytype = 9;
                                if(getVInfoRet.getStatus() == 8)
                                {
                                    if(getVInfoRet.getmLimit() == 1)
                                    {
                                        paytype = 1;
                                    }
                                    else if(getVInfoRet.getmLimit() == 0)
                                    {
                                        paytype = 2;
                                    }
                                    else
                                    {
                                        paytype = 9;
                                    }
                                }
                                else
                                {
                                    paytype = 0;
                                }
                            }
                            else
                            {
                                int payCh = getVInfoRet.getPayCh();
                                int st = getVInfoRet.getSt();
                                if(8 != st)
                                {
                                    if(payCh>0 && 2== st)
                                    {
                                        paytype = 2;
                                    }
                                    else if(payCh==0 && 2== st)
                                    {
                                        paytype = 0;
                                    }
                                    else
                                    {
                                        paytype = 9;
                                    }
                                }
                            }
                            mReport.setPayType(paytype);
                            if(mNetVInfo.isHevc())
                            {
                                mLogReporter.setVideoEncodeType(2);
                            }
                            else
                            {
                                mLogReporter.setVideoEncodeType(1);
                            }

                        }

                        /* 通知UI 角标位置及视频信息*/
                        if(mLisMgr != null)
                        {
                            mLisMgr.onOriginalLogoPosition(this, getVInfoRet.getmLogX(), getVInfoRet.getmLogY(), getVInfoRet.getmLogHeight(), getVInfoRet.getmLogWidth(), getVInfoRet.ismIsLogShow());
                            mLisMgr.onNetVideoInfo(this, this.mNetVInfo);
                        }
                    }
                    catch(Exception e)
                    {
                        QLogUtil.e(TAG, e);
                    }


                    // Event 201 carries the end time, definition id, vid and paytype in a
                    // read-only map.
                    pushEvent(201, 0, 0, "", new HashMapBuilder()
                            .put("etime"            , System.currentTimeMillis())
                            .put("videoformatid"    , defnID)
                            .put("vid"              , getVInfoRet.getVid())
                            .put("paytype"          , paytype)
                            .readOnly());
                    // Measured from mStartTimeStmp, so it covers getvinfo and CGI time only, not
                    // time spent on the ad.
                    long getVinfoCostTime = System.currentTimeMillis()-mStartTimeStmp;//getvinfo + cgi 耗时,不包括广告
                    if(AD_STATE_CGIING == mPreAdState)
                    {
                        /* 广告正在cgi中*/
                        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
                        // Ad timeouts are configured in seconds, and offline play (type 3) has its
                        // own value. Example: a 5 s timeout with getVinfoCostTime of 1200 ms gives
                        // a 3800 ms wait before the video is forced to start.
                        int adTimeout = adConfig.get_ad_timeout*1000;
                        if(mVideoInfo != null && mVideoInfo.getPlayType() == 3)
                        {
                            adTimeout = adConfig.offline_get_ad_timeout*1000;
                        }
                        QLogUtil.i(TAG, "handleOnPlayInfoData, ad cgiing, timeout: "+adTimeout+", use time: "+getVinfoCostTime);
                        if(getVinfoCostTime < adTimeout)
                        {
                            //广告未超时，等待广告到超时
                            QLogUtil.i(TAG, "handleOnPlayInfoData vod cgi reach，need wait:"+(adTimeout-getVinfoCostTime));
                            // The task runs later on the work thread, so it takes the same lock as
                            // this method and checks the state again. By then the ad may have
                            // started or the state may have moved on, and then it does nothing. It
                            // plays mVodGetVInfoRet, the latest stored reply, not the argument of
                            // this call.
                            mWorkThreadHandler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // 广告cgi超时，停止广告并播放正片
                                        QLogUtil.i(TAG, "handleOnPlayInfoData vod time out, ready to play, state:"+mMgrState);
                                        synchronized(MediaPlayerManager.this)
                                        {
                                            if(mMgrState == STATE_CGIED
                                                    && (AD_STATE_CGIING == mPreAdState
                                                    || AD_STATE_DONE == mPreAdState
                                                    || AD_STATE_NONE == mPreAdState))
                                            {
                                                QLogUtil.i(TAG, "handleOnPlayInfoData vod timeout, need play video");
                                                // Same rule as the direct path. During an inner
                                                // definition switch, the preparing callback is sent
                                                // only if the switch began from STATE_CGIING.
                                                if(null != mLisMgr && (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
                                                {
                                                    mLisMgr.onVideoPreparing(MediaPlayerManager.this);
                                                }
                                                if(AD_STATE_CGIING == mPreAdState)
                                                {
                                                    // 广告还没开始播放，停掉广告的cgi
                                                    if(null != mVideoPreAdBase)
                                                    {
                                                        mVideoPreAdBase.closeAdForTimeout();
                                                        mVideoPreAdBase.release();
                                                        mVideoPreAdBase = null;
                                                    }

                                                    if(mSuperIvbEnable && mSuperIvbAdBase != null)
                                                    {
                                                        superIvbStart();
                                                    }
                                                }
                                                // Set to AD_STATE_DONE before playing, so a later
                                                // pass does not close the ad again.
                                                mPreAdState = AD_STATE_DONE;
                                                playVideoWithGetVInfoRet(mVodGetVInfoRet);
                                            }
                                        }
                                    }
                                    catch(Exception ex)
                                    {
                                        QLogUtil.e(TAG, ex);
                                    }

                                }

                            }, adTimeout-getVinfoCostTime);
                        }
                        else
                        { //广告cgi已超时，直接播放正片
                            // The ad has already used up its time, so it is closed at once and the
                            // video plays in this call. A failure while closing the ad is only
                            // logged, so the video still starts.
                            if(AD_STATE_CGIING == mPreAdState)
                            {
                                // 广告还没开始播放，停掉广告的cgi
                                if(null != mVideoPreAdBase)
                                {
                                    try
                                    {
                                        mVideoPreAdBase.closeAdForTimeout();
                                        mVideoPreAdBase.release();
                                        mVideoPreAdBase = null;
                                    }
                                    catch(Exception e)
                                    {
                                        QLogUtil.e(TAG, e);
                                    }
                                }

                                if (mSuperIvbEnable && mSuperIvbAdBase != null)
                                {
                                    superIvbStart();
                                }
                            }
                            // 播放正片
                            mPreAdState = AD_STATE_DONE;
                            playVideoWithGetVInfoRet(getVInfoRet);
                        }
                    }
                    else if(mPreAdState == AD_STATE_DONE || mPreAdState == AD_STATE_NONE)
                    {
                        // onVideoPreparing is sent only after a finished ad (AD_STATE_DONE), not
                        // when there was no ad. During an inner definition switch, it is sent only
                        // if the switch began from STATE_CGIING.
                        if(null != mLisMgr && mPreAdState == AD_STATE_DONE && (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
                        {
                            mLisMgr.onVideoPreparing(MediaPlayerManager.this);
                        }
                        // 播放正片
                        playVideoWithGetVInfoRet(getVInfoRet);
                    }
                    else
                    {
                        // Any other ad state leaves the video waiting for the ad. If the ad is
                        // fully downloaded, prepareMP4 is issued at most once, guarded by
                        // mIsPreparedDownload. The video may also be preloaded when config allows
                        // it and the self player is available.
                        mVodGetVInfoRet = getVInfoRet;
                        // 广告已经下载完毕，预先准备正片下载
                        if(mAdIsDownloadDone)
                        {
                            QLogUtil.i(TAG, "handleOnPlayInfoData, start prepared download ,getvinfo cig too late, mIsPreparedDownload: "+this.mIsPreparedDownload);
                            if(!mIsPreparedDownload && null != mIDownloadProxy)
                            {
                                mIsPreparedDownload = true;
                                mIDownloadProxy.prepareMP4(returnID);


                                if(MediaPlayerConfig.PlayerConfig.is_allow_preload_video.getValue()
                                        && PlayerStrategy.isSelfPlayerAvailable(mContext))
                                {
                                    // 缓存完成先preload video
                                    handlePlayVideoAfterAd(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
