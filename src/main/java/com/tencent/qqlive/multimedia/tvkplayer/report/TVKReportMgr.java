/*
 * Gathers playback-quality measurements for one play session and sends each finished stage as a
 * key-value tracking event. Callers hand events to onEvent, which turns each result code into an
 * internal message id, stamps some with the current time, and posts them through inform to
 * EvHandler on a private HandlerThread. _handleMessage then updates the shared holder objects;
 * when a stage closes, it builds a header with msgHeaderLoading and a JSON body and passes both to
 * sendEvent. A new flow id (message 4103) clears the per-session state with allPramsReset. On
 * going to background, the pending stage reports are written to a disk cache keyed by flow id,
 * deleted again on return or finish, and any leftovers are replayed when the first instance in the
 * process runs init. init must run before inform, because it creates the thread and the handler.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKDiskReadWrite;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogReporter;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import com.tencent.qqlive.ona.protocol.jce.TVK_FormatNode;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * onEvent and inform only queue messages, and the report methods run from EvHandler on the sync
 * thread. release and the signal-strength listener run on other threads.
 */
public class TVKReportMgr implements ITVKPluginBase, ITVKReportBase {
    public static final String TAG = "MediaPlayerMgr[TVKReportMgr.java]";
    /**
     * Step codes written into the "step" header field by msgHeaderLoading; each report method
     * passes the single constant for its own stage.
     */
    private static final int    ENTER_DETAIL_PAGE_EVENT = 0;
    private static final int    PLAYER_CREATE_EVENT     = 5;
    private static final int    AD_CGI_EVENT            = 10;
    private static final int    GETVINFO_EVENT          = 15;
    private static final int    GETVKEY_EVENT           = 20;
    private static final int    SWITCH_DEF_EVENT        = 45;
    private static final int    VIDEO_FIRST_FRAME_EVENT = 32;
    private static final int    PLAY_FIN_EVENT          = 50;
    
    private static final int    SECOND_BUFFERING_EVENT  = 35;
    private static final int    SWITCH_CDN              = 47;
    private static final int    SEEK_EVENT              = 40;
    private static final int    AD_LOADING_EVENT        = 25;
    private static final int    VIDEO_LOADING_EVENT     = 30;
    private static final int    SWITCH_DEF_LOADING_EVENT = 31;
    
    private static final int    ENTER_BACKGROUND_EVENT = 48;
    private static final int    ENTER_FOREGROUND_EVENT = 49;
    
    /**
     * Values returned by updateNetworkType for the "network" header field. The cellular classes
     * are tested before Wi-Fi and wired, so a device that reports both gets the cellular value.
     */
    private static final int NETWORK_TYPE_WIFI              = 1;
    private static final int NETWORK_TYPE_2G                = 2;
    private static final int NETWORK_TYPE_3G                = 3;
    private static final int NETWORK_TYPE_4G                = 4;
    private static final int NETWORK_TYPE_UNKNOW            = 0;
    private static final int NETWORK_TYPE_LINE              = 10;
    /**
     * Prefix that errFormat puts in front of a formatted error code, e.g. code "1401" becomes
     * "101401".
     */
    private static final int REPORT_PLATFORM_ANDROID        = 10;
    private static final int REPORT_PLATFORM_TV             = 50;
    /**
     * Tracking event ids; both live sends and the replay in handleLastMsg use EVENT_ID_SDK.
     */
    private static final String EVENT_ID                    = "boss_cmd_player_quality_feitian";
    private static final String EVENT_ID_TEST               = "boss_cmd_player_quality_feitian_test";
    private static final String EVENT_ID_SDK                = "boss_cmd_player_quality_feitian_sdk"; 
    /**
     * Keys of the "ext" JSON object that privateDataLoading builds for the play-finish report.
     */
    private static final String DECODE_MODE                 = "decode_mode";
    private static final String FAST_OPEN                   = "fastopen";
    /**
     * Handler message ids placed far above the largest id onEvent produces (14496), so they never
     * collide with a mapped event.
     */
    private static final int    EXIT_THR                = Integer.MAX_VALUE - 2;
    
    private static final int    FIRST_ENTER             = Integer.MAX_VALUE - 3;
    /**
     * Values of mAppState. BACKROUND (true) is also passed as the isSave flag in saveMessage,
     * where true means store the reports instead of sending them.
     */
    private static final boolean BACKROUND                   = true;
    private static final boolean FRONTGROUND                 = false;
    
    /**
     * In these pairs, and in the first-frame pair below, the START value (false) means no stage is
     * open and the END value (true) means the start was recorded and a report is still due. The
     * matching report methods return early while the flag is START.
     */
    private static final boolean VIDEOFIRST_STATUS_START = false;
    private static final boolean VIDEOFIRST_STATUS_END = true;
    
    private static final boolean SWITCHDEF_STATUS_START = false;
    private static final boolean SWITCHDEF_STATUS_END = true;
    
    private static final boolean SWITCHDEFLOADING_STATUS_START = false;
    private static final boolean SWITCHDEFLOADING_STATUS_END = true;
    
    private static final boolean STATE_VIDEO_FIRST_FRAME_START = false;
    private static final boolean STATE_VIDEO_FIRST_FRAME_END   = true;
    /**
     * One holder per report stage; most report methods copy their holder into JSON and, when
     * sending live, reset it so the next occurrence starts from defaults.
     */
    private UserDeviceParam     mUserDev        = new UserDeviceParam();
    private VideoParam          mVideoParam     = new VideoParam();
    private ExParam             mExParam        = new ExParam();
    private EnterDetailPageParam mEnterDetailPageParam = new EnterDetailPageParam();
    private PlayerCreateParam   mPlayerCreateParam = new PlayerCreateParam();
    private AdCgiParam          mAdCgiParam = new AdCgiParam();
    private GetvinfoParam       mGetvinfoParam = new GetvinfoParam();
    private GetvkeyParam        mGetvkeyParam = new GetvkeyParam();
    private AdLoadingParamRecord mAdLoadingParamRecord = new AdLoadingParamRecord();
    /**
     * Ad metadata (vid, format, duration) keyed by the caller's ad index from message 5136.
     * Timings live separately in mAdLoadingParamRecord, and adLoadingReport joins the two.
     */
    private SparseArray<AdLoadingParam> mAdLoadingInfo = new SparseArray<AdLoadingParam>();
    private VideoFirstLoadingParam mVideoFirstLoadingParam = new VideoFirstLoadingParam();
    private VideoFirstFrameParam mVideoFirstFrameParam = new VideoFirstFrameParam();
    private SecodeBufferingTotalParam mSecodeBufferingTotalParam = new SecodeBufferingTotalParam();
    private SeekRecordParam     mSeekRecordParam = new SeekRecordParam();
    private PlayFinParam        mPlayFinParam = new PlayFinParam();
    private EnterBackground      mEnterBackground = new EnterBackground();
    private ReturnForeground     mReturnForeground = new ReturnForeground();
    private PrivateData          mPrivData = new PrivateData();
    private SwitchDefParam       mSwitchDefParam = new SwitchDefParam();
    private SwitchDefLoadingParam mSwitchDefLoadingParam = new SwitchDefLoadingParam();
    /**
     * CDN entries from the latest getvinfo response, in response order. mUrlIndex is the position
     * of the current CDN in this list, or -1; both are cleared at the start of every 4097 message.
     */
    private cdnInfo[]           mCdnInfo = null;
    private int                 mUrlIndex = -1;
    /**
     * Last URL passed by 14097, sent as "url" in the loading and switch reports even when it
     * matched no CDN entry.
     */
    private String              mCurrentCdnUrl = null;
    private boolean             mVideoFirstStatus = VIDEOFIRST_STATUS_START;
    private boolean             mSwitchLoadingStatus = SWITCHDEFLOADING_STATUS_START;
    private boolean             mSwitchStatus = SWITCHDEF_STATUS_START;
    /**
     * Created in init. The handler runs every report method in message order on this one thread,
     * so the holder objects are read and written from a single thread without locks.
     */
    private HandlerThread       mSyncThread;
    private EvHandler           mEvHandler;
    /**
     * FRONTGROUND or BACKROUND; lets 14106 and 14107 act only on a real change of state.
     */
    private boolean             mAppState = FRONTGROUND;
    private boolean             mVideoFirstFrameState = STATE_VIDEO_FIRST_FRAME_START;
    private Context             mCtx;
    /**
     * Handshake for release on API levels below 18: release waits on mExitThread until EvHandler
     * handles EXIT_THR and sets mQuit.
     */
    private boolean             mQuit = false;
    /**
     * Set by release; after that, inform drops every message.
     */
    private boolean             mRelease = false;
    private final Object        mExitThread = new Object();
    /**
     * Play type from the last 4102 message. While it is 1, _handleMessage ignores everything
     * except 4102 and 4103.
     */
    private int                 mPlayType = 0;
    /**
     * Static, so only the first instance in the process posts FIRST_ENTER and replays cached
     * reports. mCache is the disk store shared by all instances and is created once under the
     * class lock.
     */
    private static boolean      mInit = false;
    private static TVKDiskReadWrite     mCache;
    /**
     * Header sequence number saved by 14116 just before the background save pass and restored by
     * 14107.
     */
    private int                 mSeq = 0;
    
    /**
     * mStartTime is the elapsedRealtime at which the current playing stretch began, or 0 while the
     * clock is stopped; mPlayTimeTotal sums the finished stretches.
     */
    private long  mStartTime       = 0;   //ms
    private long  mPlayTimeTotal   = 0;   //ms
    /**
     * Drives play-time accounting. playStart, playInterrupt and playFin leave the clock alone
     * while the state is PREPARING, and the state becomes PREPARED after the video loading report.
     */
    private PLAYER_STATUS mPlayStatue     = PLAYER_STATUS.PREPARING;
    
    
    /**
     * Reports built during a save pass; saveMessage writes them to disk and then drops them.
     * mSaveFin stops a second save until the app returns to the foreground.
     */
    private ArrayList<Properties> mSaveMsg = null;
    private boolean     mSaveFin = false;
    
    /**
     * Last scene and last user event, copied into each new buffering record so the record carries
     * the values current when it started.
     */
    private int         mLastScene = 0;
    private int         mLastEvent = 0;
    
    /**
     * Latest value computed by the phone-state listener, sent as "sstrength" in every header.
     * mTelMgr stays null when the telephony service is missing.
     */
    private int         mSignalStrength = 0;
    private TelephonyManager mTelMgr = null;
    
    
    /**
     * Runs on the sync thread's looper and handles messages in the order they were posted.
     */
    private class EvHandler extends Handler {
        /**
         * Ensures the replay runs at most once per handler, even if FIRST_ENTER were posted again.
         */
        private boolean mFirst = true;
        public EvHandler(Looper looper) {
            super(looper);
        }
        
        @Override public void handleMessage(Message msg) {
            if (msg.what == FIRST_ENTER && mFirst == true) {
                handleLastMsg(mCtx, EVENT_ID_SDK);
                mFirst = false;
            } else if (msg.what == EXIT_THR) {
                synchronized (mExitThread) {
                    mExitThread.notify();
                    mQuit = true;
                }
            } else {
                _handleMessage(msg);
            }
        }
    }
    
    /**
     * Aggregates seeks for one report. mSeeks holds at most MAX_SEEK_CNT per-seek records, mTcount
     * counts every accepted seek end, and mTbcount and mTbDuration cover seeks that contained a
     * buffering window. mSeekStartTime and mPstime hold the open seek, and mBuffStime and
     * mBuffEtime hold the buffering times from 5179 and 5180. Here SEEK_END (true) is the idle
     * state, the opposite polarity of the other status flags.
     */
    private static class SeekRecordParam {
        private static final int MAX_SEEK_CNT         = 20;
        private static final boolean SEEK_END             = true;
        private static final boolean SEEK_START           = false;
        
        private SparseArray<SeekParam> mSeeks;
        private int                       mTcount;
        private int                       mTbcount;
        private long                      mTbDuration;
        private boolean                   mCurStatus = SEEK_END;
        
        private long mSeekStartTime;
        private long mPstime;
        private long mBuffStime;
        private long mBuffEtime;
    }
    
    
    /**
     * One seek: its play start and end times plus the buffering window inside it, which stays 0
     * when no buffering fell within the seek.
     */
    private static class SeekParam {
        private int     mFormat;
        private String  mCode;
        private long    mPstime = 0L;
        private long    mPetime = 0L;
        private long    mLstime = 0L;
        private long    mLetime = 0L;
    }
    
    private static class VideoFirstFrameParam {
        private long mStime;
        private long mEtime;
        private String mCode = "";
    }
    
    /**
     * Aggregates second bufferings: up to MAX_BUFFERING_CNT records, mTcount and mTduration over
     * every closed buffering, and mLastTime as the start of the open one. BUFFERING_END (true)
     * means a buffering is open.
     */
    private static class SecodeBufferingTotalParam {
        private static final int MAX_BUFFERING_CNT        = 20;
        private static final boolean BUFFERING_END        = true;
        private static final boolean BUFFERING_START      = false;
        
        private SparseArray<SecodBufferingParam> mBuffings;
        private int     mTcount;
        private long    mTduration;
        private long    mLastTime;
        private boolean mCurStatus;
    }
    
    /**
     * One stall: mPtime is the playback position in whole seconds, and mScene and mLevent are the
     * scene and event values when the stall began.
     */
    private static class SecodBufferingParam {
        private int     mReason;
        private int     mFormat;
        private long    mPtime;
        private long    mStime;
        private long    mEtime;
        private int     mScene;
        private int     mLevent;
        private String  mUrl = "";
        private String  mCode;
    }
    
    /**
     * Timing of the first video loading; mStime is written once per session by videoLoadingStart.
     */
    private static class VideoFirstLoadingParam {
        private long    mStime;
        private long    mEtime;
        private int     mBufferDuration;
        private String  mCode;
        private String  mUrl = "";
        private int     mVt;
        private int     mUrlIndex;
    }
    
    /**
     * Open definition-switch loading; mVt and mUrlIndex are filled from the current CDN match at
     * report time.
     */
    private static class SwitchDefLoadingParam {
        private int     mType;
        private long    mStime;
        private long    mEtime;
        private int     mBufferDuration;
        private String  mCode;
        private String  mUrl = "";
        private int     mVt;
        private int     mUrlIndex;
    }
    
    /**
     * Open definition switch; bufferingRecordStart and bufferingRecordEnd fill mLstime and mLetime
     * while the switch is open.
     */
    private static class SwitchDefParam {
        private int     mReason;
        private int     mAuto;
        private int     mFormat;
        private long    mPstime;
        private long    mPetime;
        private String  mCode;
        private long    mLstime;
        private long    mLetime;
        private String  mUrl = "";
        private int     mVt;
        private int     mUrlIndex;
    }
    
    /**
     * mPlayDuration is in seconds, derived from the play-time clock at finish.
     */
    private static class PlayFinParam {
        private int     mReason;
        private float   mPlayDuration;
        private String  mCode;
        private long    mEtime;
    }
    
    /**
     * Data for the "ext" object. mSdkUpperParams is a copy of the caller's report map, mDecMode is
     * a dot-joined list of decode-mode values, and mFastOpen is 1 for a play type 2 request
     * without a vid.
     */
    private static class PrivateData {
        private Map<String, String> mSdkUpperParams = new HashMap<String, String>();
        private String mDecMode = "";
        private int    mFastOpen = 0;
    }
    
    private static class EnterBackground {
        private int    mReason;
        private long   mPtime;
        private long   mOptime;
    }
    
    private static class ReturnForeground {
        private int    mReason;
        private long   mPtime;
        private long   mOptime;
    }
    
    /**
     * Header fields sent with every report. mSeq increases by one per header, and the -1 and -2
     * defaults mark values not yet known; mCdnid becomes a vt or -1 at the video loading report.
     */
    private static class UserDeviceParam {
        private int     mSeq = 0;
        private String  mLoginId          = "";
        private String  mLoginEx          = "";
        private String  mGuid             = "";
        private String  mUip              = "";
        private String  mCdnUip           = "";
        private String  mCdnIp            = "";
        private float   mLongitude;
        private float   mLatitude;
        private int     mVip;
        private int     mDownloadkit      = -1;
        private int     mOnline;
        private int     mP2p              = -1;
        private int     mFreeType;
        private int     mLoginType;
        private int     mSStrength;
        private int     mNetwork;
        private int     mSpeed;
        private String  mDeviceName       = "";
        private String  mResolution       = "";
        private String  mOsVer            = "";
        private String  mP2pVer           = "";
        private String  mAppVer           = "";
        private String  mPlayerVer        = "";
        private int     mPlayerType       = -1;
        private int     mTestId;
        private int     mConfid;
        private int     mCdnid            = -2;
    }
    
