/*
 * Collects the timing and decoder parameters of one playback session and sends them as a single
 * key-value quality event. Player callbacks enter through onEvent, which maps each main command to
 * an internal event number and passes it to inform. inform queues it on a handler that runs on a
 * pooled thread, and EvHandler applies the events there in arrival order to the timing marks and
 * counters. A report is built by initHeaderParam and dealReport only once a flow id is known. That
 * happens on CHANGE_DECODE, or on RESET when no definition switch is pending, and reset() then
 * clears the session. release stops further events and returns the thread to the pool.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerUtils;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.tools.TVKCodecUtils;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.util.Map;
import java.util.Properties;

/**
 * Serves both as a plugin receiving player callbacks through onEvent and as a report sink
 * receiving internal events through inform.
 */
public class TVKPlayerParamReportMgr implements ITVKPluginBase, ITVKReportBase
{
    public static final String TAG = "MediaPlayerMgr[TVKPlayerParamReportMgr.java]";

    // 参数上报事件号，用于区分不同事件
    public static final int INDEX_BASE = 4096;
    /**
     * Event codes are INDEX_BASE plus an offset from 1 to 23, so GETVINFO_REP is 4097 and STOP is
     * 4119. The offsets are not declared in order but are all distinct, as EvHandler needs, since
     * it switches on them as Message.what.
     */
    public static final int GETVINFO_REP = INDEX_BASE + 1; // getvinfo上报
    public static final int CHANGE_DECODE = INDEX_BASE + 2; // 硬解切软解
    public static final int FLOW_ID = INDEX_BASE + 4; // 流水号
    public static final int OPEN_MEDIA = INDEX_BASE + 3; // 打开播放开始
    public static final int GETVINFO_RES = INDEX_BASE + 5; // getvinfo 请求返回
    public static final int GETLIVEINFO_RES = INDEX_BASE + 7; // getliveinfo 请求返回
    public static final int GETVINFO = INDEX_BASE + 8; // getevinfo 构建消耗
    public static final int CREATE_DONE = INDEX_BASE + 9; // 创建解码器结束
    public static final int CREATE_PLAYER = INDEX_BASE + 10; // 创建解码器开始
    public static final int PREPARE_DONE = INDEX_BASE + 6; // 解析结束
    public static final int START_PLAY = INDEX_BASE + 12; // 播放开始事件
    public static final int SWITCH_DEFN = INDEX_BASE + 11; // 切换清晰度开始事件
    public static final int RESET = INDEX_BASE + 21; // 播放器资源复位
    public static final int RELEASE = INDEX_BASE + 22; // 播放器资源释放
    public static final int STOP = INDEX_BASE + 23;
    public static final int AD_CGI = INDEX_BASE + 13; // 广告CGI
    public static final int AD_LOADING = INDEX_BASE + 14;// 播放出错
    public static final int SKIP_FRAMS = INDEX_BASE + 15;
    public static final int SET_DECODE = INDEX_BASE + 16;
    public static final int NATIVE_CODEC = INDEX_BASE + 17;
    public static final int VINFO_REQ = INDEX_BASE + 18;
    public static final int VIDEO_INFO = INDEX_BASE + 19;
    public static final int AD_START = INDEX_BASE + 20;

    // 上报字段
    private static final String FLOWID = "flowid";
    /**
     * dealReport writes these keys as string literals rather than through the constants.
     */
    private static final String TOTLE = "totle";
    private static final String CUR_DEFN = "defn";
    private static final String AD_CGI_TIME = "adcgims";
    private static final String AD_ERR_CODE = "aderrcode";
    private static final String AD_PLAY_ERR_CODE = "adplayerr";
    private static final String GET_VINFO_RES_TIME = "getvinforesms";
    private static final String START_TO_FIRST_RENDER = "starttofirstpic";
    private static final String ONPREPARED_TIME = "openurltoprems";
    private static final String READ_HEAD_TIME = "readheadtms";
    private static final String CREATE_PLAYER_TIME = "createplayerms";
    private static final String PREPARED_TO_START = "preparetostart";
    private static final String RES_TO_CREAT_PLAYER = "vinfotoplayer";
    private static final String HAS_PLAY_AD = "isplayad";
    private static final String PLAY_TYPE = "playtype";
    private static final String RENDER_MODE = "rendermode";
    private static final String AUDIO_NO_SYNC = "audionosync";
    private static final String DEC_MODE_REA = "decmoderea";
    private static final String DOBLY = "dobly";
    private static final String ENC_TYPE = "venctype";
    private static final String SKIP_FRAMES = "skipframe";
    private static final String USE_LOGO = "logotype";
    private static final String VIDEO_NO_SYNC = "videonosync";
    private static final String SYS_REASON = "sysrea";
    private static final String SOFT_HEVC_LEVEL = "softhevclv";
    private static final String HW_HEVC_LEVEL = "hwhevclv";
    private static final String SUB_DEC_MODE = "subdecmode";
    private static final String DEC_MODE = "decmode";
    private static final String H264REA = "nohevcrea";

