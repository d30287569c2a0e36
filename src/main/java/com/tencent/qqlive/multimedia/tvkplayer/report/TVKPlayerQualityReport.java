/*
 * Collects per-playback facts through setters and sends them as one VV report event under the name
 * "boss_cmd_vv", tagged with cmd 13. Setters, setPlayerVideoInfo, setUserInfo and
 * setGetvinfoResult fill the fields during a playback, and reset clears most of them before the
 * next one. reportVV snapshots the playback fields into a TVKProperties on the calling thread,
 * then schedules a pool task. That task adds the network flag and device, storage and user fields
 * through addGeneralPara and hands the result to TVKSendReport.trackCustomKVEvent. The extra
 * key/value map that addGeneralPara merges is filled by reportInfoCopy, and the map itself is the
 * lock both methods share.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKDiskStorage;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.tools.TVKCodecUtils;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报VV类
 */
public class TVKPlayerQualityReport implements Serializable {
    private static final String TAG = "TVKPlayerQualityReport[TVKPlayerQualityReport.java]";
    private static final long serialVersionUID = 1L;
    /**
     * Sent under "upc" on every reportVV; the operator description string set through setUpc
     * travels separately under "upc_desc".
     */
    private static final int UPC_UNICOM = 1; // 联通用户

    // vv的cmd号
    public static final int CMD_VV = 13;

    // 播放器来源类型
    public static final int IPAD_HTML5 = 0;
    public static final int PC_FLASH = 1;
    public static final int ANDROID_PHONE_APP = 2;
    public static final int IPAD_APP = 3;
    public static final int IPHONE_APP = 4;
    public static final int ANDROID_PAD_APP = 5;
    public static final int QQLIVE_PC_CLIENT = 6;
    public static final int TV = 9;
    public static final int ANDROID_PHONE_SDK = 10;

    // 播放器内核类型
    public static final int DEFAULT_PLAYER = -1;
    public static final int SYSTEM_PLAYER = 1;
    public static final int TENCENT_PLAYER = 2;

    // 下载类型
    public static final int DLTYPE_AD = -1;
    public static final int DLTYPE_UNKNOW = 0;
    public static final int DLTYPE_MP4 = 1;
    public static final int DLTYPE_P2P = 2;
    public static final int DLTYPE_HLS = 3;
    public static final int DLTYPE_OFFLINE = 4;
    public static final int DLTYPE_5minMP4 = 5;
    public static final int DLTYPE_20minMP4 = 6;
    
    /**
     * Passed by the caller as reportType to reportVV and sent unchanged under "report_type".
     */
    public static final int REPORT_TYPE_DEFAULT_URL = 3;    // 使用默认播放地址播放
    public static final int REPORT_TYPE_GETVINFO_FAILED = 1;    // getvinfo失败，仍然播放
    public static final int REPORT_TYPE_GETVINFO_SUCESS = 2;    // getvinfo成功
    public static final int REPORT_TYPE_OFFLINE = 4;    //离线点播

    // 播放上报状态类型
    public static final int REPORT_TYPE_STATUS_SMALLWINDOW_NOTSTARTPLAY = 3;// 小窗口，未开播类型
    public static final int REPORT_TYPE_STATUS_SMALLWINDOW_STARTPLAY = 2;// 小窗口，开播类型
    public static final int REPORT_TYPE_STATUS_NORMAL_AUTOPLAY = 1;// 普通自动播放

    // vv上报时机类型
    public static final int REPORT_VV_TYPE_AD_GETVINFO_START = 5;
    public static final int REPORT_VV_TYPE_NORMAL_GETVINFO_START = 6;
    public static final int REPORT_VV_TYPE_AD_GETVINFO_COMPLETE = 7;
    public static final int REPORT_VV_TYPE_NORMAL_GETVINFO_COMPLETE = 8;
    public static final int REPORT_VV_TYPE_AD_ONPREPARE = 9;
    public static final int REPORT_VV_TYPE_NORMAL_ONPREPARE = 10;
    public static final int REPORT_VV_TYPE_AD_ONPREPARE_START_PLAY = 11;
    public static final int REPORT_VV_TYPE_NORMAL_ONPREPARE_START_PLAY = 12;
    public static final int REPORT_VV_TYPE_AD_LOOP_START_PLAY = 13;
    public static final int REPORT_VV_TYPE_NORMAL_LOOP_START_PLAY = 14;

    // 播放类型参数，1：点播；2：直播
    public static final int MODE_VOD = 1;
    public static final int MODE_LIVE = 2;
    public static final int MODE_OFFLINE = 3;
    public static final int MODE_LOCAL = 4;
    public static final int MODE_BUSWIFI = 5;
    public static final int MODE_EXTRA_URL = 6;
    public static final int MODE_LOOP_VOD = 7;
    public static final int MODE_LOOP_LIVE = 8;

    // 上报给服务器的播放类型
    public static final int SERVER_MODE_VOD = 1;
    public static final int SERVER_MODE_OFFLINE = 2;
    public static final int SERVER_MODE_LIVE = 3;
    public static final int SERVER_MODE_LOCAL = 4;
    public static final int SERVER_MODE_BUSWIFI = 5;
    public static final int SERVER_MODE_EXTRA_URL = 6;
    public static final int SERVER_MODE_LOOP_VOD = 7;
    public static final int SERVER_MODE_LOOP_LIVE = 8;

    // 付费类型
    public static final int PAY_TYPE_NO_NEED_PAY = 0;
    public static final int PAY_TYPE_UNPAYED = 1;
    public static final int PAY_TYPE_PAYED = 2;
    public static final int PAY_TYPE_NO_DEFI = 9;

