/*
 * Serves remotely controlled settings through static getters. Each getter passes a fixed key
 * string and a private static default to one of b_2's methods, chosen by return type: e for
 * double, b for String, c for int and d for boolean. It returns whatever that call gives. Java
 * runs the default field initializers when the class is first initialized, so they are set before
 * any getter body runs. Nothing is cached here, so every call goes back to b_2.
 */
package com.tencent.firevideo.common.global.config;

import com.tencent.b.b.b_2;

/**
 * ColdConfig
 *
 */
public final class RemoteConfig {

    /**
     * This is the only double-valued entry and is read through e. Its default, 900000.0, is a
     * double literal matching the return type.
     */
    public static double newSessionInterval() {
        return b_2.e("new_session", newSessionInterval);
    }

    public static String getReportReasons() {
        return b_2.b("report_reasons", reportReasons);
    }

    /**
     * Every int entry goes through c with an int default. Here the default is 100, and the entry
     * below falls back to 180000.
     */
    public static int getCommentInputLimit() {
        return b_2.c("comment_input_limit", commentInputLimit);
    }

    public static int commentCacheTime() {
        return b_2.c("comment_cache_time", commentCacheTime);

    }

    /**
     * The default is JSON text whose preLoadUp and preLoadDown values are the quoted strings "0"
     * and "2", not numbers. The getter returns the raw text, so any parsing and number conversion
     * happens in the caller.
     */
    public static String getP2pPreloadItems() {
        return b_2.b("p2p_preload_items", p2pPreloadItems);
    }

    public static String getCarrierOperationUrl() {
        return b_2.b("carrier_operation_url", carrierOperationUrl);
    }

    /**
     * This entry and the two after it default to 1, 4 and 0 in turn.
     */
    public static int getRecPreloadNextpageOff() {
        return b_2.c("rec_preload_nextpage_off", recPreloadNextpageOff);
    }

    public static int getRecGetNextDistance() {
        return b_2.c("rec_get_next_distance", recGetNextDistance);
    }

    public static int omgidLoadIfEmptyOff() {
        return b_2.c("omgid_load_ifempty_off", omgidLoadIfEmptyOff);
    }

    /**
     * Defaults to 1.
     */
    public static int searchSmartBoxOn() {
        return b_2.c("search_smart_box_on", searchSmartBoxOn);
    }

    /**
     * The default is a JSON object holding a host array with one entry and an empty url array.
     */
    public static String webDownloadWhitelist() {
        return b_2.b("web_download_whitelist", webDownloadWhitelist);
    }

    /**
     * The default JSON holds a single pag_blacklist array of five model strings, and its key
     * repeats the config key.
     */
    public static String pagBlacklist() {
        return b_2.b("pag_blacklist", pagBlacklist);
    }

    /**
     * The default JSON maps odk, beacon, new_beacon and new_odk to 1 or 0; only odk and new_odk
     * are 1.
     */
    public static String eventReport() {
        return b_2.b("event_report", eventReport);
    }

    /**
     * Defaults to 100 and is returned as read, with no scaling.
     */
    public static int crashReportProbability() {
        return b_2.c("crash_report_probability", crashReportProbability);
    }

    /**
     * Defaults to 6144. The boolean switch below is a separate key defaulting to true, so either
     * can change without the other.
     */
    public static int getUnicomTrafficLimit() {
        return b_2.c("unicomTrafficLimit", unicomTrafficLimit);
    }

    public static boolean getUnicomTrafficLimitEnable() {
        return b_2.d("unicomTrafficLimitEnable", unicomTrafficLimitEnable);
    }

    public static String getUnicomCpid() {
        return b_2.b("unicomCPID", unicomCpid);
    }

    public static String getUnicomCpKey() {
        return b_2.b("unicomCPKEY", unicomCpKey);
    }

    /**
     * The three IMSI head entries all default to empty strings.
     */
    public static String getUnicomImsiHead() {
        return b_2.b("unicomIMSIHead", unicomImsiHead);
    }