    /**
     * Ad timing state machine in which each constant names the step expected next.
     * AD_LOADING_START is idle, adLoadingStart moves to AD_LOADING_END, adLoadingEnd moves to
     * AD_PLAY_START, and adPlayStart moves to AD_PLAY_END. mLastTime keeps the timestamps from
     * going backwards.
     */
    private static class AdLoadingParamRecord {
        private static final int AD_LOADING_START                    = 2;
        private static final int AD_LOADING_END                      = 3;
        private static final int AD_PLAY_START                       = 4;
        private static final int AD_PLAY_END                         = 5;
        private int mCurStatus;
        private long mLastTime;
        private int mCount;
        private SparseArray<AdLoadingParam> mAdLoadingArray;
    }
    
    /**
     * Used both as metadata in mAdLoadingInfo and as one ad's timings in the record array; each
     * use fills only its own fields.
     */
    private static class AdLoadingParam {
        private String    mVid = "";
        private int       mFormat;
        private float     mDuration;
        private long      mStime;
        private long      mLEtime;
        private long      mPStime;
        private long      mPEtime;
        private float     mPlayDuration;
        private String    mCode;
    }
    
    /**
     * mCurrentPlay defaults to 1 and is replaced by message 14496.
     */
    private static class VideoParam {
        private String      mFlowID = "";
        private int         mDltype;
        private String      mVid = "";
        private int         mFormat;
        private int         mRate;
        private int         mClip;
        private int         mStatus;
        private int         mType;
        private float       mDuration;
        private int         mCurrentPlay = 1;
    }
    
    private static class GetvkeyParam {
        private long    mStime;
        private long    mEtime;
        private String  mIp = "";
        private String  mCode;
    }
    
    private static class GetvinfoParam {
        private long    mStime;
        private long    mEtime;
        private String  mIp = "";
        private String  mCode;
    }
    
    private static class AdCgiParam {
        private long    mStime;
        private long    mEtime;
        private String  mIp = "";
        private String  mCode;
    }
    
    private static class PlayerCreateParam {
        private long    mStime;
        private long    mEtime;
        private String  mCode;
    }
    
    private static class EnterDetailPageParam {
        private long   mStime;
        private String mCode;
    }

    private static class ExParam {
        private String      mUrl = "";
        private String      mRefer = "";
        private String      mUa = "";
        private String      mPtag = "";
        private String      mCid = "";
        private int         mOffline = 0;
    }
    
    /**
     * One CDN entry from the getvinfo response: its URL and its vt value.
     */
    private static class cdnInfo {
        private String mUrl;
        private int mVt;
    }
    
    enum PLAYER_STATUS {
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        BUFFERING,
        STOP,
    }
    
    /**
     * Only stores the context; init must follow before any event is posted.
     */
    public TVKReportMgr(Context ctx) {
        mCtx = ctx;
    }
    
    /**
     * Per-instance start-up: shared cache, sync thread and handler, signal listener, then the
     * one-time replay request.
     */
    void init() {
        synchronized (TVKReportMgr.class) {
            if (mCache == null) {
                // The cache is static, so every instance reads and writes the same store under the
                // name "TVKReportMgr".
                mCache = new TVKDiskReadWrite(mCtx, "TVKReportMgr");
            }
        }
        mSyncThread = new HandlerThread("TVK_reportsyncThread");
        mSyncThread.start();
        // getLooper waits until the thread has its looper, so the handler can be built right after
        // start.
        mEvHandler = new EvHandler(mSyncThread.getLooper());
        
        // Registering here lets getPhoneInfo and the listener use mTelMgr for the life of the
        // instance.
        signalStrengthRegister(mCtx);
        
        synchronized (TVKReportMgr.class) {
            if (mInit == false) {
                mInit = true;
                // Posting instead of calling directly keeps the disk read off the caller and puts
                // the replay ahead of this instance's later messages.
                inform(FIRST_ENTER, null);
            }
        }
    }
    
    private int _findCurrentCdnInfo(String cdn, cdnInfo[] cdnls)
    {
    	if (cdnls == null || cdnls.length <= 0 || TextUtils.isEmpty(cdn)) {
    		return -1;
    	}
    	
    	try {
    		// The group takes everything after "://" up to the first slash, port included, so
    		// "hostA:80" and "hostA" do not match.
    		Pattern pc = Pattern.compile("://([^\\/]+)");
            Matcher mc = pc.matcher(cdn);
			if (!mc.find()) {
				return -1;
			}
			String cdnHost = mc.group(1);
			// Declared outside the loop so its value after the loop shows whether a break
			// happened.
			int i = 0;
			for (; i < cdnls.length; ++i) {
				// Entries without a URL or without a host are skipped instead of failing the
				// search.
				if (TextUtils.isEmpty(cdnls[i].mUrl)) {
					continue;
				}
     
				pc = Pattern.compile("://([^\\/]+)");
				Matcher urlMc = pc.matcher(cdnls[i].mUrl);
				if (!urlMc.find()) {
					continue;
				}
         
				if (urlMc.group(1).equalsIgnoreCase(cdnHost)) {
					break;
				}
			}
			if (i == mCdnInfo.length) {
				TVKLogUtil.i(TAG, "find not current cdn from getvinfo reponse, current cdn:" + cdn);
				return -1;
			}
			return i;
    	} catch (Exception e) { 
    		TVKLogUtil.e(TAG, e);
    	}
    	
    	return -1;
    }
    
    /**
     * Remembers the current CDN URL and its index in mCdnInfo. Because 4097 clears the list and
     * the index, the index is found only when 14097 comes after the getvinfo response.
     */
    private void findCurrentCdnInfo(String cdn) {
    	mCurrentCdnUrl = cdn;
    	mUrlIndex = _findCurrentCdnInfo(mCurrentCdnUrl, mCdnInfo);
    }
    
    /**
     * Sends the background event (step 48) at once, even if later reports of the session are
     * saved, then clears its holder.
     */
    private void exitBackgroundReport(Context ctx, Map<String, Object> msg) {
      if (msg == null) return;

      // Each value falls back to the holder's current value when the key is missing.
      mEnterBackground.mReason = TVKUtils.getMapValueInteger(msg, "enterbackreason", mEnterBackground.mReason);
      mEnterBackground.mPtime = TVKUtils.getMapValueLong(msg, "enterbackptime", mEnterBackground.mPtime);
      mEnterBackground.mOptime = TVKUtils.getMapValueLong(msg, "enterbackoptime", mEnterBackground.mOptime);

      // Applies the CDN and p2p fields from the event before the header is built; sendEvent clears
      // them again afterwards.
      getDownloadKitInfo(msg);
      TVKProperties prop = new TVKProperties();
      msgHeaderLoading(prop, ENTER_BACKGROUND_EVENT);

      JSONObject j = new JSONObject();
      try {
        j.put("reason",  String.valueOf(mEnterBackground.mReason));
        j.put("ptime",   String.valueOf(mEnterBackground.mPtime));
        j.put("optime",  String.valueOf(mEnterBackground.mOptime));
      } catch (Exception e) {
        TVKLogUtil.e(TAG, e);
      }

      sendEvent(prop, ctx, j, false);
      enterBackgroundReset();
    }
    
    /**
     * Counterpart of exitBackgroundReport for the return to foreground (step 49).
     */
    private void enterForegoundReport(Context ctx, Map<String, Object> msg) {
      if (msg == null) return;

      mReturnForeground.mReason = TVKUtils.getMapValueInteger(msg, "returnforereason", mReturnForeground.mReason);
      mReturnForeground.mPtime = TVKUtils.getMapValueLong(msg, "returnforeptime", mReturnForeground.mPtime);
      mReturnForeground.mOptime = TVKUtils.getMapValueLong(msg, "returnforeoptime", mReturnForeground.mOptime);

      getDownloadKitInfo(msg);
      TVKProperties prop = new TVKProperties();
      msgHeaderLoading(prop, ENTER_FOREGROUND_EVENT);

      JSONObject j = new JSONObject();
      try {
        j.put("reason",  String.valueOf(mReturnForeground.mReason));
        j.put("ptime",   String.valueOf(mReturnForeground.mPtime));
        j.put("optime",  String.valueOf(mReturnForeground.mOptime));
      } catch (Exception e) {
        TVKLogUtil.e(TAG, e);
      }

      sendEvent(prop, ctx, j, false);
      returnForegroundReset();
    }
    
    /**
     * Central dispatcher run on the sync thread: depending on msg.what it updates state or closes
     * a stage. The ids come from onEvent, so a new event needs an id in both places.
     */
    private void _handleMessage(android.os.Message msg) {
    	// a new flow id starts a new report session
    	if (msg.what == 4103) {
    	  // A null payload leaves both the flow id and the collected state as they were.
    	  if (msg.obj != null) {
    		  // allPramsReset leaves mFlowID alone; every header built after this carries the new
    		  // id as "flowid".
    		  allPramsReset();
    	      mVideoParam.mFlowID = (String)msg.obj;
    		}
    		return;
    	}

    	TVKLogUtil.i(TAG, "TVKReportMgr, handleMsg In id=" + msg.what);
      
    	// While the play type is 1 only 4102 gets through. Since 4102 updates mPlayType, a later
    	// 4102 with another type turns reporting back on.
    	if (msg.what != 4102 && 1 == mPlayType) {
        return;
      }
    	TVKLogUtil.i(TAG, "TVKReportMgr, handleMsg Out id=" + msg.what);

    	switch (msg.what) {
    	// Parses the getvinfo response into video and CDN state, then fills version fields that
    	// are still empty.
    	case 4097:
            updateGetvinfoRep(msg.obj);
            updateVersionInfo();
            break;
        case 4098:
            updateUserInfo((TVKUserInfo)msg.obj);
            break;
        case 4099:
            updateDevInfo();
            break;
        case 4101:
          updateDownloadKitInfo((Map)msg.obj);
            break;
        // Device, version and video info; this also sets mPlayType, which the filter above reads.
        case 4102:
            updateDevInfo();
            updateVersionInfo();
            updateVideoInfo((TVKPlayerVideoInfo)msg.obj);
            break;
        // The detail-page entry is reported immediately, with the timestamp carried in obj.
        case 5095:
            enterDetailParamReport(mCtx, (Long)msg.obj);
            break;
        case 5097:
            mPlayerCreateParam.mStime = (Long)msg.obj;
            break;
        // The player type is stored first so the create report's header already carries it.
        case 5098:
            updatePlayerInfo((Map)msg.obj);
            playerCreateReport(mCtx, (Map)msg.obj);
            break;
        case 5106:
            mAdCgiParam.mStime = (Long)msg.obj;
            break;
        case 5108:
            adCgiReport(mCtx, (Map)msg.obj);
            break;
        case 5116:
            getvinfoStart((Map)msg.obj);
            break;
        case 5117:
            getvinfoReport(mCtx, (Map)msg.obj);
            break;
        // The getvkey start time is taken when the handler runs, not when the event arrived.
        case 5126:
          mGetvkeyParam.mStime = System.currentTimeMillis();
            break;
        case 5127:
            getvkeyReport(mCtx);
            break;
        case 5136:
          adLoadingUpdateInfo(mCtx, (Map)msg.obj);
            break;
        // Reset before starting, so each ad loading sequence begins with an empty timing array.
        // The reset also clears mAdLoadingInfo, so ad metadata from 5136 must arrive after this
        // message to be reported.
        case 5137:
          _adLoadingReset();
          adLoadingStart((Long)msg.obj);
            break;
        case 5138:
          adLoadingEnd((Long)msg.obj);
            break;
        case 5139:
          adPlayStart((Long)msg.obj);
            break;
        case 5140:
          adLoadingReport(mCtx, (Map)msg.obj, false);
          _adLoadingReset();
            break;
        case 5146:
          videoLoadingStart((Map)msg.obj);
            break;
        // After the report the status is PREPARED, which lets the next play event start the
        // play-time clock.
        case 5147:
          videoLoadingReport(mCtx, (Map)msg.obj, (Map)msg.obj, false);
          mPlayStatue = PLAYER_STATUS.PREPARED;
            break;
        case 5156:
          // close a switch loading that is still open before starting the next one
          if (mSwitchLoadingStatus == SWITCHDEFLOADING_STATUS_END) {
            // The synthesized map carries only the current time as the end, so the buffer duration
            // and the code keep their stored values.
            Map<String, Object> o = new HashMap<String, Object>();
            o.put("switchloadingetime", System.currentTimeMillis());
            switchDefLoadingReport(mCtx, o, false);
          }
          switchDefLoadingStart((Map)msg.obj);
            break;
        case 5157:
          switchDefLoadingReport(mCtx, (Map)msg.obj, false);
            break;
        // A rejected start (null map, near the end under compact reporting, or already buffering)
        // returns before the status or the clock is touched.
        case 5166:
          if (bufferingRecordStart((Map)msg.obj) < 0) {
            return;
          }
          mPlayStatue = PLAYER_STATUS.BUFFERING;
          playInterrupt();
            break;
        // The status goes to PLAYING before playStart so the clock restarts; then the open
        // buffering is closed with the event's times.
        case 5167:
          mPlayStatue = PLAYER_STATUS.PLAYING;
          playStart();
          bufferingRecordEnd((Map)msg.obj);
            break;
        case 5168:
          bufferingRecordReport(mCtx, (Map)msg.obj, false);
            break;
        // Buffering records begun after this carry 1 as their last event.
        case 5176:
          mLastEvent  = 1;
          seekRecordStart((Map)msg.obj);
            break;
        case 5177:
          seekRecordEnd((Map)msg.obj);
            break;
        case 5178:
          seekRecordReport(mCtx, (Map)msg.obj, false);
            break;
        case 5179:
          seekStartBuffing((Long)msg.obj);
            break;
        case 5180:
          seekEndofBuffing((Long)msg.obj);
            break;
        // A switch that is still open is first reported with an empty map, which keeps its stored
        // end time and code, so no switch is lost when a new one starts.
        case 5186:
          if (mSwitchStatus) {
            HashMap<String, Object> o = new HashMap<String, Object>();
            switchDefReport(mCtx, o, false);
          }
          switchDefStart((Map)msg.obj);
            break;
        // With empty maps the seek and buffering end times default to 0. An open seek with a
        // positive start is therefore closed without a record, and an open buffering stays open
        // because 0 is before its start. The accumulated reports then go out with the event's map.
        case 5187: {
          HashMap<String, Object> o = new HashMap<String, Object>();
          seekRecordEnd(o);
          seekRecordReport(mCtx, (Map)msg.obj, false);
          bufferingRecordEnd(o);
          bufferingRecordReport(mCtx, (Map)msg.obj, false);
          switchDefReport(mCtx, (Map)msg.obj, false);
            break;
        }
        // The finish supersedes any copy saved while in background, so the cached file for this
        // flow is deleted before the live reports go out.
        case 5196:
          delMessage(mVideoParam.mFlowID);
          playVideoFinish((Map)msg.obj, false);
            break;
        case 14097:
          findCurrentCdnInfo((String)msg.obj);
            break;
        case 14098:
          mPlayStatue = PLAYER_STATUS.PAUSE;
          playInterrupt();
            break;
        case 14099:
          mPlayStatue = PLAYER_STATUS.PLAYING;
          playStart();
            break;
        case 14100:
          mPlayStatue = PLAYER_STATUS.PLAYING;
          playStart();
            break;
        // Only the first background event after foreground sends the report and stops the clock;
        // repeats only update mLastEvent.
        case 14106:
          if (!mAppState)
          {
            exitBackgroundReport(mCtx, (Map)msg.obj);
            playInterrupt();
          }
          mAppState = BACKROUND;
          mLastEvent = 2;
            break;
        case 14107:
          // Coming back, the saved copy is dropped because the session continues live. The header
          // sequence rewinds to the value saved by 14116, so the numbers used by the deleted
          // reports are reused.
          if (mAppState)
          {
            delMessage(mVideoParam.mFlowID);
            mUserDev.mSeq = mSeq;

            enterForegoundReport(mCtx, (Map)msg.obj);
            playStart();
          }
          // Allows the next background stay to save again.
          mSaveFin = false;
          mAppState = FRONTGROUND;
          mLastEvent = 2;
            break;
        // Saves at most once per background stay; mSeq keeps the sequence from before the save
        // pass for 14107.
        case 14116:
        	if (!mSaveFin)
        	{
        		mSeq = mUserDev.mSeq;
        		saveMessage((Map)msg.obj, mVideoParam.mFlowID);
        		mSaveFin = true;
        	}
            break;
        case 14126:
        	handlePlayScene((Map)msg.obj);
        	break;
        case 14127:
        	handleUserAction((Map)msg.obj);
        	break;
        // Decode modes accumulate as a dot-joined list, e.g. values 1 then 2 give "1.2". 14197
        // carries the stream value that onEvent placed in obj.
        case 14196:
        	if (!TextUtils.isEmpty(mPrivData.mDecMode)) {
        		mPrivData.mDecMode += ".";
        	}
        	mPrivData.mDecMode += (Integer)msg.obj;
        	break;
        case 14197:
        	if (!TextUtils.isEmpty(mPrivData.mDecMode)) {
        		mPrivData.mDecMode += ".";
        	}
        	mPrivData.mDecMode += (Integer)msg.obj;
        	break;
        case 14296:
        	switchCdnReport((Map)msg.obj);
        	break;
        case 14396:
        	videoFirstFrameStart((Long)msg.obj);
        	break;
        // Both maps are the event map here, whereas playVideoFinish passes a synthesized map and
        // the event map separately.
        case 14397:
        	videoFirstFrameReport(mCtx, (Map)msg.obj, (Map)msg.obj, false);
         break;
        case 14496:
          mVideoParam.mCurrentPlay = (Integer)msg.obj;
          break;
        default:
          break;
        }
    }
    
