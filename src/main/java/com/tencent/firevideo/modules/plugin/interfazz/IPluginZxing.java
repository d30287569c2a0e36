/*
 * Contract for rendering content as a barcode bitmap of a given size and margin.
 */
package com.tencent.firevideo.modules.plugin.interfazz;

import android.graphics.Bitmap;

public interface IPluginZxing {

    Bitmap getBarcodeBitmap(String content, int widthPx, int heightPx, int margin);

}
