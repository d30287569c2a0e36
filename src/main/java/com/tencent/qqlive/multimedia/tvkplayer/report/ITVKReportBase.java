/*
 * Declares the shared vocabulary of the player's report layer: integer event ids of the kind
 * passed as inform's event, string keys naming fields inside report payloads, and the two calls
 * every reporter implements. Event ids fall into blocks: 4097 to 4103 are INDEX_BASE plus 1 to 7
 * for base info, 5095 to 5196 give each loading stage its own run of ten, and 14xxx ids cover
 * player lifecycle. Many keys in different groups share one string such as "stime" or "code", so a
 * field is told apart by the event that carries it, not by its key.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

/***
 * 上报基类接口， 提供上报基础功能
 */
public interface ITVKReportBase
{
    //状态频率上报key
    int INDEX_BASE = 4096;
    /**
     * Base-info ids are INDEX_BASE plus an offset: 4097 is 4096 + 1, counting up to FLOW_ID_INFO
     * at 4096 + 7.
     */
    int GETVINFO_REP = 4097;               // Playinfo 请求
    int USER_INFO = 4098;// 用户基本信息
    int DEVICE_INFO = 4099;// 设备信息
    int VERSION_INFO    = 4100;// 版本信息
    int DOWNLOADKIT_INFO    = 4101;// 下载插件信息
    int VIDEO_INFO    = 4102;// 视频信息
    int FLOW_ID_INFO = 4103;// 流id

    /**
     * A string, not an int like its neighbours, so it cannot be passed as inform's event.
     */
    String CLIP = "clip";

    /**
     * Pause, resume and play use the 14xxx range rather than the 5xxx stage blocks below.
     */
    int PLAYER_PAUSE = 14098; //播放器暂停
    int PLAYER_RESUME = 14099; //播放器从暂停恢复播放
    int PLAYER_PLAY = 14100; //点击播放
    int PLAYVIDEO_FINISH = 5196 ; //播放完成
    /**
     * GETVINFO_START 5116 pairs with GETVINFO_END 5117 further down; each stage keeps its start
     * and end inside the same block of ten.
     */
    int GETVINFO_START = 5116 ; //获取vinfo数据开始
    /**
     * 5136 to 5140 trace one pre-roll ad in order: info, loading start and end, play start and
     * end.
     */
    int ADLOADING_INFO_UPDATE = 5136 ; //正片开播前前贴广告信息
    int ADLOADING_LOADING_START = 5137 ; //正片开播广告loading开始
    int ADLOADING_LOADING_END = 5138 ; //正片开播广告loading结束
    int ADLOADING_PLAY_START = 5139 ;//正片开播广告开始播放
    int ADLOADING_PLAY_END = 5140 ;// 正片开播广告播放结束，正片视频即将开始播放
    /**
     * 5156 and 5157 cover a definition switch while buffering, kept apart from 5186 and 5187,
     * which cover a switch during playback.
     */
    int SWITCHDEFLOADING_START = 5156 ;// 正片缓冲中切换清晰度开始信息
    int SWITCHDEFLOADING_END = 5157 ;// 正片缓冲中切换清晰度结束信息
    int VIDEOLOADING_START = 5146 ;// 正片缓冲开始
    int VIDEOLOADING_END = 5147 ;// 正片缓冲结束
    int SWITCHDEF_START = 5186 ;// 正片播放中切换清晰度开始
    int SWITCHDEF_END = 5187 ;// 正片播放中切换清晰度结束
    /**
     * These 1 to 3 values are action kinds, not event ids; they overlap the SCENE_ values 1 and 2
     * below, so a bare 1 or 2 is only meaningful with the context that carries it.
     */
    int ACTION_SEEK = 1 ;// 点播拖动
    int ACTION_SYSTEM = 2 ;//系统发起
    int ACTION_SNAPSHOT_AND_RECORD = 3 ;// 截图与录制
    /**
     * The ad CGI pair skips 5107: start is 5106 and end is 5108.
     */
    int AD_CGI_START = 5106 ;// 广告CGI开始
    int AD_CGI_END = 5108 ;// 广告CGI结束
    int PLAYER_CREATE_START = 5097 ;// 创建播放器开始
    int PLAYER_CREATE_END = 5098 ;// 创建播放器结束