    // 请求服务器参数
    private static final String KEY_IS_VIP = "is_vip";
    private static final String KEY_RSLT = "rslt";
    private static final String KEY_NETWORK_TYPE = "net_type";
    private static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";
    private static final String KEY_APP_VERSION = "app_ver";
    private static final String KEY_WX_OPENID = "openid";
    private static final String KEY_DEVTYPE = "devtype";
    private static final String KEY_STAGUID = "sta_guid";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_MAC = "mac";
    private static final String KEY_MCC = "mcc";
    private static final String KEY_MNC = "mnc";
    private static final String KEY_GUID = "guid";
    private static final String KEY_QQ = "qq";
    private static final String KEY_PLAYER_TYPE = "player_type";
    private static final String KEY_START_POS = "play_start_place";
    private static final String KEY_HAS_NETWORK = "net_ok";
    private static final String KEY_FIRST_FRAME_OR_URL = "report_type";
    private static final String KEY_GETVINFO_ERRCODE = "getvinfo_errcode";
    private static final String KEY_AD_REPORT_STATUS = "ad_report_status";
    private static final String KEY_AD_USE_PROXY = "ad_use_proxy";
    private static final String KEY_PLAY_STATUS = "play_status";
    private static final String KEY_OS_VERSION = "os_ver";
    private static final String KEY_DEVMODEL = "dev_model";
    private static final String KEY_DEVMANUFACTURER = "dev_manufacturer";
    private static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";
    private static final String KEY_USING_DLNA = "use_dlna";
    public static final String KEY_CMD = "cmd";
    private static final String KEY_SERIAL_NUM = "serial_number";
    private static final String KEY_DEVID = "devid";
    private static final String KEY_MARKET_ID = "market_id";
    private static final String KEY_CDN_ID = "cdnid";
    private static final String KEY_PROGRAM_TYPE = "vod_type";
    private static final String KEY_VIDEO_FORMAT = "vodf";
    private static final String KEY_IS_HOT_PLAY = "hot_play_flag";
    private static final String KEY_PLAY_MODE = "play_source";
    private static final String KEY_PLAY_MANNER = "play_manner";
    private static final String KEY_PLAY_URL = "play_url";
    private static final String KEY_VIDEO_DLTYPE = "video_type";
    private static final String KEY_GETVKEY_DURATION = "get_vkey_t";
    private static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";
    private static final String KEY_PLAYER_ID = "vid";
    private static final String KEY_BIZ_TYPE = "biz_type";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_BSSID = "bssid";
    private static final String KEY_REQUEST_ID = "requestid";
    private static final String KEY_DRM_VIDEO = "drm_video";
    private static final String KEY_VR_VIDEO = "vr_video";
    private static final String KEY_SOURCE_TYPE = "source_type";
    private static final String KEY_UPC = "upc";
    private static final String KEY_UPC_DESC = "upc_desc";

    private static final String KEY_PHONE_DOLBY_LEVEL = "phone_dolby_level";
    private static final String KEY_PLAYER_LEVEL = "phone_player_level";
    private static final String KEY_AVERAGE_CPU_USAGE = "averageCpuUsage";
    private static final String KEY_EVENT_TIME = "realEventTime";
    private static final String KEY_AUDIO_TYPE = "audioType";
    private static final String KEY_AUDIO_PREVIEW_TIME = "audioPreviewTime";
    
    private static final String CPU_LEVEL = "cpu_level";

    /**
     * Fed by addPlayerRetryCode and addPlayerRetryPostion over one playback, and cleared by reset.
     */
    private static final String KEY_PLAYER_RETRY_ERROR_CODE_SEQ = "player_retry_error_code_seq";
    private static final String KEY_PLAYER_RETRY_TIMES = "player_retry_times";

    private static final String KEY_SDK_PACKAGE = "sdk_package";

    /**
     * Event name given to trackCustomKVEvent, also used as the prefix of the reportVV log lines.
     */
    private static final String BOSS_CMD_VV = "boss_cmd_vv";
    private static final String FILE_NAME = "";

    // 是否为VIP账户
    private boolean mIsVip;
    // 支付类型,见TVKPlayerQualityReport.PAY_TYPE_*
    private int mPayType;
    // 请求的ID
    private String mRequestId = "";

    /**
     * Sent as "retry_type"; set through setRetryType and returned to 0 by reset.
     */
    private int mRetryType = 0;
    // QQ号
    private String uin;

    /**
     * Read twice per report: in reportVV for openid and vuserid, and again on the worker thread in
     * addGeneralPara, which sees whatever user is current when the task runs.
     */
    private TVKUserInfo mUserInfo;
    // 播放url
    private String playUrl;
    // 是否使用dlna投屏
    private int playUsingDlna = 0;

    // 内核类型
    private int playerType = DEFAULT_PLAYER;
    // 节目id
    private String episodeId;
    // cdnId
    private int cdnId;
    // 节目类型
    private int progType;
    // 专辑Id
    private String currentPlayCoverId;

    private int videoFormat;

    // 获取播放地址耗时
    private long fetchUrlDuration;

    /**
     * Filled from TVKCommParams.mOriginalUpc by setUserInfo and sent as "upc_desc"; reset does not
     * clear it.
     */
    private String upc = "";

    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null. reportVV then
     * leaves out the vr_video/seek_total_num field, and reportInfoCopy uses the global report map.
     */
    private transient TVKPlayerVideoInfo mPlayerVideoInfo;

    // Dlna投屏热播标识
    private int hotPlayFlag = 0;

    /**
     * reset sets this to "", and reportVV sends "play_serial_number" only when it is non-empty.
     */
    private String playSerialNum;