    // 上报数据
    private long mGetVinfoRespTimeMs = 0; // getvinfo消耗
    private long mStartToFirstPicTimeMs = 0;
    private long mOnPreParedTimeMs = 0; // 开始起播消耗
    private long mOpenFileIntervalMs = 0;
    private long mGetVinfoToCreatePlayerMs = 0; // 拿到vinfo到创建解码器
    private long mCreatePlayerTimeMs = 0; // 创建解码器消耗
    private long mGetAdTimeMs = 0; // 拉广告消耗
    private long mPreparedToStartMs = 0; // 从onPrepared回调到start广告消耗
    private int mGetAdErrCode = 0; // 拉广告错误码
    private int mPlayAdErrCode = 0; // 广告播放过程中的错误码
    private boolean mHasPlayAd = false; // 是否播放了广告
    private String mCurrentDefn = ""; // 当前播放的清晰度
    /**
     * Taken from the "createplayertype" entry at CREATE_DONE; the value 1 also makes the handler
     * read usesysreason.
     */
    private int mPlayerType = -1; 
    private String mUseSysReason = "";
    /**
     * Set at GETVINFO: 2 for an HEVC stream, 1 otherwise.
     */
    private int mEncType = -1;
    private int mAudioNotSyncCount = 0;
    private int mVideoNotSyncCount = 0;
    /**
     * Incremented once per SKIP_FRAMS event.
     */
    private int mSkipFramesCount = 0;
    /**
     * Written on the caller's thread in onEvent (main command 5300), not on the handler thread.
     */
    private int mDecMode = -1;
    private int mSubDecMode = -1;
    /**
     * 1 when the sub decode mode is 1 or 5, otherwise 0; written together with mSubDecMode at main
     * command 5302.
     */
    private int mVideoRenderMode = -1;
    /**
     * Stays empty until FLOW_ID arrives, and while it is empty no report is sent.
     */
    private String mFlowID = "";
    /**
     * 2 when the video info has an action URL, 1 when it has a non-empty logo list, 0 when it has
     * neither.
     */
    private int mLogoType = -1;

    /**
     * Filled from the "downloadkit" entry of main command 200, which arrives at VIDEO_INFO as an
     * Integer.
     */
    private int mDownloadKit = -1; // 下载器版本
    private int mPlayType = -1; 
    private String mVid = ""; // 代表当前视频vid
    private int mVideoType = -1;  // 视频类型
    /**
     * Marked at OPEN_MEDIA and again at SWITCH_DEFN. It is the base for the ad fetch time and the
     * total time, and it never moves between stages.
     */
    private long mOpenMediaTime = -1;  // 拉广告前记录时间
    /**
     * Moving stage mark: each timed stage subtracts it from now and then sets it to now.
     */
    private long mLastStateTime = -1; // 上一个状态时间
    /**
     * Elapsed time from OPEN_MEDIA (or the last SWITCH_DEFN) to PREPARE_DONE.
     */
    private long mTotalTime = -1; // 开始播放及起播后总耗时

    /**
     * Obtained lazily under the object lock by the first inform call, and handed back to the pool
     * by release.
     */
    private HandlerThread mSyncThread;
    private EvHandler mEvHandler;

    private Context mCtx;

