/*
 * Forwards a read-pixels request to a HelperNative call, swallowing any Throwable so a native
 * failure never reaches callers.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools;

import com.tencent.qqlive.multimedia.common.helpernative.HelperNative;

public class GLHelperJNI {
	
	public static void glReadPixels(int x,
            int y,
            int width,
            int height,
            int format,
            int type) {
		try {
			HelperNative.getReadPixelsHelper(x, y, width, height, format, type);
		} catch (Throwable e) {
		}
	}
}
