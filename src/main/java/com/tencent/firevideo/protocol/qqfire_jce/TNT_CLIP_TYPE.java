/*
 * Int codes for the clip type: video is 0 and audio is 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_CLIP_TYPE implements Serializable {
	public static final int _CLIP_TYPE_VIDEO = 0;
	public static final int _CLIP_TYPE_AUDIO = 1;
}
