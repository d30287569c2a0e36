/*
 * Holds two kinds of constants: int ids for player states and events, and String keys, several of
 * which the comments mark as report keys. The class has no behaviour and only supplies shared
 * names, so every user agrees on one value. The int ids are all distinct but are not declared in
 * numeric order. Related ids cluster in numeric blocks, such as 100 to 116 for the core playback
 * states and blocks in the 5000s and 6000s for most other events. Some String keys share the same
 * text.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin;

public class TVKEventId {


    /**
     * Values 2 to 4 are taken by no constant here, so 5 is the next id after 1.
     */
    public static final int PLAYER_State_Getvinfo_Info = 0;
    public static final int PLAYER_State_Getliveinfo_Info = 1;
    public static final int PLAYER_State_Open_Media = 5;
    /**
     * Ids 100 to 116 form one run, except 106, which no constant here uses. 116 is declared
     * further down as PLAYER_State_User_Pause.
     */
    public static final int PLAYER_State_Start_Prepare = 100;
    public static final int  PLAYER_State_Create_Done = 101;
    public static final int PLAYER_State_Prepare_Done = 102;
    public static final int PLAYER_State_Start_Play = 103;
    public static final int PLAYER_State_Pause = 104;
    public static final int PLAYER_State_Resume = 105;
    public static final int PLAYER_State_Stop = 107;
    public static final int PLAYER_State_Player_Error = 108;
    public static final int PLAYER_State_Start_Seek = 109;
    public static final int PLAYER_State_Seek_Complete = 110;
    public static final int PLAYER_State_StartBuffering = 111;
    public static final int PLAYER_State_EndBuffering = 112;
    public static final int PLAYER_State_Play_Complete = 113;
    /**
     * The seek buffering pair 114/115 has ids of its own, separate from ordinary buffering at
     * 111/112, so the two cases differ by id alone.
     */
    public static final int PLAYER_State_SeekStartBuffering = 114;
    public static final int PLAYER_State_SeekEndBuffering = 115;

    public static final int PLAYER_State_Internal_Pause_Tmp = 6500;
    /**
     *播放场景
     */
    public static final int PLAYER_State_Play_Scene= 4000;

    /**
     * 14 is one of a small run from 10 to 16 whose members are spread out of order across this
     * class: 10, 11 to 13, 14, 15 and 16 are each declared in a different place.
     */
    public static final int PLAYER_State_Receive_CdnAddr = 14;

    /**
     * Declared in descending order 5602, 5601, 5600. The values, not the order of declaration, are
     * what identify each event.
     */
    public static final int PLAYER_State_Get_Stream_Data_Time = 5602;
    public static final int PLAYER_State_Get_Sync_Frame_Time = 5601;
    public static final int PLAYER_State_Tcp_Connect_Time = 5600;
    public static final int PLAYER_State_PRIVATE_HLS_M3U8_TAG = 6100;

    public static final int PLAYER_State_Save_ReportData = 16;
    /** 上报PlayFow Id **/
    public static final int PLAYER_State_Flow_ID = 15;

    /**首帧视频时间相关信息 **/
    public static final int PLAYER_State_First_Video_Frame_Start = 6200;
    /**
     * End is Start plus one. Most Start/End, Request/Response and Prepare/Done pairs here follow
     * the same rule, for example 300/301, 5303/5304 and 900/901.
     */
    public static final int PLAYER_State_First_Video_Frame_End = 6201;

    public static final int PLAYER_State_Open_Media_UserInfo = 11;
    public static final int PLAYER_State_Open_Media_NetVIdeo = 12;
    public static final int PLAYER_State_Receive_AdInfo = 13;

    /**请求广告cgi时候的时间相关**/
    public static final int PLAYER_State_AdCgi_Request = 300;
    public static final int PLAYER_State_AdCgi_Response = 301;

    /**请求播放广告时的时间相关**/
    public static final int PLAYER_State_Adloading_Preparing = 500;
    /**
     * 510 sits apart from the 500 to 503 run used by the other ad-loading ids.
     */
    public static final int PLAYER_State_PostAdLoading_Preparing = 510;
    public static final int PLAYER_State_Adloading_Prepared = 501;
    public static final int PLAYER_State_Adloading_Play_Start = 502;
    public static final int PLAYER_State_Adloading_Play_End = 503;

    /**
     * The 5300 run is declared as 5300, 5302, 5301 and then 5303 onward. 5307 is skipped between
     * 5306 and 5308.
     */
    public static final int PLAYER_State_Set_Decode_Mode = 5300;
    public static final int PLAYER_State_Set_Native_Decode_Mode = 5302;
    public static final int PLAYER_State_Skip_Many_Frames = 5301;
    //中插播放
    public static final int PLAYER_State_MidAd_Start = 5303;
    public static final int PLAYER_State_MidAd_Stop = 5304;
    //中插倒计时相关
    public static final int PLAYER_State_MidAd_Start_countDown = 5305;
    public static final int PLAYER_State_MidAd_End_CountDown = 5306;
    //后贴片播放相关事件
    public static final int PLAYER_State_PostrollAd_Start = 5308;
    public static final int PLAYER_State_PostrollAd_Stop = 5309;
    //卡顿相关事件
    public static final int PLAYER_State_StartBuffering_V2 = 5310;
    public static final int PLAYER_State_EndBuffering_V2 = 5311;
    /**
     * 5501 is the only constant in the 5500s.
     */
    public static final int PLAYER_State_SwitchCdn_Event = 5501;
    //播放/暂停事件，5401-暂停5402-播放
    public static final int PLAYER_State_Pause_Event = 5401;
    public static final int PLAYER_State_Resume_Event = 5402;
    //播放器切换事件
    public static final int PLAYER_State_SwitchPlayer_Start_Event = 5701;
    public static final int PLAYER_State_SwitchPlayer_End_Event = 5702;
    
    //码率切换事件
    public static final int PLAYER_State_Switchdef_Prepare = 800;
    public static final int PLAYER_State_Switchdef_Done = 801;
    public static final int PLAYER_State_Switchdefloading_Prepare = 700;
    public static final int PLAYER_State_Switchdefloading_Done = 701;
    //起播加载事件
    public static final int PLAYER_State_Videoloading_Prepare = 600;
    public static final int PLAYER_State_Videoloading_Done = 601;
    

    //外挂字幕切换
    public static final int PLAYER_State_SubTitle_Open = 5200;
    public static final int PLAYER_State_SubTitle_Close = 5201;
    /**
     * 6301 lies in a different block from the open/close pair 5200/5201 just above.
     */
    public static final int PLAYER_State_SelectSubtitle = 6301;
    //切换音轨事件
    public static final int PLAYER_State_AudioTrack_Switch_Prepare = 5800;
    public static final int PLAYER_State_AudioTrack_Switch_Done = 5801;

    public static final int PLAYER_State_Position_Update = 6000;
    /**
     * 6400 and the 6500 id near the top are the highest ids in the class. New ids must avoid every
     * value already taken, since none of the blocks is reserved by code.
     */
    public static final int PLAYER_State_PrePlay = 6400;

    /**
     * 应用事件
     */
    public static final int PLAYER_State_App_Event = 4001;

    //onTouch事件
    public static final int PLAYER_State_OnTouchEvent = 5100;
    //进入/退出后台事件
    public static final int PLAYER_State_Exit_BackGround = 900;
    public static final int PLAYER_State_Enter_FrontGround = 901;
    //动态水印
    public static final int PLAYER_State_Dynamic_Logo = 5901;
    //重置数据
    public static final int PLAYER_State_Reset = 2001;
    public static final int PLAYER_State_Reset_Logo = 2002;
    /**
     * 10 is the lowest id in the 10 to 16 run mentioned above.
     */
    public static final int  PLAYER_State_Enter_Detail_Page = 10;

    /**
     * 用户暂停播放
     */
    public static final int PLAYER_State_User_Pause = 116;
    //释放播放器
    public static final int PLAYER_State_Player_Release = 1000;


    /**
     * 获取播放播放信息时对应的key
     */
    /** 请求getvinfo的返回结果 **/
    public static final String GETVINFO_CODE = "getvinfocode";
    /** 请求getvinfo开始时间 **/
    public static final String GETVINFO_STIME = "getvinfostime";
    /** 请求getvinfo结束时间 **/
    public static final String GETVINFO_ETIME = "getvinfoetime";
    /** 请求getvinfo对应的ip **/
    public static final String GETVINFO_IP = "getvinfoip";

    /** 上报Key("videoformatid") **/
    public static final String VIDEO_FMT_ID = "videoformatid";
    /** VIDEO_ID 上报Key("vid") **/
    public static final String VIDEO_ID = "vid";
    /** 时长 **/
    public static final String DURATIONV2 = "duration";
    /** CDN IP，上报Key("cdnip") **/
    public static final String CDN_IP = "cdnip";
    /** VR,上报Key("vr") **/
    public static final String VR = "vr";
    /** 上报Key("hotvideoflag") **/
    public static final String HOT_VIDEO_FLAG = "hotvideoflag";
    public static final String P2P  = "p2p";
    public static final String CDN_UIP  = "cdnuip";
    //是否为杜比视频
    public static final String DOLBY  = "dolby";
    public static final String ENCFORMT  = "encformat";
    public static final String PLAY_STATUS  = "playstatus";
    public static final String NEED_PLAYAD  = "needplayad";
    public static final String DOWNLOADKIT  = "downloadkit";
    //播放杜比音源切换到aac
    public static final String DOLBY_TO_AAC  = "DolbyToAAC";

    //点播时获取vkey时间相关参数
    public static final int  PLAYER_State_Getvkey_Request = 400;
    public static final int  PLAYER_State_Getvkey_response = 401;

    //请求getvinfo/getliveinfo时间相关参数
    public static final int PLAYER_State_Getvinfo_Request = 200;
    public static final int PLAYER_State_Getvinfo_Response = 201;
    public static final int PLAYER_State_Getliveinfo_Request = 202;
    public static final int PLAYER_State_Getliveinfo_Response = 203;


    //进入后台
    public static final String ENTER_BACKGROUND_PTIME = "enterbackptime";
    public static final String ENTER_BACKGROUND_OPTIME = "enterbackoptime";
    public static final String ENTER_BACKGROUND_REASON = "enterbackreason";

    //退出后台
    public static final String RETURN_FOREGROUND_PTIME = "returnforeptime";
    public static final String RETURN_FOREGROUND_OPTIME = "returnforeoptime";
    public static final String RETURN_FOREGROUND_REASON = "returnforereason";

    /**
     * Keys mix styles: scene_type, skip_start_pos, speed_ratio and action_type use underscores,
     * while most others run the words together. Each must be copied exactly.
     */
    public static final String SCENE_TYPE = "scene_type";

    /**
     * The short texts code and reason match no other key here, but a new key with the same text
     * would share their entry.
     */
    public static final String PLAYFIN_CODE = "code";
    public static final String PLAYFIN_REASON = "reason";


    /**
     * 3000 to 3002 form their own run with no other ids nearby.
     */
    public static final int PLAYER_State_Size_Change = 3000;
    public static final int PLAYER_State_Update_Scale_Mode = 3001;
    public static final int PLAYER_State_Update_View = 3002;
    /**
     * Repeats the text vid from VIDEO_ID. A map receiving both would hold a single entry, with the
     * later write winning.
     */
    public static final String DYNAMIC_LOGO_VID = "vid";
    public static final String DYNAMIC_DOWNLOAD_URL = "url";

    /**创建播放器类型**/
    public static final String CREATE_PLAYER_TYPE = "createplayertype";
    /** 创建播放器时间 **/
    public static final String CREATE_PLAYER_ETIME = "createplayeretime";
    /** 创建播放器结果码 **/
    public static final String CREATE_PLAYER_CODE  = "createplayercode";

    public static final String CUR_POSITION = "currentposition";
    public static final String START_POSITION = "startposition";
    //码率切换
    public static final String SWITCHDEFN = "switchDefn";
    //码率切换是否是由于自适应引起
    public static final String SWITCHDEF_AUTO = "switchdefauto";
    //码率切换错误信息
    public static final String SWITCHDEF_CODE = "switchdefcode";
    //码率切换，播放开始时间
    public static final String SWITCHDEF_PSTIME = "switchdefpstime";
    //码率切换，播放结束时间
    public static final String SWITCHDEF_PETIME = "switchdefpetime";


    //广告相关日志
    //广告时长
    public static final String AD_DURATION = "adduration";
    public static final String AD_ETIME = "adetime";
    public static final String AD_CODE = "adcode";
    //广告的ip
    public static final String AD_IP = "adip";

    //拖动seek
    public static final String SEEK_LETIME = "seekletime";
    public static final String SEEK_LSTIME = "seeklstime";

    public static final String SEEK_PSTIME = "seekpstime";
    public static final String SEEK_PETIME = "seekpetime";
    public static final String SEEK_CODE = "seekcode";
    public static final String SEEK_ETIME = "seeketime";

    public static final String SKIP_START_POS = "skip_start_pos";

    //用户点击播放时相关信息
    public static final String PAY_TYPE = "paytype";
    public static final String READHEADERTIME = "readheadertime";
    /**
     * The constant names CODE and ETIME are generic, while their strings carry a detail prefix.
     * That prefix is what keeps them apart from keys such as adcode and adetime.
     */
    public static final String CODE = "detailcode";
    public static final String ETIME = "detailetime";
    public static final String USE_SYS_REASON = "usesysreason";
    public static final String FORCE_H264 = "forceh264";

    //视频首帧时相关信息
    public static final String VIDEO_FIRST_FRAME_CODE = "videofirstframecode";
    public static final String VIDEO_FIRST_FRAME_ETIME = "videofirstframeetime";
    //播放速率
    public static final String SPEED_RATIO = "speed_ratio";

    //起播加载提示buffer
    public static final String VIDEOLOADING_CODE = "videoloadingcode";
    public static final String VIDEOLOADING_ETIME = "videoloadingetime";
    public static final String VIDEOLOADING_STIME = "videoloadingstime";
    public static final String VIDEOLOADING_BUFFERDURATION = "videoloadingbufferduration";

    //播放过程中buffer
    public static final String SECONDBUFFERING_CODE = "seconfbuffercode";

    public static final String SECONDBUFFERING_ETIME  = "seconfbufferetime";
    public static final String SECONDBUFFERING_STIME  = "seconfbufferstime";
    public static final String SECONDBUFFERING_DURATION = "seconfbufferduration";
    public static final String SECONDBUFFERING_POSITION  = "seconfbufferposition";
    public static final String SECONDBUFFERING_REASON    = "seconfbufferreason";

    //卡顿相关信息
    public static final String STARTBUFFER_V2_STIME = "stime";
    public static final String STARTBUFFER_V2_ETIME = "etime";

    //切换码率时提示buffer
    public static final String SWITCHDEFLOADING_CODE = "switchloadingcode";
    public static final String SWITCHDEFLOADING_ETIME = "switchloadingetime";
    public static final String SWITCHDEFLOADING_STIME = "switchloadingstime";
    public static final String SWITCHDEFLOADING_BUFFERDURATION = "switchloadingbufferduration";
    public static final String SWITCHDEFLOADING_TYPE = "switchloadingtype";

    //切换cdn时相加相关参数
    public static final String SWITCH_CDN_CODE = "switchcdncode";
    public static final String SWITCH_CDN_ETIME = "switchcdnetime";
    public static final String SWITCH_CDN_STIME = "switchcdnstime";
    public static final String SWITCH_CDN_CDNIP = "switchcdncdnip";
    public static final String SWITCH_CDN_URL   = "switchcdnurl";

    //切换音轨时相加相关参数
    public static final String SWITCH_AUDIOTRACK_TRACK = "atrack";
    public static final String SWITCH_AUDIOTRACK_PSTIME = "pstime";
    public static final String SWITCH_AUDIOTRACK_PETIME = "petime";

    //应用事件
    public static final String ACTION_TYPE = "action_type";
    //广告播放相关信息
    public static final String ADLOADING_FORMAT = "adloadingformat";
    //广告vid
    public static final String ADLOADING_VID = "adloadingvid";
    //第几块
    public static final String ADLOADING_INDEX = "adloadingindex";
    //广告总时长
    public static final String ADLOADING_DURATION = "adloadingduration";
    //广告播放时间
    public static final String ADLOADING_PETIME = "adloadingpetime";
    //广告总播放时间
    public static final String ADLOADING_PLAYDURATION = "adloadingplayduration";
    //广告错误码
    public static final String ADLOADING_CODE = "adloadingcode";

}