    //功能调用及状态变化上报（非比例）
    int GETVINFO_END = 5117 ;// 获取VINFO结束
    int ENTER_DETAIL_PAGE = 5095 ;//进入详细页面
    int GETVKEY_START = 5126 ;// 获取VKEY开始
    int GETVKEY_END = 5127 ;
    /**
     * Foreground is 14107, and the background event sits one below it at 14106.
     */
    int PLAYER_ENTER_FOREGROUND = 14107 ;// 播放器进入前台
    int PLAYER_EXIT_BACKGROUND = 14106 ;// 播放器进入后台
    int PLAYER_SAVE_REPORTDATA = 14116 ;// 保存上报数据
    int PLAYER_PLAY_SCENE = 14126 ;// 播放场景
    int PLAYER_PLAY_EVENT = 14127 ;// 播放事件
    int PLAYER_DECODE_MODE = 14196 ;// 解码方式
    int PLAYER_SUB_DECODE_MODE = 14197 ;// 字幕解码方式
    int VIDEO_FIRST_FRAME_START = 14396 ;//首帧耗时统计开始
    int VIDEO_FIRST_FRAME_END = 14397 ;//首帧耗时统计结束
    /**
     * CDN_URL is GETVINFO_REP plus 10000 (4097 + 10000 = 14097), so the two ids stay distinct
     * while their last digits match.
     */
    int CDN_URL = 14097; //播放器cdn url,和GETVINFO_REP区分开
    int VIDEO_PRE_PLAY = 14496; //vpPlay 预加载信息

    /**
     * Scene values, not event ids.
     */
    int SCENE_DOWNLOAD_AND_PLAY = 1 ;// 下载并播放场景
    int SCENE_SPEED_PLAY = 2 ;
    /**
     * 5166 to 5168 and 5176 to 5180 each hold one stage as start, end and finish, with seek adding
     * two buffering steps at 5179 and 5180.
     */
    int SECONDBUFFERING_START = 5166 ;//调vskip播放器连续缓冲开始
    int SECONDBUFFERING_END = 5167 ;//调vskip播放器连续缓冲结束
    int SECONDBUFFERING_FIN = 5168 ;//调vskip播放器连续缓冲完成
    int DOWNLOADKIT_SWITCH_CDN = 14296; //下载cdn切换
    int SEEK_START = 5176 ;//点播拖动开始
    int SEEK_END = 5177 ;//点播拖动结束
    int SEEK_FIN = 5178 ;//点播拖动完成
    int SEEK_STARTBUFFING = 5179 ;//点播拖动开始缓冲
    int SEEK_ENDOFBUFFING = 5180 ;//点播拖动缓冲结束

    //状态频率上报key
    String BASEID                    = "baseid";
    /**
     * Status keys are lowercase wire names, and several differ from the constant name: FORMAT is
     * "fmt", DEVICENAME is "device" and PRIVATE_EXT is "ext".
     */
    String APP_VER                      = "appver";
    String PLAYER_VER                  = "playerver";
    String P2P_VER                      = "p2pver";
    String REFER                        = "refer";
    String ONLINE                       = "online";
    String RESOLUTION                   = "resolution";
    String FORMAT                       = "fmt";
    String DLTYPE                       = "dltype";
    String DEVICENAME                   = "device";
    String OSVERSION                    = "osver";
    String LONGITUDE                    = "longitude";
    String LATITUDE                     = "latitude";
    String CID                          = "cid";
    String TYPE                         = "type";
    String LOGIN_TYPE                   = "logintype";
    String LOGIN_ID                     = "loginid";
    String LOGIN_EX                     = "loginex";
    String VIP                          = "vip";
    String DURATION                     = "duration";
    String PLAYER_TYPE                  = "playertype";
    String DOWNLOADKIT                  = "downloadkit";
    /**
     * The string "url" is shared with the VIDEOLOADING_, SWITCHDEF_, SWITCHDEFLOADING_,
     * SWITCH_CDN_ and SECONDBUFFERING_ url keys.
     */
    String URL                          = "url";
    String VID                          = "vid";
    String GUID                         = "guid";
    String NETWORK                      = "network";
    String SSTRENGTH                    = "sstrength";
    String OFFLINE                      = "offline";
    String PRIVATE_EXT                  = "ext";
    String STATUS                       = "status";
    String SPEED                        = "speed";
    String FLOW_ID                      = "flowid";
    String CDN_IP                       = "cdnip";
    String CDN_ID                       = "cdnid";
    String CDN_UIP                      = "cdnuip";
    String P2P                          = "p2p";
    String RATE                         = "rate";
    String PLATFORM                     = "platform";
    String SEQ                          = "seq";
    String TESTID                       = "testid";
    String FREE_TYPE 	 				= "freetype";
    String STEP                         = "step";
    /**
     * MESSAGE_BODY goes out under the name "data".
     */
    String MESSAGE_BODY                 = "data";
    String CONF_ID                      = "confid";
    String UA                           = "ua";
    String CURRENTPLAY                  = "currentplay";
    String PTAG                         = "ptag";
    String UIP                          = "uip";