    /**
     * Opens the first-frame stage at stime; a second call only moves the start time.
     */
    private void videoFirstFrameStart(long stime) {
    	mVideoFirstFrameParam.mStime = stime;
    	mVideoFirstFrameState = STATE_VIDEO_FIRST_FRAME_END;
    }
    
    /**
     * Sends the first-frame report (step 32) if a start was recorded, using "0" as the code when
     * none is given. In save mode the state and holder stay set, so a later live finish can still
     * report the frame.
     */
    private void videoFirstFrameReport(Context ctx, Map<String, Object> msg, Map<String, Object> msg2, boolean isSave) {
    	if (mVideoFirstFrameState == STATE_VIDEO_FIRST_FRAME_START) {
    		TVKLogUtil.w(TAG, "video first frame state err.");
    		return;
    	}
    	mVideoFirstFrameParam.mEtime = TVKUtils.getMapValueLong(msg, "videofirstframeetime", mVideoFirstFrameParam.mEtime);
    	mVideoFirstFrameParam.mCode = TVKUtils.getMapValueString(msg, "videofirstframecode", mVideoFirstFrameParam.mCode);
    	if (!TextUtils.isEmpty(mVideoFirstFrameParam.mCode)) {
    		mVideoFirstFrameParam.mCode = errFormat(mVideoFirstFrameParam.mCode);
    	} else {
    		mVideoFirstFrameParam.mCode = "0";// if ok, code = 0
    	}
    	// In live mode the state is cleared before sending, so a second report for the same start
    	// is refused.
    	if (!isSave) {
    		mVideoFirstFrameState = STATE_VIDEO_FIRST_FRAME_START;
    	}

		JSONObject j = new JSONObject();
		try {
			j.put("stime", mVideoFirstFrameParam.mStime);
			j.put("etime", mVideoFirstFrameParam.mEtime);
			j.put("code", mVideoFirstFrameParam.mCode);
		} catch (Exception ex) {
			TVKLogUtil.e(TAG, ex);
		}
		
		// Download-kit fields come from msg2, which in playVideoFinish is the caller's event map,
		// not the synthesized timing map.
		getDownloadKitInfo(msg2);
		TVKProperties prop = new TVKProperties();
        msgHeaderLoading(prop, VIDEO_FIRST_FRAME_EVENT);
        sendEvent(prop, ctx, j, isSave);
        if (!isSave) {
        	VideoFirstFrameParamsReset();
        }
    }
    
    /**
     * Sends a CDN switch report (step 47) straight from the event map. The times stay strings, and
     * the code has ";" turned into "." before the prefix, e.g. "1;2" becomes "101.2".
     */
    private void switchCdnReport(Map<String, Object> msg) {
    	if (msg == null) {
    		return;
    	}
    	String stime = TVKUtils.getMapValueString(msg, "switchcdnstime", "");
    	String etime = TVKUtils.getMapValueString(msg, "switchcdnetime", "");
    	String url = TVKUtils.getMapValueString(msg, "switchcdnurl", "");
    	String cdnip = TVKUtils.getMapValueString(msg, "switchcdncdnip", "");
    	String code = TVKUtils.getMapValueString(msg, "switchcdncode", "");
    	String tmp = "";
    	try {
    		tmp = code.replace(";", ".");
    		code = errFormat(tmp);
    	} catch (Exception e) {}
    	
    	int index = -1;
    	int vt = -1;
    	
    	
    	// vt and urlindex are looked up by host in the current CDN list; they stay -1 when the URL
    	// is empty or unmatched.
    	if (!TextUtils.isEmpty(url)) {
    		index = _findCurrentCdnInfo(url, mCdnInfo);
    		if (index >= 0) {
    			vt = mCdnInfo[index].mVt;
    		}
    	}
    	
    	
    	JSONObject j = new JSONObject();
		try {
			j.put("stime", stime);
			j.put("etime", etime);
			j.put("url", url);
			j.put("vt", vt);
			j.put("urlindex", index);
			j.put("cdnip", cdnip);
			j.put("code", code);
		} catch (Exception ex) {
			TVKLogUtil.e(TAG, ex);
		}
		
		TVKProperties prop = new TVKProperties();
        msgHeaderLoading(prop, SWITCH_CDN);
        sendEvent(prop, mCtx, j, false);
    }
    
    /**
     * Records user actions 1 to 3 as the last event. Action 1 counts only with a positive
     * skip_start_pos, and any other action leaves mLastEvent alone.
     */
    private void handleUserAction(Map<String, Object> msg) {
    	if (msg == null) {
    		return;
    	}
    	int action_type = TVKUtils.getMapValueInteger(msg, "action_type", 0);
    	long skip_start_pos = TVKUtils.getMapValueLong(msg, "skip_start_pos", 0);
    	if (action_type == 1 && skip_start_pos <= 0L)
    		return;
    	if ((action_type == 1)
    		|| action_type == 2
    		|| action_type == 3)
    		mLastEvent = action_type;
    }
    
    /**
     * Records scene 1 or 2 as the last scene. A speed_ratio of "1.0" sets it back to 0, even when
     * the same message names a scene.
     */
    private void handlePlayScene(Map<String, Object> msg) {
    	if (msg == null) {
    		return;
    	}
    	int scene_type = TVKUtils.getMapValueInteger(msg, "scene_type", 0);
    	String speed = TVKUtils.getMapValueString(msg, "speed_ratio", "");
    	if (scene_type == 1
    			|| scene_type == 2) {
    		mLastScene = scene_type;
    	}

    	if (!TextUtils.isEmpty(speed)) {
    		if (speed.equalsIgnoreCase("1.0")) {
    			mLastScene = 0;
    		}
    	}
    }
    
    /**
     * Runs the whole finish sequence in save mode, so every stage report lands in mSaveMsg instead
     * of being sent, then writes that list to the cache under the flow id. Nothing happens without
     * a flow id.
     */
    private void saveMessage(Map<String, Object> msg, String flowID)
    {
    	if (TextUtils.isEmpty(flowID)) {
    		return;
    	}
    	
    	playVideoFinish(msg, BACKROUND);
    	
    	if (mSaveMsg != null && mSaveMsg.size() > 0) {
    		mCache.writeFile(flowID, mSaveMsg);
    	}
    	// Cleared so the next save pass starts with an empty list.
    	mSaveMsg = null;
    }
    
    /**
     * Deletes the cached reports of one flow; failures are only logged.
     */
    private void delMessage(String flowID)
    {
    	if (TextUtils.isEmpty(flowID)) {
    		return;
    	}
    	
    	try
    	{
    		mCache.rmFile(flowID);
    	} catch (Exception e) {
    		TVKLogUtil.e(TAG, e);
    	}
    	
    }
    
    /**
     * Replays every cached report list. Each entry is a list of Properties whose "data" and "ext"
     * were stored as JSON text, so both are parsed back into JSONObject to match the shape of a
     * live send; entries that fail to parse are skipped.
     */
    private void handleLastMsg(Context ctx, String evid)
    {
    	ArrayList<Object> getls = null;
    	try {
    		// Any read failure ends the replay without sending anything.
    		getls = (ArrayList<Object>)mCache.readAllFile();
    	} catch (Exception e) {
    		TVKLogUtil.e(TAG, e);
    		return;
    	}
    	
    	if (getls == null) {
    		return;
    	}
    	
    	for (int i = 0; i < getls.size(); ++i) {
    		if (null == getls.get(i)) {
    			continue;
    		}
    		
    		ArrayList<Object> data = (ArrayList<Object>)getls.get(i);
    		for (int j = 0; j < data.size(); ++j) {
    			if (null == data.get(j)) {
    				continue;
    			}
    			
    			Properties p = (Properties)data.get(j);
    			try {
    				String tmp = null;
    				tmp = (String)p.remove("data");
					p.put("data", new JSONObject(tmp));
					
					tmp = (String)p.remove("ext");
					if (!TextUtils.isEmpty(tmp)) {
						p.put("ext", new JSONObject(tmp));
					}
    			} catch (JSONException e) {
    				TVKLogUtil.e(TAG, e);
    				continue;
    			}
    			
    			_sendEvent(ctx, evid, p);
    		}
    	}
    }
    
    /**
     * Closes every stage at the current time and sends its report, or stores it in save mode,
     * ending with the play-finish report. The event's "code", if any, becomes each stage's error
     * code under that stage's own key.
     */
    private void playVideoFinish(Map<String, Object> msg, boolean isSave) {
    	Map<String, Object> loadingMsg;
    	String code = null;
    	Float play_duration = null;
    	if (msg != null) {
    	    // "code" must be a String and "adloadingplayduration" a Float, or the cast throws on
    	    // the handler thread.
    	    code = (String)msg.get("code");
    	    play_duration = (Float)msg.get("adloadingplayduration");
    	}
    	
    	// One timestamp for all stages, so their end times agree.
    	Long curtime = System.currentTimeMillis();
    	
    	loadingMsg = new HashMap<String, Object>();
    	if (play_duration != null) {
    		loadingMsg.put("adloadingplayduration", play_duration);
    	} 
    	if (!TextUtils.isEmpty(code)) {
    		loadingMsg.put("adloadingcode", code);
    	}
    	loadingMsg.put("adloadingpetime", curtime);
    	adLoadingReport(mCtx, loadingMsg, isSave);
    	// In save mode the ad state is kept so the live finish can still report it.
    	if (!isSave) {
    		_adLoadingReset();
    	}
    	
    	loadingMsg = new HashMap<String, Object>();
    	if (!TextUtils.isEmpty(code)) {
    		loadingMsg.put("videoloadingcode", code);
    	}
    	loadingMsg.put("videoloadingetime", curtime);
    	videoLoadingReport(mCtx, loadingMsg, msg, isSave);
    	
    	loadingMsg = new HashMap<String, Object>();
    	if (!TextUtils.isEmpty(code)) {
    		loadingMsg.put("videofirstframecode", code);
    	}
    	loadingMsg.put("videofirstframeetime", curtime);
    	videoFirstFrameReport(mCtx, loadingMsg, msg, isSave);
    	
    	
    	loadingMsg = new HashMap<String, Object>();
    	if (!TextUtils.isEmpty(code)) {
    		loadingMsg.put("seekcode", code);
    	}
    	// The seek map may hold only a code; seekRecordEnd reads its absent end times as 0.
    	seekRecordEnd(loadingMsg);
    	seekRecordReport(mCtx, msg, isSave);
    	
    	loadingMsg = new HashMap<String, Object>();
    	if (!TextUtils.isEmpty(code)) {
    		loadingMsg.put("seconfbuffercode", code);
    	}
    	loadingMsg.put("seconfbufferetime", curtime);
    	bufferingRecordEnd(loadingMsg);
    	bufferingRecordReport(mCtx, msg, isSave);
    	
    	loadingMsg = new HashMap<String, Object>();
    	if (!TextUtils.isEmpty(code)) {
    		loadingMsg.put("switchloadingcode", code);
    	}
    	loadingMsg.put("switchloadingetime", curtime);
    	// The event's CDN fields are applied here because switchDefLoadingReport reads
    	// download-kit data only from loadingMsg, which has none.
    	getDownloadKitInfo(msg);
    	switchDefLoadingReport(mCtx, loadingMsg, isSave);

        // The switch report and the finish report read the event map directly.
        switchDefReport(mCtx, msg, isSave);
    	
    	// playfinreport
    	playVideoFinishReport(mCtx, msg, isSave);
    }
    
    private void finishPlayParamsReset() {
    	mPlayFinParam.mReason = 0;
    	mPlayFinParam.mPlayDuration = 0.0f;
    	mPlayFinParam.mCode = "";
    	mPlayFinParam.mEtime = 0;
    }
    
    /**
     * Also returns the status to START, so the next 5186 opens a new switch.
     */
    private void switchDefParamsReset() {
    	mSwitchDefParam.mReason = 0;
    	mSwitchDefParam.mAuto = 0;
    	mSwitchDefParam.mFormat = 0;
    	mSwitchDefParam.mPstime = 0;
    	mSwitchDefParam.mPetime = 0;
    	mSwitchDefParam.mCode = "";
    	mSwitchDefParam.mLstime = 0;
    	mSwitchDefParam.mLetime = 0;
    	mSwitchDefParam.mUrl = "";
    	mSwitchDefParam.mVt = 0;
    	mSwitchDefParam.mUrlIndex = 0;
    	mSwitchStatus = SWITCHDEF_STATUS_START;
    }
    
    /**
     * Returning the status to START lets the next 5156 open a new loading.
     */
    private void switchDefLoadingParamsReset() {
    	mSwitchDefLoadingParam.mType = 0;
    	mSwitchDefLoadingParam.mStime = 0;
    	mSwitchDefLoadingParam.mEtime = 0;
    	mSwitchDefLoadingParam.mBufferDuration = 0;
    	mSwitchDefLoadingParam.mCode = "";
    	mSwitchDefLoadingParam.mUrl = "";
    	mSwitchDefLoadingParam.mVt = 0;
    	mSwitchDefLoadingParam.mUrlIndex = 0;
    	mSwitchLoadingStatus = SWITCHDEFLOADING_STATUS_START;
    }
    
    /**
     * Drops the record array, so the next buffering start allocates a fresh one and zeroes the
     * totals.
     */
    private void secodeBufferingParamsReset() {
    	if (mSecodeBufferingTotalParam.mBuffings != null) {
    		mSecodeBufferingTotalParam.mBuffings.clear();
    		mSecodeBufferingTotalParam.mBuffings = null;
    	}
    	mSecodeBufferingTotalParam.mTcount = 0;
    	mSecodeBufferingTotalParam.mTduration = 0;
    	mSecodeBufferingTotalParam.mLastTime = 0;
    	mSecodeBufferingTotalParam.mCurStatus = SecodeBufferingTotalParam.BUFFERING_START;
    }
    
    /**
     * SEEK_END is the idle value here, so after this the next seekRecordStart is accepted.
     */
    private void seekRecordParamsReset() {
    	if (mSeekRecordParam.mSeeks != null) {
    		mSeekRecordParam.mSeeks.clear();
    		mSeekRecordParam.mSeeks = null;
    	}
    	mSeekRecordParam.mTcount = 0;
    	mSeekRecordParam.mTbcount = 0;
    	mSeekRecordParam.mTbDuration = 0;
    	mSeekRecordParam.mCurStatus = SeekRecordParam.SEEK_END;
    	
    	mSeekRecordParam.mSeekStartTime = 0;
    	mSeekRecordParam.mPstime = 0;
    	mSeekRecordParam.mBuffStime = 0;
    	mSeekRecordParam.mBuffEtime = 0;
    }
    
    /**
     * Clearing the status lets videoLoadingStart record a new start.
     */
    private void firstLoadingParamsReset() {
    	mVideoFirstLoadingParam.mStime = 0;
    	mVideoFirstLoadingParam.mEtime = 0;
    	mVideoFirstLoadingParam.mBufferDuration = 0;
    	mVideoFirstLoadingParam.mCode = "";
    	mVideoFirstLoadingParam.mUrl = "";
    	mVideoFirstLoadingParam.mVt = 0;
    	mVideoFirstLoadingParam.mUrlIndex = 0;
    	mVideoFirstStatus = VIDEOFIRST_STATUS_START;
    }
    
