/*
 * Int codes for the two music sources, numbered 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_MUSIC_SOURCE implements Serializable {
	public static final int _TNT_MUSIC_SOURCE_QQMUSIC = 0;
	public static final int _TNT_MUSIC_SOURCE_FIRELIB = 1;
}