    /**
     * 0 for an HEVC stream. Otherwise 3 if a switch forced H.264, 2 if the requested definition
     * has an HEVC level above 0, and 1 in any other case.
     */
    private long mNoHevcRea = -1; // 未使用hevc的原因

    /**
     * Set when a SWITCH_DEFN map carries forceh264 "true", and cleared only by reset.
     */
    private boolean mHevcToH264 = false; // 是否给了hevc切h264

    private UserDeviceParam mUserDev = new UserDeviceParam();

    /**
     * Once set, inform drops every later event; nothing clears it.
     */
    private boolean mRelease = false;
    /**
     * Post-incremented by initHeaderParam for each report and set back to 0 by reset.
     */
    private int mSeq = 0; // getvinfo 请求序列
    /**
     * Number of reports sent since the last reset, counting the current one.
     */
    private int mStep = 0; // 上报点个数

    /**
     * Taken from the OPEN_MEDIA payload, which onEvent fills with errorInfo when extraInfo is
     * null.
     */
    private String mReqDefn = ""; // 请求的清晰度
    
    /**
     * Set by SWITCH_DEFN, or by STOP carrying switchDefn "true". While true it suppresses the next
     * RESET report, and that RESET clears it.
     */
    private boolean mIsSwitchDefn = false;  //是否切换清晰度

    /**
     * Keeps the context for the network, screen and app version lookups done at report time; no
     * thread is started until the first inform.
     */
    public TVKPlayerParamReportMgr(Context ctx)
    {
        this.mCtx = ctx;
        mSeq = 0;
        mStep = 0;
    }

    /**
     * Refreshes the header just before each report. The sequence number is post-incremented, so
     * right after reset the first report carries seq 0 and step 1, and the next carries seq 1 and
     * step 2.
     */
    private void initHeaderParam()
    {
        mUserDev.mSeq = mSeq++;
        mStep++;
        // 公有共用参数
        mUserDev.mGuid = TVKCommParams.getStaGuid();
        
        mUserDev.mUip = "";
        
        mUserDev.mDownloadKit = mDownloadKit;
        // Free-flow type mapping: unicomtype "2" gives 12, "1" gives 11, "0" gives 10, and any
        // other or non-numeric value gives 0, because optInt falls back to -1. With no unicomtype
        // but a non-empty telcom value it is 20. With neither, mFreeType keeps its previous value,
        // which is -1 after reset.
        if (null != TVKCommParams.mFreeNetFlowRequestMap) {
        	String unicomType = TVKCommParams.mFreeNetFlowRequestMap.get("unicomtype");
        	if (null != unicomType && !TextUtils.isEmpty(unicomType)) {
        		switch (TVKUtils.optInt(unicomType, -1)) {
        		case 2:
        			mUserDev.mFreeType = 12;
        			break;
        		case 1:
        			mUserDev.mFreeType = 11;
        			break;
        		case 0:
        			mUserDev.mFreeType = 10;
        			break;
        		default: // 用户请求参数中没有正确的联通免流类型字段
        			mUserDev.mFreeType = 0;
        			break;
        		}
        	} else { // 无联通免流字段
        		String telcom = TVKCommParams.mFreeNetFlowRequestMap.get("telcom");
        		if (null != telcom && !TextUtils.isEmpty(telcom)) {
        			mUserDev.mFreeType = 20; // 电信免流
        		}
        	}
        } else {
        	mUserDev.mFreeType = 0; // 普通用户
        }
                
        mUserDev.mNetwork = TVKVcSystemInfo.getNetworkClass(mCtx);
        mUserDev.mDeviceName = Build.MODEL;
        // eg:1280*720
        mUserDev.mResolution = String.valueOf(TVKVcSystemInfo.getScreenHeight(mCtx))
                + "*" + String.valueOf(TVKVcSystemInfo.getScreenWidth(mCtx));
        mUserDev.mOsVer = Build.VERSION.RELEASE;
        mUserDev.mAppVer = TVKVcSystemInfo.getAppVersionName(mCtx);
        // The player version is a fixed string here and is not read from the build.
        mUserDev.mPlayerVer = "V7.1.000.4036";
        mUserDev.mPlayType = mPlayType;
        mUserDev.mConfid = TVKCommParams.getConfid(); 
        // A platform string that does not parse as an integer is reported as 0.
        mUserDev.mPlatform = TVKUtils.optInt(TVKVersion.getPlatform(), 0);
        mUserDev.mVid = mVid;
        mUserDev.mType = mVideoType;
    }

