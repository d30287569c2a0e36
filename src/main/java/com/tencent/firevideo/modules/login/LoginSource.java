/*
 * Lists where a login was started from. Each constant carries a numeric code, a display text that
 * toString returns, and a flag for whether the login runs silently in the background. fromCode
 * maps a stored code back to its constant, and the codes are unique, so the lookup is unambiguous.
 */
package com.tencent.firevideo.modules.login;

/**
 * 登录发起源
 */

public enum LoginSource {
    /**
     * Codes run 0 to 25, then 28 and 29, then 100 to 102; 26, 27 and any other number fall through
     * fromCode to its fallback.
     */
    UN_KNOW(0, "未知", false),
    /**
     * 个人中心登录
     **/
    USER_CENTER(1, "个人中心登录", false),
    /**
     * 发布器
     **/
    VIDEO_PUBLISH(2, "发布器", false),
    /**
     * 底层页视图
     **/
    CINEMA_BOARD(3, "底层页视图", false),
    /**
     * 评论登录
     **/
    COMMENT(4, "评论登录", false),
    /**
     * 关注或者西瓜流
     **/
    TELEVISION_BOARD(5, "关注或西瓜流", false),
    /**
     * 收藏
     **/
    ATTENT(6, "收藏", false),
    /**
     * 个人页
     **/
    USER_PROFILE(7, "个人页", false),
    /**
     * 消息列表
     **/
    MESSAGE_LIST(8, "消息列表", false),
    /**
     * 分享
     **/
    SHARE(9, "分享", false),
    /**
     * 举报
     **/
    REPORT(10, "举报", false),
    /**
     * 关注引导页推荐人卡片
     **/
    ACTOR_RCMD_CARD_LIST(11, "关注引导页推荐人卡片", false),
    /**
     * 关注引导页关注卡卡片
     **/
    ATTENT_RCMD_CARD_LIST(12, "关注引导页关注卡卡片",
            false),
    /**
     * 关系链关注
     **/
    RELATIONSHIP_FOLLOW(13, "关系链关注", false),
    /**
     * 会话列表
     **/
    SESSION_LIST(14, "会话列表", false),
    /**
     * Pick
     **/
    PICK(15, "PICK", false),
    /**
     * 弹幕
     **/
    BARRAGE(16, "BARRAGE", false),
    /**
     * VideoNative
     */
    VIDEO_NATIVE(17, "VideoNative", false),
    /**
     * 赛道聚合页
     */
    YTD(18, "赛道聚合页", false),
    /**
     * 万yoo引力首页
     */
    YOO_HOME(19, "万yoo引力首页", false),
    /**
     * 我Pick选手列表
     */
    MY_PICK_LIST(20, "我Pick选手列表", false),
    /**
     * H5
     */
    H5(21, "H5", false),
    /**
     * 系列剧浮层
     **/
    SERIES_POPUP(22, "系列剧浮层", false),
    /**
     * 播放完成推荐
     **/
    PLAY_COMPLETION_RCMD(23, "播放完成推荐", false),
    /**
     * 搜索入口
     **/
    SEARCH_ENTER(24, "搜索入口", false),
    CHANNEL_RECOMAND(25, "推荐频道入口", false),
    /**
     * 票据过期重新登录
     **/
    TOKEN_OVERDUE(28, "票据失效重新登录", false),
    /**
     * 登录方式切换
     */
    LOGIN_SWITCH(29, "登录方式切换", false),
    /**
     * 自动登录
     **/
    AUTO_LOGIN_REFRESH_SESSION(100, "自动登录", true),
    /**
     * 自动登录-老版本升级只有QQ
     **/
    AUTO_LOGIN_QQ_UPDATE(101, "老版本升级只有QQ", true),
    /**
     * 自动登录-老版本升级只有WX
     **/
    AUTO_LOGIN_WX_UPDATE(102, "老版本升级只有WX", true),;

    /**
     * The numeric value that fromCode matches against; getCode exposes it.
     */
    private final int code;
    /**
     * The text that toString returns, so string concatenation and logging show it instead of the
     * constant's name.
     */
    private final String desc;
    /**
     * 是否后台静默登录
     **/
    private final boolean autoLogin;

    LoginSource(int code, String desc, boolean autoLogin) {
        this.code = code;
        this.desc = desc;
        this.autoLogin = autoLogin;
    }

    public int getCode() {
        return code;
    }

    /**
     * A linear search over all constants. A code with no match, such as 26, returns
     * AUTO_LOGIN_REFRESH_SESSION rather than UN_KNOW, so the result carries autoLogin true.
     */
    public static LoginSource fromCode(int code) {
        if (LoginSource.values() != null) {
            for (LoginSource source : LoginSource.values()) {
                if (source.getCode() == code) {
                    return source;
                }
            }
        }
        return AUTO_LOGIN_REFRESH_SESSION;
    }

    /**
     * Because toString is overridden, name() is the way to get the constant's identifier.
     */
    @Override
    public String toString() {
        return desc;
    }
}
