/*
 * Int codes for view types, held as constants in a serializable holder and grouped by the comments
 * beside them. Every value from 2500 to 2561 is used exactly once, and two small values, 3 and 44,
 * sit outside that block. Some values are declared out of numeric order, so the next free code has
 * to be found by value, not by position in the file.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class EONAViewType implements Serializable {

    // 通用，公共组件
    public static final int _EnumONATitle = 2500;                   // 标题
    /**
     * One of two codes below the 2500 block; nothing else near this value is defined here.
     */
    public static final int _EnumONASplitLine = 3;                  // 分割每一块内容
    /**
     * The second code outside the 2500 block, set apart from 3.
     */
    public static final int _EnumONASplitSpace = 44;                // 分割每一块内容的空行
    public static final int _EnumONAPosterGallery = 2501;           // 翻页海报
    public static final int _EnumONATelevisionBoard = 2502;         // 轮播卡片（720*480）
    public static final int _EnumONACinemaBoard = 2503;             // 轮播卡片（720*270）
    public static final int _EnumONAMotionBoardList = 2504;         //  轮播卡片列表
    public static final int _EnumONATopicTag = 2505;                // 话题卡片
    public static final int _EnumONATelevisionCard = 2506;          // 剧集卡片
    public static final int _EnumONATopicCard = 2507;               // 此功能介绍
    public static final int _EnumONAAttentEmptyPoster = 2508;       // 新关注无关注内容时海报
    public static final int _EnumONAActorRcmdCardList = 2509;      // 水平滑动头像卡片
    public static final int _EnumONAAttentRcmdCardList = 2510;      // 水平滑动追剧卡片
    public static final int _EnumONASearchTopic = 2511;             // 搜索话题
    public static final int _EnumONASearchActor = 2512;             //搜索达人信息
    public static final int _EnumONAActorRcmdCard = 2513;           //达人头像卡片
    public static final int _EnumONAYooTelevisionBoard = 2514;      //YOO剧集轮播图(drawee)
    public static final int _EnumONAYooStageBoard = 2515;           //YOO分期轮播图
    public static final int _EnumONAYooActorBoard = 2516;           //YOO达人轮播卡片
    public static final int _EnumONAActorRcmdTelevisionCard = 2517;  //推荐达人系列作品
    // 竞技房
    public static final int _EnumONATemplateCategory = 2518;        // 竞技房竞技列表
    public static final int _EnumONATemplate = 2519;                // 竞技房壝板
    public static final int _EnumONARaceRankTalent = 2520;          // 排行榜人物
    public static final int _EnumONARaceRankVideo = 2521;           // 排行榜视频
    public static final int _EnumONARaceRankUserRank = 2522;        // 我的排行
    //追星
    public static final int _EnumONAMyPickActors = 2523;            // 我追的星
    public static final int _EnumONAMyYooTracks = 2524;             // 我参演的Yoo
    //YOO赛道
    public static final int _EnumONATrackPosters = 2525;            // 赛道通用海报（背景图）
    public static final int _EnumONATrackDetailCompetition = 2526;  // yoo赛道详情页——赛道竞速
    public static final int _EnumONATrackDetailMyRank     = 2527;   // yoo赛道详情页——我的排名
    public static final int _EnumONATrackDetailNotice     = 2528;   // yoo赛道详情页——赛道公告
    public static final int _EnumONATrackDetailOrganizer  = 2529;   // yoo赛道详情页——我是主办方
    public static final int _EnumONATrackDetailVideo      = 2530;   // yoo赛道详情页——视频屏
    public static final int _EnumONATrackVideoBoard      = 2531;    // 视频查看更多
    public static final int _EnumONAYooGallery           = 2532;    // yoo视频展示信息
    public static final int _EnumONATrackIntroduceInfo     = 2533;    // yoo赛道详情页——介绍页
    // feed
    public static final int _EnumONASeriesTelevisionBoard   = 2534;   // 播放页推荐相关 轮播卡片
    public static final int _EnumONASeriesIntroInfo         = 2535;   // 播放页推荐相关 剧集卡片
    public static final int _EnumONARcmdActorBoard          = 2536;   // 播放页推荐相关 达人卡片
    public static final int _EnumONAPosterCardList          = 2537;   // 播放页推荐相关 海报列表卡片
    public static final int _EnumONARcmdRelationList        = 2538;   // 播放页推荐相关 图标列表卡片
    public static final int _EnumONATelevisionPoster        = 2539;   // 视频页底部的海报引导卡片
    //支持话题的信息流
    public static final int _EnumONASearchTopicList         = 2540;   //支持话题短视频列表

    // 剧集
    public static final int _EnumONADetailIntroInfo         = 2541;   // 剧集介绍
    public static final int _EnumONADetailActorList         = 2542;   // 剧集演员列表
    public static final int _EnumONADetailEpisodesBoard     = 2543;   // 剧集选集
    public static final int _EnumONADetailSeriesBoard       = 2544;   // 剧集连续剧
    public static final int _EnumONADetailRcmdAheadBoard    = 2545;   // 剧集推荐 剧集推荐相关 播放页推荐引导卡片轮播
    public static final int _EnumONASeriesPosterList        = 2546;   // 剧集推荐 剧集推荐相关 海报列表卡片
    public static final int _EnumONASeriesActorRcmdList     = 2547;   // 剧集推荐 剧集推荐相关 演员图标列表卡片
    public static final int _EnumONAOperateGallery          = 2548;   // 剧集推荐 剧集精选电影列表卡片（水平滑动type=0 or 两列type=1)
    /**
     * Declared ahead of 2550 to 2552, out of numeric order.
     */
    public static final int _EnumONADetailTopicUnit         = 2553;   // 剧集话题

    public static final int _EnumONASearchRcmdList          = 2550;  // 搜索推荐
    public static final int _EnumONASearchHotWordList       = 2551;  // 搜索热词
    public static final int _EnumONASearchHotTopic          = 2552;  // 搜索热词话题

    //特色标题
    public static final int _EnumONAGradientTitle           = 2554;  // 渐变标题

    public static final int _EnumONADoublePoster             = 2555; //双按钮

    /**
     * Fills the gap between 2548 and 2550, even though it is declared after 2555.
     */
    public static final int _EnumONAActivityPosterCard = 2549;  // 新的双按钮
    public static final int _EnumONAActivityThemeCard = 2556; //活动卡片

    public static final int _EnumONATeenagerModeTelevisionBoard = 2557;   // 青少年模式列表卡片
    public static final int _EnumONAEnterTip = 2558; //开屏入口提示

    public static final int _EnumONAActorSideslipList = 2559;   // 达人轮播
    public static final int _EnumONAVideoUnlock = 2560;    // 视频解锁
    /**
     * The highest code defined, so 2562 is the first free value above the block.
     */
    public static final int _EnumONAIconGrid = 2561;    // 12宫格

}