    public static String getTelcomImsiHead() {
        return b_2.b("telcomIMSIHead", telcomImsiHead);
    }

    public static String getMobileImsiHead() {
        return b_2.b("mobileIMSIHead", mobileImsiHead);
    }

    /**
     * These four state entries each default to 1.
     */
    public static int getCarrierEnableTmsdk() {
        return b_2.c("carrierEnableTMSDK", carrierEnableTmsdk);
    }

    public static int getTelcomEnableState() {
        return b_2.c("telcomEnableState", telcomEnableState);
    }

    public static int getMobileEnableState() {
        return b_2.c("mobileEnableState", mobileEnableState);
    }

    public static int getUnicomEnableState() {
        return b_2.c("unicomEnableState", unicomEnableState);
    }

    public static String getUnicomCheckUserOrderUrl() {
        return b_2.b("unicomCheckUserOrderUrl", unicomCheckUserOrderUrl);
    }

    /**
     * Defaults to empty, unlike most string entries here, which default to JSON text.
     */
    public static String getPlaySpeedRatio() {
        return b_2.b("play_speed_ratio", playSpeedRatio);
    }

    /**
     * Only the key string reaches b_2. Renaming a method or field leaves the entry read unchanged,
     * but editing a key switches to a different entry.
     */
    public static int yootubeHistoryCount() {
        return b_2.c("yootube_history_count", yootubeHistoryCount);
    }

    public static boolean yootubeAutoplayNext() {
        return b_2.d("yootube_autoplaynext", yootubeAutoplayNext);
    }

    public static int videoMobileTipInterval() {
        return b_2.c("video_mobile_tip_interval", videoMobileTipInterval);
    }

    /**
     * The default JSON holds a sysVersion array of 21, 22 and 23.
     */
    public static String webviewDestroyLoadBlankBlacklist() {
        return b_2.b("webview_destroy_load_blank_blacklist", webviewDestroyLoadBlankBlacklist);
    }

    public static boolean globalAllowLike() {
        return b_2.d("global_allow_like", globalAllowLike);
    }

    public static boolean globalAllowComment() {
        return b_2.d("global_allow_comment", globalAllowComment);
    }

    /**
     * Defaults to 3.
     */
    public static int getFullscreenGestureType() {
        return b_2.c("fullscreen_gesture_type", fullscreenGestureType);
    }

    public static String undertakeBaseHome() {
        return b_2.b("undertake_base_home", undertakeBaseHome);
    }

    /**
     * The default is a JSON array of three objects, each with a name string and a version of 27.
     */
    public static String selfPlayerBlacklist() {
        return b_2.b("self_player_blacklist", selfPlayerBlacklist);
    }

    public static boolean useLocalDownloadWhenUpdate() {
        return b_2.d("use_local_download_when_update", useLocalDownloadWhenUpdate);
    }

    public static boolean hideSearchInputMethod() {
        return b_2.d("hide_search_input_method", hideSearchInputMethod);
    }

    public static boolean showOldSearchOrigin() {
        return b_2.d("show_old_search_origin", showOldSearchOrigin);
    }

    /**
     * Defaults to 0, as does tabBackConfig below.
     */
    public static int feedThemeUiType() {
        return b_2.c("feed_theme_ui_type", feedThemeUiType);
    }

    public static boolean feedVideoTitleClickable() {
        return b_2.d("feed_video_title_clickable", feedVideoTitleClickable);
    }

    public static int tabBackConfig() {
        return b_2.c("tab_back_config", tabBackConfig);
    }

    /**
     * Both this switch and the offline package switch below default to true.
     */
    public static boolean reportHuaweiChannelInfo() {
        return b_2.d("report_huawei_channel_info", reportHuaweiChannelInfo);
    }

    public static boolean getAllowUseH5OfflinePackage() {
        return b_2.d("allow_use_h5_offline_package", allowUseH5OfflinePackage);
    }

