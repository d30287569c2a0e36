/*
 * Collects quality metrics for one live-stream playback and sends them as key/value report events.
 * Player events enter through onEvent, which records a few timings directly under mLock and
 * forwards most events, offset by BASE_ADDR, to a handler on a pooled thread once init has run.
 * The handler updates a LiveParameters snapshot, a play clock, and the buffering and loading state
 * machines. When playback starts it sends a loading-success report, then a periodic report every
 * REPORT_INTERVAL milliseconds that reschedules itself, then a final or failure report on finish,
 * after which the thread and handler are torn down. msgLoad turns the snapshot into the property
 * set that sendEvent passes to TVKSendReport.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHttpUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;

import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mLock guards mParams and the handler fields, because onEvent runs on the caller's thread while
 * EventHandler runs on the pooled thread.
 */
public class TVKLivePlayerQualityReport implements ITVKPluginBase {
    /**
     * Added to each forwarded event code so player events fall in a range apart from the internal
     * codes 1 to 3. For example, event 103 reaches the handler as BASE_ADDR + 103.
     */
    private static final int BASE_ADDR = 268435456;
    private static final int BUFFERING_END = 2;
    private static final int BUFFERING_START = 1;
    public static final int DOWNLOAD_TYPE_NO_USE_P2P = 0;
    public static final int DOWNLOAD_TYPE_USE_P2P = 1;
    /**
     * Values of the cmd key: 150 when the finish message carries a code, 205 once loading
     * succeeds, and 263 for each periodic report and each normal finish.
     */
    private static final int LIVE_CMD_FAILED = 150;
    private static final int LIVE_CMD_LOADING_SUCC = 205;
    private static final int LIVE_CMD_PLAY = 263;
    private static final String LIVE_REPORT_EVENT = "boss_cmd_player_hit_tap_process";
    private static final int MSG_INIT = 1;
    private static final int MSG_PERIOD = 3;
    private static final int MSG_RELEASE = 2;
    private static final int NETWORK_TYPE_2G = 2;
    private static final int NETWORK_TYPE_3G = 3;
    private static final int NETWORK_TYPE_4G = 4;
    private static final int NETWORK_TYPE_5G = 5;
    private static final int NETWORK_TYPE_LINE = 100;
    private static final int NETWORK_TYPE_UNKNOW = 0;
    private static final int NETWORK_TYPE_WIFI = 1;
    /**
     * Period between reports in milliseconds. msgLoad also uses it as the cap on blocktime.
     */
    private static final int REPORT_INTERVAL = 60000;
    /**
     * Prepended to error codes by errFormat.
     */
    private static final int REPORT_PLATFORM_ANDROID = 10;
    private static final int REPORT_PLATFORM_TV = 50;
    /**
     * States of the play clock driven by playStart and playInterrupt.
     */
    private static final int STATE_OTHER = 2;
    private static final int STATE_PLAYING = 1;
    private static final String TAG = "TVKLivePlayerQualityReport[TVKLivePlayerQualityReport.java]";
    private static final int VIDEOLOADING_END = 2;
    private static final int VIDEOLOADING_START = 1;
    public static final int VIDEO_ENCODE_TYPE_H264 = 0;
    public static final int VIDEO_ENCODE_TYPE_HEVC = 1;
    /**
     * Starts at 2 (BUFFERING_END), so the first start-buffer event is accepted.
     */
    private int mBufferState;
    private long mBufferStime;
    private Callback mCb;
    private Context mCtx;
    private LiveParameters mParams;
    private int mPlayState;
    private long mPlayStime;
    /**
     * Set by release and checked at the top of handleMessage and in onEvent, so later messages are
     * dropped.
     */
    private boolean mRelease;
    private Handler mEventHandler;
    private HandlerThread mInnerThread;
    /**
     * Set only by init and never cleared here, so init creates the handler at most once per
     * instance.
     */
    private boolean mInit;
    private Object mLock;
    /**
     * elapsedRealtime when event 202 arrived. Event 1 subtracts it to get mFetchUrlCost.
     */
    private long mGetLiveInfoRequestStime;
    private int mVideoLoadingState;
    private long mVideoLoadingStime;

    /**
     * Supplies the speed that msgLoad reports as downspeed and folds into the running maximum.
     */
    public interface Callback {
        public int getAverageDownloadSpeed();
    }

    /**
     * The loading, buffering and play machines start in state 2 (end or other), so the first start
     * event of each is accepted. The context is kept for the version, network and send calls.
     */
    public TVKLivePlayerQualityReport(Context ctx) {
        this.mParams = new LiveParameters();
        this.mVideoLoadingState = 2;
        this.mVideoLoadingStime = 0;
        this.mBufferState = 2;
        this.mBufferStime = 0;
        this.mPlayState = 2;
        this.mPlayStime = 0;
        this.mRelease = false;
        this.mInit = false;
        this.mLock = new Object();
        this.mGetLiveInfoRequestStime = 0;
        this.mCb = null;
        this.mCtx = ctx;
    }

