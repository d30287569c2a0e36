/*
 * Collects per-playback quality data from player events and sends one summary event per flow,
 * named by the cmd given at construction. onEvent drives everything: events update a
 * CommonParameters snapshot covering user, pay type, ad timing, album and extra report pairs.
 * Event 15 starts a new flow, event 16 caches a copy on disk keyed by flow id, and finish events
 * (107 unless switching definition, 108, 113) drop that copy and send the summary. On the first
 * construction in the process, a background task resends every snapshot still on disk, so cached
 * flows that were never finished still get reported. The disk cache and Init flag are static and
 * guarded by the class lock, and sends and disk work run on TVKThreadUtil's pool.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKDiskReadWrite;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * 数据上报V1
 */
public abstract class TVKPlayerQualityReportBase implements ITVKPluginBase
{
    private static final String TAG = "TVKPlayerQualityReportBase[TVKPlayerQualityReportBase.java]";

    /**
     * Static so only the first instance in the process replays the cache; set under the class lock
     * after the replay attempt.
     */
    private static boolean Init = false;

    /**
     * Disk store shared by all instances, created lazily by the first constructor; saveMessage
     * writes one Properties snapshot per flow id and delMessage removes it.
     */
    private static TVKDiskReadWrite mCache = null;

    private Context mCtx = null;

    /**
     * Send guard: false after init(), set true by the first finish event, so later finish events
     * in the same flow send nothing.
     */
    private boolean mSendEnable = false;

    /*
     * 通用字段
     */
    private static final String KEY_REAL_EVENT_TIME = "realEventTime";

    private static final String KEY_APP_VERSION = "app_ver";

    private static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";

    private static final String KEY_PLAYER_VER = "player_ver";

    private static final String KEY_NETWORK_TYPE = "net_type";

    private static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";    //2\3\4G

    private static final String KEY_OS_VERSION = "os_ver";

    private static final String KEY_DEVMODEL = "dev_model";

    private static final String KEY_QQ = "qq";

    private static final String KEY_WX_OPENID = "openid";

    private static final String KEY_STA_GUID = "sta_guid";

    private static final String KEY_GUID = "guid";

    private static final String KEY_BIZ_TYPE = "biz_type";

    private static final String KEY_MARKET_ID = "market_id";

    private static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";

    private static final String KEY_IS_HOT_PLAY = "hot_play_flag";

    private static final String KEY_PLAY_DURATION = "play";

    private static final String KEY_VUSER_ID = "vuserid";

    private static final String KEY_IS_VIP = "is_vip";

    private static final String KEY_PAY_TYPE = "pay_type";

    private static final String KEY_PLAY_STATUS = "play_status";

    // 广告播放时间
    private static final String KEY_AD_TIME = "ad_time";

    private static final String KEY_AD_PLAY_TIME = "ad_play_time";

    private static final String KEY_AD_CALL = "adcall";

    private static final String KEY_AD_COMPLETE = "ad_play_step";

    // 主登录方式：0-未登录,1-QQ登录,2-wx登录
    private static final String KEY_MAIN_LOGIN = "main_login";

    private static final int PAY_TYPE_NO_NEED_PAY = 0;

    private static final int PAY_TYPE_UNPAYED = 1;

    private static final int PAY_TYPE_PAYED = 2;

    private static final int PAY_TYPE_NO_DEFI = 9;

    /**
     * True once a snapshot has been cached for the current flow; only event 901 clears it, init()
     * does not.
     */
    private boolean mSaveFin = false;

    /**
     * Elapsed-realtime start of the pre-roll ad being timed, or 0 when none is being timed.
     */
    private long mPreAdStartTime = 0;

    private long mPlayStartTime = 0;

    /**
     * Per-flow values, replaced wholesale by init() except for the flow id.
     */
    private CommonParameters mCommonParams = new CommonParameters();

    /**
     * Extra key/value pairs taken from the video info (event 12) and added to every report after
     * the standard fields.
     */
    private Map<String, String> mExtraReportMap = null;

    private String mEventName = null;