    public static String fireVideoOpenDebug() {
        return b_2.b("fire_video_open_debug", fireVideoOpenDebug);
    }

    /**
     * Defaults to 1.
     */
    public static int homeSearchPlaceholderOptimize() {
        return b_2.c("home_search_placeholder_optimize", homeSearchPlaceholderOptimize);
    }

    /**
     * The login experiment switches all default to false, and the frequency count below defaults
     * to 10.
     */
    public static boolean login1Exp1MineClick() {
        return b_2.d("login1_exp1_mine_click", login1Exp1MineClick);
    }

    public static boolean login1Exp2MineHeader() {
        return b_2.d("login1_exp2_mine_header", login1Exp2MineHeader);
    }

    public static boolean getLogin2Exp1ChannelTop() {
        return b_2.d("login2_exp1_channel_top", login2Exp1ChannelTop);
    }

    public static int getLogin2Exp1FeqCount() {
        return b_2.c("login2_exp1_feq_count", login2Exp1FeqCount);
    }

    /**
     * The three tip texts default to fixed Chinese strings and are returned unchanged.
     */
    public static String login1Exp2HeaderTips() {
        return b_2.b("login1_exp2_header_tips", login1Exp2HeaderTips);
    }

    public static String login2Exp1ChannelTopTips() {
        return b_2.b("login2_exp1_channel_top_tips", login2Exp1ChannelTopTips);
    }

    public static String loginSuccessTips() {
        return b_2.b("login_success_tips", loginSuccessTips);
    }

    /**
     * Defaults to false, while the poster mask style below defaults to true.
     */
    public static boolean needWaitSplashAdvertReady() {
        return b_2.d("need_wait_splash_advert_ready", needWaitSplashAdvertReady);
    }

    public static boolean showNewPosterMaskStyle() {
        return b_2.d("show_new_poster_mask_style", showNewPosterMaskStyle);
    }

    public static boolean isBottomRefreshIcon() {
        return b_2.d("bottom_refresh_icon", bottomRefreshIcon);
    }

    /**
     * Defaults to 20.
     */
    public static int minAvailableMemory() {
        return b_2.c("min_available_memory", minAvailableMemory);
    }

    public static String whileListJsBridgeDomain() {
        return b_2.b("while_list_js_bride_domain", whileListJsBridgeDomain);
    }

    public static String whiteListH5DomainSuffix() {
        return b_2.b("white_list_h5_domain_suffix", whiteListH5DomainSuffix);
    }

    public static String whiteListH5UrlPrefix() {
        return b_2.b("white_list_h5_url_prefix", whiteListH5UrlPrefix);
    }


