/*
 * Integer codes 0, 1 and 2 for tensile modes; the class holds only these constants.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TensileMode implements Serializable {

	public static final int _TensileModeDefault = 0;
	public static final int _TensileModeLoop = 1;
	public static final int _TensileModeCenter = 2;
}
