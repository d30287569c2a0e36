/*
 * Int codes for the filter type: NONE is 0, BEAUTY is 1 and LOOP_UP is 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_FILTER_TYPE implements Serializable {
	public static final int _FILTER_TYPE_NONE    = 0;
	public static final int _FILTER_TYPE_BEAUTY  = 1;
	public static final int _FILTER_TYPE_LOOP_UP = 2;
}
