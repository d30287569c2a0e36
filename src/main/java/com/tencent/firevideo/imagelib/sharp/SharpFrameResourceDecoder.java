package com.tencent.firevideo.imagelib.sharp;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.tencent.firevideo.imagelib.sharp.decode.SharpDecoder;

/**
 * Gives the sharpp decoder's next frame as a Bitmap resource.
 */
public final class SharpFrameResourceDecoder implements ResourceDecoder<SharpDecoder, Bitmap> {
    private final BitmapPool bitmapPool;

    public SharpFrameResourceDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull SharpDecoder source, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull SharpDecoder source, int width, int height, @NonNull Options options) {
        Bitmap bitmap = source.getNextFrame();
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
