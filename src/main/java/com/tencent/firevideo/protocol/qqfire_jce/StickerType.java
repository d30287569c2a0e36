/*
 * Holds int codes 0 to 4 that name sticker material types: default, text, location, subtitles and
 * interactive.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

/**
 * 素材类型定义
 */
public final class StickerType implements Serializable
{
    public static final int _StickerTypeDefault = 0;
    public static final int _StickerTypeText = 1;
    //地点
    public static final int _StickerTypeLocation = 2;
    //字幕
    public static final int _StickerTypeSubtitles = 3;
    //互动
    public static final int _StickerTypeInteractive = 4;
}
