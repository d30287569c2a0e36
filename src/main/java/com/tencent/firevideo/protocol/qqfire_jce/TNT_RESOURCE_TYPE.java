/*
 * Defines six resource kinds (scene, video, audio, font, sticker, filter), each as a raw int code
 * and as a shared singleton object. Each constructor call files its instance into a static array
 * slot, and the two convert methods scan that array to map a wire int or a name back to its
 * singleton.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_RESOURCE_TYPE implements Serializable {
    /**
     * 源资源类型
     */
    // 场景
    public static final int _RESOURCE_TYPE_SCENE = 0;

    // 视频
    public static final int _RESOURCE_TYPE_VIDEO = 1;

    // 音频
    public static final int _RESOURCE_TYPE_AUDIO = 2;

    // 字体
    public static final int _RESOURCE_TYPE_FONT = 3;

    // 贴纸
    public static final int _RESOURCE_TYPE_STICKER = 4;

    // 滤镜
    public static final int _RESOURCE_TYPE_FILTER = 5;

    // must be initialized before the instances below, which register themselves here
    private static TNT_RESOURCE_TYPE[] __values = new TNT_RESOURCE_TYPE[6];

    public static final TNT_RESOURCE_TYPE RESOURCE_TYPE_SCENE = new TNT_RESOURCE_TYPE(0, _RESOURCE_TYPE_SCENE, "RESOURCE_TYPE_SCENE");
    public static final TNT_RESOURCE_TYPE RESOURCE_TYPE_VIDEO = new TNT_RESOURCE_TYPE(1, _RESOURCE_TYPE_VIDEO, "RESOURCE_TYPE_VIDEO");
    public static final TNT_RESOURCE_TYPE RESOURCE_TYPE_AUDIO = new TNT_RESOURCE_TYPE(2, _RESOURCE_TYPE_AUDIO, "RESOURCE_TYPE_AUDIO");
    public static final TNT_RESOURCE_TYPE RESOURCE_TYPE_FONT = new TNT_RESOURCE_TYPE(3, _RESOURCE_TYPE_FONT, "RESOURCE_TYPE_FONT");
    public static final TNT_RESOURCE_TYPE RESOURCE_TYPE_STICKER = new TNT_RESOURCE_TYPE(4, _RESOURCE_TYPE_STICKER, "RESOURCE_TYPE_STICKER");
    public static final TNT_RESOURCE_TYPE RESOURCE_TYPE_FILTER = new TNT_RESOURCE_TYPE(5, _RESOURCE_TYPE_FILTER, "RESOURCE_TYPE_FILTER");

    /**
     * Scans linearly and matches on the int code, not the array slot. convert(4) returns
     * RESOURCE_TYPE_STICKER, while any code outside 0 to 5, such as 6 or -1, falls through to
     * null, so callers must check the result.
     */
    public static TNT_RESOURCE_TYPE convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    /**
     * Matches the exact, case-sensitive name in __T, so "RESOURCE_TYPE_FONT" finds the font
     * constant but "resource_type_font" or null gives null.
     */
    public static TNT_RESOURCE_TYPE convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name))
                return __values[i];
        }
        return null;
    }

    public int value() {
        return __value;
    }

    public String toString() {
        return __T;
    }

    /**
     * Private, so the six constants stay the only instances; index must be unique and below the
     * array length of 6.
     */
    private TNT_RESOURCE_TYPE(int index, int value, String T)
    {
        __T = T;
        __value = value;
        __values[index] = this;
    }

    private int __value;
    private String __T = new String();
}
