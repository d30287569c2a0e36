/*
 * Defines int codes for the two poster layouts: landscape is 0, portrait is 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

/**
 * 海报ui样式类型
 */
public final class PosterUIStyle implements Serializable
{

	public static final int _PosterUILandscape = 0;
	public static final int _PosterUIPortrait = 1;
}
