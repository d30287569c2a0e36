/*
 * Defines the string names under which report fields are written, in three nested constant groups:
 * general app, device, network, storage and user fields; fields of the live playback process
 * report; and fields of request-duration and request-failure records. Nothing here has behavior.
 * Code that fills a report's key-value properties reads these constants, so the string value, not
 * the constant name, is what ends up in the sent record. Changing a value renames a field in sent
 * data, while renaming a constant only affects Java callers.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

public class TVKReportKeys
{
    /**
     * General fields. Values do not always follow the constant names: COMMON_STARTTIME is written
     * as "stick" and COMMON_RESOLUTION as "rslt". Look up the string before matching a field in
     * sent data.
     */
    public static final class common
    {
        public static final String COMMON_GUID = "guid";
        public static final String COMMON_DEVICEID = "devid";
        public static final String COMMON_BIZ_TYPE = "biz_type";
        public static final String COMMON_USER_IP = "user_ip";

        public static final String COMMON_STARTTIME = "stick";
        public static final String COMMON_APPVER = "app_ver";
        public static final String COMMON_OSVER = "os_ver";
        public static final String COMMON_NETTYPE = "net_type";
        public static final String COMMON_OSVER_INT = "os_ver_int";
        public static final String COMMON_PLAYER_VER = "play_ver";
        public static final String COMMON_DEVTYPE = "devtype";
        public static final String COMMON_DEVMODEL = "dev_model";
        public static final String COMMON_MARKETID = "market_id";
        public static final String COMMON_MOBILE_NETWORK_TYPE = "mobile_network_type";

        public static final String COMMON_VINFO_DRM = "drm";
        public static final String COMMON_VINFO_ENC = "enc";

        /**
         * The _jni keys are strings distinct from "stick" and "activate_time", so both variants
         * can sit in one record without overwriting each other.
         */
        public static final String COMMON_ACTIVATETIME = "activate_time";
        public static final String COMMON_INSTALLTIME = "install_time";
        public static final String COMMON_STARTTIME_JNI = "stick_jni";
        public static final String COMMON_ACTIVATETIME_JNI = "activate_time_jni";
        public static final String COMMON_PLAY_SERIAL_NUM = "play_serial_number";

        /**
         * Storage sizes come in total/available pairs for the root, external and internal disks,
         * followed by the same pair for memory; each pair uses two distinct strings so one value
         * never replaces the other.
         */
        public static final String COMMON_DISK_ROOT_TOTAL = "disk_root_total";
        public static final String COMMON_DISK_ROOT_AVAILABLE = "disk_root_available";
        public static final String COMMON_DISK_EXTERNAL_TOTAL = "disk_external_total";
        public static final String COMMON_DISK_EXTERNAL_AVAILABLE = "disk_external_available";

        public static final String COMMON_DISK_INTERNAL_TOTAL = "disk_internal_total";
        public static final String COMMON_DISK_INTERNAL_AVAILABLE = "disk_internal_available";
        public static final String COMMON_MEM_TOTAL = "mem_total";
        public static final String COMMON_MEM_AVAILABLE = "mem_available";

        public static final String COMMON_QQ = "qq";
        public static final String COMMON_IMEI = "imei";
        public static final String COMMON_IMSI = "imsi";
        public static final String COMMON_NETMCC = "mcc";
        public static final String COMMON_NETMNC = "mnc";
        public static final String COMMON_MAC = "mac";
        public static final String COMMON_CURRENT_TIME = "current_time";
        public static final String COMMON_RETRY_TYPE = "retry_type";
        /**
         * COMMON_EXTRA_INFO and COMMON_EXTRAINFO further down both hold "extraInfo", so in one
         * Properties object whichever is put last replaces the other.
         */
        public static final String COMMON_EXTRA_INFO = "extraInfo";

        public static final String COMMON_CPU_MAX_FREQ = "cpu_max_freq";
        public static final String COMMON_OS_BUILD_DISPLAY = "os_build_display";
        public static final String COMMON_EVENT_TIME = "event_time";
        public static final String COMMON_RESOLUTION = "rslt";
        public static final String COMMON_VUSER_ID = "vuserid";

        public static final String COMMON_CPU_CURRENT_FREQ = "cpu_current_freq";
        public static final String COMMON_CPU_CORE_NUM = "cpu_core_num";
        public static final String COMMON_SEQUENCE = "report_sequence";
        public static final String COMMON_OPEN_ID = "openid";
        /**
         * The written name carries a p2p_ prefix that the constant name lacks.
         */
        public static final String COMMON_DOWNLOAD_AVG_SPEED = "p2p_download_avg_speed";
        public static final String COMMON_MAIN_LOGIN = "main_login";
        public static final String COMMON_EXTRAINFO = "extraInfo";
        public static final String COMMON_PAY_TYPE = "pay_type";

        public static final String COMMON_APP_PACKAGE = "app_package";
    }

    /**
     * Fields of the live playback process report. Several overlap with common: KEY_GUID,
     * KEY_DEVTYPE, KEY_EXTRA_INFO and KEY_APP_PACKAGE use the same strings. KEY_NETTYPE
     * ("nettype") and KEY_BIZ_TYPE ("biz") differ from "net_type" and "biz_type", so the same fact
     * appears under different names depending on which group a caller uses.
     */
    public static final class player_live_process
    {
        /**
         * The value is spelled "fullecode", unlike the constant name; changing the string renames
         * the sent field.
         */
        public static final String KEY_FULLCODE = "fullecode";

        public static final String KEY_VIEW_ID = "viewid";

        public static final String KEY_DEVTYPE = "devtype";
        public static final String KEY_NETTYPE = "nettype";
        public static final String KEY_FREETYPE = "freetype";
        public static final String KEY_BLOCKCOUNT = "blockcount";
        public static final String KEY_BLOCKTIME = "blocktime";
        public static final String KEY_LOOKBACK = "lookback";

        /**
         * Written as "xserverip", with a leading x that the constant name lacks.
         */
        public static final String KEY_SERVERIP = "xserverip";
        public static final String KEY_SEQ = "seq";
        public static final String KEY_PROGID = "progid";
        public static final String KEY_GETURLTIME = "geturltime";
        public static final String KEY_CLIENTIP = "clientip";
        public static final String KEY_DOWNSPEED = "downspeed";
        public static final String KEY_FPLAYERVER = "fplayerver";
        public static final String KEY_CDN = "cdn";
        public static final String KEY_MAXSPEED = "maxspeed";
        public static final String KEY_PRDLENGTH = "prdlength";
        public static final String KEY_PLAYERTYPE = "playertype";
        public static final String KEY_PLAYNO = "playno";
        public static final String KEY_PROGURL = "progurl";
        public static final String KEY_DSIP = "dsip";
        public static final String KEY_EXTRA_INFO = "extraInfo";

        public static final String KEY_DURL = "durl";
        public static final String KEY_CNNTIME = "cnntime";
        public static final String KEY_RECNNCOUNT = "recnncount";
        public static final String KEY_ERRORCODE = "errorcode";

        /**
         * 直播插件版本号
         */
        public static final String KEY_APPVER = "appver";
        /**
         * 获取pid耗时
         */
        public static final String KEY_LIVE_PID = "livepid";
        /**
         * 播放器耗时
         */
        public static final String KEY_PLAY_TIME = "playtime";
        /**
         * 直播类型
         */
        public static final String KEY_LIVETYPE = "live_type";
        /**
         * 广告
         */
        public static final String KEY_PLAYAD = "playad";

        public static final String KEY_CMD = "cmd";

        public static final String KEY_SWITCH = "switch";

        public static final String KEY_BIZ_TYPE = "biz";

        public static final String KEY_WX_OPEN_ID = "wx_openid";
        public static final String KEY_IQQ = "iqq";
        public static final String KEY_IS_USER_PAY = "isuserpay";
        /**
         * The value is "sdtfrom", which differs from the constant's SDTFORM spelling; the string
         * is what gets sent.
         */
        public static final String KEY_SDTFORM = "sdtfrom";
        public static final String KEY_IS_PAY = "ispay";
        public static final String KEY_P2PVER = "p2pver";
        public static final String KEY_GUID = "guid";
        public static final String KEY_LOADING = "loadingtime";
        public static final String KEY_USE_P2P = "use_p2p";
        public static final String KEY_P2PPlay = "p2p_play";
        public static final String KEY_GET_STREAM_DATA_TIME = "get_stream_data_duration";
        public static final String KEY_GET_SYNC_FRAME_TIME = "get_sync_frame_duration";
        public static final String KEY_APP_PACKAGE = "app_package";
    }

    /**
     * Fields of request records, in a duration set and an exception set. The sets share strings:
     * both module keys are "module_id", both URL keys are "req_url" and both retry keys are
     * "retry_times", so either constant fills the same field. BIZ_TYPE equals
     * common.COMMON_BIZ_TYPE.
     */
    public static final class cgi
    {
        public static final String CGI_GETVINFO_CKEY = "ckey";

        public static final String BIZ_TYPE = "biz_type";//应用类型

        public static final String CGI_DURATION_READDATA_DURATION = "req_duration";//单个请求耗时
        public static final String CGI_DURATION_CONNECTION_DURATION = "conn_time";//单个连接耗时
        public static final String CGI_DURATION_START_EXIT = "action_type";//开关,0-关闭，1-开启
        public static final String CGI_DURATION_REQUESTURL = "req_url";//请求URL
        public static final String CGI_DURATION_REQUESTIP = "svr_ip";//请求IP
        public static final String CGI_DURATION_TOTALDURATION = "active_time";//总耗时
        public static final String CGI_DURATION_EXTERNAL_APP = "call_type";//播放发起方
        public static final String CGI_DURATION_MODULEID = "module_id";//模块ID
        public static final String CGI_DURATION_RETRYTIMES = "retry_times";//重试次数

        public static final String CGI_EXCEPTION_MODULEID = "module_id";//模块ID
        public static final String CGI_EXCEPTION_REQUESTURL = "req_url";//请求URL
        public static final String CGI_EXCEPTION_RETRAY_TIMES = "retry_times";//重试次数
        public static final String CGI_EXCEPTION_ERRORNO = "err_code";//错误码
        public static final String CGI_EXCEPTION_DESC = "exception_desc";//异常描述
    }

}
