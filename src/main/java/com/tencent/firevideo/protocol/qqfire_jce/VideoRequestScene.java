/*
 * Three int constants, 0 to 2, named for video request scenes; the class holds no instance state.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class VideoRequestScene implements Serializable {
    public static final int _EnumAutoPlayRcmdFull = 2;
    public static final int _EnumImmerseDetail = 0;
    public static final int _EnumManuPlayRcmdFull = 1;
}
