/*
 * Callbacks for one load: completed with its result, cancelled when cleared, or failed.
 */
package com.tencent.firevideo.imagelib.imagecache;

/**
 * ImageCache加载图片的回调
 */

public interface ImageCacheRequestListener {


    void requestCompleted(RequestResult requestResult);

    void requestCancelled(String url);

    void requestFailed(String url);

}