    // 播放模式，见MODE_*
    private int playmode;
    /**
     * drm and enc are copied from the getvinfo result by setGetvinfoResult and sent from
     * addGeneralPara, not from reportVV.
     */
    private int drm;
    private int enc;

    // 下载类型，见DLTYPE_*
    private int dlType=0;
    // 系统的状态
    private String mStartSystemStat = null;
    private String mEndSystemStat = null;
    // 网络类型，使用TVKVcSystemInfo.getNetWorkType()
    private int networkType = 0;
    /**
     * Capped by setSsid to 64 characters; bSsid is capped by setBSsid to 32. reset sets both back
     * to "", which leaves them out of the report.
     */
    private String ssid = "";
    private String bSsid = "";

    /**
     * -1 marks "not yet computed". getDolbyLevel and getPlayerLevel fill these lazily on first
     * use, and reset puts them back to -1 so the next playback queries them again.
     */
    private int mDolbyLevel = -1;
    private int mPlayerLevel = -1;

    /**
     * Sent as "main_login" from addGeneralPara.
     */
    private int mMainLoginType = 0;

    /**
     * Public and reset to -1 by reset.
     */
    public long mStartPos =  -1;

    // 播放方式
    private int mPlayManner = 0;

    // 是否为保存的上报，为1时上报记录的事件时间
    private int saveReport = 0;

    //是否是DRM视频 0 非DRM视频 ，1 DRM视频
    private int drm_isDrmVideo = 0;

    // 重试错误码序列
    private String mPlayerRetryTypeSeq = "0";

    /**
     * Incremented once per addPlayerRetryPostion call with no upper bound, sent as
     * "player_retry_times", and zeroed by reset.
     */
    private int mPlayerRetryTimes = 0;

    /**
     * Sent by addGeneralPara as "ad_use_proxy" with value "1" or "0".
     */
    private boolean mIsAdUseProxy = false;

    /// for additional report info
    private Map<String, String> mExtralReportInfo;

    /// for report dolby audio type
    private int mAudioType = 0;

    /// for report dolby audio preview time, default value is -1
    private long mAudioPreViewTime = -1;

    /**
     * 构造函数
     * 
     * @param context 应用程序的上下文环境
     */
    public TVKPlayerQualityReport(Context context) {
        // The context argument is not kept. This map is created once and never replaced, which
        // keeps it usable as the monitor that addGeneralPara and reportInfoCopy synchronize on.
        this.mExtralReportInfo = new HashMap<String, String>();
    }

    /**
     *
     * 设置音频格式类型
     * @param audioType  音频类型
     */
    public void setDolbyAudioType(int audioType) {
        // Stored without checks and sent as "audioType"; reset returns it to 0.
        this.mAudioType = audioType;
    }

    /**
     * 设置音频预览时长，仅大于0时生效
     *
     * @param time 时长
     */
    public void setDolbyAudioPreViewTime(long time) {
        // Zero or negative times are ignored, so setDolbyAudioPreViewTime(0) leaves the earlier
        // value, or the default -1, in the report.
        if (time > 0) {
            this.mAudioPreViewTime = time;
        }
    }

    /**
     * 获取来源类型
     */
    public int getSourceType() {
        // Returns a fixed -1, which reportVV sends as "source_type".
        return -1;
    }

    /**
     * 重置vv数据
     */
    public void reset() {
        // Clears per-playback state. Fields not touched here keep their values into the next
        // report unless set again; these include episodeId, currentPlayCoverId, cdnId, playmode,
        // dlType, videoFormat, drm, enc, upc, playerType, networkType, drm_isDrmVideo and the
        // extra report map.
        mMainLoginType = 0;
        playUrl = null;
        playUsingDlna = 0;
        progType = 0;
        uin = null;

        ssid = "";
        bSsid = "";

        mRequestId = "";

        mDolbyLevel = -1;
        mPlayerLevel = -1;

        mIsVip = false;
        mRetryType = 0;
        mPayType = 0;
        mPlayManner = 0;
        mUserInfo = null;
        mPlayerVideoInfo = null;
        mPlayerRetryTypeSeq = "0";
        mPlayerRetryTimes = 0;

        mIsAdUseProxy = false;

        playSerialNum = "";
        saveReport = 0;
        hotPlayFlag = 0;
        mStartPos =  -1;
        mEventTime = 0;
        mAudioType = 0;
        mAudioPreViewTime = -1;
    }

    /**
     * 设置qq号码。
     * 
     * @param uin 唯一标识。
     */
    public void setQQ(String uin) {
        this.uin = uin;
    }

    public String getQQ() {
        // A missing QQ number is returned as "0", never null.
        return uin == null ? "0" : uin;
    }

    /**
     * 设置播放视频信息，同时记录vid和cid
     * @param playerVideoInfo
     */
    public void setPlayerVideoInfo(TVKPlayerVideoInfo playerVideoInfo) {
        // A null argument is ignored, and the previous video info, vid and cover id stay in place.
        if (playerVideoInfo == null) {
            return;
        }
        mPlayerVideoInfo =playerVideoInfo;
        // Accessor failures are logged and swallowed. mPlayerVideoInfo is already assigned by
        // then, so a failure leaves the new info stored with the old vid or cover id.
        try {
            setEpisodeId(mPlayerVideoInfo.getVid());
            // The cover id is recorded only when the cid is non-empty and differs from the vid. If
            // cid equals vid, for example, the previous cover id is kept.
            if (!TextUtils.isEmpty(mPlayerVideoInfo.getCid())
                    && !mPlayerVideoInfo.getCid().equals(mPlayerVideoInfo.getVid())) {
                setCurrentPlayCoverId(mPlayerVideoInfo.getCid());
            }
        } catch (Throwable throwable) {
            TVKLogUtil.e(TAG, throwable);
        }
    }

