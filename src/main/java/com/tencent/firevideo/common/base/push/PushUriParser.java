package com.tencent.firevideo.common.base.push;

/**
 * 厂商回调内容到跳转地址的转换（直接注册在宿主里的厂商接收器使用）
 */
public class PushUriParser {

    /** The "VIVOPUSH" parameter of a clicked vivo notification. */
    public static String fromVivoParam(String content) {
        return PushUtils.makeVivoPushActionUrl(content);
    }

    /** The content of a Xiaomi pass-through message. */
    public static String fromMessageContent(String content) {
        return PushUtils.makeMiPushActionUrl(content);
    }
}
