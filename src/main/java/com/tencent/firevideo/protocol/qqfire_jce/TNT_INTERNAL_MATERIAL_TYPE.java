/*
 * Int codes for internal material selection: SINGLE is 0, CHOOSE is 1 and RANDOM is 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_INTERNAL_MATERIAL_TYPE implements Serializable {
	public static final int _INTERNAL_MATERIAL_SINGLE = 0;
	public static final int _INTERNAL_MATERIAL_CHOOSE = 1;
	public static final int _INTERNAL_MATERIAL_RANDOM = 2;
}