    private void VideoFirstFrameParamsReset() {
    	mVideoFirstFrameState = STATE_VIDEO_FIRST_FRAME_START;
    	mVideoFirstFrameParam.mStime = 0;
    	mVideoFirstFrameParam.mEtime = 0;
    	mVideoFirstFrameParam.mCode = "";
    }
    
    private void getvkeyParamsReset() {
    	mGetvkeyParam.mStime = 0;
    	mGetvkeyParam.mEtime = 0;
    	mGetvkeyParam.mIp = "";
    	mGetvkeyParam.mCode = "";
    }
    
    private void getVinfoParamsReset() {
    	mGetvinfoParam.mStime = 0;
    	mGetvinfoParam.mEtime = 0;
    	mGetvinfoParam.mIp = "";
    	mGetvinfoParam.mCode = "";
    }
    
    private void adCgiParamsReset() {
    	mAdCgiParam.mStime = 0;
    	mAdCgiParam.mEtime = 0;
    	mAdCgiParam.mIp = "";
    	mAdCgiParam.mCode = "";
    }
    
    private void playerCreateParamsReset() {
    	mPlayerCreateParam.mStime = 0;
    	mPlayerCreateParam.mEtime = 0;
    	mPlayerCreateParam.mCode = "";
    }
    
    private void enterDetailPageParamsReset() {
    	mEnterDetailPageParam.mStime = 0;
    	mEnterDetailPageParam.mCode = "";
    }
    
    /**
     * Starts a fresh session: the sequence restarts at 0, cdnid returns to -2 and every stage
     * holder is cleared. The device name, OS, resolution, guid and version fields are left alone;
     * they are filled only when empty, so they carry over to the next session.
     */
    private void allPramsReset() {
    	mUserDev.mSeq = 0;
    	mUserDev.mCdnid = -2;
    	mLastScene = 0;
    	mLastEvent = 0;
    	finishPlayParamsReset();
    	switchDefParamsReset();
    	switchDefLoadingParamsReset();
    	secodeBufferingParamsReset();
    	seekRecordParamsReset();
    	firstLoadingParamsReset();
    	VideoFirstFrameParamsReset();
    	_adLoadingReset();
    	getvkeyParamsReset();
    	getVinfoParamsReset();
    	adCgiParamsReset();
    	playerCreateParamsReset();
    	enterDetailPageParamsReset();
    	getvinfoRepReset();
    	playerInfoReset();
    	videoInfoReset();
    	userInfoReset();
    	downloadKitInfoReset();
    	returnForegroundReset();
    	enterBackgroundReset();
    	privateParamReset();
    	playInfoReset();
    	extraInfoReset();
    }
    
    /**
     * Queues one message for EvHandler; the payload is passed by reference, not copied. mEvHandler
     * is created in init, so init must have run first.
     */
    @Override
    public void inform(int id, Object msg) {
    	TVKLogUtil.i(TAG, "TVKReportMgr, id=" + id + ", params:"
                + (msg != null ? msg.toString() : "null"));
    	
    	// After release nothing more is queued, since the handler thread may already have ended.
    	if (mRelease == true) {
    		return;
    	}
    	
        mEvHandler.obtainMessage(id, msg).sendToTarget();
    }
    
    /**
     * Stops reporting: flags the instance, removes the signal listener and ends the sync thread,
     * blocking until the thread has finished.
     */
    @Override
    public void release() {
    	mRelease = true;
    	
    	signalStrengthUnRegister();
    	
    	if (mSyncThread != null) {
            // quitSafely lets messages that are already due be handled before the looper stops.
            if (Build.VERSION.SDK_INT >= 18) {
                mSyncThread.quitSafely();
            } else {
                // Older releases lack quitSafely, so an EXIT_THR marker is queued and the caller
                // waits until EvHandler reaches it, which means every earlier message has been
                // handled, before calling quit.
                synchronized (mExitThread) {
                    mQuit = false;
                    Message m = Message.obtain();
                    m.what = EXIT_THR;
                    mEvHandler.sendMessage(m);
                    while (!mQuit) {
                        try {
                            // The 5 s timeout only wakes the loop to check mQuit again; the loop
                            // keeps waiting until the marker is handled.
                            mExitThread.wait(5000L, 0);
                        } catch (InterruptedException e) {
                    TVKLogUtil.e(TAG, e);
                        }
                    }
                }
                mSyncThread.quit();
            }
            try {
              mSyncThread.join();
            } catch (InterruptedException e) {
              TVKLogUtil.e(TAG, e);
            }
            mSyncThread = null;
    	}
    }
    
    /**
     * Fills the common header for one report. seq is post-incremented, so the first report of a
     * session has seq 0; network and baseid are read fresh from the system on each call.
     */
    private void msgHeaderLoading(TVKProperties prop, int step) {
        prop.put("seq", mUserDev.mSeq++);
        prop.put("step", step);
        prop.put("loginid", mUserDev.mLoginId);
        prop.put("loginex", mUserDev.mLoginEx);
        prop.put("logintype", mUserDev.mLoginType);
        prop.put("guid", mUserDev.mGuid);
        prop.put("uip", mUserDev.mUip);
        prop.put("cdnuip", mUserDev.mCdnUip);
        prop.put("cdnip", mUserDev.mCdnIp);
        prop.put("longitude", String.valueOf(mUserDev.mLongitude));
        prop.put("latitude", String.valueOf(mUserDev.mLatitude));
        prop.put("vip", mUserDev.mVip);
        prop.put("downloadkit", mUserDev.mDownloadkit);
        prop.put("online", mUserDev.mOnline);
        prop.put("p2p", mUserDev.mP2p);
        prop.put("freetype", mUserDev.mFreeType);
        prop.put("sstrength", mUserDev.mSStrength);
        prop.put("network", updateNetworkType(mCtx));
        prop.put("speed", mUserDev.mSpeed);
        prop.put("device", mUserDev.mDeviceName);
        prop.put("resolution", mUserDev.mResolution);
        prop.put("osver", mUserDev.mOsVer);
        prop.put("testid", mUserDev.mTestId);
        prop.put("p2pver", mUserDev.mP2pVer);
        prop.put("appver", mUserDev.mAppVer);
        prop.put("playerver", mUserDev.mPlayerVer);
        prop.put("playertype", mUserDev.mPlayerType);
        prop.put("confid", mUserDev.mConfid);
        prop.put("cdnid", mUserDev.mCdnid);
        prop.put("flowid", mVideoParam.mFlowID);
        prop.put("platform", TVKVersion.getPlatform());
        prop.put("dltype", mVideoParam.mDltype);
        prop.put("vid", mVideoParam.mVid);
        prop.put("fmt", mVideoParam.mFormat);
        prop.put("rate", mVideoParam.mRate);
        prop.put("clip", mVideoParam.mClip);
        prop.put("status", mVideoParam.mStatus);
        prop.put("type", mVideoParam.mType);
        prop.put("duration", String.valueOf(mVideoParam.mDuration));
        prop.put("currentplay", mVideoParam.mCurrentPlay);
        prop.put("cid", mExParam.mCid);
        prop.put("baseid", getPhoneInfo(mCtx));
        // This second "sstrength" put replaces the value from mSStrength, so the header carries
        // the listener's reading as a string.
        prop.put("sstrength", String.valueOf(mSignalStrength));  
    }
    
    /**
     * Builds the "ext" object of the finish report; an empty decode mode is first written back
     * into mPrivData as "0".
     */
    private JSONObject privateDataLoading() {
    	JSONObject j = new JSONObject();
    	try {
    		j.put(FAST_OPEN, String.valueOf(mPrivData.mFastOpen));
    		if (TextUtils.isEmpty(mPrivData.mDecMode)) {
    			mPrivData.mDecMode = "0";
    		}
    		j.put(DECODE_MODE, String.valueOf(mPrivData.mDecMode));
    		if (mPrivData.mSdkUpperParams != null) {
    			// omgid comes from the caller's report map; JSONObject.put with a null value
    			// removes the key, so the key is left out when it is absent.
    			j.put("omgid", mPrivData.mSdkUpperParams.get("omgid"));
    		}
    		j.put("offline",  String.valueOf(mExParam.mOffline));
    		TVKLogUtil.i(TAG,"privateDataLoading ==> " + j.toString());
    	} catch (Exception e) {
    		TVKLogUtil.e(TAG, e);
    	}
    	
    	return j;
    }
    
    /**
     * Sends one event through TVKSendReport and logs it; a failed send is logged and not retried.
     */
    private void _sendEvent(Context ctx, String evid, Properties data) {
        try {
        	TVKSendReport.trackCustomKVEvent(ctx, evid, data);
        } catch (Exception e) {
      TVKLogUtil.e(TAG, e);
        }
        TVKLogUtil.i(TAG, "Event Msg ==> (" + data.toString() + ")");
    }
    
    /**
     * Live mode sends the header with the JSON body attached. Save mode stores the body as text,
     * because the Properties are written to disk and handleLastMsg parses it back, and keeps it
     * only when a flow id, the cache key, is set. In both modes the CDN and p2p header fields are
     * cleared afterwards, so each report must receive them again from its own event map.
     */
    private void sendEvent(TVKProperties prop, Context ctx, JSONObject obj, boolean isSave)
    {
    	if (isSave) {
    		prop.put("data", obj.toString());
    		if (mSaveMsg == null) {
    			mSaveMsg = new ArrayList<Properties>();
    		}
    		if (!TextUtils.isEmpty(mVideoParam.mFlowID)) {
    			mSaveMsg.add(prop.getProperties());
    			TVKLogUtil.i(TAG, "Write Disk Event Msg ==> (" + prop.toString() + ")");
    		}
    	} else {
    		prop.put("data", obj);
    		_sendEvent(mCtx, EVENT_ID_SDK, prop.getProperties());
    	}
    	
    	downloadKitInfoReset();
    }
    
    /**
     * Joins the platform prefix and the code, e.g. 10 and "2003" give "102003".
     */
    private String errFormat(String code) {
        return String.format("%s%s", REPORT_PLATFORM_ANDROID, code);
    }

