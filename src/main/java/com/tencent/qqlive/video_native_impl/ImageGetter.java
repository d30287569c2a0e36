/*
 * Adapts ImageLoader to the VideoNative bitmap interface. getBitmap starts an asynchronous load,
 * so the bitmap reaches the caller only through the listener's onSuccess. A cancelled request and
 * a failed request both map to onFailure.
 */
package com.tencent.qqlive.video_native_impl;

import android.graphics.Bitmap;

import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageRequestListener;
import com.tencent.firevideo.imagelib.loader.ImageResult;
import com.tencent.videonative.core.image.BitmapListener;
import com.tencent.videonative.core.image.VNImageGetter;

/**
 * 设置图片到VNImageView中的周边能力
 */

public class ImageGetter implements VNImageGetter {
    @Override
    public Bitmap getBitmap(String s, BitmapListener listener) {
        ImageLoader.getInstance().loadImage(s, new ImageRequestListener() {
            @Override
            public void requestCompleted(ImageResult imageResult) {
                listener.onSuccess(imageResult.bitmap);
            }

            @Override
            public void requestCancelled(String s) {
                listener.onFailure();
            }

            @Override
            public void requestFailed(String s) {
                listener.onFailure();
            }
        });
        // Null tells the caller that nothing is available synchronously.
        return null;
    }
}
