/*
 * Blurs a source bitmap by a radius and returns the blurred bitmap.
 */
package com.tencent.qqlive.ona.utils.blur;

import android.graphics.Bitmap;

public interface BlurEngine {
    Bitmap blur(Bitmap src, float radius);
}