    /**
     * Reports entry to the detail page (step 0) with the start time from the event and an empty
     * code.
     */
    private void enterDetailParamReport(Context ctx,long stime) {
    	TVKProperties prop = new TVKProperties();
        msgHeaderLoading(prop, ENTER_DETAIL_PAGE_EVENT);

        JSONObject j = new JSONObject();
        try {
          j.put("stime", stime);
          j.put("code", "");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(prop, ctx, j, false);
        enterDetailPageParamsReset();
    }
    
    /**
     * The start time comes from an earlier 5097; the end time and code come from this map, and the
     * code gains the platform prefix when present.
     */
    private void playerCreateReport(Context ctx, Map<String, Object> msg) {
    	if (msg == null) {
    		return;
    	}
    	
    	mPlayerCreateParam.mEtime = TVKUtils.getMapValueLong(msg, "createplayeretime", mPlayerCreateParam.mEtime);
    	mPlayerCreateParam.mCode = TVKUtils.getMapValueString(msg, "createplayercode", mPlayerCreateParam.mCode);
    	if (!TextUtils.isEmpty(mPlayerCreateParam.mCode)) {
          mPlayerCreateParam.mCode = errFormat(mPlayerCreateParam.mCode);
        }
    	
    	TVKProperties p = new TVKProperties();
        msgHeaderLoading(p, PLAYER_CREATE_EVENT);
        
        JSONObject j = new JSONObject();
        try {
          j.put("stime", mPlayerCreateParam.mStime);
          j.put("etime", mPlayerCreateParam.mEtime);
          j.put("code", TextUtils.isEmpty(mPlayerCreateParam.mCode) ? "" : mPlayerCreateParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(p, ctx, j, false);
        playerCreateParamsReset();
    }
    
    /**
     * Reports the ad request (step 10); unlike the other stages, its code is sent without the
     * platform prefix.
     */
    private void adCgiReport(Context ctx, Map<String, Object>msg) {
    	if (msg == null) {
    		return;
    	}
    	
    	mAdCgiParam.mIp = TVKUtils.getMapValueString(msg, "adip", mAdCgiParam.mIp);
    	mAdCgiParam.mCode = TVKUtils.getMapValueString(msg, "adcode", mAdCgiParam.mCode);
    	mAdCgiParam.mEtime = TVKUtils.getMapValueLong(msg, "adetime", mAdCgiParam.mEtime);
    	
    	TVKProperties p = new TVKProperties();
    	msgHeaderLoading(p, AD_CGI_EVENT);

        JSONObject j = new JSONObject();
        try {
          j.put("stime", mAdCgiParam.mStime);
          j.put("etime", mAdCgiParam.mEtime);
          j.put("ip", TextUtils.isEmpty(mAdCgiParam.mIp) ? "" : mAdCgiParam.mIp);
          j.put("code", TextUtils.isEmpty(mAdCgiParam.mCode) ? "" : mAdCgiParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(p, ctx, j, false);
        adCgiParamsReset();
    }
    
    /**
     * Records the getvinfo start time and the download-kit flag that later headers carry.
     */
    private void getvinfoStart(Map<String, Object> msg) {
    	if (msg == null) {
    		return;
    	}
    	mUserDev.mDownloadkit = TVKUtils.getMapValueInteger(msg, "downloadkit", mUserDev.mDownloadkit);
    	mGetvinfoParam.mStime = TVKUtils.getMapValueLong(msg, "getvinfostime", mGetvinfoParam.mStime);
    }
    
    /**
     * Reports getvinfo (step 15) with the start from getvinfoStart and the end, ip and code from
     * this map.
     */
    private void getvinfoReport(Context ctx, Map<String, Object> msg) {
    	if (msg == null) {
    		return;
    	}
    	
    	mGetvinfoParam.mIp = TVKUtils.getMapValueString(msg, "getvinfoip", mGetvinfoParam.mIp);
    	mGetvinfoParam.mCode = TVKUtils.getMapValueString(msg, "getvinfocode", mGetvinfoParam.mCode);
    	if (!TextUtils.isEmpty(mGetvinfoParam.mCode)) {
          mGetvinfoParam.mCode = errFormat(mGetvinfoParam.mCode);
        }
    	mGetvinfoParam.mEtime = TVKUtils.getMapValueLong(msg, "getvinfoetime", mGetvinfoParam.mEtime);
    	
    	TVKProperties prop = new TVKProperties();
        msgHeaderLoading(prop, GETVINFO_EVENT);

        JSONObject j = new JSONObject();
        try {
          j.put("stime", mGetvinfoParam.mStime);
          j.put("etime", mGetvinfoParam.mEtime);
          j.put("ip", TextUtils.isEmpty(mGetvinfoParam.mIp) ? "" : mGetvinfoParam.mIp);
          j.put("code", TextUtils.isEmpty(mGetvinfoParam.mCode) ? "" : mGetvinfoParam.mCode);
        } catch (Exception e) {
          TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(prop, ctx, j, false);
        getVinfoParamsReset();
    }
    
    /**
     * Reports getvkey (step 20); its end time is the moment the handler runs this.
     */
    private void getvkeyReport(Context ctx) {
        TVKProperties prop = new TVKProperties();
        msgHeaderLoading(prop, GETVKEY_EVENT);

        JSONObject j = new JSONObject();
        try {
          j.put("stime", mGetvkeyParam.mStime);
          j.put("etime", System.currentTimeMillis());
          j.put("ip", TextUtils.isEmpty(mGetvkeyParam.mIp) ? "" : mGetvkeyParam.mIp);
          j.put("code",  mGetvkeyParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(prop, ctx, j, false);
        getvkeyParamsReset();
    }
    
    /**
     * Stores metadata for one ad under its adloadingindex. A missing or negative index drops it,
     * and a repeated index replaces the earlier entry.
     */
    private void adLoadingUpdateInfo(Context ctx, Map<String, Object> msg) {
    	if (msg == null) {
          return;
        }
    	
    	AdLoadingParam t = new AdLoadingParam();
    	t.mFormat = TVKUtils.getMapValueInteger(msg, "adloadingformat", t.mFormat);
    	t.mDuration = TVKUtils.getMapValueFloat(msg, "adloadingduration", t.mDuration);
    	t.mVid = TVKUtils.getMapValueString(msg, "adloadingvid", t.mVid);
    	int index = TVKUtils.getMapValueInteger(msg, "adloadingindex", -1);
    	if (index >= 0) {
    		mAdLoadingInfo.put(index, t);
    	}
    }
    
    /**
     * Appends a timing entry at key size(), so keys stay 0..n-1 and the newest entry sits at
     * size()-1. It is accepted in any state.
     */
    private void adLoadingStart(long stime) {
    	AdLoadingParam t = new AdLoadingParam();
    	t.mStime = stime;
    	mAdLoadingParamRecord.mLastTime = t.mStime;
    	// _handleMessage resets the record right before calling this, so the array exists.
    	mAdLoadingParamRecord.mAdLoadingArray.put(mAdLoadingParamRecord.mAdLoadingArray.size(), t);
    	mAdLoadingParamRecord.mCurStatus = AdLoadingParamRecord.AD_LOADING_END;
    }
    
    /**
     * Marks the end of loading for the newest ad. It is rejected unless loading is open and letime
     * is not before the last recorded time; e.g. last time 1000 and letime 900 give -1 and no
     * change.
     */
    private int adLoadingEnd(long letime) {
    	if (mAdLoadingParamRecord.mAdLoadingArray == null || mAdLoadingParamRecord.mCurStatus != AdLoadingParamRecord.AD_LOADING_END) {
    		return -1;
    	}
    	
    	if (letime < mAdLoadingParamRecord.mLastTime) {
    		return -1;
    	}
    	
    	AdLoadingParam t = mAdLoadingParamRecord.mAdLoadingArray.get(mAdLoadingParamRecord.mAdLoadingArray.size() - 1);
    	if (t == null) {
    		return -1;
    	}
    	
    	t.mLEtime = letime;
    	mAdLoadingParamRecord.mLastTime = t.mLEtime;
    	mAdLoadingParamRecord.mCurStatus = AdLoadingParamRecord.AD_PLAY_START;
    	
    	return 0;
    }
    
    /**
     * Marks the newest ad's play start, under the same state and ordering checks as adLoadingEnd.
     */
    private int adPlayStart(long pstime) {
    	if (mAdLoadingParamRecord.mAdLoadingArray == null || mAdLoadingParamRecord.mCurStatus != AdLoadingParamRecord.AD_PLAY_START) {
    		return -1;
    	}
    	
    	if (pstime < mAdLoadingParamRecord.mLastTime) {
    		return -1;
    	}
    	
    	AdLoadingParam t = mAdLoadingParamRecord.mAdLoadingArray.get(mAdLoadingParamRecord.mAdLoadingArray.size() - 1);
    	if (t == null) {
    		return -1;
    	}
    	
    	mAdLoadingParamRecord.mCurStatus = AdLoadingParamRecord.AD_PLAY_END;
    	t.mPStime = pstime;
    	mAdLoadingParamRecord.mLastTime = t.mPStime;
    	
    	return 0;
    }
    
    /**
     * Finishes the newest ad and reports all ads (step 25). It needs a started ad, at least one
     * metadata entry, and an end time not before the last recorded time, so a missing
     * adloadingpetime (read as 0) is refused once any time has been recorded.
     */
    private int adLoadingReport(Context ctx, Map<String, Object> msg, boolean isSave) {
    	if (msg == null || mAdLoadingParamRecord.mAdLoadingArray == null || mAdLoadingParamRecord.mCurStatus == AdLoadingParamRecord.AD_LOADING_START) {
    		return -1;
    	}
    	
    	if (mAdLoadingInfo.size() <= 0) {
    		return -1;
    	}
    	
    	String  code = TVKUtils.getMapValueString(msg, "adloadingcode", null);
    	if (!TextUtils.isEmpty(code)) {
          code = errFormat(code);
        }
    	float play_duration = TVKUtils.getMapValueFloat(msg, "adloadingplayduration", 0.0f);
    	long  petime = TVKUtils.getMapValueLong(msg, "adloadingpetime", 0);
    	if (petime < mAdLoadingParamRecord.mLastTime)
    	{
    		return -1;
    	}
    	
    	AdLoadingParam t = mAdLoadingParamRecord.mAdLoadingArray.get(mAdLoadingParamRecord.mAdLoadingArray.size() - 1);
    	if (t == null) {
    		return -1;
    	}
    	
    	t.mPEtime = petime;
    	t.mCode = code;
    	t.mPlayDuration = play_duration;
    	
    	TVKProperties prop = new TVKProperties();
        msgHeaderLoading(prop, AD_LOADING_EVENT);

        JSONObject j = new JSONObject();
        try {
          AdLoadingParam tmp;
          JSONArray val = new JSONArray();
          // Metadata is read by key 0..size()-1, so entries stored under other keys are skipped.
          // Entry 0 takes its timings from the newest timing record t; the others print the timing
          // fields of their own metadata object.
          for (int i = 0; i < mAdLoadingInfo.size(); ++i) {
        	  JSONObject it = new JSONObject();
        	  tmp = mAdLoadingInfo.get(i);
        	  if (null != tmp) {
        		  it.put("vid", tmp.mVid);
        		  it.put("format", tmp.mFormat);
        		  it.put("duration", tmp.mDuration);
        		  if (i > 0) {
        			  it.put("stime", tmp.mStime);
        			  it.put("letime", tmp.mLEtime);
        			  it.put("pstime", tmp.mPStime);
        			  it.put("petime", tmp.mPEtime);
        			  it.put("playduration", tmp.mPlayDuration);
        			  it.put("code", TextUtils.isEmpty(tmp.mCode) ? "" : tmp.mCode);
        		  } else {
        			  it.put("stime", t.mStime);
        			  it.put("letime", t.mLEtime);
        			  it.put("pstime", t.mPStime);
        			  it.put("petime", t.mPEtime);
        			  it.put("playduration", t.mPlayDuration);
        			  it.put("code", TextUtils.isEmpty(t.mCode) ? "" : t.mCode);
        		  }
        		  val.put(it);
        	  }
          }
          j.put("val", val);
        } catch (Exception e) {
          TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(prop, ctx, j, isSave);
        
    	return 0;
    }
    
    /**
     * Leaves an empty array in place instead of null, so the ad methods can index it at once, and
     * also clears the metadata map.
     */
    private void _adLoadingReset() {
    	if (mAdLoadingParamRecord.mAdLoadingArray != null)
    	{
    		mAdLoadingParamRecord.mAdLoadingArray.clear();
    		mAdLoadingParamRecord.mAdLoadingArray = null;
    	}
    	mAdLoadingParamRecord.mCurStatus = AdLoadingParamRecord.AD_LOADING_START;
    	mAdLoadingParamRecord.mLastTime = 0;
    	mAdLoadingParamRecord.mCount = 0;
    	mAdLoadingParamRecord.mAdLoadingArray = new SparseArray<AdLoadingParam>();
    	mAdLoadingInfo.clear();
    }
    
    /**
     * Only the first loading start per session is kept; later starts are ignored until
     * firstLoadingParamsReset.
     */
    private void videoLoadingStart(Map<String, Object>msg) {
    	if (mVideoFirstStatus == VIDEOFIRST_STATUS_END || msg == null) {
    		return;
    	}
    	
    	mVideoFirstLoadingParam.mStime = TVKUtils.getMapValueLong(msg, "videoloadingstime", mVideoFirstLoadingParam.mStime);
    	mVideoFirstStatus = VIDEOFIRST_STATUS_END;
    }
    
    /**
     * Reports the first video loading (step 30). The header's cdnid and the urlindex come from the
     * current CDN match, and vt0..vtN list the vt of every CDN entry up to and including it; e.g.
     * index 2 gives vt0, vt1 and vt2. With no match only vt0 = -1 is sent.
     */
    private void videoLoadingReport(Context ctx, Map<String, Object>msg, Map<String, Object> msg2, boolean isSave) {
    	if (msg == null || mVideoFirstStatus == VIDEOFIRST_STATUS_START) {
    		return;
    	}
    	
    	mVideoFirstLoadingParam.mBufferDuration = TVKUtils.getMapValueInteger(msg, "videoloadingbufferduration", mVideoFirstLoadingParam.mBufferDuration);
    	mVideoFirstLoadingParam.mEtime = TVKUtils.getMapValueLong(msg, "videoloadingetime", mVideoFirstLoadingParam.mEtime);
    	mVideoFirstLoadingParam.mCode = TVKUtils.getMapValueString(msg, "videoloadingcode", mVideoFirstLoadingParam.mCode);
    	if (!TextUtils.isEmpty(mVideoFirstLoadingParam.mCode)) {
    		mVideoFirstLoadingParam.mCode = errFormat(mVideoFirstLoadingParam.mCode);
    	}
    	
    	getDownloadKitInfo(msg2);
    	
    	TVKProperties prop = new TVKProperties();
    	
		// mUrlIndex is non-negative only after a match against a non-null mCdnInfo, so the array
		// reads below have a list to read.
		if (mUrlIndex >= 0) {
			mVideoFirstLoadingParam.mUrlIndex = mUrlIndex;
		} else {
			mVideoFirstLoadingParam.mUrlIndex = -1;
		}

        if (mUrlIndex >= 0) {
          mUserDev.mCdnid = mCdnInfo[mUrlIndex].mVt;
        } else {
          mUserDev.mCdnid = -1;
        }
        
        msgHeaderLoading(prop, VIDEO_LOADING_EVENT);

        JSONObject j = new JSONObject();
        try {
          j.put("stime", mVideoFirstLoadingParam.mStime);
          j.put("etime", mVideoFirstLoadingParam.mEtime);
          j.put("bufferduration", mVideoFirstLoadingParam.mBufferDuration);
          j.put("url", TextUtils.isEmpty(mCurrentCdnUrl) ? "" : mCurrentCdnUrl);
          j.put("urlindex", mVideoFirstLoadingParam.mUrlIndex);
          if (mVideoFirstLoadingParam.mUrlIndex >= 0) {
            for (int i = 0; i < mVideoFirstLoadingParam.mUrlIndex + 1; ++i) {
              j.put("vt" + String.valueOf(i), mCdnInfo[i].mVt);
            }
          } else {
            j.put("vt" + String.valueOf(0), -1);
          }
          j.put("code", TextUtils.isEmpty(mVideoFirstLoadingParam.mCode) ? "" : mVideoFirstLoadingParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(prop, ctx, j, isSave);
    	TVKLogReporter r = new TVKLogReporter();
        // The first-buffer duration passed on is end minus start, in milliseconds.
        r.firstBufferReport(mVideoFirstLoadingParam.mEtime - mVideoFirstLoadingParam.mStime);
        if (!isSave) {
        	firstLoadingParamsReset();
        }
    }
    
    /**
     * Opens a definition-switch loading; a second start while one is open is ignored.
     */
    private void switchDefLoadingStart(Map<String,Object> msg) {
    	if (null == msg || mSwitchLoadingStatus == SWITCHDEFLOADING_STATUS_END) {
    		return;
    	}
    	
    	mSwitchLoadingStatus = SWITCHDEFLOADING_STATUS_END;
    	mSwitchDefLoadingParam.mType = TVKUtils.getMapValueInteger(msg, "switchloadingtype", mSwitchDefLoadingParam.mType);
    	mSwitchDefLoadingParam.mStime = TVKUtils.getMapValueLong(msg, "switchloadingstime", mSwitchDefLoadingParam.mStime);
    }
    
    /**
     * Reports the switch loading (step 31) with the current CDN's vt and index, or -1 for both
     * when no CDN matched.
     */
    private void switchDefLoadingReport(Context ctx, Map<String,Object>msg, boolean isSave) {
    	if (msg == null || mSwitchLoadingStatus == SWITCHDEFLOADING_STATUS_START) {
    		return;
    	}
    	
    	mSwitchDefLoadingParam.mBufferDuration = TVKUtils.getMapValueInteger(msg, "switchloadingbufferduration", mSwitchDefLoadingParam.mBufferDuration);
    	mSwitchDefLoadingParam.mEtime = TVKUtils.getMapValueLong(msg, "switchloadingetime", mSwitchDefLoadingParam.mEtime);
    	mSwitchDefLoadingParam.mCode = TVKUtils.getMapValueString(msg, "switchloadingcode", mSwitchDefLoadingParam.mCode);
    	if (!TextUtils.isEmpty(mSwitchDefLoadingParam.mCode)) {
    		mSwitchDefLoadingParam.mCode = errFormat(mSwitchDefLoadingParam.mCode);
    	}
    	getDownloadKitInfo(msg);
    	
    	TVKProperties prop = new TVKProperties();
        msgHeaderLoading(prop, SWITCH_DEF_LOADING_EVENT);
        
        if (mUrlIndex >= 0) {
        	mSwitchDefLoadingParam.mVt = mCdnInfo[mUrlIndex].mVt;
        	mSwitchDefLoadingParam.mUrlIndex = mUrlIndex;
        } else {
        	mSwitchDefLoadingParam.mVt = -1;
        	mSwitchDefLoadingParam.mUrlIndex = -1;
        }

        JSONObject j = new JSONObject();
        try {
          j.put("type", mSwitchDefLoadingParam.mType);
          j.put("stime", mSwitchDefLoadingParam.mStime);
          j.put("etime", mSwitchDefLoadingParam.mEtime);
          j.put("bufferduration", mSwitchDefLoadingParam.mBufferDuration);
          j.put("url", TextUtils.isEmpty(mCurrentCdnUrl) ? "" : mCurrentCdnUrl);
          j.put("vt", mSwitchDefLoadingParam.mVt);
          j.put("urlindex", mSwitchDefLoadingParam.mUrlIndex);
          j.put("code", TextUtils.isEmpty(mSwitchDefLoadingParam.mCode) ? "" : mSwitchDefLoadingParam.mCode);
        } catch (Exception e) {
          TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(prop, ctx, j, isSave);
        if (!isSave) {
        	switchDefLoadingParamsReset();
        }
    }

    /**
     * Opens a second-buffering record and returns 0, or returns -1 when the start is rejected; on
     * -1 the caller skips the status change and the clock stop.
     */
    private int bufferingRecordStart(Map<String,Object> msg) {
      if (msg == null) {
        return -1;
      }
      long stime = 0;
      long reason = 0;
      long seconfbufferposition = TVKUtils.getMapValueLong(msg, "seconfbufferposition", 0);
      long seconfbufferduration = TVKUtils.getMapValueLong(msg, "seconfbufferduration", 0);
      // buffering close to the end is not reported when compact reporting is enabled
      if (TVKMediaPlayerConfig.PlayerConfig.buffer_report_compact_enable.getValue() && mUserDev.mPlayerType == 0) {
        // Example: with duration 600000, position 595000 and a configured interval of 10000, the
        // gap of 5000 is within the interval and the start is dropped.
        if ((seconfbufferduration - seconfbufferposition) <= TVKMediaPlayerConfig.PlayerConfig.no_buffering_interval_to_end.getValue()) {
          return -1;
        }
      }
      // A second start while a buffering is open is ignored.
      if (mSecodeBufferingTotalParam.mCurStatus == SecodeBufferingTotalParam.BUFFERING_END) {
        return -1;
      }

      mSecodeBufferingTotalParam.mCurStatus = SecodeBufferingTotalParam.BUFFERING_END;
      if (mSecodeBufferingTotalParam.mBuffings == null) {
        mSecodeBufferingTotalParam.mBuffings = new SparseArray<SecodBufferingParam>();
        mSecodeBufferingTotalParam.mTcount = 0;
        mSecodeBufferingTotalParam.mTduration = 0;
      }

      // The reason must be an Integer and the start time a Long, or the cast throws.
      for (Map.Entry<String, Object> entry : msg.entrySet()) {
        if (entry.getKey().equalsIgnoreCase("seconfbufferreason")) {
          reason = (Integer)entry.getValue();
        } else if (entry.getKey().equalsIgnoreCase("seconfbufferstime")) {
          stime = (Long)entry.getValue();
        }
      }
      // While a definition switch is open, its loading start follows the buffering start.
      if (mSwitchStatus == SWITCHDEF_STATUS_END) {
        mSwitchDefParam.mLstime = stime;
      }
      mSecodeBufferingTotalParam.mLastTime = stime;

      // Past MAX_BUFFERING_CNT the timing is still tracked for the totals, but no new record is
      // stored.
      if (mSecodeBufferingTotalParam.mTcount >= SecodeBufferingTotalParam.MAX_BUFFERING_CNT) {
        return 0;
      }

      SecodBufferingParam t = new SecodBufferingParam();
      t.mStime = stime;

      t.mScene = mLastScene;
      t.mLevent = mLastEvent;
      t.mReason = (int)reason;
      // Position in whole seconds, e.g. 12345 becomes 12.
      t.mPtime = (long)seconfbufferposition/1000;
      mSecodeBufferingTotalParam.mBuffings.put(mSecodeBufferingTotalParam.mBuffings.size(), t);

      return 0;
    }
    
    /**
     * Closes the open buffering: adds end minus start to the total and counts it, e.g. start 1000
     * and end 3500 add 2500. An end before the start leaves the buffering open.
     */
    private void bufferingRecordEnd(Map<String,Object> msg) {
      if (msg == null || mSecodeBufferingTotalParam.mBuffings == null) {
        return;
      }

      if (mSecodeBufferingTotalParam.mCurStatus == SecodeBufferingTotalParam.BUFFERING_START) {
        return;
      }

      long etime = TVKUtils.getMapValueLong(msg, "seconfbufferetime", 0);
      String code = TVKUtils.getMapValueString(msg, "seconfbuffercode", null);
      if (!TextUtils.isEmpty(code)) {
        code = errFormat(code);
      }

      if (etime < mSecodeBufferingTotalParam.mLastTime) {
        return;
      }

      SecodBufferingParam t = mSecodeBufferingTotalParam.mBuffings.get(Integer.valueOf(mSecodeBufferingTotalParam.mBuffings.size() - 1));
      if (t == null) {
    	  return;
      }

      mSecodeBufferingTotalParam.mTduration += (etime - mSecodeBufferingTotalParam.mLastTime);
      mSecodeBufferingTotalParam.mCurStatus = SecodeBufferingTotalParam.BUFFERING_START;
      if (mSwitchStatus == SWITCHDEF_STATUS_END) {
        mSwitchDefParam.mLetime = etime;
      }
      ++mSecodeBufferingTotalParam.mTcount;
      // Counts beyond the cap still go into tcount, but no record is filled in.
      if (mSecodeBufferingTotalParam.mTcount > SecodeBufferingTotalParam.MAX_BUFFERING_CNT) {
        return;
      }
      t.mEtime = etime;
      t.mFormat = mVideoParam.mFormat;
      t.mUrl = mSwitchDefParam.mUrl;
      t.mCode = code;
      TVKLogReporter r = new TVKLogReporter();
      // The single stall duration is passed on in milliseconds.
      r.secondBufferTimeReport(etime - mSecodeBufferingTotalParam.mLastTime);
    }
    
    /**
     * Reports all bufferings (step 35) once at least one has closed; a record's url is sent only
     * when the record has an error code.
     */
    private void bufferingRecordReport(Context ctx, Map<String,Object> msg, boolean isSave) {
      if (mSecodeBufferingTotalParam.mTcount == 0 || mSecodeBufferingTotalParam.mBuffings == null) {
        return;
      }

      getDownloadKitInfo(msg);

      TVKProperties p = new TVKProperties();
      msgHeaderLoading(p, SECOND_BUFFERING_EVENT);

      JSONObject j = new JSONObject();
      try {
        j.put("tcount", String.valueOf(mSecodeBufferingTotalParam.mTcount));
        j.put("tduration", String.valueOf(mSecodeBufferingTotalParam.mTduration));
        JSONArray val = new JSONArray();
        SecodBufferingParam t;
        for (int i = 0; i < mSecodeBufferingTotalParam.mBuffings.size(); ++i) {
        	JSONObject it = new JSONObject();
          t = mSecodeBufferingTotalParam.mBuffings.get(i);
          if (null != t) {
        	  it.put("reason", t.mReason);
        	  it.put("format", t.mFormat);
        	  it.put("ptime", t.mPtime);
        	  it.put("stime", t.mStime);
        	  it.put("etime", t.mEtime);
        	  it.put("scene", t.mScene);
        	  it.put("levent", t.mLevent);
        	  if (TextUtils.isEmpty(t.mCode)) {
        	    it.put("url", "");
        	    it.put("code", "");
        	  } else {
          	  it.put("url", TextUtils.isEmpty(t.mUrl) ? "" : t.mUrl);
          	  it.put("code", t.mCode);
        	  }
              val.put(it);
          }
        }
        j.put("val", val);
      } catch (Exception e) {
          TVKLogUtil.e(TAG, e);
      }
      
      TVKLogReporter r = new TVKLogReporter();
      r.secondBufferTimesReport(mSecodeBufferingTotalParam.mTcount);
      
      sendEvent(p, ctx, j, isSave);
      if (!isSave) {
    	  secodeBufferingParamsReset();
      }
    }
    
    /**
     * Times from 5179 and 5180; seekRecordEnd decides whether this window belongs to the open
     * seek.
     */
    private void seekStartBuffing(long stime) {
    	mSeekRecordParam.mBuffStime = stime;
    }
    
    private void seekEndofBuffing(long etime) {
    	mSeekRecordParam.mBuffEtime = etime;
    }
    
    /**
     * Opens a seek, ignored while one is already open; the first seek allocates the record array
     * and zeroes the totals.
     */
    private void seekRecordStart(Map<String, Object> msg) {
    	if (msg == null || mSeekRecordParam.mCurStatus == SeekRecordParam.SEEK_START) {
    		return;
    	}
    	
    	long pstime = TVKUtils.getMapValueLong(msg, "seekpstime", 0);
    	long lstime = TVKUtils.getMapValueLong(msg, "seeklstime", 0);
    	
    	mSeekRecordParam.mCurStatus = SeekRecordParam.SEEK_START;
    	if (mSeekRecordParam.mSeeks == null) {
    		mSeekRecordParam.mSeeks = new SparseArray<SeekParam>();
    		mSeekRecordParam.mTcount = 0;
    		mSeekRecordParam.mTbcount = 0;
    		mSeekRecordParam.mTbDuration = 0;
    	}
    	mSeekRecordParam.mSeekStartTime = lstime;
    	
    	// The start time is kept even past the cap so the end check still works, but mPstime is
    	// not.
    	if (mSeekRecordParam.mTcount >= SeekRecordParam.MAX_SEEK_CNT) {
    		return;
    	}
    	
    	mSeekRecordParam.mPstime = pstime;
    }
    
    /**
     * Closes the open seek: drops it when letime is before the start, otherwise counts it and
     * keeps a record while under the cap. A buffering counts toward the seek only when it began at
     * or after the seek start and before letime, with its end moved to letime; e.g. seek start
     * 1000, buffering start 1200 and letime 1800 add 600 to tbduration.
     */
    private void seekRecordEnd(Map<String, Object> msg) {
    	if (msg == null || mSeekRecordParam.mSeeks == null || mSeekRecordParam.mCurStatus == SeekRecordParam.SEEK_END) {
    		return;
    	}
    	
    	long petime = TVKUtils.getMapValueLong(msg, "seekpetime", 0);
    	long letime = TVKUtils.getMapValueLong(msg, "seekletime", 0);
    	String code = TVKUtils.getMapValueString(msg, "seekcode", null);
    	if (!TextUtils.isEmpty(code)) {
    		code = errFormat(code);
    	}
    	
    	// The seek is closed before the checks below, so a rejected end still frees the next
    	// start.
    	mSeekRecordParam.mCurStatus = SeekRecordParam.SEEK_END;
    	
    	if (letime < mSeekRecordParam.mSeekStartTime) {
    		return;
    	}
    	
    	++mSeekRecordParam.mTcount;
    	// Past the cap the open values are cleared but no record is stored.
    	if (mSeekRecordParam.mTcount > SeekRecordParam.MAX_SEEK_CNT) {
    		mSeekRecordParam.mSeekStartTime = 0;
         	mSeekRecordParam.mPstime = 0;
         	mSeekRecordParam.mBuffStime = 0;
         	mSeekRecordParam.mBuffEtime = 0;
    		return;
    	}
    	
    	if (mSeekRecordParam.mBuffStime > 0) {
    		mSeekRecordParam.mBuffEtime = letime;
    		if (mSeekRecordParam.mBuffEtime <= mSeekRecordParam.mBuffStime) {
    			mSeekRecordParam.mBuffStime = mSeekRecordParam.mBuffEtime = 0;
    		} else if (mSeekRecordParam.mBuffStime >= mSeekRecordParam.mSeekStartTime
    				&& mSeekRecordParam.mBuffStime < letime) {
    			mSeekRecordParam.mTbDuration += (mSeekRecordParam.mBuffEtime - mSeekRecordParam.mBuffStime);
    			++mSeekRecordParam.mTbcount;
    		} else {
    			mSeekRecordParam.mBuffStime = mSeekRecordParam.mBuffEtime = 0;
    		}
    	}
    	
    	SeekParam p =  new SeekParam();
    	p.mFormat = mVideoParam.mFormat;
    	p.mCode = code;
    	p.mPstime = mSeekRecordParam.mPstime;
    	p.mPetime = petime;
    	p.mLstime = mSeekRecordParam.mBuffStime;
    	p.mLetime = mSeekRecordParam.mBuffEtime;
    	// Without buffering, the record's letime is forced to 0 as well.
    	if (mSeekRecordParam.mBuffStime == 0) {
    		p.mLetime = 0;
    	}
    	mSeekRecordParam.mSeeks.put(mSeekRecordParam.mSeeks.size(), p);
    	
    	// Clears the open-seek values so the next seek starts clean.
    	mSeekRecordParam.mSeekStartTime = 0;
    	mSeekRecordParam.mPstime = 0;
    	mSeekRecordParam.mBuffStime = 0;
    	mSeekRecordParam.mBuffEtime = 0;
    }
    
    
    /**
     * Reports all seeks (step 40) with their totals, once at least one has been counted.
     */
    private void seekRecordReport(Context ctx, Map<String, Object> msg, boolean isSave) {
    	if (mSeekRecordParam.mTcount == 0 || mSeekRecordParam.mSeeks == null) { 
    		return;
    	}
    	
    	getDownloadKitInfo(msg);
    	
    	TVKProperties p = new TVKProperties();
        msgHeaderLoading(p, SEEK_EVENT);
        
        JSONObject j = new JSONObject();
        try {
        	j.put("tcount", String.valueOf(mSeekRecordParam.mTcount));
        	j.put("tbcount", String.valueOf(mSeekRecordParam.mTbcount));
        	j.put("tbduration", String.valueOf(mSeekRecordParam.mTbDuration));
        	JSONObject it;
        	SeekParam t;
        	JSONArray val = new JSONArray();
        	for (int i = 0; i < mSeekRecordParam.mSeeks.size(); ++i) {
        		it = new JSONObject();
        		t = mSeekRecordParam.mSeeks.get(i);
        		if (null != t) {
        			it.put("format", t.mFormat);
        			it.put("pstime", t.mPstime);
        			it.put("petime", t.mPetime);
        			it.put("lstime", t.mLstime);
        			it.put("letime", t.mLetime);
        			it.put("code", TextUtils.isEmpty(t.mCode) ? "" : t.mCode);
        			val.put(it);
        		}
        	}
        	j.put("val", val);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(p, ctx, j, isSave);
        if (!isSave) {
        	seekRecordParamsReset();
        }
    }
    
    /**
     * Opens a definition switch and stores auto and the start time; ignored while one is open.
     */
    private void switchDefStart(Map<String, Object>msg) {
    	if (msg == null || mSwitchStatus == SWITCHDEF_STATUS_END) {
    		return;
    	}
    	
    	mSwitchStatus = SWITCHDEF_STATUS_END;
    	
    	mSwitchDefParam.mAuto = TVKUtils.getMapValueInteger(msg, "switchdefauto", mSwitchDefParam.mAuto);
    	mSwitchDefParam.mPstime = TVKUtils.getMapValueLong(msg, "switchdefpstime", mSwitchDefParam.mPstime);
    }
    
    /**
     * Reports the switch (step 45); format, vt and urlindex are read at report time from the
     * current video and CDN state.
     */
    private void switchDefReport(Context ctx, Map<String, Object> msg, boolean isSave) {
    	if (msg == null || mSwitchStatus == SWITCHDEF_STATUS_START) {
    		return;
    	}
    	
    	mSwitchDefParam.mPetime = TVKUtils.getMapValueLong(msg, "switchdefpetime", mSwitchDefParam.mPetime);
    	mSwitchDefParam.mCode = TVKUtils.getMapValueString(msg, "switchdefcode", mSwitchDefParam.mCode);
    	if (!TextUtils.isEmpty(mSwitchDefParam.mCode)) {
    		mSwitchDefParam.mCode = errFormat(mSwitchDefParam.mCode);
    	}
    	
    	getDownloadKitInfo(msg);
    	TVKProperties p = new TVKProperties();
        msgHeaderLoading(p, SWITCH_DEF_EVENT);
        
        mSwitchDefParam.mFormat = mVideoParam.mFormat;
        
        if (mUrlIndex >= 0) {
        	mSwitchDefParam.mVt = mCdnInfo[mUrlIndex].mVt;
        	mSwitchDefParam.mUrlIndex = mUrlIndex;
        } else {
        	mSwitchDefParam.mVt = -1;
        	mSwitchDefParam.mUrlIndex = -1;
        }
        
        JSONObject j = new JSONObject();
        try {
        	j.put("reason", mSwitchDefParam.mReason);
        	j.put("auto", mSwitchDefParam.mAuto);
        	j.put("format", mSwitchDefParam.mFormat);
        	j.put("pstime", mSwitchDefParam.mPstime);
        	j.put("petime", mSwitchDefParam.mPetime);
        	j.put("lstime", mSwitchDefParam.mLstime);
        	j.put("letime", mSwitchDefParam.mLetime);
        	j.put("url", TextUtils.isEmpty(mCurrentCdnUrl)? "" : mCurrentCdnUrl);
        	j.put("vt", mSwitchDefParam.mVt);
        	j.put("urlindex", mSwitchDefParam.mUrlIndex);
        	j.put("code", TextUtils.isEmpty(mSwitchDefParam.mCode) ? "" : mSwitchDefParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        
        sendEvent(p, ctx, j, isSave);
        if (!isSave) {
        	switchDefParamsReset();
        }
    }

    /**
     * Reports the play finish (step 50) with the total play time in seconds, e.g. 12500 ms gives
     * "12.5"; without a map the reason falls back to 0.
     */
    private void playVideoFinishReport(Context ctx, Map<String, Object>msg, boolean isSave) {
    	getDownloadKitInfo(msg);
        TVKProperties p = new TVKProperties();
        msgHeaderLoading(p, PLAY_FIN_EVENT);
        
        // playFin also stops the play-time clock as a side effect.
        mPlayFinParam.mPlayDuration = playFin() / 1000.0f;
        if (msg != null) {
        	mPlayFinParam.mReason = TVKUtils.getMapValueInteger(msg, "reason", mPlayFinParam.mReason);
        	mPlayFinParam.mCode = TVKUtils.getMapValueString(msg, "code", mPlayFinParam.mCode);
        	if (!TextUtils.isEmpty(mPlayFinParam.mCode)) {
        		mPlayFinParam.mCode = errFormat(mPlayFinParam.mCode);
        	}
        } else {
        	mPlayFinParam.mReason = 0;
        }
        
        JSONObject j = new JSONObject();
        try {
        	j.put("reason", mPlayFinParam.mReason);
        	j.put("etime", System.currentTimeMillis());
        	j.put("playduration", String.valueOf(mPlayFinParam.mPlayDuration));
        	j.put("code", TextUtils.isEmpty(mPlayFinParam.mCode) ? "" : mPlayFinParam.mCode); 
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
          }
        
        // Saved reports need text because they are written to disk; handleLastMsg turns "ext" back
        // into JSON.
        if (isSave) {
        	p.put("ext", privateDataLoading().toString());
        } else {
        	p.put("ext", privateDataLoading());
        }
        
        sendEvent(p, ctx, j, isSave);
        if (!isSave) {
        	finishPlayParamsReset();
        }
    }
    
    /**
     * Reads the XML getvinfo response into header and video fields: user ip, test id, the first
     * format entry with sl equal to 1, dltype, the fields of each vi element, and a CDN list built
     * from every ui element in document order.
     */
    private void getvinfoXmlParse(String input) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilder builder;
        Document document;
        InputSource is = null;
        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
        // keep DOCTYPE / external entities out where the parser supports it
        try {
            domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            TVKLogUtil.e(TAG, e);
        }
        domfac.setExpandEntityReferences(false);
        
        builder = domfac.newDocumentBuilder();
        is = new InputSource(new StringReader(input));
        document = builder.parse(is);
        NodeList nl;
        nl = document.getElementsByTagName("ip");
        if (nl.getLength() > 0) {
            // An ip element without a child throws here; updateGetvinfoRep catches it, and the
            // fields parsed so far remain.
            mUserDev.mUip = nl.item(0).getFirstChild().getNodeValue();
        }
        
        nl = document.getElementsByTagName("tstid");
        if (nl.getLength() > 0) {
            mUserDev.mTestId = TVKUtils.optInt(nl.item(0).getTextContent(), 0);
        }
        
        nl = document.getElementsByTagName("fi");
        for (int i = 0; i < nl.getLength(); ++i) {
            NodeList nlt = nl.item(i).getChildNodes();
            int format = 0;
            int rate = 0;
            // Set to the entry's index when its sl is 1; format and rate are used only for that
            // entry.
            int state = -1;
            for (int j = 0; j < nlt.getLength(); ++j) {
                if (nlt.item(j).getNodeName().equalsIgnoreCase("sl")) {
                    if(TVKUtils.optInt(nlt.item(j).getTextContent(), 0) == 1) {
                        state = i;
                    }
                } else if (nlt.item(j).getNodeName().equalsIgnoreCase("id")) {
                    format = TVKUtils.optInt(nlt.item(j).getTextContent(), 0);
                } else if (nlt.item(j).getNodeName().equalsIgnoreCase("br")) {
                    rate = TVKUtils.optInt(nlt.item(j).getTextContent(), 0);
                }
            }
            if (state >= 0) {
            	mVideoParam.mFormat = format;
            	mSwitchDefParam.mFormat = format;
            	mVideoParam.mRate = rate;
            	// The first selected entry wins.
            	break;
            }
        }
        
        nl = document.getElementsByTagName("dltype");
        if (nl.getLength() > 0) {
        	mVideoParam.mDltype = TVKUtils.optInt(nl.item(0).getFirstChild().getNodeValue(), 0);
        }
        
        nl = document.getElementsByTagName("vi");
        // When there are several vi elements, later ones overwrite the earlier values, except vid,
        // which is taken only while still empty.
        for (int i = 0; i < nl.getLength(); ++i) {
            NodeList nlt = nl.item(i).getChildNodes();
            for (int j = 0; j < nlt.getLength(); ++j) {
                if (nlt.item(j).getNodeName().equalsIgnoreCase("cl")) {
                    NodeList nlt2 = nlt.item(j).getChildNodes();
                    for (int k = 0; nlt2 != null && k < nlt2.getLength(); ++k) {
                        if (nlt2.item(k).getNodeName().equalsIgnoreCase("fc")) {
                        	mVideoParam.mClip = TVKUtils.optInt(nlt2.item(k).getTextContent(), 0);
                            break;
                        }
                    }
                } else if (nlt.item(j).getNodeName().equalsIgnoreCase("vst")) {
                	mVideoParam.mStatus = TVKUtils.optInt(nlt.item(j).getTextContent(), 0);
                } else if (nlt.item(j).getNodeName().equalsIgnoreCase("type")) {
                	mVideoParam.mType = TVKUtils.optInt(nlt.item(j).getTextContent(), 0);
                } else if (nlt.item(j).getNodeName().equalsIgnoreCase("td")) {
                	mVideoParam.mDuration = (float)TVKUtils.optDouble(nlt.item(j).getTextContent(), 0.0);
                } else if (nlt.item(j).getNodeName().equalsIgnoreCase("vid")) {
                  // A vid already set from the caller's video info is kept.
                  if (TextUtils.isEmpty(mVideoParam.mVid)) {
                	  mVideoParam.mVid = nlt.item(j).getTextContent();
                  }
                }
            }
        }
        
        nl = document.getElementsByTagName("ui");
        if (nl.getLength() <= 0) {
          return;
        }
        // The list is rebuilt here in document order, which is the order urlindex refers to.
        mCdnInfo = new cdnInfo[nl.getLength()];
        for (int i = 0; i < nl.getLength(); ++i) {
            mCdnInfo[i] = new cdnInfo();
            NodeList nlt = nl.item(i).getChildNodes();
            for (int j = 0; j < nlt.getLength(); ++j) {
                if (nlt.item(j).getNodeName().equalsIgnoreCase("vt")) {
                	mCdnInfo[i].mVt = TVKUtils.optInt(nlt.item(j).getTextContent(), 0);
                } else if (nlt.item(j).getNodeName().equalsIgnoreCase("url")) {
                	mCdnInfo[i].mUrl = nlt.item(j).getTextContent();
                }
            }
        }
    }
    
    /**
     * Clears the entries of the old list before updateGetvinfoRep drops it.
     */
    private void cdnInfoReset(cdnInfo[] cdnls) {
    	if (cdnls == null) {
    		return;
    	}
    	
    	for (int i = 0; i < cdnls.length; ++i) {
    		cdnls[i] = null;
    	}
    }
    
    /**
     * Reads the JSON getvinfo response; nothing is taken unless "s" is "o". A missing required key
     * throws JSONException, which updateGetvinfoRep catches, and the fields read so far are kept.
     */
    private void getvinfoJsonParse(String input) throws JSONException {
      JSONObject j = new JSONObject(input);
      String str = null;
      str = j.getString("s");
      if (!"o".equals(str)) {
        return;
      }

      JSONArray  jba = null;
      JSONObject item = null;
      jba = j.getJSONObject("fl").getJSONArray("fi");
      // Every fi entry with sl equal to 1 is applied, so the last such entry wins, unlike the XML
      // path.
      for (int i = 0; i < jba.length(); ++i)
      {
        if (jba.getJSONObject(i).has("sl") && jba.getJSONObject(i).optInt("sl") == 1) {
          if (jba.getJSONObject(i).has("id")) {
            mVideoParam.mFormat = jba.getJSONObject(i).optInt("id");
            mSwitchDefParam.mFormat = mVideoParam.mFormat;
          }
          if (jba.getJSONObject(i).has("br")) {
            mVideoParam.mRate = jba.getJSONObject(i).optInt("br");
          }
        }
      }

      jba = j.getJSONObject("vl").getJSONArray("vi");
      if (jba.length() > 0) {
        // Only the first vi entry is read.
        item = jba.getJSONObject(0);
        if (item.has("td")) {
          mVideoParam.mDuration = (float)item.optDouble("td");
        }

        if (item.has("type")) {
          mVideoParam.mType = item.optInt("type");
        }
        
        if (item.has("vst")) {
          mVideoParam.mStatus = item.optInt("vst");
        }
        
        if (item.has("cl")) {
          mVideoParam.mClip = item.getJSONObject("cl").optInt("fc");
        }
        
        if (item.has("vid")) {
          if (TextUtils.isEmpty(mVideoParam.mVid)) {
            mVideoParam.mVid = item.getString("vid");
          }
        }
      }
      
      if (j.has("tstid")) {
    	  mUserDev.mTestId = j.getInt("tstid");
      }
      
      // dltype and ip are required: getInt and getString throw if either is missing, and the CDN
      // list is then left unset.
      mVideoParam.mDltype = j.getInt("dltype");
      mUserDev.mUip = j.getString("ip");

      jba = j.getJSONObject("vl").getJSONArray("vi");
      if (jba.length() <= 0) {
        return;
      }
      jba = jba.getJSONObject(0).getJSONObject("ul").getJSONArray("ui");
      if (jba.length() <= 0) {
        return;
      }
      
      // CDN entries follow the order of ul.ui in the first vi.
      mCdnInfo = new cdnInfo[jba.length()];
      for (int i = 0; i < jba.length(); ++i)
      {
        mCdnInfo[i] = new cdnInfo();
        if (jba.getJSONObject(i).has("url"))
        {
          mCdnInfo[i].mUrl = jba.getJSONObject(i).optString("url");
        }
        if (jba.getJSONObject(i).has("vt"))
        {
          mCdnInfo[i].mVt = jba.getJSONObject(i).optInt("vt");
        }
      }
    }
    
    private void extraInfoReset() {
    	mExParam.mCid = "";
    	mExParam.mOffline = 0;
    }
    
    private void privateParamReset() {
    	mPrivData.mSdkUpperParams.clear();
    	mPrivData.mDecMode = "";
    	mPrivData.mFastOpen = 0;
    }
    
    /**
     * Clears everything taken from a getvinfo response, plus confid and the download-kit flag.
     */
    private void getvinfoRepReset() {
    	mUserDev.mUip = "";
    	mUserDev.mTestId = 0;
    	mVideoParam.mFormat = 0;
        mVideoParam.mRate = 0;
        mVideoParam.mDltype = 0;
        mVideoParam.mDuration = 0.0f;
        mVideoParam.mType = 0;
        mVideoParam.mStatus = 0;
        mVideoParam.mClip = 0;
        mSwitchDefParam.mFormat = 0;
        mSwitchDefLoadingParam.mVt = 0;
        mSwitchDefLoadingParam.mUrlIndex = 0;
        mSwitchDefParam.mVt = 0;
        mSwitchDefParam.mUrlIndex = 0;
        mVideoFirstLoadingParam.mVt = 0;
        mVideoFirstLoadingParam.mUrlIndex = 0;
        mUserDev.mConfid = 0;
        mUserDev.mDownloadkit = -1;
    }
    
    private void userInfoReset() {
    	mUserDev.mLoginType = 0;
    	mUserDev.mLoginId = "";
    	mUserDev.mLoginEx = "";
    	mUserDev.mVip = 0;
    	mUserDev.mFreeType = 0;
    }
    
    private void videoInfoReset() {
    	mVideoParam.mVid = "";
    	mUserDev.mOnline = 0;
    	mPlayType = 0;
    }
    
    private void playerInfoReset() {
    	mUserDev.mPlayerType = -1;
    }
    
    /**
     * Runs after every sendEvent, so CDN addresses and p2p apply to one report only.
     */
    private void downloadKitInfoReset() {
    	mUserDev.mCdnUip = "";
    	mUserDev.mCdnIp = "";
    	mUserDev.mP2p = -1;
    	mUserDev.mSpeed = 0;
    }
    
    /**
     * Clears the old CDN list and index, then parses the response. A text body containing "<?xml"
     * goes to the XML parser and any other text to the JSON parser; with no text, the structured
     * response is mapped into the same fields. Any exception is logged together with the response.
     */
    private void updateGetvinfoRep(Object obj) {
    	cdnInfoReset(mCdnInfo);
    	mUrlIndex = -1;
    	mCdnInfo = null;
    	if (obj == null) return;
    	try {
        	if (obj instanceof TVKVideoInfo) {
        		String xml = ((TVKVideoInfo)obj).getXml();
        	    if (xml != null) {
        	    	if (xml.contains("<?xml")) {
                      getvinfoXmlParse(xml);
        	    	} else {
                      getvinfoJsonParse(xml);
        	    	}
        	    } else {
        	      // The structured response's fields are copied into format, rate, duration,
        	      // status, type, clip, vid, test id, dltype, user ip and the CDN list.
        	      TVK_GetInfoResponse resp = ((TVK_GetInfoResponse) ((TVKVideoInfo) obj).getJceResponse());
        	      if (resp == null) {
    	    		  return;
    	    	  }
        	      
        	      for (TVK_FormatNode fn: resp.d) {
        	    	  if (fn.b == 1) {
        	    		  mVideoParam.mFormat = fn.c;
        	    		  mSwitchDefParam.mFormat = mVideoParam.mFormat;
        	    		  if (fn.a != null) {
        	    			  mVideoParam.mRate = fn.a.b;
        	    		  }
        	    	  }
        	      }
        	      mVideoParam.mDuration = resp.c.e;
        	      mVideoParam.mStatus = resp.c.d;
        	      mVideoParam.mType = resp.c.j;
        	      mVideoParam.mClip = resp.c.r;
        	      if (TextUtils.isEmpty(mVideoParam.mVid)) {
        	          mVideoParam.mVid = resp.c.a;
        	      }
        	      mUserDev.mTestId = (int)resp.b.l;
        	      mVideoParam.mDltype = resp.c.q;
        	      mUserDev.mUip = resp.b.f;
        	      // An empty outer list throws from get(0), which is caught below.
        	      int tmp = resp.e.get(0).e.size();
        	      if (tmp > 0) {
                      mCdnInfo = new cdnInfo[resp.e.get(0).e.size()];
                      for (int i = 0; i < tmp; ++i) {
                    	  mCdnInfo[i] = new cdnInfo();
                    	  mCdnInfo[i].mUrl = resp.e.get(0).e.get(i).a;
                    	  mCdnInfo[i].mVt = resp.e.get(0).e.get(i).b;
                      }
        	      }
        	    }
        }
    	} catch (Exception e) {
          TVKLogUtil.e(TAG, "getvinfo response ==> (" + obj + ")");
          TVKLogUtil.e(TAG, e);
        }
    }
    
    /**
     * Maps the login to header fields. Login types 1 and 3 take id and extra from the two account
     * ids. For other logins, loginid keeps its value and loginex joins the getWxOpenID and getUin
     * values, e.g. "a;b", with the semicolon only when both are present. Also sets vip and the
     * free-flow type.
     */
    private void updateUserInfo(TVKUserInfo userInfo) {
    	if (userInfo == null) return;
    	if (TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType()) {
    		mUserDev.mLoginType = 1;
    		mUserDev.mLoginId = userInfo.getUin();
    		mUserDev.mLoginEx = userInfo.getWxOpenID();
    	} else if (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType()) {
    		mUserDev.mLoginType = 3;
    		mUserDev.mLoginId = userInfo.getWxOpenID();
    		mUserDev.mLoginEx = userInfo.getUin();
    	} else {
    		StringBuffer buff = new StringBuffer();
    		if (!TextUtils.isEmpty(userInfo.getWxOpenID())) {
    			buff.append(userInfo.getWxOpenID());
    		}
    		if (!TextUtils.isEmpty(buff) && !TextUtils.isEmpty(userInfo.getUin())) {
    			buff.append(";");
    		}
    		if (!TextUtils.isEmpty(userInfo.getUin())) {
    			buff.append(userInfo.getUin());
    		}
    		mUserDev.mLoginType = 0;
    		mUserDev.mLoginEx = buff.toString();
    	}
    	
    	mUserDev.mVip = userInfo.isVip() ? 1 : 0;
    	
    	int ret = 0;
    	
    	// Free type from the shared map: unicomtype 0, 1 or 2 gives 10, 11 or 12, other values
    	// give 0, and telcom is then not checked. Otherwise any telcom value gives 20; with
    	// neither key, the previous value stays.
    	if (TVKCommParams.mFreeNetFlowRequestMap != null) {
          String tmp = TVKCommParams.mFreeNetFlowRequestMap.get("unicomtype");
          if (tmp != null && !TextUtils.isEmpty(tmp)) {
            switch (TVKUtils.optInt(tmp, -1)) {
              case 0:
                ret = 10;
                break;
              case 1:
                ret = 11;
                break;
              case 2:
                ret = 12;
                break;
              default:
                break;
            }
            mUserDev.mFreeType = ret;
            return;
          }
        	tmp = TVKCommParams.mFreeNetFlowRequestMap.get("telcom");
        	if (tmp != null && !TextUtils.isEmpty(tmp)) {
        		mUserDev.mFreeType = 20;
        	}
        }
    }
    
    /**
     * Takes vid, play type, cid and the caller's report map from the video info, then derives the
     * online flag and offline type from play type and file_type. Pairs (2,1), (3,2) and (4,3) give
     * offline 2, 1 and 3. Play types 2 and 8 count as local (online 1); all others give 0.
     */
    private void updateVideoInfo(TVKPlayerVideoInfo videoInfo) {
    	mVideoParam.mVid = videoInfo.getVid();
    	mPlayType = videoInfo.getPlayType();
    	mExParam.mCid = videoInfo.getCid();
    	
    	Map<String, String> m = videoInfo.getReportInfoMap();
    	if (m != null) {
    	  mPrivData.mSdkUpperParams.clear();
    	  for (Map.Entry<String, String> e : m.entrySet()) {
    		  mPrivData.mSdkUpperParams.put(e.getKey(), e.getValue());
      }
    }
    	
    	int offline = 0;
    	int local = 1;
    	int fileType = 0;
    	// A missing or non-numeric file_type counts as 0.
    	try {
    		fileType = Integer.parseInt(videoInfo.getConfigMapValue("file_type", "0"));
    	} catch (Exception e) {
    	}
    	// A play type 2 request without a vid is flagged as fast open in the ext data.
    	if (TextUtils.isEmpty(videoInfo.getVid()) && videoInfo.getPlayType() == 2) {
    	  mPrivData.mFastOpen = 1;
    	}
    	switch (videoInfo.getPlayType()) {
    	case 2:
    		if (fileType == 1) {
    			offline = 2;
    		}
    		break;
    	case 3:
    	    local = 0;
    		if (fileType == 2) {
    			offline = 1;
    		}
    		break;
    	case 4:
    	    local = 0;
    		if (fileType == 3) {
    			offline = 3;
    		}
    		break;
    	case 8:
    		break;
    	default:
    	    local = 0;
    		break;
    	}
    	mExParam.mOffline = offline;
    	mUserDev.mOnline = local;
    }
    
    /**
     * Cellular class 4, 3 or 2 maps to 4G, 3G or 2G first; otherwise network type 1 is Wi-Fi and 5
     * is wired, and anything else is unknown (0).
     */
    private int updateNetworkType(Context ctx) {
        int type = NETWORK_TYPE_UNKNOW;
        int kind = TVKVcSystemInfo.getNetworkClass(ctx);
        int class_type = TVKVcSystemInfo.getNetWorkType(ctx);
        if (kind == 4) {
          type = NETWORK_TYPE_4G;
        } else if (kind == 3) {
          type = NETWORK_TYPE_3G;
        } else if (kind == 2) {
          type = NETWORK_TYPE_2G;
        } else if (class_type == 1) {
          type = NETWORK_TYPE_WIFI;
        } else if (class_type == 5) {
          type = NETWORK_TYPE_LINE;
        }
        return type;
    }
    
    /**
     * Fills device name, OS, resolution (height*width, e.g. "1920*1080") and guid once each;
     * confid is refreshed on every call.
     */
    private void updateDevInfo() {
    	if (TextUtils.isEmpty(mUserDev.mDeviceName)) {
    		mUserDev.mDeviceName = android.os.Build.MODEL;
    	}
    	if (TextUtils.isEmpty(mUserDev.mOsVer)) {
    		mUserDev.mOsVer = String.format("android %s", android.os.Build.VERSION.RELEASE);
    	}
    	if (TextUtils.isEmpty(mUserDev.mResolution)) {
    		mUserDev.mResolution = String.valueOf(TVKVcSystemInfo.getScreenHeight(mCtx)) +
    				"*" +
    				String.valueOf(TVKVcSystemInfo.getScreenWidth(mCtx));
    	}
    	if (TextUtils.isEmpty(mUserDev.mGuid)) {
    		mUserDev.mGuid = TVKCommParams.getStaGuid();
    	}
    	mUserDev.mConfid = TVKCommParams.getConfid();
    }
    
    /**
     * Fills each version field once. It removes every "V" from the player and app versions, e.g.
     * "V1.2" becomes "1.2", and removes "P2P." from the p2p version.
     */
    private void updateVersionInfo() {
    	if (TextUtils.isEmpty(mUserDev.mPlayerVer)) {
    		mUserDev.mPlayerVer = TVKVersion.getPlayerVersion();
    		if (!TextUtils.isEmpty(mUserDev.mPlayerVer) &&
    				mUserDev.mPlayerVer.contains("V")) {
    			mUserDev.mPlayerVer = mUserDev.mPlayerVer.replace("V", "");
    		}
    	}
    	if (TextUtils.isEmpty(mUserDev.mAppVer)) {
    		mUserDev.mAppVer = TVKVcSystemInfo.getAppVersionName(mCtx);
    		if (!TextUtils.isEmpty(mUserDev.mAppVer) &&
    				mUserDev.mAppVer.contains("V")) {
    			mUserDev.mAppVer = mUserDev.mAppVer.replace("V", "");
    		}
    	}
    	if (TextUtils.isEmpty(mUserDev.mP2pVer)) {
    		if (TVKFactoryManager.getPlayManager() != null) {
    		    mUserDev.mP2pVer = TVKFactoryManager.getPlayManager().getCurrentVersion();
    		    if (!TextUtils.isEmpty(mUserDev.mP2pVer) &&
    			    mUserDev.mP2pVer.contains("P2P.")) {
    			    mUserDev.mP2pVer = mUserDev.mP2pVer.replace("P2P.", "");
    		    }
    		}
    	}
    }
    
    private void updatePlayerInfo(Map<String, Object> msg) {
    	if (msg == null) {
    		return;
    	}
    	
    	mUserDev.mPlayerType = TVKUtils.getMapValueInteger(msg, "createplayertype", mUserDev.mPlayerType);
    }
    
    private void updateDownloadKitInfo(Map<String, Object>msg) {
    	if (msg == null) {
    		return;
    	}
    	
    	mUserDev.mCdnUip = TVKUtils.getMapValueString(msg, "cdnuip", mUserDev.mCdnUip);
    	mUserDev.mCdnIp = TVKUtils.getMapValueString(msg, "cdnip", mUserDev.mCdnIp);
    	mUserDev.mP2p = TVKUtils.getMapValueInteger(msg, "p2p", mUserDev.mP2p);
    }

    // Maps report event ids to the message ids handled on the sync thread.
    @Override
    public void onEvent(int result, int stream, int type, String url,
        Object obj) {
        // Starting value for results 102 and 601, which only break, so both post the video loading
        // report.
        int msgId = 5147; 
        // Several results replace obj with System.currentTimeMillis(), so the recorded time is
        // that of this call, not of handling on the sync thread.
        switch (result) {
        case 0:
            msgId = 4097;
            break;
        case 10:
            msgId = 5095;
            break;
        case 11:
            msgId = 4098;
            break;
        case 12:
            msgId = 4102;
            break;
        case 13:
            msgId = 5136;
            break;
        case 14:
            msgId = 14097;
            break;
        case 15:
            msgId = 4103;
            break;
        case 16:
            msgId = 14116;
            break;
        case 100:
            obj = System.currentTimeMillis();
            msgId = 5097;
            break;
        case 101:
            msgId = 5098;
            break;
        case 102:
        case 601:
            // video loading end
            break;
        case 103:
            msgId = 14100;
            break;
        case 104:
            msgId = 14098;
            break;
        case 105:
            msgId = 14099;
            break;
        case 107:
            // A finish that comes with switchDefn "true" is not reported; any other 107 falls
            // through to the finish message.
            if (obj != null) {
              String switchDefn = (String)((Map)obj).get("switchDefn");
              if (!TextUtils.isEmpty(switchDefn) && switchDefn.equalsIgnoreCase("true")) {
                return;
              }
            }
            // fall through: play finished
        case 108:
        case 113:
            msgId = 5196;
            break;
        case 109:
        	msgId = 5176;
            break;
        case 110:
        	msgId = 5177;
            break;
        case 111:
        	msgId = 5166;
            break;
        case 112:
        	msgId = 5167;
            break;
        case 114:
            obj = System.currentTimeMillis();
            msgId = 5179;
            break;
        case 115:
            obj = System.currentTimeMillis();
            msgId = 5180;
            break;
        case 200:
            msgId = 5116;
            break;
        case 201:
            msgId = 5117;
            break;
        case 300:
            obj = System.currentTimeMillis();
            msgId = 5106;
            break;
        case 301:
            msgId = 5108;
            break;
        case 400:
        	msgId = 5126;
            break;
        case 401:
        	msgId = 5127;
            break;
        case 500:
            obj = System.currentTimeMillis();
            msgId = 5137;
            break;
        case 501:
            obj = System.currentTimeMillis();
            msgId = 5138;
            break;
        case 502:
            obj = System.currentTimeMillis();
            msgId = 5139;
            break;
        case 503:
            msgId = 5140;
            break;
        case 600:
        	msgId = 5146;
            break;
        case 700:
        	msgId = 5156;
            break;
        case 701:
        	msgId = 5157;
            break;
        case 800:
        	msgId = 5186;
            break;
        case 801:
        	msgId = 5187;
            break;
        case 900:
          msgId = 14106;
          break;
        case 901:
          msgId = 14107;
          break;
        case 1000:
        	// release joins the sync thread, so it runs on a pool thread and the caller does not
        	// wait; msgId -1 then skips inform.
        	reportRelease();
        	msgId = -1;
        	break;
        case 4000:
        	msgId = 14126;
        	break;
        case 4001:
        	msgId = 14127;
        	break;
        case 5300:
        	msgId = 14196;
        	break;
        case 5302:
        	// The stream value becomes the payload that is appended to the decode-mode list.
        	obj = stream;
        	msgId = 14197;
        	break;
        case 5501:
        	msgId = 14296;
        	break;
        case 6200:
        	obj = System.currentTimeMillis();
        	msgId = 14396;
        	break;
        case 6201:
        	msgId = 14397;
        	break;
        case 6400:
            msgId = 14496;
            break;
        // Unknown results are dropped.
        default:
            return;
        }
        if (msgId > 0) {
        	inform(msgId, obj);
        }
    }
    
    /**
     * Schedules release on the shared pool; an OutOfMemoryError while scheduling is caught and
     * ignored.
     */
    private void reportRelease()
    {
    	try
    	{
    		TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
    		{
    			@Override
    			public void run()
    			{
    				release();
    			}
    		});
    	} catch (OutOfMemoryError e) {}
    	
    }
    
    private void getDownloadKitInfo(Map<String, Object>msg) {
    	if (msg == null) {
    		return;
    	}
    	
    	for (Map.Entry<String, Object> e : msg.entrySet()) {
    		if (TextUtils.isEmpty(e.getKey())) {
    			continue;
    		}
    		if (e.getKey().equalsIgnoreCase("cdnuip")) {
    			String tmp = (String)e.getValue();
    			if (!TextUtils.isEmpty(tmp) && !tmp.equalsIgnoreCase("0.0.0.0")) {
    				mUserDev.mCdnUip = tmp;
    			}
    		} else if (e.getKey().equalsIgnoreCase("cdnip")){
    			String tmp = (String)e.getValue();
    			if (!TextUtils.isEmpty(tmp) && !tmp.equalsIgnoreCase("0.0.0.0")) {
    				mUserDev.mCdnIp = tmp;
    			}
    		} else if (e.getKey().equalsIgnoreCase("p2p")) {
    			mUserDev.mP2p = (Integer)e.getValue();
    		} else if (e.getKey().equalsIgnoreCase("speed")) {
    			mUserDev.mSpeed = (Integer)e.getValue();
    		}
    	}
    }
    
    private void enterBackgroundReset() {
    	mEnterBackground.mReason = 0;
    	mEnterBackground.mPtime = 0;
    	mEnterBackground.mOptime = 0;
    }
    
    private void returnForegroundReset() {
          mReturnForeground.mReason = 0;
          mReturnForeground.mPtime = 0;
          mReturnForeground.mOptime = 0;
    }
    
    /**
     * Stops the clock and returns the total play time in ms, including the running stretch; e.g. a
     * total of 30000 plus a stretch from 100000 to 105000 gives 35000. Before playback it returns
     * 0.
     */
    private long playFin() {
    	if (mPlayStatue == PLAYER_STATUS.PREPARING ||
    			mPlayStatue == PLAYER_STATUS.PREPARED) {
    		return 0;
    	}
    	
    	// The stretch counts only when the clock was running and the elapsed time is positive.
    	long tmp = SystemClock.elapsedRealtime() - mStartTime;
    	if (tmp > 0 && mStartTime > 0) {
    		mPlayTimeTotal += tmp;
    	}
    	mStartTime = 0;
    	
    	return mPlayTimeTotal;
    }
    
    /**
     * Adds the running stretch to the total and stops the clock; does nothing before playback or
     * while the clock is stopped.
     */
    private void playInterrupt() {
        if (mPlayStatue == PLAYER_STATUS.PREPARING ||
                mPlayStatue == PLAYER_STATUS.PREPARED) {
            return;
        }
        
        if (mStartTime <= 0) return;
        
        long tmp = SystemClock.elapsedRealtime() - mStartTime;
        if (tmp > 0) {
        	mPlayTimeTotal += tmp;
        }
        mStartTime = 0;
    }
    
    /**
     * Starts or restarts the clock; in PREPARED it starts only when stopped. elapsedRealtime keeps
     * durations free of wall-clock changes.
     */
    private void playStart()
    {    	
        if ((mPlayStatue == PLAYER_STATUS.PREPARED && mStartTime <= 0) ||
                mPlayStatue == PLAYER_STATUS.PLAYING ||
                mPlayStatue == PLAYER_STATUS.PAUSE ||
                mPlayStatue == PLAYER_STATUS.BUFFERING) {
        	mStartTime = SystemClock.elapsedRealtime();
        }
    }
    
    private void playInfoReset() {
    	mStartTime       = 0;   //ms
        mPlayTimeTotal   = 0;   //ms
        mPlayStatue     = PLAYER_STATUS.PREPARING;
    }

    /**
     * Without the telephony service the signal stays 0 and getPhoneInfo returns an empty string.
     */
    private void signalStrengthRegister(Context ctx) {

        mTelMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelMgr == null) {
            TVKLogUtil.e(TAG, "getSystemService TELEPHONY_SERVICE err.");
            return;
        }

        mTelMgr.listen(mylistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    private void signalStrengthUnRegister() {
        if (mTelMgr == null) {
            return;
        }
        mTelMgr.listen(mylistener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Updates mSignalStrength on each signal change. For LTE it uses the tenth space-separated
     * token of the SignalStrength text; LTE with fewer tokens falls through to the last branch.
     * The listed 3G types use a dBm value chosen by operator code. Otherwise the GSM ASU is
     * converted as -113 + 2 * asu, e.g. asu 20 gives -73. Any error leaves the old value.
     */
    private PhoneStateListener mylistener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStr) {
            super.onSignalStrengthsChanged(signalStr);
            try {
                String ssignal = signalStr.toString();
                String[] parts = ssignal.split(" ");

                int result = 0;
                int netWork = mTelMgr.getNetworkType();
                if ((netWork==TelephonyManager.NETWORK_TYPE_LTE) && (parts.length > 9)) {
                    result = TVKUtils.optInt(parts[9], 0);
                } else if (netWork == TelephonyManager.NETWORK_TYPE_HSPA
                        || netWork == TelephonyManager.NETWORK_TYPE_HSDPA || netWork == TelephonyManager.NETWORK_TYPE_HSUPA
                        || netWork == TelephonyManager.NETWORK_TYPE_UMTS) {
                    TelephonyManager manager = (TelephonyManager)mCtx.getSystemService(Context.TELEPHONY_SERVICE);
                    if(manager == null){
                        return ;
                    }
                    String operator = manager.getNetworkOperator();
                    // Operator codes that start with the three excluded prefixes, and any code not
                    // matched below, leave the result at 0.
                    if (operator != null && !operator.startsWith("46000")
                            && !operator.startsWith("46002") && !operator.startsWith("46007")) {
                        if (operator.equals("46001")) {
                        //中国联通
                          result = signalStr.getCdmaDbm();
                        } else if (operator.equals("46003")) {
                        //中国电信
                         result = signalStr.getEvdoDbm();
                        }
                    }
                } else {
                    result = -113 + 2*signalStr.getGsmSignalStrength();
                }

                mSignalStrength = result;
            } catch (Throwable e) {
                return;
            }
        }
    };

    private String getPhoneInfo(Context ctx) {
        String str = "";
        String mcc = "";
        String mnc = "";
        try {
            if (mTelMgr == null) {
                return str;
            }

            String netOperator = mTelMgr.getNetworkOperator();
            if (!TextUtils.isEmpty(netOperator)) {
                mcc = netOperator.substring(0, 3);
                mnc = netOperator.substring(3);
            }

            CellLocation cellLocation = mTelMgr.getCellLocation();

            if (cellLocation instanceof GsmCellLocation) {
                int lac = ((GsmCellLocation) cellLocation).getLac();
                int ci = ((GsmCellLocation) cellLocation).getCid();

                str = String.format("%s.%s.%d.%d", mcc, mnc, lac, ci);
            } else if (cellLocation instanceof CdmaCellLocation) {
                int bid = ((CdmaCellLocation) cellLocation).getBaseStationId();
                int sid = ((CdmaCellLocation) cellLocation).getSystemId();
                int nid = ((CdmaCellLocation) cellLocation).getNetworkId();

                str = String.format("%s.%s.%d.%d.%d", mcc, mnc, bid, sid, nid);

            } else {
                TVKLogUtil.e(TAG, "getPhoneInfo, unknown celllocation.");
                str = String.format("%s.%s.%d.%d", mcc, mnc, 0, 0);
            }
        }catch(Exception e){
            str ="0.0.0.0";
        }
        return str;
    }
}
