/*
 * Int codes for the filming orientation: portrait is 0 and landscape is 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_FILMING_ORIENTATION implements Serializable {
	public static final int _FILMING_ORIENTATION_PORTRAIT  = 0;
	public static final int _FILMING_ORIENTATION_LANDSCAPE = 1;
}