    /**
     * Runs under the object lock, so event posting, lazy thread creation and release do not
     * interleave. If the thread cannot be obtained, the event is logged and dropped, and the next
     * call tries again. Events are queued on one looper, so EvHandler sees them in the order they
     * were posted.
     */
    @Override
    public void inform(int event, Object obj)
    {
        synchronized (this) {
            if (mRelease)
                return;
            if (null == mSyncThread) {
                try {
                    mSyncThread = TVKHandlerThreadPool.getInstance().obtain("TVK_PRSync");
                    mEvHandler = new EvHandler(mSyncThread.getLooper());
                } catch (Exception e) {
                	TVKLogUtil.e(TAG, e);
                    return;
                }
            }

            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = event;
            msg.obj = obj;
            mEvHandler.sendMessage(msg);
        }
    }

    /**
     * Also reached from EvHandler on a RELEASE event, that is, on the pooled thread that is itself
     * being recycled.
     */
    @Override
    public void release()
    {
        synchronized (this) {
            mRelease = true;
            if (null != mSyncThread) {
                TVKHandlerThreadPool.getInstance().recycle(mSyncThread, mEvHandler);
                mSyncThread = null;
            }
        }
    }

    /**
     * Translates player callbacks into internal events. Unknown main commands return without
     * posting anything. Main commands that leave cmd unchanged (5302, and 5300 when the decode
     * mode is not 2) post CHANGE_DECODE, which sends a report at once.
     */
    @Override
    public void onEvent(int main_cmd, int sub_cmd, int errorCode, String errorInfo, Object extraInfo)
    {
        // 未改写的事件按硬解切软解上报
        int cmd = CHANGE_DECODE;
        switch (main_cmd) {
        // 播放器回调统计的接口
        case 0: // getvinfo结束
            cmd = GETVINFO;
            break;
        case 1: // getliveinfo结束
            cmd = GETLIVEINFO_RES;
            break;
        case 5: // 打开播放开始
            // OPEN_MEDIA expects the requested definition string, so errorInfo stands in when
            // extraInfo is null.
            if (null == extraInfo)
                extraInfo = errorInfo;
            cmd = OPEN_MEDIA;
            break;
        case 12: // 播放视频信息
        {
            // Cases 12, 200 and 502 are forwarded to the handler thread, so their fields are
            // written in order with reset() and report building.
            cmd = VIDEO_INFO;
        }
            break;
        case 15: // 请求的流水号
            cmd = FLOW_ID; // 流水号
            break;
        case 100: // 创建解码器
            cmd = CREATE_PLAYER;
            break;
        case 101: // 创建解码器结束
            cmd = CREATE_DONE;
            break;
        case 102: // 解析结束
            cmd = PREPARE_DONE; // prepare消耗
            break;
        case 103:
            cmd = START_PLAY; // 开始计时start play
            break;
        case 107:
            cmd = STOP;
            break;
        case 200:
            // The map is unwrapped here so that VIDEO_INFO receives a plain Integer. extraInfo
            // must be a map at this point.
            Map<String, Integer> mapCreateVideoInfo = (Map<String, Integer>)extraInfo;
            extraInfo = mapCreateVideoInfo.get("downloadkit");
            cmd = VIDEO_INFO;
            break;
        case 201: // getvinfo 请求返回
            cmd = GETVINFO_RES;
            break;
        case 301:
            cmd = AD_CGI;
            break;
        case 502: // 视频广告 播放
            cmd = AD_START;
            break;
        case 503: // 视频广告 loading
            cmd = AD_LOADING;
            break;
        case 800: // 切清晰度
            cmd = SWITCH_DEFN;
            break;
        case 1000:
            cmd = RELEASE; // 播放器释放
            break;
        case 2001:
            cmd = RESET; // 播放器复位
            break;
        case 5300: // 解码模式
            // extraInfo must be an Integer. Mode 2 sets cmd to -1, which the check below filters
            // out, so it is recorded without a report. Any other mode is reported through
            // CHANGE_DECODE.
            mDecMode = (Integer) extraInfo;
            if (mDecMode != 2) {
                TVKLogUtil.i(TAG, "TVKPlayerParamReportMgr:report15300");
                break;
            }
            cmd = -1;
            break;
        case 5301: // 视频解码丢帧
            cmd = SKIP_FRAMS; // 记录丢帧secs
            break;
        case 5302: // 子解码模式
            // Only this branch reads sub_cmd; the mode is stored directly and no event is posted
            // before the report.
            mSubDecMode = sub_cmd;
            if (mSubDecMode != 1 && mSubDecMode != 5) {
                mVideoRenderMode = 0;
            } else {
                mVideoRenderMode = 1;
            }
            TVKLogUtil.i(TAG, "TVKPlayerParamReportMgr:report25302");
            break;
        default: // 未知的callback事件
            return;
        }

        // Skips posting for the -1 set by decode mode 2.
        if (cmd > 0) 
            inform(cmd, extraInfo);
    }

