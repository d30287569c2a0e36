/*
 * Transition effect codes: 0 no transition, 1 a sticker-based transition, 2 a shader-based one;
 * the class holds only constants.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_TRANSITION_TYPE implements Serializable {
    /**
     * 转场特效类型
     */
    //无转场
    public static final int _TRANSITION_TYPE_NONE = 0;

    // 转场形式采用贴纸
    public static final int _TRANSITION_TYPE_STICKER = 1;

    // 转场形式采用shader
    public static final int _TRANSITION_TYPE_SHADER = 2;

}
