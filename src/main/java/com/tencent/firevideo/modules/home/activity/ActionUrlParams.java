package com.tencent.firevideo.modules.home.activity;

/**
 * Parsed action URL fields; prepareVideoFlowTab may set refreshChannel after parsing.
 */
class ActionUrlParams {
    String rawUrl;
    String target;  // 目标路由
    String fallbackUrl; // 如果失败，反退到的路由
    String tabKey;  // 主Tab标志
    String extraUrl;
    String channelId; // 指定的频道id
    int secondaryTab; // 刷新当前fragment时使用的参数

    boolean recommendTab; // 控制选择推荐主Tab
    boolean refreshChannel; // 强制刷新当前fragment
    boolean isVideoFlowPage;  // 控制 选择video flow页面的params
}