    /**
     * Runs only after a RESET report. It sets seq and step back to zero and empties the flow id,
     * so dealReport stays silent until a new FLOW_ID arrives.
     */
    private void reset()
    {
        // 复位数据
        mUserDev.mSeq = 0;
        mUserDev.mGuid = "";

        mUserDev.mUip = "";

        mUserDev.mDownloadKit = -1;

        mUserDev.mFreeType = -1;

        mUserDev.mNetwork = -1;

        mUserDev.mDeviceName = "";

        // eg:1280*720
        mUserDev.mResolution = "";

        mUserDev.mOsVer = "";

        mUserDev.mAppVer = "";

        mUserDev.mPlayerVer = "";
        mUserDev.mPlayType = -1;
        mUserDev.mConfid = -1; 
        mUserDev.mPlatform = 0;
        mUserDev.mVid = "";
        mUserDev.mType = -1;
        
        mGetVinfoRespTimeMs = 0; // getvinfo消耗
        mStartToFirstPicTimeMs = 0;
        mOnPreParedTimeMs = 0; // 开始起播消耗
        mOpenFileIntervalMs = 0;
        mGetVinfoToCreatePlayerMs = 0; // 拿到vinfo到创建解码器
        mCreatePlayerTimeMs = 0; // 创建解码器消耗
        mGetAdTimeMs = 0; // 拉广告消耗
        mPreparedToStartMs = 0; // 从onPrepared回调到start广告消耗
        mHasPlayAd = false; // 是否播放了广告
        mGetAdErrCode = -1; // 拉广告错误码
        mCurrentDefn = ""; // 当前播放的清晰度
        mPlayerType = -1; 
        mUseSysReason = "";
        mEncType = -1;
        mAudioNotSyncCount = -1;
        mVideoNotSyncCount = -1;
        mDownloadKit = -1;
        mPlayerType = -1;
        mVid = "";
        mVideoType = -1;
        mOpenMediaTime = -1; // 拉广告前记录时间
        mLastStateTime = -1; // 上一个状态时间
        mStep = 0;
        mSeq = 0;
        mTotalTime = 0;
        mFlowID = "";
        mReqDefn = "";
        mHevcToH264 = false;
        mNoHevcRea = -1;
    }

