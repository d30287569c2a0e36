/*
 * Eleven int constants numbered 1 through 11, with no gaps or repeats. None of them equals 0,
 * which is the default value of DynamicItemInfo.itemType. The class holds only these constants and
 * has no instance state.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class DynamicItemType
  implements Serializable
{
    /** 普通入口类型 */
    public static final int _EnumNormalItem = 1;

    public static final int _EnumLikeVideo = 2;

    /** 消息中心 */
    public static final int _EnumMessageCenter = 3;

    /** 设置 */
    public static final int _EnumSetting = 4;

    /** 海报 */
    public static final int _EnumPoster = 5;

    /** push通知 */
    public static final int _EnumPushNotification = 6;

    /** 清理缓存 */
    public static final int _EnumClearCache = 7;

    /** 去除按钮空间 */
    public static final int _EnumSeparation = 8;

    /** 带tab角标的海报 */
    public static final int _EnumPosterWithTabRodDot = 9;

    /** 关于腾讯视频 */
    public static final int _EnumAbout = 10;

    /** 青少年模式*/
    public static final int _EnumTeenagerMode = 11;

}