    /**
     * Plain holder for one flow's report values: onEvent writes into it and msgLoad reads from it.
     */
    private static class CommonParameters
    {
        private String mFlowId;

        private String mGuid;

        private String mStaGuid;

        private String mOmgid;

        private String mQQ;

        private String mBizType;

        private String mAppId;

        private int mHotPlayFlag;

        private Boolean mIsVip;

        private boolean mUseDlna;

        private String mPlaySource;

        private String mRefPageId;

        private String mPageId;

        private long mPageStep;

        private String mNetType;

        private String mAlbum;

        private String mAppVer;

        private String mPlayerVer;

        private String mOpenId;

        private String mMarketId;

        private String mVodAddr;

        private String mVid;

        private String mIdfa;

        private String mPlayStep;

        private int mVtime;

        private int mVodf;

        private String mSeekRecord;

        private int mPayType;

        private long mPlay;

        private long mAdPlayTime;

        private String mOsVer;

        private int mFrom;

        private int mMainLogin;

        private boolean mAdcall;

        private String mVuserId;

        private int mPlayno;

        private long mAppStartTime;

        private int mLoginType;

        private String mLastPreviewSpan;

        private int mPlayStatus;

        private long mExitTime;

        private long mAdTime;

        private String mExtraInfo;

        private String mReportKey;

        private String mTh3App;

        private String mDevMoel;

        private int mCallType;

        private long mRealEventTime;

        private int mReportType;

        private String mReportParams;

        /**
         * Ad step starts at 50 and becomes 60 once event 503 is seen; sent as ad_play_step.
         */
        private int mAdPlayStep = 50;
    }