    /**
     * Returns early on an empty flow id even though both callers already check it. It then copies
     * the header and session fields into the properties and sends them.
     */
    private void dealReport() {
    	if (TextUtils.isEmpty(mFlowID)) {
    		return;
    	}
        TVKProperties properties = new TVKProperties();
        properties.put("vid", mUserDev.mVid);
        properties.put("seq", mUserDev.mSeq);
        properties.put("guid", mUserDev.mGuid);
        properties.put("uip", mUserDev.mUip);
        properties.put("downloadkit", mUserDev.mDownloadKit);
        properties.put("confid", mUserDev.mConfid);
        
        properties.put("appver", mUserDev.mAppVer);
        properties.put("device", mUserDev.mDeviceName);
        properties.put("freetype", mUserDev.mFreeType);
        properties.put("platform", mUserDev.mPlatform);       
        properties.put("playtype", mUserDev.mPlayType);
        properties.put("playerver", mUserDev.mPlayerVer);
        properties.put("osver", mUserDev.mOsVer);
        properties.put("resolution", mUserDev.mResolution);        
        properties.put("network", mUserDev.mNetwork);
        properties.put("type", mUserDev.mType);

        
        properties.put("getvinforesms", mGetVinfoRespTimeMs);
        properties.put("starttofirstpic", mStartToFirstPicTimeMs);
        properties.put("openurltoprems", mOnPreParedTimeMs);
        properties.put("readheadtms", mOpenFileIntervalMs);
        properties.put("vinfotoplayer", mGetVinfoToCreatePlayerMs);
        properties.put("createplayerms", mCreatePlayerTimeMs);
        properties.put("adcgims", mGetAdTimeMs);
        properties.put("preparetostart", mPreparedToStartMs);
        properties.put("isplayad", String.valueOf(mHasPlayAd));
        properties.put("aderrcode", mGetAdErrCode);
        properties.put("adplayerr", mPlayAdErrCode);
        properties.put("defn", mCurrentDefn);
        
        // Codec capability levels are read at report time, not stored per session.
        properties.put("softhevclv", TVKCodecUtils.getSoftCodecHevcLevel());
        
        properties.put("hwhevclv", TVKCodecUtils.getHevcHWDecLevel());
        properties.put("playertype", mPlayerType);
        properties.put("sysrea", mUseSysReason);
        properties.put("venctype", mEncType);
        properties.put("audionosync", mAudioNotSyncCount);
        properties.put("videonosync", mVideoNotSyncCount);

        properties.put("skipframe", mSkipFramesCount);
        
        properties.put("decmode", mDecMode);
        properties.put("subdecmode", mSubDecMode);
        
        // Always reported as -1.
        properties.put("decmoderea", -1);
        properties.put("rendermode", mVideoRenderMode);

        properties.put("dobly", String.valueOf(TVKCodecUtils.isSupportDDPlus()));
        
        // 统计起播过程使用的Logo版权资源类型
        properties.put("logotype", mLogoType);
        
        properties.put("flowid", mFlowID);       
        // Tells reports within one session apart, together with seq.
        properties.put("step", mStep);
        
        properties.put("totle", mTotalTime);
        properties.put("nohevcrea", mNoHevcRea);
        
        _sendEvent(mCtx, properties.getProperties());
    }