    /**
     * Defaults follow. Each field is read only by its own getter above and is never written in
     * this class, so editing a value here changes only the fallback passed to b_2.
     */
    private static String playSpeedRatio = ""; // 播放速度比例
    private static int yootubeHistoryCount = 10; // 历史播放纪录最大条数
    private static boolean yootubeAutoplayNext = false; // 历史播放纪录列表自动播放
    private static int videoMobileTipInterval = 7; // 移动网络播放提示间隔
    private static String webviewDestroyLoadBlankBlacklist = "{\"sysVersion\":[21,22,23]}"; // 在webview destroy 前需要loadUrl(about:blank)的名单
    private static boolean globalAllowLike = true; // 全局点赞开关
    private static boolean globalAllowComment = true; // 全局评论开关
    private static int fullscreenGestureType = 3; // 全屏滑动手势功能类型
    private static String undertakeBaseHome = "";
    private static String selfPlayerBlacklist = "[{\"name\":\"vivo Y71\",\"version\":27},{\"name\":\"vivo Y71A\",\"version\":27},{\"name\":\"Redmi 5A\",\"version\":27}]"; // 自研播放器黑名单
    private static boolean useLocalDownloadWhenUpdate = true; // 应用更新是否使用本地下载
    private static boolean hideSearchInputMethod = false;
    private static boolean showOldSearchOrigin = false;
    private static int feedThemeUiType = 0; // 信息流UI样式
    private static boolean feedVideoTitleClickable = false; // 信息流标题是否可点击
    private static int tabBackConfig = 0;
    private static boolean reportHuaweiChannelInfo = true; // 启动上报华为渠道信息
    private static boolean allowUseH5OfflinePackage = true; // H5资源离线包允许使用
    private static String fireVideoOpenDebug = "";
    private static int homeSearchPlaceholderOptimize = 1; // 优化首页和搜索页的占位文案
    private static boolean login1Exp1MineClick = false; // 登录1实验1，我的页面去登陆浮层
    private static boolean login1Exp2MineHeader = false; // 登录1实验2，我的页面去登陆顶部浮层
    private static boolean login2Exp1ChannelTop = false; // 登录2实验1，全局未登录浮层
    private static int login2Exp1FeqCount = 10; // 全局未登录浮层静默频控
    private static String login1Exp2HeaderTips = "现在登录，立即参与活动";
    private static String login2Exp1ChannelTopTips = "立即登录，为您推荐更感兴趣的视频";
    private static String loginSuccessTips = "登录成功";
    private static boolean needWaitSplashAdvertReady = false; // 冷启动时是否要等待开屏广告就绪
    private static boolean showNewPosterMaskStyle = true; // 视频封面的背景渐变样式
    private static boolean bottomRefreshIcon = false; // 是否开启底部刷新图标
    private static int minAvailableMemory = 20; // 播放器需要的可用内存值
    private static String whileListJsBridgeDomain = "{\"while_list_js_bride_domain\":[\"web.vendor.example\",\"web-test.vendor.example\",\"app.vendor.example\"]}";
    private static String whiteListH5DomainSuffix = "{\"white_list_h5_domain_suffix\":[\".vendor.example\"]}"; // 信任的H5域名后缀
    private static String whiteListH5UrlPrefix = "{\"white_list_h5_url_prefix\":[\"http://\",\"https://\"]}"; // 信任的H5链接协议
    // 超过有效期时长的新视频时间时的标准
    private static double newSessionInterval = 900000.0;
    /**
     * 举报原因
     */
    private static String reportReasons = "";
    private static int commentInputLimit = 100; // 评论最大字数
    private static int commentCacheTime = 180000; // 评论缓存时间
    /**
     * P2P加速项
     */
    private static String p2pPreloadItems = "{\"preLoadUp\":\"0\",\"preLoadDown\":\"2\"}";

    private static String carrierOperationUrl = "https://m.10010.com/scaffold-show/yoo?channel=276";
    private static int recPreloadNextpageOff = 1;

    private static int recGetNextDistance = 4;

    private static int omgidLoadIfEmptyOff = 0;

    private static int searchSmartBoxOn = 1;
    private static String webDownloadWhitelist = "{ \"host\": [\"dl.vendor.example\"], \"url\": [] }";
    private static String pagBlacklist = "{\"pag_blacklist\":[\"LA2-S19\",\"vivo Xplay5A22\",\"MI 4LTE19\",\"LA2-SN19\",\"Lenovo A680019\"]}";
    private static String eventReport = "{\"odk\": 1, \"beacon\": 0, \"new_beacon\": 0, \"new_odk\": 1}";
    private static int crashReportProbability = 100;
    private static int unicomTrafficLimit = 6144;
    private static boolean unicomTrafficLimitEnable = true;
    private static String unicomCpid = "UNICOM_CP_ID_PLACEHOLDER";
    private static String unicomCpKey = "UNICOM_CP_KEY_PLACEHOLDER";
    private static String unicomImsiHead = "";
    private static String telcomImsiHead = "";
    private static String mobileImsiHead = "";
    private static int carrierEnableTmsdk = 1;
    private static int telcomEnableState = 1;
    private static int mobileEnableState = 1;
    private static int unicomEnableState = 1;
    private static String unicomCheckUserOrderUrl = "http://api.vendor.example/unicom/check_user_order";

}
