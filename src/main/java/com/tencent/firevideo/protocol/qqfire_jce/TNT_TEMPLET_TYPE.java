/*
 * Template type codes: -1 free, 0 rhythm, 1 drama, 2 free mix; as the codes start at -1, zero
 * means rhythm, not unset.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_TEMPLET_TYPE implements Serializable {
    /**
     * 模板类型
     */
    // 自由合成。
    public static final int _TEMPLET_TYPE_FREE = -1;

    // 节奏大师。
    public static final int _TEMPLET_TYPE_RHYTHM = 0;

    // 剧情。
    public static final int _TEMPLET_TYPE_DRAMA = 1;

    // 套路与自由混合
    public static final int _TEMPLET_TYPE_FREE_MIX = 2;

}