    /**
     * May stay null. msgLoad then reports a speed of 0.
     */
    public void setListerner(Callback cb) {
        this.mCb = cb;
    }

    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages already queued when release runs are ignored here. release also removes
            // pending ones.
            if (mRelease) {
                return;
            }

            switch (msg.what) {
                // Event 1 carries the live-info response. onEvent has already stored the URL fetch
                // cost before forwarding it.
                case BASE_ADDR + 1:
                    if (null != msg.obj && msg.obj instanceof TVKLiveVideoInfo) {
                        handleGetLiveInfoResponse((TVKLiveVideoInfo) msg.obj);
                    }

                    break;

                // Stops the play clock first so the last stretch counts in prdlength, sends the
                // final report, then tears down the thread so no further periodic report fires.
                case BASE_ADDR + 107:
                    if ((null != msg.obj) && (msg.obj instanceof Map)) {
                        playInterrupt();
                        handlePlayFinish((Map<String, Object>) msg.obj);
                        release();
                    }

                    break;
                // Same finish sequence as above.
                case BASE_ADDR + 108:
                case BASE_ADDR + 113:
                    if ((null != msg.obj) && (msg.obj instanceof Map)) {
                        playInterrupt();
                        handlePlayFinish((Map<String, Object>) msg.obj);
                        release();
                    }

                    break;
                // These codes only stop the play clock. playInterrupt ignores repeats, so a second
                // stop adds nothing.
                case BASE_ADDR + 5308:
                    playInterrupt();
                    break;
                case BASE_ADDR + 5303:
                case BASE_ADDR + 5401:
                    playInterrupt();
                    break;
                // Restarts the play clock. A start while already playing keeps the original start
                // time.
                case BASE_ADDR + 5304:
                case BASE_ADDR + 5402:
                    playStart();
                    break;
                // Starts the clock, sends the loading-success report and schedules the first
                // period. The counters are cleared only after the report, so that report still
                // carries the loading time, URL fetch cost and connect times gathered before
                // playback. The following period then counts only from here.
                case BASE_ADDR + 103:
                    playStart();
                    synchronized (mLock) {
                        handleStartPlay();
                        firstPeroidParamsReset();
                    }
                    break;
                case BASE_ADDR + 104:
                    playInterrupt();
                    break;
                case BASE_ADDR + 105:
                    playStart();
                    break;
                // 广告播放完成
                case BASE_ADDR + 503:
                    if ((null != msg.obj) && (msg.obj instanceof Map)) {
                        handleAdPlayEnd((Map<String, Object>) msg.obj);
                    }

                    break;
                // 加载视频文件开始
                case BASE_ADDR + 600:
                    if ((null != msg.obj) && (msg.obj instanceof Map)) {
                        handleVideoLoadingStart((Map<String, Object>) msg.obj);
                    }

                    break;
                case BASE_ADDR + 102:
                    if ((null != msg.obj) && (msg.obj instanceof Map)) {
                        handleVideoLoadingEnd((Map<String, Object>) msg.obj);
                    }

                    break;
                // 打开媒体文件的消息
                case BASE_ADDR + 5:
                    if ((null != msg.obj) && (msg.obj instanceof Map)) {
                        handleOpenMediaMsg((Map<String, Object>) msg.obj);
                    }

                    break;
                // Start and end of a buffering stall feed the period's block count and block time.
                case BASE_ADDR + 5310:
                    if ((null != msg.obj) && (msg.obj instanceof Map)) {
                        handleStartBuffer((Map<String, Object>) msg.obj);
                    }

                    break;
                case BASE_ADDR + 5311:
                    if ((null != msg.obj) && (msg.obj instanceof Map)) {
                        handleEndOfBuffer((Map<String, Object>) msg.obj);
                    }

                    break;
                // Posted once by init. allPramsReset rebuilds the snapshot and keeps only the flow
                // ID, which onEvent 15 may have stored before this message ran. The device,
                // version and video fields are then filled in.
                case MSG_INIT:
                    if ((null != msg.obj) && (msg.obj instanceof TVKPlayerVideoInfo)) {
                        allPramsReset();
                        updateDevInfo();
                        updateVersionInfo();
                        updateVideoInfo((TVKPlayerVideoInfo) msg.obj);
                    }

                    break;
                // Tears down the thread and handler, the same as the end of a finish.
                case MSG_RELEASE:
                    release();
                    break;
                // The play clock is stopped to move the elapsed time into mPlayedTime, then
                // reported and cleared. It restarts only if it was running, so the next period
                // counts from now.
                case MSG_PERIOD:
                    // Holding mLock means onEvent cannot change the counters between the report
                    // and the reset.
                    synchronized (mLock) {
                        boolean wasPlaying = (mPlayState == STATE_PLAYING);
                        playInterrupt();
                        handlePeriodReport();
                        peroidParamsReset();
                        if (wasPlaying) {
                            playStart();
                        }
                    }

                    break;
                case BASE_ADDR + 900:
                    playInterrupt();
                    break;
                case BASE_ADDR + 901:
                    playStart();
                    break;
                // The current vid is remembered and sent under the switch key in later reports.
                case BASE_ADDR + 800:
                    mParams.mLastVid = mParams.mVid;

                    break;
                case BASE_ADDR + 11:
                    if ((null != msg.obj) && (msg.obj instanceof TVKUserInfo)) {
                        updateUserInfo((TVKUserInfo) msg.obj);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every field, including mSeq, goes back to its default except mFlowID, so a flow ID delivered
     * before MSG_INIT survives.
     */
    private void allPramsReset() {
        synchronized (mLock) {
            LiveParameters p = new LiveParameters();
            p.mFlowID = mParams.mFlowID;
            mParams = null;
            mParams = p;
        }
    }

    /**
     * Clears the per-period counters after each report so every report shows only its own period.
     * Loading time, fetch cost, connect time and the stream and sync-frame durations are cleared
     * too, so after the first report they show 0 until new events set them. mSeq, the maximum
     * speed and the identity fields are kept.
     */
    private void peroidParamsReset() {
        mParams.mPlayedTime = 0;
        mParams.mPeriodBlockTimes = 0;
        mParams.mPeriodBufferTimes = 0;
        mParams.mLastErrCode = "0";
        mParams.mVideoLoadingTime = 0;
        mParams.mFetchUrlCost = 0;
        mParams.mTcpConnectTime = 0;
        mParams.mGetStreamDataDuration = 0;
        mParams.mGetSyncFrameDuration = 0;
    }

    /**
     * Also clears the ad play time, so the ad duration appears only in the loading-success report.
     */
    private void firstPeroidParamsReset() {
        peroidParamsReset();
        mParams.mAdPlayTime = 0;
        mParams.mPeriodBlockTimes = 0;
        mParams.mPeriodBufferTimes = 0;
        mParams.mLastErrCode = "0";
    }

    /**
     * The GUID is fetched only when empty.
     */
    private void updateDevInfo() {
        if (TextUtils.isEmpty(mParams.mGuid)) {
            mParams.mGuid = TVKCommParams.getStaGuid();
        }
    }

    /**
     * Each value is fetched only when its field is empty.
     */
    private void updateVersionInfo() {
        if (TextUtils.isEmpty(mParams.mPlayerVer)) {
            mParams.mPlayerVer = TVKVersion.getPlayerVersion();
        }

        if (TextUtils.isEmpty(mParams.mAppVer)) {
            mParams.mAppVer = TVKVcSystemInfo.getAppVersionName(mCtx);
        }

        if (TextUtils.isEmpty(mParams.mPackName)) {
            mParams.mPackName = TVKVcSystemInfo.getPackageName();
        }
    }

    /**
     * Copies the vid, plus the live program id, the view id and a lookback flag from the extra
     * request map when those keys exist. A missing key leaves the default set by allPramsReset.
     */
    private void updateVideoInfo(TVKPlayerVideoInfo info) {
        mParams.mVid = info.getVid();

        if (null != info.getExtraRequestParamsMap()) {
            Map<String, String> extraMap = info.getExtraRequestParamsMap();

            if (extraMap.containsKey("livepid")) {
                mParams.mLivePid = extraMap.get("livepid");
            }

            if (extraMap.containsKey("viewid")) {
                mParams.mMachineId = extraMap.get("viewid");
            }

            // 回看标识
            if (extraMap.containsKey("playbacktime")) {
                mParams.mLookback = true;
            }
        }
    }

    /**
     * A QQ login sets the uin and a WeChat login sets the open id. Other login types set neither.
     */
    private void updateUserInfo(TVKUserInfo info) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == info.getLoginType()) {
            mParams.mUin = info.getUin();
        } else if (TVKUserInfo.LoginType.LOGIN_WX == info.getLoginType()) {
            mParams.mWxOpenId = info.getWxOpenID();
        }

        if (TVKCommParams.mFreeNetFlowRequestMap != null) {
            String unicomType = TVKCommParams.mFreeNetFlowRequestMap.get("unicomtype");
            if (unicomType != null && !TextUtils.isEmpty(unicomType)) {
                // unicomtype 0, 1 or 2 maps to freetype 10, 11 or 12. Any other number, including
                // the -1 default passed to optInt, gives 0. Without unicomtype, a non-empty telcom
                // entry gives 20. If the map is null, mFreeType keeps its value.
                int unicomTypeValue = TVKUtils.optInt(unicomType, -1);
                int freeType = 0;
                switch (unicomTypeValue) {
                    case 0:
                        freeType = 10;
                        break;
                    case 1:
                        freeType = 11;
                        break;
                    case 2:
                        freeType = 12;
                        break;
                    default:
                        break;
                }
                mParams.mFreeType = freeType;
            } else {
                String telcom = TVKCommParams.mFreeNetFlowRequestMap.get("telcom");
                if (telcom != null && !TextUtils.isEmpty(telcom)) {
                    mParams.mFreeType = 20;
                }
            }
        }
    }