    //比例上报key
    String VIDEOLOADING_STIME = "stime"; // 开始时间
    /**
     * Proportional-report keys start here; VIDEOLOADING_STIME above, ADLOADING_STIME and the other
     * *_STIME keys all resolve to "stime".
     */
    String VIDEOLOADING_ETIME = "etime"; // 结束时间
    String VIDEOLOADING_BUFFERDURATION = "bufferduration"; // 缓存时长
    String VIDEOLOADING_VT = "vt"; // 播放片刻
    String VIDEOLOADING_URLINDEX = "urlindex"; // url索引
    String VIDEOLOADING_URL = "url"; // url
    String VIDEOLOADING_CODE = "code"; // 返回码

    String ADLOADING_STIME = "stime"; // 开始时间
    String ADLOADING_LETIME = "letime"; // 加载播放结束时间
    String ADLOADING_PSTIME = "pstime"; // 实际播放开始时间
    String ADLOADING_PETIME = "petime"; // 实际播放结束时间
    String ADLOADING_CODE = "code"; // 错误码
    String ADLOADING_VID = "vid"; // vid
    String ADLOADING_VAL = "val"; // 导致此广告返回错误或达到此广告的原因
    String ADLOADING_FORMAT = "format"; // 清晰度
    String ADLOADING_DURATION = "duration"; // 广告的时长
    String ADLOADING_PLAYDURATION = "playduration"; // 播放时长

    String SWITCHDEFLOADING_STIME = "stime"; // 开始时间
    String SWITCHDEFLOADING_ETIME = "etime"; // 结束时间
    String SWITCHDEFLOADING_BUFFERDURATION = "bufferduration"; // 缓冲时长
    /**
     * Reuses "type", the same string as the status key TYPE; its values are 0 for a network-driven
     * downgrade and 1 for a user switch.
     */
    String SWITCHDEFLOADING_TYPE = "type"; // 返回码 0-表示网络切换导致清晰度降下来 1-表示用户点击切换的结果
    String SWITCHDEFLOADING_URL = "url"; // url
    String SWITCHDEFLOADING_URLINDEX = "urlindex"; // url_index
    String SWITCHDEFLOADING_CODE = "code"; // 返回码
    String SWITCHDEFLOADING_VT = "vt"; // 播放快照

    String SWITCHDEF_CODE = "code";
    String SWITCHDEF_AUTO = "auto"; // 是否为自动切换的结果
    String SWITCHDEF_FORMAT = "format"; // 切换的清晰度格式id
    String SWITCHDEF_URLINDEX = "urlindex"; // cdn索引
    String SWITCHDEF_URL = "url"; // url
    String SWITCHDEF_LSTIME = "lstime"; // 点击清晰度按钮的时间
    String SWITCHDEF_REASON = "reason"; // 是否校验失败切码率
    String SWITCHDEF_LETIME = "letime"; // 加载播放的时间
    String SWITCHDEF_PSTIME = "pstime"; // 实际开始播放的时间
    String SWITCHDEF_PETIME = "petime"; // 实际结束播放的时间
    String SWITCHDEF_VT = "vt"; // 播放快照

    String SWITCH_CDN_STIME = "stime"; // 开始时间
    String SWITCH_CDN_ETIME = "etime"; // 结束时间
    String SWITCH_CDN_URLINDEX = "urlindex"; // cdn索引
    String SWITCH_CDN_URL = "url"; // url
    String SWITCH_CDN_VT = "vt"; // 播放快照
    String SWITCH_CDN_CDNIP = "cdnip"; // cdnip
    String SWITCH_CDN_CODE = "code"; // 返回码

