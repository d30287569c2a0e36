/*
 * Collects playback and device details for one play session and sends them as a single custom
 * key-value analytics event named boss_cmd_vv. Callers push state in through setters and the
 * setPlayerVideoInfo, setUserInfo and setGetvinfoResult helpers, may snapshot extra report entries
 * with reportInfoCopy, then call reportVV. reportVV builds most parameters on the calling thread,
 * then hands them to a pool task that adds network, hardware, storage, identity and extra entries
 * through addGeneralPara before sending. reset() clears most per-play fields so one instance can
 * be reused across plays.
 */
package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.odk.player.StatService;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.DiskStorage;
import com.tencent.qqlive.multimedia.common.utils.MtaOptions;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ReportProperties;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PlayerQualityReport implements Serializable
{
    private final static String FILE_NAME = "";
    private final static String TAG = "PlayerQualityReport[PlayerQualityReport.java]";

    /**
     * Candidate values for playerType, which reportVV sends as player_type; playerType starts at
     * DEFAULT_PLAYER (-1) until setPlayerType is called.
     */
    public static final int SYSTEM_PLAYER = 1;
    public static final int TENCENT_PLAYER = 2;

    /**
     * Local play modes held in playmode; reportVV converts them to the SERVER_MODE values before
     * sending, and the live and offline numbers differ between the two sets.
     */
    public static final int MODE_VOD = 1; // 点播
    public static final int MODE_LIVE = 2; // 直播
    public static final int MODE_OFFLINE = 3; // 离线视频
    public static final int MODE_LOCAL = 4; // 本地视频
    public static final int MODE_BUSWIFI = 5;
    public static final int MODE_EXTRA_URL = 6; // 第三方url
    public static final int MODE_LOOP_VOD = 7;//循环点播
    public static final int MODE_LOOP_LIVE = 8;//循环直播

    public static final int IPAD_HTML5 = 0;
    public static final int PC_FLASH = 1;
    public static final int ANDROID_PHONE_APP = 2;
    public static final int IPAD_APP = 3;
    public static final int IPHONE_APP = 4;
    public static final int ANDROID_PAD_APP = 5;
    public static final int QQLIVE_PC_CLIENT = 6;
    public static final int ANDROID_PHONE_SDK = 10;

    public static final int TV = 9; // 智能电视端

    // 三网业务type
    public static final int UPC_UNICOM = 1;// 联通
    public static final int DEFAULT_PLAYER = -1;//播放器类型未设置
    /**
     * Sent as the cmd parameter of every reportVV event, as the string "13".
     */
    public static final int CMD_VV = 13;

    // 点播播放cmd
    public final static String BOSS_CMD_VV = "boss_cmd_vv";

    public static final String CPU_LEVEL = "cpu_level";

    public static final int PAY_TYPE_NO_NEED_PAY = 0;//不需要付费
    public static final int PAY_TYPE_UNPAYED = 1;//需要付费，未付费
    public static final int PAY_TYPE_PAYED = 2;//需要付费，已付费
    public static final int PAY_TYPE_NO_DEFI = 9;//非高清或超清视频

    /**
     * Values for dlType, sent as video_type; dlType starts at DLTYPE_UNKNOW (0) and reset() does
     * not change it.
     */
    public static final int DLTYPE_AD = -1;//播放的是广告
    public static final int DLTYPE_UNKNOW = 0;//点播默认未知类型
    public static final int DLTYPE_MP4 = 1;//mp4点播
    public static final int DLTYPE_P2P = 2;//p2p直播
    public static final int DLTYPE_HLS = 3;//http直播
    public static final int DLTYPE_OFFLINE = 4;//播放离线包
    public static final int DLTYPE_5minMP4 = 5;//前五分钟mp4试看
    public static final int DLTYPE_20minMP4 = 6;//前20分钟mp4试看

    public static final int REPORT_TYPE_GETVINFO_FAILED = 1; // getvinfo 失败

    public static final int REPORT_TYPE_GETVINFO_SUCESS = 2; // getvinfo 成功
    public static final int REPORT_TYPE_DEFAULT_URL = 3;
    public static final int REPORT_TYPE_OFFLINE = 4;     //离线播放

    public static final int REPORT_TYPE_STATUS_NORMAL_AUTOPLAY = 1;
    public static final int REPORT_TYPE_STATUS_SMALLWINDOW_STARTPLAY = 2;
    public static final int REPORT_TYPE_STATUS_SMALLWINDOW_NOTSTARTPLAY = 3;

    public static final int REPORT_VV_TYPE_AD_GETVINFO_START = 5; // 开始点播广告GETVINFO
    public static final int REPORT_VV_TYPE_NORMAL_GETVINFO_START = 6; // 开始点播非广告GETVINFO
    public static final int REPORT_VV_TYPE_AD_GETVINFO_COMPLETE = 7; // 点播广告GETVINFO完成
    public static final int REPORT_VV_TYPE_NORMAL_GETVINFO_COMPLETE = 8; // 点播非广告GETVINFO完成
    public static final int REPORT_VV_TYPE_AD_ONPREPARE = 9; // 广告VV prepare
    public static final int REPORT_VV_TYPE_NORMAL_ONPREPARE = 10; // 非广告VV prepare
    public static final int REPORT_VV_TYPE_AD_ONPREPARE_START_PLAY = 11; // 广告VV prepare start
    public static final int REPORT_VV_TYPE_NORMAL_ONPREPARE_START_PLAY = 12; // 非广告VV prepare start
    public static final int REPORT_VV_TYPE_AD_LOOP_START_PLAY = 13; // 广告循环播放start
    public static final int REPORT_VV_TYPE_NORMAL_LOOP_START_PLAY = 14; // 非广告循环播放start
    /**
     * Server-side play modes sent as play_source; live and offline swap numbers compared with the
     * local MODE values, so MODE_LIVE (2) is reported as 3 and MODE_OFFLINE (3) as 2.
     */
    public static final int SERVER_MODE_VOD = 1; // 点播
    public static final int SERVER_MODE_OFFLINE = 2; // 离线
    public static final int SERVER_MODE_LIVE = 3; // 直播
    public static final int SERVER_MODE_LOCAL = 4; // 本地视频
    public static final int SERVER_MODE_BUSWIFI = 5;
    public static final int SERVER_MODE_EXTRA_URL = 6; // 第三方url
    public static final int SERVER_MODE_LOOP_VOD = 7;//循环点播
    public static final int SERVER_MODE_LOOP_LIVE = 8;//循环直播

    /**
     * @return int 获得来源类型
     */
    public int getSourceType() {
        // Always -1 here; reportVV sends it as source_type.
        return -1;
    }

    /**
     * Fixed serial version for Java serialization; mPlayerVideoInfo is transient, so it is null in
     * a deserialized copy.
     */
    private static final long serialVersionUID = 1L;
    //当前剧集所属专辑的id
    private String currentPlayCoverId;
    //当前播放vid
    private String episodeId;
    private String playSerialNum; // 播放流水号
    private int playmode; // 播放类型
    private String playUrl; // 播放地址
    private int drm;
    private int enc;
    //mp4 离线 hls p2p 0为默认
    private int dlType = DLTYPE_UNKNOW;//dlType为默认
    //播放器类型
    private int playerType = DEFAULT_PLAYER;
    //点播的类型, 来自getvinfo
    private int progType;
    /**
     * m3u8 mp4 类型标识
     */
    private int videoFormat;

    private int cdnId;
    private int mainLoginType;

    // getvkey耗时
    private long fetchUrlDuration;

    private int mAudioType = 0; //杜比音频类型
    private long mAudioPreViewTime = -1; //杜比音频试看时间

    /**
     * Report key for the event timestamp: reportVV fills it from mEventTime when saveReport is 1,
     * otherwise from the current clock.
     */
    public static final String KEY_EVENT_TIME = "realEventTime";


    //用户会员标识
    public static final String KEY_IS_VIP = "is_vip";
    // 三网业务流量使用的终端,默认是联通流量
    public static final String KEY_UPC = "upc";
    // 三网业务描述
    public static final String KEY_UPC_DESC = "upc_desc";
    // 来源类型
    public static final String KEY_SOURCE_TYPE = "source_type";
    // 业务type
    public static final String KEY_BIZ_TYPE = "biz_type";
    // qq号码
    public static final String KEY_QQ = "qq";
    // 微信openid
    public static final String KEY_WX_OPENID = "openid";
    // guid
    public static final String KEY_GUID = "guid";
    public static final String KEY_STAGUID = "sta_guid";
    public static final String KEY_SDK_PACKAGE = "sdk_package";
    // SDK对应的guid
    public static final String KEY_DEVID = "devid";
    public static final String KEY_MARKET_ID = "market_id";
    // rslt客户端屏幕大小
    public static final String KEY_RSLT = "rslt";
    // app_ver客户端版本号
    public static final String KEY_APP_VERSION = "app_ver";
    // 第三方app版本号
    public static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";
    public static final String KEY_SSID = "ssid"; //SSID
    public static final String KEY_BSSID = "bssid"; //BSSID
    public static final String KEY_FIRST_FRAME_OR_URL = "report_type";
    //命令字
    public static final String KEY_CMD = "cmd";
    // 手机系统版本
    public static final String KEY_OS_VERSION = "os_ver";
    public static final String KEY_DEVMODEL = "dev_model";
    public static final String KEY_DEVMANUFACTURER = "dev_manufacturer";

    public static final String KEY_MCC = "mcc";
    public static final String KEY_MNC = "mnc";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_IMSI = "imsi";
    public static final String KEY_MAC = "mac";
    // 当前session的随机的唯一标识,每次播放请求的value都一样
    public static final String KEY_REQUEST_ID = "requestid";
    public static final String KEY_DRM_VIDEO = "drm_video";
    public static final String KEY_VR_VIDEO = "vr_video";
    // WIFI/2G/3G/4G
    public static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";
    // 网络类型
    public static final String KEY_NETWORK_TYPE = "net_type";
    public static final String KEY_PLAY_STATUS = "play_status";
    public static final String KEY_AD_USE_PROXY = "ad_use_proxy";
    public static final String KEY_AD_REPORT_STATUS = "ad_report_status";
    public static final String KEY_GETVINFO_ERRCODE = "getvinfo_errcode";
    // 播放是正常自动播放还是卡片式自动播放
    public static final String KEY_PLAY_MANNER = "play_manner";
    //主要反映播放的是本地视频还是在线视频还是离线视频
    public static final String KEY_PLAY_MODE = "play_source";
    // getvkey耗时
    public static final String KEY_GETVKEY_DURATION = "get_vkey_t";
    // 点播的类型
    public static final String KEY_PROGRAM_TYPE = "vod_type";
    // 视频格式
    public static final String KEY_VIDEO_FORMAT = "vodf";
    // 视频下载类型，离线 = 4 , mp4 = 1, hls = 3, p2p = 2
    public static final String KEY_VIDEO_DLTYPE = "video_type";
    // cdn id
    public static final String KEY_CDN_ID = "cdnid";
    public static final String KEY_PLAYER_ID = "vid";
    // 播放起始位置
    public static final String KEY_START_POS = "play_start_place";
    public static final String KEY_SEEK_TOTAL_NUM = "seek_total_num";
    public static final String KEY_USING_DLNA = "use_dlna";
    public static final String KEY_PLAY_URL = "play_url";
    public static final String KEY_PLAYER_RETRY_TIMES = "player_retry_times";
    // videoplayer type of player (1 - system player, 2 - qq player)
    public static final String KEY_PLAYER_TYPE = "player_type";

    // 播放serial_number
    public static final String KEY_SERIAL_NUM = "serial_number";

    // deviceType
    public static final String KEY_DEVTYPE = "devtype";

    public static final String KEY_PLAYER_LEVEL = "phone_player_level";
    public static final String KEY_PHONE_DOLBY_LEVEL = "phone_dolby_level";
    // 平均cpu使用率
    public static final String KEY_AVERAGE_CPU_USAGE = "averageCpuUsage";
    // hasNetwork
    public static final String KEY_HAS_NETWORK = "net_ok";

    public static final String KEY_AUDIO_PREVIEW_TIME = "audioPreviewTime"; //杜比音频试看时间
    public static final String KEY_IS_HOT_PLAY = "hot_play_flag";
    public static final String KEY_PLAYER_RETRY_ERROR_CODE_SEQ = "player_retry_error_code_seq";

    public static final String KEY_AUDIO_TYPE = "audioType";

    public static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";

    /**
     * Sent as drm_video on every report; set only through setDrm_isDrmVideo and not cleared by
     * reset().
     */
    private int drm_isDrmVideo = 0;
    /**
     * 1 makes reportVV use the time captured by saveReport() as the event time; reportInfoCopy
     * treats any nonzero value as a request to take extra entries from the video info first.
     */
    private int saveReport = 0;
    private int mPayType = PAY_TYPE_NO_NEED_PAY;//默认不需要付费

    private String upc = "";
    private String ssid = "";// ssid
    private String bSsid = "";

    /**
     * Sent as net_type by reportVV; addGeneralPara overwrites it from the system, but only after
     * reportVV has already put the older value into that report, so the refreshed value appears in
     * the next one.
     */
    private int networkType = 0;// 网络类型

    private int playUsingDlna = 0;
    private int hotPlayFlag = 0;

    public void setDolbyAudioType(int audioType) {
        // Sent as audioType; reset() sets it back to 0.
        mAudioType = audioType;
    }

    public void setDolbyAudioPreViewTime(long audioPreViewTime) {
        // Only positive times are kept, so zero or negative input leaves the previous value, and
        // -1 stays when nothing valid was set.
        if (audioPreViewTime > 0) {
            mAudioPreViewTime = audioPreViewTime;
        }
    }

    public void reset() {
        // Returns the per-play fields to their starting values; fields not listed here, such as
        // episodeId, currentPlayCoverId, playmode, dlType, cdnId, videoFormat, playerType, upc,
        // networkType, enc and drm, keep whatever the last play set.
        mainLoginType = 0;
        playUrl = null;
        playUsingDlna = 0;
        progType = 0;
        uin = null;
        ssid = "";// ssid
        bSsid = "";
        // An empty request id is skipped by reportVV, so after reset no requestid key is sent
        // until setRequestId is called again.
        mRequestId = "";
        mDolbyLevel = -1;
        mPlayerLevel = -1;
        mIsVip = false;

        mRetryType = 0;
        mPayType = 0;
        mPlayManner = 0;
        mUserInfo = null;
        mPlayerVideoInfo = null;
        // "0" is the empty marker that addPlayerRetryCode replaces on the first code, so the next
        // sequence starts fresh.
        mPlayerRetryTypeSeq = "0";
        mPlayerRetryTimes = 0;
        mIsAdUseProxy = false;
        playSerialNum = "";
        saveReport = 0;
        hotPlayFlag = 0;
        // mStartPos and mEventTime are public or set elsewhere; resetting them here keeps one
        // play's start position and saved time from leaking into the next.
        mStartPos = -1;
        mEventTime = 0;
        mAudioType = 0;
        mAudioPreViewTime = -1;
    }

    private boolean mIsVip;
    private String uin;

    /**
     * Keeps no reference to the context; every field starts at its declared default.
     */
    public PlayerQualityReport(Context context) {
    }

    /**
     * 设置qq号码
     *
     * @param qq
     */
    public void setQQ(String qq) {
        uin = qq;
    }

    /**
     * 获取qq号码
     *
     * @return
     */
    public String getQQ() {
        // A null uin is reported as "0" instead of null.
        return (uin == null ? "0" : uin);
    }

    private transient TVK_PlayerVideoInfo mPlayerVideoInfo;

    public void setPlayerVideoInfo(TVK_PlayerVideoInfo info) {
        // A null info is ignored and the previous video info, vid and cover id stay in place.
        if (info == null) {
            return;
        }
        mPlayerVideoInfo = info;
        try {
            /** 初始化vid  */
            setEpisodeId(info.getVid());
            //boss专辑维度统计,视频详情页播放的<cid,vid>对，为了区分是分集还是全集
            if (!TextUtils.isEmpty(info.getCid()) && !(info.getCid().equals(info.getVid()))) {
                setCurrentPlayCoverId(info.getCid());
            }
        } catch (Throwable e) {
            // Any exception from the info getters is logged and swallowed, so vid may be set while
            // the cover id is not.
            QLogUtil.e(TAG, e);
        }
    }

    private TVK_UserInfo mUserInfo;

    public TVK_UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(TVK_UserInfo userInfo) {
        // A null user info is ignored and the earlier user, VIP flag and uin stay in place.
        if (userInfo == null) {
            return;
        }
        mUserInfo = userInfo;
        try {
            /** 初始化upc  */
            if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc))
                setUpc(TencentVideo.mOriginalUpc);
            // Copies the VIP flag and uin out of the user info so reportVV and getQQ do not need
            // mUserInfo.
            setIsVip(mUserInfo.isVip());
            setQQ(mUserInfo.getUin());

        } catch (Throwable e) {
            QLogUtil.e(TAG, e);
        }
    }

    public String getPlaySerialNum() {
        return playSerialNum;
    }

    /**
     * 设置播放流水号
     *
     * @param playSerialNum
     */
    public void setPlaySerialNum(String playSerialNum) {
        this.playSerialNum = playSerialNum;
    }

    /**
     * 设置播放类型
     *
     * @param playmode
     */
    public void setPlayMode(int playmode) {
        this.playmode = playmode;
    }

    /**
     * 获得播放类型
     *
     * @return
     */
    public int getPlayMode() {
        return playmode;
    }

    /**
     * 设置播放URL
     *
     * @param playUrl
     */
    public void setPlayUrl(String playUrl) {
        // An empty or null url is only logged, so the previous playUrl stays and is still
        // reported.
        if (!TextUtils.isEmpty(playUrl)) {
            this.playUrl = playUrl;
        } else {
            QLogUtil.i(TAG, "url is empty,url=" + playUrl);
        }
    }

    /**
     * 获得播放url
     */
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

    public void setMainLoginType(int type) {
        mainLoginType = type;
    }

    /**
     * Runs on the pool thread inside reportVV's task, so every field it reads, such as
     * mainLoginType, mPlayManner, enc, drm and the extra map, is read when the task runs, not when
     * reportVV was called.
     */
    private void addGeneralPara(ReportProperties properties) {
        // Hardware, memory and disk figures are read fresh for each report and sent as strings.
        properties.put("cpu_core_num", String.valueOf((VcSystemInfo.getNumCores())));
        properties.put("cpu_max_freq", String.valueOf((VcSystemInfo.getMaxCpuFreq())));
        properties.put("cpu_current_freq", String.valueOf((VcSystemInfo.getCurrentCpuFreq())));
        properties.put("mem_total",
                String.valueOf((VcSystemInfo.getTotalMem(TencentVideo.getApplicationContext()))));
        properties.put("mem_available",
                String.valueOf((VcSystemInfo.getCurrentAvailMem(TencentVideo.getApplicationContext()))));
        properties.put("disk_root_total",
                String.valueOf((DiskStorage.getInstance(TencentVideo.getApplicationContext()).getRootTotal())));
        properties.put("disk_root_available",
                String.valueOf((DiskStorage.getInstance(TencentVideo.getApplicationContext()).getRootAvailable())));
        properties.put("disk_internal_total",
                String.valueOf((DiskStorage.getInstance(TencentVideo.getApplicationContext()).getInternalTotal())));
        properties.put("disk_internal_available",
                String.valueOf((DiskStorage.getInstance(TencentVideo.getApplicationContext()).getInternalAvailable())));
        properties.put("disk_external_total",
                String.valueOf((DiskStorage.getInstance(TencentVideo.getApplicationContext()).getExternalTotal())));
        properties.put("disk_external_available",
                String.valueOf((DiskStorage.getInstance(TencentVideo.getApplicationContext()).getExternalAvailable())));
        // Player level is sent only once it is known; getPlayerLevel returns -1 when the system
        // lookup gives -1, and then the key is left out.
        if (getPlayerLevel() >= 0) {
            properties.put(KEY_PLAYER_LEVEL, Integer.toString(getPlayerLevel()));
        }
        properties.put(KEY_AVERAGE_CPU_USAGE, String.valueOf((averageCpuUsage())));

        // Sent under the same key as KEY_PHONE_DOLBY_LEVEL; the value is computed once and cached,
        // see getDolbyLevel.
        int dolbyLevel = getDolbyLevel();
        properties.put("phone_dolby_level", String.valueOf(dolbyLevel));

        // Refreshes the field only; the net_type value in this report was already added by
        // reportVV before this task ran.
        networkType = VcSystemInfo.getNetWorkType(TencentVideo.getApplicationContext());
        /**
         * 设备类型
         */
        properties.put(KEY_DEVTYPE, Integer.toString(ANDROID_PHONE_APP));
        properties.put(CPU_LEVEL, Integer.toString(VcSystemInfo.getCpuArchitecture()));

        // Each identity value below is added only when its getter returns non-null, or non-empty
        // where TextUtils is used, so missing ids leave their keys out.
        if (TencentVideo.getQQ() != null) {
            properties.put(KEY_QQ, TencentVideo.getQQ());
        }

        if (TencentVideo.getWxOpenID() != null) {
            properties.put(KEY_WX_OPENID, TencentVideo.getWxOpenID());
        }

        properties.put("main_login", String.valueOf((mainLoginType)));

        // VUSERID
        if (TencentVideo.getVuserId() != null) {
            properties.put("vuserid", TencentVideo.getVuserId());
        }

        // The same device id is sent under both guid and devid.
        if (VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()) != null) {
            properties.put(KEY_GUID, VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
            properties.put(KEY_DEVID, VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(String.valueOf(VcSystemInfo.getMarketId(TencentVideo.getApplicationContext())))) {
            properties.put(KEY_MARKET_ID,
                    String.valueOf(VcSystemInfo.getMarketId(TencentVideo.getApplicationContext())));
        }

        properties.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
        properties.put(KEY_DEVMODEL, Build.MODEL);
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            properties.put(KEY_DEVMANUFACTURER, Build.MANUFACTURER);
        }
        if (!TextUtils.isEmpty(TencentVideo.getStaGuid())) {
            properties.put(KEY_STAGUID, TencentVideo.getStaGuid());
        }

        if (!TextUtils.isEmpty(VcSystemInfo.getDeviceIMEI(TencentVideo.getApplicationContext()))) {
            properties.put(KEY_IMEI, VcSystemInfo.getDeviceIMEI(TencentVideo.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(VcSystemInfo.getDeviceIMSI(TencentVideo.getApplicationContext()))) {
            properties.put(KEY_IMSI, VcSystemInfo.getDeviceIMSI(TencentVideo.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(VcSystemInfo.getDeviceMacAddr(TencentVideo.getApplicationContext()))) {
            properties.put(KEY_MAC, VcSystemInfo.getDeviceMacAddr(TencentVideo.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(String.valueOf(VcSystemInfo.getMCC(TencentVideo.getApplicationContext())))) {
            properties.put(KEY_MCC,
                    String.valueOf(VcSystemInfo.getMCC(TencentVideo.getApplicationContext())));
        }
        if (!TextUtils.isEmpty(String.valueOf(VcSystemInfo.getMNC(TencentVideo.getApplicationContext())))) {
            properties.put(KEY_MNC,
                    String.valueOf(VcSystemInfo.getMNC(TencentVideo.getApplicationContext())));
        }
        properties.put(KEY_PLAY_MANNER, String.valueOf((mPlayManner)));
        // Screen size is sent as width*height, for example a 1080 by 1920 screen gives
        // "1080*1920".
        properties.put(KEY_RSLT, VcSystemInfo.getScreenWidth(TencentVideo.getApplicationContext()) + "*"
                + VcSystemInfo.getScreenHeight(TencentVideo.getApplicationContext()));
        properties.put(KEY_APP_VERSION, PlayerStrategy.getPlayerVersion());
        properties.put(KEY_THRID_PARTY_APP_VERSION,
                VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
        properties.put(KEY_MOBLIE_NETWORK_TYPE,
                String.valueOf(VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext())));
        // 上报当前时间
        properties.put("current_time", System.currentTimeMillis());
        properties.put("play_ver", PlayerStrategy.getPlayerVersion());
        properties.put("enc", getEnc());
        properties.put("drm", getDrm());
        if (!TextUtils.isEmpty(Build.DISPLAY)) {
            properties.put("os_build_display", Build.DISPLAY);
        }

        // Sent as "1" or "0" so the key is always present.
        if (isAdUseProxy()) {
            properties.put(KEY_AD_USE_PROXY, "1");
        } else {
            properties.put(KEY_AD_USE_PROXY, "0");
        }
        String extInfo = "";
        properties.put(KEY_SDK_PACKAGE, extInfo);

        // Extra entries are added last, after every standard key, and pairs with a null key or
        // value are skipped; any exception while iterating is swallowed, so entries already copied
        // stay in the report.
        if (mExtralReportInfo != null && mExtralReportInfo.size() > 0) {
            try {
                Set<Map.Entry<String, String>> set = mExtralReportInfo.entrySet();
                Iterator<Map.Entry<String, String>> it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key != null && value != null) {
                        properties.put(key, value);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void setNetworkType(int type) {
        networkType = type;
    }

    public void setVideoFormat(int type) {
        videoFormat = type;
    }

    public void setCdnId(int value) {
        cdnId = value;
    }

    public void setProgType(int value) {
        progType = value;
    }

    /**
     * Builds the event on the calling thread and sends it from ThreadUtil's pool, so the call
     * returns before anything is sent; the order matters because fields read later in
     * addGeneralPara can change in between.
     */
    public void reportVV(final Context context, String reportStatus, int getvinfoErrcode,
                         int reportType, int adReportStatus,
                         int playStatus, int serialNumber)
    {
        // One ReportProperties object is filled here and then finished and sent by the pool task,
        // so it must not be reused by the caller.
        final ReportProperties params = new ReportProperties();
        /** 上报upc */
        params.put(KEY_UPC, 1); //三网业务流量使用的终端,此处恒传1
        params.put(KEY_UPC_DESC, getUpc()); //三网业务描述
        params.put(KEY_SOURCE_TYPE, Integer.toString(getSourceType()));
        if (!TextUtils.isEmpty(PlayerStrategy.getPlayerChannelId())) {
            params.put(KEY_BIZ_TYPE, PlayerStrategy.getPlayerChannelId());
        }
        // ssid, bssid, request id and play serial number are sent only when non-empty; the ssid
        // and bssid are the values captured by enterPlayer or the setters.
        if (!TextUtils.isEmpty(getSsid())) {
            params.put(KEY_SSID, getSsid());
        }
        if (!TextUtils.isEmpty(getBSsid())) {
            params.put(KEY_BSSID, getBSsid());
        }
        if (!TextUtils.isEmpty(getRequestId())) {
            params.put(KEY_REQUEST_ID, getRequestId());
        }
        if (!TextUtils.isEmpty(getPlaySerialNum())) {
            params.put("play_serial_number", getPlaySerialNum());
        }
        params.put(KEY_DRM_VIDEO, String.valueOf(drm_isDrmVideo));
        params.put("retry_type", String.valueOf(mRetryType));

        params.put("pay_type", String.valueOf(mPayType));
        // Sends the retry sequence as built by addPlayerRetryCode, for example "0" with no retries
        // or "101_102" after two codes.
        params.put(KEY_PLAYER_RETRY_ERROR_CODE_SEQ, getPlayerRetryCodeSeq());
        params.put(KEY_PLAYER_RETRY_TIMES, String.valueOf(mPlayerRetryTimes));
        // With saveReport 1 the event time is the one captured by saveReport(); for example
        // saveReport() at time T, then a later reportVV, still reports T. Any other value uses the
        // current time.
        params.put(KEY_EVENT_TIME, String.valueOf((getSaveReport() == 1 ? mEventTime : System.currentTimeMillis())));
        params.put(KEY_VIDEO_FORMAT, String.valueOf(videoFormat));
        params.put(KEY_AUDIO_TYPE, String.valueOf(mAudioType));
        params.put(KEY_AUDIO_PREVIEW_TIME, String.valueOf(mAudioPreViewTime));
        // Only when video info is set: a vr_video config value of "1" adds vr_video as "1", any
        // other value adds seek_total_num as "0"; without video info neither key is sent.
        if (mPlayerVideoInfo != null) {
            String vrVideo = mPlayerVideoInfo.getConfigMapValue(KEY_VR_VIDEO, "");
            if ("1".equals(vrVideo)) {
                params.put(KEY_VR_VIDEO, "1");
            } else {
                params.put(KEY_SEEK_TOTAL_NUM, "0");
            }
        }

        /** 添加点播下载类型 */
        params.put(KEY_VIDEO_DLTYPE, Integer.toString(dlType));

        // Only positive durations are sent, cast to int.
        if (fetchUrlDuration > 0) {
            params.put(KEY_GETVKEY_DURATION, Integer.toString((int) fetchUrlDuration));
        }

        if (!TextUtils.isEmpty(playUrl)) {
            params.put(KEY_PLAY_URL, playUrl);
        }

        // 本地播放类型转换为服务器端的播放类型
        int playerMode;
        // Maps the local mode to the server mode; values with no case here, including
        // MODE_LOOP_LIVE (8) and 0, are sent unchanged, and 8 already equals
        // SERVER_MODE_LOOP_LIVE.
        switch (playmode) {
            case MODE_VOD:
                playerMode = SERVER_MODE_VOD;
                break;
            case MODE_LIVE:
                playerMode = SERVER_MODE_LIVE;
                break;
            case MODE_OFFLINE:
                playerMode = SERVER_MODE_OFFLINE;
                break;
            case MODE_LOCAL:
                playerMode = SERVER_MODE_LOCAL;
                break;
            case MODE_BUSWIFI:
                playerMode = SERVER_MODE_BUSWIFI;
                break;
            case MODE_EXTRA_URL:
                playerMode = SERVER_MODE_EXTRA_URL;
                break;
            case MODE_LOOP_VOD:
                playerMode = SERVER_MODE_LOOP_VOD;
                break;
            default:
                playerMode = playmode;
                break;
        }

        params.put(KEY_PLAY_MODE, Integer.toString(playerMode));
        QLogUtil.i(TAG, "reportvv,播放类型(1：在线,2:离线)=" + playerMode);
        if (!TextUtils.isEmpty(getEpisodeId())) {
            params.put(KEY_PLAYER_ID, getEpisodeId());
        }

        // cdnId and progType are sent only when greater than zero, so the 0 left by a missing
        // value or by reset() omits the key.
        if (cdnId > 0) {
            params.put(KEY_CDN_ID, Integer.toString(cdnId));
        }
        if (progType > 0) {
            params.put(KEY_PROGRAM_TYPE, Integer.toString(progType));
        }
        //boss关注的专辑cid
        if (!TextUtils.isEmpty(currentPlayCoverId)) {
            params.put(KEY_CURRENT_PLAY_COVER_ID, currentPlayCoverId);
        }
        // The caller's reportType is sent under report_type, next to the getvinfo error code, ad
        // report status and play status, all as plain integers.
        params.put(KEY_FIRST_FRAME_OR_URL, Integer.toString(reportType));
        params.put(KEY_GETVINFO_ERRCODE, Integer.toString(getvinfoErrcode));
        params.put(KEY_AD_REPORT_STATUS, Integer.toString(adReportStatus));
        params.put(KEY_PLAY_STATUS, Integer.toString(playStatus));

        /** 是否vip */
        int vip = isVip() ? 1 : 0;
        params.put(KEY_IS_VIP, String.valueOf(vip));
        /**
         * 播放器类型(1 - system player, 2 - qq player)
         */
        params.put(KEY_PLAYER_TYPE, Integer.toString(playerType));

        /** 播放流水号 */
        params.put(KEY_SERIAL_NUM, Integer.toString(serialNumber));
        /**
         * 网络类型
         */
        params.put(KEY_NETWORK_TYPE, Integer.toString(networkType));

        params.put(KEY_USING_DLNA, playUsingDlna);

        params.put(KEY_IS_HOT_PLAY, Integer.toString(hotPlayFlag));
        params.put(KEY_CMD, Integer.toString(CMD_VV));

        QLogUtil.i(TAG, "boss_cmd_vv,reportVV begin");
        try {
            // Send work runs on the pool so network checks, system queries and the analytics call
            // stay off the caller's thread; the outer catch logs a failure to queue the task, and
            // the report is then dropped.
            ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The network state is checked inside the task and sent as 1 when available
                    // and 2 when not.
                    boolean isNetOK = VcSystemInfo.isNetworkAvailable(context);
                    try {
                        params.put(KEY_HAS_NETWORK, String.valueOf(isNetOK ? 1 : 2));
                        addGeneralPara(params);
                        // Sends the finished map as one custom key-value event named boss_cmd_vv;
                        // any exception is logged and that report is lost, with no retry.
                        StatService.trackCustomKVEvent(context, "boss_cmd_vv", params.getProperties(),
                                MtaOptions.getMtaSpecifInfo());
                        QLogUtil.i(TAG, "boss_cmd_vv,reportVV after, success");
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                }
            });
        } catch (Throwable e) {
            QLogUtil.e(TAG, e);
        }
    }

    public void setPlayWithDlna(int value) {
        playUsingDlna = value;
    }

    public void setHotPlayFlag(int value) {
        hotPlayFlag = value;
    }

    public void setCurrentPlayCoverId(String coverId) {
        currentPlayCoverId = coverId;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setDlType(int type) {
        dlType = type;
    }

    public int getDlType() {
        return dlType;
    }

    public void setDrm_isDrmVideo(int value) {
        drm_isDrmVideo = value;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    /**
     * 设置联通标识符
     *
     * @param value
     */
    public void setUpc(String value) {
        this.upc = value;
    }

    public String getUpc() {
        return this.upc;
    }

    public String getSsid() {
        return TextUtils.isEmpty(ssid) ? "" : ssid;
    }

    public void setSsid(String ssid) {
        // Null or empty input is ignored, keeping the earlier ssid; longer values are cut to 64
        // characters, so a 70-character name keeps its first 64.
        if (!TextUtils.isEmpty(ssid)) {
            try {
                if (ssid.length() > 64) {
                    ssid = ssid.substring(0, 64);
                }
            } catch (Exception e) {
                ssid = "";
            }
            this.ssid = ssid;
        }
    }

    public String getBSsid() {
        return TextUtils.isEmpty(bSsid) ? "" : bSsid;
    }

    public void setBSsid(String bSsid) {
        // Same rule as setSsid with a 32-character limit; empty input leaves the earlier value.
        if (!TextUtils.isEmpty(bSsid)) {
            try {
                if (bSsid.length() > 32) {
                    bSsid = bSsid.substring(0, 32);
                }
            } catch (Exception e) {
                bSsid = "";
            }
            this.bSsid = bSsid;
        }
    }

    private String mRequestId = "";

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    /**
     * 获取是否保存播放数据
     *
     * @return 是否保存播放数据
     */
    public int getSaveReport() {
        return saveReport;
    }

    /**
     * 设置是否保存播放数据
     *
     * @param save 是否保存
     */
    public void setSaveReport(int save) {
        saveReport = save;
    }

    private int mPlayerLevel = -1;

    public int getPlayerLevel() {
        // -1 marks not yet loaded; the result is cached after the first lookup, but a lookup that
        // returns -1 is repeated on the next call.
        if (mPlayerLevel == -1) {
            mPlayerLevel = VcSystemInfo.getPlayerLevel();
        }
        return mPlayerLevel;
    }

    private int mRetryType = 0;// 定义重试类型

    public void setRetryType(int retryType) {
        mRetryType = retryType;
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

    public void setGetvinfoResult(VideoInfo vdi) {

        if (vdi != null) {

            setProgType(vdi.getType());
            setCdnId(vdi.getFirstCdnId());
            // When the play url holds XML text, the first clip url is reported instead; setPlayUrl
            // still drops that value if it is empty.
            if (vdi.getPlayUrl() != null && vdi.getPlayUrl().contains("<?xml")) {
                setPlayUrl(vdi.getClipUrl()[0]);

            } else {
                setPlayUrl(vdi.getPlayUrl());

            }
            setEnc(vdi.getEnc());
            setDrm(vdi.getDrm());
        }
    }

    private String mPlayerRetryTypeSeq = "0";

    public String getPlayerRetryCodeSeq() {
        return mPlayerRetryTypeSeq;
    }

    public void addPlayerRetryCode(String retryCode) {
        // The first code replaces the "0" marker and later codes are joined with "_", for example
        // "0" then "101" gives "101" and a second code "102" gives "101_102"; a first code of "0"
        // keeps the marker, so the next code replaces it.
        if (mPlayerRetryTypeSeq.equalsIgnoreCase("0")) {
            mPlayerRetryTypeSeq = "";
            mPlayerRetryTypeSeq += retryCode;
        } else {
            mPlayerRetryTypeSeq += ("_" + retryCode);
        }
    }

    private int mPlayerRetryTimes = 0;

    public void addPlayerRetryPostion() {
        // Counts retries for player_retry_times; reset() sets it back to 0.
        mPlayerRetryTimes += 1;
    }

    private boolean mIsAdUseProxy = false;

    public boolean isAdUseProxy() {
        return mIsAdUseProxy;
    }

    public void setIsAdUseProxy(boolean adUseProxy) {
        mIsAdUseProxy = adUseProxy;
    }

    public void enterPlayer() {
        // Refreshes the Wi-Fi ssid and bssid from the system when entering the player; since the
        // setters ignore empty values, a missing current value leaves the earlier one, and playUrl
        // is cleared so a url from the last play is not reported.
        setSsid(VcSystemInfo.getSSID(TencentVideo.getApplicationContext()));
        setBSsid(VcSystemInfo.getBSSID(TencentVideo.getApplicationContext()));
        playUrl = null;
    }

    private int mDolbyLevel = -1;

    /**
     * Builds the level from the two decoder checks: neither gives 0, only ddPlus gives 1, only dds
     * gives 10 and both give 11, so the tens digit reflects dds and the units digit ddPlus.
     */
    private void initInvariableParams() {
        boolean ddPlusAudioDecoderSupport = PlayerStrategy.isDDPlusSupported_V2(TencentVideo.getApplicationContext());
        boolean ddsAudioDecoderSupport = PlayerStrategy.isDolbyDSSupported();
        if (!ddsAudioDecoderSupport && !ddPlusAudioDecoderSupport) {
            mDolbyLevel = 0;
        } else if (ddPlusAudioDecoderSupport && !ddsAudioDecoderSupport) {
            mDolbyLevel = 1;
        } else if (!ddPlusAudioDecoderSupport && ddsAudioDecoderSupport) {
            mDolbyLevel = 10;
        } else if (ddsAudioDecoderSupport && ddPlusAudioDecoderSupport) {
            mDolbyLevel = 11;
        }
    }

    private int getDolbyLevel() {
        // -1 means not computed; the four branches cover every pair of booleans, so after one call
        // the cached level is never -1 again.
        if (mDolbyLevel == -1) {
            initInvariableParams();
        }
        return mDolbyLevel;
    }

    private String mStartSystemStat = null;
    private String mEndSystemStat = null;

    private long averageCpuUsage() {
        // Passes the two stored system stat snapshots to VcSystemInfo.getSystemCpuUsage, and the
        // result is sent as averageCpuUsage.
        long value = VcSystemInfo.getSystemCpuUsage(mStartSystemStat, mEndSystemStat);
        return value;
    }

    public long mStartPos = -1; // 播放起始位置

    public void saveReport() {
        // Captures the event time now, for reportVV to use later when saveReport is 1.
        mEventTime = System.currentTimeMillis();
    }


    private int mPlayManner = 0;// 播放方式

    private long mEventTime = 0;

    /**
     * Holds the extra key-value pairs copied by reportInfoCopy; addGeneralPara adds them to every
     * report until the next successful copy.
     */
    private Map<String, String> mExtralReportInfo = new HashMap<String, String>();


    public void reportInfoCopy() {
        Map<String, String> map = null;
        try {
            // With saveReport nonzero and a video info map present, that map is used; otherwise
            // the global map is used when it exists, and any exception is only logged.
            if (getSaveReport() != 0 && mPlayerVideoInfo != null && mPlayerVideoInfo.getReportInfoMap() != null) {
                map = mPlayerVideoInfo.getReportInfoMap();
            } else if (TencentVideo.getReportInfoMap() != null) {
                map = TencentVideo.getReportInfoMap();
            }
        } catch (Throwable e) {
            QLogUtil.i(TAG, "reportInfoMap:" + e.toString());
        }
        // The old entries are replaced only when a source map was found, so without one the
        // previous extra entries stay and keep being reported.
        if (map != null) {
            mExtralReportInfo.clear();
            mExtralReportInfo.putAll(map);
        }
    }

}
