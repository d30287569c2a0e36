/*
 * Defines integer event codes grouped by numeric range: 0–16 media info, 100–115 playback state,
 * 200–801 request, response and loading pairs, 900–1000 background, foreground and release, and
 * 2001–6000 logo, view, bullet, subtitle, monitoring and control events. Paired start/end and
 * request/response events use consecutive numbers, with the start or request first. Every value is
 * distinct, so the codes can serve as switch cases without collision.
 */
package com.tencent.qqlive.multimedia.mediaplayer.plugin;

public class EventId
{
    public static final int PLAYER_State_Getvinfo_Info = 0;
    public static final int PLAYER_State_Getliveinfo_Info = 1;
    public static final int PLAYER_State_Open_Media = 5;
    /**
     * Codes 101 to 113 form the lifecycle block. 106 is not assigned, and 100, 109 and 110 are
     * declared further down.
     */
    public static final int PLAYER_State_Create_Done = 101;
    public static final int PLAYER_State_Prepare_Done = 102;
    public static final int PLAYER_State_Start_Play = 103;
    public static final int PLAYER_State_Pause = 104;
    public static final int PLAYER_State_Resume = 105;
    public static final int PLAYER_State_Stop = 107;
    public static final int PLAYER_State_Player_Error = 108;
    public static final int PLAYER_State_StartBuffering = 111;
    public static final int PLAYER_State_EndBuffering = 112;
    public static final int PLAYER_State_Play_Complete = 113;
    /**
     * 5107 lies numerically in the 5100–5107 view and recommend block, not next to the lifecycle
     * codes it is declared with.
     */
    public static final int PLAYER_State_Attach_UI = 5107;

    // State_Open_Media附属信息
    public static final int PLAYER_State_Open_Media_UserInfo = 11;
    /**
     * 11 to 16 sit between 10, which is declared later, and the 100 lifecycle block, so they
     * cannot clash with either.
     */
    public static final int PLAYER_State_Open_Media_NetVIdeo = 12;
    public static final int PLAYER_State_Receive_AdInfo = 13;
    public static final int PLAYER_State_Receive_CdnAddr = 14;
    public static final int PLAYER_State_Flow_ID = 15;
    public static final int PLAYER_State_Save_ReportData = 16;

    // 点播转码获取信息
    public static final int PLAYER_State_Getvinfo_Request = 200;
    /**
     * Each fetch below uses a request code and a response code one higher, for example 200 then
     * 201.
     */
    public static final int PLAYER_State_Getvinfo_Response = 201;
    // 直播转码获取信息
    public static final int PLAYER_State_Getliveinfo_Request = 202;
    public static final int PLAYER_State_Getliveinfo_Response = 203;
    // 前贴获取前贴信息
    public static final int PLAYER_State_AdCgi_Request = 300;
    public static final int PLAYER_State_AdCgi_Response = 301;
    // 获取vkey请求
    public static final int PLAYER_State_Getvkey_Request = 400;
    public static final int PLAYER_State_Getvkey_response = 401;
    // 视频loading
    public static final int PLAYER_State_Videoloading_Prepare = 600;
    public static final int PLAYER_State_Videoloading_Done = 601;
    // 切换清晰度
    public static final int PLAYER_State_Switchdef_Prepare = 800;
    public static final int PLAYER_State_Switchdef_Done = 801;
    // 切换loading
    public static final int PLAYER_State_Switchdefloading_Prepare = 700;
    public static final int PLAYER_State_Switchdefloading_Done = 701;
    // 进入详情页面
    public static final int PLAYER_State_Enter_Detail_Page = 10;
    // 播放器release
    public static final int PLAYER_State_Player_Release = 1000;
    // 进入后台
    public static final int PLAYER_State_Exit_BackGround = 900;
    // 进入前台
    public static final int PLAYER_State_Enter_FrontGround = 901;
    // adloading
    public static final int PLAYER_State_Adloading_Preparing = 500;
    /**
     * Post-roll loading is 510, outside the 500–503 loading sequence, whose prepared step 501 is
     * declared last.
     */
    public static final int PLAYER_State_PostAdLoading_Preparing = 510;
    public static final int PLAYER_State_Adloading_Play_Start = 502;
    public static final int PLAYER_State_Adloading_Play_End = 503;
    public static final int PLAYER_State_Adloading_Prepared = 501;
    // 播放器事件
    public static final int PLAYER_State_Start_Prepare = 100;
    public static final int PLAYER_State_Start_Seek = 109;
    public static final int PLAYER_State_Seek_Complete = 110;