    public TVKPlayerQualityReportBase(Context ctx, String cmd)
    {
        mCtx = ctx;
        // Creating the cache under the class lock makes concurrent constructors share one
        // instance.
        synchronized(TVKPlayerQualityReportBase.class)
        {
            if (mCache == null)
            {
                mCache = new TVKDiskReadWrite(mCtx, "TVKPlayerQualityReportBase");
            }
        }
        // Set before the replay task is queued because handleLastMsg sends the old snapshots under
        // this instance's event name.
        mEventName = cmd;
        // The replay runs asynchronously, so it may finish after the constructor returns.
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized(TVKPlayerQualityReportBase.class)
                {
                    // Checked and set under the class lock so only one replay happens per process,
                    // even if several instances start together; Init becomes true even when
                    // reading the cache fails, so there is no retry.
                    if (!Init)
                    {
                        handleLastMsg(mCtx);
                        Init = true;
                    }
                }
            }
        });
    }

    // 处理之前的消息队列
    private void handleLastMsg(Context ctx)
    {
        ArrayList<?> list = null;
        try
        {
            // A read failure is logged and abandons the replay; a null list means nothing to
            // resend.
            list = (ArrayList<?>) mCache.readAllFile();
        } catch (Exception e)
        {
            TVKLogUtil.e(TAG, e);
            return;
        }
        if (list == null)
        {
            return;
        }
        for (int i = 0; i < list.size(); i++)
        {
            // Entries are sent as stored, already carrying the network and device fields added
            // when saveMessage wrote them; null entries are skipped.
            Properties kv = (Properties) list.get(i);
            if (kv != null)
            {
                _sendEvent(ctx, mEventName, kv);
            }
        }
    }

    /**
     * 每一次新的视频开始播放前，准备公共数据
     */
    protected void init()
    {
        // Keeps the flow id across the reset so a reset without a new id still belongs to the
        // current flow; clearing mSendEnable re-arms the summary send for the next finish event.
        String curFlow = mCommonParams.mFlowId;
        mCommonParams = new CommonParameters();
        mCommonParams.mFlowId = curFlow;
        mCommonParams.mPlay = 0;
        mSendEnable = false;
        mExtraReportMap = null;
        mPreAdStartTime = 0;
        mPlayStartTime = 0;
    }

    /**
     * Fills a property set with the current flow's common fields. guid, biz_type, album and play
     * are added only when present; e.g. play is omitted while mPlay is 0. is_vip is 1 only when
     * mIsVip is TRUE, so a null value reports 0, and realEventTime is the wall-clock time of this
     * call.
     */
    protected void msgLoad(TVKProperties entity)
    {

        entity.put(KEY_QQ, mCommonParams.mQQ);

        entity.put(KEY_STA_GUID, TVKCommParams.getStaGuid());

        if (TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()) != null)
        {
            entity.put(KEY_GUID, TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
        }

        if (!TextUtils.isEmpty(TVKVersion.getPlayerChannelId()))
        {
            entity.put(KEY_BIZ_TYPE, TVKVersion.getPlayerChannelId());
        }

        entity.put(KEY_APP_VERSION, TVKVersion.getPlayerVersion());

        entity.put(KEY_THRID_PARTY_APP_VERSION,
                TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()));

        entity.put(KEY_PLAYER_VER, TVKVersion.getPlayerVersion());

        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo
                .getMarketId(TVKCommParams.getApplicationContext()))))
        {
            entity.put(KEY_MARKET_ID, String.valueOf(TVKVcSystemInfo
                    .getMarketId(TVKCommParams.getApplicationContext())));
        }

        entity.put(KEY_IS_HOT_PLAY, mCommonParams.mHotPlayFlag);

        if (!TextUtils.isEmpty(mCommonParams.mAlbum))
        {
            entity.put(KEY_CURRENT_PLAY_COVER_ID, mCommonParams.mAlbum);
        }

        entity.put(KEY_WX_OPENID, mCommonParams.mOpenId);

        if (mCommonParams.mPlay > 0)
        {
            entity.put(KEY_PLAY_DURATION, mCommonParams.mPlay);
        }

        entity.put(KEY_PLAY_STATUS, mCommonParams.mPlayStatus);

        entity.put(KEY_AD_CALL, mCommonParams.mAdcall ? 1 : 0);

        entity.put(KEY_AD_TIME, mCommonParams.mAdTime);

        entity.put(KEY_AD_PLAY_TIME, mCommonParams.mAdPlayTime);

        entity.put(KEY_AD_COMPLETE, mCommonParams.mAdPlayStep);

        entity.put(KEY_VUSER_ID, mCommonParams.mVuserId);

        entity.put(KEY_IS_VIP, Boolean.TRUE.equals(mCommonParams.mIsVip) ? 1 : 0);

        entity.put(KEY_PAY_TYPE, mCommonParams.mPayType);

        entity.put(KEY_REAL_EVENT_TIME, System.currentTimeMillis());

        entity.put(KEY_MAIN_LOGIN, mCommonParams.mMainLogin);

        // Extra pairs with a null key or value are skipped; the rest are put after all standard
        // fields.
        if (mExtraReportMap != null && mExtraReportMap.size() > 0)
        {
            for (Map.Entry<String, String> entry : mExtraReportMap.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null)
                {
                    entity.put(key, value);
                }
            }
        }
    }

    /**
     * Send errors are logged and swallowed; the content is logged whether or not sending
     * succeeded.
     */
    private void _sendEvent(Context ctx, String cmd, Properties entity)
    {
        try
        {
            TVKSendReport.trackCustomKVEvent(ctx, cmd, entity);
        } catch (Exception e)
        {
            TVKLogUtil.e(TAG, e);
        }
        TVKLogUtil.i(TAG, "PlayerQuality, Cmd:" + cmd + ", Msg Content =>{" + entity.toString() + "}");
    }

    private void sendEvent(final Context ctx, final TVKProperties params, final String cmd)
    {
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Network type, mobile network class, OS release and device model are filled on
                // the pool thread just before sending, so they reflect send time rather than event
                // time.
                params.put(KEY_NETWORK_TYPE, TVKVcSystemInfo.getNetWorkType(TVKCommParams.getApplicationContext()));
                params.put(KEY_MOBLIE_NETWORK_TYPE, TVKVcSystemInfo.getNetworkClass(TVKCommParams.getApplicationContext()));
                params.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
                params.put(KEY_DEVMODEL, Build.MODEL);
                _sendEvent(ctx, cmd, params.getProperties());
                TVKLogUtil.i(TAG, "PlayerQuality, Cmd:" + cmd + ", Msg Content =>{" + params.toString() + "}");
            }
        });
    }

    private void delMessage(final String key)
    {
        // Removes the cached snapshot for a flow id off the calling thread.
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                mCache.rmFile(key);
            }
        });

    }

    private void saveMessage()
    {
        final TVKProperties params = new TVKProperties();
        // The common fields are captured now on the caller's thread and the flow id is copied, so
        // a later init() or new flow cannot change what gets written.
        msgLoad(params);
        final String flowId = mCommonParams.mFlowId;
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                params.put(KEY_NETWORK_TYPE, TVKVcSystemInfo.getNetWorkType(TVKCommParams.getApplicationContext()));
                params.put(KEY_MOBLIE_NETWORK_TYPE, TVKVcSystemInfo.getNetworkClass(TVKCommParams.getApplicationContext()));
                params.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
                params.put(KEY_DEVMODEL, Build.MODEL);
                // Stored under the flow id, the same key delMessage uses, so a finish event or
                // event 901 can discard it.
                mCache.writeFile(flowId, params.getProperties());
            }
        });
    }

    // 一次视频播放结束
    private void playVideoFinish()
    {
        // Only the first call per flow sends; init() re-arms it.
        if (!mSendEnable)
        {
            mSendEnable = true;
            TVKProperties kv = new TVKProperties();
            msgLoad(kv);
            sendEvent(mCtx, kv, mEventName);
        }
    }

    private void calPreAdPlayTime()
    {
        // A start of 0 means no ad is being timed, so nothing is added.
        if (mPreAdStartTime <= 0)
        {
            return;
        }
        // E.g. a start of 10000 ms and a current time of 25000 ms add 15000 to mAdPlayTime;
        // clearing the start stops repeated calls from counting twice.
        mCommonParams.mAdPlayTime += (SystemClock.elapsedRealtime() - mPreAdStartTime);
        mPreAdStartTime = 0;
    }

    @Override
    public void onEvent(int id, int arg1, int arg2, String arg3, Object arg4)
    {
        TVKLogUtil.i(TAG, "MsgID:" + id);
        switch (id)
        {
            case 1:
            {
                if (arg4 instanceof TVKLiveVideoInfo)
                {
                    TVKLiveVideoInfo info = (TVKLiveVideoInfo) arg4;
                    int isPay = info.getIsPay();
                    int needPay = info.getNeedPay();
                    int payType = PAY_TYPE_NO_NEED_PAY;
                    // Pay type from live info: 1 when payment is needed but not made, 2 when
                    // needed and made, 0 otherwise; e.g. isPay 0 with needPay 0 gives 0.
                    if (0 == isPay && 1 == needPay)
                    {
                        payType = PAY_TYPE_UNPAYED;
                    }
                    else if (1 == isPay && 1 == needPay)
                    {
                        payType = PAY_TYPE_PAYED;
                    }
                    mCommonParams.mPayType = payType;
                }
                break;
            }
            case 5:
            {
                if (arg4 != null && arg4 instanceof Map)
                {
                    // The current hot-play flag is passed as the fallback for the hotvideoflag
                    // lookup.
                    mCommonParams.mHotPlayFlag = TVKUtils.getMapValueInteger((Map) arg4, "hotvideoflag",
                            mCommonParams.mHotPlayFlag);
                }
                break;
            }
            case 11:
            {
                if (arg4 instanceof TVKUserInfo)
                {
                    TVKUserInfo userInfo = (TVKUserInfo) arg4;
                    mCommonParams.mQQ = userInfo.getUin();
                    mCommonParams.mVuserId = userInfo.getVUserId();
                    mCommonParams.mOpenId = userInfo.getWxOpenID();
                    mCommonParams.mIsVip = userInfo.isVip();
                    // main_login is 1 for LOGIN_QQ, 2 for LOGIN_WX and 0 for any other login type.
                    int loginType = 0;
                    if (TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType())
                    {
                        loginType = 1;
                    }
                    else if (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType())
                    {
                        loginType = 2;
                    }
                    mCommonParams.mMainLogin = loginType;
                }
                break;
            }
            case 12:
            {
                if (arg4 instanceof TVKPlayerVideoInfo)
                {
                    TVKPlayerVideoInfo info = (TVKPlayerVideoInfo) arg4;
                    // The cover id becomes the album only when it is non-empty and differs from
                    // the vid; otherwise the previous album stays. The extra report map is
                    // replaced every time.
                    if (!TextUtils.isEmpty(info.getCid()) && !info.getCid().equals(info.getVid()))
                    {
                        mCommonParams.mAlbum = info.getCid();
                    }
                    mExtraReportMap = info.getReportInfoMap();
                }
                break;
            }
            case 15:
            {
                // A new flow: per-flow state is reset, then the new flow id is adopted; a null
                // payload leaves the current flow untouched.
                if (arg4 != null)
                {
                    init();
                    mCommonParams.mFlowId = (String) arg4;
                }
                break;
            }
            case 16:
            {
                // 每个流程只缓存一次待上报数据
                if (!mSaveFin)
                {
                    saveMessage();
                    mSaveFin = true;
                }
                break;
            }
            case 103:
            {
                // playstatus is read from the map, with the current status as the fallback.
                mCommonParams.mPlayStatus = TVKUtils.getMapValueInteger((Map) arg4, "playstatus",
                        mCommonParams.mPlayStatus);
                mPlayStartTime = SystemClock.elapsedRealtime();
                break;
            }
            case 105:
            {
                mPlayStartTime = SystemClock.elapsedRealtime();
                break;
            }
            case 107:
            {
                // A stop that belongs to a definition switch is ignored; any other 107 falls
                // through to the finish handling shared with 108 and 113.
                if (arg4 != null)
                {
                    Map<String, String> data = (Map<String, String>) arg4;
                    String switchDefn = data.get("switchDefn");
                    if (!TextUtils.isEmpty(switchDefn) && switchDefn.equalsIgnoreCase("true"))
                    {
                        break;
                    }
                }
            }
            case 108:
            case 113:
            {
                // Finish: closes any open ad timing and discards the cached snapshot, since this
                // flow is about to be sent; then it sends the summary once.
                calPreAdPlayTime();
                delMessage(mCommonParams.mFlowId);
                playVideoFinish();
                break;
            }
            case 201:
            {
                // paytype from the map overrides the live-info pay type, keeping the current value
                // as the fallback.
                mCommonParams.mPayType = TVKUtils.getMapValueInteger((Map) arg4, "paytype",
                        mCommonParams.mPayType);
                break;
            }
            case 300:
            {
                // Once set, adcall stays 1 until init() starts a new flow.
                mCommonParams.mAdcall = true;
                break;
            }
            case 301:
            {
                // The ad duration from the map becomes ad_time, keeping the current value as the
                // fallback.
                mCommonParams.mAdTime = TVKUtils.getMapValueLong((Map) arg4, "adduration",
                        mCommonParams.mAdTime);
                break;
            }
            case 502:
            {
                // Starts timing a pre-roll ad; calPreAdPlayTime adds the elapsed time later.
                mPreAdStartTime = SystemClock.elapsedRealtime();
                break;
            }
            case 503:
            {
                // Ends ad timing and moves the ad step from 50 to 60.
                calPreAdPlayTime();
                mCommonParams.mAdPlayStep = 60;
                break;
            }
            case 900:
            {
                // Closes ad timing without changing the ad step.
                calPreAdPlayTime();
                break;
            }
            case 901:
            {
                // Re-arms caching so the next event 16 saves again, and drops this flow's cached
                // copy.
                mSaveFin = false;
                delMessage(mCommonParams.mFlowId);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Accumulates played time into the play field; it is only reported while the total is
     * positive, and init() resets it to 0.
     */
    public void addPlayTime(long duration)
    {
        mCommonParams.mPlay += duration;
    }
}
