/*
 * Lazily created singleton implementing IPluginZxing by passing barcode requests straight to
 * BarcodePlugin's generateBarcode with the same content, size and margin arguments.
 */
package com.tencent.firevideo.modules.plugin.interfazz.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.tencent.firevideo.modules.plugin.BarcodePlugin;
import com.tencent.firevideo.modules.plugin.interfazz.IPluginZxing;

public class PluginZxingProvider implements IPluginZxing {

    private PluginZxingProvider() {}

    public static PluginZxingProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @SuppressLint("StaticFieldLeak")
    private static final class InstanceHolder {
        private static final PluginZxingProvider INSTANCE = new PluginZxingProvider();
    }

    @Override
    public Bitmap getBarcodeBitmap(String content, int widthPx, int heightPx, int margin) {
        return BarcodePlugin.getInstance().generateBarcode(content, widthPx, heightPx, margin);
    }

}
