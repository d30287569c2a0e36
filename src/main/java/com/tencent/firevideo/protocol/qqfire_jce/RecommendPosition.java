/*
 * Declares a single int constant, _EnumPositionMusic, with the value 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class RecommendPosition implements Serializable {
    public static final int _EnumPositionMusic = 0;
}
