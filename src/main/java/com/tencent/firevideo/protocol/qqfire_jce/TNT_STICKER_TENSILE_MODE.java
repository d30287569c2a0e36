/*
 * Int codes for how a sticker is stretched: 0 default, 1 loop, 2 center; the class holds no
 * instance state.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_STICKER_TENSILE_MODE implements Serializable {
    /**
     * 贴纸拉伸模式
     */
    // 默认
    public static final int _STICKER_TENSILE_MODE_DEFAULT = 0;

    // 循环模式
    public static final int _STICKER_TENSILE_MODE_LOOP = 1;

    // 居中模式
    public static final int _STICKER_TENSILE_MODE_CENTER = 2;

}
