/*
 * Holds four public int constants numbered 1 to 4; the class has no instance fields or methods of
 * its own.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TabItemType implements Serializable {
    public static final int _EnumRecommand = 1;
    public static final int _EnumMiniVideo = 2;
    public static final int _EnumMyProfile = 3;
    public static final int _EnumChannel = 4;
}