    /**
     * 114 and 115 follow the buffering pair 111/112 as a separate seek-buffering pair.
     */
    public static final int PLAYER_State_SeekStartBuffering = 114;
    public static final int PLAYER_State_SeekEndBuffering = 115;
    // 尺寸/视图
    public static final int PLAYER_State_Size_Change = 3000;
    public static final int PLAYER_State_Update_Scale_Mode = 3001;
    public static final int PLAYER_State_Update_View = 3002;
    public static final int PLAYER_State_OnTouchEvent = 5100;
    // 推荐
    public static final int PLAYER_State_Update_UI_Click_Callback = 5103;
    public static final int PLAYER_State_Recommend_ReAddUI = 5104;
    public static final int PLAYER_State_Recommend_Preload =5105;
    public static final int PLAYER_State_Recommend_Show = 5106;
    //app event

    public static final int PLAYER_State_App_Event = 4001;
    // 视频事件
    public static final int PLAYER_State_Play_Scene = 4000;
    // 弹幕
    public static final int PLAYER_State_Bullet_Attach_View = 5001;
    public static final int PLAYER_State_Bullet_Start = 5002;
    public static final int PLAYER_State_Bullet_Stop = 5003;
    public static final int PLAYER_State_Bullet_Update_Click_CallBack = 5004;
    public static final int PLAYER_State_Bullet_Update_State_CallBack = 5005;
    // 弹幕加入内容
    public static final int PLAYER_State_Bullet_Add_Content = 5006;
    public static final int PLAYER_State_Bullet_Add_Content_Local = 5007;
    /**
     * 5008 and 5009 sit inside the 5001–5009 bullet block.
     */
    public static final int PLAYER_State_Set_Ad_Min_Win = 5008;
    public static final int PLAYER_State_Set_Ad_Max_Win = 5009;

    // 字幕开
    public static final int PLAYER_State_SubTitle_Open = 5200;
    // 字幕关闭
    public static final int PLAYER_State_SubTitle_Close = 5201;
    // 切换cdn
    public static final int PLAYER_State_SwitchCdn_Event = 5501;

    // 切换播放器
    public static final int PLAYER_State_SwitchPlayer_Start_Event = 5701;
    // 切换播放器结束
    public static final int PLAYER_State_SwitchPlayer_End_Event = 5702;


    // 监控事件
    public static final int PLAYER_State_Tcp_Connect_Time = 5600;
    public static final int PLAYER_State_Get_Sync_Frame_Time = 5601;
    public static final int PLAYER_State_Get_Stream_Data_Time = 5602;
    // 解码监控
    public static final int PLAYER_State_Set_Decode_Mode = 5300;
    public static final int PLAYER_State_Skip_Many_Frames = 5301;
    public static final int PLAYER_State_Set_Native_Decode_Mode = 5302;
    /**
     * 5310/5311 are a second buffering pair, separate from 111/112.
     */
    public static final int PLAYER_State_StartBuffering_V2 = 5310;
    public static final int PLAYER_State_EndBuffering_V2 = 5311;

    // 暂停播放逻辑
    public static final int PLAYER_State_Pause_Event = 5401;
    /**
     * Pause and resume here use 5401/5402, distinct from the lifecycle codes 104 and 105.
     */
    public static final int PLAYER_State_Resume_Event = 5402;

    // 插件内部使用, 不抛出去
    public static final int PLAYER_State_Internal_Pause_Tmp = 6000;

    // 动态logo
    public static final int PLAYER_State_Dynamic_Logo = 5901;

    // mid广告
    public static final int PLAYER_State_MidAd_Start = 5303;
    /**
     * 5303–5306 continue the 5300 block after the decode codes 5300–5302.
     */
    public static final int PLAYER_State_MidAd_Stop = 5304;
    // 音轨切换
    public static final int PLAYER_State_AudioTrack_Switch_Prepare = 5800;
    public static final int PLAYER_State_AudioTrack_Switch_Done = 5801;
    // 点播后贴
    public static final int PLAYER_State_PostrollAd_Start = 5305;
    public static final int PLAYER_State_PostrollAd_Stop = 5306;
    // logo
    public static final int PLAYER_State_Reset_Logo = 2002;
    /**
     * 2001 is declared after 2002. Both lie between the release code 1000 and the view block at
     * 3000.
     */
    public static final int PLAYER_State_Reset = 2001;
}