    /**
     * Takes playback metadata from the live-info response. The original URL supplies the cdn and
     * sdtfrom query parameters, a program id and a host-like address. The local-host check on the
     * play URL decides whether P2P is used.
     */
    private void handleGetLiveInfoResponse(TVKLiveVideoInfo info) {
        mParams.mPlayTime = info.getPlayTime();
        mParams.mLivePlayUrl = info.getOriginalPlayUrl();
        mParams.mIsPay = info.getNeedPay();
        mParams.mIsUserPay = info.getIsPay();
        mParams.mLiveFortmat = TVKPlayerStrategy.getServerLiveFormat(info);
        if (!TextUtils.isEmpty(mParams.mLivePlayUrl)) {
            mParams.mCdn = TVKHttpUtils.getHttpRequestParamValue(mParams.mLivePlayUrl, "cdn");
            // liveSdtfrom
            mParams.mLiveSdtFrom = TVKHttpUtils.getHttpRequestParamValue(mParams.mLivePlayUrl, "sdtfrom");

            try {
                // Digits right before m3u8? replace the vid from MSG_INIT. For example, a path
                // ending in /12345.m3u8?x=1 gives vid 12345.
                Matcher matcher = Pattern.compile("/([0-9]+).m3u8\\?").matcher(mParams.mLivePlayUrl);
                if (matcher.find()) {
                    mParams.mVid = matcher.group(1);
                }
                Matcher matcher1 = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+").matcher(mParams.mLivePlayUrl);
                if (matcher1.find()) {
                    mParams.mCdnIp = matcher1.group();

                }
            } catch (Exception e) {
                TVKLogUtil.e(TAG, "setLiveProgInfo" + e.toString());
            }
        }

        String playUrl = info.getPlayUrl();
        if (!TextUtils.isEmpty(playUrl)) {
            // 本地地址表示走P2P下载
            if (TVKUtils.isLocalHost(playUrl)) {
                mParams.mDownloadType = DOWNLOAD_TYPE_USE_P2P;
            } else {
                mParams.mDownloadType = DOWNLOAD_TYPE_NO_USE_P2P;
            }
        }

        // The P2P version is read only while empty, so once per snapshot. The P2P. prefix is
        // stripped before it is reported.
        if (TextUtils.isEmpty(mParams.mP2pVer)
                && TVKFactoryManager.getPlayManager() != null) {
            mParams.mP2pVer = TVKFactoryManager.getPlayManager().getCurrentVersion();

            // 去除版本号中的"P2P."
            if (!TextUtils.isEmpty(mParams.mP2pVer) && mParams.mP2pVer.contains("P2P.")) {
                mParams.mP2pVer = mParams.mP2pVer.replace("P2P.", "");
            }
        }

        // HLS P2P
        if (mParams.mDownloadType == DOWNLOAD_TYPE_USE_P2P && info.getHlsp2p() == 1) {
            // Only ever set to 1 here. Only allPramsReset puts it back to 0.
            mParams.mP2pPlay = 1;
        }
    }

