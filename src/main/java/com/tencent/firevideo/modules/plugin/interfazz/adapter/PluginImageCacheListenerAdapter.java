/*
 * Bridges the image library's ImageCacheRequestListener to an IPluginImageCacheRequestListener. It
 * forwards each callback and unpacks a RequestResult into its bitmap and URL.
 */
package com.tencent.firevideo.modules.plugin.interfazz.adapter;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.modules.plugin.interfazz.IPluginImageCacheRequestListener;

public class PluginImageCacheListenerAdapter implements ImageCacheRequestListener {

    /**
     * Set once by the constructor. Every callback dereferences it without a check, so a non-null
     * listener must be passed in.
     */
    private IPluginImageCacheRequestListener listener = null;

    public PluginImageCacheListenerAdapter(IPluginImageCacheRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestCompleted(RequestResult result) {
        listener.requestCompleted(result.getBitmap(), result.getUrl());
    }

    @Override
    public void requestCancelled(String url) {
        listener.requestCancelled(url);
    }

    @Override
    public void requestFailed(String url) {
        listener.requestFailed(url);
    }

}
