/*
 * Empty implementations of every callback, so subclasses override only the ones they need.
 */
package com.tencent.firevideo.imagelib.imagecache;

/**
 * ImageCache的回调适配器
 */

public class SimpleImageCacheRequestListener implements ImageCacheRequestListener {

    @Override
    public void requestCompleted(RequestResult requestResult) {
    }

    @Override
    public void requestCancelled(String url) {
    }

    @Override
    public void requestFailed(String url) {
    }
}
