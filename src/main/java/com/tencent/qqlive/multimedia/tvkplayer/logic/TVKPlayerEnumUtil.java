/*
 * Turns integer codes into readable names, mostly for logging player messages, media formats,
 * player kinds, request types and CGI error codes. The constructor fills five SparseArray tables,
 * and nothing in this class changes them afterwards. enumKey2Value uses the map type to pick one
 * table, then looks up the key in it. If the map type or the key is not known, it returns a text
 * that carries the raw number instead of failing. Each instance builds its own tables, so no state
 * is shared between instances.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.util.SparseArray;

import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;

/**
 * 播放器信息Map工具类
 *
 */
public class TVKPlayerEnumUtil {

    /**
     * Map类型：播放器信息
     */
    public static final int MAPTYPE_PLAYERCOREMSG = 1;
    /**
     * Map类型：播放视频格式
     */
    public static final int MAPTYPE_MEDIAFORMAT = 2;
    /**
     * Map类型：播放器描述
     */
    public static final int MAPTYPE_PLAYERDESCID = 3;
    /**
     * Map类型：cgi请求类型
     */
    public static final int MAPTYPE_REQUESTTYPE = 4;

    /**
     * Map类型：cgi回包错误码
     */
    public static final int MAPTYPE_CGIERRCODE = 5;

    /**
     * These internal message codes sit in the 900000 range and are also entered into the player
     * core message table below. Only 900001 and 900004 to 900008 are registered there. So 900009,
     * 900010 and 900011 come back from enumKey2Value as "Unknown(id=900009)" and so on.
     */
    public static final int INTERNAL_Main_MSG_Load_PostrollAd = 900001;
    public static final int INTERNAL_MSG_ONPLAYINFODATA = 900004;
    public static final int INTERNAL_MSG_ONPLAYINFOERROR = 900005;
    public static final int INTERNAL_MSG_ONLiveINFO = 900006;
    public static final int INTERNAL_MSG_ONLiveError = 900007;
    public static final int INTERNAL_MSG_PLAYAFTERAD = 900008;
    public static final int INTERNAL_MSG_PLAYAFTERMIDAD = 900009;
    public static final int INTERNAL_MSG_SWTICHDEFINITION_INNER = 900010;
    public static final int INTERNAL_MSG_ON_PLAY_ERROR = 900011;

    // 播放器信息
    private SparseArray<String> mMapPlayerCoreMsg = new SparseArray<>();
    // 播放视频格式
    private SparseArray<String> mMapMediaFormat;
    // 播放器描述
    private SparseArray<String> mMapPlayerDescID;
    // cgi请求类型
    private SparseArray<String> mMapRequestType;
    // cgi回包错误码
    private SparseArray<String> mMapCGIErrCode;