    String PLAYFIN_CODE = "code"; // 完成播放的返回码
    String PLAYFIN_ETIME = "etime"; // 播放结束时间
    String PLAYFIN_PLAYDURATION = "playduration"; //播放时长
    String PLAYFIN_REASON = "reason"; //播放结束原因

    String GETVINFO_IP = "ip"; // getvinfo的ip
    String GETVINFO_STIME = "stime"; // getvinfo的开始时间
    String GETVINFO_ETIME = "etime"; // getvinfo的结束时间
    String GETVINFO_CODE = "code"; // getvinfo的返回码

    String GETVKEY_IP = "ip"; // getvkey的ip
    String GETVKEY_STIME = "stime"; // getvkey的开始时间
    String GETVKEY_ETIME = "etime"; // getvkey的结束时间
    String GETVKEY_CODE = "code"; // getvkey的返回码

    String DETAIL_CODE = "code";
    String DETAIL_STIME = "stime";

    String AD_CODE = "code";
    String AD_IP = "ip";
    String AD_STIME = "stime";
    String AD_ETIME = "etime";

    String CREATE_PLAYER_CODE = "code";
    String CREATE_PLAYER_STIME = "stime";
    String CREATE_PLAYER_ETIME = "etime";

    /**
     * Background and foreground payloads use the same three strings, ptime, optime and reason;
     * only the event id shows the direction.
     */
    String ENTER_BACKGROUND_PTIME = "ptime"; // 进入后台的时间戳
    String ENTER_BACKGROUND_REASON = "reason"; // 进入后台的事件
    String ENTER_BACKGROUND_OPTIME = "optime"; // 切出时时间戳

    String RETURN_FOREGROUND_PTIME = "ptime"; // 返回前台时时间戳
    String RETURN_FOREGROUND_OPTIME = "optime"; // 切后可以播放时时间戳
    String RETURN_FOREGROUND_REASON = "reason"; // 返回前台的事件

    String SECONDBUFFERING_STIME = "stime"; // 开始调连续缓冲时间
    String SECONDBUFFERING_PTIME = "ptime"; //连续缓冲播放时间
    String SECONDBUFFERING_ETIME = "etime"; //连续缓冲播放结束时间
    String SECONDBUFFERING_LEVENT = "levent"; //是否离开连续缓冲
    String SECONDBUFFERING_REASON = "reason"; //播放结束原因
    String SECONDBUFFERING_URL = "url"; //连续缓冲url
    String SECONDBUFFERING_VAL = "val"; //连续缓冲val
    String SECONDBUFFERING_SCENE = "scene"; //连续缓冲场景
    String SECONDBUFFERING_POSITION = "position"; //开始连续缓冲vskipTime
    String SECONDBUFFERING_DURATION = "duration"; //连续缓冲总时长
    String SECONDBUFFERING_CODE = "code"; //连续缓冲code
    String SECONDBUFFERING_FORMAT = "format"; //连续缓冲format
    String SECONDBUFFERING_TCOUNT = "tcount"; //连续缓冲成功次数
    String SECONDBUFFERING_TDURATION = "tduration"; //连续缓冲成功时长

    String SEEK_LSTIME = "lstime"; //播放器开始seek时间
    String SEEK_LETIME = "letime"; //播放器结束seek时间
    String SEEK_PSTIME = "pstime"; //视频开始播放时间
    String SEEK_PETIME = "petime"; //视频结束播放时间
    String SEEK_CODE = "code"; //拖动结束code
    String SEEK_VAL = "val"; //拖动结束val
    String SEEK_FORMAT = "format"; //拖动保留上一次format
    /**
     * Seek and second-buffering payloads both use "tcount", and both groups use "code", "val" and
     * "format".
     */
    String SEEK_TCOUNT = "tcount"; //点击拖动次数
    String SEEK_TBCOUNT = "tbcount"; //点击后开始缓冲次数
    String SEEK_TBDURATION = "tbduration"; //点击后开始缓冲时长

    String VIDEO_FIRST_FRAME_STIME = "stime";
    String VIDEO_FIRST_FRAME_ETIME = "etime";
    String VIDEO_FIRST_FRAME_CODE = "code";

    /**
     * obj is untyped, so each implementation decides which payload type a given event carries.
     */
    void inform(int event, Object obj);// 统计消息

    /**
     * Takes no arguments and returns nothing; what it frees is left to each implementation.
     */
    void release(); // 释放
}
