/*
 * Callbacks for an asynchronous thumbnail request: completed with a bitmap, cancelled, or failed,
 * each with its URL.
 */
package com.tencent.firevideo.modules.plugin.interfazz;

import android.graphics.Bitmap;

public interface IPluginImageCacheRequestListener {

    void requestCompleted(Bitmap bitmap, String url);

    void requestCancelled(String url);

    void requestFailed(String url);

}
