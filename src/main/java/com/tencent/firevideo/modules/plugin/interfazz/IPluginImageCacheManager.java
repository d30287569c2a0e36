/*
 * Contract for fetching bitmap thumbnails by URL: from cache only, synchronously, or
 * asynchronously with results reported to an IPluginImageCacheRequestListener.
 */
package com.tencent.firevideo.modules.plugin.interfazz;

import android.graphics.Bitmap;

public interface IPluginImageCacheManager {

    Bitmap getThumbnailFromCache(String url);

    @Deprecated
    Bitmap getThumbnailSync(String url);

    @Deprecated
    void getThumbnail(String url, boolean autoScale, IPluginImageCacheRequestListener listener);

    @Deprecated
    void getThumbnail(String url, IPluginImageCacheRequestListener listener);

}