    /**
     * Only the player core table is created at its declaration, and the other four are created
     * here just before their puts. SparseArray.put replaces an existing key, so if two puts share
     * a key, the later one sets the name that gets returned.
     */
    public TVKPlayerEnumUtil() {
        // 播放器信息
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_COMPLETE, "PLAYER_BASE_COMPLETE");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_SEEK_COMPLETED, "PLAYER_BASE_SEEK_COMPLETED");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_PREPARED, "PLAYER_BASE_PREPARED");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_SIZE_CHANGE, "PLAYER_BASE_SIZE_CHANGE");
        // Key 4 is entered as a literal rather than an ITVKPlayerBase constant. If another
        // constant in this table also equals 4, the later of the two puts decides the name.
        mMapPlayerCoreMsg.put(4, "PLAYER_BASE_PERMISSION_TIMEOUT");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_SUB_FINISH, "PLAYER_BASE_SUB_FINISH");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_SUB_ERROR, "PLAYER_BASE_SUB_ERROR");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_SKIP_LOTS_OF_FRAMES, "PLAYER_BASE_SKIP_LOTS_OF_FRAMES");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_READY_TO_SWITCH_DEF, "PLAYER_BASE_READY_TO_SWITCH_DEF");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_SWITCH_DEF_DONE, "PLAYER_BASE_SWITCH_DEF_DONE");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_SWITCH_AUDIOTRACK_DONE, "PLAYER_BASE_SWITCH_AUDIOTRACK_DONE");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_UNKNOW, "PLAYER_BASE_INFO_UNKNOW");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_START_BUFFERING, "PLAYER_BASE_INFO_START_BUFFERING");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_ENDOF_BUFFERING, "PLAYER_BASE_INFO_ENDOF_BUFFERING");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_START_RENDERING, "PLAYER_BASE_INFO_START_RENDERING");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_FIRST_VIDEO_FRAME_RENDERED, "PLAYER_BASE_INFO_FIRST_VIDEO_FRAME_RENDERED");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_FIRST_AUDIO_FRAME_RENDERED, "PLAYER_BASE_INFO_FIRST_AUDIO_FRAME_RENDERED");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE, "PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE");//自研播放器解码模式信息
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_NOMORE_DATA, "PLAYER_BASE_INFO_NOMORE_DATA");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_REDIRECT_IPADDR, "PLAYER_BASE_INFO_REDIRECT_IPADDR");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_RETRY_CONNECT, "PLAYER_BASE_INFO_RETRY_CONNECT");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_TCP_CONNECT_TIME, "PLAYER_BASE_INFO_TCP_CONNECT_TIME");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_GET_STREAM_DATA_TIME, "PLAYER_BASE_INFO_GET_STREAM_DATA_TIME");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME, "PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS, "PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS, "PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_USE_DOLBY_DECODE, "PLAYER_BASE_INFO_USE_DOLBY_DECODE");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_SKIP_CURRENT_TS, "PLAYER_BASE_INFO_SKIP_CURRENT_TS");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE, "PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE");

        // 系统播放器错误码
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_UNKNOW, "PLAYER_ERR_SYSPLAYER_UNKNOW");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_PREPARE_TIMEOUT, "PLAYER_ERR_SYSPLAYER_PREPARE_TIMEOUT");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_PREPARED_BUT_NODATA, "PLAYER_ERR_SYSPLAYER_PREPARED_BUT_NODATA");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_BUFFER_LAST_TOO_LONG, "PLAYER_BASE_ERR_SYSPLAYER_BUFFER_LAST_TOO_LONG");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION, "PLAYER_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION, "PLAYER_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION, "PLAYER_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_MALFORMED, "PLAYER_ERR_SYSPLAYER_MALFORMED");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_UNSUPPORTED, "PLAYER_ERR_SYSPLAYER_UNSUPPORTED");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK, "PLAYER_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG, "PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_ON_ERROR_NET_ERR, "PLAYER_BASE_ERR_SYSPLAYER_ON_ERROR_NET_ERR");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_TIMEOUT, "PLAYER_ERR_SYSPLAYER_TIMEOUT");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_SVR_DIED, "PLAYER_ERR_SYSPLAYER_SVR_DIED");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION, "PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION, "PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_EARLY_ONCOMPLETE, "PLAYER_ERR_SYSPLAYER_EARLY_ONCOMPLETE");

        // 自研播放器错误码
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_UNKNOW, "PLAYER_BASE_ERR_SELFPLAYER_UNKNOW");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR, "PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR, "PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED, "PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_START_EXCE, "PLAYER_BASE_ERR_SELFPLAYER_START_EXCE");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR, "PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT, "PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED, "PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED");
        mMapPlayerCoreMsg.put(ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED, "PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED");

        // 播放器信息定制消息
        mMapPlayerCoreMsg.put(INTERNAL_Main_MSG_Load_PostrollAd, "INTERNAL_Main_MSG_Load_PostrollAd");
        mMapPlayerCoreMsg.put(INTERNAL_MSG_ONPLAYINFODATA, "INTERNAL_MSG_ONPLAYINFODATA");
        mMapPlayerCoreMsg.put(INTERNAL_MSG_ONPLAYINFOERROR, "INTERNAL_MSG_ONPLAYINFOERROR");
        mMapPlayerCoreMsg.put(INTERNAL_MSG_ONLiveINFO, "INTERNAL_MSG_ONLiveINFO");
        mMapPlayerCoreMsg.put(INTERNAL_MSG_ONLiveError, "INTERNAL_MSG_ONLiveError");
        mMapPlayerCoreMsg.put(INTERNAL_MSG_PLAYAFTERAD, "INTERNAL_MSG_PLAYAFTERAD");

        // 播放视频格式
        mMapMediaFormat = new SparseArray<>();
        // The keys skip 3 and 4. For example, enumKey2Value(MAPTYPE_MEDIAFORMAT, 3) finds no entry
        // and returns "Unknown(id=3)", while key 6 returns "VOD_WholeMP4".
        mMapMediaFormat.put(0, "Format_Unknown");
        mMapMediaFormat.put(1, "Live_FLV");
        mMapMediaFormat.put(2, "Live_HLS");
        mMapMediaFormat.put(5, "VOD_HLS");
        mMapMediaFormat.put(6, "VOD_WholeMP4");
        mMapMediaFormat.put(7, "VOD_5minMP4");
        mMapMediaFormat.put(8, "VOD_20minMP4");

        // 播放器描述
        mMapPlayerDescID = new SparseArray<>();
        // Only three player kinds are named, all keyed by ITVKPlayerBase constants. Any other
        // descriptor id falls through to the unknown text.
        mMapPlayerDescID.put(ITVKPlayerBase.PLAYER_DESC_ID_ANDROIDPLAYER, "AndroidMediaPlayer");
        mMapPlayerDescID.put(ITVKPlayerBase.PLAYER_DESC_ID_FFMPEGPLAYER, "FFmpegPlayer");
        mMapPlayerDescID.put(ITVKPlayerBase.PLAYER_DESC_ID_FFMPEGPLAYER_SOFT_DEC, "FFmpegPlayer_softdec");

        // cgi请求类型
        mMapRequestType = new SparseArray<>();
        // Key 2 is not registered, so enumKey2Value(MAPTYPE_REQUESTTYPE, 2) returns
        // "Unknown(id=2)".
        mMapRequestType.put(0, "AUTO");
        mMapRequestType.put(1, "HTTP");
        mMapRequestType.put(3, "HLS");
        mMapRequestType.put(4, "MP4_5MIN");
        mMapRequestType.put(5, "MP4_20MIN");

        // cgi错误码
        mMapCGIErrCode = new SparseArray<>();
        // 网络相关
        mMapCGIErrCode.put(10001, "ERROR_NETWORK");
        // 内存相关
        mMapCGIErrCode.put(20001, "ERROR_STORAGE");
        // The codes are grouped by the category comments, not by number: 10002 sits next to 20001
        // here. SparseArray keeps its keys sorted whatever order they are put in, so this grouping
        // has no effect on lookup.
        mMapCGIErrCode.put(10002, "ERROR_OUT_OF_MEMORY");
        // 获取录像相关
        mMapCGIErrCode.put(20002, "ERROR_REC_NOT_FOUND");
        mMapCGIErrCode.put(10003, "ERROR_PLAYDATA_NOT_FOUND");
        mMapCGIErrCode.put(10007, "ERROR_INVALID_VIDEO_INFO");
        // 获取播放地址相关
        mMapCGIErrCode.put(20004, "ERROR_INVAL_URL");
        mMapCGIErrCode.put(20005, "ERROR_INVAL_IP");
        mMapCGIErrCode.put(10004, "ERROR_FORMAT_NOT_FOUND");
        mMapCGIErrCode.put(10005, "ERROR_HTTP_ERROR");
        // 获取key相关
        mMapCGIErrCode.put(20006, "ERROR_INVAL_GETKEY");
        // 未知
        mMapCGIErrCode.put(40000, "ERROR_UNKNOWN");
        // 30001 is registered under the unknown group next to 40000, and each has its own name. An
        // unregistered CGI code gets the generic unknown text from enumKey2Value, not
        // "ERROR_UNKNOWN".
        mMapCGIErrCode.put(30001, "ERROR_CODE_QQOPEN_ERROR");
    }

    /**
     * 播放器信息转换成字符串描述
     *
     * @param mapType Map类型
     * @param key     需要转换的ID
     * @return 按照ID对应的Map中的描述
     */
    public String enumKey2Value(int mapType, int key) {
        // The map stays null when the map type matches no case, which sends the lookup straight to
        // the fallback text.
        SparseArray<String> map = null;
        // The valid map types are the constants 1 to 5 declared above. Any other value, such as 0
        // or 9, reaches default and leaves map null.
        switch (mapType) {
            case MAPTYPE_PLAYERCOREMSG:
                map = mMapPlayerCoreMsg;
                break;
            case MAPTYPE_MEDIAFORMAT:
                map = mMapMediaFormat;
                break;
            case MAPTYPE_PLAYERDESCID:
                map = mMapPlayerDescID;
                break;
            case MAPTYPE_REQUESTTYPE:
                map = mMapRequestType;
                break;
            case MAPTYPE_CGIERRCODE:
                map = mMapCGIErrCode;
                break;
            default:
                break;
        }

        // indexOfKey returns a negative value when the key is absent. Checking it first means a
        // missing key gives the fallback text instead of the null that get would return. As a
        // result, this method only returns null if a table holds null for a key that is present,
        // and the constructor never puts a null name.
        if (map != null && map.indexOfKey(key) >= 0) {
            return map.get(key);
        }
        // For example, enumKey2Value(9, 1) has no table and returns "Unknown(id=1)".
        // enumKey2Value(MAPTYPE_CGIERRCODE, 12345) has a table but no entry, and returns
        // "Unknown(id=12345)". Negative keys are shown the same way, as "Unknown(id=-5)".
        return "Unknown(id=" + key + ")";
    }
}