    public TVKUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(TVKUserInfo userInfo) {
        // A null user is ignored and the previous user info stays. Without a user, reportVV
        // leaves out the openid and vuserid fields.
        if (userInfo == null) {
            return;
        }
        mUserInfo = userInfo;
        try {
            // The global upc replaces the stored one only when it is non-empty; otherwise the
            // earlier upc remains.
            if (!TextUtils.isEmpty(TVKCommParams.mOriginalUpc)) {
                setUpc(TVKCommParams.mOriginalUpc);
            }
            setIsVip(mUserInfo.isVip());
            setQQ(mUserInfo.getUin());
        } catch (Throwable t) {
            TVKLogUtil.e(TAG, t);
        }
    }
    
    public String getPlaySerialNum() {
        return playSerialNum;
    }
    
    public void setPlaySerialNum(String playSerialNum) {
        this.playSerialNum = playSerialNum;
    }

    public void setPlayMode(int playMode) {
        this.playmode = playMode;
    }

    public int getPlayMode() {
        return this.playmode;
    }

    /**
     * 设置播放url。
     * 
     * @param url 视频流地址。
     */
    public void setPlayUrl(String url) {
        // Null or empty urls are ignored rather than clearing the field. enterPlayer and reset are
        // the ways to drop a stored url.
        if (!TextUtils.isEmpty(url)) {
            this.playUrl = url;
        } else {
            TVKLogUtil.i(TAG, "url is empty,url=" + url);
        }
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getDrm() {
        return drm;
    }

    public void setDrm(int drm) {
        this.drm = drm;
    }

    public int getEnc() {
        return enc;
    }

    public void setEnc(int enc) {
        this.enc = enc;
    }

    /**
     * 设置登录参数
     */
    public void setMainLoginType(int loginType) {
        this.mMainLoginType = loginType;
    }

    /**
     * 添加通用的参数
     * 
     * @param props
     */
    private void addGeneralPara(TVKProperties props) {
        /**
         * CPU核心数
         */
        props.put("cpu_core_num", String.valueOf(TVKVcSystemInfo.getNumCores()));
        /**
         * CPU最大频率
         */
        props.put("cpu_max_freq", String.valueOf(TVKVcSystemInfo.getMaxCpuFreq()));
        /**
         * CPU当前频率
         */
        props.put("cpu_current_freq", String.valueOf(TVKVcSystemInfo.getCurrentCpuFreq()));
        /**
         * 内存总容量
         */
        props.put("mem_total", String.valueOf(TVKVcSystemInfo.getTotalMem(TVKCommParams.getApplicationContext())));
        /**
         * 内存当前可用容量
         */
        props.put("mem_available",
                  String.valueOf(TVKVcSystemInfo.getCurrentAvailMem(TVKCommParams.getApplicationContext())));
        /**
         * 根目录分区总空间大小
         */
        props.put("disk_root_total",
                  String.valueOf(TVKDiskStorage.getInstance(TVKCommParams.getApplicationContext()).getRootTotal()));
        /**
         * 根目录分区可用空间
         */
        props.put("disk_root_available", String.valueOf(TVKDiskStorage.getInstance(TVKCommParams
                                                                           .getApplicationContext()).getRootAvailable()));
        /**
         * 内部sd卡总空间大小
         */
        props.put("disk_internal_total", String.valueOf(TVKDiskStorage.getInstance(TVKCommParams
                                                                           .getApplicationContext()).getInternalTotal()));
        /**
         * 内部sd卡可用空间
         */
        props.put("disk_internal_available",
                  String.valueOf(TVKDiskStorage.getInstance(TVKCommParams.getApplicationContext())
                                 .getInternalAvailable()));
        /**
         * 外部sd卡总空间大小
         */
        props.put("disk_external_total", String.valueOf(TVKDiskStorage.getInstance(TVKCommParams
                                                                           .getApplicationContext()).getExternalTotal()));
        /**
         * 外部sd卡可用空间
         */
        props.put("disk_external_available",
                  String.valueOf(TVKDiskStorage.getInstance(TVKCommParams.getApplicationContext())
                                 .getExternalAvailable()));
        
        // 其他参数
        
        if (getPlayerLevel() >= 0) {
            // Sent only when the lazily computed level is 0 or more; if TVKVcSystemInfo returns -1
            // again, the field is left out and the level is queried again next time.
            props.put(KEY_PLAYER_LEVEL, Integer.toString(getPlayerLevel()));
        }
        
        props.put(KEY_AVERAGE_CPU_USAGE, String.valueOf(averageCpuUsage()));

        // getDolbyLevel runs the codec capability checks on first use, here on the worker thread.
        props.put(KEY_PHONE_DOLBY_LEVEL, String.valueOf(getDolbyLevel()));

        // Refreshes networkType on the worker thread, replacing any setNetworkType value. reportVV
        // has already put "net_type" from the previous value before scheduling this task, so the
        // refreshed value appears only in the next report.
        networkType = TVKVcSystemInfo.getNetWorkType(TVKCommParams.getApplicationContext());
        
        // Always reports device type ANDROID_PHONE_APP (2), whatever the actual device is.
        props.put(KEY_DEVTYPE, Integer.toString(ANDROID_PHONE_APP));
        props.put(CPU_LEVEL, Integer.toString(TVKVcSystemInfo.getCpuArchitecture()));

        // "qq" comes from the global TVKCommParams, not from the uin stored by setQQ or
        // setUserInfo.
        if (TVKCommParams.getQQ() != null) {
            props.put(KEY_QQ, TVKCommParams.getQQ());
        }
        if (mUserInfo != null && mUserInfo.getWxOpenID() != null) {
            props.put(KEY_WX_OPENID, mUserInfo.getWxOpenID());
        }
        
        // mMainLoginType, mPlayManner, enc, drm and the proxy flag are read here when the task
        // runs, so setter calls made after reportVV but before the task runs still reach this
        // report.
        props.put("main_login", String.valueOf(mMainLoginType));
        
        if (mUserInfo != null && mUserInfo.getVUserId() != null) {
            props.put("vuserid", mUserInfo.getVUserId());
        }
        // The device id is sent under both "guid" and "devid".
        if (TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()) != null) {
            props.put(KEY_GUID, TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
            props.put(KEY_DEVID, TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
        }
      
        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())))) {
            props.put("market_id", String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())));
        }
        props.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
        props.put(KEY_DEVMODEL, Build.MODEL);

        // 设置设备厂商
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            props.put(KEY_DEVMANUFACTURER, Build.MANUFACTURER);
        }

        // 设置sta_guid
        if (!TextUtils.isEmpty(TVKCommParams.getStaGuid())) {
            props.put(KEY_STAGUID, TVKCommParams.getStaGuid());
        }

        // 设置imei
        if (!TextUtils.isEmpty(TVKVcSystemInfo.getDeviceIMEI(TVKCommParams.getApplicationContext()))) {
            props.put(KEY_IMEI, TVKVcSystemInfo.getDeviceIMEI(TVKCommParams.getApplicationContext()));
        }

        // 设置imsi
        if (!TextUtils.isEmpty(TVKVcSystemInfo.getDeviceIMSI(TVKCommParams.getApplicationContext()))) {
            props.put(KEY_IMSI, TVKVcSystemInfo.getDeviceIMSI(TVKCommParams.getApplicationContext()));
        }

        // 设置Mac
        if (!TextUtils.isEmpty(TVKVcSystemInfo.getDeviceMacAddr(TVKCommParams.getApplicationContext()))) {
            props.put(KEY_MAC, TVKVcSystemInfo.getDeviceMacAddr(TVKCommParams.getApplicationContext()));
        }

        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMCC(TVKCommParams.getApplicationContext())))) {
            props.put(KEY_MCC, String.valueOf(TVKVcSystemInfo.getMCC(TVKCommParams.getApplicationContext())));
        }
        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMNC(TVKCommParams.getApplicationContext())))) {
            props.put(KEY_MNC, String.valueOf(TVKVcSystemInfo.getMNC(TVKCommParams.getApplicationContext())));
        }

        props.put("play_manner", String.valueOf(mPlayManner));
        // Resolution is formatted as width, "*", height; a 1080 by 1920 screen gives "1080*1920".
        props.put(KEY_RSLT, TVKVcSystemInfo.getScreenWidth(TVKCommParams.getApplicationContext()) + "*"
                                + TVKVcSystemInfo.getScreenHeight(TVKCommParams.getApplicationContext()));
        props.put(KEY_APP_VERSION, TVKVersion.getPlayerVersion());
        props.put(KEY_THRID_PARTY_APP_VERSION, TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()));
        props.put(KEY_MOBLIE_NETWORK_TYPE, String.valueOf(TVKVcSystemInfo.getNetworkClass(TVKCommParams
                                                                       .getApplicationContext())));
        // The time of sending on the worker thread. This differs from "realEventTime", which may
        // be a recorded earlier time.
        props.put("current_time", System.currentTimeMillis());
        props.put("play_ver", TVKVersion.getPlayerVersion());

        props.put("enc", getEnc());
        props.put("drm", getDrm());

        if (!TextUtils.isEmpty(Build.DISPLAY)) {
            props.put("os_build_display", Build.DISPLAY);
        }
        if (isAdUseProxy()) {
            props.put("ad_use_proxy", "1");
        } else {
            props.put("ad_use_proxy", "0");
        }

        // 添加SDK打包渠道
        props.put(KEY_SDK_PACKAGE, "");

        // Caller-supplied extras are merged last. Entries with a null key or value are skipped,
        // and an exception stops the merge without stopping the report.
        if (mExtralReportInfo != null && mExtralReportInfo.size() > 0) {
            try {
                // Held because reportInfoCopy may clear and refill this map from another thread
                // while the worker is iterating it.
                synchronized (mExtralReportInfo) {
                    for (Map.Entry<String, String> entry : mExtralReportInfo.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (key != null && value != null) {
                            props.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                // not throws exception, not care
            }
        }
    }

    /**
     * 设置网络类型。
     * 
     * @param type 网络类型。
     */
    public void setNetworkType(int type) {
        // The value holds only until the next addGeneralPara run, which overwrites it with the
        // detected network type.
        this.networkType = type;
    }

    public void setVideoFormat(int vodf) {
        this.videoFormat = vodf;
    }

    /**
     * 设置cdnId。
     * 
     * @param id cdnid
     */
    public void setCdnId(int id) {
        this.cdnId = id;
    }

    /**
     * 设置节目类型.
     * 
     * @param type 节目类型
     */
    public void setProgType(int type) {
        this.progType = type;
    }

    /**
     * 上报VV。
     * 
     * @param context 上下文。
     * @param reserved 未使用。
     * @param getvinfoErrCode getvinfo错误码。
     * @param reportType 上报类型，见REPORT_TYPE_*。
     * @param adReportStatus 广告上报状态。
     * @param playStatus 播放状态，见REPORT_TYPE_STATUS_*。
     * @param serialNum 序列号。
     */
    public void reportVV(final Context context, final String reserved, final int getvinfoErrCode,
                         final int reportType, final int adReportStatus, final int playStatus,
                         final int serialNum) {
        // Everything put here is read from the fields at call time on the caller's thread, so
        // changes after this call, including reset, do not affect these entries. The fields added
        // later in addGeneralPara are read when the pool task runs.
        final TVKProperties props = new TVKProperties();

        // The "upc" field is always the UPC_UNICOM constant; the stored upc string goes under
        // "upc_desc".
        props.put(KEY_UPC, UPC_UNICOM);
        props.put(KEY_UPC_DESC, getUpc());
        props.put(KEY_SOURCE_TYPE, Integer.toString(getSourceType()));

        if (!TextUtils.isEmpty(TVKVersion.getPlayerChannelId())) {
            // 设置播放器channel
            props.put(KEY_BIZ_TYPE, TVKVersion.getPlayerChannelId());
        }

        if (!TextUtils.isEmpty(getSsid())) {
            props.put(KEY_SSID, getSsid());
        }
        if (!TextUtils.isEmpty(getBSsid())) {
            props.put(KEY_BSSID, getBSsid());
        }

        if (!TextUtils.isEmpty(getRequestId())) {
            props.put(KEY_REQUEST_ID, getRequestId());
        }

        if (!TextUtils.isEmpty(getPlaySerialNum())) {
            props.put("play_serial_number", getPlaySerialNum());
        }

        props.put(KEY_DRM_VIDEO, String.valueOf(drm_isDrmVideo));

        props.put("retry_type", String.valueOf(mRetryType));
        props.put("pay_type", String.valueOf(mPayType));

        props.put(KEY_PLAYER_RETRY_ERROR_CODE_SEQ, getPlayerRetryCodeSeq());
        props.put(KEY_PLAYER_RETRY_TIMES, String.valueOf(mPlayerRetryTimes));

        // 保存的上报使用记录的事件时间，否则用系统时间
        final int saveFlag = getSaveReport();
        // Suppose saveReport() ran at time T and setSaveReport(1) was called. Then "realEventTime"
        // is T; with any other flag value it is the current time. The two calls are separate: one
        // records the time, the other chooses it.
        props.put(KEY_EVENT_TIME, String.valueOf((saveFlag == 1) ? mEventTime : System.currentTimeMillis()));

        props.put(KEY_VIDEO_FORMAT, String.valueOf(videoFormat));

        props.put(KEY_AUDIO_TYPE, String.valueOf(this.mAudioType));
        props.put(KEY_AUDIO_PREVIEW_TIME, String.valueOf(this.mAudioPreViewTime));

        // With video info present, a config value of exactly "1" adds vr_video=1. Any other value
        // adds seek_total_num=0 instead. Without video info, neither field is sent.
        if (mPlayerVideoInfo != null) {
            String vrVideo = mPlayerVideoInfo.getConfigMapValue(KEY_VR_VIDEO, "");
            if ("1".equals(vrVideo)) {
                props.put(KEY_VR_VIDEO, "1");
            } else {
                props.put("seek_total_num", "0");
            }
        }

        props.put(KEY_VIDEO_DLTYPE, Integer.toString(dlType));
        // Only positive fetch durations are sent, narrowed to int.
        if (fetchUrlDuration > 0) {
        	props.put(KEY_GETVKEY_DURATION, Integer.toString((int) fetchUrlDuration));
        }


        if (!TextUtils.isEmpty(playUrl)) {
            props.put(KEY_PLAY_URL, playUrl);
        }

        //播放类型
        int mode = 0;
        // Maps local modes to server codes. For example, MODE_LIVE 2 becomes 3 and MODE_OFFLINE 3
        // becomes 2. MODE_LOOP_LIVE 8 and any unknown value fall to the default branch and are
        // sent unchanged.
        switch (playmode) {
            case MODE_VOD:
                mode = SERVER_MODE_VOD;
                break;
            case MODE_LIVE:
                mode = SERVER_MODE_LIVE;
                break;
            case MODE_OFFLINE:
                mode = SERVER_MODE_OFFLINE;
                break;
            case MODE_LOCAL:
                mode = SERVER_MODE_LOCAL;
                break;
            case MODE_BUSWIFI:
                mode = SERVER_MODE_BUSWIFI;
                break;
            case MODE_EXTRA_URL:
                mode = SERVER_MODE_EXTRA_URL;
                break;
            case MODE_LOOP_VOD:
                mode = SERVER_MODE_LOOP_VOD;
                break;
            default:
                mode = playmode;
                break;
        }
        props.put(KEY_PLAY_MODE, Integer.toString(mode));
        TVKLogUtil.i(TAG, "reportvv,播放类型(1：在线,2:离线)=" + mode);
        if (!TextUtils.isEmpty(getEpisodeId())) {
            props.put(KEY_PLAYER_ID, getEpisodeId());
        }
        // A cdnId or progType of zero or below is left out of the report.
        if (cdnId > 0) {
            props.put(KEY_CDN_ID, Integer.toString(cdnId));
        }
        if (progType > 0) {
            props.put(KEY_PROGRAM_TYPE, Integer.toString(progType));
        }
        if (!TextUtils.isEmpty(currentPlayCoverId)) {
            props.put(KEY_CURRENT_PLAY_COVER_ID, currentPlayCoverId);
        }
        // These four caller arguments are sent unchanged.
        props.put(KEY_FIRST_FRAME_OR_URL, Integer.toString(reportType));
        props.put(KEY_GETVINFO_ERRCODE, Integer.toString(getvinfoErrCode));
        props.put(KEY_AD_REPORT_STATUS, Integer.toString(adReportStatus));
        props.put(KEY_PLAY_STATUS, Integer.toString(playStatus));

        // The boolean VIP flag is sent as 1 or 0.
        props.put(KEY_IS_VIP, String.valueOf(isVip() ? 1 : 0));
        props.put(KEY_PLAYER_TYPE, Integer.toString(playerType));
        props.put(KEY_SERIAL_NUM, Integer.toString(serialNum));

        props.put(KEY_NETWORK_TYPE, Integer.toString(networkType));
        props.put(KEY_USING_DLNA, playUsingDlna);
        props.put(KEY_IS_HOT_PLAY, Integer.toString(hotPlayFlag));
        // openid and vuserid are put here from the user at call time; addGeneralPara puts them
        // again from the user current when the task runs.
        if (mUserInfo != null && mUserInfo.getWxOpenID() != null) {
            props.put(KEY_WX_OPENID, mUserInfo.getWxOpenID());
        }
        if (mUserInfo != null && mUserInfo.getVUserId() != null) {
            props.put("vuserid", mUserInfo.getVUserId());
        }

        props.put(KEY_CMD, Integer.toString(CMD_VV));
        TVKLogUtil.i(TAG, BOSS_CMD_VV + ",reportVV begin");

        // If scheduling on the pool fails, the error is logged and the report is dropped with no
        // retry.
        try {
            TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // Network availability is checked on the worker and sent as "net_ok": 1 when
                    // available, 2 when not.
                    boolean haveNetwork = TVKVcSystemInfo.isNetworkAvailable(context);
                    try {
                        props.put(KEY_HAS_NETWORK, String.valueOf(haveNetwork ? 1 : 2));
                        // Must run before sending, since it adds the device, user and extra
                        // fields. It reads class fields at this moment, not at the time reportVV
                        // was called.
                        addGeneralPara(props);
                        TVKSendReport.trackCustomKVEvent(context, BOSS_CMD_VV, props.getProperties());
                        TVKLogUtil.i(TAG, BOSS_CMD_VV + ",reportVV after, success");
                    } catch (Exception e) {
                        // A failure while building or sending is logged and that report is lost.
                        TVKLogUtil.e(TAG, e);
                    }
                }
            });
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * 设置是否使用dlna投屏。
     * 
     * @param using 是否使用dlna投屏。
     */
    public void setPlayWithDlna(int using) {
        this.playUsingDlna = using;
    }

    /**
     * 设置是否热播。
     * 
     * @param flag 是否热播。
     */
    public void setHotPlayFlag(int flag) {
        this.hotPlayFlag = flag;
    }

    /**
     * 设置当前播放专辑ID。
     * 
     * @param coverId 当前播放专辑ID。
     */
    public void setCurrentPlayCoverId(String coverId) {
        this.currentPlayCoverId = coverId;
    }

    /**
     * 设置使用的内核类型。
     * 
     * @param type 内核类型，使用TVKPlayerQualityReport.SYSTEM_PLAYER或TVKPlayerQualityReport.
     *            TENCENT_PLAYER
     */
    public void setPlayerType(int type) {
        this.playerType = type;
    }

    /**
     * 获取dltype
     */
    public int getDlType() {
        return dlType;
    }

    /**
     * 设置dltype
     */
    public void setDlType(int type) {
        dlType = type;
    }

    /**
     *  是否是DRM视频
     * @param isDrm_Video 0无DRM 1有DRM
     */
    public void setDrm_isDrmVideo(int isDrm_Video) {
        this.drm_isDrmVideo = isDrm_Video;
    }

    /**
     * 获取EpisodeId
     */
    public String getEpisodeId() {
        return episodeId;
    }

    /**
     * 设置EpisodeId
     */
    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    /**
     * 设置upc信息
     */
    public void setUpc(String upc) {
        this.upc = upc;
    }

    public String getUpc() {
        return this.upc;
    }

    public String getSsid() {
        // Never returns null, so reportVV's emptiness check gets "" when no SSID is known.
        if (TextUtils.isEmpty(ssid)) {
            return "";
        } else {
            return ssid;
        }
    }

    public void setSsid(String ssid) {
        // Null or empty values are ignored so a known SSID is not overwritten by a failed lookup.
        // A 70-character name, for example, is stored as its first 64 characters.
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        // 超长时截取
        if (ssid.length() > 64) {
            try {
                ssid = ssid.substring(0, 64);
            } catch (Exception e) {
                ssid = "";
            }
        }
        this.ssid = ssid;
    }

    public String getBSsid() {
        if (TextUtils.isEmpty(bSsid)) {
            return "";
        } else {
            return bSsid;
        }
    }

    public void setBSsid(String bSsid) {
        // Same rules as setSsid with a 32-character cap; empty input keeps the previous BSSID.
        if (TextUtils.isEmpty(bSsid)) {
            return;
        }
        // 超长时截取
        if (bSsid.length() > 32) {
            try {
                bSsid = bSsid.substring(0, 32);
            } catch (Exception e) {
                bSsid = "";
            }
        }
        this.bSsid = bSsid;
    }

    public void setRequestId(String id) {
        mRequestId = id;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getSaveReport() {
        return saveReport;
    }

    public void setSaveReport(int isSave) {
        saveReport = isSave;
    }

    /**
     * Filled lazily on first call and cached. It is recomputed only while the value is still -1,
     * for example after reset.
     */
    public int getPlayerLevel() {
        // 首次调用是懒加载，后续可以用上一次计算的值
        if (mPlayerLevel == -1) {
            mPlayerLevel = TVKVcSystemInfo.getPlayerLevel();
        }

        return mPlayerLevel;
    }

    public void setRetryType(int type) {
        mRetryType = type;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void setIsVip(boolean isVip) {
        this.mIsVip = isVip;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }

    /**
     * 设置vinfo获取结果，用于上报VV
     * 
     * @param tvkVideoInfo tvkplayer的VideoInfo包
     */
    public void setGetvinfoResult(TVKVideoInfo tvkVideoInfo) {
        // A null result is ignored and the previous program type, cdn, url, enc and drm stay.
        if (tvkVideoInfo != null) {
            this.setProgType(tvkVideoInfo.getType());
            this.setCdnId(tvkVideoInfo.getFirstCdnId());
            // When the play url holds an XML document, the first clip url is stored and reported
            // instead of the XML text.
            if (tvkVideoInfo.getPlayUrl() != null && tvkVideoInfo.getPlayUrl().contains("<?xml")) {
                this.setPlayUrl(tvkVideoInfo.getClipUrl()[0]);
            } else {
                this.setPlayUrl(tvkVideoInfo.getPlayUrl());
            }

            this.setEnc(tvkVideoInfo.getEnc());
            this.setDrm(tvkVideoInfo.getDrm());
        }
    }

    /**
     * 获取播放失败重试返回的错误码串，以"_"连接
     */
    public String getPlayerRetryCodeSeq() {
        // Returns "0" until a code is added, and afterwards the codes joined by "_".
        return mPlayerRetryTypeSeq;
    }

    /**
     * 添加播放器失败重试策略响应的错误码
     * @param retryCode 重试错误码
     */
    public void addPlayerRetryCode(String retryCode) {
        // "0" is the empty-sequence marker and is replaced by the first code. Starting from "0",
        // adding "1001" then "2002" gives "1001" and then "1001_2002".
        if (mPlayerRetryTypeSeq.equalsIgnoreCase("0")) {
            mPlayerRetryTypeSeq = "";
            mPlayerRetryTypeSeq += retryCode;
        } else {
            mPlayerRetryTypeSeq += "_" + retryCode;
        }
    }

    /**
     * 播放器重试次数加一
     */
    public void addPlayerRetryPostion() {
        mPlayerRetryTimes++;
    }

    /**
     * 广告是否使用代理
     *
     * @return true:使用代理, false:未使用代理
     */
    public boolean isAdUseProxy() {
        return mIsAdUseProxy;
    }

    public void setIsAdUseProxy(boolean isAdUseProxy) {
        mIsAdUseProxy = isAdUseProxy;
    }

    /**
     * 进入播放界面时调用，记录ssid和bssid
     */
    public void enterPlayer() {
        // 获取ssid，bssid信息
        setSsid(TVKVcSystemInfo.getSSID(TVKCommParams.getApplicationContext()));
        setBSsid(TVKVcSystemInfo.getBSSID(TVKCommParams.getApplicationContext()));
        // Clears the url so the previous playback's address is not reported; setPlayUrl cannot do
        // this because it ignores empty input.
        playUrl = null;
    }

    /**
     * 初始化杜比支持等级
     */
    private void initInvariableParams() {
        // 杜比支持能力
        boolean isDDPlusSupport = TVKCodecUtils.isDDPlusSupported_V2(TVKCommParams.getApplicationContext());
        boolean isDolbyDSSupport = TVKCodecUtils.isDolbyDSSupported();

        // The level encodes Dolby DS support in the tens digit and DD+ support in the units digit:
        // 0 for neither, 1 for DD+ only, 10 for DS only, 11 for both.
        if (!isDolbyDSSupport && !isDDPlusSupport) // 都不支持
        {
            mDolbyLevel = 0;
        } else if (isDDPlusSupport && !isDolbyDSSupport) // 只支持DD+
        {
            mDolbyLevel = 1;
        } else if (!isDDPlusSupport && isDolbyDSSupport) // 只支持Dolby DS
        {
            mDolbyLevel = 10;
        } else if (isDolbyDSSupport && isDDPlusSupport) // 都支持
        {
            mDolbyLevel = 11;
        }
    }

    // 获取杜比支持等级
    private int getDolbyLevel() {
        // Runs the capability checks at most once per reset cycle, on whichever thread first asks,
        // usually the report worker.
        if (mDolbyLevel == -1) {
            initInvariableParams();
        }
        return mDolbyLevel;
    }

    /**
     * 获取系统平均Cpu使用率
     *
     * @return cpu使用情况
     */
    private long averageCpuUsage() {
        // The result depends only on the two stored system snapshots passed through.
        return TVKVcSystemInfo.getSystemCpuUsage(mStartSystemStat, mEndSystemStat);
    }

    // 保存的事件时间，保存上报时替代系统时间
    private long mEventTime = 0;

    public void saveReport() {
        // Records the current time for later use. It only reaches the report when setSaveReport(1)
        // is also set, and reset clears both the time and the flag.
        mEventTime = System.currentTimeMillis();
    }

    // 合并额外的上报信息
    public void reportInfoCopy() {
        Map<String, String> reportInfoMap = null;
        try {
            // With the save flag non-zero and a per-video map present, that map is used; otherwise
            // the global TVKCommParams map is used. If neither exists, the previous extras are
            // kept.
            if (getSaveReport() != 0 && mPlayerVideoInfo != null && mPlayerVideoInfo.getReportInfoMap() != null) {
                reportInfoMap = mPlayerVideoInfo.getReportInfoMap();
            } else if (TVKCommParams.getReportInfoMap() != null) {
                reportInfoMap = TVKCommParams.getReportInfoMap();
            }
        } catch (Throwable e) {
            // A lookup failure is logged, leaving the map null, so the existing extras stay as
            // they are.
            TVKLogUtil.i(TAG, "reportInfoMap:" + e.toString());
        }

        if (reportInfoMap != null) {
            // Replaces the extras under the same lock addGeneralPara iterates with. Calling this
            // before reportVV makes the entries ready by the time the worker merges them.
            synchronized (mExtralReportInfo) {
                mExtralReportInfo.clear();
                mExtralReportInfo.putAll(reportInfoMap);
            }
        }
    }
}