    /**
     * Exceptions from the sender are logged and swallowed so that reporting cannot break the
     * handler thread. The properties are logged either way.
     */
    private void _sendEvent(Context context, String payId, Properties properties) {
        try {
            TVKSendReport.trackCustomKVEvent(context, payId, properties);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        TVKLogUtil.i(TAG, "NEW LIVE Event Msg ==> (" + properties.toString() + ")");
    }

    /**
     * Every report goes out under the single event id LIVE_REPORT_EVENT.
     */
    private void sendEvent(TVKProperties property, Context context) {
        Properties p = property.getProperties();
        _sendEvent(context, LIVE_REPORT_EVENT, p);
    }

    /**
     * The cellular class takes precedence: classes 4, 3 and 2 map directly. Otherwise the subtype
     * decides, 1 giving Wi-Fi and 5 giving wired, reported as 100. Anything else reports 0. This
     * runs for each report, so nettype reflects the network at send time.
     */
    private int updateNetworkType(Context context) {
        int netType = NETWORK_TYPE_UNKNOW;
        int type = TVKVcSystemInfo.getNetworkClass(context);
        int subType = TVKVcSystemInfo.getNetWorkType(context);
        if (4 == type) {
            netType = NETWORK_TYPE_4G;
        } else if (3 == type) {
            netType = NETWORK_TYPE_3G;
        } else if (2 == type) {
            netType = NETWORK_TYPE_2G;
        } else if (1 == subType) {
            netType = NETWORK_TYPE_WIFI;
        } else if (5 == subType) {
            // 有线网络
            netType = NETWORK_TYPE_LINE;
        }

        return netType;
    }

    /**
     * Prepends the Android platform number. For example, code 1234 becomes 101234.
     */
    private String errFormat(String errCode) {
        return String.format("%s%s", REPORT_PLATFORM_ANDROID, errCode);
    }

    /**
     * Builds one report from the common required fields plus the snapshot. mSeq is
     * post-incremented, so reports are numbered 0, 1, 2 from each reset, and the maximum download
     * speed is updated. Its only caller is reportEvent, which holds mLock.
     */
    private TVKProperties msgLoad(int cmd, String reason) {
        TVKProperties property = new TVKProperties(TVKCommonReport.getRequiredReportValue().getProperties());
        property.put("cmd", cmd);
        property.put("seq", mParams.mSeq++);
        property.put("switch", mParams.mLastVid);

        // LiveParameters
        property.put("livepid", mParams.mLivePid);
        property.put("viewid", mParams.mMachineId);
        property.put("playtime", mParams.mPlayTime);
        property.put("isuserpay", mParams.mIsUserPay);
        property.put("ispay", mParams.mIsPay);
        property.put("openid", mParams.mWxOpenId);

        property.put("devtype", 2);
        property.put("nettype", updateNetworkType(mCtx));
        property.put("freetype", mParams.mFreeType);
        property.put("fplayerver", mParams.mPlayerVer);
        property.put("guid", mParams.mGuid);
        property.put("playno", mParams.mFlowID);
        property.put("progid", mParams.mVid);
        property.put("iqq", mParams.mUin);
        property.put("wx_openid", mParams.mWxOpenId);
        property.put("sdtfrom", mParams.mLiveSdtFrom);
        property.put("cdn", mParams.mCdn);
        property.put("dsip", mParams.mCdnIp);
        property.put("durl", mParams.mLivePlayUrl);
        property.put("appver", mParams.mAppVer);
        property.put("biz", TVKVersion.getPlayerChannelId());
        property.put("use_p2p", mParams.mDownloadType);
        property.put("blockcount", mParams.mPeriodBufferTimes);
        // Block time is capped at one interval. For example, 75000 ms of stalls is sent as 60000.
        property.put("blocktime", mParams.mPeriodBlockTimes <= REPORT_INTERVAL ? mParams.mPeriodBlockTimes : REPORT_INTERVAL);
        property.put("errorcode", mParams.mLastErrCode);
        property.put("recnncount", 0);
        // Played time is kept in milliseconds and sent in whole seconds. For example, 59999 ms
        // becomes 59.
        property.put("prdlength", mParams.mPlayedTime / 1000);
        property.put("loadingtime", mParams.mVideoLoadingTime);
        // The float ad time is multiplied by 1000 and truncated to an int.
        property.put("playad", (int) (mParams.mAdPlayTime * 1000));
        property.put("geturltime", mParams.mFetchUrlCost);
        property.put("lookback", mParams.mLookback ? 1 : 0);
        property.put("app_package", mParams.mPackName);
        property.put("retry_type", mParams.mRetryType);
        property.put("p2p_play", mParams.mP2pPlay);
        property.put("p2pver", mParams.mP2pVer);
        property.put("playertype", mParams.mPlayerType);

        // 透传数据加入
        Map<String, String> mapValue = TVKCommParams.getReportInfoMap();
        if (null != mapValue) {
            for (Map.Entry<String, String> entry : mapValue.entrySet()) {
                // Entries with a null or empty key or value are skipped. The rest are put after
                // the fixed keys above.
                if (null != entry.getKey() && null != entry.getValue()
                        && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    property.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // 下载平均速度
        int speed = 0;
        if (mCb != null) {
            speed = mCb.getAverageDownloadSpeed();
        }
        // The maximum persists across periods because peroidParamsReset does not clear it.
        if (speed > mParams.mMaxDownloadSpeed) {
            mParams.mMaxDownloadSpeed = speed;
        }
        property.put("downspeed", speed);
        property.put("maxspeed", mParams.mMaxDownloadSpeed);
        property.put("get_stream_data_duration", mParams.mGetStreamDataDuration);
        property.put("get_sync_frame_duration", mParams.mGetSyncFrameDuration);

        property.put("cnntime", mParams.mTcpConnectTime);

        // 带平台号的错误码
        if (!TextUtils.isEmpty(reason) && !reason.equalsIgnoreCase("0")) {
            // An empty reason or a reason of 0 gives fullecode 0. Anything else gets the platform
            // prefix.
            property.put("fullecode", errFormat(reason));
        } else {
            property.put("fullecode", "0");
        }
        property.put("xserverip", "");
        property.put("clientip", "");

        // 直播特有信息，按位组合
        int liveFormat = mParams.mLiveFortmat == 2 ? 0x1 : 0x0;
        int videoEncodeType = (mParams.mVideoEncodeType == VIDEO_ENCODE_TYPE_HEVC) ? 0x1 : 0x0;
        int host264 = (videoEncodeType != 1) ? 0x1 : 0x0;
        int vr = mParams.mVr ? 0x1 : 0x0;
        int dolbySound = mParams.mDolby ? 0x1 : 0x0;
        int liveType = (liveFormat << 4) | (host264 << 3) | (videoEncodeType << 2) | (vr << 1) | dolbySound;
        property.put("live_type", String.valueOf(liveType));
        return property;
    }

    /**
     * Building and sending under mLock keeps the snapshot from changing mid-build. Java monitors
     * are reentrant, so callers that already hold mLock can call this.
     */
    private void reportEvent(int cmd, String reason) {
        synchronized (mLock) {
            TVKProperties prop = msgLoad(cmd, reason);
            sendEvent(prop, mCtx);
        }
    }

    /**
     * Starts the periodic chain. Each MSG_PERIOD reschedules the next one through
     * handlePeriodReport, and the chain stops when release removes pending messages.
     */
    private void handleStartPlay() {
        synchronized (mLock) {
            reportEvent(LIVE_CMD_LOADING_SUCC, "0");
            mEventHandler.sendEmptyMessageDelayed(MSG_PERIOD, REPORT_INTERVAL);
        }
    }

    /**
     * Sends the periodic report with reason 0 and queues the next MSG_PERIOD one interval later.
     */
    private void handlePeriodReport() {
        synchronized (mLock) {
            reportEvent(LIVE_CMD_PLAY, "0");
            // 继续延时
            mEventHandler.sendEmptyMessageDelayed(MSG_PERIOD, REPORT_INTERVAL);
        }
    }

    /**
     * An entry keyed code, matched case-insensitively, turns the report into cmd 150 with its
     * value as the reason. Otherwise cmd 263 with reason 0 is sent. A non-zero reason is also
     * stored as the last error code.
     */
    private void handlePlayFinish(Map<String, Object> obj) {
        String reason = "0";
        int cmd = LIVE_CMD_PLAY;

        for (Map.Entry<String, Object> entry : obj.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (entry.getKey().equalsIgnoreCase("code")) {
                reason = (String) entry.getValue();
                cmd = LIVE_CMD_FAILED;
                continue;
            }
        }

        if (!reason.equalsIgnoreCase("0")) {
            mParams.mLastErrCode = reason;
        }

        reportEvent(cmd, reason);
    }

    /**
     * Stores the ad duration, defaulting to 0. The loading-success report carries it, and it is
     * cleared right after.
     */
    private void handleAdPlayEnd(Map<String, Object> obj) {
        mParams.mAdPlayTime = TVKUtils.getMapValueFloat(obj, "adloadingplayduration", 0);
    }

    /**
     * Repeated starts are ignored. Without videoloadingstime in the map, the previous start time
     * is kept.
     */
    private void handleVideoLoadingStart(Map<String, Object> obj) {
        if (mVideoLoadingState == VIDEOLOADING_START) {
            return;
        }

        mVideoLoadingStime = TVKUtils.getMapValueLong(obj, "videoloadingstime", mVideoLoadingStime);
        mVideoLoadingState = VIDEOLOADING_START;
    }

    /**
     * Also takes the Dolby, VR and format values from the map, keeping the current value when a
     * key is absent. These feed live_type.
     */
    private void handleVideoLoadingEnd(Map<String, Object> obj) {
        if (mVideoLoadingState == VIDEOLOADING_END) {
            return;
        }
        long videoLoadingEtime = TVKUtils.getMapValueLong(obj, "videoloadingetime", 0);
        mParams.mDolby = TVKUtils.getMapValueBool(obj, "dolby", mParams.mDolby);
        mParams.mVr = TVKUtils.getMapValueBool(obj, "vr", mParams.mVr);
        mParams.mLiveFortmat = TVKUtils.getMapValueInteger(obj, "encformat", mParams.mLiveFortmat);
        mVideoLoadingState = VIDEOLOADING_END;

        // Loading time is end minus start. For example, a start of 1000 and an end of 1850 give
        // 850.
        mParams.mVideoLoadingTime = videoLoadingEtime - mVideoLoadingStime;
    }

    /**
     * DolbyToAAC set to true is reported as retry_type 1, otherwise 0.
     */
    private void handleOpenMediaMsg(Map<String, Object> obj) {
        boolean value = TVKUtils.getMapValueBool(obj, "DolbyToAAC", false);
        mParams.mRetryType = value ? 1 : 0;
    }

    private void handleStartBuffer(Map<String, Object> obj) {
        // 重复事件直接忽略
        if (mBufferState == BUFFERING_START) {
            return;
        }

        // Each accepted start increments the period's buffer count.
        mBufferStime = TVKUtils.getMapValueLong(obj, "stime", mBufferStime);
        mParams.mPeriodBufferTimes++;

        mBufferState = BUFFERING_START;
    }

    /**
     * Adds end minus start to the period block time. An absent or zero etime falls back to the
     * current elapsedRealtime, which matches stime only when stime uses that clock. For example,
     * stime 5000 and etime 5400 add 400.
     */
    private void handleEndOfBuffer(Map<String, Object> obj) {
        if (mBufferState == BUFFERING_END) {
            return;
        }

        mBufferState = BUFFERING_END;

        long etime = TVKUtils.getMapValueLong(obj, "etime", 0);

        if (etime == 0) {
            etime = SystemClock.elapsedRealtime();
        }

        mParams.mPeriodBlockTimes += etime - mBufferStime;
    }

    /**
     * Adds the time since mPlayStime to mPlayedTime and marks the clock stopped. It does nothing
     * when already stopped, and a zero start time adds nothing.
     */
    private void playInterrupt() {
        if (mPlayState == STATE_OTHER) {
            return;
        }

        long duration = SystemClock.elapsedRealtime() - mPlayStime;

        if (duration > 0 && mPlayStime > 0) {
            mParams.mPlayedTime += duration;
        }

        mPlayStime = 0;
        mPlayState = STATE_OTHER;
    }

    /**
     * The start time is recorded only on the transition to playing, so repeated starts do not
     * reset the clock.
     */
    private void playStart() {
        if (mPlayState == STATE_PLAYING) {
            return;
        }

        mPlayStime = SystemClock.elapsedRealtime();
        mPlayState = STATE_PLAYING;
    }

    /**
     * mRelease is set before taking the lock, so handleMessage starts dropping messages at once.
     * The thread goes back to the pool via recycle, and pending messages, including the next
     * MSG_PERIOD, are removed.
     */
    private void release() {
        mRelease = true;

        synchronized (mLock) {
            if (null != mInnerThread) {
                TVKHandlerThreadPool.getInstance().recycle(mInnerThread, mEventHandler);
                mInnerThread = null;
            }
            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);
                mEventHandler = null;
            }
        }
    }

    /**
     * Only the first call builds the handler, and later calls do nothing. MSG_INIT is posted
     * before mInit is set, but both happen under mLock, so onEvent cannot queue an event ahead of
     * it.
     */
    private void init(TVKPlayerVideoInfo videoInfo) {
        synchronized (mLock) {
            if (!mInit) {
                // 使用线程池中的线程
                mInnerThread = TVKHandlerThreadPool.getInstance().obtain("TVK_LPQReport");
                mEventHandler = new EventHandler(mInnerThread.getLooper());
                mEventHandler.obtainMessage(MSG_INIT, 0, 0, videoInfo).sendToTarget();
                mInit = true;
            }
        }
    }

    @Override
    public void onEvent(int event, int param1, int param2, String id, Object data) {
        switch (event) {
            case 12:
                // data is cast without a check, so it must be a TVKPlayerVideoInfo. Only play type
                // 1 starts reporting.
                if (((TVKPlayerVideoInfo) data).getPlayType() == 1) {
                    init((TVKPlayerVideoInfo) data);
                }

                return;
            case 15:
                if (null != data) {
                    synchronized (mLock) {
                        // allPramsReset keeps the flow ID, so it may arrive before or after init.
                        mParams.mFlowID = (String) data;
                    }
                }

                break;
            case 101:
                if (null != data) {
                    synchronized (mLock) {
                        mParams.mPlayerType = TVKUtils.getMapValueInteger((Map<String, Object>) data, "createplayertype", mParams.mPlayerType);
                    }
                }

                break;
            case 107:
                if (null != data) {
                    Map<String, String> info = (Map<String, String>) data;
                    // 切换清晰度引起的事件不转发
                    String switchDefn = info.get("switchDefn");
                    // Returning here keeps a definition switch from being treated as a finish by
                    // the handler.
                    if (!TextUtils.isEmpty(switchDefn) && switchDefn.equalsIgnoreCase("true")) {
                        return;
                    }
                }
                break;
            case 202:
                mGetLiveInfoRequestStime = SystemClock.elapsedRealtime();

                return;
            case 1:
                synchronized (mLock) {
                    // Measured from the time stored at event 202.
                    mParams.mFetchUrlCost = SystemClock.elapsedRealtime() - mGetLiveInfoRequestStime;
                }

                break;
            case 5600:     // tcp建链耗时
                synchronized (mLock) {
                    // Only the first connect time after a reset is kept. Later values are ignored
                    // until peroidParamsReset clears it.
                    if (mParams.mTcpConnectTime <= 0)
                        mParams.mTcpConnectTime = param1;
                }
                break;
            case 5602:     // 取流数据耗时
                synchronized (mLock) {
                    // The latest value wins and is cleared after each report.
                    mParams.mGetStreamDataDuration = param1;
                }
                break;
            case 5601:     // 同步帧获取耗时
                synchronized (mLock) {
                    mParams.mGetSyncFrameDuration = param1;
                }
                break;

            default:

                break;
        }

        synchronized (mLock) {
            // Events that arrive before init or after release are dropped. param1, param2 and data
            // pass through unchanged.
            if (mInit && !mRelease) {
                mEventHandler.obtainMessage(BASE_ADDR + event, param1, param2, data).sendToTarget();
            }
        }
    }

    /**
     * Everything a report carries. It is replaced wholesale by allPramsReset and partly cleared
     * after each report. The outer class reads and writes its private fields directly.
     */
    private static class LiveParameters {
        private String mUin;
        private String mVid;
        private String mLastVid;
        private String mLivePid;
        private String mMachineId;
        private String mFlowID;
        private String mPlayerVer;
        private String mAppVer;
        private String mPackName;
        private String mGuid;
        private String mWxOpenId;
        // 下载方式（0: 不使用P2P  1: 使用P2P）
        private int mDownloadType;
        /**
         * Report sequence number, incremented by each msgLoad.
         */
        private int mSeq;
        private long mFetchUrlCost;
        private int mRetryConnectTimes;
        private String mCdnIp;
        private String mLastErrCode;
        private String mLivePlayUrl;
        private long mPlayTime;
        private int mIsPay;
        private int mIsUserPay;
        private String mCdn;
        private String mLiveSdtFrom;
        private int mFreeType;
        private int mGetStreamDataDuration;
        private int mGetSyncFrameDuration;
        private int mRetryType;
        private boolean mLookback;
        private int mLiveFortmat;
        // 0为H264, 1为H265
        private int mVideoEncodeType;
        private int mP2pPlay;
        private String mP2pVer;
        private int mPeriodBufferTimes;
        /**
         * Accumulated stall milliseconds for the current period.
         */
        private int mPeriodBlockTimes;
        /**
         * Accumulated playing milliseconds for the current period.
         */
        private long mPlayedTime;
        private int mAverageSpeed;
        private int mMaxDownloadSpeed;
        private int mTcpConnectTime;
        private float mAdPlayTime;
        private long mVideoLoadingTime;
        // vr开关
        private boolean mVr;
        // 杜比开关
        private boolean mDolby;
        // 播放器类型
        private int mPlayerType;

        private LiveParameters() {
            mUin = "";
            mVid = "";
            mLastVid = "";
            mLivePid = "";
            mMachineId = "";
            mFlowID = "";
            mPlayerVer = "";
            mAppVer = "";
            mPackName = "";
            mGuid = "";
            mWxOpenId = "";
            mDownloadType = DOWNLOAD_TYPE_NO_USE_P2P;
            mSeq = 0;
            mCdnIp = "";
            mFetchUrlCost = 0;
            mRetryConnectTimes = 0;
            mLastErrCode = "0";
            mLivePlayUrl = "";
            mPlayTime = 0;
            mIsPay = 0;
            mIsUserPay = 0;
            mTcpConnectTime = 0;
            mCdn = "";
            mLiveSdtFrom = "";
            mFreeType = 0;
            mGetStreamDataDuration = 0;
            mGetSyncFrameDuration = 0;
            mRetryType = 0;
            mLookback = false;
            // The default of 2 sets bit 4 of live_type until a loading-end message or the
            // live-info response changes it.
            mLiveFortmat = 2;
            mVideoEncodeType = VIDEO_ENCODE_TYPE_H264;

            mPeriodBufferTimes = 0;
            mPeriodBlockTimes = 0;
            mPlayedTime = 0;
            mAverageSpeed = 0;
            mMaxDownloadSpeed = 0;
            mAdPlayTime = 0;
            mVideoLoadingTime = 0;
            mVr = false;
            mDolby = false;
            mP2pPlay = 0;
            mP2pVer = "";
            // -1 until event 101 supplies createplayertype.
            mPlayerType = -1;
        }
    }
}
