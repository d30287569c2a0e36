/*
 * Lazily created singleton that implements IPluginImageCacheManager by handing every call to the
 * ImageCacheManager singleton. The two asynchronous getThumbnail overloads wrap the caller's
 * listener in a new PluginImageCacheListenerAdapter for each request, so results come back in the
 * plugin-facing callback types.
 */
package com.tencent.firevideo.modules.plugin.interfazz.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.modules.plugin.interfazz.IPluginImageCacheManager;
import com.tencent.firevideo.modules.plugin.interfazz.IPluginImageCacheRequestListener;

public class PluginImageCacheManager implements IPluginImageCacheManager {

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private PluginImageCacheManager() {
    }

    public static PluginImageCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @SuppressLint("StaticFieldLeak")
    private static final class InstanceHolder {
        private static final PluginImageCacheManager INSTANCE = new PluginImageCacheManager();
    }

    @Override
    public Bitmap getThumbnailFromCache(String url) {
        return ImageCacheManager.getInstance().getThumbnailFromCache(url);
    }

    @Override
    public Bitmap getThumbnailSync(String url) {
        return ImageCacheManager.getInstance().getThumbnailSync(url);
    }

    @Override
    public void getThumbnail(String url, boolean autoScale, IPluginImageCacheRequestListener listener) {
        PluginImageCacheListenerAdapter adapter = new PluginImageCacheListenerAdapter(listener);
        ImageCacheManager.getInstance().getThumbnail(url, autoScale, adapter);
    }

    @Override
    public void getThumbnail(String url, IPluginImageCacheRequestListener listener) {
        PluginImageCacheListenerAdapter adapter = new PluginImageCacheListenerAdapter(listener);
        ImageCacheManager.getInstance().getThumbnail(url, adapter);
    }

}
