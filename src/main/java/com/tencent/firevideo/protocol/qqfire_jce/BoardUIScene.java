/*
 * Groups five int constants, 0 through 4, with no instance state.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class BoardUIScene implements Serializable {
    public static final int _BoardUIGuide = 2;
    public static final int _BoardUIGuideShare = 4;
    public static final int _BoardUIMore = 1;
    public static final int _BoardUIMoreName = 3;
    public static final int _BoardUINormal = 0;
}