    /**
     * Logs the properties and tracks them as a custom key-value event under a fixed event id.
     * Exceptions are logged and swallowed, so the handler thread keeps processing events.
     */
    private void _sendEvent(Context ctx, Properties pro) 
    {
        try {
        	TVKLogUtil.i(TAG, "TVKPlayerParamReportMgr:report" + (pro == null ? "":pro.toString()));
            TVKSendReport.trackCustomKVEvent(ctx, "boss_cmd_player_quality_feitian_player", pro);
        } catch (Exception e) {
        	TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Runs on the pooled thread. Every session field except the decode modes and the render mode
     * is written only here, so reads and writes follow the event order.
     */
    private class EvHandler extends Handler
    {
        public EvHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            int what = msg.what;
            switch (what) {
            case OPEN_MEDIA: // 打开播放开始
            {
                try
                {
                    // A payload that is not a String is ignored and the previous requested
                    // definition is kept.
                    mReqDefn = (String)msg.obj;
                } catch(Exception e){}
                // Both marks start at the same instant. For example, with OPEN_MEDIA at 1000 ms,
                // GETVINFO_RES at 1300 ms and CREATE_PLAYER at 1350 ms, getvinforesms is 300 and
                // vinfotoplayer is 50.
                mOpenMediaTime = Long.valueOf(SystemClock.elapsedRealtime());
                mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
            }
                break;
            case SWITCH_DEFN: // 切清晰度
            {
                // A definition switch restarts only the open time, so the ad fetch and total times
                // are measured from the switch while the stage mark keeps running.
                mOpenMediaTime = Long.valueOf(SystemClock.elapsedRealtime());
                try
                {
                    @SuppressWarnings("unchecked")
                    Map<String, String> switchMap = (Map<String, String>)msg.obj;
                    if (null != msg.obj && "true".equals(switchMap.get("forceh264"))) {
                        mHevcToH264 = true;
                    }
                } catch (Exception e){}
                // Set even when the payload is not a map or is null.
                mIsSwitchDefn = true;
            }
                break;
            case GETVINFO_RES: // getvinfo返回耗时
            {
                // Each stage interval is the SystemClock.elapsedRealtime() difference from the
                // previous mark. The mark is then moved to now for the next stage.
                mGetVinfoRespTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime;
                mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
            }
                break;
            case PREPARE_DONE: // prepare耗时
            {
                try
                {
                    if (null != msg.obj) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> map = (Map<String, String>)msg.obj;
                        // A missing or non-numeric readheadertime throws inside the try, leaving
                        // the previous read-header time in place.
                        mOpenFileIntervalMs = Long.valueOf(map.get("readheadertime")); // 读取mp4头部耗时
                    }
                }catch (Exception e){}
                // PREPARE_DONE moves mLastStateTime, so START_PLAY measures from prepare done.
                mOnPreParedTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime; // 开始起播耗时
                mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
                // For example, with open at 1000 ms and prepare done at 2500 ms, totle is 1500
                // whatever the individual stages took.
                mTotalTime = Long.valueOf(SystemClock.elapsedRealtime()) - mOpenMediaTime;
            }
                break;
            case CREATE_PLAYER: // 开始创建播放器
            {
                mGetVinfoToCreatePlayerMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime; // 创建解码器开始前，拿到vinfo到creatplayer耗时
                mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
            }
                break;
            case CREATE_DONE: // 解码器创建完毕
            {
                mCreatePlayerTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime; // 解码器创建耗时
                mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
                @SuppressWarnings("unchecked")
                Map<String, Integer> netReadyMap = (Map<String, Integer>)msg.obj;
                // msg.obj must be a map containing createplayertype, since the Integer is unboxed
                // straight into an int.
                mPlayerType = netReadyMap.get("createplayertype");
                if (1 == mPlayerType)
                {
                	@SuppressWarnings("unchecked")
                	Map<String, String> netReadyCreatePlayMap = (Map<String, String>)msg.obj;
                    mUseSysReason = netReadyCreatePlayMap.get("usesysreason");
                }
            }
                break;
            case START_PLAY: // 开始start play
            {
                mPreparedToStartMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime; // 从prepare到start耗时
                mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
            }
                break;
            case AD_CGI: // 广告拉取时间和错误码
            {
                // Measured from the open time and not from the stage mark, which is left
                // unchanged.
                mGetAdTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mOpenMediaTime; // 广告拉取消耗
                try
                {
                    @SuppressWarnings("unchecked")
                    Map<String, String> adCode = (Map<String, String>)msg.obj;
                    // A missing or non-numeric adcode becomes 0.
                    mGetAdErrCode = TVKUtils.optInt(adCode.get("adcode"), 0);
                } catch (Exception e){}
            }
                break;
            case AD_LOADING: // 看广告时播放出错
            {
                try
                {
                    @SuppressWarnings("unchecked")
                    Map<String, Float> proMap = (Map<String, Float>)msg.obj;
                    // The code arrives as a Float and is truncated, so 12.0 becomes 12. A missing
                    // entry or a wrong payload leaves the previous code in place.
                    mPlayAdErrCode = proMap.get("adcode").intValue(); // 广告错误码
                } catch (Exception e)
                {
                    ;
                }
            }
                break;
            case SKIP_FRAMS: // 视频解码丢帧
            {
                mSkipFramesCount++; // 丢帧
            }
                break;
            case FLOW_ID: // {{请求流水号
            {
                try {
                    if (null != msg.obj) {
                        // A null payload keeps the earlier flow id.
                        mFlowID = (String)msg.obj;
                    }
                } catch (Exception e) {}
            }
                break;
            case CHANGE_DECODE: // 硬解切软解
            {
                // Reports at once without reset, so later reports in the same session show a
                // growing seq and step. For example, a decode change followed by a reset sends seq
                // 0 and then seq 1.
                if (!TextUtils.isEmpty(mFlowID)) {
                    initHeaderParam();
                    dealReport();
                }
            }
                break;
            case GETLIVEINFO_RES: // 直播请求返回
            {
                // Live info timing shares the getvinforesms field and the same moving mark.
                mGetVinfoRespTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime;
                mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
            }
            break;
            case GETVINFO: // 解析vinfo信息
            {
            	TVKVideoInfo vInfo = null;
            	try {
            		vInfo = (TVKVideoInfo)msg.obj;
            	} catch (Exception e) {}
            	// A payload that is not a TVKVideoInfo fails the cast and leaves vInfo null, so no
            	// field is touched.
            	if (null == vInfo) {
            		break;
            	}
            	// Checked in order of priority: an action URL wins over a logo list.
            	if (!TextUtils.isEmpty(vInfo.getActionUrl())) {
                    mLogoType = 2;
                } else if (null != vInfo.getLogoList() && vInfo.getLogoList().size() > 0) {
                	mLogoType = 1; // 水印
                } else {
                	mLogoType = 0; // 无
                }
                if (null != vInfo.getCurDefinition()) {
                	mCurrentDefn = vInfo.getCurDefinition().getDefn(); // 清晰度
                }
                if (vInfo.isHevc()) { // 当前视频的hevc标志位
                	mEncType = 2;
                	mNoHevcRea = 0; // hevc视频
                } else {
                	mEncType = 1;
                    if(mHevcToH264) {
                    	mNoHevcRea = 3; // 用户主动设置不走HEVC编码
                    } else if (TVKPlayerUtils.getDefnHevcLevel(mReqDefn, 0) > 0) {
                    	mNoHevcRea = 2; // 请求的清晰度支持hevc
                    } else {
                    	mNoHevcRea = 1; // 视频源
                    }
                }   
                mVideoType = vInfo.getDownloadType();
            }
            break;
            case VIDEO_INFO: // 播放视频信息
            {
                // Accepts either a video info object, which carries the play type and vid, or the
                // download kit Integer unwrapped in onEvent; any other payload is ignored.
                if (msg.obj instanceof TVKPlayerVideoInfo) {
                    TVKPlayerVideoInfo playerVideoInfo = (TVKPlayerVideoInfo) msg.obj;
                    mPlayType = playerVideoInfo.getPlayType();
                    mVid = playerVideoInfo.getVid();
                } else if (msg.obj instanceof Integer) {
                    mDownloadKit = (Integer) msg.obj;
                }
            }
                break;
            case AD_START: // 视频广告 播放
                mHasPlayAd = true;
                break;
            case RELEASE:
            {
                release();
            }
                break;
            case RESET:
            {
                // For example, STOP with switchDefn "true" followed by RESET sends nothing and
                // keeps the session data, then clears the flag so that a later RESET reports.
                if (!mIsSwitchDefn && !TextUtils.isEmpty(mFlowID)) {
                	initHeaderParam();
                    dealReport();
                    reset();
                }
                mIsSwitchDefn = false; // 上报完复位是否切换清晰度标志
            }
            	break;
            case STOP:
            {
                // Any switchDefn value other than "true", a missing entry or a null payload marks
                // the stop as a normal one.
                if (null != msg.obj) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map= (Map<String, String>)msg.obj;
                    String defn = map.get("switchDefn");
                    if (!TextUtils.isEmpty(defn) && defn.equals("true")) {
                    	mIsSwitchDefn = true; // 记录是否切换清晰度
                    } else {
                    	mIsSwitchDefn = false;
                    }
                } else {
                	mIsSwitchDefn = false;
                }
            }
            	break;
            default:
                break;
            }
        }
    };	
    
    
    /**
     * Header fields sent with every report, refreshed by initHeaderParam and cleared by reset,
     * which sets mType to -1 rather than its initial 0.
     */
    private static class UserDeviceParam
    {
        private int mSeq = 0;
        private String mGuid = "";
        private String mUip = "";
        private int mDownloadKit = -1;
        private int mFreeType = -1;
        private int mNetwork = -1;
        private String mDeviceName = "";
        private String mResolution = "";
        private String mOsVer = "";
        private String mAppVer = "";
        private String mPlayerVer = "";
        private int mPlayType = -1;
        private int mConfid; 
        private int mPlatform = 0;
        private String mVid = "";
        private int mType = 0;
    }
}
