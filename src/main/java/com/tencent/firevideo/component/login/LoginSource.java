/*
 * Lists the places a login can start from, each with a numeric code, a label that toString
 * returns, and a flag that is true only on the three automatic-login constants. Codes travel as
 * plain ints, for example in an intent extra, and fromCode turns them back into constants.
 */
package com.tencent.firevideo.component.login;

public enum LoginSource {

    /**
     * 未知
     */
    UN_KNOW(0, "未知", false),

    /**
     * 个人中心登录
     */
    USER_CENTER(1, "个人中心登录", false),

    /**
     * 发布器
     */
    VIDEO_PUBLISH(2, "发布器", false),

    /**
     * 底层页视图
     */
    CINEMA_BOARD(3, "底层页视图", false),

    /**
     * 评论登录
     */
    COMMENT(4, "评论登录", false),

    /**
     * 关注或西瓜流
     */
    TELEVISION_BOARD(5, "关注或西瓜流", false),

    /**
     * 收藏
     */
    ATTENT(6, "收藏", false),

    /**
     * 个人页
     */
    USER_PROFILE(7, "个人页", false),

    /**
     * 消息列表
     */
    MESSAGE_LIST(8, "消息列表", false),

    /**
     * 分享
     */
    SHARE(9, "分享", false),

    /**
     * 举报
     */
    REPORT(10, "举报", false),

    /**
     * 关注引导页推荐人卡片
     */
    ACTOR_RCMD_CARD_LIST(11, "关注引导页推荐人卡片", false),

    /**
     * 关注引导页关注卡卡片
     */
    ATTENT_RCMD_CARD_LIST(12, "关注引导页关注卡卡片", false),

    /**
     * 关系链关注
     */
    RELATIONSHIP_FOLLOW(13, "关系链关注", false),

    /**
     * 会话列表
     */
    SESSION_LIST(14, "会话列表", false),

    PICK(15, "PICK", false),

    BARRAGE(16, "BARRAGE", false),

    VIDEO_NATIVE(17, "VideoNative", false),

    /**
     * 票据失效重新登录
     */
    TOKEN_OVERDUE(28, "票据失效重新登录", false),

    /**
     * 自动登录
     */
    AUTO_LOGIN_REFRESH_SESSION(100, "自动登录", true),

    /**
     * 老版本升级只有QQ
     */
    AUTO_LOGIN_QQ_UPDATE(101, "老版本升级只有QQ", true),

    /**
     * 老版本升级只有WX
     */
    AUTO_LOGIN_WX_UPDATE(102, "老版本升级只有WX", true);

    /**
     * Each code in the shown constants is distinct, so fromCode can match at most one of them.
     */
    private final int code;
    private final String label;
    private final boolean autoLogin;

    LoginSource(int code, String label, boolean autoLogin) {
        this.code = code;
        this.label = label;
        this.autoLogin = autoLogin;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans values() in declaration order and returns the first constant with that code, so
     * fromCode(28) gives TOKEN_OVERDUE. A code with no constant, say 50, falls back to
     * AUTO_LOGIN_REFRESH_SESSION, not to UN_KNOW.
     */
    public static LoginSource fromCode(int code) {
        for (LoginSource source : values()) {
            if (source.getCode() == code) return source;
        }
        return AUTO_LOGIN_REFRESH_SESSION;
    }

    @Override
    public String toString() {
        return label;
    }

}
